/*
 * Draws one decoded drawable at a movable position. The constructor decodes it once and sets the
 * view's minimum size to the bitmap's size. onDraw paints it with its top-left corner at xfinger,
 * yfinger, which are public and start at 0.
 */
package com.welbeno.drawinggirlsketchstepbystep.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.welbeno.drawinggirlsketchstepbystep.R;

public class FingerView extends View {
    /**
     * This is static, so every instance shares it, and each loadBitmap call overwrites it.
     */
    public static int bitmapHeight;
    Bitmap finger_bitmap;
    public float xfinger;
    public float yfinger;

    public FingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmap();
    }

    public void loadBitmap() {
        finger_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pen_1);
        bitmapHeight = finger_bitmap.getHeight();
        setMinimumHeight(finger_bitmap.getHeight());
        setMinimumWidth(finger_bitmap.getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null && finger_bitmap != null) {
            canvas.drawBitmap(finger_bitmap, this.xfinger,this.yfinger, null);
        }
    }
}
