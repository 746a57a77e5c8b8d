/*
 * Owns the CoreFileManager used by the file manager and relays back and refresh calls to the
 * registered fragment. The fragment must be set first, as FileManagerFragment.newInstance does.
 */
package com.app.all.video.downloader.filemanager.managers;

import com.app.all.video.downloader.filemanager.fragments.FileManagerFragment;

import java.io.File;

/** Joins the file manager's screen to its list: holds the folder stack and hands changes on. */
public class FileBroadCastManager {
    private final CoreFileManager coreFileManager = new CoreFileManager();
    private FileManagerFragment fragment;

    public CoreFileManager getCoreFileManager() {
        return coreFileManager;
    }

    public void setFragment(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    public void navigateBack() {
        fragment.navigateBack();
    }

    public void refreshDirectory(File directory) {
        fragment.showDirectory(directory);
    }
}
