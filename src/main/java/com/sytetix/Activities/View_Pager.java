/*
 * Shows a full-screen, four-slide intro in a ViewPager with a row of dot indicators. Each page
 * change rebuilds the dots. On the last slide it also reveals a done button, which opens
 * ChoiceActivity and closes the intro. An interstitial ad is created in onCreate, but it is only
 * requested when AdConfig.showAds is set. After the ad is closed, the listener requests another
 * one. onCreate must fill sliderLayouts and look up dotsLayout and doneLayout before updateDots or
 * the adapter can run.
 */
package com.sytetix.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytetix.R;
import com.sytetix.config.AdConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class View_Pager extends AppCompatActivity {
    private ViewPager viewPager;
    private SliderAdapter sliderAdapter;
    private LinearLayout dotsLayout;
    /**
     * Rebuilt from scratch on every call to updateDots rather than recoloured in place.
     */
    private TextView[] dots;
    private int[] sliderLayouts;
    private RelativeLayout doneLayout;
    private InterstitialAd interstitialAd;

    @SuppressLint("ResourceAsColor")
    private void updateDots(int position) {

        // One dot per slide. Both colour arrays are indexed by the page position, so each must
        // have at least as many entries as there are slides.
        dots = new TextView[sliderLayouts.length];
        int[] activeColor = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColor = getResources().getIntArray(R.array.array_dot_inactive);
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            // Every dot first gets the inactive colour for the current page. For position 2, all
            // four dots take inactiveColor[2], and then dot 2 is switched to activeColor[2].
            dots[i].setTextColor(inactiveColor[position]);
            dotsLayout.addView(dots[i]);
        }
        // Guards the active-dot lookup when there are no slides.
        if (dots.length > 0) {
            dots[position].setTextColor(activeColor[position]);
        }
    }

    private void setStatusBarTransparent() {
        // Window.setStatusBarColor exists only from Lollipop, so older devices keep their normal
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
    /**
     * Built on every onCreate, whatever AdConfig.showAds says, so interstitialAd is never null
     * after onCreate.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd iAd = new InterstitialAd(this);
        iAd.setAdUnitId(AdConfig.adMobInterstitialId);
        iAd.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {}

            // Request the next ad
            @Override public void onAdClosed() { loadAd(); }

            @Override public void onAdFailedToLoad(int i) {}
        });
        return iAd;
    }

    /**
     * This does nothing until an ad has finished loading. When showAds is off no load is ever
     * requested, so it never shows anything.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) { interstitialAd.show(); }
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Relies on interstitialAd having been created first. onCreate creates it before the first
        // loadAd, and onAdClosed can only fire after that.
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout draw under the status bar. This pairs with setStatusBarTransparent
            // below.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        setContentView(R.layout.activity_view__pager);

        // The object is always created, but MobileAds.initialize and the first request run only
        // when AdConfig.showAds is set.
        interstitialAd = createInterstitialAd();
        if (AdConfig.showAds) {
            MobileAds.initialize(getApplicationContext(), AdConfig.adMobAppId);
            loadAd();
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        doneLayout = (RelativeLayout) findViewById(R.id.rly_done);
        sliderLayouts = new int[]
                {
                        R.layout.view_slider1,
                        R.layout.view_slider2,
                        R.layout.view_slider3,
                        R.layout.view_slider4,
                };

        // Must come after sliderLayouts and dotsLayout are set, because updateDots reads both.
        updateDots(0);
        setStatusBarTransparent();

        sliderAdapter = new View_Pager.SliderAdapter();
        viewPager.setAdapter(sliderAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);

    }

    /**
     * Field initialiser, so the listener already exists when onCreate registers it.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(final int i) {
            updateDots(i);
            // The done button is only shown on the last slide
            if (i == 3) {
                doneLayout.setVisibility(View.VISIBLE);
                // Set again each time the last page is selected. Each call replaces the previous
                // listener instead of adding another.
                doneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), ChoiceActivity.class);
                        startActivity(intent);
                        // The ad is shown after ChoiceActivity has been started. finish then
                        // removes the intro, so Back does not return to it.
                        showInterstitialAd();
                        finish();
                    }
                });
            } else {
                doneLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    public class SliderAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false and then added by hand. This lets the same view
            // object be returned as the page key.
            View view = inflater.inflate(sliderLayouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return sliderLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page key is the view itself, so matching is a plain identity check.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }


}
