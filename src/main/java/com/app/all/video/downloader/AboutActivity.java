/*
 * Builds a single TextView in code, with no layout resource. It shows the app name and, on a new
 * line, the version string filled from the installed package's versionName.
 */
package com.app.all.video.downloader;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/** Shows the app's name and version. */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.application_name);
        try {
            // Flags 0 read only this app's own package info. If the name is not found, the trace
            // is printed and the text keeps just the app name.
            text.append("\n" + getString(R.string.version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setContentView(text);
    }
}
