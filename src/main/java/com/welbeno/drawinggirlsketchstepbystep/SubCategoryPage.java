/*
 * Lists the image files in the "Sub Category/<name>" folder under AppUtils.storageDir, where name
 * comes from the "p0" extra, in a two-column grid sorted by path string. Tapping a tile opens a
 * popup with drawing and coloring choices: drawing resets DrawState, stores the tile index in it
 * and starts DrawingPage; coloring starts ColoringPage with the file name. The lastClickTime and
 * clickGuard fields are shared by the tiles and the back icon, so a tap on either blocks the other
 * for 500 ms. The static activity field keeps a reference to the latest instance for other code to
 * use.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welbeno.drawinggirlsketchstepbystep.paint.DrawState;
import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class SubCategoryPage extends AppCompatActivity {

    /**
     * Set to the newest instance in onCreate.
     */
    public static Activity activity;
    String categoryName;
    RecyclerView recyclerView;
    ArrayList<String> imagePaths;
    ImageView backButton;
    TextView titleView;
    long lastClickTime=0;
    /**
     * False only before the first accepted click; after that only the 500 ms time check matters.
     */
    boolean clickGuard=false;
    private AdView adView;
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.page_sub_category);

        MobileAds.initialize(this, new OnInitializationCompleteListener() { @Override public void onInitializationComplete(InitializationStatus status) {}});



        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(adView);
        loadBannerAd();

        // Overwritten each time a new instance is created.
        SubCategoryPage.activity=this;

        findViewById(R.id.llHeader).getLayoutParams().height= AppUtils.statusBarHeight(this)+ AppUtils.navigationBarHeight(this);
        findViewById(R.id.ivSb).getLayoutParams().height= AppUtils.statusBarHeight(this);

        backButton=(ImageView) findViewById(R.id.ivPrev);
        titleView=(TextView) findViewById(R.id.tvTitle);

        recyclerView=(RecyclerView) findViewById(R.id.rcSubCategory);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));

        backButton.setOnClickListener(createClickListener());

        loadImages();

    }

    private void loadImages(){
        categoryName=getIntent().getStringExtra("p0");
        titleView.setText(categoryName);

        imagePaths=new ArrayList<>();
        File[] files = new File(AppUtils.storageDir, "Sub Category" + File.separator+categoryName).listFiles();
        // listFiles returns null when the folder is missing or is not a directory, so this throws
        // a NullPointerException and onCreate fails.
        Objects.requireNonNull(files);
        for (File file : files) {
            imagePaths.add(file.getAbsolutePath());
        }
        // Plain String order compares character by character, so ".../10.png" sorts before
        // ".../2.png"; tile positions and the index handed to DrawState follow this order.
        Collections.sort(imagePaths, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        recyclerView.setAdapter(new ImageAdapter());

    }

    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
        private ImageAdapter() {}

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {

            ((RelativeLayout.LayoutParams)holder.cardView.getLayoutParams()).bottomMargin=(position==imagePaths.size()-1)? AppUtils.dpToPx(6):0;

            Glide.with(SubCategoryPage.this)
                    .load(imagePaths.get(position))
                    .into(holder.imageView);

            // A new listener is attached on each bind, capturing the position at bind time.
            holder.tapView.setOnClickListener(new ItemClickListener(position));

        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_category,parent,false));
        }

        class ImageHolder extends RecyclerView.ViewHolder {

            CardView cardView;
            ImageView imageView;
            ImageView tapView;

            public ImageHolder(View itemView) {
                super(itemView);
                cardView=(CardView)itemView.findViewById(R.id.cardMain);
                imageView=(ImageView)itemView.findViewById(R.id.iv1);
                tapView=(ImageView)itemView.findViewById(R.id.ivTap);

                // Image height is fixed once per holder: half the screen width less
                // AppUtils.dpToPx(12). On a 1080-px-wide screen that is 540 less that amount.
                int size=(getResources().getDisplayMetrics().widthPixels/2)- AppUtils.dpToPx(12);
                imageView.getLayoutParams().height=size;

            }
        }

        class ItemClickListener implements View.OnClickListener{

            final int position;

            ItemClickListener(int position){
                this.position=position;
            }

            @Override
            public void onClick(View v) {
                // A tap is ignored when less than 500 ms has passed since the last accepted tap;
                // for example, an accepted tap at 1000 ms blocks a tap at 1300 ms, while one at
                // 1600 ms gets through. Ignored taps don't update lastClickTime.
                if (SystemClock.elapsedRealtime()-lastClickTime < 500 && clickGuard) return;
                lastClickTime=SystemClock.elapsedRealtime();
                clickGuard=true;
                Dialog dialog = new Dialog(SubCategoryPage.this);
                // Touches outside the popup don't dismiss it, so it can only close through one of
                // its three icons or the back key.
                dialog.setCanceledOnTouchOutside(false);
                // The no-title feature is requested before setContentView, because window features
                // can't be requested once content has been set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup_select);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


                ImageView  ivClose=(ImageView) dialog.findViewById(R.id.ivClose);
                ImageView  ivDrawing=(ImageView) dialog.findViewById(R.id.ivDrawing);
                ImageView  ivColoring=(ImageView) dialog.findViewById(R.id.ivColoring);



                // One listener serves all three icons; the close icon matches neither branch in it
                // and only dismisses the dialog.
                View.OnClickListener popupListener = new PopupClickListener(this,ivDrawing,ivColoring,dialog);
                ivClose.setOnClickListener(popupListener);
                ivDrawing.setOnClickListener(popupListener);
                ivColoring.setOnClickListener(popupListener);

                AppUtils.applyDialogStyle(dialog);
                dialog.show();

            }

            class PopupClickListener implements View.OnClickListener{

                final ItemClickListener itemListener;
                final ImageView drawingView,coloringView;
                final Dialog dialog;

                PopupClickListener(ItemClickListener itemListener,ImageView drawingView,ImageView coloringView,Dialog dialog){
                    this.itemListener=itemListener;
                    this.drawingView=drawingView;
                    this.coloringView=coloringView;
                    this.dialog=dialog;
                }

                @Override
                public void onClick(View v) {
                    if (v==drawingView){
                        int position=itemListener.position;
                        DrawState.reset();
                        DrawState.selectedIndex=position;
                        Intent intent=new Intent(SubCategoryPage.this,DrawingPage.class);
                        intent.putExtra("p1",categoryName);
                        // The index goes out as a String in "pos", and the full path goes in
                        // "imgPos".
                        intent.putExtra("pos",""+position);
                        intent.putExtra("imgPos",imagePaths.get(position));
                        startActivity(intent);
                    } else if (v==coloringView) {
                        Intent intent=new Intent(SubCategoryPage.this,ColoringPage.class);
                        intent.putExtra("p1",categoryName);
                        // ColoringPage gets the category in "p1" and only the file's name, not its
                        // path, in "p2".
                        intent.putExtra("p2",new File(imagePaths.get(itemListener.position)).getName());
                        startActivity(intent);
                    }
                    // The popup is dismissed for every icon, after any activity has been started.
                    dialog.dismiss();
                }
            }
        }
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same lastClickTime as the tiles, so a back tap within 500 ms of an
                // accepted tile tap is ignored.
                if (SystemClock.elapsedRealtime()-lastClickTime < 500 && clickGuard) return;
                lastClickTime=SystemClock.elapsedRealtime();
                clickGuard=true;
                if (v == backButton){
                    onBackPressed();
                }
            }
        };
    }

    private AdSize adaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Same dp conversion as on the preview page: 1080 px at density 3.0 gives a 360 dp banner
        // width.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = adaptiveBannerSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }


}
