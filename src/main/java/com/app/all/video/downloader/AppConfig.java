/*
 * Holds app-wide constants and a logging helper that writes debug-level lines.
 */
package com.app.all.video.downloader;

import android.util.Log;

public class AppConfig {
    // Placeholder ad ids: the ad stand-ins in stubs/ serve no ads.
    public static final String startAppDeveloperId = "000000000";
    public static final String startAppAppId = "000000000";
    public static final String fbBannerPlacementId = "000000000000000_000000000000000";

    public static void log(String message) {
        // Every single-argument call shares this one tag, so filtering the log by it shows them
        // all together.
        log("VideoDownloader", message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
