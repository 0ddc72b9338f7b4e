/*
 * Runs the app's main screen: a navigation drawer and a four-tab ViewPager holding chat, image,
 * video and status fragments. onCreate builds the AdMob interstitial and starts loading ads only
 * when AdConfig.showAds is on. It then asks for storage read permission and prompts for
 * notification listener access while NotificationService reports no connection. The static
 * interstitials and chatOpenHandler are shared with other screens: Single_Chat_Message and
 * TodayImageSingle read the ad fields, and ChatFragment triggers the handler, which shows the
 * AdMob ad. The starting tab comes from the "fmPos" extra and is applied again on every resume.
 */
package com.sytetix.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sytetix.R;
import com.sytetix.Service.NotificationService;
import com.sytetix.Utilities.AppActions;
import com.sytetix.Utilities.Preferencemaster;
import com.sytetix.config.AdConfig;
import com.sytetix.fragments.ChatFragment;
import com.sytetix.fragments.ImageFragment;
import com.sytetix.fragments.StatusFragment;
import com.sytetix.fragments.VideoFragment;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private ViewPager viewPager;
    SmartTabLayout tabLayout;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    ImageView showButton;
    /**
     * Static so other activities can show or destroy these ads. The Facebook one stays null unless
     * loadFacebookAd ran, which happens only with showAds on.
     */
    public static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Assigned in every onCreate, even with ads off, so showAdMobAd and the other activities meet
     * an object whose isLoaded() is simply false.
     */
    public static InterstitialAd adMobInterstitial;
    /**
     * Static, so it survives across instances. It is written only in onCreate and defaults to 0
     * when the intent has no extras or no "fmPos" key.
     */
    static int fragmentPosition;
    /**
     * Set in onCreate; ChatFragment calls it after it opens a chat.
     */
    public static ChatOpenHandler chatOpenHandler;

    public interface ChatOpenHandler {
        void onChatOpened();
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both together, so
     * getPageTitle(i) always belongs to getItem(i), and page order is the order of addFragment
     * calls.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String string) {
            fragments.add(fragment);
            titles.add(string);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * The add order fixes the tab indexes 0 to 3 that onNavigationItemSelected and
     * fragmentPosition rely on: Chat 0, Image 1, Video 2, Status 3.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(this.getSupportFragmentManager());

        adapter.addFragment(new ChatFragment(), "Chat");
        adapter.addFragment(new ImageFragment(), "Image");
        adapter.addFragment(new VideoFragment(), "Video");
        adapter.addFragment(new StatusFragment(), "Status");

        viewPager.setAdapter(adapter);

    }

    /**
     * Only builds and configures the ad. Nothing is requested until loadAdMobAd runs, and after a
     * failed load the ad stays unloaded, so showAdMobAd does nothing.
     */
    private InterstitialAd createAdMobInterstitial () {

        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AdConfig.adMobInterstitialId);
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
                // Load the next ad once this one is closed
                loadAdMobAd();
            }

            @Override
            public void onAdLoaded(){
            }

        });
        return interstitial;

    }

    private void loadAdMobAd () {

        // adMobInterstitial must already be assigned; onCreate creates it before the first call
        // here.
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);

    }

    private void showAdMobAd () {
        // Does nothing while the ad is still loading or failed to load, so callers can call this
        // on every back press without checking first.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }

    }

    /**
     * The listener's onInterstitialDismissed callback makes the same loadAd() call used for the first load below, so another
     * load starts each time it fires.
     */
    private void loadFacebookAd () {
        // Each call builds a new instance and replaces the static reference the other activities
        // use.
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, AdConfig.facebookInterstitialId);
        facebookInterstitial.setAdListener(new InterstitialAdListener()  {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                facebookInterstitial.loadAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }
        });

        facebookInterstitial.loadAd();
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        int id = menuItem.getItemId();
        // These indexes must match the addFragment order in setupViewPager.
        if (id == R.id.nav_chat) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.nav_image) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.nav_video) {
            viewPager.setCurrentItem(2);
        } else if (id == R.id.nav_status) {
            viewPager.setCurrentItem(3);
        } else if (id == R.id.nav_share) {
            AppActions.shareApp(this);
        } else if (id == R.id.nav_rate) {
            AppActions.rateApp(this);
        } else if (id == R.id.nav_more) {
            AppActions.moreApps(this);
        } else if (id == R.id.nav_howtouse) {
            // Finishing after starting View_Pager means back from that screen does not return to
            // this activity instance.
            Intent intent = new Intent(MainActivity.this, View_Pager.class);
            startActivity(intent);
            MainActivity.this.finish();
        }
        // The drawer closes for every item, including ids no branch handles, and returning true
        // marks the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    public void showNotificationAccessDialog() {
        // The check runs only when this method is called, which is once per onCreate.
        if (!NotificationService.isListenerConnected) {
            AlertDialog.Builder builder;
            // Uses the Material alert dialog theme on API 21 and above, and the default dialog
            // theme below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }

            builder.setTitle("Turn On Notification Access").setMessage("For Get Deleted Message You Need To Give Notification Access Permission.").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                }
            }).show();
        }
    }

    /**
     * Request code 1 must match the check in onRequestPermissionsResult.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
        // Runs after the back press has been handled, both when it only closed the drawer and when
        // it left the activity.
        showAdMobAd();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_drawer_main);

        adMobInterstitial = createAdMobInterstitial();

        // With ads off no AdMob request is made, so isLoaded() stays false and every showAdMobAd
        // call is skipped.
        if (AdConfig.showAds) {
            loadFacebookAd();
            // MobileAds is initialised before the first AdMob load request.
            MobileAds.initialize(getApplicationContext(), AdConfig.adMobAppId);
            loadAdMobAd();
        }

        requestStoragePermission();
        Bundle extras = getIntent().getExtras();
        fragmentPosition = extras == null ? 0 : extras.getInt("fmPos");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        showButton = (ImageView) findViewById(R.id.show);
        // The adapter must be set before tabLayout.setViewPager, because the tab strip is built
        // from the adapter's pages and titles.
        setupViewPager(viewPager);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        tabLayout.setViewPager(viewPager);
        showButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setVerticalScrollBarEnabled(false);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        ((ImageView) navigationView.getHeaderView(0).findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // The switch is the action view of the switch_item menu entry. Its state is set before the
        // listener is attached, so the initial setChecked does not write the preference back.
        SwitchCompat switchCompat = (SwitchCompat) navigationView.getMenu().findItem(R.id.switch_item).getActionView();
        if (Preferencemaster.isEnabled()) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferencemaster.setEnabled(isChecked);
            }
        });
        showNotificationAccessDialog();
        // Replaced on every onCreate, so the static handler always refers to the newest
        // MainActivity instance.
        chatOpenHandler = new ChatOpenHandler() {
            public void onChatOpened() {
                showAdMobAd();
            }
        };
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Asks again after a denial only while the system would still show the dialog, so a
        // refusal with "don't ask again" ends the asking. An empty result array, as from a
        // cancelled request, is ignored.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            requestStoragePermission();
        }
    }
    public void onResume() {
        super.onResume();
        // Values 0 to 3 select that tab, and any other value leaves the page as it is. Example:
        // launched without extras, fragmentPosition is 0. If the user swipes to Video (2), leaves
        // and comes back, onResume sets page 0 again.
        if (fragmentPosition== 0) {
            viewPager.setCurrentItem(fragmentPosition);
        } else if (fragmentPosition == 1) {
            viewPager.setCurrentItem(fragmentPosition);
        } else if (fragmentPosition == 2) {
            viewPager.setCurrentItem(fragmentPosition);
        } else if (fragmentPosition == 3) {
            viewPager.setCurrentItem(fragmentPosition);
        }
    }
}
