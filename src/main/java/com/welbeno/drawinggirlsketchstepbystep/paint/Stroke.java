package com.welbeno.drawinggirlsketchstepbystep.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finger stroke of PaintLine: its path and the paint it was started with.
 */
public class Stroke {
    public Path path;
    public Paint paint;
    // 1 for an eraser stroke, 3 for a drawn one.
    public int type;
    public boolean erase;

    public Stroke(Path path, Paint paint, int type, boolean erase) {
        this.path = path;
        this.paint = paint;
        this.type = type;
        this.erase = erase;
    }

    public void draw(Canvas canvas, Paint paint, Path path) {
        canvas.drawPath(path, paint);
    }
}
