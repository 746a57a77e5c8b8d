/*
 * String keys shared between screens. URL carries the address BrowseActivity opens, while
 * SHOW_BOOKMARKS and SHOW_HISTORY are boolean extras that pick AppStartActivity's list.
 */
package com.app.all.video.downloader.helper;

/** Intent extras and actions used between the screens and the download service. */
public class MyIntents {
    public static final String SHOW_BOOKMARKS = "show_bookmarks";
    public static final String SHOW_HISTORY = "show_history";
    public static final String OPEN_SETTINGS = "open_settings";
    public static final String URL = "url";
    public static final String NAME = "name";
    public static final String SERVICE_ACTION = "com.app.all.video.downloader.action.DOWNLOAD";
    public static final String TYPE = "type";
    public static final String FILE_TYPE = "file_type";
}
