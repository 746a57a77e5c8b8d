/*
 * Walks the whole external storage tree when the screen is created. It collects every file and
 * folder whose lower-cased name contains the lower-cased search text, then shows them in a plain
 * list. A tap passes the file to openIfVideo, which FileManagerFragment also uses, and anything
 * that is not a video is ignored.
 */
package com.app.all.video.downloader.filemanager.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.app.all.video.downloader.R;
import com.app.all.video.downloader.VideoPlayerActivity;
import com.app.all.video.downloader.helper.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/** Lists the files under the device's storage whose names hold the "search" extra, in any case. */
public class FileSearchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<File> found = new ArrayList<>();
        String text = getIntent().getStringExtra("search");
        // A missing or empty search text skips the walk, so the list stays empty and only the
        // toast shows.
        if (text != null && !text.isEmpty()) {
            search(Environment.getExternalStorageDirectory(), text.toLowerCase(), found);
        }
        if (found.isEmpty()) Toast.makeText(this, R.string.no_files_found, Toast.LENGTH_SHORT).show();

        ListView list = new ListView(this);
        // ArrayAdapter shows each File through toString, which is its full path.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, found));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // found is the adapter's own list, so the click position indexes it directly.
                openIfVideo(FileSearchActivity.this, found.get(position));
            }
        });
        setContentView(list);
    }

    private static void search(File directory, String text, List<File> found) {
        File[] files = directory.listFiles();
        // listFiles gives null for an unreadable folder or for a non-folder, which ends that
        // branch.
        if (files == null) return;
        for (File file : files) {
            // A match is added before its contents are searched, so a matching folder is listed
            // ahead of the files inside it.
            if (file.getName().toLowerCase().contains(text)) found.add(file);
            if (file.isDirectory()) search(file, text, found);
        }
    }

    /** Plays the file in VideoPlayerActivity when it is a video. */
    public static void openIfVideo(Context context, File file) {
        // For "Clip.MP4", the extension "MP4" normalizes to "mp4", which counts as video. Folders
        // and other files start nothing.
        if (Util.getFileType(Util.normalizeExtension(FilenameUtils.getExtension(file.getName()))).equals("video")) {
            context.startActivity(new Intent(context, VideoPlayerActivity.class)
                    .putExtra(VideoPlayerActivity.extraMessageKey, file.getPath()));
        }
    }
}
