/*
 * Start screen that sends a typed address, or a tapped bookmark or history row, to BrowseActivity,
 * and a tapped download row to VideoPlayerActivity. showRequested picks the list's contents from
 * the intent's extras, both on creation and when a new intent reaches the running screen. Bookmark
 * and history rows come from BrowserPreferences. Download rows are built from JsonHelper's items
 * and carry an extra "path" key, which the click listener uses to tell the two kinds of row apart.
 */
package com.app.all.video.downloader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.all.video.downloader.down.DownloadItem;
import com.app.all.video.downloader.down.JsonHelper;
import com.app.all.video.downloader.helper.BrowserPreferences;
import com.app.all.video.downloader.helper.MyIntents;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start page: an address field that opens the browser, and a list of the bookmarks, the
 * history or the downloads, as the starting intent asks.
 */
public class AppStartActivity extends BaseActivity {
    ListView list;
    BrowserPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        setupDrawer(this);
        preferences = new BrowserPreferences(this);
        list = findViewById(R.id.list);

        EditText addressView = findViewById(R.id.address);
        addressView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String address = v.getText().toString().trim();
                // Blank input is ignored. True is returned either way, so the editor action always
                // counts as handled.
                if (!address.isEmpty()) openInBrowser(address);
                return true;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<?, ?> row = (Map<?, ?>) parent.getItemAtPosition(position);
                // Only download rows have a "path" key. Bookmark and history rows open their "url"
                // in the browser.
                if (row.containsKey("path")) {
                    startActivity(new Intent(AppStartActivity.this, VideoPlayerActivity.class)
                            .putExtra(VideoPlayerActivity.extraMessageKey, (String) row.get("path")));
                } else {
                    openInBrowser((String) row.get("url"));
                }
            }
        });
        // When none of the extras is set, the list gets no adapter and shows nothing.
        showRequested(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showRequested(intent);
    }

    private void showRequested(Intent intent) {
        // The checks run in order, so an intent with several flags shows only the first:
        // bookmarks, then history, then downloads. The downloads flag is read under the literal
        // key "downloads", not a MyIntents constant.
        if (intent.getBooleanExtra(MyIntents.SHOW_BOOKMARKS, false)) showBookmarks();
        else if (intent.getBooleanExtra(MyIntents.SHOW_HISTORY, false)) showHistory();
        else if (intent.getBooleanExtra("downloads", false)) list.setAdapter(downloadsAdapter(this));
    }

    private void openInBrowser(String address) {
        startActivity(new Intent(this, BrowseActivity.class).putExtra(MyIntents.URL, address));
    }

    public void showBookmarks() {
        list.setAdapter(adapter(this, preferences.getBookmarks()));
    }

    public void showHistory() {
        list.setAdapter(adapter(this, preferences.getHistory()));
    }

    /** Each download's file name over its status and progress. */
    static SimpleAdapter downloadsAdapter(Context context) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (DownloadItem item : JsonHelper.getDownloadItems()) {
            Map<String, String> row = new HashMap<>();
            row.put("title", new File(item.getPath()).getName());
            // Status and progress go under "url" only so they land in the second text line. For
            // status "s" and progress 40, that line reads "s 40%".
            row.put("url", item.getStatus() + " " + item.getProgress() + "%");
            row.put("path", item.getPath());
            rows.add(row);
        }
        return adapter(context, rows);
    }

    private static SimpleAdapter adapter(Context context, List<Map<String, String>> rows) {
        // Every row must hold both keys: "title" fills text1 and "url" fills text2 of the two-line
        // layout.
        return new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "url"}, new int[]{android.R.id.text1, android.R.id.text2});
    }
}
