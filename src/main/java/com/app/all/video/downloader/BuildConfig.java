package com.app.all.video.downloader;

public final class BuildConfig {
}
