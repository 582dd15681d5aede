/*
 * Shows the coloring page held in ColoringPage's static fields, with pinch zoom, and fills tapped
 * regions on a background thread. onTouchEvent maps each touch from screen space into bitmap
 * space. When a finger lifts with no pinch, performClick reaches onClick. onClick records the step
 * in FillStep and starts a FillTask. That task runs floodFill against ColoringPage.pixels, writes
 * into ColoringPage.filledPixels, then copies the result into ColoringPage.baseBitmap and redraws.
 * initialize must run after baseBitmap is set and before the first touch, because onTouchEvent
 * uses the scale detector it creates.
 */
package com.welbeno.drawinggirlsketchstepbystep.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.welbeno.drawinggirlsketchstepbystep.ColoringPage;
import com.welbeno.drawinggirlsketchstepbystep.R;

import java.util.LinkedList;

public class ColoringView extends AppCompatImageView implements View.OnClickListener {

    /**
     * Current scale factor, kept between 1 and 5 by ZoomListener and shared by onDraw, the touch
     * mapping and the magnifier overlay.
     */
    public float zoom = 1.0f;
    /**
     * Focus of the latest pinch step, in view pixels; onDraw scales about this point.
     */
    public float pivotX;
    public float pivotY;
    /**
     * Offset applied after scaling in onDraw and undone in the touch mapping; nothing in this
     * class changes it, so it stays 0 unless a caller sets it.
     */
    public float translateX;
    public float translateY;
    public Paint bitmapPaint;
    /**
     * When false, lifting a finger never starts a fill.
     */
    public boolean tapToFill = true;
    /**
     * Set by ZoomListener when a pinch starts and cleared on each ACTION_DOWN, so a gesture that
     * included a pinch ends without filling.
     */
    public boolean scaling = false;
    Context context;
    ImageView zoomView;
    TouchEventListener touchListener;
    /**
     * Last touch in bitmap coordinates, written on DOWN and MOVE and read by onClick and by the
     * touch ring in onDraw.
     */
    private float touchY;
    private float touchX;
    /**
     * Only its width and height are read, to clamp the magnifier window in updateZoomView.
     */
    Bitmap scaledBitmap;
    Canvas bitmapCanvas;
    ScaleGestureDetector scaleGestureDetector;

    /**
     * The same Point object is handed to every FillTask started from a tap.
     */
    final Point touchPoint = new Point();

    public ColoringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * bitmapCanvas wraps baseBitmap, so the bounds passed to scaleBitmap equal the bitmap's own
     * size and scaledBitmap comes out as a same-size copy. If anything here throws, the error is
     * only printed and scaledBitmap stays null.
     */
    public void initialize(Context context) {

        this.context = context;

        scaleGestureDetector = new ScaleGestureDetector(context, new ZoomListener());

        try {
            bitmapCanvas = new Canvas(ColoringPage.baseBitmap);
            scaledBitmap = scaleBitmap(ColoringPage.baseBitmap, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        // Registered so that performClick in onTouchEvent reaches onClick.
        setOnClickListener(this);
    }

    /**
     * True from DOWN until UP; onDraw shows the touch ring and the magnifier only while it is set.
     */
    boolean touchActive = false;

    /**
     * Builds the 200x200 circular magnifier around a screen point. The point is first pulled in so
     * that the window x1-100..x1+100 stays within scaledBitmap's size, and then the top-left
     * corner is kept at 1 or more. For example, x1=30 gives x=-70, which is raised to 1, so the
     * crop spans 1 to 201. The view is captured as drawn, overlayBitmap is added at the same zoom,
     * and the window is cropped and masked.
     */
    public void updateZoomView(float x1, float y1) {


        if (x1 + 100 > scaledBitmap.getWidth()) {
            x1 = scaledBitmap.getWidth() - 100;

        }
        if (y1 + 100 > scaledBitmap.getHeight()) {
            y1 = scaledBitmap.getHeight() - 100;
        }

        int x = (int) (x1 - 100);
        int y = (int) (y1 - 100);

        if (x - 1 < 0) {
            x = 1;
        }

        if (y - 1 < 0) {
            y = 1;
        }

        int width = 200;
        int height = 200;

        Bitmap cropbitmap;
        Bitmap capturedbitmap = captureView(this);


        // overlayBitmap is drawn over the captured view with the same zoom, so the magnifier shows
        // both layers.
        Bitmap combinedBitmap = Bitmap.createBitmap(capturedbitmap.getWidth(), capturedbitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);

        canvas.drawBitmap(capturedbitmap, 0, 0, null);
        canvas.scale(zoom, zoom, pivotX, pivotY);
        canvas.drawBitmap(ColoringPage.overlayBitmap, 0, 0, null);

        cropbitmap = Bitmap.createBitmap(combinedBitmap, x, y, width, height);

        Bitmap circleBitmap = Bitmap.createBitmap(cropbitmap.getWidth(), cropbitmap.getHeight(), Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(cropbitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);
        Canvas circleCanvas = new Canvas(circleBitmap);
        // Only the inscribed circle is painted; the clamped shader maps crop pixels one to one,
        // and the corners stay transparent.
        circleCanvas.drawCircle(cropbitmap.getWidth() / 2, cropbitmap.getHeight() / 2, cropbitmap.getWidth() / 2, paint);
        zoomView.setImageBitmap(circleBitmap);
    }

    /**
     * Fits the bitmap inside maxWidth x maxHeight while keeping its aspect ratio. For example,
     * 800x600 into 400x400 gives 2 >= 1.5, so the result is 400x300.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int newHeight = 0;
        int newWidth = 0;

        if (((float) bitmap.getWidth()) / maxWidth >= ((float) bitmap.getHeight()) / maxHeight) {
            newWidth = maxWidth;
            newHeight = (int) (((float) maxWidth) / bitmap.getWidth() * bitmap.getHeight());
        } else {
            newHeight = maxHeight;
            newWidth = (int) (((float) maxHeight) / bitmap.getHeight() * bitmap.getWidth());
        }

        Bitmap fittedBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float scaleX = ((float) (newWidth)) / (bitmap.getWidth());
        float scaleY = ((float) (newHeight)) / (bitmap.getHeight());

        float centerX = newWidth / 2.0f;
        float centerY = newHeight / 2.0f;

        Matrix matrix = new Matrix();
        // The bitmap is drawn centered on the scale pivot, so scaling about that pivot fills the
        // target exactly.
        matrix.setScale(scaleX, scaleY, centerX, centerY);
        Canvas newcanvas = new Canvas(fittedBitmap);
        newcanvas.setMatrix(matrix);
        newcanvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2, centerY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return fittedBitmap;
    }

    /**
     * Renders whatever onDraw currently draws, including zoom and the touch ring, into a new
     * bitmap of the view's size.
     */
    public static Bitmap captureView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    private void releaseMemory() {

        try {
            float pv = zoom;
            zoom = 1;
            zoom = pv;
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        } catch (Exception r) {
            Log.e("err", r.getMessage() + "-");
        }
    }

    /**
     * Reads the tapped pixel from both arrays in row-major order, as y*bitmapWidth+x. Nothing
     * happens on a black outline pixel, or when the area already has the chosen color. Otherwise
     * the view is disabled until the fill finishes. The step is recorded at once with its previous
     * color, or with -1 when that color is not in ColoringPage.colorList. A tap outside the arrays
     * throws inside the try and is only logged.
     */
    @Override
    public void onClick(View view) {


        touchPoint.x = (int) touchX;
        touchPoint.y = (int) touchY;


        try {
            int filledColor = ColoringPage.filledPixels[ColoringPage.bitmapWidth * touchPoint.y + touchPoint.x];
            int currentColor = ColoringPage.pixels[touchPoint.y * ColoringPage.bitmapWidth + touchPoint.x];
            final int newColor = ColoringPage.selectedColor;

            if (currentColor == Color.BLACK || filledColor == newColor) {
                return;
            }

            setEnabled(false);
            new FillTask(touchPoint, currentColor, newColor).execute();

            if (!ColoringPage.colorList.contains(filledColor)) {
                filledColor = -1;
            }

            FillStep.addStep(touchPoint.x, touchPoint.y, filledColor, newColor);
        } catch (Exception e) {
            Log.e("err1", e.getMessage() + "-");
        }
    }

    /**
     * doInBackground runs the fill off the main thread. onPostExecute then runs on the main
     * thread, pushes filledPixels into baseBitmap, redraws and re-enables taps.
     */
    class FillTask extends AsyncTask<Void, Integer, Void> {
        Point point;
        int newColor;
        int oldColor;

        public FillTask(Point point, int oldColor, int newColor) {
            this.point = point;
            this.newColor = newColor;
            this.oldColor = oldColor;
        }

        @Override
        public Void doInBackground(Void... voids) {
            floodFill(point, oldColor, newColor);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            ColoringPage.baseBitmap.setPixels(ColoringPage.filledPixels, 0, ColoringPage.baseBitmap.getWidth(), 0, 0, ColoringPage.baseBitmap.getWidth(), ColoringPage.baseBitmap.getHeight());
            releaseMemory();
            invalidate();
            setEnabled(true);
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Scanline fill. It reads ColoringPage.pixels and writes newColor into
     * ColoringPage.filledPixels. pixels itself is never changed, so later fills still see the
     * original white areas. For each seed, it walks left to the start of its white run, then right
     * to the end. While doing so it queues one pixel for each white run in the rows above and
     * below. pixelsChecked keeps a pixel from being queued twice. oldColor is only compared with
     * newColor.
     */
    public void floodFill(Point startPoint, int oldColor, int newColor) {
        try {
            int width = ColoringPage.baseBitmap.getWidth();
            int height = ColoringPage.baseBitmap.getHeight();

            int size = width * height;
            boolean pixelsChecked[] = new boolean[size];
            for (int i = 0; i < size; i++) {
                pixelsChecked[i] = false;
            }
            if (oldColor == newColor) {
                return;
            }
            int x, y;
            LinkedList<Point> queue = new LinkedList<>();
            Point pt = startPoint;
            do {

                x = pt.x;
                y = pt.y;

                // Back up to the leftmost white pixel of this row's run.
                while (x > 0 && ColoringPage.pixels[y * width + x - 1] == Color.WHITE) {
                    x--;
                }

                // spanUp and spanDown allow one queued seed per white run above and below. They
                // reset at any non-white neighbour.
                boolean spanUp = false;
                boolean spanDown = false;
                while (x < width) {
                    if (ColoringPage.pixels[y * width + x] != Color.WHITE) {
                        break;
                    }

                    ColoringPage.filledPixels[y * width + x] = newColor;
                    if (!spanUp && y > 0 && ColoringPage.pixels[(y - 1) * width + x] == Color.WHITE) {
                        if (!pixelsChecked[(y - 1) * width + x]) {
                            pixelsChecked[(y - 1) * width + x] = true;
                            queue.add(new Point(x, y - 1));
                        }
                        spanUp = true;
                    } else if (spanUp && y > 0 && ColoringPage.pixels[(y - 1) * width + x] != Color.WHITE) {
                        spanUp = false;
                    }

                    if (!spanDown && y < height - 1 && ColoringPage.pixels[(y + 1) * width + x] == Color.WHITE) {
                        if (!pixelsChecked[(y + 1) * width + x]) {
                            pixelsChecked[(y + 1) * width + x] = true;
                            queue.add(new Point(x, y + 1));
                        }
                        spanDown = true;
                    }
                    if (spanDown && y < height - 1 && ColoringPage.pixels[(y + 1) * width + x] != Color.WHITE) {
                        spanDown = false;
                    }

                    x++;
                }
            } while ((pt = queue.poll()) != null);
        } catch (Exception r) {
            Log.e("err", r.getMessage() + "-");
        }
    }

    /**
     * Scale about the pivot, then translate. onTouchEvent inverts this same order to map touches
     * into bitmap space. setZoomView must be called before the first draw.
     */
    @Override
    public void onDraw(Canvas canvas) {

        canvas.scale(zoom, zoom, pivotX, pivotY);
        canvas.translate(translateX, translateY);

        if (ColoringPage.baseBitmap != null) {
            canvas.save();
            canvas.drawBitmap(ColoringPage.baseBitmap, 0, 0, bitmapPaint);
            canvas.restore();
        }

        if (touchActive) {
            Paint paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.purple_500));
            paint.setStrokeWidth(4);
            paint.setStyle(Paint.Style.STROKE);

            // The ring radius of 45 and dot radius of 5 are in bitmap units, so both grow with
            // zoom on the already scaled canvas.
            canvas.drawCircle(touchX, touchY, 45, paint);

            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(touchX, touchY, 5, paint);
        }
        zoomView.setVisibility(touchActive ? VISIBLE : GONE);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The pinch is measured first, so the listener sees the zoom this event gives.
        scaleGestureDetector.onTouchEvent(event);
        if (touchListener != null) {
            touchListener.onTouchEvent(event);
        }

        // Masking drops the pointer index; actions of a second finger match no case here and are
        // ignored.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {


                // This inverts onDraw's mapping, screen = pivot + zoom*(bitmap + translate -
                // pivot). With zoom 2, pivot 100 and translate 0, a touch at 300 gives (300-100)/2
                // = 100, then 100 + 100 = 200 in the bitmap.
                touchX = (event.getX() - pivotX)/zoom;
                touchY = (event.getY() - pivotY)/zoom;

                touchX = touchX - translateX+ pivotX;
                touchY =  touchY- translateY+ pivotY;

                // A new gesture: only a pinch within it keeps its lift from filling.
                scaling = false;

                touchActive = true;
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                touchX = (event.getX() - pivotX)/zoom;
                touchY = (event.getY() - pivotY)/zoom;

                touchX = touchX - translateX+ pivotX;
                touchY =  touchY- translateY+ pivotY;

                // The magnifier crops the view as drawn, so it takes the finger's point on screen.
                updateZoomView(event.getX(), event.getY());
                invalidate();
            }
            break;

            case MotionEvent.ACTION_UP: {
                // performClick runs onClick with the position from the last DOWN or MOVE. A fill
                // in progress disables the view, and a tap then does nothing.
                if (tapToFill && !scaling && isEnabled()) {
                    performClick();
                } else {
                    releaseMemory();
                    invalidate();
                }
                touchActive = false;
                invalidate();
            }
            break;
        }

        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Replays a fill at a bitmap point, for undo and redo. It neither records a step nor disables
     * the view.
     */
    public void fillAt(int x, int y, int color) {
        Point point = new Point();
        point.x = x;
        point.y = y;
        // A -1 recorded by onClick for a color outside colorList becomes near-white,
        // rgb(255,255,254), and not Color.WHITE.
        int newColor = color == -1 ? Color.rgb(255, 255, 254) : color;

        new FillTask(point, -1, newColor).execute();
    }

    /**
     * Tracks pinches. It marks the gesture as scaling and multiplies each step's factor into zoom.
     */
    private class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        // when a scale gesture is detected, use it (resize the image)
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaling = true;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // update zoom reference value
            zoom *= detector.getScaleFactor();
            // The pivot follows the current finger focus, so onDraw scales about wherever the
            // fingers are now.
            pivotX = detector.getFocusX();
            pivotY = detector.getFocusY();

            // keep zoom between 1x and 5x
            zoom = Math.max(1.0f, Math.min(zoom, 5.0f));

            // redraw with the new zoom
            invalidate();
            return true;
        }
    }

    public void setZoomView(
            ImageView zoomView) {
        this.zoomView = zoomView;
    }

    /**
     * The listener gets every event after the pinch detector and before this view's own handling.
     */
    public void setTouchEventListener(TouchEventListener listener) {
        this.touchListener = listener;
    }
}
