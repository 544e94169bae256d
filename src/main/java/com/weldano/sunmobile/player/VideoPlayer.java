package com.weldano.sunmobile.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.weldano.sunmobile.R;

/**
 * A video view with the system's play/pause/seek controls, a title line and a loading sign. It
 * plays a URL or a local file from a given position and tells a {@link PlayStatusChangeListener}
 * when playback starts and when it stops, with the position in ms (0 once the video has been
 * watched to its end, so that the next play starts over).
 */
public class VideoPlayer extends FrameLayout {

    /**
     * Told when playback starts (isPlay true) and when it stops (isPlay false), with the position
     * in ms.
     */
    public interface PlayStatusChangeListener {
        void playCallback(boolean isPlay, int seek);
    }

    /**
     * A stop this close to the end, in ms, counts as watched to the end.
     */
    private static final int END_MARGIN = 1000;

    private final VideoView videoView;
    private final TextView tvTitle;
    private final View loading;
    private PlayStatusChangeListener listener;
    private int position;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.player_view_video, this, true);
        videoView = (VideoView) findViewById(R.id.vv_player);
        tvTitle = (TextView) findViewById(R.id.tv_player_title);
        loading = findViewById(R.id.pb_player_loading);
        videoView.setMediaController(new MediaController(context));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loading.setVisibility(GONE);
                report(true, position);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                position = 0;
                report(false, 0);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loading.setVisibility(GONE);
                Toast.makeText(getContext(), R.string.player_error, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    public void setPlayStatusChangeListener(PlayStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Starts playing a URL or a local file path from the given position in ms.
     */
    public void play(String url, int seek) {
        position = seek;
        loading.setVisibility(VISIBLE);
        videoView.setVideoPath(url);
        if (seek > 0) {
            videoView.seekTo(seek);
        }
        videoView.start();
    }

    /**
     * Pauses and reports the position. While the video is (re)loading the view reads 0, and the
     * position already known is kept.
     */
    public void pause() {
        int current = videoView.getCurrentPosition();
        if (current > 0) {
            int duration = videoView.getDuration();
            position = duration > 0 && current >= duration - END_MARGIN ? 0 : current;
        }
        videoView.pause();
        report(false, position);
    }

    /**
     * Goes on from the position of the last {@link #pause()}.
     */
    public void resume() {
        videoView.seekTo(position);
        videoView.start();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    private void report(boolean isPlay, int seek) {
        if (listener != null) {
            listener.playCallback(isPlay, seek);
        }
    }
}
