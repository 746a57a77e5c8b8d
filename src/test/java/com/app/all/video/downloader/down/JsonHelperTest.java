/*
 * Robolectric tests of JsonHelper's download store in App.downloadsFile: saving and replacing
 * entries by id, the order and progress getDownloadItems reports, removal, and what happens to a
 * malformed entry.
 */
package com.app.all.video.downloader.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.all.video.downloader.App;
import com.app.all.video.downloader.helper.util.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonHelperTest {
    @Test
    public void savesListsSortedByStatusAndRemoves() throws Exception {
        JsonHelper.saveDownload(1, "http://h/a.mp4", "", "", "video", "/d/a.mp4", "failed", 0, 0);
        JsonHelper.saveDownload(2, "http://h/b.mp4", "", "", "video", "/d/b.mp4", "downloading", 50, 200);
        // Copies entry 2 through its JSON with a new id and status, and saves it as entry 3
        // through saveDownloadObject.
        JsonHelper.saveDownloadObject(new JSONObject(JsonHelper.getDownloadJson(2).toString()).put("_id", 3).put("data_status", "completed"));
        // Saving an id again replaces its entry; a null field is left out and loads as empty.
        JsonHelper.saveDownload(1, "http://h/a.mp4", null, "", "video", "/d/a.mp4", "completed", 10, 10);

        List<DownloadItem> items = JsonHelper.getDownloadItems();
        // Completed entries (1 and 3) come before the downloading one; progress is a percentage,
        // so 50 of 200 gives 25 and 10 of 10 gives 100.
        assertEquals(3, items.size());
        assertEquals(1, items.get(0).getId());
        assertEquals(3, items.get(1).getId());
        assertEquals("downloading", items.get(2).getStatus());
        assertEquals(25, items.get(2).getProgress());
        assertEquals(100, items.get(0).getProgress());

        JsonHelper.removeDownload(3);
        assertNull(JsonHelper.getDownloadJson(3));
        assertEquals(2, JsonHelper.getDownloadItems().size());
    }

    @Test
    public void malformedEntryDeletesTheFile() {
        // The entry holds only _id, so getDownloadItems loads nothing; it deletes the whole file,
        // which then reads back as "{}".
        Util.writeFile(App.downloadsFile, "{\"1\": {\"_id\": 1}}");
        assertTrue(JsonHelper.getDownloadItems().isEmpty());
        assertFalse(App.downloadsFile.exists());
        assertEquals("{}", JsonHelper.readDownloadsJson());
    }
}
