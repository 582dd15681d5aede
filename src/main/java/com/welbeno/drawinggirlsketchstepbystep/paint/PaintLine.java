/*
 * Finger-drawing view with undo and redo. Each gesture becomes a Stroke in the static strokes
 * list, which every instance shares. Undo and redo move the last entry between strokes and
 * undoneStrokes. Every change calls redraw, which rebuilds the whole picture in an offscreen
 * bitmap that draw then copies to the screen with a cursor circle on top. Input is read only while
 * DrawingPage.isAutoAnimated is true. Gestures with more than one pointer are passed to
 * DrawingPage.multiTouchListener instead.
 */
package com.welbeno.drawinggirlsketchstepbystep.paint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.welbeno.drawinggirlsketchstepbystep.DrawingPage;
import com.welbeno.drawinggirlsketchstepbystep.R;

import java.util.ArrayList;

public class PaintLine extends View implements View.OnTouchListener {
    /**
     * This flag is static, so it applies to every instance. It is read on the first move of a
     * gesture to choose an eraser or pen stroke, and in draw to choose the cursor shape.
     */
    public static boolean eraseMode;
    public static boolean clearBackground = true;
    /**
     * redraw draws index 0 first, so later strokes, erasers included, land on top of earlier ones.
     */
    public static ArrayList<Stroke> strokes = new ArrayList<>();
    /**
     * Works as a redo stack: undo pushes onto the end, redo pops from the end, and starting a new
     * stroke empties it.
     */
    public static ArrayList<Stroke> undoneStrokes = new ArrayList<>();
    private Bitmap canvasBitmap;
    private Bitmap baseBitmap;
    private Bitmap bufferBitmap;
    private Context context;
    private Paint strokePaint;
    private Paint borderPaint;
    private Paint fillPaint;
    public Path currentPath;
    public Path tempPathForRedraw;
    private float lastX;
    private float lastY;

    private float brushSize;
    private int screenWidth;
    private int screenHeight;
    float cursorX;
    float cursorY;
    float circleX;
    float circleY;
    private Bitmap backgroundImage = null;
    private int brushColor = Color.BLACK;
    /**
     * True from a gesture's first qualifying move until ACTION_UP or ACTION_CANCEL. It decides
     * whether a move adds a new Stroke or extends the current path.
     */
    boolean strokeStarted = false;
    /**
     * Cleared only by the next ACTION_DOWN, so single-pointer moves after a pinch are ignored
     * until the finger is lifted.
     */
    boolean multiTouch = false;
    public boolean cursorHidden = false;
    public boolean firstDraw = true;

    public PaintLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void resetPath() {
        tempPathForRedraw.lineTo(0.0f, 0.0f);
        tempPathForRedraw.reset();
    }

    /**
     * When there are no strokes it returns false and leaves undoneStrokes as it is. Otherwise it
     * empties both lists, so the cleared strokes cannot be redone.
     */
    public final boolean clearStrokes() {
        if (strokes.size() <= 0) {
            return false;
        }
        strokes.clear();
        undoneStrokes.clear();
        redraw();
        return true;
    }

    public void initialize(Context context) {
        this.context = context;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.canvasBitmap = Bitmap.createBitmap(this.screenWidth, this.screenHeight, Bitmap.Config.ARGB_8888);
        this.baseBitmap = Bitmap.createBitmap(this.screenWidth, this.screenHeight, Bitmap.Config.ARGB_8888);
        this.bufferBitmap = Bitmap.createBitmap(this.screenWidth, this.screenHeight, Bitmap.Config.ARGB_8888);
        this.brushSize = 5.0f;
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(context.getResources().getColor(R.color.purple_500));
        this.borderPaint.setDither(true);
        this.borderPaint.setStrokeJoin(Paint.Join.ROUND);
        this.borderPaint.setStrokeWidth(this.brushSize);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setStrokeWidth(5.0f);
        this.fillPaint.setColor(context.getResources().getColor(R.color.colorAccent));
        this.tempPathForRedraw = new Path();
        setOnTouchListener(this);
        this.strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeWidth(this.brushSize);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // Rounds the joins between path segments with a radius of half the brush size, 2.5 px at
        // the default of 5.
        strokePaint.setPathEffect(new CornerPathEffect(this.brushSize / 2.0f));
        strokePaint.setColor(this.brushColor);
        strokePaint.setShadowLayer(1.0f, 0.0f, 0.0f, this.brushColor);
    }

    /**
     * Restores the most recently undone stroke. It shows a toast when there is none, but repaints
     * either way.
     */
    public final void redo() {
        if (undoneStrokes.size() > 0) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
        } else {
            Toast.makeText(this.context, "No stroke to make redo", Toast.LENGTH_SHORT).show();
        }
        redraw();
    }

    /**
     * Rebuilds the picture from scratch: cleared buffer, then DrawState.canvasBitmap if set, then
     * every stroke in list order. Order matters because eraser strokes clear pixels drawn before
     * them, the base bitmap included.
     */
    public void redraw() {
        Canvas bufferCanvas = new Canvas(this.bufferBitmap);
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Replaces whatever baseBitmap held, including the bitmap allocated in initialize, with
        // DrawState.canvasBitmap, which may be null.
        this.baseBitmap = DrawState.canvasBitmap;
        if (baseBitmap != null) {
            bufferCanvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
        }
        int i = 0;
        while (i < strokes.size()) {
            strokes.get(i).draw(bufferCanvas, strokes.get(i).paint, strokes.get(i).path);
            i++;
        }
        this.canvasBitmap = this.bufferBitmap;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (clearBackground) {
            canvas.drawColor(Color.TRANSPARENT);
        } else if (this.backgroundImage != null) {
            canvas.drawBitmap(this.backgroundImage, 0.0f, 0.0f, null);
        }

        canvas.drawBitmap(this.canvasBitmap, 0.0f, 0.0f, null);

        if (!this.cursorHidden && DrawingPage.isAutoAnimated) {
            // On the first cursor draw the cursor is parked at minus half the brush size on both
            // axes, -2.5 at size 5, and no circle is drawn this time.
            if (this.firstDraw) {
                this.firstDraw = false;
                this.cursorX = -this.brushSize / 2.0f;
                this.cursorY = -this.brushSize / 2.0f;
                return;
            }
            this.circleX = this.cursorX;
            this.circleY = this.cursorY;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(this.brushColor);
            paint.setStrokeWidth(1.0f);
            // The eraser ring has radius brushSize, matching the eraser line, which is twice the
            // brush size wide (10 px at size 5). The pen dot has radius brushSize / 2, matching
            // the pen width.
            if (eraseMode) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(this.circleX, this.circleY, this.brushSize, paint);
                return;
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(this.circleX, this.circleY, this.brushSize / 2.0f, paint);
        }
    }

    public int getBrushColor() {
        return this.brushColor;
    }

    public float getBrushSize() {
        return this.brushSize;
    }

    public final void undo() {
        if (strokes.size() > 0) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
        } else {
            Toast.makeText(this.context, "No stroke to make undo", Toast.LENGTH_SHORT).show();
        }
        redraw();
        System.gc();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event unconsumed, so nothing is drawn.
        if (!DrawingPage.isAutoAnimated) {
            return false;
        }
        int touchCount = event.getPointerCount();
        if (touchCount > 1) {
            this.multiTouch = true;
            DrawingPage.multiTouchListener.onTouch(DrawingPage.rlScale, event);
            return false;
        }

        this.cursorX = event.getX();
        this.cursorY = event.getY();
        float touchX = this.cursorX;
        float touchY = this.cursorY;
        int action = event.getAction();
        // A cancelled gesture ends the stroke as a lifted finger does.
        if (action == MotionEvent.ACTION_DOWN) {
            if (this.multiTouch) {
                this.multiTouch = false;
            }
            DrawingPage.nextStepButton.setVisibility(View.GONE);
            DrawingPage.pageCounter.setVisibility(View.GONE);
            this.currentPath = new Path();
            this.currentPath.reset();
            this.lastX = touchX;
            this.lastY = touchY;
            // A new Paint for each gesture stops the eraser's CLEAR mode and doubled width, set on
            // the first move, from carrying into the next stroke. It also picks up the current
            // brush size and color.
            this.strokePaint = new Paint();
            this.strokePaint.setAntiAlias(true);
            this.strokePaint.setDither(true);
            this.strokePaint.setStrokeWidth(this.brushSize);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
            this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
            this.strokePaint.setPathEffect(new CornerPathEffect(this.brushSize / 2.0f));
            this.strokePaint.setColor(this.brushColor);
            this.strokePaint.setShadowLayer(1.0f, 0.0f, 0.0f, this.brushColor);
        } else if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_MOVE && !this.multiTouch) {
                float dx = Math.abs(touchX - this.lastX);
                float dy = Math.abs(touchY - this.lastY);
                // Moves under 0.01 px on both axes are skipped, so a tap without movement adds no
                // stroke.
                if (dx >= 0.01f || dy >= 0.01f) {
                    if (!this.strokeStarted) {
                        // The stroke starts at the first move point, not where the finger went
                        // down. The zero-length lineTo gives it a round-capped dot before the path
                        // grows.
                        this.currentPath.moveTo(touchX, touchY);
                        this.currentPath.lineTo(touchX, touchY);
                        if (eraseMode) {
                            // The eraser clears pixels instead of painting over them
                            this.strokePaint.setColor(Color.TRANSPARENT);
                            this.strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            this.strokePaint.setStrokeWidth(this.brushSize * 2.0f);
                            strokes.add(new Stroke(this.currentPath,this.strokePaint,1,true));
                        } else {
                            strokes.add(new Stroke(this.currentPath, this.strokePaint, 3,false));
                        }
                        // A new stroke ends what redo could bring back.
                        undoneStrokes.clear();

                        strokeStarted = true;
                    } else {
                        // The control point equals the end point, so each step is a straight
                        // segment; the CornerPathEffect rounds the joins.
                        this.currentPath.quadTo(touchX, touchY, touchX, touchY);
                    }
                    this.lastX = touchX;
                    this.lastY = touchY;
                    if (DrawingPage.nextStepButton != null && !eraseMode) {
                        DrawingPage.nextStepButton.setImageResource(R.drawable.img_next);
                        DrawingPage.nextStepButton.setEnabled(true);
                    }
                }
                redraw();
            }
        } else {
            DrawingPage.nextStepButton.setVisibility(View.VISIBLE);
            DrawingPage.pageCounter.setVisibility(View.VISIBLE);
            // With the flag cleared, the next gesture's first move adds a new Stroke instead of
            // extending this one.
            this.strokeStarted = false;
            resetPath();
        }
        invalidate();
        // Consuming ACTION_DOWN is what keeps the rest of the gesture coming to this listener.
        return true;
       }

    /**
     * The new color reaches strokes at the next ACTION_DOWN and the cursor at the next draw.
     */
    public void setBrushColor(int color) {
        this.brushColor = color;
    }

    /**
     * The cursor uses the new size at the next draw, and strokes from the next ACTION_DOWN.
     * Strokes already made keep their own Paint.
     */
    public void setBrushSize(float size) {
        this.brushSize = size;
    }
}
