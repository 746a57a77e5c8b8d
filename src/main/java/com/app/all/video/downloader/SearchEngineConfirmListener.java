/*
 * Runs on OK in the engine dialog, after SearchEngineChoiceListener has already applied any taps.
 */
package com.app.all.video.downloader;

import android.content.DialogInterface;

class SearchEngineConfirmListener implements DialogInterface.OnClickListener {
    final BrowseActivity browseActivity;
    SearchEngineConfirmListener(BrowseActivity browseActivity) {
        this.browseActivity = browseActivity;
    }

    /**
     * A choice already made in the list is kept; only an empty value is filled from preferences.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // fall back to the stored search engine if none was picked
        if(browseActivity.searchEngine.equals("")) {
            // The preference gives either an engine name or a saved custom address, and open()
            // handles both forms.
            browseActivity.searchEngine = browseActivity.preferences.getSearchEngine();
        }
    }
}
