package com.welbeno.drawinggirlsketchstepbystep.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager behind MyArtPage's Drawing and Coloring tabs.
 */
public class CustomViewPager extends ViewPager
{
    public CustomViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
