/*
 * Plays a video from a URL passed in the intent, streamed through the app's shared caching proxy.
 * onCreate wires the views, shows the cached state and starts playback from the proxy URL. The
 * proxy reports download progress to onCacheAvailable, which drives the bar's secondary progress
 * and the cloud icon. While the activity is resumed, a Handler redraws playback progress every
 * half second. onDestroy stops playback and unregisters from the proxy.
 */
package com.obririo.edu.bus.activity;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.ProgressDialogHelper;

import java.io.File;

public class VideoActivity extends AppCompatActivity implements CacheListener {

    private static final String LOG_TAG = "VideoViewActivity";
    /**
     * Built when the activity is constructed on the main thread, so the Handler uses the main
     * looper and handleMessage may touch views.
     */
    private final VideoProgressUpdater updater = new VideoProgressUpdater();
    private VideoView videoView;
    private ImageView cacheStatusImageView;
    private ProgressBar progressBar;
    private String url;
    private ProgressDialogHelper pDialog;
    private MediaController mediacontroller;

    private void checkCachedState() {
        HttpProxyCacheServer proxy = App.getProxy(this);
        // isCached is true only when the whole file is stored. A partly cached file keeps the
        // download icon until onCacheAvailable reports 100.
        boolean fullyCached = proxy.isCached(url);
        setCachedState(fullyCached);
        if (fullyCached) {
            progressBar.setSecondaryProgress(100);
        }
    }

    private void setCachedState(boolean cached) {
        int statusIconId = cached ? R.drawable.ic_cloud_done : R.drawable.ic_cloud_download;
        cacheStatusImageView.setImageResource(statusIconId);
    }

    private void startVideo() {
        pDialog.showProgressDialog(getString(R.string.progress_loading));
        HttpProxyCacheServer proxy = App.getProxy(this);
        // Links this activity to the download of this URL so that onCacheAvailable receives its
        // progress. onDestroy undoes the link.
        proxy.registerCacheListener(this, url);
        String proxyUrl = proxy.getProxyUrl(url);
        Log.d(LOG_TAG, "Use proxy url " + proxyUrl + " instead of original url " + url);
        videoView.setVideoPath(proxyUrl);
        videoView.requestFocus();

        // The loading dialog shown above stays until the player is prepared, and playback starts
        // only at that point.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pDialog.cancelProgressDialog();
                videoView.start();
            }
        });
        // Buffering callbacks are attached only on API 17 and up. Below that level only the
        // initial loading dialog appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // The dialog shows while the player buffers. Returning false leaves the event
                    // unhandled.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        pDialog.showProgressDialog(getString(R.string.buffering));
                    }
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        pDialog.cancelProgressDialog();
                    }
                    return false;
                }
            });
        }
    }

    private void updateVideoProgress() {
        // Multiplying before dividing keeps integer precision: 30000 ms of 120000 ms gives 3000000
        // / 120000 = 25. The product fits an int for positions up to 21,474,836 ms.
        int videoProgress = videoView.getCurrentPosition() * 100 / videoView.getDuration();
        progressBar.setProgress(videoProgress);
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        progressBar.setSecondaryProgress(percentsAvailable);
        // The done icon shows only at exactly 100 percent. Any lower value shows the download
        // icon.
        setCachedState(percentsAvailable == 100);
        Log.d(LOG_TAG, String.format("onCacheAvailable. percents: %d, file: %s, url: %s", percentsAvailable, file, url));
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        pDialog = new ProgressDialogHelper(this);
        setContentView(R.layout.videoview_main);
        videoView = (VideoView) findViewById(R.id.VideoView);
        // The extra's key is the R.string.path text, and getExtras() must be non-null here, so the
        // launching intent has to carry it.
        url = getIntent().getExtras().getString(getString(R.string.path));
        mediacontroller = new MediaController(this);
        mediacontroller.setAnchorView(videoView);
        videoView.setMediaController(mediacontroller);
        cacheStatusImageView = (ImageView) findViewById(R.id.cacheStatusImageView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // setOnScrollChangeListener needs API 23. Below that level the bar gets no listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressBar.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Converts the bar's percentage back to milliseconds: 40 percent of 120000 ms
                    // is 120000 * 40 / 100 = 48000 ms.
                    int currentPosition = (videoView.getDuration() * progressBar.getProgress()) / 100;
                    videoView.seekTo(currentPosition);
                }
            });
        }
        // The cached state is shown before playback starts, so the icon is correct before any
        // proxy callback arrives.
        checkCachedState();
        startVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
        App.getProxy(this).unregisterCacheListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending message ends the refresh loop while the screen is not visible.
        updater.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        updater.start();
    }

    private final class VideoProgressUpdater extends Handler {
        @Override
        public void handleMessage(Message msg) {
            updateVideoProgress();
            // Each message schedules the next one 500 ms later, so a single start() gives a
            // continuous loop until stop() removes it.
            sendEmptyMessageDelayed(0, 500);
        }

        public void start() {
            // Sends the first message at once, so the bar updates right away on resume.
            sendEmptyMessage(0);
        }

        public void stop() {
            removeMessages(0);
        }
    }
}
