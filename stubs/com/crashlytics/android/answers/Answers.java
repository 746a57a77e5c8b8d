// Stand-in for Crashlytics Answers (analytics), which no registry here serves: logs events locally.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    /**
     * Returns one instance with no setup, whereas the real Answers kit is only available after
     * Fabric is initialized.
     */
    public static Answers getInstance() {
        return instance;
    }

    public void logContentView(ContentViewEvent event) {
        Log.d("Answers", "content view " + event);
    }
}
