/*
 * Shows the privacy policy page from the app's bundled assets in a WebView with JavaScript
 * enabled, under a header sized from AppUtils.statusBarHeight and AppUtils.navigationBarHeight,
 * with a back icon that calls onBackPressed.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;

public class PrivacyPage extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the layout draws under the system bars, the header heights set below keep the
        // content clear of them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.page_privacy);

        findViewById(R.id.llHeader).getLayoutParams().height= AppUtils.statusBarHeight(this)+ AppUtils.navigationBarHeight(this);
        findViewById(R.id.ivSb).getLayoutParams().height= AppUtils.statusBarHeight(this);



        WebView webView=(WebView) findViewById(R.id.webPolicy);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/privacy_policy.html");


        findViewById(R.id.ivPrev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

}
