/*
 * Shows the preference_common screen. PreferenceActivity saves its values to the default shared
 * preferences, which is where CoreFileManager.list reads its hidden-files setting.
 */
package com.app.all.video.downloader;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The app's settings: the common preferences that the file manager reads. */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_common);
    }
}
