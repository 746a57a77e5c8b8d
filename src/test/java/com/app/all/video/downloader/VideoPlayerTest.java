/*
 * Robolectric tests that open VideoPlayerActivity in two ways and drive its controls: from a file
 * tapped in FileManagerActivity, and from an ACTION_VIEW intent with a content URI. The play
 * helper builds the activity and checks the path handed to the shadow VideoView. It then sets a
 * duration and fires the prepared listener itself, because the shadow never prepares a video on
 * its own. playerThreads counts live threads running the activity's code, so the second test can
 * check that the seek-bar thread starts with the player and ends when it is destroyed.
 */
package com.app.all.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.all.video.downloader.filemanager.activities.FileManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * The name holds a space and an ampersand, and play checks that this path reaches the video
     * view unchanged.
     */
    private final File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "videos/Tom & Jerry.mp4");

    /** Starts the player with the intent and lets the video view report the video at path as prepared. */
    private static ActivityController<VideoPlayerActivity> play(Intent intent, String path, int seconds) {
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        ShadowVideoView view = shadowOf(player.get().videoView);
        assertEquals(path, view.getVideoPath());
        // The shadow takes milliseconds: 65 s gives 65000, which is the seek bar maximum checked
        // later.
        view.setDuration(seconds * 1000);
        // Runs the activity's prepared handling, which the shadow never triggers by itself;
        // passing null as the MediaPlayer holds only while that handling leaves the argument
        // unused.
        view.getOnPreparedListener().onPrepared(null);
        return player;
    }

    /** Waits up to 2 s until as many threads as expected run the player's code; returns how many do. */
    private static long playerThreads(long expected) throws InterruptedException {
        long count = 0;
        // 100 tries 20 ms apart give the 2 s limit; if the count never matches, the last count is
        // returned so the caller's assertEquals shows it.
        for (int i = 0; i < 100; i++) {
            // startsWith also counts nested and anonymous classes of the activity, such as
            // VideoPlayerActivity$1.
            count = Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
                    .anyMatch(frame -> frame.getClassName().startsWith(VideoPlayerActivity.class.getName()))).count();
            if (count == expected) break;
            Thread.sleep(20);
        }
        return count;
    }

    private static int icon(VideoPlayerActivity player) {
        // getCreatedFromResId gives the drawable resource the button's image came from, which
        // tells the pause icon from the play icon.
        return shadowOf(((android.widget.ImageButton) player.findViewById(R.id.button_pause_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsAVideoTappedInTheFileManagerAndItsControlsWork() {
        FileManagerTest.touch(video);
        FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class,
                new Intent().putExtra("path", video.getParent())).setup().get();
        FileManagerTest.list(files).performItemClick(null, 0, 0);
        VideoPlayerActivity player = play(shadowOf(files).getNextStartedActivity(), video.getPath(), 65).get();
        // 65 s gives "01:05", with two-digit minutes and seconds under an hour; compare "1:02:05"
        // for 3725 s in the other test.
        assertEquals("01:05", ((TextView) player.findViewById(R.id.total_time)).getText().toString());
        ShadowVideoView view = shadowOf(player.videoView);
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        assertEquals(R.drawable.ic_pause, icon(player));

        player.findViewById(R.id.button_pause_play).performClick();
        assertEquals(ShadowVideoView.PAUSE, view.getCurrentVideoState());
        assertEquals(R.drawable.ic_play, icon(player));
        player.findViewById(R.id.button_pause_play).performClick();
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        assertEquals(R.drawable.ic_pause, icon(player));

        player.findViewById(R.id.button_jump_right).performClick();
        // From position 0, one jump right lands at 30000 ms; right then left returns there, so
        // both jumps are 30 s.
        assertEquals(30000, player.videoView.getCurrentPosition());
        player.findViewById(R.id.button_jump_right).performClick();
        player.findViewById(R.id.button_jump_left).performClick();
        assertEquals(30000, player.videoView.getCurrentPosition());

        SeekBar seekBar = player.findViewById(R.id.seek_bar);
        assertEquals(65000, seekBar.getMax());
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        assertEquals(R.drawable.ic_play, icon(player));
        // A change flagged as coming from the user seeks the video at once, here to 12000 ms, and
        // releasing the thumb then resumes playback.
        drag.onProgressChanged(seekBar, 12000, true);
        assertEquals(12000, player.videoView.getCurrentPosition());
        drag.onStopTrackingTouch(seekBar);
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        assertEquals(R.drawable.ic_pause, icon(player));
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Only a touch-down is sent, and each one flips the controls' visibility.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void opensAVideoFromAnotherAppAndTogglesTheControlsOnTouch() throws InterruptedException {
        // Expecting 0 waits up to 2 s for threads left by earlier tests to end; whatever remains
        // becomes the baseline.
        long before = playerThreads(0);
        // The content URI string itself, not a file path, must reach the video view, as play
        // asserts.
        String uri = "content://media/external/video/media/7";
        ActivityController<VideoPlayerActivity> controller = play(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), uri, 3725);
        VideoPlayerActivity player = controller.get();
        // One thread updates the seek bar while the player is open, and none is left after it.
        assertEquals(before + 1, playerThreads(before + 1));
        assertEquals("1:02:05", ((TextView) player.findViewById(R.id.total_time)).getText().toString());
        View controls = player.findViewById(R.id.customized_media_controller_layout);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        touch(player.videoView);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertTrue(player.getSupportActionBar().isShowing());
        touch(player.videoView);
        assertEquals(View.INVISIBLE, controls.getVisibility());

        shadowOf(player).clickMenuItem(R.id.browse_files_play);
        assertEquals(FileManagerActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // Running the lifecycle down to destroy must stop the seek-bar thread, bringing the count
        // back to the baseline.
        controller.pause().stop().destroy();
        assertEquals(before, playerThreads(before));
    }
}
