/*
 * A WebView browser screen. The address field and the starting intent both go through open(),
 * which turns text into an address or a search request and passes it to loadPage. Each finished
 * page comes back through the WebViewClient to openPage, which rewrites the address field and adds
 * the page to the BrowserPreferences history. The searchEngine field holds this screen's dialog
 * choice, and the stored preference is used while it is empty. The menu switches between the page
 * and a downloads list built by AppStartActivity, saves bookmarks and opens the engine dialog.
 * Back walks the page history before asking to leave.
 */
package com.app.all.video.downloader;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.all.video.downloader.helper.BrowserPreferences;
import com.app.all.video.downloader.helper.MyIntents;
import com.app.all.video.downloader.helper.util.Util;

import java.util.Arrays;

/**
 * The web browser. It opens the address in the MyIntents.URL extra, else the home page, and
 * searches typed words with the chosen search engine.
 */
public class BrowseActivity extends AppCompatActivity {
    static final String HOME_PAGE = "https://www.google.com/";

    BrowserPreferences preferences;
    /** The engine picked in the dialog: a name, or a custom search address. */
    String searchEngine = "";
    WebView webView;
    EditText addressView;
    ListView downloadsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);
        setSupportActionBar(findViewById(R.id.toolbar));
        preferences = new BrowserPreferences(this);
        webView = findViewById(R.id.web_view);
        addressView = findViewById(R.id.address);
        downloadsList = findViewById(R.id.downloads_list);

        // JavaScript is enabled for every page this WebView loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, including back navigation and reloads, so each
                // one adds a history entry.
                openPage(url, view.getTitle());
            }
        });
        addressView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                open(v.getText().toString().trim());
                return true;
            }
        });

        String address = getIntent().getStringExtra(MyIntents.URL);
        // With no extra, the home page loads. With one, the value goes through open() just like
        // typed text.
        if (address == null) loadHomePage();
        else open(address);
    }

    public synchronized void loadHomePage() {
        loadPage(HOME_PAGE, isIncognito());
    }

    /**
     * Loads url, or reloads the current page when url is null. A private load uses no cache and
     * accepts no cookies.
     */
    public void loadPage(String url, boolean privateLoad) {
        webView.getSettings().setCacheMode(privateLoad ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        // The cookie setting belongs to the app-wide CookieManager, so it also applies to any
        // other WebView in the process.
        CookieManager.getInstance().setAcceptCookie(!privateLoad);
        // A null url means reload. If the WebView has no page yet, nothing is loaded.
        if (url == null) url = webView.getUrl();
        if (url != null) webView.loadUrl(url);
    }

    /** Loads text that is an address; other text is searched with the chosen engine. */
    void open(String text) {
        if (!Util.isValidUrl(text) && Patterns.WEB_URL.matcher(text).matches()) text = "http://" + text;
        if (!Util.isValidUrl(text)) {
            // An empty field means nothing was picked on this screen, so the stored preference
            // applies.
            String engine = searchEngine.equals("") ? preferences.getSearchEngine() : searchEngine;
            // The search_engines and search_urls arrays must list engines in the same order,
            // because one index reads both.
            int position = Arrays.asList(getResources().getStringArray(R.array.search_engines)).indexOf(engine);
            // Position 0, or a miss of -1 (as when engine holds a custom address), uses engine
            // itself as the prefix. For "red car" with an engine found at position 2, the result
            // is search_urls[2] + "red%20car".
            String searchAddress = position > 0 ? getResources().getStringArray(R.array.search_urls)[position] : engine;
            text = searchAddress + Uri.encode(text);
        }
        loadPage(text, isIncognito());
    }

    /** Called when a page has loaded: shows its address and records it in the history. */
    public void openPage(String url, String title) {
        addressView.setText(url);
        if (!isIncognito()) preferences.addHistory(url, title);
    }

    public boolean isIncognito() {
        // Always false here, so loads keep cache and cookies and every finished page is recorded
        // in the history.
        return false;
    }

    /** Asks for a custom search address, used for the searches that follow. */
    public void setCustomSearchEngine() {
        final EditText input = new EditText(this);
        input.setHint(R.string.custom_search_hint);
        new AlertDialog.Builder(this).setTitle(R.string.custom_search_engine).setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The address is set both in the field and in preferences, so it applies
                        // now and after a restart. open() finds no engine name equal to it and
                        // uses it directly as the prefix.
                        searchEngine = input.getText().toString();
                        preferences.setCustomSearchEngine(searchEngine);
                    }
                }).show();
    }

    public void showDownloads() {
        // The adapter is rebuilt from JsonHelper on each call, so the list shows the downloads as
        // they stand when the item is picked.
        downloadsList.setAdapter(AppStartActivity.downloadsAdapter(this));
        downloadsList.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the list takes the whole area while the page is hidden.
        webView.setVisibility(View.GONE);
    }

    public void showBrowser() {
        downloadsList.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // IncognitoModeActivity has inflated the menu already when it calls this.
        if (menu.size() == 0) getMenuInflater().inflate(R.menu.menu_browse, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search_engine:
                // No item is preselected (-1). Each tap is applied at once by the choice listener,
                // and OK only fills in an empty choice.
                new AlertDialog.Builder(this).setTitle(R.string.search_engine)
                        .setSingleChoiceItems(R.array.search_engines, -1, new SearchEngineChoiceListener(this))
                        .setPositiveButton(R.string.ok, new SearchEngineConfirmListener(this)).show();
                return true;
            case R.id.action_bookmark:
                // Stores the page's address and title as they are at the moment of the tap.
                preferences.addBookmark(webView.getUrl(), webView.getTitle());
                return true;
            case R.id.action_downloads:
                showDownloads();
                return true;
            case R.id.action_browser:
                showBrowser();
                return true;
            case R.id.action_incognito:
                startActivity(new Intent(this, IncognitoModeActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Goes back in the page history; at its start, asks before leaving. */
    @Override
    public void onBackPressed() {
        // Back first undoes page navigation. The exit dialog appears only when the WebView has no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.exit_browser)
                .setNegativeButton(R.string.string_cancel, new ExitCancelListener())
                .setPositiveButton(R.string.ok, new ExitConfirmListener(this)).show();
    }

    public void onDialogConfirmed() {
        exitBrowser();
    }

    public void exitBrowser() {
        finish();
    }

    /** Clears the cookies, cache, form data and page history. */
    public void clearSession() {
        // Null means no callback is told when the removal ends. clearCache(true) also deletes the
        // cache files on disk.
        CookieManager.getInstance().removeAllCookies(null);
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
    }
}
