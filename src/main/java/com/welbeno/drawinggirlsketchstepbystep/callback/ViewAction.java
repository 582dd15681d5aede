/*
 * Callback with a single method that receives a View to act on, so a lambda can implement it.
 */
package com.welbeno.drawinggirlsketchstepbystep.callback;

import android.view.View;

public interface ViewAction {
    void perform(View view);
}
