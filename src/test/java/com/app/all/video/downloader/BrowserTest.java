/*
 * Robolectric tests that drive the browser screens through the UI: they type into the address
 * field, pick menu items and press dialog buttons. Each test then checks the URL that the WebView
 * shadow last loaded, or what BrowserPreferences stored. The type, press and dialog helpers are
 * static and package-visible because the other test classes reuse them. Each helper idles the main
 * looper before it returns, so work posted to it has run before the next assertion.
 */
package com.app.all.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.app.all.video.downloader.helper.BrowserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Sets the text and fires the IME GO action, the same path the keyboard's Go key takes.
     */
    static void type(android.app.Activity activity, int field, String text) {
        EditText view = activity.findViewById(field);
        view.setText(text);
        view.onEditorAction(EditorInfo.IME_ACTION_GO);
        ShadowLooper.idleMainLooper();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the newest dialog shown; the cast assumes it is the support AlertDialog.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Types on the start page, takes the intent that the start page would launch, retargets it to
     * the given class and builds that activity.
     */
    private static BrowseActivity openFromStartPage(Class<? extends BrowseActivity> type, String text) {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        type(start, R.id.address, text);
        Intent intent = shadowOf(start).getNextStartedActivity().setClass(start, type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads the last URL loaded by the browser's WebView from its shadow.
     */
    private static String loaded(BrowseActivity browser) {
        return shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /**
     * Position is the row in the engine list; the choice takes effect only after the positive
     * button is pressed.
     */
    private static void chooseEngine(BrowseActivity browser, int position) {
        shadowOf(browser).clickMenuItem(R.id.action_search_engine);
        AlertDialog engines = dialog();
        engines.getListView().performItemClick(null, position, position);
        press(engines, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void opensAnAddressAndSearchesWithTheChosenEngines() {
        BrowseActivity browser = openFromStartPage(BrowseActivity.class, "example.com");
        assertEquals("http://example.com", loaded(browser));

        type(browser, R.id.address, "funny cats");
        // Text with a space is treated as a search with the default engine, and the space is sent
        // as %20.
        assertEquals("https://www.google.com/search?q=funny%20cats", loaded(browser));
        // Row 2 gives Bing and row 13 gives Yandex, and the last choice is saved as the engine
        // name in BrowserPreferences.
        chooseEngine(browser, 2);
        type(browser, R.id.address, "cats");
        assertEquals("https://www.bing.com/search?q=cats", loaded(browser));
        chooseEngine(browser, 13);
        type(browser, R.id.address, "dogs");
        assertEquals("https://yandex.com/search/?text=dogs", loaded(browser));
        assertEquals("Yandex", new BrowserPreferences(browser).getSearchEngine());
    }

    @Test
    public void customSearchEngine() {
        BrowseActivity browser = Robolectric.buildActivity(BrowseActivity.class).setup().get();
        shadowOf(browser).clickMenuItem(R.id.action_search_engine);
        AlertDialog engines = dialog();
        // Row 0 opens a second dialog; the first child of its custom view is the field for the
        // engine's prefix URL.
        engines.getListView().performItemClick(null, 0, 0);
        AlertDialog custom = dialog();
        EditText address = (EditText) ((android.view.ViewGroup) custom.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        address.setText("https://find.test/?q=");
        // The inner dialog is confirmed before the engine list; the query is then appended to the
        // entered prefix.
        press(custom, DialogInterface.BUTTON_POSITIVE);
        press(engines, DialogInterface.BUTTON_POSITIVE);
        type(browser, R.id.address, "birds");
        assertEquals("https://find.test/?q=birds", loaded(browser));
    }

    @Test
    public void bookmarksAndHistoryButNoHistoryWhenIncognito() {
        BrowseActivity browser = Robolectric.buildActivity(BrowseActivity.class).setup().get();
        WebView webView = browser.findViewById(R.id.web_view);
        // Simulates a finished page load before typing, and the typed page is then recorded in
        // history.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        type(browser, R.id.address, "http://example.com/a");
        shadowOf(browser).clickMenuItem(R.id.action_bookmark);
        BrowserPreferences preferences = new BrowserPreferences(browser);
        assertEquals("http://example.com/a", preferences.getBookmarks().get(0).get("url"));
        assertEquals("http://example.com/a", preferences.getHistory().get(0).get("url"));

        // The incognito item starts a separate activity through an intent, which is built here as
        // IncognitoModeActivity.
        shadowOf(browser).clickMenuItem(R.id.action_incognito);
        Intent intent = shadowOf(browser).getNextStartedActivity();
        BrowseActivity incognito = Robolectric.buildActivity(IncognitoModeActivity.class, intent).setup().get();
        assertEquals(BrowseActivity.HOME_PAGE, loaded(incognito));
        shadowOf((WebView) incognito.findViewById(R.id.web_view)).performSuccessfulPageLoadClientCallbacks();
        type(incognito, R.id.address, "http://example.com/secret");
        // History still holds one entry, so the page visited in incognito was not recorded.
        assertEquals(1, preferences.getHistory().size());
        ShadowLooper.idleMainLooper();
        assertEquals(5, ((Toolbar) incognito.findViewById(R.id.toolbar)).getMenu().size());
    }

    @Test
    public void backAtTheFirstPageAsksBeforeLeaving() {
        BrowseActivity browser = Robolectric.buildActivity(BrowseActivity.class).setup().get();
        // Back on the first page shows a dialog: the negative button keeps the screen, the
        // positive button finishes it.
        browser.onBackPressed();
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void leavingIncognitoClearsTheSession() {
        BrowseActivity incognito = Robolectric.buildActivity(IncognitoModeActivity.class).setup().get();
        CookieManager.getInstance().setCookie("http://example.com", "id=1");
        // Confirming the leave dialog in incognito removes cookies and clears the WebView's cache
        // and history before finishing.
        incognito.onBackPressed();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(CookieManager.getInstance().getCookie("http://example.com"));
        WebView webView = incognito.findViewById(R.id.web_view);
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
        assertTrue(incognito.isFinishing());
    }
}
