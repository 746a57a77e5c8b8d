/*
 * Browser variant for private browsing. isIncognito always reports true, and loading the home page
 * adds a loadPage(null, true) call after the base behavior. Leaving the browser clears the session
 * before finishing, while the other overrides defer to BrowseActivity.
 */
package com.app.all.video.downloader;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

/**
 * Browser activity running in incognito mode
 */

public class IncognitoModeActivity extends BrowseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public synchronized void loadHomePage(){
        super.loadHomePage();
        // Runs after the base home-page load, inside the same synchronized call.
        loadPage(null,true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_browse, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean isIncognito() {
        return true;
    }

    @Override
    public void openPage(String url, String title){
        super.openPage(url,title);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
   public void exitBrowser() {
        // The session is cleared before finish, so the clear runs while the activity is still
        // alive.
        clearSession();
        finish();
    }
}
