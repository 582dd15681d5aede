package com.welbeno.drawinggirlsketchstepbystep.paint;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * The drawing state that DrawingPage and PaintView both read and write. It is static, so it
 * outlives the page: reset() clears it before another picture is opened.
 */
public class DrawState {
    // Picture chosen on SubCategoryPage.
    public static int selectedIndex;
    // Stroke counts of the picture's steps, the step being drawn, the page-wide index of the next
    // stroke, and the strokes of the step still to draw.
    public static ArrayList<Integer> steps = new ArrayList<>();
    public static int currentStep, strokeIndex, remainingStrokes;
    // Step to continue from when the page opens; equal to the step count for a finished drawing.
    public static int savedStep;
    // Guide strokes of the current step, of every step so far, and the base under the finger
    // strokes.
    public static Bitmap stepBitmap, replayBitmap, canvasBitmap;
    public static ArrayList<PointF> currentPoints = new ArrayList<>();
    public static ArrayList<PointF> drawnPoints = new ArrayList<>();
    // How much of the guide shows through the page's veil, in percent.
    public static int opacity = 40;
    // Container geometry (set on layout): size, canvas corner, centre, and the scale that fits
    // the canvas into it.
    public static int viewWidth, viewHeight, offsetX, offsetY, targetX, targetY, screenCenterX, screenCenterY;
    public static float fitScale;
    // Centre of the stroke being drawn, in container coordinates.
    public static float centerX, centerY;

    public static void reset() {
        savedStep = 0;
        currentStep = 0;
        strokeIndex = 0;
        remainingStrokes = 0;
        stepBitmap = null;
        replayBitmap = null;
        canvasBitmap = null;
        currentPoints.clear();
        drawnPoints.clear();
    }
}
