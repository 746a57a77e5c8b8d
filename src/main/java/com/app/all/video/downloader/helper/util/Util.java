/*
 * Small helpers for checking addresses, telling video files from others by extension, and reading
 * or writing whole files as UTF-8 text.
 */
package com.app.all.video.downloader.helper.util;

import android.util.Patterns;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class Util {
    private static final List<String> VIDEO_EXTENSIONS =
            Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "flv", "mov", "m4v", "wmv", "ts", "mpg", "mpeg");

    /** An http(s) address with a host, such as "http://127.0.0.1:8080/clip.mp4". */
    public static boolean isValidUrl(String url) {
        // URLUtil.isNetworkUrl requires an http or https scheme, and WEB_URL checks the overall
        // shape. Null fails at once.
        return url != null && URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /** The lower-case extension without a query: "MP4?x=1" gives "mp4". */
    public static String normalizeExtension(String extension) {
        // Removes everything from the first ?, # or & onward.
        return extension.toLowerCase().replaceAll("[?#&].*", "");
    }

    /** "video" for a video extension, else "file". */
    public static String getFileType(String extension) {
        // The match is exact and case-sensitive, so pass the extension through normalizeExtension
        // first.
        return VIDEO_EXTENSIONS.contains(extension) ? "video" : "file";
    }

    public static void writeFile(File file, String content) {
        // The file is overwritten from the start. An IOException is only printed, so the caller is
        // not told the write failed.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFile(File file) throws IOException {
        // Unlike writeFile, read errors are passed to the caller.
        return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
    }
}
