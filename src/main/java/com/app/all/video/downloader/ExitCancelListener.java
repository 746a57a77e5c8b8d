/*
 * Closes the exit dialog and leaves the browser open. Nothing else happens on cancel.
 */
package com.app.all.video.downloader;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Uses cancel() rather than dismiss(), so any cancel listener on the dialog also runs.
        dialog.cancel();
    }
}
