/*
 * Text view that loads the calibri.ttf asset font for every instance, whether created in code or
 * from a layout. The font is set right after the parent constructor runs.
 */
package com.welbeno.drawinggirlsketchstepbystep.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
        applyCustomFont();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    private void applyCustomFont() {
        // A new Typeface is created from the asset for each view.
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "calibri.ttf");
       setTypeface(customFont);
    }
}
