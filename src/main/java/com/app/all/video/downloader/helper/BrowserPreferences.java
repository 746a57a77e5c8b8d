/*
 * Wraps the private "browser" SharedPreferences file. The search engine is stored as a dialog
 * position plus an optional custom address. Bookmarks and history are each stored as one JSON
 * array string of objects with url and title. The engine names are loaded once from the
 * search_engines array, so a stored position can be turned back into a name.
 */
package com.app.all.video.downloader.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.all.video.downloader.AppConfig;
import com.app.all.video.downloader.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The browser's search engine, bookmarks and history, kept in SharedPreferences. */
public class BrowserPreferences {
    private final SharedPreferences prefs;
    private final String[] engines;

    public BrowserPreferences(Context context) {
        prefs = context.getSharedPreferences("browser", Context.MODE_PRIVATE);
        engines = context.getResources().getStringArray(R.array.search_engines);
    }

    /** position: the search engine dialog's position, 0 for the custom address. */
    public void setSearchEngine(int position) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value in memory.
        prefs.edit().putInt("search_engine", position).apply();
    }

    /** The chosen engine's name (Google until one is chosen), or the custom search address. */
    public String getSearchEngine() {
        // An unset value defaults to position 1, the first entry after the custom one at 0.
        int position = prefs.getInt("search_engine", 1);
        // Position 0 yields the saved custom address, or an empty string if none was saved.
        return position == 0 ? prefs.getString("custom_search_engine", "") : engines[position];
    }

    public void setCustomSearchEngine(String address) {
        prefs.edit().putString("custom_search_engine", address).apply();
    }

    public List<Map<String, String>> getBookmarks() {
        return getPages("bookmarks");
    }

    public void addBookmark(String url, String title) {
        addPage("bookmarks", url, title);
    }

    public List<Map<String, String>> getHistory() {
        return getPages("history");
    }

    public void addHistory(String url, String title) {
        addPage("history", url, title);
    }

    /** Each page as a map with "url" and "title". */
    private List<Map<String, String>> getPages(String key) {
        List<Map<String, String>> pages = new ArrayList<>();
        try {
            // A missing key reads as "[]", which gives an empty list.
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                Map<String, String> page = new HashMap<>();
                page.put("url", array.getJSONObject(i).getString("url"));
                page.put("title", array.getJSONObject(i).getString("title"));
                pages.add(page);
            }
        } catch (JSONException e) {
            // On a JSON error, the pages read before it are still returned.
            AppConfig.log(key, e.getMessage() + "");
        }
        return pages;
    }

    private void addPage(String key, String url, String title) {
        try {
            // The whole array is read, appended to and written back. Adding the same page twice
            // stores it twice.
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            array.put(new JSONObject().put("url", url).put("title", title == null ? url : title));
            prefs.edit().putString(key, array.toString()).apply();
        } catch (JSONException e) {
            AppConfig.log(key, e.getMessage() + "");
        }
    }
}
