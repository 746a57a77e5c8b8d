/*
 * Tests of the start page's in-place lists and of the screens reached from its drawer. Bookmarks,
 * history and downloads are stored first, then the start page shows them as map-backed rows, and
 * tapping a row starts the browser or the player. It also checks the about text and that the
 * settings screen changes what CoreFileManager lists.
 */
package com.app.all.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.support.design.widget.NavigationView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.all.video.downloader.down.JsonHelper;
import com.app.all.video.downloader.filemanager.managers.CoreFileManager;
import com.app.all.video.downloader.helper.BrowserPreferences;
import com.app.all.video.downloader.helper.MyIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {
    /**
     * Each test gets a new start page, since JUnit makes a new instance for every test.
     */
    private final AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();

    private Intent drawer(int item) {
        ((NavigationView) start.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(start).getNextStartedActivity();
    }

    /** Checks the list shows two rows, taps the second and returns what it started. */
    private static Intent tapSecond(AppStartActivity activity, String title) {
        ListView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are maps, and their "title" key is the text that is checked.
        assertEquals(title, ((Map<?, ?>) list.getAdapter().getItem(1)).get("title"));
        list.performItemClick(null, 1, 1);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bookmarksAndHistoryOpenInTheBrowser() {
        BrowserPreferences preferences = new BrowserPreferences(start);
        preferences.addBookmark("http://a.test/", "A");
        preferences.addBookmark("http://b.test/", "B");
        preferences.addHistory("http://c.test/", "C");
        preferences.addHistory("http://d.test/", null);

        assertNull(drawer(R.id.bookmarks));
        Intent open = tapSecond(start, "B");
        assertEquals(BrowseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://b.test/", open.getStringExtra(MyIntents.URL));

        assertNull(drawer(R.id.history));
        assertEquals("http://d.test/", tapSecond(start, "http://d.test/").getStringExtra(MyIntents.URL));
    }

    @Test
    public void downloadsOpenInThePlayer() {
        // The arguments are id, url, two empty strings, type, path, status, downloaded and total;
        // the second item has 1 of 4 bytes, 25%.
        JsonHelper.saveDownload(1, "http://h/a.mp4", "", "", "video", "/d/a.mp4", "completed", 5, 5);
        JsonHelper.saveDownload(2, "http://h/b.mp4", "", "", "video", "/d/b.mp4", "downloading", 1, 4);
        // The downloads item's intent is used to build the downloads view of the start page.
        AppStartActivity downloads = Robolectric.buildActivity(AppStartActivity.class, drawer(R.id.download)).setup().get();
        Intent play = tapSecond(downloads, "b.mp4");
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("/d/b.mp4", play.getStringExtra(VideoPlayerActivity.extraMessageKey));
        // The row's "url" key holds the status and percent, and its title is the file name.
        assertEquals("downloading 25%", ((Map<?, ?>) ((ListView) downloads.findViewById(R.id.list)).getAdapter().getItem(1)).get("url"));
    }

    @Test
    public void emptyAddressOpensNothing() {
        // An address of only spaces starts nothing.
        BrowserTest.type(start, R.id.address, "  ");
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, drawer(R.id.info)).setup().get();
        android.view.ViewGroup content = about.findViewById(android.R.id.content);
        assertEquals("Video Downloader\nVersion 1.0", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void settingsChangeWhatTheFileListShows() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, drawer(R.id.settings)).setup().get();
        File folder = new File(settings.getFilesDir(), "f");
        new File(folder, ".hidden").mkdirs();
        // With the default setting the hidden folder is not listed; once the preference is
        // checked, CoreFileManager lists it.
        assertEquals(0, new CoreFileManager().list(settings, folder).length);
        ((CheckBoxPreference) settings.findPreference("show_hidden_files")).setChecked(true);
        assertEquals(1, new CoreFileManager().list(settings, folder).length);
    }
}
