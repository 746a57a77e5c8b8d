/*
 * Plays one video in a full-screen video view, with its own overlay of a seek bar, time labels, a
 * pause button and 30-second jump buttons. onCreate takes the path from either a viewing intent or
 * a string extra, hands it to playVideo, then sets up the seek bar. Once the player is prepared,
 * the seek bar is built again with the real duration and the buttons are wired. A background
 * thread polls the playback position every 40 ms to move the seek bar and time label until it is
 * interrupted, and the paused flag is shared by the seek bar and pause button listeners.
 */
package com.app.all.video.downloader;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.all.video.downloader.filemanager.activities.FileManagerActivity;

public class VideoPlayerActivity extends AppCompatActivity {

    Toolbar toolbar;
    private ActionBar actionBar;

    private SeekBar seekBar;
    public VideoView videoView;
    private LinearLayout controllerLayout;
    private ImageButton pauseButton;
    private TextView seekBarTime;

    /**
     * True while playback is paused by the pause button or by a seek-bar drag; it decides the
     * pause button's next action and icon.
     */
    private boolean paused = false;
    /**
     * Kept so the polling thread can be interrupted when the seek bar is rebuilt or the activity
     * is destroyed.
     */
    private Thread updateSeekBarThread;

    /**
     * Intent extra key under which launches from inside the app pass the video path as a string.
     */
    public static String extraMessageKey = "EXTRA_MESSAGE";

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Interrupting makes the polling loop return through its InterruptedException handler, so
        // it stops reading a video view that is being torn down.
        updateSeekBarThread.interrupt();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate and setContentView install
        // the content.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_video_player);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        // The action bar starts hidden and is shown only while the touch toggle in playVideo has
        // the controls visible.
        actionBar.hide();

        Intent intent = getIntent();
        String videoPath;

        // Other apps open a video with ACTION_VIEW and a file or content URI, which the video view
        // takes whole. Launches from inside this app pass the path as a string extra instead.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            videoPath = intent.getData().toString();
        } else {
            videoPath = intent.getStringExtra(extraMessageKey);
        }

        // playVideo must run first: it assigns videoView and pauseButton, which setupSeekBar
        // reads.
        playVideo(videoPath);

        setupSeekBar();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_player, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.browse_files_play:
                listFile(menuItem);
                return true;
            default:
                // Items other than the browse entry fall through to the default handling.
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Opens the file manager screen on top of the player; the menu item argument is not read.
     */
    public void listFile(MenuItem menuItem) {
        Intent intent = new Intent(this, FileManagerActivity.class);

        startActivity(intent);
    }

    /**
     * Binds the overlay views, loads the path and asks for playback; the seek bar and buttons are
     * finished in onPrepared, because the duration is known only after preparation.
     */
    private void playVideo(String videoPath) {
        pauseButton = findViewById(R.id.button_pause_play);
        controllerLayout = findViewById(R.id.customized_media_controller_layout);
        seekBarTime = findViewById(R.id.seek_bar_time);
        seekBarTime.setText(formatTime(0));

        videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(videoPath);

        videoView.start();

        videoView.requestFocus();
        // Runs once the media is ready: setupSeekBar is called again so setMax gets the real
        // duration, and only then are the buttons wired and the total time shown.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                setupSeekBar();
                setupControls();

                TextView totalTime = findViewById(R.id.total_time);
                totalTime.setText(formatTime(videoView.getDuration()));
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
                                         // Starts as false to match the hidden controller and
                                         // action bar; each touch flips both together.
                                         private boolean controlsVisible = false;
                                         @Override
                                         public boolean onTouch(View v, MotionEvent event) {
                                             if (controlsVisible) {
                                                 controllerLayout.setVisibility(View.INVISIBLE);
                                                 actionBar.hide();
                                                 controlsVisible = false;
                                             } else {
                                                 controllerLayout.setVisibility(View.VISIBLE);
                                                 actionBar.show();
                                                 controlsVisible = true;
                                             }
                                             // Returning false leaves the event unconsumed, so the
                                             // video view's own touch handling still runs.
                                             return false;
                                         } // ontouch
                                     }
        );
    }

    /**
     * The seek bar range is the duration in milliseconds, so progress values and playback
     * positions share one unit.
     */
    private void setupSeekBar() {
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setMax(videoView.getDuration());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; progress set by the polling thread arrives with fromUser
                // false and is ignored, so the bar does not seek to the position it just read.
                if (fromUser) {
                    videoView.seekTo(progress);
                    // The start then pause pair leaves the video paused at the new position while
                    // the finger is still down, in line with onStartTrackingTouch.
                    videoView.start();
                    videoView.pause();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                videoView.pause();

                paused = true;
                pauseButton.setImageResource(R.drawable.ic_play);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar always resumes playback, even if the button had paused it
                // before the drag.
                paused = false;
                videoView.start();

                pauseButton.setImageResource(R.drawable.ic_pause);
            }
        });

        // onPrepared calls this method a second time, so the thread from the first call is ended.
        if (updateSeekBarThread != null) updateSeekBarThread.interrupt();
        updateSeekBarThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // setProgress runs on this background thread; only the text update is
                        // posted to the UI thread.
                        seekBar.setProgress(videoView.getCurrentPosition());

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    seekBarTime.setText(formatTime(videoView.getCurrentPosition()));
                                }
                            });

                        // A 40 ms sleep gives about 25 position updates a second.
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        // Any other error is printed and the loop keeps polling.
                        e.printStackTrace();
                    }
                }
            }
        });

        updateSeekBarThread.start();
    }

    private void setupControls() {
        ImageButton jumpLeftButton = findViewById(R.id.button_jump_left);
        jumpLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.pause();
                int currentPosition = videoView.getCurrentPosition();
                // 30000 ms is a 30-second step back; for example, from 45000 it seeks to 15000.
                videoView.seekTo(currentPosition - 30000);
                videoView.start();
            }
        });

        ImageButton jumpRightButton = findViewById(R.id.button_jump_right);
        jumpRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.pause();
                int currentPosition = videoView.getCurrentPosition();
                // The same 30-second step forward; for example, 45000 becomes 75000.
                videoView.seekTo(currentPosition + 30000);
                videoView.start();
            }
        });

        // Toggles between playing and paused; the icon always shows the action the next tap will
        // take.
        pauseButton.setOnClickListener(
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (paused) { // make start
                            paused = false;
                            videoView.start();

                            pauseButton.setImageResource(R.drawable.ic_pause);
                        } else { // make pause
                            paused = true;
                            videoView.pause();

                            pauseButton.setImageResource(R.drawable.ic_play);
                        }
                    }
                })
        );
    }


    /**
     * Integer division drops partial seconds. 3725000 ms gives 3725 s, so 5 seconds, 62 % 60 = 2
     * minutes and 1 hour, returned as "1:02:05". 65000 ms gives "01:05".
     */
    private static String formatTime(int milliseconds) {
        int seconds = milliseconds / 1000 % 60;
        int minutes = (milliseconds / 1000) / 60 % 60;
        int hours = (milliseconds / 1000) / 3600;

        String h = "";
        // Hours appear only when nonzero and are not padded, while minutes and seconds are always
        // two digits.
        if (hours > 0) {
            h = hours + ":";
        }
        String m = "";
        if (minutes < 10) {
            m = "0";
        }
        m += minutes + ":";
        String s = "";
        if (seconds < 10) {
            s += "0";
        }
        s += seconds;

        return h + m + s;
    }

}
