package com.app.all.video.downloader.filemanager.activities;

/** The file manager's screen, FileManagerActivity, which the drawer knows by this name. */
public interface StartFileManagerActivity {
}
