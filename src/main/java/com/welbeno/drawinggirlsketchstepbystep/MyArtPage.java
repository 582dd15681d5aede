/*
 * Shows the user's saved artwork on two swipeable pages, drawings at position 0 and colorings at
 * position 1, each backed by its own fragment. Tabs, the back arrow and the selection toolbar
 * share one debounced click listener that forwards select, select-all and delete to whichever
 * fragment is current. Back and a result with code 102 also act on the current page. An adaptive
 * banner ad sits in ad_view_container.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;
import com.welbeno.drawinggirlsketchstepbystep.utils.CustomViewPager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyArtPage extends AppCompatActivity
{
    /**
     * Public static, so other classes can reach these views through the class. Each onCreate
     * overwrites them, so they point at the views of the most recently created MyArtPage.
     */
    public static ImageView selectView, selectAllView, deleteAllView;
    public static LinearLayout selectLayout;

    TextView drawingTab, coloringTab;
    ImageView prevView, drawingIndicator, coloringIndicator;

    CustomViewPager viewPager;
    private AdView bannerView;
    private FrameLayout adContainer;

    /**
     * These fields can be replaced by instantiateItem with fragments the fragment manager
     * restored, so reach the pages through these fields rather than through copies of them.
     */
    MyArtDrawingFragment drawingFragment;
    MyArtFragment coloringFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 102 with RESULT_OK is taken as a finished deletion: a toast, indicators reset to
        // the current page, then that page's fragment leaves selection mode and reloads its
        // images.
        if (requestCode == 102)
        {
            if (resultCode == RESULT_OK)
            {
                Toast.makeText(this, "Deleted", Toast.LENGTH_SHORT).show();
                drawingIndicator.setVisibility(View.GONE);
                coloringIndicator.setVisibility(View.GONE);


                if (viewPager.getCurrentItem() == 0)
                {
                    drawingIndicator.setVisibility(View.VISIBLE);
                    drawingFragment.exitSelectMode();
                    drawingFragment.loadImages();
                }
                else
                {
                    coloringIndicator.setVisibility(View.VISIBLE);
                    coloringFragment.exitSelectionMode();
                    coloringFragment.loadImages();
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The activity closes only when the current fragment's exit call returns true; otherwise
        // the press ends here.
        if (viewPager.getCurrentItem() == 0)
        {
            if (drawingFragment.exitSelectMode())
            {
                super.onBackPressed();
            }
        }
        else if (coloringFragment.exitSelectionMode())
        {
            super.onBackPressed();
        }
    }

    private long lastClickTime = 0;
    private boolean clickBusy = false;

    private View.OnClickListener createClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Same debounce as the home screen: a tap within 500 ms of the last accepted one
                // is dropped while clickBusy is set. Only the tab branches clear clickBusy, and
                // only when the tab actually changes.
                if (SystemClock.elapsedRealtime() - lastClickTime < 500)
                {
                    if (clickBusy) return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                clickBusy = true;

                if (v == prevView)
                {
                    // Goes through this activity's onBackPressed, so the back arrow follows the
                    // same selection-mode rule as the system Back button.
                    onBackPressed();
                }
                else if (v == drawingTab)
                {
                    if (viewPager.getCurrentItem() != 0)
                    {
                        clickBusy = false;
                        viewPager.setCurrentItem(0);
                    }
                }
                else if (v == coloringTab)
                {
                    if (viewPager.getCurrentItem() != 1)
                    {
                        clickBusy = false;
                        viewPager.setCurrentItem(1);
                    }
                }
                else if (v == selectView)
                {
                    if (viewPager.getCurrentItem() == 0) drawingFragment.enterSelectMode();
                    else coloringFragment.enterSelectionMode();
                }
                else if (v == selectAllView)
                {
                    if (viewPager.getCurrentItem() == 0) drawingFragment.toggleSelectAll();
                    else coloringFragment.toggleSelectAll();
                }
                else if (v == deleteAllView)
                {
                    // The two pages use different entry points for delete: confirmDelete on
                    // drawings, deleteSelected on colorings.
                    if (viewPager.getCurrentItem() == 0) drawingFragment.confirmDelete();
                    else coloringFragment.deleteSelected();
                }
            }
        };
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Banner width in dp. For example, 1080 px at density 2.625 gives 411.4, truncated to 411.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        bannerView.setAdSize(adSize);
        bannerView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // lay out the content behind the status bar
        View v = getWindow().getDecorView();
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.page_my_art);

        // Initializes the ads SDK with an empty callback; the banner request below goes out at
        // once without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        adContainer = findViewById(R.id.ad_view_container);
        bannerView = new AdView(this);
        bannerView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(bannerView);
        loadBannerAd();

        // Header height = status bar + action bar + 50 dp, and ivSb takes the status bar's height,
        // so the header stays clear of the status bar the window draws under.
        findViewById(R.id.llHeader).getLayoutParams().height =
                AppUtils.statusBarHeight(this) + AppUtils.getActionBarHeight(this) + AppUtils.dpToPx(50);

        findViewById(R.id.ivSb).getLayoutParams().height = AppUtils.statusBarHeight(this);

        prevView = (ImageView) findViewById(R.id.ivPrev);
        selectView = (ImageView) findViewById(R.id.ivSelect);
        selectLayout = (LinearLayout) findViewById(R.id.llSelect);
        selectAllView = (ImageView) findViewById(R.id.ivSelectAll);
        deleteAllView = (ImageView) findViewById(R.id.ivDeleteAll);

        drawingTab = (TextView) findViewById(R.id.tvDrawing);
        drawingIndicator = (ImageView) findViewById(R.id.ivDrawing);

        coloringTab = (TextView) findViewById(R.id.tvColoring);
        coloringIndicator = (ImageView) findViewById(R.id.ivColoring);

        viewPager = findViewById(R.id.viewPager);

        prevView.setOnClickListener(createClickListener());
        drawingTab.setOnClickListener(createClickListener());
        coloringTab.setOnClickListener(createClickListener());
        selectView.setOnClickListener(createClickListener());
        selectAllView.setOnClickListener(createClickListener());
        deleteAllView.setOnClickListener(createClickListener());

        drawingFragment = new MyArtDrawingFragment();
        coloringFragment = new MyArtFragment();

        // A limit of 2 keeps both pages alive. The adapter returns these two fragment instances,
        // unless the fragment manager restored the pages after a recreate: then the fields are
        // pointed at the restored ones (instantiateItem).
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ArtPagerAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            // Runs whenever the selected page changes, whether by swipe, tab tap or
            // setCurrentItem. It moves the indicator and asks the newly shown fragment to refresh.
            @Override
            public void onPageSelected(int page)
            {
                drawingIndicator.setVisibility(View.GONE);
                coloringIndicator.setVisibility(View.GONE);

                if (page == 0)
                {
                    drawingIndicator.setVisibility(View.VISIBLE);
                    drawingFragment.refreshView();
                }
                else
                {
                    coloringIndicator.setVisibility(View.VISIBLE);
                    coloringFragment.refreshGrid();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // After a 50 ms delay on the main thread, opens the page given by the "p1" extra, or page
        // 0 (drawings) when the extra is absent; if that differs from the current page,
        // onPageSelected then sets the indicator.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(getIntent().getIntExtra("p1", 0));
            }
        }, 50);
    }

    /**
     * Fixed two-page adapter. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's
     * fragment is resumed and the other stays started.
     */
    private class ArtPagerAdapter extends FragmentPagerAdapter
    {
        public ArtPagerAdapter()
        {
            super(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Position 0 maps to the drawing fragment; any other position, which is 1 since getCount
         * is 2, maps to the coloring fragment.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                drawingFragment = (MyArtDrawingFragment) fragment;
            } else {
                coloringFragment = (MyArtFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
               return drawingFragment;
            } else {
               return coloringFragment;
            }
        }
    }

}
