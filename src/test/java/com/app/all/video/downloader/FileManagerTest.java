/*
 * Tests of the file manager, run against a small folder tree in the app's files directory. open
 * builds that tree and reaches the screen through the drawer, pointing it at the folder with a
 * "path" extra. The tests then drive the list, the menu and the dialogs and read back the adapter
 * items. Folders appear in the list with a trailing slash, and hidden entries show only when the
 * setting allows them.
 */
package com.app.all.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.app.all.video.downloader.filemanager.activities.FileManagerActivity;
import com.app.all.video.downloader.filemanager.activities.FileManagerPrefsActivity;
import com.app.all.video.downloader.filemanager.activities.FileSearchActivity;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    /**
     * Root of the test tree; open creates the files under it again each time, and mkdirs and
     * createNewFile do nothing for entries that already exist.
     */
    private final File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "root");

    /** Opens the file manager from the drawer, at the test's folder. */
    private FileManagerActivity open() {
        // The tree holds a hidden folder, a video at the top and a text file inside a subfolder.
        new File(root, ".secret").mkdirs();
        touch(new File(root, "b.mp4"), new File(root, "a/inner.txt"));
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        ((NavigationView) start.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.file_manager, 0);
        Intent intent = shadowOf(start).getNextStartedActivity().putExtra("path", root.getPath());
        shadowOf(start.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
    }

    /**
     * The file list is the first child of the view with id base.
     */
    static ListView list(FileManagerActivity files) {
        return (ListView) ((ViewGroup) files.findViewById(R.id.base)).getChildAt(0);
    }

    private static List<Object> shown(ListView list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(list.getAdapter().getItem(i));
        return items;
    }

    @Test
    public void listsEntersGoesBackAndPlaysVideos() {
        FileManagerActivity files = open();
        assertEquals("[a/, b.mp4]", shown(list(files)).toString());
        // The banner stand-in fails, the native fallback has no ads: the banner stays.
        assertTrue(((ViewGroup) files.findViewById(R.id.ad)).getChildAt(0) instanceof AdView);

        // Row 1 is b.mp4; tapping it starts the video player with the file's full path.
        list(files).performItemClick(null, 1, 1);
        Intent play = shadowOf(files).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(root, "b.mp4").getPath(), play.getStringExtra(VideoPlayerActivity.extraMessageKey));

        // Row 0 enters folder a; tapping inner.txt there starts nothing.
        list(files).performItemClick(null, 0, 0);
        assertEquals("[inner.txt]", shown(list(files)).toString());
        list(files).performItemClick(null, 0, 0);
        assertEquals(null, shadowOf(files).getNextStartedActivity());
        // The first back goes up to the starting folder; back there finishes the screen.
        files.onBackPressed();
        assertEquals("[a/, b.mp4]", shown(list(files)).toString());
        assertFalse(files.isFinishing());
        files.onBackPressed();
        assertTrue(files.isFinishing());
    }

    /**
     * Opens the new-folder dialog, types the name into the first child of its custom view and
     * confirms.
     */
    private static void createFolder(FileManagerActivity files, String name) {
        shadowOf(files).clickMenuItem(R.id.newFolder);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText(name);
        BrowserTest.press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void createsFoldersAndRefusesAnEmptyName() {
        FileManagerActivity files = open();
        createFolder(files, "new");
        assertEquals("Folder created", ShadowToast.getTextOfLatestToast());
        assertEquals("[a/, b.mp4, new/]", shown(list(files)).toString());
        // An empty name and a name that already exists both fail with the same toast.
        createFolder(files, "");
        assertEquals("The folder could not be created", ShadowToast.getTextOfLatestToast());
        createFolder(files, "new");
        assertEquals("The folder could not be created", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Enter in the search field closes the dialog and starts FileSearchActivity; the result list
     * is the first child of that screen's content.
     */
    private static ListView search(FileManagerActivity files, String text) {
        shadowOf(files).clickMenuItem(R.id.searchView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.edt_tool_search);
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(files).getNextStartedActivity();
        ViewGroup content = Robolectric.buildActivity(FileSearchActivity.class, intent).setup().get().findViewById(android.R.id.content);
        return (ListView) content.getChildAt(0);
    }

    /**
     * Creates the parent folders first; an IOException becomes an AssertionError so the test
     * fails.
     */
    static void touch(File... files) {
        for (File file : files) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void searchFindsFilesByNameAndSaysWhenNothingIsFound() {
        File storage = Environment.getExternalStorageDirectory();
        // These files sit in external storage, outside the test tree, and are still found by the
        // search.
        touch(new File(storage, "Holiday.mp4"), new File(storage, "sub/old-holiday.txt"), new File(storage, "other.txt"));
        FileManagerActivity files = open();
        // The match ignores case: "HOLIDAY" finds Holiday.mp4 and sub/old-holiday.txt but not
        // other.txt, and the results are full paths.
        ListView found = search(files, "HOLIDAY");
        assertEquals("[" + new File(storage, "Holiday.mp4") + ", " + new File(storage, "sub/old-holiday.txt") + "]", shown(found).toString());
        found.performItemClick(null, 0, 0);
        assertEquals(new File(storage, "Holiday.mp4").getPath(),
                shadowOf((FileSearchActivity) found.getContext()).getNextStartedActivity().getStringExtra(VideoPlayerActivity.extraMessageKey));
        // An empty query returns no rows and shows a toast.
        assertEquals(0, search(files, "").getAdapter().getCount());
        assertEquals("No files found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingShowsHiddenFiles() {
        FileManagerActivity files = open();
        assertFalse(shown(list(files)).contains(".secret/"));
        shadowOf(files).clickMenuItem(R.id.action_settings);
        FileManagerPrefsActivity prefs = Robolectric.buildActivity(FileManagerPrefsActivity.class, shadowOf(files).getNextStartedActivity()).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) prefs.getFragmentManager().getFragments().get(0);
        ((CheckBoxPreference) fragment.findPreference("show_hidden_files")).setChecked(true);
        assertTrue(shown(list(open())).contains(".secret/"));
    }
}
