/*
 * Downloads one file per request on the IntentService worker thread and saves its state with
 * JsonHelper at each stage. It writes a "downloading" record before it connects, updates that
 * record while bytes arrive, and ends with "completed" or "failed". All these records share one
 * id, so each update replaces the earlier state of the same download.
 */
package com.app.all.video.downloader.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.app.all.video.downloader.AppConfig;
import com.app.all.video.downloader.down.JsonHelper;
import com.app.all.video.downloader.helper.MyIntents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Carries out the downloads that NewAddActivity asks for (TYPE 1002), one after another on a
 * worker thread, and records each with JsonHelper as it goes. It stops when none is left.
 */
public class AppService extends IntentService {
    /**
     * Last id handed out; it is static, so ids keep rising across all requests handled in this
     * process.
     */
    private static long lastId;

    public AppService() {
        super("AppService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only intents with the service action and TYPE 1002 are handled; anything else is dropped
        // without writing a record.
        if (intent == null || !MyIntents.SERVICE_ACTION.equals(intent.getAction())
                || intent.getIntExtra(MyIntents.TYPE, 0) != 1002) return;
        String url = intent.getStringExtra(MyIntents.URL);
        String type = intent.getStringExtra(MyIntents.FILE_TYPE);
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), intent.getStringExtra(MyIntents.NAME));
        // The id is the current time, but is pushed one past the last id if needed: with lastId
        // 1000 and a clock still at 1000, the id becomes 1001, so two requests in one millisecond
        // get different ids.
        long id = lastId = Math.max(lastId + 1, System.currentTimeMillis());
        long done = 0, total = 0;
        // Written before connecting, so a download that fails on connect still has a record to
        // turn into "failed".
        JsonHelper.saveDownload(id, url, "", "", type, file.getPath(), "downloading", done, total);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode());
            // getContentLength gives -1 when the server sends no length, so total can be negative
            // from here on.
            total = connection.getContentLength();
            long saved = System.currentTimeMillis();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    // The progress is written at most twice a second.
                    if (System.currentTimeMillis() - saved > 500) {
                        saved = System.currentTimeMillis();
                        JsonHelper.saveDownload(id, url, "", "", type, file.getPath(), "downloading", done, total);
                    }
                }
            }
            // An unknown length (total -1) is replaced by the bytes received, so a finished
            // download always reports a total.
            JsonHelper.saveDownload(id, url, "", "", type, file.getPath(), "completed", done, total < 0 ? done : total);
        } catch (IOException e) {
            AppConfig.log("AppService", url + ": " + e);
            // A 404 or other non-200 reply throws before the output stream opens, so no file is
            // created; done keeps the bytes written before the failure.
            JsonHelper.saveDownload(id, url, "", "", type, file.getPath(), "failed", done, total);
        }
    }
}
