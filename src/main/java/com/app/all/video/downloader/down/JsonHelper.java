/*
 * Keeps a map of download records, keyed by the string form of each record's _id, in the JSON file
 * App.downloadsFile. Every write method reads the whole file through readDownloadsJson, changes
 * one entry and rewrites the whole file as JSON indented by 4 spaces. getDownloadItems turns all
 * records into DownloadItem objects with a computed progress percentage. Parse and write errors
 * are caught inside each method, so callers never see an exception.
 */
package com.app.all.video.downloader.down;

import com.app.all.video.downloader.App;
import com.app.all.video.downloader.AppConfig;
import com.app.all.video.downloader.helper.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    static String TAG = "JsonHelper";

    /**
     * Copies the known fields out of download into a new record, stamps it with the current time
     * and stores it under its _id, replacing any record with the same id. A missing field makes a
     * getter throw a JSONException, which skips the put; the unchanged map is then rewritten.
     */
    public static void saveDownloadObject(JSONObject download){
        String content = readDownloadsJson();
        JSONObject dwJsonObject = new JSONObject();
        JSONObject downloads = null;
        try {
            downloads = new JSONObject(content);

            dwJsonObject.put("_id", download.getLong("_id"));
            dwJsonObject.put("data_download_url", download.getString("data_download_url"));
            dwJsonObject.put("dash", download.getString("dash"));
            dwJsonObject.put(".json", download.getString(".json"));
            dwJsonObject.put("data_type", download.getString("data_type"));
            dwJsonObject.put("data_path", download.getString("data_path"));
            dwJsonObject.put("data_status", download.getString("data_status"));
            dwJsonObject.put("data_downloaded", download.getLong("data_downloaded"));
            dwJsonObject.put("data_total", download.getLong("data_total"));
            dwJsonObject.put("data_timestamp", System.currentTimeMillis());

            downloads.put(String.valueOf(download.getLong("_id")), dwJsonObject);
        }catch (JSONException e){
        }

        // If the file content failed to parse, downloads is still null here, and the
        // NullPointerException from toString is caught, so the file is left as it was.
        try{
            String jsonFormattedString = downloads.toString(4);
            Util.writeFile(App.downloadsFile, jsonFormattedString);
        } catch (JSONException | NullPointerException e){
        }
    }

    /**
     * Same record layout as saveDownloadObject, with the fields passed as arguments. dashJson is stored
     * under the ".json" key.
     */
    public static void saveDownload(long _id, String data_download_url, String dash, String dashJson, String data_type, String data_path, String data_status, long data_downloaded, long data_total){
        // Reads the current file first, so all other records are kept and only the entry for _id
        // is added or replaced.
        String content = readDownloadsJson();
        JSONObject dwJsonObject = new JSONObject();
        JSONObject downloads = null;
        try {
            downloads = new JSONObject(content);

            dwJsonObject.put("_id", _id);
            dwJsonObject.put("data_download_url", data_download_url);
            dwJsonObject.put("dash", dash);
            dwJsonObject.put(".json", dashJson);
            dwJsonObject.put("data_type", data_type);
            dwJsonObject.put("data_path", data_path);
            dwJsonObject.put("data_status", data_status);
            dwJsonObject.put("data_downloaded", data_downloaded);
            dwJsonObject.put("data_total", data_total);
            dwJsonObject.put("data_timestamp", System.currentTimeMillis());

            downloads.put(String.valueOf(_id), dwJsonObject);
        }catch (JSONException e){
        }

        try{
            String jsonFormattedString = downloads.toString(4);
            Util.writeFile(App.downloadsFile, jsonFormattedString);
        } catch (JSONException | NullPointerException e){
        }
    }

    /**
     * Returns the stored record for _id, or null when there is no such entry or the file content
     * cannot be parsed.
     */
    public static JSONObject getDownloadJson(long _id){
        String content = readDownloadsJson();
        JSONObject downloads = null;
        try {
            downloads = new JSONObject(content);

            if(downloads.has(String.valueOf(_id))){
                return downloads.getJSONObject(String.valueOf(_id));
            }
        }catch (JSONException e){
        }

        return null;
    }

    /**
     * Rewrites the file even when _id is absent, because removing a missing key leaves the map
     * unchanged.
     */
    public static void removeDownload(long _id){
        String content = readDownloadsJson();
        JSONObject downloads = null;
        try {
            downloads = new JSONObject(content);

            downloads.remove(String.valueOf(_id));
        }catch (JSONException e){
        }

        try{
            String jsonFormattedString = downloads.toString(4);
            Util.writeFile(App.downloadsFile, jsonFormattedString);
        } catch (JSONException | NullPointerException e){
        }
    }

    /**
     * Falls back to "{}" when the file does not exist or cannot be read, so callers always parse
     * an empty map instead of failing on a missing file.
     */
    public static String readDownloadsJson(){
        String content = "{}";
        if (App.downloadsFile.exists()){
            try {
                content = Util.readFile(App.downloadsFile);
            } catch (IOException e) {
            }
        }

        return content;
    }

    /**
     * Returns the records sorted with DownloadItem.StatusAscComparator; an empty file gives an
     * empty list.
     */
    public static ArrayList<DownloadItem> getDownloadItems(){
        String content = readDownloadsJson();

        ArrayList<DownloadItem> items = new ArrayList<>();

        try {
            JSONObject downloads = new JSONObject(content);
            Iterator<String> iter = downloads.keys();
            while (iter.hasNext()) {
                String key = iter.next();

                JSONObject value = downloads.getJSONObject(key);
                Float percent = 0f;
                // The percentage is computed only when both counts are positive, which rules out
                // division by zero. For example, 250 downloaded of 1000 gives 25000 / 1000 = 25.0,
                // stored as progress 25.
                if (value.getLong("data_downloaded") > 0
                        && value.getLong("data_total") > 0) {
                    percent = ((float) (value.getLong("data_downloaded") * 100))
                            / value.getLong("data_total");
                }

                DownloadItem dwItem = new DownloadItem();
                // getLong throws when _id, data_downloaded, data_total or data_timestamp is
                // missing, while the optString fields fall back to an empty string.
                dwItem.setId(value.getLong("_id"));
                dwItem.setDownloaded(value.getLong("data_downloaded"));
                dwItem.setDownloadUrl(value.optString("data_download_url"));
                dwItem.setTotal(value.getLong("data_total"));
                dwItem.setDash(value.optString("dash"));
                dwItem.setDashJson(value.optString(".json"));
                dwItem.setType(value.optString("data_type"));
                dwItem.setPath(value.optString("data_path"));
                dwItem.setProgress(percent.intValue());
                dwItem.setTimestamp(value.getLong("data_timestamp"));
                dwItem.setStatus(value.optString("data_status"));

                items.add(dwItem);
            }
        }catch (JSONException e){
            // Any malformed record ends the loop. The file is deleted, and the items read before
            // the bad record are still sorted and returned.
            AppConfig.log(TAG, e.getMessage() + "");
            App.downloadsFile.delete();
        }

        Collections.sort(items, new DownloadItem.StatusAscComparator());

        return items;
    }
}
