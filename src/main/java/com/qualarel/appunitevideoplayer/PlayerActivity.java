package com.qualarel.appunitevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import javax.annotation.Nonnull;

/**
 * Plays one video from a URL with the platform's VideoView and media controls.
 */
public class PlayerActivity extends Activity {

    private static final String EXTRA_VIDEO_URL = "video_url";
    private static final String EXTRA_TITLE = "title";

    /**
     * An empty title leaves the activity's own label.
     */
    @Nonnull
    public static Intent getVideoPlayerIntent(@Nonnull Context context, @Nonnull String videoUrl, @Nonnull String title) {
        return new Intent(context, PlayerActivity.class)
                .putExtra(EXTRA_VIDEO_URL, videoUrl)
                .putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }

        final FrameLayout root = new FrameLayout(this);
        final VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        final MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_VIDEO_URL)));
        videoView.start();
    }
}
