package com.weldano.sunmobile.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.autolayout.AutoLayoutActivity;

/**
 * Plays one video (URL or local file) in a {@link VideoPlayer}. Started through
 * {@link #configPlayer(Context)}; the position is handed to {@link #statusChangeListener} each time
 * playback starts or stops (leaving the screen stops it), so the caller can keep it.
 */
public class VideoPlayerActivity extends AutoLayoutActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SEEK = "seek";
    private static final String EXTRA_FULL_SCREEN_ONLY = "fullScreenOnly";

    /**
     * Set by the caller before {@link PlayerConfig#play(String)}; cleared when the screen closes.
     */
    public static VideoPlayer.PlayStatusChangeListener statusChangeListener;

    private VideoPlayer player;
    private boolean paused;

    public static PlayerConfig configPlayer(Context context) {
        return new PlayerConfig(context);
    }

    /**
     * The options of one play.
     */
    public static class PlayerConfig {
        private final Context context;
        private final Intent intent;

        PlayerConfig(Context context) {
            this.context = context;
            this.intent = new Intent(context, VideoPlayerActivity.class);
        }

        /**
         * Only "fitParent" exists: the video keeps its aspect ratio and fits the screen, as the
         * VideoView draws it; the value is accepted and not stored.
         */
        public PlayerConfig setScaleType(String scaleType) {
            return this;
        }

        /**
         * True plays in landscape over the whole screen.
         */
        public PlayerConfig setFullScreenOnly(boolean fullScreenOnly) {
            intent.putExtra(EXTRA_FULL_SCREEN_ONLY, fullScreenOnly);
            return this;
        }

        public PlayerConfig setTitle(String title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        /**
         * Start position in ms.
         */
        public PlayerConfig setSeek(int seek) {
            intent.putExtra(EXTRA_SEEK, seek);
            return this;
        }

        /**
         * Opens the player on a URL or a local file path.
         */
        public void play(String url) {
            intent.putExtra(EXTRA_URL, url);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(EXTRA_FULL_SCREEN_ONLY, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.player_act_video);
        player = (VideoPlayer) findViewById(R.id.video_player);
        player.setTitle(intent.getStringExtra(EXTRA_TITLE));
        player.setPlayStatusChangeListener(statusChangeListener);
        player.play(intent.getStringExtra(EXTRA_URL), intent.getIntExtra(EXTRA_SEEK, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            player.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.stopPlayback();
        if (isFinishing()) {
            statusChangeListener = null;
        }
    }
}
