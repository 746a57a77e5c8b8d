package com.app.all.video.downloader;

import android.content.DialogInterface;

class BrowseActivity$8 implements DialogInterface.OnClickListener {
    final BrowseActivity browseActivity;
    BrowseActivity$8(BrowseActivity browseActivity) {
        this.browseActivity = browseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        // The dialog is cancelled first, so it is already closing when onDialogConfirmed runs.
        browseActivity.onDialogConfirmed();

    }
}
