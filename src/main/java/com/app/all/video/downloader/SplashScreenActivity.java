/*
 * Launch screen that starts AppStartActivity immediately and finishes itself, so it never stays on
 * the back stack.
 */
package com.app.all.video.downloader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {
    String sClassName = SplashScreenActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Launching AppStartActivity
        Intent i = new Intent(this, AppStartActivity.class);
        startActivity(i);
        //Finish this Activity
        finish();
    }

    /**
     * The empty body ignores back presses while this screen is shown.
     */
    @Override
    //Disabling back button
    public void onBackPressed() {
    }
}
