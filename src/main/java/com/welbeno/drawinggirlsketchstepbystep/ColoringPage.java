/*
 * Runs a coloring screen: the user taps regions of a line drawing loaded from app storage to fill
 * them with a chosen color, with outlines shown above, plus undo, redo, reset and saving as a
 * JPEG. Nothing is drawn until the edit area has first been laid out. At that point
 * loadColoringBitmap sizes every bitmap to that area and builds the public static pixel arrays: a
 * black/white mask and two copies of the source colors. Toolbar buttons share one debounced click
 * listener. The palette is a RecyclerView whose tag stores the selected slot index as a string.
 * Slot 0 opens a color picker, and its result comes back through onColorSelected.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welbeno.drawinggirlsketchstepbystep.paint.PaintLine;
import com.welbeno.drawinggirlsketchstepbystep.anchor.DismissArea;
import com.welbeno.drawinggirlsketchstepbystep.anchor.Placement;
import com.welbeno.drawinggirlsketchstepbystep.callback.ViewAction;
import com.welbeno.drawinggirlsketchstepbystep.tutorial.Tutorial;
import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;
import com.welbeno.drawinggirlsketchstepbystep.utils.ColoringView;
import com.welbeno.drawinggirlsketchstepbystep.utils.FillStep;
import com.welbeno.drawinggirlsketchstepbystep.utils.TouchEventListener;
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
import java.util.Arrays;

/**
 * Implements ColorPickerDialogListener so that the picker opened from palette slot 0 reports its
 * color back here.
 */
public class ColoringPage extends AppCompatActivity implements ColorPickerDialogListener {
    /**
     * Edit-area-sized bitmap with the source picture centered on it. It is rebuilt on every call
     * to loadColoringBitmap.
     */
    public static Bitmap baseBitmap;
    /**
     * Outline image, centered the same way, and shown in overlayView above the coloring view.
     */
    public static Bitmap overlayBitmap;
    Bitmap sourceBitmap;
    /**
     * Both stay 0 until the first layout pass. The global layout listener treats 0 as meaning the
     * bitmaps have not been loaded yet.
     */
    int viewWidth = 0;
    int viewHeight = 0;

    //main views
    ImageView zoomView;
    FrameLayout editLayout;
    ColoringView coloringView;
    ImageView overlayView;

    //buttons
    ImageView previewButton;
    ImageView clearButton;
    ImageView saveButton;
    ImageView undoButton;
    ImageView selectColorButton;
    ImageView redoButton;

    //recycler
    LinearLayout bottomLayout;
    LinearLayout colorLayout;
    RecyclerView colorRecycler;

    //coloring data
    public static int[] pixels;
    /**
     * Both arrays start as copies of the source colors, taken before the mask threshold runs.
     */
    public static int[] filledPixels;
    public static int[] backupPixels;
    /**
     * Color used for the next fill. It is set from a preset slot or from the picker.
     */
    public static int selectedColor;
    public static ArrayList<Integer> colorList; //picker slot followed by the preset colors
    /**
     * Row stride for the flat pixel arrays: pixel (x, y) sits at index y * bitmapWidth + x,
     * because getPixels filled them with a stride equal to the bitmap width.
     */
    public static int bitmapWidth;

    /**
     * Together with clickLocked, drops a toolbar click that comes less than 500 ms after the
     * previous accepted one.
     */
    private long lastClickTime = 0;
    private boolean clickLocked = false;
    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392.7, and the int cast truncates it to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /* ******* Chain of tutorial hints ******* */
    private ViewAction createTutorialListener() {
        // Chains the hints undo → select color → redo. Each hint gets a fresh listener from this
        // method, and perform branches on which toolbar button it receives.
        return new ViewAction() {
            @Override
            public void perform(View viewToAnchor) {
                if (viewToAnchor == undoButton) {
                    Tutorial.TutorialBuilder builder = new Tutorial.TutorialBuilder(ColoringPage.this);
                    builder.setText("Tap here to\nchoose fill color");
                    builder.setPlacement(Placement.center);
                    builder.setDismissArea(DismissArea.anywhere);
                    builder.setTarget(selectColorButton);
                    builder.setContentTextSize(14);
                    builder.setTitleTextSize(16);
                    builder.setListener(createTutorialListener());
                    builder.build().show();
                } else if (viewToAnchor == selectColorButton) {
                    Tutorial.TutorialBuilder builder = new Tutorial.TutorialBuilder(ColoringPage.this);
                    builder.setText("Tap here to\nredo coloring");
                    builder.setPlacement(Placement.center);
                    builder.setDismissArea(DismissArea.anywhere);
                    builder.setTarget(redoButton);
                    builder.setContentTextSize(14);
                    builder.setTitleTextSize(16);
                    builder.setListener(createTutorialListener());
                    builder.build().show();
                } else if (viewToAnchor == redoButton) {
                    // Marks the tutorial as done, so that later launches of onCreate skip it and
                    // open the palette directly, as this click does now.
                    AppUtils.setInstructionShown(true);
                    selectColorButton.callOnClick();
                }
            }
        };
    }

    /* ***** Create coloring area bitmap ***** */
    private void loadColoringBitmap() {
        //load colored bitmap
        sourceBitmap = AppUtils.scaleBitmap(BitmapFactory.decodeFile(new File(AppUtils.storageDir, "Coloring" + File.separator + getIntent().getStringExtra("p1") + File.separator + getIntent().getStringExtra("p2")).getAbsolutePath()), viewWidth, viewHeight);

        //create base bitmap
        baseBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(baseBitmap);
        // Centers the scaled picture. For example, a view 1080 wide and a picture 900 wide gives a
        // left offset of (1080 − 900) / 2 = 90.
        canvas.drawBitmap(sourceBitmap, (viewWidth - sourceBitmap.getWidth()) / 2f, (viewHeight - sourceBitmap.getHeight()) / 2f, null);

        coloringView.initialize(this);

        //fill data
        pixels = new int[baseBitmap.getWidth() * baseBitmap.getHeight()];
        baseBitmap.getPixels(pixels, 0, baseBitmap.getWidth(), 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight());
        // Both copies are taken before the threshold loop, so filledPixels and backupPixels keep
        // the source colors while pixels becomes the black/white mask.
        filledPixels = Arrays.copyOf(pixels, pixels.length);
        backupPixels = Arrays.copyOf(pixels, pixels.length);
        // Only the red byte, bits 16–23, is tested. 0xFF404040 has red 64 > 50 and becomes white,
        // while 0xFF202020 has red 32 and becomes black. A pure blue 0xFF0000FF has red 0, so it
        // also becomes black.
        for (int i = 0; i < pixels.length; i++) {
            if (((pixels[i] >>> 16) & 0xFF) > 50) {
                pixels[i] = Color.WHITE;
            } else {
                pixels[i] = Color.BLACK;
            }
        }

        coloringView.setZoomView(zoomView);
        coloringView.setTouchEventListener(createTouchListener());

        // Stored after baseBitmap is built so that it matches the array length of width × height.
        bitmapWidth = baseBitmap.getWidth();

        //reset fill step
        FillStep.reset();

        //load overlay
        Bitmap overlay = AppUtils.scaleBitmap(BitmapFactory.decodeFile(new File(AppUtils.storageDir, "Coloring" + File.separator + getIntent().getStringExtra("p1") + File.separator + "overlay" + File.separator + getIntent().getStringExtra("p2")).getAbsolutePath()), viewWidth, viewHeight);
        // Drawn at the same offset as the picture, computed from sourceBitmap's size, so the
        // outlines sit over the area they belong to.
        overlayBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        final Canvas overlayCanvas = new Canvas(overlayBitmap);
        overlayCanvas.drawBitmap(overlay, (viewWidth - sourceBitmap.getWidth()) / 2f, (viewHeight - sourceBitmap.getHeight()) / 2f, null);
        overlayView.setImageBitmap(overlayBitmap);
    }

    /* ******* Ad loading method ******* */
    private void loadBanner() {
        // Sets the ad size from the current screen width before loading, so the banner fits the
        // full width in this orientation.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);


        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /* ******* Click Listen method ******* */
    private View.OnClickListener createClickListener() {
        // Each button gets its own listener instance, but lastClickTime and clickLocked are
        // activity fields, so the debounce covers all buttons together. With an accepted click at
        // 10,000 ms, a click at 10,300 ms is dropped (300 < 500, locked), while one at 10,600 ms
        // is accepted.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - lastClickTime < 500 && clickLocked)
                    return;

                lastClickTime = SystemClock.elapsedRealtime();
                clickLocked = true;

                if (view == previewButton) {
                    onBackPressed();
                } else if (view == clearButton) {
                    // With the palette open, onBackPressed only closes it, so the action below
                    // still runs after the palette is hidden.
                    if (selectColorButton.isActivated())
                        onBackPressed();

                    // Asks for confirmation only when at least one fill has been recorded, because
                    // otherwise there is nothing to reset.
                    if (FillStep.history.size() > 0) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(ColoringPage.this);
                        builder.setMessage("Are you sure you want to reset?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                loadColoringBitmap();
                                coloringView.invalidate();
                            }
                        });
                        builder.setNegativeButton("No", null);
                        builder.show();
                    } else
                        Toast.makeText(ColoringPage.this, "No more reset item", Toast.LENGTH_SHORT).show();
                } else if (view == saveButton) {
                    if (selectColorButton.isActivated())
                        onBackPressed();

                    // Saving requires at least one fill. If permission has to be requested,
                    // onRequestPermissionsResult clicks save again with request code 201 once it
                    // is granted.
                    if (FillStep.history.size() > 0) {
                        //ask for storage permission first
                        if (AppUtils.requestPermissionIfNeeded(ColoringPage.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201)) {
                            //user already have permissions
                            saveImage();
                        }
                    } else
                        Toast.makeText(ColoringPage.this, "Please fill color to save", Toast.LENGTH_SHORT).show();
                } else if (view == undoButton) {
                    if (selectColorButton.isActivated())
                        onBackPressed();

                    // Undo refills the recorded point with the color it had before, and redo below
                    // refills it with the color that was applied.
                    FillStep undo = FillStep.undo();
                    if (undo != null)
                        coloringView.fillAt(undo.x, undo.y, undo.oldColor);
                    else
                        Toast.makeText(ColoringPage.this, "No more item for undo", Toast.LENGTH_SHORT).show();
                } else if (view == selectColorButton) {
                    // Unlocks the debounce so that toggling the palette never blocks the next tap.
                    clickLocked = false;
                    if (selectColorButton.isActivated()) {
                        onBackPressed();
                    } else {
                        selectColorButton.setActivated(true);
                        selectColorButton.setImageResource(R.drawable.color_presed);
                        colorLayout.setVisibility(View.VISIBLE);
                        // The bottom bar is 135 dp while the palette is showing and 75 dp when it
                        // is closed.
                        bottomLayout.getLayoutParams().height = AppUtils.dpToPx(135);
                        // Opening the palette switches PaintLine out of erase mode, so the next
                        // tap fills with selectedColor.
                        if (PaintLine.eraseMode)
                            PaintLine.eraseMode = false;
                    }
                } else if (view == redoButton) {
                    if (selectColorButton.isActivated())
                        onBackPressed();

                    FillStep redo = FillStep.redo();
                    if (redo != null)
                        coloringView.fillAt(redo.x, redo.y, redo.newColor);
                    else
                        Toast.makeText(ColoringPage.this, "No more item for redo", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /* ******* Create Touch Listener ******* */
    private TouchEventListener createTouchListener() {
        // On every event, the overlay copies coloringView's zoom and pivot. While the palette is
        // open, the palette hides when a finger goes down and returns when it lifts, which frees
        // space on screen during the touch.
        return new TouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent motionEvent) {
                // The outlines follow the picture's zoom, which ColoringView draws about its pivot.
                overlayView.setPivotX(coloringView.pivotX);
                overlayView.setPivotY(coloringView.pivotY);
                overlayView.setScaleX(coloringView.zoom);
                overlayView.setScaleY(coloringView.zoom);

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!selectColorButton.isActivated())
                        return;

                    colorLayout.setVisibility(View.GONE);
                    bottomLayout.getLayoutParams().height = AppUtils.dpToPx(75);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (!selectColorButton.isActivated())
                        return;

                    colorLayout.setVisibility(View.VISIBLE);
                    bottomLayout.getLayoutParams().height = AppUtils.dpToPx(135);
                }
            }
        };
    }

    /* ******* Save image method ******* */
    @SuppressLint("StaticFieldLeak")
    private void saveImage() {
        new AsyncTask<Void, Void, File>() {
            ProgressDialog progressDialog;
            Bitmap captured;

            @Override
            protected File doInBackground(Void... voids) {
                // The target is Pictures/<app name>/Coloring on external storage, and mkdirs
                // creates any missing parent folders.
                String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
                File myDir = new File(root, getString(R.string.app_name) + File.separator + "Coloring");

                if (!myDir.exists())
                    myDir.mkdirs();

                // The millisecond timestamp gives each save a new file name, so earlier saves are
                // not overwritten.
                String fname = "COLORING-" + System.currentTimeMillis() + ".jpg";
                File file = new File(myDir, fname);
                try {
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    captured.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();

                    return file;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(File result) {
                progressDialog.dismiss();
                if (result != null) {
                    // The saved path goes in p1. The page stack is then closed: CategoryPage and
                    // SubCategoryPage are finished through their static activity references, and
                    // then this page is finished.
                    Intent intent = new Intent(ColoringPage.this, PreviewPage.class);
                    intent.putExtra("p1", result.getPath());
                    intent.putExtra("p2", true);
                    intent.putExtra("p3", false);
                    startActivity(intent);
                    CategoryPage.activity.finish();
                    SubCategoryPage.activity.finish();
                    finish();
                } else
                    Toast.makeText(ColoringPage.this, "Try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(ColoringPage.this);
                progressDialog.setMessage("Please wait");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The view must be read on the UI thread, so the capture happens here rather than
                // in doInBackground.
                captured = AppUtils.getBitmapFromView(editLayout);
            }
        }.execute();
    }

    /* ******* Instruction Dialog ******* */
    private void showInstructionDialog() {
        // Shows the instruction popup, which can be closed only by its close button or Back
        // because outside touches are ignored. Dismissing it starts the tutorial chain at the undo
        // hint.
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_coloring_instruction);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Tutorial.TutorialBuilder builder = new Tutorial.TutorialBuilder(ColoringPage.this);
                builder.setText("Tap here to\nundo coloring");
                builder.setPlacement(Placement.center);
                builder.setDismissArea(DismissArea.anywhere);
                builder.setTarget(undoButton);
                builder.setContentTextSize(14);
                builder.setTitleTextSize(16);
                builder.setListener(createTutorialListener());
                builder.build().show();
            }
        });
        dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /* ******* Override method ******* */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays content out behind the status bar, which is why the header height below adds the
        // status bar height.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.page_coloring);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Gather a reference to the ad container.
        adContainer = findViewById(R.id.ad_view_container);

        // Initialize our new BannerAd.
        adView = new AdView(this);

        adView.setAdUnitId(getString(R.string.banner_id));

        // Add the ad_view to the ad_view_container
        adContainer.addView(adView);

        // Start loading the ad.
        loadBanner();

        // Installs a VM policy built with no detections enabled, replacing any policy set earlier.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        //adjust header layout margin
        findViewById(R.id.llHeader).getLayoutParams().height = AppUtils.statusBarHeight(this) + AppUtils.getActionBarHeight(this);
        findViewById(R.id.ivSb).getLayoutParams().height = AppUtils.statusBarHeight(this);

        previewButton = findViewById(R.id.ivPrev);
        clearButton = findViewById(R.id.ivClear);
        saveButton = findViewById(R.id.ivSave);
        bottomLayout = findViewById(R.id.llBottom);
        undoButton = findViewById(R.id.ivU);
        selectColorButton = findViewById(R.id.ivSelectColor);
        redoButton = findViewById(R.id.ivR);
        colorLayout = findViewById(R.id.llSelectColor);
        colorRecycler = findViewById(R.id.rcSelectColor);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        editLayout = findViewById(R.id.flEdit);
        coloringView = findViewById(R.id.ivColoring);
        overlayView = findViewById(R.id.ivOverlay);
        zoomView = findViewById(R.id.ivZoomView);

        previewButton.setOnClickListener(createClickListener());
        clearButton.setOnClickListener(createClickListener());
        saveButton.setOnClickListener(createClickListener());
        undoButton.setOnClickListener(createClickListener());
        selectColorButton.setOnClickListener(createClickListener());
        redoButton.setOnClickListener(createClickListener());

        // This listener stays registered and fires on every layout pass. The zero check loads the
        // bitmaps once, on the first pass that gives the view a size.
        editLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (viewWidth == 0 || viewHeight == 0) {
                    viewWidth = editLayout.getWidth();
                    viewHeight = editLayout.getHeight();

                    loadColoringBitmap();
                }
            }
        });

        // Index 0 is a placeholder for the picker slot, so presets start at index 1.
        colorList = new ArrayList<>();
        colorList.add(0);

        int colorsArray[] = getResources().getIntArray(R.array.cl2);
        for (int presetColor : colorsArray)
            colorList.add(presetColor);
        // Tag "1" marks the first preset as selected, matching selectedColor below. The cl2 array
        // must hold at least one color, or get(1) throws.
        colorRecycler.setTag("1");
        selectedColor = colorList.get(1);
        colorRecycler.setAdapter(new ColorAdapter());

        // On first use, the instruction popup appears after 200 ms. Otherwise the palette opens
        // straight away through the select-color click path.
        if (!AppUtils.isInstructionShown())
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInstructionDialog();
                }
            }, 200);
        else
            selectColorButton.callOnClick();
    }


    @Override
    public void onColorSelected(int id, int color) {
        selectedColor = color;
        colorRecycler.setTag("0");
        colorRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDialogDismissed(int id) {

    }

    @Override
    public void onBackPressed() {
        if (selectColorButton.isActivated()) {
            selectColorButton.setActivated(false);
            selectColorButton.setImageResource(R.drawable.color_unpresed);
            colorLayout.setVisibility(View.GONE);
            bottomLayout.getLayoutParams().height = AppUtils.dpToPx(75);
        } else {
            if (FillStep.history.size() > 0) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to go back without save?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ColoringPage.super.onBackPressed();
                    }
                });
                builder.setNegativeButton("No", null);
                builder.show();
            } else
                super.onBackPressed();
        }
    }

    /* ******* Override method for getting Permissions ******* */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean showRational = false;
        boolean permissionGranted = false;
        String requestedPermission = "";
        for (int i = 0; i < grantResults.length; i++) {
            permissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                requestedPermission = permissions[i];
                showRational = true;
            }
        }
        if (showRational) {
            if (!shouldShowRequestPermissionRationale(requestedPermission)) {
                //user permanently denied permission
                AppUtils.openAppSettings(this);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Permission Denied");
                builder.setMessage("Without this permission the app is unable to save");
                builder.setPositiveButton("RE-TRY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppUtils.requestPermissionIfNeeded(ColoringPage.this, permissions, requestCode);
                    }
                });
                builder.show();
            }
        }

        // Unlocks the debounce before re-clicking save, so the click is not dropped within 500 ms
        // of the original tap.
        if (permissionGranted) {
            clickLocked = false;

            if (requestCode == 201)
                saveButton.callOnClick();
        }
    }

    /* ******* Here is Adapter Method ******* */
    private class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

        @Override
        public int getItemCount() {
            return colorList.size();
        }

        @Override
        public void onBindViewHolder(ColorAdapter.ColorViewHolder colorViewHolder, final int position) {
            if (colorRecycler.getTag().toString().equals("" + position)) {
                if (position == 0) {
                    colorViewHolder.colorImage.setImageResource(R.drawable.ic_color_picker_2);
                    // Keeps the picker icon readable over the picked color. For example,
                    // 0xFFFFEB3B has red 255 > 100 and gets a black icon, while 0xFF3F51B5 has red
                    // 63 and gets a white one.
                    colorViewHolder.colorImage.setColorFilter((((selectedColor >>> 16) & 0xFF) > 100) ? Color.BLACK : Color.WHITE);
                } else
                    colorViewHolder.colorImage.setImageResource(0);
                colorViewHolder.colorImage.setBackgroundResource(R.drawable.border_circle);
            } else {
                if (position == 0) {
                    colorViewHolder.colorImage.setImageResource(R.drawable.ic_color_picker);
                    colorViewHolder.colorImage.setColorFilter(Color.BLACK);
                } else
                    colorViewHolder.colorImage.setImageResource(0);
                colorViewHolder.colorImage.setBackgroundResource(R.drawable.without_border_circle);
            }

            if (position == 0) {
                if (colorRecycler.getTag().toString().equals("" + position))
                    ((GradientDrawable) colorViewHolder.colorImage.getBackground().getCurrent()).setColor(selectedColor);
                else
                    ((GradientDrawable) colorViewHolder.colorImage.getBackground().getCurrent()).setColor(Color.TRANSPARENT);
            } else
                ((GradientDrawable) colorViewHolder.colorImage.getBackground().getCurrent()).setColor(colorList.get(position));

            colorViewHolder.colorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the preset that is already selected does nothing. Slot 0 is excluded
                    // from this check, so it reopens the picker even when it is selected.
                    if (colorRecycler.getTag().toString().equals("" + position) && !colorRecycler.getTag().toString().equals("0"))
                        return;

                    if (position == 0) {
                        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                        builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                        builder.setAllowPresets(false);
                        builder.setDialogId(1);
                        builder.setColor(selectedColor);
                        builder.setShowAlphaSlider(false);
                        builder.show(ColoringPage.this);
                    } else {
                        ColoringPage.selectedColor = colorList.get(position);
                        colorRecycler.setTag("" + position);
                        // Rebinds every slot so that the border moves from the old selection to
                        // the new one.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public ColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_color, null));
        }

        /**
         * Holds the single ImageView of each slot, which carries both the icon and the colored
         * circle background.
         */
        class ColorViewHolder extends RecyclerView.ViewHolder {
            ImageView colorImage;

            ColorViewHolder(View itemView) {
                super(itemView);
                colorImage = itemView.findViewById(R.id.img1);
            }
        }
    }
}
