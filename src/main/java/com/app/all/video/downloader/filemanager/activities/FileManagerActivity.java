/*
 * Screen that hosts the file-manager fragment inside a navigation drawer and shares one
 * FileBroadCastManager with it for navigation, refreshes and back handling. It asks for storage
 * write permission and opens the fragment at the "path" intent extra, or at "/" if there is none.
 * It shows a banner ad at the bottom, switches to a single StartApp native ad when the banner
 * fails, and goes back to a new banner when that fails too. Menu items open a search dialog that
 * passes the query to FileSearchActivity, a create-folder dialog, or the preferences screen.
 */
package com.app.all.video.downloader.filemanager.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.all.video.downloader.AppConfig;
import com.app.all.video.downloader.BaseActivity;
import com.app.all.video.downloader.R;
import com.app.all.video.downloader.filemanager.fragments.FileManagerFragment;
import com.app.all.video.downloader.filemanager.managers.CoreFileManager;
import com.app.all.video.downloader.filemanager.managers.FileBroadCastManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.io.File;
import java.util.ArrayList;

public class FileManagerActivity extends BaseActivity implements AdListener, StartFileManagerActivity {

    /**
     * Created in onCreate and handed to the fragment; back handling and folder creation later
     * reach the current directory stack through it.
     */
    public FileBroadCastManager broadCastManager;
    FragmentManager fragmentManager;

    final String fragmentTag = "displayFragment";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_file_manager);
        //inflate main layout containing a fragment


        requestStoragePermission();
        // Must run before the fragment lookup below, because it assigns fragmentManager.
        initFragmentManager();

        String startPath = "/";

        if (getIntent().hasExtra("path")) {
            startPath = getIntent().getStringExtra("path");
        }

        broadCastManager = new FileBroadCastManager();

        // After a configuration change the fragment manager restores the fragment itself, so a
        // fragment is added only when none is in R.id.base; otherwise a second copy would be
        // stacked on top.
        if (fragmentManager.findFragmentById(R.id.base) == null) {
            FileManagerFragment fragment = FileManagerFragment.newInstance(broadCastManager, startPath);
            fragmentManager.beginTransaction().add(R.id.base, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
        }


        LinearLayout adContainer = findViewById(R.id.ad);

        // The activity is the banner's listener, so a banner failure lands in onError and starts
        // the native-ad fallback.
        adView = new AdView(this, AppConfig.fbBannerPlacementId, AdSize.BANNER_320_50);
        if(adContainer != null){
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
        adView.setAdListener(this);
        adView.loadAd();
    }

    /**
     * Shared by onCreate, the fallback in onError and onDestroy. The fallback may replace it, so
     * onDestroy always destroys the banner that is current at that time.
     */
    AdView adView;

    @Override
    protected void onDestroy() {
        if(adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Kept as a field so the load callback can read the loaded ads from the same instance that
     * requested them.
     */
    private StartAppNativeAd startAppNativeAd;
    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Runs when the banner fails. It logs the error message when there is one and requests one
     * native ad to show in the same container instead.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        if(adError != null && adError.getErrorMessage() != null){
            AppConfig.log("error inloadign fb native " + adError.getErrorMessage());
        }

        startAppNativeAd = new StartAppNativeAd(this);

        // Images are not fetched by the ad library; only the first ad's image URL is loaded below
        // through the shared ImageLoader.
        NativeAdPreferences preferences = new NativeAdPreferences()
                .setAdsNumber(1)    // Load single native ad
                .setAutoBitmapDownload(false)   // Don't retrieve ad's images automatically
                .setPrimaryImageSize(1);

        startAppNativeAd.loadAd(preferences, new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.Ad ad) {
                // Called when ad is received successfully.
                final ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
                for (NativeAdDetails nativeAd : ads){
                    AppConfig.log("loaded startapp native ads ", nativeAd.toString());
                }
                int count = ads.size();

                // Only the first ad is shown, and nothing changes when the list is empty, so the
                // container keeps whatever it already holds.
                if(count > 0){
                    RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(FileManagerActivity.this).inflate(R.layout.startapp_native,null);

                    ImageView imageView = adLayout.findViewById(R.id.icon);
                    TextView txtTitle = adLayout.findViewById(R.id.dialog_title);
                    TextView txtDesc = adLayout.findViewById(R.id.desc);
                    RatingBar ratingBar = adLayout.findViewById(R.id.ratingBar);

                    ImageLoader imageLoader = ImageLoader.getInstance();

                    final String imgUrl = ads.get(0).getImageUrl();
                    imageLoader.displayImage(imgUrl, imageView);

                    txtTitle.setText(ads.get(0).getTitle());
                    txtDesc.setText(ads.get(0).getDescription());
                    txtDesc.setSelected(true);
                    txtTitle.setSelected(true);
                    txtDesc.requestFocus();
                    txtTitle.requestFocus();
                    ratingBar.setRating(ads.get(0).getRating());

                    // The impression is reported once the views are filled, and each tap on the
                    // layout reports a click for the same first ad.
                    ads.get(0).sendImpression(FileManagerActivity.this);

                    adLayout.setClickable(true);
                    adLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ads.get(0).sendClick(FileManagerActivity.this);
                        }
                    });

                    // The inflated native layout replaces the banner view in the container.
                    LinearLayout adContainer = findViewById(R.id.ad);

                    adContainer.removeAllViews();
                    adContainer.addView(adLayout);
                }
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.Ad ad) {
                // Called when an error occurred.
                AppConfig.log("App", "Error while loading Ad");
                LinearLayout adContainer = findViewById(R.id.ad);

                // If the native ad also fails, the old banner is destroyed and a fresh one is
                // requested with this activity as listener. Another banner error then starts the
                // fallback cycle again.
                adView.destroy();
                adView = new AdView(FileManagerActivity.this, AppConfig.fbBannerPlacementId, AdSize.BANNER_320_50);

                if(adContainer != null){
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
                adView.setAdListener(FileManagerActivity.this);
                adView.loadAd();
            }
        });
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    /**
     * Opens a full-screen search dialog at the bottom of the screen. It cannot be cancelled, so
     * only the back icon, the mic icon or Enter closes it.
     */
    public void showSearchDialog() {

        final View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout parent = view.findViewById(R.id.parent_toolbar_search);
        ImageView ivBack = view.findViewById(R.id.img_tool_back);
        final EditText etSearch = view.findViewById(R.id.edt_tool_search);
        ImageView ivMic = view.findViewById(R.id.img_tool_mic);

        etSearch.setHint(getResources().getString(R.string.search));

        final Dialog dialog = new Dialog(this, R.style.MaterialSearch);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // The soft input mode is set after show(), so the keyboard appears as soon as the window
        // is visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // All three watcher callbacks are empty, so typing has no effect until Enter is pressed.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // Enter hides the keyboard, closes the dialog and opens FileSearchActivity
                    // with the typed text in the "search" extra. Returning true consumes the key
                    // so the EditText does not insert a line break.
                    case KeyEvent.KEYCODE_ENTER:
                        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                        dialog.dismiss();
                        startActivity(new Intent(FileManagerActivity.this,FileSearchActivity.class).putExtra("search", etSearch.getText().toString()));
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ivMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mic icon clears the query and closes the dialog without starting a search.
                etSearch.setText("");
                dialog.dismiss();
            }
        });
    }


    private void initFragmentManager() {

        fragmentManager = getSupportFragmentManager();
        setupDrawer(this);

    }

    /**
     * Asks for write access only when it is not yet granted, using request code 100. If the system
     * says a rationale should be shown, the request waits until the user taps OK in an explanation
     * dialog, and Cancel leaves the permission unrequested.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showAlertDialog(getString(R.string.error_request_permission),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(FileManagerActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        100);
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
            }
        }
    }

    private void showAlertDialog(String message,
                                 DialogInterface.OnClickListener okListener) {
        // The negative button has no listener, so Cancel only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.string_cancel), null)
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {
        // A stack size of 1 means the starting directory is showing, so back closes the screen;
        // otherwise the broadcast manager moves up one directory.
        if (broadCastManager.getCoreFileManager().getStackSize() == 1)
            finish();
        else
            broadCastManager.navigateBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.searchView) {
            showSearchDialog();
            return true;
        } else if (item.getItemId() == R.id.newFolder) {
            showCreateFolderDialog();
            return true;
        }else if (item.getItemId() == R.id.action_settings) {
            // Opens the preferences screen directly on Header1 with no header list;
            // FileManagerPrefsActivity accepts only that fragment name.
            Intent intent = new Intent(this, FileManagerPrefsActivity.class);
            // Pass the fragment to be opened inside the extra parameters
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                    FileManagerPrefsActivity.Header1.class.getName()
            );
            // ...and tell that we don't need the list of headers
            intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);

            startActivity(intent);

        }
        // The search and new-folder items return true here; the settings item and any other item
        // fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void showCreateFolderDialog() {
        // The target directory is captured when the dialog opens, so the folder is created there
        // even if navigation happens while the dialog is showing.
        final CoreFileManager coreManager = broadCastManager.getCoreFileManager();
        final File curDir = coreManager.getCurrentDirectory();

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final EditText folderEditText = new EditText(this);

        builder.setMessage(getString(R.string.prompt_create_folder))
                .setView(folderEditText)
                .setPositiveButton(getString(R.string.string_create),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // On success a toast confirms it and the current directory is
                                // refreshed so the new folder appears; a false result from
                                // createFolder only shows an error toast.
                                if (coreManager.createFolder(curDir, folderEditText.getText().toString())) {
                                    Toast.makeText(FileManagerActivity.this, getString(R.string.success_create_folder), Toast.LENGTH_SHORT).show();
                                    broadCastManager.refreshDirectory(coreManager.getCurrentDirectory());
                                } else
                                    Toast.makeText(FileManagerActivity.this, getString(R.string.error_create_folder), Toast.LENGTH_SHORT).show();
                            }
                        })
                .setNegativeButton(getString(R.string.string_cancel), null)
                .create()
                .show();
    }

}
