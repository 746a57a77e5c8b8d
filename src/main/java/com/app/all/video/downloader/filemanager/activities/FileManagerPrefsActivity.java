/*
 * Preferences screen whose headers come from R.xml.preference_headers; the single Header1 fragment
 * loads R.xml.preference_common.
 */
package com.app.all.video.downloader.filemanager.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.app.all.video.downloader.R;

import java.util.List;

public class FileManagerPrefsActivity extends PreferenceActivity {
    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.preference_headers,target);
    }

    /**
     * This fragment shows the preferences for the first header.
     */
    public static class Header1 extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preference_common);
        }
    }

    /**
     * Only Header1's class name is allowed as a fragment to embed, which matches what
     * FileManagerActivity passes in EXTRA_SHOW_FRAGMENT.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        if (Header1.class.getName().equals(fragmentName)){
            return true;
        }
        return false;
    }
}
