package com.welbeno.drawinggirlsketchstepbystep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

/**
 * The categories of the content pack: one grid item per folder under "Sub Category", showing its
 * name and first picture. A tap opens SubCategoryPage with the category name in extra "p0".
 */
public class CategoryPage extends AppCompatActivity {

    // DrawingPage and ColoringPage finish it when they move on to the preview.
    public static Activity activity;
    RecyclerView recyclerView;
    ArrayList<String> categoryNames;
    ImageView backButton;
    long lastClickTime=0;
    boolean clickGuard=false;
    private AdView adView;
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.page_category);

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(adView);
        loadBannerAd();

        CategoryPage.activity=this;

        findViewById(R.id.llHeader).getLayoutParams().height= AppUtils.statusBarHeight(this)+ AppUtils.navigationBarHeight(this);
        findViewById(R.id.ivSb).getLayoutParams().height= AppUtils.statusBarHeight(this);

        backButton=(ImageView) findViewById(R.id.ivPrev);
        backButton.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime()-lastClickTime < 500 && clickGuard) return;
            lastClickTime=SystemClock.elapsedRealtime();
            clickGuard=true;
            onBackPressed();
        });

        recyclerView=(RecyclerView) findViewById(R.id.rcCategory);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));

        categoryNames=new ArrayList<>();
        File[] folders = new File(AppUtils.storageDir, "Sub Category").listFiles();
        Objects.requireNonNull(folders);
        for (File folder : folders) {
            if (folder.isDirectory()) categoryNames.add(folder.getName());
        }
        Collections.sort(categoryNames);

        recyclerView.setAdapter(new CategoryAdapter());
    }

    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

        @Override
        public int getItemCount() {
            return categoryNames.size();
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            ((RelativeLayout.LayoutParams)holder.cardView.getLayoutParams()).bottomMargin=(position==categoryNames.size()-1)? AppUtils.dpToPx(6):0;

            String name=categoryNames.get(position);
            holder.nameView.setText(name);
            // The first picture in SubCategoryPage's order (plain string order) stands for the category.
            String[] pictures=new File(AppUtils.storageDir, "Sub Category" + File.separator + name).list();
            if (pictures!=null && pictures.length>0) {
                Arrays.sort(pictures);
                Glide.with(CategoryPage.this)
                        .load(new File(AppUtils.storageDir, "Sub Category" + File.separator + name + File.separator + pictures[0]))
                        .into(holder.imageView);
            }

            holder.tapView.setOnClickListener(v -> {
                if (SystemClock.elapsedRealtime()-lastClickTime < 500 && clickGuard) return;
                lastClickTime=SystemClock.elapsedRealtime();
                clickGuard=true;
                Intent intent=new Intent(CategoryPage.this,SubCategoryPage.class);
                intent.putExtra("p0",name);
                startActivity(intent);
            });
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category,parent,false));
        }

        class CategoryHolder extends RecyclerView.ViewHolder {

            CardView cardView;
            ImageView imageView;
            TextView nameView;
            ImageView tapView;

            CategoryHolder(View itemView) {
                super(itemView);
                cardView=(CardView)itemView.findViewById(R.id.cardMain);
                imageView=(ImageView)itemView.findViewById(R.id.iv1);
                nameView=(TextView)itemView.findViewById(R.id.tvName);
                tapView=(ImageView)itemView.findViewById(R.id.ivTap);

                int size=(getResources().getDisplayMetrics().widthPixels/2)- AppUtils.dpToPx(12);
                imageView.getLayoutParams().height=size;
            }
        }
    }

    private AdSize adaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(adaptiveBannerSize());
        adView.loadAd(adRequest);
    }
}
