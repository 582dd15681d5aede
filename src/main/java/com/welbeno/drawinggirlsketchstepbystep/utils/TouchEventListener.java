package com.welbeno.drawinggirlsketchstepbystep.utils;

import android.view.MotionEvent;

/**
 * ColoringView hands every touch on the canvas to this listener before handling it itself.
 */
public interface TouchEventListener {
    void onTouchEvent(MotionEvent event);
}
