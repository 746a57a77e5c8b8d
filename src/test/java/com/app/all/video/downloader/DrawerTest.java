/*
 * Checks the navigation drawer: the header texts, the screen or intent each menu item starts, and
 * which items act in place instead of starting anything. The click helper runs the menu action and
 * returns the next activity started, or null when the item started none.
 */
package com.app.all.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.app.all.video.downloader.filemanager.activities.FileManagerActivity;
import com.app.all.video.downloader.helper.MyIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a freshly set-up start page.
     */
    private final AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();

    private static Intent click(BaseActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void headerShowsNameAndVersion() {
        NavigationView navigation = start.findViewById(R.id.navigationView);
        assertEquals("Video Downloader", ((TextView) navigation.getHeaderView(0).findViewById(R.id.app)).getText().toString());
        assertEquals("Version1.0", ((TextView) navigation.getHeaderView(0).findViewById(R.id.ver)).getText().toString());
    }

    @Test
    public void itemsStartTheirScreens() {
        // The downloads item restarts the start page with a "downloads" extra instead of opening a
        // new kind of screen.
        Intent downloads = click(start, R.id.download);
        assertEquals(AppStartActivity.class.getName(), target(downloads));
        assertTrue(downloads.getBooleanExtra("downloads", false));
        assertEquals(AppStartActivity.class.getName(), target(click(start, R.id.browser)));
        assertEquals(AboutActivity.class.getName(), target(click(start, R.id.info)));
        Intent settings = click(start, R.id.settings);
        assertEquals(SettingsActivity.class.getName(), target(settings));
        assertTrue(settings.getBooleanExtra(MyIntents.OPEN_SETTINGS, false));
        assertEquals(NewAddActivity.class.getName(), target(click(start, R.id.add)));
        assertEquals("fb://page/YOUR_FACEBOOK_PAGE_ID", click(start, R.id.like).getDataString());
        assertTrue(click(start, R.id.rate).getDataString().startsWith("market://details?id=com.app.all.video.downloader"));
        // Share and feedback start a chooser; EXTRA_INTENT holds the intent wrapped inside it.
        Intent share = click(start, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.app.all.video.downloader"));
        assertTrue(click(start, R.id.tweet).getDataString().startsWith("https://twitter.com/intent/tweet"));
        Intent mail = click(start, R.id.feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertFalse(start.isFinishing());
        // Exit starts nothing and finishes the start page.
        assertNull(click(start, R.id.exit));
        assertTrue(start.isFinishing());
    }

    @Test
    public void startPageShowsListsInPlaceAndOtherScreensAskForThem() {
        // On the start page, bookmarks and history start nothing and fill its own list instead.
        assertNull(click(start, R.id.bookmarks));
        assertNotNull(((android.widget.ListView) start.findViewById(R.id.list)).getAdapter());
        assertNull(click(start, R.id.history));

        // The permission is granted before the file manager is built.
        shadowOf(start.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        assertTrue(click(files, R.id.bookmarks).getBooleanExtra(MyIntents.SHOW_BOOKMARKS, false));
        assertTrue(click(files, R.id.history).getBooleanExtra(MyIntents.SHOW_HISTORY, false));
        // Already in the file manager: nothing starts and it stays open.
        assertNull(click(files, R.id.file_manager));
        assertFalse(files.isFinishing());
        // Opening the file manager from the start page also finishes the start page.
        assertEquals(FileManagerActivity.class.getName(), target(click(start, R.id.file_manager)));
        assertTrue(start.isFinishing());
    }
}
