/*
 * Loads fragment.fileUri into the fragment's ExoPlayer and then either restarts or toggles
 * playback. Setup and play control sit in separate try blocks, so a failure while building the
 * source is printed and play control still runs. The fragment is then marked stopped either way.
 */
package app.albums.callbacks;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import pub.xdev.android.apps.xcdvr2.ui.albums.VideoPlayFragment2;

/**
 * Builds a media source for fragment.fileUri, starts the player and attaches GpPlayerStateListener.
 */
public final class PlayerSetupRunnable implements Runnable {
    public final VideoPlayFragment2 fragment;

    public PlayerSetupRunnable(VideoPlayFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VideoPlayFragment2 fragment = this.fragment;
        Uri uri = fragment.fileUri;
        try {
            // XAgent is passed as the user agent for HTTP reads; the factory also serves local and
            // content URIs.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(fragment.getActivity(), "XAgent");
            ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
            Collections.emptyList();
            Collections.emptyMap();
            List localSubtitleConfigurations = Collections.emptyList();
            List clippingConfigurations = Collections.emptyList();
            MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
            ProgressiveMediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);
            // The order is source, then prepare, then play-when-ready, so the player loads before
            // it is asked to play.
            fragment.player.setMediaSource(mediaSource);
            fragment.player.prepare();
            fragment.player.setPlayWhenReady(true);
            SimpleExoPlayer player = fragment.player;
            // Each run adds a new GpPlayerStateListener, which later reports READY and ENDED back
            // to this fragment.
            GpPlayerStateListener listener = new GpPlayerStateListener(fragment);
            player.addListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When autoPlay is set, which GpPlayerStateListener does after playback ends, the player is
        // moved to position 0 and play is requested. Otherwise the play flag is flipped.
        try {
            if (fragment.autoPlay) {
                SimpleExoPlayer player = fragment.player;
                if (player != null) {
                    // seekTo with the current window index and 0 restarts the same item from its
                    // beginning.
                    player.seekTo(player.getCurrentWindowIndex(), 0L);
                }
                fragment.player.setPlayWhenReady(true);
            } else {
                SimpleExoPlayer player = fragment.player;
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // stopped is set true even when either block threw.
        fragment.stopped = true;
    }
}
