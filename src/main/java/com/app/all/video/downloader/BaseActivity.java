/*
 * Base activity for screens that share a navigation drawer, and it also starts the analytics and
 * ad SDKs. Each resume and pause switches Facebook app-event logging on and off, and onCreate
 * initializes the Facebook, StartApp and Answers SDKs. A subclass calls setupDrawer with its own
 * activity during its onCreate, after its layout is set. That call stores the activity later used
 * by rateApp and shareText, builds the toolbar and drawer toggle, routes menu taps and fills the
 * drawer header. onPostCreate and onConfigurationChanged use the toggle, so setupDrawer must have
 * run before either of them.
 */
package com.app.all.video.downloader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.all.video.downloader.filemanager.activities.FileManagerActivity;
import com.app.all.video.downloader.filemanager.activities.StartFileManagerActivity;
import com.app.all.video.downloader.helper.MyIntents;
import com.app.all.video.downloader.view.CustomTextView;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.LikeView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.PlusOneButton;
import com.startapp.android.publish.StartAppSDK;

import java.util.List;

/**
 * Implements the Google API connection-failure callback, whose handler below only logs the result.
 */
public class BaseActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    public DrawerLayout drawerLayout;
    Toolbar toolbar;
    NavigationView navigationView;
    private PlusOneButton plusOneButton;

    int requestCode = 999;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Activity handed to setupDrawer. Menu actions, rateApp and shareText start their intents from
     * it, so it stays null until setupDrawer runs.
     */
    Activity activity ;


    @Override
    public void onResume() {
        super.onResume();
        // The test is a strict greater-than, so API 14 itself is skipped and logging is active
        // from API 15. onPause uses the same test, so activate and deactivate stay paired.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) AppEventsLogger.activateApp(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) AppEventsLogger.deactivateApp(this);
    }

    /**
     * Runs before any subclass calls setupDrawer, so views looked up here come from whatever
     * content is already set. The +1 button is initialized only when it is found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // facebook
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) FacebookSdk.sdkInitialize(getApplicationContext());

        plusOneButton = findViewById(R.id.plus);
        String appMarketUrl = "https://market.android.com/details?id=" + App.instance.getPackageName();
        if (plusOneButton != null) plusOneButton.initialize(appMarketUrl, 9988);

        // Starts the StartApp ad SDK with ids from AppConfig and turns its return ads off.
        StartAppSDK.init(this, AppConfig.startAppDeveloperId, AppConfig.startAppAppId, true);
        StartAppSDK.enableReturnAds(false);

        // The content name is the runtime class, so each subclass reports itself: an
        // IncognitoModeActivity logs "IncognitoModeActivity" with type "Activity".
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(getClass().getSimpleName())
                .putContentType("Activity")
                .putContentId("1"));
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AppConfig.log("onConnectionFailed:" + connectionResult);
    }

    /**
     * Syncs the toggle icon with the drawer's restored open or closed state. drawerToggle is
     * assigned only in setupDrawer, so that method must already have run.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Forwards configuration changes to the toggle so it updates for the new configuration; this
     * also depends on setupDrawer having run.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    // Sets up the toolbar, the drawer toggle and the navigation menu
    public void setupDrawer(final Activity activity) {

        // Saved for the menu listener, rateApp and shareText, which start activities from it.
        this.activity=activity;
        drawerLayout = findViewById(R.id.base_drawer);
        toolbar = findViewById(R.id.toolbar);

        // Translucent status and navigation bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Passing the flag as its own mask sets only that bit and leaves the other window
            // flags unchanged.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        // toolbar
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));


        // create the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.string_open, R.string.string_cancel);
        // Registering the toggle as the drawer listener lets its icon follow the drawer as it
        // slides.
        drawerLayout.setDrawerListener(drawerToggle);

        if (toolbar != null) {
            // The built-in home/up button is hidden. The toolbar's navigation icon, provided by
            // the toggle, opens the drawer through the click listener below instead.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            });
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.application_name));

        // set up navigation view click events
        navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Flips the tapped item's checked state, so tapping the same item again unchecks
                // it.
                if (menuItem.isChecked()) menuItem.setChecked(false);
                else menuItem.setChecked(true);
                drawerLayout.closeDrawers();

                // Each destination either acts on the current activity when it is already the
                // right type, or starts AppStartActivity with an extra naming the view to show.
                // For example, Bookmarks tapped from a BrowseActivity starts AppStartActivity with
                // SHOW_BOOKMARKS set to true.
                switch (menuItem.getItemId()) {
                    case R.id.download: {
                        if (activity instanceof BrowseActivity) {
                            if (drawerLayout != null)
                                drawerLayout.closeDrawer(Gravity.START);
                            ((BrowseActivity) activity).showDownloads();
                        } else {
                            Intent intent = new Intent(activity, AppStartActivity.class);
                            // Uses the literal key "downloads" rather than a MyIntents constant,
                            // so the receiving side must read that exact key.
                            intent.putExtra("downloads", true);
                            activity.startActivity(intent);
                        }
                        break;
                    }
                    case R.id.bookmarks: {
                        if(activity instanceof AppStartActivity){
                            ((AppStartActivity)activity).showBookmarks();
                        }
                        else{
                            Intent intent = new Intent(activity, AppStartActivity.class);
                            intent.putExtra(MyIntents.SHOW_BOOKMARKS, true);
                            activity.startActivity(intent);
                        }
                        break;
                    }
                    case R.id.history: {
                        if(activity instanceof AppStartActivity){
                            ((AppStartActivity)activity).showHistory();
                        }
                        else{
                            Intent intent = new Intent(activity, AppStartActivity.class);
                            intent.putExtra(MyIntents.SHOW_HISTORY, true);
                            activity.startActivity(intent);
                        }
                        break;
                    }
                    case R.id.file_manager: {
                        if (activity instanceof StartFileManagerActivity) {
                        // Already in the file manager
                            if (drawerLayout != null)
                                drawerLayout.closeDrawer(Gravity.START);
                        } else {
                            Intent intent = new Intent(activity, FileManagerActivity.class);
                            activity.startActivity(intent);

                            // Finishes this activity after starting the file manager, which takes
                            // it off the back stack.
                            BaseActivity.this.finish();
                        }
                        break;
                    }
                    case R.id.browser:{
                        if (activity instanceof BrowseActivity) {
                            if (drawerLayout != null)
                                drawerLayout.closeDrawer(Gravity.START);
                            ((BrowseActivity) activity).showBrowser();
                        } else {
                            // No extra is added, so AppStartActivity opens with its default view.
                            Intent intent = new Intent(activity, AppStartActivity.class);
                            activity.startActivity(intent);
                        }

                        break;
                    }
                    case R.id.like:
                        // If no app handles the fb scheme, startActivity throws and the catch
                        // opens the page in a browser instead.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/YOUR_FACEBOOK_PAGE_ID"));
                            BaseActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            BaseActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExamplePage")));
                        }
                        break;
                    case R.id.rate:
                        rateApp();
                        break;

                    case R.id.share:
                        shareText(getResources().getString(R.string.invitation_message) + " " + "https://play.google.com/store/apps/details?id=" + App.instance.getPackageName());
                        break;

                    case R.id.tweet:
                        // Exceptions thrown while resolving or starting either intent are caught,
                        // and the item then ends without opening a screen.
                        try {
                            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
                            tweetIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.invitation_message) + " " + "https://play.google.com/store/apps/details?id=" + App.instance.getPackageName());
                            tweetIntent.setType("text/plain");

                            PackageManager packManager = getPackageManager();
                            // Lists the activities that accept a plain-text send. The loop targets
                            // the first one whose package starts with the Twitter app prefix by
                            // setting its class explicitly.
                            List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

                            boolean resolved = false;
                            for (ResolveInfo resolveInfo : resolvedInfoList) {
                                if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                                    tweetIntent.setClassName(
                                            resolveInfo.activityInfo.packageName,
                                            resolveInfo.activityInfo.name);
                                    resolved = true;
                                    break;
                                }
                            }
                            if (resolved) {
                                startActivity(tweetIntent);
                            } else {
                                // When the Twitter app is not found, opens the web tweet page
                                // through a view intent instead.
                                Intent i = new Intent();
                                i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.invitation_message) + " " + App.instance.getPackageName());
                                i.setAction(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://twitter.com/intent/tweet?text=message&via=ExamplePage"));
                                startActivity(i);
                            }
                        } catch (Exception e) {

                        }
                        break;
                    case R.id.feedback:
                        drawerLayout.closeDrawer(Gravity.START);
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type, shown through a chooser, offers mail apps; the
                        // subject is the app name.
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.application_name));
                        activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.application_name)));
                        break;
                    case R.id.info:
                        Intent intent = new Intent(activity, AboutActivity.class);
                        activity.startActivity(intent);
                        break;

                    case R.id.settings: {
                        Intent settingsIntent = new Intent(activity, SettingsActivity.class);
                        settingsIntent.putExtra(MyIntents.OPEN_SETTINGS, true);
                        activity.startActivity(settingsIntent);
                        break;
                    }
                    case R.id.add: {
                        Intent addIntent = new Intent(activity, NewAddActivity.class);
                        activity.startActivity(addIntent);
                        break;
                    }
                    case R.id.exit:
                        // Finishes only this activity, not the whole task.
                        BaseActivity.this.finish();
                        break;

                }
                // Returning true marks the item as handled and shows it as selected.
                return true;
            }
        });

        // set up navigation header view

        View headerView = navigationView.getHeaderView(0);
        // The header views are looked up in the navigation view's first header. Each one is
        // null-checked before use, so a header layout without a given view simply skips it.
        CustomTextView appName = headerView.findViewById(R.id.app);
        CustomTextView version = headerView.findViewById(R.id.ver);
        plusOneButton = headerView.findViewById(R.id.plus);
        String appMarketUrl = "https://market.android.com/details?id=" + App.instance.getPackageName();

        if (plusOneButton != null) plusOneButton.initialize(appMarketUrl, 9988);
        if (appName!=null)
        appName.setText(getResources().getString(R.string.application_name));
        // The Like button is configured under the same API test as the Facebook SDK setup and
        // points at a page.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            LikeView likeView = headerView.findViewById(R.id.like_view);
            if (likeView != null) likeView.setObjectIdAndType("https://www.facebook.com/ExamplePage", LikeView.ObjectType.PAGE);
        }

        PackageManager pm = getPackageManager();
        if (version != null) {
            try {
                // The version name is appended directly after the word, so versionName "1.2" shows
                // "Version1.2". A NameNotFoundException leaves the field as it was.
                version.setText("Version" + pm.getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First tries the store app's market scheme. If nothing handles it, ActivityNotFoundException
     * triggers a fallback to the web store page. Both intents start from the activity stored by
     * setupDrawer.
     */
    public void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName()));
            activity.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            activity.startActivity(rateIntent);
        }
    }

    /**
     * Wraps the text in a plain-text send intent shown through a chooser, using the localized
     * share string as both the subject and the chooser title.
     */
    public void shareText(String text) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, App.instance.getResources().getString(R.string.string_share));
        share.putExtra(Intent.EXTRA_TEXT,text);
        activity.startActivity(Intent.createChooser(share, activity.getResources().getString(R.string.string_share)));
    }

    /**
     * Opens the drawer for a view whose id is the home id; any other id is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                break;
        }
    }

}
