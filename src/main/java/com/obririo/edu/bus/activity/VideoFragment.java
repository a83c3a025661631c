/*
 * Builds a VideoView with a media controller, points it at the URL stored in the fragment's
 * arguments, and starts playback once the player is prepared.
 */
package com.obririo.edu.bus.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.ProgressDialogHelper;

/**
 * Plays the "url" argument in a VideoView. The host's progress dialog is shown while the video
 * loads and cancelled once it is prepared.
 */
public class VideoFragment extends Fragment {

    private ProgressDialogHelper pDialog;

    /**
     * Create the fragment through this method: onCreateView reads the URL from the arguments set
     * here, and getArguments returns null otherwise.
     */
    public static VideoFragment newInstance(String url, ProgressDialogHelper pDialog) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        // Not parcelable: after the host is recreated the dialog helper is null.
        fragment.pDialog = pDialog;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        final VideoView videoView = (VideoView) view.findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(getActivity());
        // The controller's play, pause and seek bar are placed against the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        if (pDialog != null) {
            pDialog.showProgressDialog(getString(R.string.progress_loading));
        }
        // The listener is set before the path, so it is already in place when preparation
        // finishes. It hides the dialog first and only then starts playback.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (pDialog != null) {
                    pDialog.cancelProgressDialog();
                }
                videoView.start();
            }
        });
        videoView.setVideoPath(getArguments().getString("url"));
        return view;
    }
}
