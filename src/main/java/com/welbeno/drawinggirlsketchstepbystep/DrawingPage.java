/*
 * Runs the step-by-step sketch screen. It sets up a fixed 650 by 800 canvas inside a zoomable
 * layout, walks the user through the drawing steps loaded for the chosen pose, and exports the
 * finished canvas as a PNG. Much of the page's state lives in static fields here and in DrawState,
 * PaintView and PaintLine, so initViews resets those counters before each session. Every toolbar
 * and step button runs the same click handler body, which picks its branch by view identity. The
 * next-step branch goes through advanceStep, which animates the container to the fit scale
 * computed by LayoutListener and then hands the step to pathView.loadStep. When a drawing counts
 * as finished, strokeIndex and currentStep hold -1, the next click becomes a save, and saveDrawing
 * crops the captured view and opens PreviewPage.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welbeno.drawinggirlsketchstepbystep.paint.DrawState;
import com.welbeno.drawinggirlsketchstepbystep.paint.FingerView;
import com.welbeno.drawinggirlsketchstepbystep.paint.PaintLine;
import com.welbeno.drawinggirlsketchstepbystep.paint.PaintSession;
import com.welbeno.drawinggirlsketchstepbystep.paint.PaintView;
import com.welbeno.drawinggirlsketchstepbystep.paint.PaintNumberPatterns;
import com.welbeno.drawinggirlsketchstepbystep.tutorial.Tutorial;
import com.welbeno.drawinggirlsketchstepbystep.callback.ViewAction;
import com.welbeno.drawinggirlsketchstepbystep.anchor.DismissArea;
import com.welbeno.drawinggirlsketchstepbystep.anchor.Placement;
import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements the color picker dialog callbacks, which receive the custom color chosen from the
 * first cell of the color list.
 */
public class DrawingPage extends AppCompatActivity implements ColorPickerDialogListener {
    /**
     * initViews reassigns these static view references each time the page is created. The tutorial
     * chain, the click handler and the step logic read them through DrawingPage rather than
     * through the instance.
     */
    public static ImageView prevButton, clearButton, saveButton, drawEraseButton, brushSizeButton,
            colorButton, undoButton, redoButton, prevStepButton, nextStepButton, bgImage;
    /**
     * Shows "step/total", with total set to steps.size() + 1. The next handler writes currentStep
     * + 1 and the previous handler writes currentStep, so a 5-step pose starts at "0/6".
     */
    public static TextView pageCounter;
    /**
     * Time of the last click that passed the 500 ms debounce in the click handler.
     */
    private long lastClickTime = 0;
    /**
     * When false, the next click skips the debounce. The draw/erase, brush size, color and next
     * handlers clear it, and so does a granted permission result.
     */
    private boolean hasInteracted = false;
    /**
     * Only advanceStep sets it, to true when its finishing branch runs, and reset clears it. The
     * save handler uses it to skip the incomplete-drawing warning.
     */
    private boolean isCompleted = false;
    public static FrameLayout container;
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Screen size from Display.getSize; LayoutListener halves it into DrawState.screenCenterX and
     * screenCenterY.
     */
    private Point point;
    /**
     * Pose index from the "pos" extra. It is parsed to pick the step list and passed unchanged to
     * pathView.loadStep.
     */
    private String pos;
    /**
     * Elapsed-realtime stamp taken in initViews; onBackPressed ignores presses within 1000 ms of
     * it.
     */
    private long openTime;
    SeekBar seekBar;
    LinearLayout llDrawBrushSize, llColor, llBottom;
    public static RelativeLayout rlScale;
    RecyclerView rcColor;
    ArrayList<Integer> colors;
    ImageView opacityView;
    RelativeLayout mainPaintView;
    RelativeLayout drawView;
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    AnimatorSet scaleAnimatorSet;
    /**
     * Number of entries in DrawState.steps for this pose, fixed at setup. The layout callback
     * compares the saved step against it, and advanceStep uses it to detect the last step.
     */
    int totalSteps;
    /**
     * isAutoAnimated makes the next handler clear the step background and require the paint layer
     * to be visible. advanceStep reads newStep to decide whether to seed remainingStrokes, then
     * sets it false.
     */
    public static boolean isAutoAnimated = true, newStep = true;
    // This page never replays a finished drawing; PaintView shows the step's own strokes then.
    public static boolean replayMode = false;
    public static PaintSession paintSession;
    /**
     * displayWidth and displayHeight first hold the screen metrics and are then overwritten with
     * the container size in the layout callback. imageWidth and imageHeight are the fixed canvas
     * size.
     */
    public static int displayWidth, displayHeight, imageWidth, imageHeight;
    public static String categoryName;
    public static PaintLine paintLine;
    public static FingerView fingerView;
    public static PaintView pathView;
    public static View drawingPageView;
    /**
     * Transform of rlScale captured in initViews before any pinch. The step handlers and
     * resetScaleAnimation write these values back to undo zooming.
     */
    public static float startPivotX, startPivotY, startScaleX, startScaleY, startTranslationX,
            startTranslationY, startRotation, startRotationX, startRotationY;

    /**
     * Two-finger zoom of rlScale; PaintLine hands it the events that carry more than one pointer.
     * The next and previous step handlers put rlScale back to its start transform.
     */
    public static View.OnTouchListener multiTouchListener = new View.OnTouchListener() {
        // Pointer distance and view scale captured when the second finger lands; each move scales
        // relative to them.
        float startDistance, startScale;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The points come in the zoomed child's coordinates, so the distance is scaled back.
            float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
            // Only ACTION_POINTER_DOWN and ACTION_MOVE change anything; any other action falls
            // straight through to the return.
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                startDistance = distance;
                startScale = view.getScaleX();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Example: a start distance of 200 at scale 1, followed by a distance of 300, sets
                // both axes to 1.5.
                view.setScaleX(startScale * distance / startDistance);
                view.setScaleY(startScale * distance / startDistance);
            }
            // Returning true marks every event handed in as consumed.
            return true;
        }
    };

    /**
     * Binds the toolbar and canvas views, resets the static drawing counters, loads the step list
     * for the pose and allocates the canvas bitmap. Sizing that needs real dimensions is deferred
     * to a one-time global layout callback, which also decides whether to resume, finish or
     * auto-advance. Called once from onCreate after setContentView. The previous-step button
     * starts hidden because step 0 has no previous step.
     */
    private void initViews() {
        // Installs a VM policy with no detections enabled, replacing any earlier one for the
        // process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        openTime = SystemClock.elapsedRealtime(); // Record when the page was opened

        // Adjust header padding for status bar
        View llHeader = findViewById(R.id.llHeader);
        // The layout extends under the status bar (flags set in onCreate), so the header is sized
        // to status bar plus action bar, and ivSb to the status bar alone.
        llHeader.getLayoutParams().height = AppUtils.statusBarHeight(this) + AppUtils.getActionBarHeight(this);
        View ivSb = findViewById(R.id.ivSb);
        ivSb.getLayoutParams().height = AppUtils.statusBarHeight(this);

        // Stored in the static categoryName; getStringExtra yields null when the "p1" extra is
        // absent.
        categoryName = getIntent().getStringExtra("p1");

        // Bind UI buttons
        prevButton = findViewById(R.id.ivPrev);
        clearButton = findViewById(R.id.ivClear);
        saveButton = findViewById(R.id.ivSave);

        // Brush settings layout
        llBottom = findViewById(R.id.llBottom);
        drawEraseButton = findViewById(R.id.ivDrawErase);
        brushSizeButton = findViewById(R.id.ivBrushSize);
        colorButton = findViewById(R.id.ivSelectColor);
        undoButton = findViewById(R.id.ivU);
        redoButton = findViewById(R.id.ivR);

        // Brush size
        llDrawBrushSize = findViewById(R.id.llDrawSize);
        seekBar = findViewById(R.id.sbDrawSize);

        // Color picker
        llColor = findViewById(R.id.llSelectColor);
        rcColor = findViewById(R.id.rcSelectColor);
        // Horizontal, non-reversed list, so the color swatches scroll sideways.
        rcColor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        pageCounter = findViewById(R.id.tvTot);
        prevStepButton = findViewById(R.id.ivP);
        nextStepButton = findViewById(R.id.ivN);
        // Set here from the page layout, then replaced by the rlContainer lookup inside the
        // inflated canvas view.
        rlScale = findViewById(R.id.rlScale);

        // Listeners
        container = findViewById(R.id.flContainer);
        // Each button gets its own listener instance, but all run the same body, which picks the
        // branch by comparing the clicked view with the static fields.
        seekBar.setOnSeekBarChangeListener(createBrushSizeListener());
        prevButton.setOnClickListener(createClickListener());
        clearButton.setOnClickListener(createClickListener());
        saveButton.setOnClickListener(createClickListener());
        drawEraseButton.setOnClickListener(createClickListener());
        brushSizeButton.setOnClickListener(createClickListener());
        colorButton.setOnClickListener(createClickListener());
        undoButton.setOnClickListener(createClickListener());
        redoButton.setOnClickListener(createClickListener());
        prevStepButton.setOnClickListener(createClickListener());
        nextStepButton.setOnClickListener(createClickListener());

        // Fresh PaintSession for this page, held statically.
        paintSession = new PaintSession();

        // Display states
        prevStepButton.setVisibility(View.GONE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Provisional values; the layout callback replaces them with the container's measured
        // size.
        DrawingPage.displayWidth = displayMetrics.widthPixels;
        DrawingPage.displayHeight = displayMetrics.heightPixels;

        // Reset all draw tracking values
        PaintView.maxLeft = 0;
        // These statics outlive the activity, so without this a new page would inherit the
        // bounding box and step counters of the last one.
        PaintView.maxTop = 0;
        PaintView.maxRight = 0;
        PaintView.maxBottom = 0;
        DrawState.strokeIndex = 0;
        DrawState.currentStep = 0;
        DrawState.remainingStrokes = 0;
        PaintView.drawn = false;

        // Main drawing canvas setup
        container = findViewById(R.id.flContainer);
        // Inflated without a parent, so the root's XML layout attributes are dropped and the
        // params below are set explicitly.
        drawingPageView = getLayoutInflater().inflate(R.layout.girl_paint_view, null);
        // The global layout callback later replaces these sizes with the
        // container size.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;
        container.addView(drawingPageView);
        drawingPageView.setLayoutParams(frameParams);

        // Set up draw areas
        drawView = drawingPageView.findViewById(R.id.rlDraw);
        // From here rlScale refers to the zoomable container inside the canvas view, and the start
        // transform below is read from it.
        rlScale = drawingPageView.findViewById(R.id.rlContainer);
        pathView = drawingPageView.findViewById(R.id.pathView);
        fingerView = drawingPageView.findViewById(R.id.fingerView);
        bgImage = drawingPageView.findViewById(R.id.ivBg);
        opacityView = drawingPageView.findViewById(R.id.ivOpacity);
        paintLine = drawingPageView.findViewById(R.id.paintView);
        mainPaintView = drawingPageView.findViewById(R.id.rlPaint);

        // Initial drawing settings
        PaintLine.eraseMode = false;
        // Starts in draw mode, then sets the overlay alpha from DrawState.opacity: opacity 30
        // gives alpha 0.7, 0 gives 1 and 100 gives 0.
        opacityView.setAlpha(1 - ((float) DrawState.opacity / 100));

        // Load pose position
        pos = getIntent().getStringExtra("pos");
        pathView.initPaint();
        // clear empties the previous list before the reference is replaced by the pose's list of
        // per-step point counts.
        DrawState.steps.clear();
        // Integer.parseInt throws NumberFormatException if the extra is missing or not numeric, so
        // the caller must pass a numeric "pos".
        DrawState.steps = PaintNumberPatterns.getNumbers(Integer.parseInt(pos));
        DrawState.canvasBitmap = null;

        // Get display size
        Display display = getWindowManager().getDefaultDisplay();
        point = new Point();
        display.getSize(point);

        // Canvas and image sizes
        imageWidth = 650;
        // Fixed canvas size in pixels; the finger offsets, the fit scale and the save crop are all
        // derived from it.
        imageHeight = 800;
        totalSteps = DrawState.steps.size();
        // An ARGB_8888 bitmap of 650 by 800 takes 650 * 800 * 4 = 2,080,000 bytes.
        DrawState.canvasBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

        // Initialize scale state
        PaintLine.strokes.clear();
        // PaintLine.strokes is emptied just above so the last page's strokes are dropped. These
        // transform values are read before layout or any pinch, so they are the view's initial
        // values.
        startPivotX = rlScale.getPivotX();
        startPivotY = rlScale.getPivotY();
        startScaleX = rlScale.getScaleX();
        startScaleY = rlScale.getScaleY();
        startTranslationX = rlScale.getTranslationX();
        startTranslationY = rlScale.getTranslationY();
        startRotation = rlScale.getRotation();
        startRotationX = rlScale.getRotationX();
        startRotationY = rlScale.getRotationY();

        // Step counter
        pageCounter.setText(DrawState.currentStep + "/" + (DrawState.steps.size() + 1));

        // Color list for picker
        colors = new ArrayList<>();
        // Position 0 holds a placeholder 0 for the custom picker cell; presets from R.array.cl1
        // start at position 1.
        colors.add(0);
        for (int c : getResources().getIntArray(R.array.cl1)) {
            colors.add(c);
        }

        // Set color recycler
        rcColor.setTag("1");
        // The adapter reads rcColor's tag, set just above to "1", as the selected position, so the
        // first preset starts selected. onColorSelected later sets "0" for a custom color.
        rcColor.setAdapter(new ColorAdapter());

        // Measure canvas only after layout
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once, so the body runs on the first layout pass only.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Store actual container size
                displayWidth = container.getWidth();
                displayHeight = container.getHeight();

                // Expand canvas view to fill the container
                drawingPageView.getLayoutParams().width = displayWidth;
                // The canvas view is sized to the container, so its center matches the container
                // center that LayoutListener uses.
                drawingPageView.getLayoutParams().height = displayHeight;

                // Center the drawing canvas inside the scaleable layout
                RelativeLayout.LayoutParams drawLayoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                // The same params instance goes to pathView and bgImage, so both are 650 by 800
                // and centered in their parent.
                drawLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                // Layout that can be zoomed
                RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
                // Sized to the container, so the touch layer covers the whole area and not just
                // the canvas.
                scaleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                // Apply layout params
                pathView.setLayoutParams(drawLayoutParams);     // the actual drawing area (fixed canvas size)
                bgImage.setLayoutParams(drawLayoutParams);      // background image (centered within canvas)
                fingerView.setLayoutParams(scaleParams);        // touch input layer (fills container)

                // Set initial draw translation within scaled canvas
                fingerView.xfinger = (displayWidth - imageWidth) / 2f;   // horizontal center offset
                // Example: a 1080 by 1500 container gives xfinger (1080 - 650) / 2 = 215 and
                // yfinger (1500 - 800) / 2 = 350, the canvas's top-left corner. The points drawn
                // in a prior session are cleared just below.
                fingerView.yfinger = (displayHeight - imageHeight) / 2f; // vertical center offset

                // This listener is never removed, so DrawState's layout values are recomputed on
                // every layout pass of drawView.
                drawView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener());

                // Clear previous states
                DrawState.drawnPoints.clear();

                // Determine if drawing has already completed
                PaintView.drawn = false;
                // When the saved step equals the step count, the drawing is already complete.
                // strokeIndex and currentStep go to the -1 sentinel, so the first "next" click
                // saves instead of drawing.
                if (DrawState.savedStep == totalSteps) {
                    DrawState.strokeIndex = -1;
                    DrawState.currentStep = -1;
                    PaintView.drawn = true;
                } else {
                    // Resume at the saved step; strokeIndex keeps the 0 set earlier in initViews.
                    DrawState.currentStep = DrawState.savedStep;
                }

                // Auto advance once the tutorial has been shown
                if (AppUtils.isTutorialShown()) {
                    // When the tutorial was already seen, the first step starts 200 ms after
                    // layout. Otherwise the tutorial chain clicks next when its last card is
                    // dismissed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nextStepButton.callOnClick(); // triggers auto-next
                        }
                    }, 200);
                }
            }
        });

        // Ensure drawing is active and ready
        paintLine.setVisibility(View.VISIBLE);
        // The paint layer is made visible and touchable with the cursor shown; advanceStep
        // disables it and hides the cursor while a step loads.
        paintLine.setEnabled(true);
        paintLine.cursorHidden = false;
        paintLine.invalidate();

        // Show tutorial overlay if not shown yet
        if (!AppUtils.isTutorialShown()) {
            new Handler().postDelayed(new Runnable() {
                // Only one of this tutorial start and the auto-advance is ever scheduled, since
                // both are keyed on the same tutorial flag.
                @Override
                public void run() {
                    showTutorial(); // display tutorial UI
                }
            }, 200);
        }
    }

    /**
     * Converts the screen width to dp and asks for an anchored adaptive banner of that width in
     * the current orientation. For example, 1080 pixels at density 2.75 gives 392 dp after the int
     * cast.
     */
    private AdSize createAdSize() {
        // Get the current default display (screen)
        Display display = getWindowManager().getDefaultDisplay();

        // Create a DisplayMetrics object to store metrics of the screen
        DisplayMetrics outMetrics = new DisplayMetrics();

        // Fill the DisplayMetrics object with actual metrics from the current display
        display.getMetrics(outMetrics);

        // Convert pixel width to density-independent pixels (dp)
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        // Create and return a banner size for the calculated adWidth
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Called from onCreate after the AdView is attached and given its unit id; the size must be
     * set before loadAd.
     */
    private void loadBannerAd() {
        // Make an ad request. Use ad request builder pattern here
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the ad size for the banner
        AdSize adSize = createAdSize();

        // Set the ad size on the view (important before loading)
        adView.setAdSize(adSize);

        // Load the ad into the view
        adView.loadAd(adRequest);
    }

    /**
     * Starts the five-card tutorial on the draw/erase button. Each card's listener, from
     * createTutorialListener, shows the next card when the current one is dismissed.
     */
    private void showTutorial() {
        // Start building the tutorial with current context
        Tutorial.TutorialBuilder tutorialBuilder = new Tutorial.TutorialBuilder(this);

        // Set tutorial content text
        tutorialBuilder.setText("Tap here to enable/disable\ndrawing and erase mode");

        // Set placement type
        tutorialBuilder.setPlacement(Placement.center);

        // Choose where to dismiss the tutorial view (anywhere)
        tutorialBuilder.setDismissArea(DismissArea.anywhere);

        // Set the anchor view to highlight
        tutorialBuilder.setTarget(DrawingPage.drawEraseButton);

        // Set text sizes
        tutorialBuilder.setContentTextSize(14);
        tutorialBuilder.setTitleTextSize(16);

        // Callback that continues the tutorial when this one is dismissed
        tutorialBuilder.setListener(this.createTutorialListener());

        // Build and show the tutorial
        tutorialBuilder.build().show();
    }

    /**
     * Returns a listener that receives the dismissed card's target and chains the cards:
     * draw/erase, brush size, color, undo, redo. Each new card gets a fresh listener from this
     * method. A target other than these five does nothing.
     */
    private ViewAction createTutorialListener() {
        return new ViewAction() {
            @Override
            public void perform(View targetView) {

                // Comparison is by reference against the static buttons.
                if (targetView == DrawingPage.drawEraseButton) {
                    // Show next tutorial pointing to brush size
                    Tutorial.TutorialBuilder tutorialBuilder = new Tutorial.TutorialBuilder(DrawingPage.this);
                    tutorialBuilder.setText("Tap here to\nincrease or decrease stroke width");
                    tutorialBuilder.setPlacement(Placement.center);
                    tutorialBuilder.setDismissArea(DismissArea.anywhere);
                    tutorialBuilder.setTarget(DrawingPage.brushSizeButton);
                    tutorialBuilder.setContentTextSize(14);
                    tutorialBuilder.setTitleTextSize(16);
                    tutorialBuilder.setListener(DrawingPage.this.createTutorialListener());
                    tutorialBuilder.build().show();
                } else if (targetView == DrawingPage.brushSizeButton) {
                    // Show next tutorial pointing to color selector
                    Tutorial.TutorialBuilder tutorialBuilder = new Tutorial.TutorialBuilder(DrawingPage.this);
                    tutorialBuilder.setText("Tap here to\nchoose drawing color");
                    tutorialBuilder.setPlacement(Placement.center);
                    tutorialBuilder.setDismissArea(DismissArea.anywhere);
                    tutorialBuilder.setTarget(DrawingPage.colorButton);
                    tutorialBuilder.setContentTextSize(14);
                    tutorialBuilder.setTitleTextSize(16);
                    tutorialBuilder.setListener(DrawingPage.this.createTutorialListener());
                    tutorialBuilder.build().show();
                } else if (targetView == DrawingPage.colorButton) {
                    // Show next tutorial pointing to undo button
                    Tutorial.TutorialBuilder tutorialBuilder = new Tutorial.TutorialBuilder(DrawingPage.this);
                    tutorialBuilder.setText("Tap here to\nundo drawing");
                    tutorialBuilder.setPlacement(Placement.center);
                    tutorialBuilder.setDismissArea(DismissArea.anywhere);
                    tutorialBuilder.setTarget(DrawingPage.undoButton);
                    tutorialBuilder.setContentTextSize(14);
                    tutorialBuilder.setTitleTextSize(16);
                    tutorialBuilder.setListener(DrawingPage.this.createTutorialListener());
                    tutorialBuilder.build().show();
                } else if (targetView == DrawingPage.undoButton) {
                    // Show next tutorial pointing to redo button
                    Tutorial.TutorialBuilder tutorialBuilder = new Tutorial.TutorialBuilder(DrawingPage.this);
                    tutorialBuilder.setText("Tap here to\nredo drawing");
                    tutorialBuilder.setPlacement(Placement.center);
                    tutorialBuilder.setDismissArea(DismissArea.anywhere);
                    tutorialBuilder.setTarget(DrawingPage.redoButton);
                    tutorialBuilder.setContentTextSize(14);
                    tutorialBuilder.setTitleTextSize(16);
                    tutorialBuilder.setListener(DrawingPage.this.createTutorialListener());
                    tutorialBuilder.build().show();
                } else if (targetView == DrawingPage.redoButton) {
                    // Stored before the click, so later pages take the auto-advance branch of the
                    // layout callback instead of showing the tutorial.
                    AppUtils.setTutorialShown(true);
                    // Tutorial finished, proceed to advance step
                    DrawingPage.nextStepButton.callOnClick();
                }
            }
        };
    }

    /**
     * Builds the brush size listener; only onProgressChanged acts.
     */
    private SeekBar.OnSeekBarChangeListener createBrushSizeListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so programmatic progress changes also resize the brush.
                // The result of AppUtils.scale goes straight to setBrushSize, followed by a
                // redraw.
                if (seekBar == DrawingPage.this.seekBar) {
                    // Calculate paint size based on seekbar progress and update view
                    paintLine.setBrushSize(AppUtils.scale(DrawingPage.this.seekBar.getMax(), progress, 2f, 12f));
                    paintLine.invalidate(); // Redraw the paint view with new brush size
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Called when user starts dragging seekbar (not used here)
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Called when user stops dragging seekbar (not used here)
            }
        };
    }

    /**
     * Returns the shared handler body for every toolbar and step button, chosen by comparing the
     * clicked view with the static fields. Programmatic callOnClick and performClick calls pass
     * through the same debounce.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Prevent rapid repeated taps when hasInteracted is true
                if (SystemClock.elapsedRealtime() - lastClickTime < 500 && hasInteracted) {
                    return;
                } else {
                    lastClickTime = SystemClock.elapsedRealtime();
                    hasInteracted = true;
                }

                // Handle "back" button click
                if (v == DrawingPage.prevButton) {
                    onBackPressed();
                }

                // Handle "reset" button click
                else if (v == DrawingPage.clearButton) {
                    // If any setting panel is active, go back first
                    if (DrawingPage.brushSizeButton.isActivated() || DrawingPage.colorButton.isActivated()) {
                        // onBackPressed closes only one panel per call, and does nothing while
                        // prevButton is disabled or within a second of the page opening.
                        onBackPressed();
                    }

                    // If there is any drawing done, ask to reset
                    if (PaintLine.strokes.size() > 0 || DrawState.currentStep != 0) {
                        // currentStep is also non-zero in the finished state (-1), so a finished
                        // drawing with no strokes can still be reset.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(DrawingPage.this);
                        dialog.setMessage("Are you sure you want to reset?");
                        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clear drawn paths and reset all values
                                paintLine.clearStrokes();
                                // Every counter goes back to the value set in initViews, so the
                                // next click below begins at step 0.
                                PaintView.maxLeft = 0;
                                PaintView.maxTop = 0;
                                PaintView.maxRight = 0;
                                PaintView.maxBottom = 0;
                                DrawState.strokeIndex = 0;
                                DrawState.currentStep = 0;
                                DrawState.remainingStrokes = 0;
                                PaintView.drawn = false;
                                isCompleted = false;

                                // Reset background image to null and update UI
                                DrawingPage.bgImage.setImageBitmap(null);
                                DrawingPage.pageCounter.setText(DrawState.currentStep + "/" + (DrawState.steps.size() + 1));
                                DrawingPage.pageCounter.setVisibility(View.VISIBLE);
                                DrawingPage.nextStepButton.setVisibility(View.VISIBLE);
                                DrawingPage.nextStepButton.setImageResource(R.drawable.img_next);
                                DrawingPage.nextStepButton.setEnabled(true);

                                paintLine.firstDraw = true;
                                paintLine.invalidate();
                                // Also undoes any zoom held by pathView and drops the step
                                // background bitmap.
                                DrawingPage.pathView.resetZoom();
                                DrawState.stepBitmap = null;

                                // Proceed to the next (first) step
                                DrawingPage.nextStepButton.callOnClick();
                            }
                        });
                        dialog.setNegativeButton("No", null);
                        dialog.show();
                    } else {
                        // Shown when there are no strokes and the page is at step 0.
                        Toast.makeText(DrawingPage.this, "No more reset item", Toast.LENGTH_SHORT).show();
                    }
                }

                // Handle "save" button click
                else if (v == DrawingPage.saveButton) {
                    // If any settings panel is open, close it
                    if (DrawingPage.brushSizeButton.isActivated() || DrawingPage.colorButton.isActivated()) {
                        onBackPressed();
                    }

                    // Saving needs at least one stroke; the warning dialog appears only while
                    // isCompleted is false.
                    if (PaintLine.strokes.size() > 0) {
                        if (DrawingPage.this.isCompleted) {
                            // Request write permission and save
                            if (AppUtils.requestPermissionIfNeeded(DrawingPage.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201)) {
                                // saveDrawing runs here only if requestPermissionIfNeeded returns
                                // true. Otherwise onRequestPermissionsResult receives code 201 and
                                // clicks save again once the permission is granted.
                                saveDrawing();
                            }
                        } else {
                            // Warn if not finished but allow saving
                            AlertDialog.Builder dialog = new AlertDialog.Builder(DrawingPage.this);
                            dialog.setMessage("Do you want to save this drawing without completing all the steps?");
                            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same permission path as the completed case, reached after
                                    // the user confirms.
                                    if (AppUtils.requestPermissionIfNeeded(DrawingPage.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201)) {
                                        saveDrawing();
                                    }
                                }
                            });
                            dialog.setNegativeButton("No", null);
                            dialog.show();
                        }
                    } else {
                        Toast.makeText(DrawingPage.this, "Please draw to save", Toast.LENGTH_SHORT).show();
                    }
                }

                // Handle "draw/erase mode toggle" button
                else if (v == DrawingPage.drawEraseButton) {
                    // Cleared so a following click is not held back by the debounce.
                    hasInteracted = false;

                    // Close settings panel if open
                    if (DrawingPage.brushSizeButton.isActivated() || DrawingPage.colorButton.isActivated()) {
                        onBackPressed();
                    }

                    // The static flag is flipped for every reader of PaintLine.eraseMode, and the
                    // icon follows the new value.
                    PaintLine.eraseMode = !PaintLine.eraseMode;
                    if (PaintLine.eraseMode) {
                        drawEraseButton.setImageResource(R.drawable.erase);  // set erase icon
                    } else {
                        drawEraseButton.setImageResource(R.drawable.draw); // set draw icon

                    }
                    paintLine.invalidate();
                }

                // Handle "brush size" button click
                else if (v == DrawingPage.brushSizeButton) {
                    hasInteracted = false;

                    // Only one panel is open at a time: an open color panel is closed first.
                    if (DrawingPage.colorButton.isActivated()) {
                        onBackPressed();
                    }
                    if (!DrawingPage.brushSizeButton.isActivated()) {
                        DrawingPage.brushSizeButton.setActivated(true);
                        DrawingPage.brushSizeButton.setImageResource(R.drawable.brush_size_presed);
                        llDrawBrushSize.setVisibility(View.VISIBLE);
                        // The bottom bar grows to 135 dp while a panel shows; onBackPressed sets
                        // it back to 75 dp.
                        llBottom.getLayoutParams().height = AppUtils.dpToPx(135);
                    } else {
                        // A second tap on the active button closes its panel through
                        // onBackPressed.
                        onBackPressed();
                    }
                }

                // Handle "color picker" button click
                else if (v == DrawingPage.colorButton) {
                    hasInteracted = false;

                    if (DrawingPage.brushSizeButton.isActivated()) {
                        onBackPressed();
                    }
                    if (!DrawingPage.colorButton.isActivated()) {
                        DrawingPage.colorButton.setActivated(true);
                        DrawingPage.colorButton.setImageResource(R.drawable.color_presed);
                        llColor.setVisibility(View.VISIBLE);
                        llBottom.getLayoutParams().height = AppUtils.dpToPx(135);

                        // Opening the color panel turns erase mode off and restores the draw icon.
                        if (PaintLine.eraseMode) {
                            PaintLine.eraseMode = false;
                            drawEraseButton.setImageResource(R.drawable.draw);
                            paintLine.invalidate();
                        }
                    } else {
                        onBackPressed();
                    }
                }

                // Handle "undo" click
                else if (v == DrawingPage.undoButton) {
                    // Any open panel is closed before the stroke is undone; redo below does the
                    // same.
                    if (DrawingPage.brushSizeButton.isActivated() || DrawingPage.colorButton.isActivated()) {
                        onBackPressed();
                    }
                    paintLine.undo();
                }

                // Handle "redo" click
                else if (v == DrawingPage.redoButton) {
                    if (DrawingPage.brushSizeButton.isActivated() || DrawingPage.colorButton.isActivated()) {
                        onBackPressed();
                    }
                    paintLine.redo();
                }

                // Move to previous drawing step
                else if (v == DrawingPage.prevStepButton) {
                    // currentStep must be above 0 here, otherwise steps.get receives -1. The
                    // button is hidden at step 0 for that reason. strokeIndex is wound back by the
                    // point count of the step being returned to.
                    DrawState.currentStep--;
                    // Example: with steps [40, 25] and currentStep 2, currentStep becomes 1 and
                    // strokeIndex drops by 25.
                    DrawState.strokeIndex -= DrawState.steps.get(DrawState.currentStep);
                    DrawingPage.pageCounter.setText(DrawState.currentStep + "/" + (DrawState.steps.size() + 1));
                    PaintView.drawn = false;

                    if (DrawState.currentStep == 0) {
                        DrawingPage.prevStepButton.setVisibility(View.GONE);
                    }

                    // The step image arrives through a callback, so bgImage changes when the
                    // bitmap is delivered rather than on this line.
                    pathView.loadStepImage(DrawState.currentStep, bitmap -> {
                        DrawState.stepBitmap = bitmap;
                        DrawingPage.bgImage.setImageBitmap(DrawState.stepBitmap);
                    });
                    // Restores rlScale's full transform, including rotation, and pathView's zoom.
                    resetScaleAnimation();
                }

                // Move to next drawing step
                else if (v == DrawingPage.nextStepButton) {
                    // Cleared so the save performClick below, reached within this same click, is
                    // not dropped by the debounce.
                    hasInteracted = false;

                    if (DrawingPage.brushSizeButton.isActivated() || DrawingPage.colorButton.isActivated()) {
                        onBackPressed();
                    }

                    // remainingStrokes of 0 means the previous step is finished. The bounding box
                    // is then cleared, and the step background too in auto mode.
                    if (DrawState.remainingStrokes == 0) {
                        PaintView.maxLeft = 0;
                        PaintView.maxTop = 0;
                        PaintView.maxRight = 0;
                        PaintView.maxBottom = 0;
                        if (isAutoAnimated) {
                            DrawState.stepBitmap = null;
                            DrawingPage.bgImage.setImageBitmap(DrawState.stepBitmap);
                        }
                    }

                    if (isAutoAnimated) {
                        DrawingPage.this.scaleXAnimator = ObjectAnimator.ofFloat(DrawingPage.container,
                                "scaleX", 1.3f);
                        DrawingPage.this.scaleYAnimator = ObjectAnimator.ofFloat(DrawingPage.container,
                                "scaleY", 1.3f);
                        DrawingPage.this.scaleAnimatorSet = new AnimatorSet();
                        DrawingPage.this.scaleAnimatorSet.playTogether(
                                DrawingPage.this.scaleXAnimator, DrawingPage.this.scaleYAnimator);
                        DrawingPage.this.scaleAnimatorSet.setDuration(500);

                        if (DrawingPage.container.getScaleX() == 1.3f) {
                            DrawingPage.this.scaleAnimatorSet.setDuration(1);
                        }
                    }

                    // With auto animation on, stepping needs the paint layer visible; otherwise a
                    // toast is shown and nothing advances.
                    if (!isAutoAnimated || paintLine.getVisibility() != View.GONE) {
                        // Only scale is compared here. Pivot, scale and translation are restored,
                        // and rotation is left as it is.
                        if (rlScale.getScaleX() != startScaleX
                                || rlScale.getScaleY() != startScaleY) {
                            rlScale.setPivotX(startPivotX);
                            rlScale.setPivotY(startPivotY);
                            rlScale.setScaleX(startScaleX);
                            rlScale.setScaleY(startScaleY);
                            rlScale.setTranslationX(startTranslationX);
                            rlScale.setTranslationY(startTranslationY);
                            rlScale.invalidate();
                        }

                        // strokeIndex is -1 only once the drawing counts as finished, either from a
                        // saved finished drawing or after AnimEndListener has run. In that state
                        // "next" turns into a save.
                        if (DrawState.strokeIndex == -1) {
                            paintLine.setEnabled(true);
                            DrawingPage.saveButton.performClick();
                        } else {
                            advanceStep();
                            // Example: advancing from step 0 of a 5-step pose shows "1/6".
                            DrawingPage.pageCounter.setText((DrawState.currentStep + 1) + "/" + (DrawState.steps.size() + 1));
                        }

                    } else {
                        Toast.makeText(DrawingPage.this, "Visible the draw", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    /**
     * Exports the canvas. onPreExecute captures and crops mainPaintView on the UI thread,
     * doInBackground writes the PNG, and onPostExecute opens PreviewPage or shows "Try again".
     */
    @SuppressLint("StaticFieldLeak")
    private void saveDrawing() {
        // Asynchronously save the drawing to storage
        new AsyncTask<Void, Void, File>() {
            // Created and shown in onPreExecute and dismissed in onPostExecute; it is not
            // cancelable, so it stays up for the whole save.
            ProgressDialog progressDialog;
            // Cropped bitmap made on the UI thread and compressed on the background thread.
            Bitmap finalBitmap;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(DrawingPage.this);
                progressDialog.setMessage("Please wait");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Show paint layout and prepare it for export
                paintLine.cursorHidden = true;
                // Hides the paint layer's cursor and paints a white background on the paint layout
                // before the view is captured.
                paintLine.invalidate();
                mainPaintView.setVisibility(View.VISIBLE);
                mainPaintView.setBackgroundColor(Color.WHITE);

                // Capture the canvas layout as a bitmap
                Bitmap originalBitmap = AppUtils.getBitmapFromView(mainPaintView);

                // Crop the bitmap based on screen width and canvas width
                float marginW = displayWidth - imageWidth;
                // Example: a 1080 by 1500 container leaves margins 430 and 700, so a capture of
                // that size becomes 650 by 800, drawn at -215, -350 to put the centered canvas at
                // the origin. The capture must be larger than the margins, since createBitmap
                // rejects a width or height of 0 or less.
                float marginH = displayHeight - imageHeight;

                finalBitmap = Bitmap.createBitmap(
                        (int) (originalBitmap.getWidth() - marginW),
                        (int) (originalBitmap.getHeight() - marginH),
                        originalBitmap.getConfig());

                // Draw the centered content on the final bitmap
                Canvas canvas = new Canvas(finalBitmap);
                canvas.drawBitmap(originalBitmap, -(marginW / 2), -(marginH / 2), null);
            }

            @Override
            protected File doInBackground(Void... voids) {
                // Create directory for saving artwork
                String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
                // The path is the external storage root, then Pictures, then the app name, then
                // Drawing; missing directories are created.
                File myDir = new File(root, getString(R.string.app_name) + File.separator + "Drawing");
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }

                // Generate unique filename
                String fileName = "DRAW-" + System.currentTimeMillis() + ".png";
                // The millisecond timestamp gives each save its own name unless two saves land in
                // the same millisecond.
                File file = new File(myDir, fileName);

                try {
                    // Write the final cropped bitmap
                    file.createNewFile();
                    FileOutputStream outputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 does not change the output.
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();

                    return file;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(File file) {
                progressDialog.dismiss();

                if (file != null) {
                    // Start preview page with saved image
                    Intent intent = new Intent(DrawingPage.this, PreviewPage.class);
                    // The preview receives the file path as "p1" and true for both "p2" and "p3".
                    intent.putExtra("p1", file.getPath());
                    intent.putExtra("p2", true);
                    intent.putExtra("p3", true);
                    startActivity(intent);

                    // Close parent pages
                    CategoryPage.activity.finish();
                    // Finishes the category and subcategory pages through their static activity
                    // fields, then this page, so going back from the preview does not return to
                    // any of them.
                    SubCategoryPage.activity.finish();
                    finish();
                } else {
                    Toast.makeText(DrawingPage.this, "Try again", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Puts rlScale back to the transform captured in initViews, clears translations on the paint
     * and canvas views, and resets pathView's zoom. The previous-step handler calls it after
     * moving back.
     */
    private void resetScaleAnimation() {
        // Reset scaling and transform properties to saved defaults
        rlScale.setPivotX(startPivotX);
        rlScale.setPivotY(startPivotY);
        rlScale.setScaleX(startScaleX);
        rlScale.setScaleY(startScaleY);
        rlScale.setTranslationX(startTranslationX);
        rlScale.setTranslationY(startTranslationY);
        rlScale.setRotation(startRotation);
        rlScale.setRotationX(startRotationX);
        rlScale.setRotationY(startRotationY);
        rlScale.invalidate();

        // Cancel previous animations and reset transforms
        container.clearAnimation();
        // clearAnimation stops any view animation on the container before the translations are
        // zeroed.
        paintLine.setTranslationX(0);
        drawingPageView.setTranslationX(0);
        drawingPageView.setTranslationY(0);
        drawingPageView.invalidate();

        scaleXAnimator = ObjectAnimator.ofFloat(container, "scaleX", 1.2f);
        scaleYAnimator = ObjectAnimator.ofFloat(container, "scaleY", 1.2f);
        scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.playTogether(
                scaleXAnimator, scaleYAnimator);
        scaleAnimatorSet.setDuration(1000);

        pathView.resetZoom();
    }

    /**
     * Moves the drawing forward. If PaintView.drawn is set, the finishing branch marks the page
     * complete, hides the step buttons and animates the container to the fit scale, after which
     * AnimEndListener sets the -1 sentinel. Otherwise it seeds the step's stroke count, flags
     * whether this is the last stroke of the last step, locks the controls, and animates to the
     * fit scale before pathView.loadStep draws the step.
     */
    public void advanceStep() {
        if (PaintView.drawn) {
            // If drawing is already complete, prepare final state
            isCompleted = true;
            rlScale.setOnTouchListener(null); // Disable touch
            prevStepButton.setVisibility(View.GONE);
            nextStepButton.setVisibility(View.GONE);
            // The paint layer is shown again unless the save button is gone.
            if (saveButton.getVisibility() != View.GONE) {
                paintLine.setVisibility(View.VISIBLE);
            }

            // Reset translation and apply final scale
            container.clearAnimation();
            paintLine.setTranslationX(0);
            drawingPageView.setTranslationX(0);
            drawingPageView.setTranslationY(0);
            drawingPageView.invalidate();

            // fitScale comes from LayoutListener, so at least one layout pass of drawView must
            // have run first.
            float finalScale = DrawState.fitScale;
            scaleXAnimator = ObjectAnimator.ofFloat(container, "scaleX", finalScale);
            scaleYAnimator = ObjectAnimator.ofFloat(container, "scaleY", finalScale);
            scaleAnimatorSet = new AnimatorSet();
            scaleAnimatorSet.playTogether(
                    scaleXAnimator, scaleYAnimator);
            scaleAnimatorSet.setDuration(1000);
            // The end listener is added after start but still sees the end, since the set runs
            // over later frames on the UI thread.
            scaleAnimatorSet.start();

            // Set end animation listener
            scaleAnimatorSet.addListener(new AnimEndListener());
            return;
        }

        // Prepare to go to the next drawing step
        isCompleted = false;
        // Points of the previous step are dropped before the new one is seeded.
        DrawState.currentPoints.clear();

        // newStep is static and starts true, so only the first advance after it is set seeds
        // remainingStrokes from the step's point count. A count of 0 leaves remainingStrokes
        // unchanged.
        if (newStep) {
            int stepPointCount = DrawState.steps.get(DrawState.currentStep);
            if (stepPointCount != 0) {
                DrawState.remainingStrokes = stepPointCount;
            }
            newStep = false;
        }

        // Determine if final step is reached
        if (totalSteps - 1 == DrawState.currentStep && DrawState.remainingStrokes == 1) {
            // Example: with 5 steps, currentStep 4 and remainingStrokes 1, drawn becomes true, so
            // the next advance takes the finishing branch.
            PaintView.drawn = true;
        } else {
            PaintView.drawn = false;
        }
        // Pinch zoom is detached from rlScale while a step is in progress.
        rlScale.setOnTouchListener(null);

        // Disable controls during animation
        nextStepButton.setImageResource(R.drawable.img_next_press);
        // The step buttons and the paint layer are locked for the animation and step load.
        nextStepButton.setEnabled(false);
        prevStepButton.setEnabled(false);
        paintLine.setEnabled(false);

        // Prepare for export mode
        paintLine.cursorHidden = true;
        paintLine.invalidate();
        // pathView stays hidden during the zoom and is shown again when the animation ends.
        pathView.setVisibility(View.GONE);

        float scaleFactor = DrawState.fitScale;
        scaleXAnimator = ObjectAnimator.ofFloat(container, "scaleX", scaleFactor);
        scaleYAnimator = ObjectAnimator.ofFloat(container, "scaleY", scaleFactor);
        // The absolute x and y of drawingPageView are animated to the translation values captured
        // from rlScale at setup.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(drawingPageView, "x", startTranslationX);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(drawingPageView, "y", startTranslationY);

        scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, translateX, translateY);

        scaleAnimatorSet.setDuration(500);

        // When the container is already at the fit scale, the set still runs but ends in 1 ms, so
        // the end listener fires almost at once.
        if (container.getScaleX() == scaleFactor && container.getScaleY() == scaleFactor) {
            scaleAnimatorSet.setDuration(1);
        }

        // Start the animation, delayed when a new step begins
        new Handler().postDelayed(new Runnable() {
            // The start is delayed 200 ms only when remainingStrokes still equals the current
            // step's full point count, meaning the step has not begun. A step already in progress
            // starts at once.
            @Override
            public void run() {
                // The counter is hidden while the step animates and draws.
                pageCounter.setVisibility(View.GONE);
                DrawingPage.this.scaleAnimatorSet.start();
            }
        }, DrawState.remainingStrokes == DrawState.steps.get(DrawState.currentStep) ? 200 : 0);

        // Once animation ends, lock controls and start drawing the step
        scaleAnimatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                // Shows the step layer again, then posts the lock-and-load work so it runs after
                // this end callback returns.
                pathView.setVisibility(View.VISIBLE);

                container.post(new EnableControlsRunnable());
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            class EnableControlsRunnable implements Runnable {
                EnableControlsRunnable() {
                }

                @Override
                public void run() {
                    // Disable buttons and start drawing
                    DrawingPage.prevButton.setEnabled(false);
                    // With prevButton disabled, onBackPressed returns early, so back presses are
                    // also ignored while the step loads.
                    DrawingPage.clearButton.setEnabled(false);
                    DrawingPage.saveButton.setEnabled(false);
                    DrawingPage.drawEraseButton.setEnabled(false);
                    DrawingPage.brushSizeButton.setEnabled(false);
                    DrawingPage.colorButton.setEnabled(false);
                    DrawingPage.undoButton.setEnabled(false);
                    DrawingPage.redoButton.setEnabled(false);
                    // loadStep receives the pose string exactly as read from the intent.
                    pathView.loadStep(DrawingPage.this.pos);
                }
            }
        });
    }

    /**
     * Nothing happens when the color picker dialog is dismissed.
     */
    @Override
    public void onDialogDismissed(int dialogId) {
    }

    /**
     * Called with the custom color chosen in the picker opened from position 0. Tag "0" makes the
     * adapter draw that cell as selected and filled with the new brush color.
     */
    @Override
    public void onColorSelected(int dialogId, int newColor) {
        paintLine.setBrushColor(newColor);
        paintLine.invalidate();
        DrawingPage.this.rcColor.setTag("0");
        DrawingPage.this.rcColor.getAdapter().notifyDataSetChanged();
    }

    /**
     * The click handler also calls this to close panels. It ignores presses in the first second or
     * while prevButton is disabled, then closes the brush panel, else the color panel, else asks
     * for confirmation when strokes exist, else leaves.
     */
    @Override
    public void onBackPressed() {
        // Ignore back presses right after the page was opened
        if (SystemClock.elapsedRealtime() - openTime < 1000) {
            return;
        }

        // Ignore if already disabled
        if (!DrawingPage.prevButton.isEnabled()) {
            return;
        }

        // If brush size panel is active, close it
        if (DrawingPage.brushSizeButton.isActivated()) {
            DrawingPage.brushSizeButton.setActivated(false);
            DrawingPage.brushSizeButton.setImageResource(R.drawable.brush_size_unpresed);
            DrawingPage.this.llDrawBrushSize.setVisibility(View.GONE);
            llBottom.getLayoutParams().height = AppUtils.dpToPx(75);
        }

        // If color panel is active, close it
        else if (DrawingPage.colorButton.isActivated()) {
            DrawingPage.colorButton.setActivated(false);
            DrawingPage.colorButton.setImageResource(R.drawable.color_unpresed);
            DrawingPage.this.llColor.setVisibility(View.GONE);
            llBottom.getLayoutParams().height = AppUtils.dpToPx(75);
        }

        // If there is any drawing, ask for confirmation to exit
        else if (PaintLine.strokes.size() > 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("Are you sure you want to go back without save drawing?");
            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // DrawState.steps is static, so it is emptied on both exit paths before the
                    // activity closes.
                    DrawState.steps.clear();
                    DrawingPage.super.onBackPressed(); // Exit
                }
            });
            dialog.setNegativeButton("No", null);
            dialog.show();
        }

        // No drawing done, exit directly
        else {
            DrawState.steps.clear();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays the content out full screen under the status bar while keeping the layout stable;
        // initViews sizes the header to match.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.page_drawing);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion callback is empty, and the banner request below does not wait for it.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Gather a reference to the ad container.
        adContainerView = findViewById(R.id.ad_view_container);

        // Initialize the Ad.
        adView = new AdView(this);
        // The unit id from resources is set before the view is attached and loaded.
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainerView.addView(adView);
        loadBannerAd();
        // initViews comes after setContentView because it looks up views from page_drawing.
        initViews();
    }

    /**
     * Handles the storage request made by the save handler. An empty result array, as happens when
     * a request is interrupted, leaves both flags false and does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String deniedPermission = "";
        boolean hasDenied = false;
        boolean hasAccepted = false;

        // hasAccepted is overwritten on every pass, so after the loop it reflects only the last
        // entry of grantResults, and deniedPermission ends up holding the name of the last denied
        // permission.
        for (int i = 0; i < grantResults.length; i++) {
            //check permission granted or not
            hasAccepted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermission = permissions[i];
                hasDenied = true;
            }
        }

        if (hasDenied) {
            if (!shouldShowRequestPermissionRationale(deniedPermission)) {
                // "Never Ask Again" was selected – open settings
                AppUtils.openAppSettings(this);
            } else {
                // The retry button repeats the same request with the same code, so a later grant
                // still reaches the 201 branch.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("Permission Denied");
                dialogBuilder.setMessage("Without this permission the app is unable to save drawing");
                dialogBuilder.setPositiveButton("RE-TRY", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppUtils.requestPermissionIfNeeded(DrawingPage.this, permissions, requestCode);
                    }
                });
                dialogBuilder.show();
            }
        }

        if (hasAccepted) {
            DrawingPage.this.hasInteracted = false;
            // 201 is the request code that both save paths pass to requestPermissionIfNeeded. Only that
            // code re-runs the save click.
            if (requestCode == 201) {
                DrawingPage.saveButton.callOnClick();
            }
        }
    }

    /**
     * Attached only in advanceStep's finishing branch. When the final scale animation ends, it
     * enables the paint layer and sets strokeIndex and currentStep to -1. The next handler reads
     * that as "save instead of advance", and reset counts it as a non-zero step.
     */
    class AnimEndListener implements Animator.AnimatorListener {
        AnimEndListener() {
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            paintLine.setEnabled(true);
            DrawState.strokeIndex = -1;
            DrawState.currentStep = -1;
        }
    }

    /**
     * Recomputes DrawState's geometry from the container and pathView sizes on each drawView
     * layout; every value except fitScale uses integer division.
     */
    class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        LayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            DrawState.targetX = DrawingPage.container.getWidth() / 2;
            DrawState.targetY = DrawingPage.container.getHeight() / 2;
            DrawState.screenCenterX = DrawingPage.this.point.x / 2;
            DrawState.screenCenterY = DrawingPage.this.point.y / 2;
            DrawState.viewWidth = DrawingPage.container.getWidth();
            DrawState.viewHeight = DrawingPage.container.getHeight();
            // Example: a 1080-wide container and a 650-wide pathView give offsetX 540 - 325 = 215.
            DrawState.offsetX = (DrawingPage.container.getWidth() / 2) - (DrawingPage.pathView.getWidth() / 2);
            DrawState.offsetY = (DrawingPage.container.getHeight() / 2) - (DrawingPage.pathView.getHeight() / 2);
            // Example: a 1080 by 1500 container gives min(1080/650, 1500/800) = min(1.66, 1.875),
            // about 1.66, the largest scale at which the whole 650 by 800 canvas fits.
            DrawState.fitScale = Math.min(((float) DrawState.viewWidth) / DrawingPage.imageWidth, ((float) DrawState.viewHeight) / DrawingPage.imageHeight);
        }
    }

    /**
     * Lists the colors with position 0 as the custom picker cell. The selected position is kept as
     * a string in rcColor's tag, and every tap that changes it redraws the whole list.
     */
    private class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without a parent, so the item root's XML layout attributes are not applied.
            return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_color, null));
        }

        @Override
        public void onBindViewHolder(final ColorViewHolder colorViewHolder, final int i) {
            // On the selected cell, position 0 shows the filled picker icon and presets show no
            // icon; both get the bordered circle.
            if (DrawingPage.this.rcColor.getTag().toString().equals(i + "")) {
                colorViewHolder.imageView.setImageResource(i == 0 ? R.drawable.ic_color_picker_2 : 0);
                if (i == 0) {
                    // Reads the red channel (bits 16 to 23) of the brush color. For example,
                    // 0xFF3366CC gives 0x33 = 51, which is not above 100, so the icon is tinted
                    // white.
                    int brightness = (paintLine.getBrushColor() >>> 16) & 255;
                    if (brightness > 100) {
                        colorViewHolder.imageView.setColorFilter(Color.BLACK);
                    } else {
                        colorViewHolder.imageView.setColorFilter(Color.WHITE);
                    }
                }
                colorViewHolder.imageView.setBackgroundResource(R.drawable.border_circle);
            } else {
                colorViewHolder.imageView.setImageResource(i == 0 ? R.drawable.ic_color_picker : 0);
                if (i == 0) {
                    colorViewHolder.imageView.setColorFilter(Color.BLACK);
                }
                colorViewHolder.imageView.setBackgroundResource(R.drawable.without_border_circle);

            }

            // getCurrent must return a GradientDrawable for both circle backgrounds, or the cast
            // throws ClassCastException.
            if (i == 0) {
                if (DrawingPage.this.rcColor.getTag().toString().equals(i + "")) {
                    ((GradientDrawable) colorViewHolder.imageView.getBackground().getCurrent()).setColor(paintLine.getBrushColor());
                } else {
                    ((GradientDrawable) colorViewHolder.imageView.getBackground().getCurrent()).setColor(Color.TRANSPARENT);
                }
            } else {
                ((GradientDrawable) colorViewHolder.imageView.getBackground().getCurrent()).setColor(DrawingPage.this.colors.get(i));
            }
            colorViewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap on the selected preset is ignored, but position 0 always reopens the
                    // picker, even when it is already selected.
                    if (DrawingPage.this.rcColor.getTag().toString().equals(i + "") && !DrawingPage.this.rcColor.getTag().toString().equals("0")) {
                        return;
                    }
                    if (i == 0) {
                        // Custom-only picker with no presets or alpha slider, starting at the
                        // current brush color; the result returns through onColorSelected with
                        // dialog id 1.
                        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                        builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                        builder.setAllowPresets(false);
                        builder.setDialogId(1);
                        builder.setColor(paintLine.getBrushColor());
                        builder.setShowAlphaSlider(false);
                        builder.show(DrawingPage.this);
                        return;
                    }
                    paintLine.setBrushColor(DrawingPage.this.colors.get(i));
                    paintLine.invalidate();
                    // Updating the tag and refreshing the list keeps exactly one cell drawn as
                    // selected.
                    DrawingPage.this.rcColor.setTag(i + "");
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One more than the number of presets, for the picker cell.
            return DrawingPage.this.colors.size();
        }

        /**
         * Holds the single swatch ImageView, found by id img1.
         */
        class ColorViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            ColorViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.img1);
            }
        }
    }
}
