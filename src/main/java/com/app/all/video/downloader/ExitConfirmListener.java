/*
 * Handles OK in the exit dialog. It closes the dialog, then tells its BrowseActivity, which
 * finishes that screen.
 */
package com.app.all.video.downloader;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final BrowseActivity browseActivity;
    ExitConfirmListener(BrowseActivity browseActivity) {
        this.browseActivity = browseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        // The dialog is cancelled first, so it is already closing when onDialogConfirmed runs.
        browseActivity.onDialogConfirmed();

    }
}
