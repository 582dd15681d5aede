/*
 * Text view that uses the calibrib.ttf asset font. It has only the attribute constructor, so it is
 * meant to be inflated from a layout.
 */
package com.welbeno.drawinggirlsketchstepbystep.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextViewBold extends AppCompatTextView {
    public MyTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    private void applyCustomFont() {
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "calibrib.ttf");
        setTypeface(customFont);
    }
}
