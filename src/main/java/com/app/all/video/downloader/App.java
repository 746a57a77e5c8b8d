/*
 * Runs once per process, before any activity starts. It publishes itself as a static instance,
 * fixes where the downloads list file lives and initialises the image loader with default
 * settings.
 */
package com.app.all.video.downloader;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class App extends Application {
    public static App instance;
    /** The downloads list that JsonHelper keeps. */
    public static File downloadsFile;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The file sits in the app's private files directory, so it needs no storage permission.
        downloadsFile = new File(getFilesDir(), "downloads.json");
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
