/*
 * Applies each tap in the search engine dialog to its BrowseActivity at once. The position is
 * saved to BrowserPreferences and a fixed engine name is put into the screen's searchEngine field.
 * Position 0 opens the custom address dialog instead.
 */
package com.app.all.video.downloader;

import android.content.DialogInterface;

// Stores the search engine the user picked in the dialog

class SearchEngineChoiceListener implements DialogInterface.OnClickListener{
    final BrowseActivity browseActivity;
    SearchEngineChoiceListener(BrowseActivity browseActivity) {
        this.browseActivity = browseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the clicked item's position, so the case numbers must follow the dialog's item
        // order. It is stored even for values the switch ignores.
        browseActivity.preferences.setSearchEngine(which);

        // The names below must match entries of the search_engines array exactly, because
        // BrowseActivity.open finds an engine's search address with indexOf. A name that is not
        // found would be used itself as the address prefix.
        switch (which) {
            case 0:
                // Position 0 is handled by setCustomSearchEngine instead of a fixed name.
                browseActivity.setCustomSearchEngine();
                // The field is not changed here. It changes only when OK is pressed in the custom
                // address dialog.
                break;
            case 1:
                browseActivity.searchEngine = "Google";
                break;
            case 2:
                browseActivity.searchEngine = "Bing";
                break;
            case 3:
                browseActivity.searchEngine = "Yahoo";
                break;
            case 4:
                browseActivity.searchEngine = "Dailymotion";
                break;
            case 5:
                browseActivity.searchEngine = "Vimeo";
                break;
            case 6:
                browseActivity.searchEngine = "Sogou";
                break;
            case 7:
                browseActivity.searchEngine = "Baidu";
                break;
            case 8:
                browseActivity.searchEngine = "Metacafe";
                break;
            case 9:
                browseActivity.searchEngine = "Pandora";
                break;
            case 10:
                browseActivity.searchEngine = "FC2";
                break;
            case 11:
                browseActivity.searchEngine = "SoundCloud";
                break;
            case 12:
                browseActivity.searchEngine = "NicoNico";
                break;
            case 13:
                browseActivity.searchEngine = "Yandex";
                break;
            // Positions past 13 leave the field as it was.
            default:
                break;
        }
    }
}
