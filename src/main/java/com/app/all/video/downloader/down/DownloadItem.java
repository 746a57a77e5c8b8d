/*
 * A plain holder for one download's fields, read and written through getters and setters, with a
 * comparator for ordering the list.
 */
package com.app.all.video.downloader.down;

import java.util.Comparator;

/** One download of the list that JsonHelper keeps. */
public class DownloadItem {
    private long id, downloaded, total, timestamp;
    private String downloadUrl, dash, dashJson, type, path, status;
    /**
     * AppStartActivity prints this value followed by "%", so it is read as a percentage.
     */
    private int progress;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getDownloaded() { return downloaded; }
    public void setDownloaded(long downloaded) { this.downloaded = downloaded; }
    public long getTotal() { return total; }
    public void setTotal(long total) { this.total = total; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public void setDash(String dash) { this.dash = dash; }
    public void setDashJson(String dashJson) { this.dashJson = dashJson; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }

    /** By status, then oldest first. */
    public static class StatusAscComparator implements Comparator<DownloadItem> {
        @Override
        public int compare(DownloadItem a, DownloadItem b) {
            // Both items need a non-null status, because compareTo is called on a's status. Equal
            // statuses fall back to id: ids 3 and 7 give a negative result, so 3 sorts first.
            // Long.compare avoids the overflow that subtracting two longs and casting the result
            // to int could give.
            int byStatus = a.status.compareTo(b.status);
            return byStatus != 0 ? byStatus : Long.compare(a.id, b.id);
        }
    }
}
