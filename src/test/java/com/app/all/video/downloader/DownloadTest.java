/*
 * End-to-end download tests: a local HTTP server serves the files, the add dialog is filled in and
 * confirmed, and the AppService intent that the dialog started is run. The results are then read
 * from JsonHelper and checked against the files on disk. Records kept by JsonHelper pile up across
 * calls to ok within a test, so the second download in a test shows up as the second item.
 */
package com.app.all.video.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.app.all.video.downloader.down.DownloadItem;
import com.app.all.video.downloader.down.JsonHelper;
import com.app.all.video.downloader.services.AppService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Each response body is the request path itself, so the expected bytes and length are
            // known in advance.
            byte[] body = path.getBytes();
            // Any path containing "missing" gets a 404; the length is always sent, so the service
            // knows the total.
            exchange.sendResponseHeaders(path.contains("missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Opens the add dialog from the drawer's add item, as a user does. */
    private NewAddActivity addDialog(String url) {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        ((NavigationView) start.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.add, 0);
        NewAddActivity add = Robolectric.buildActivity(NewAddActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.edit_add_url)).setText(url);
        return add;
    }

    /** Presses OK and runs the service with what the dialog started; returns the downloads. */
    private static List<DownloadItem> ok(NewAddActivity add) throws Exception {
        add.findViewById(R.id.ok).performClick();
        assertTrue(add.isFinishing());
        Intent intent = startedDownload(add);
        assertEquals(AppService.class.getName(), intent.getComponent().getClassName());
        // startCommand hands the intent to the IntentService, which runs it on a worker thread, so
        // the test polls up to 200 times 50 ms, 10 seconds in all, until the service stops itself.
        ServiceController<AppService> service = Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 200 && !shadowOf(service.get()).isStoppedBySelf(); i++) Thread.sleep(50);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        return JsonHelper.getDownloadItems();
    }

    /** The download service that the dialog started; the Facebook SDK may start one of its own. */
    private static Intent startedDownload(NewAddActivity add) {
        // Drains the queue of started services and skips intents without a component; returns null
        // if none names a class.
        for (Intent intent; (intent = shadowOf(add.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null) return intent;
        }
        return null;
    }

    @Test
    public void downloadsAddedAndSharedLinks() throws Exception {
        NewAddActivity add = addDialog(base + "/first.mp4");
        ((EditText) add.findViewById(R.id.add_name)).setText("Tom & Jerry");
        ok(add);
        // A text/plain ACTION_SEND intent hands the shared URL to the add dialog.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, base + "/dir/second.mp4");
        NewAddActivity shared = Robolectric.buildActivity(NewAddActivity.class, share).setup().get();
        // With no name given, the name is guessed from the URL; the extension is added from it too.
        assertEquals("second", ((EditText) shared.findViewById(R.id.add_name)).getText().toString());
        List<DownloadItem> items = ok(shared);

        assertEquals(2, items.size());
        String[] bodies = {"/first.mp4", "/dir/second.mp4"};
        // Both names gain ".mp4" from their URLs.
        String[] names = {"Tom & Jerry.mp4", "second.mp4"};
        for (int i = 0; i < 2; i++) {
            DownloadItem item = items.get(i);
            assertEquals("completed", item.getStatus());
            assertEquals(names[i], new File(item.getPath()).getName());
            assertEquals("video", item.getType());
            // "/first.mp4" is 10 bytes, so total and downloaded are both 10 and progress is 100.
            assertEquals(bodies[i].length(), item.getTotal());
            assertEquals(bodies[i].length(), item.getDownloaded());
            assertEquals(100, item.getProgress());
            assertArrayEquals(bodies[i].getBytes(), Files.readAllBytes(new File(item.getPath()).toPath()));
        }
    }

    @Test
    public void notFoundEndsFailed() throws Exception {
        List<DownloadItem> items = ok(addDialog(base + "/missing.mp4"));
        assertEquals("failed", items.get(0).getStatus());
        // The 404 fails the download before any file is opened, so nothing exists at the path.
        assertFalse(new File(items.get(0).getPath()).exists());
    }

    @Test
    public void emptyOrInvalidUrlStartsNothing() {
        // Both an empty URL and text that is not a URL close the dialog without starting a
        // service.
        for (String url : new String[]{"", "not a url"}) {
            NewAddActivity add = addDialog(url);
            add.findViewById(R.id.ok).performClick();
            assertTrue(add.isFinishing());
            assertNull(startedDownload(add));
        }
    }
}
