/*
 * Listens to an ExoPlayer for VideoPlayFragment2 and mostly just logs. Only playback state changes
 * reach the fragment: reaching READY clears its autoPlay flag and dismisses its progress dialog,
 * while reaching ENDED sets autoPlay, which PlayerSetupRunnable reads to restart from position 0.
 * When playback ends at or past the duration while the fragment is still downloading, the pending
 * QuadaTor commands are cleared and the fragment's command is aborted, so the camera transfer
 * stops.
 */
package app.albums.callbacks;

import android.app.Dialog;
import android.util.Log;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.util.List;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import pub.xdev.android.apps.xcdvr2.ui.albums.VideoPlayFragment2;

/**
 * Only onPlaybackStateChanged and onPlayWhenReadyChanged act. Every other callback is empty.
 */
public final class GpPlayerStateListener implements Player.EventListener {
    public final VideoPlayFragment2 fragment;

    public GpPlayerStateListener(VideoPlayFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    public final void D(int i, boolean flag) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Log.d("VideoPlayFragment2", "onPlayWhenReadyChanged " + reason);
    }

    @Override
    public final void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override // Player.EventListener
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
    }

    public final void b() {
    }

    public final void e() {
    }

    public final void f() {
    }

    public final void h() {
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
    }

    public final void l(int i) {
    }

    public final void l0(boolean flag) {
    }

    public final void m(int i) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override // Player.EventListener
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public final void onStaticMetadataChanged(List metadataList) {
    }

    public final void u(int i) {
    }

    @Override // Player.EventListener
    public final void onIsPlayingChanged(boolean isPlaying) {
    }

    public final void z() {
    }

    /**
     * Nested ifs pick the branch: IDLE and BUFFERING fall through to the shared log call at the
     * end, READY and ENDED return early, and any other state value does nothing.
     */
    @Override // Player.EventListener
    public final void onPlaybackStateChanged(int state) {
        String msg;
        if (state != Player.STATE_IDLE) {
            if (state != Player.STATE_BUFFERING) {
                if (state == Player.STATE_READY) {
                    fragment.autoPlay = false;
                    // Clearing autoPlay here means a later PlayerSetupRunnable run toggles play
                    // instead of seeking to 0.
                    Log.d("VideoPlayFragment2", "onPlayerStateChanged: Ready to play. " + fragment.player.getDuration());
                    Dialog dialog = fragment.progressDialog;
                    // Dismissing and nulling the dialog lets the next READY skip this block; with
                    // no dialog, or one not showing, nothing changes.
                    if (dialog != null && dialog.isShowing()) {
                        fragment.progressDialog.dismiss();
                        fragment.progressDialog = null;
                        return;
                    }
                    return;
                }
                if (state != Player.STATE_ENDED) {
                    return;
                }
                Log.d("VideoPlayFragment2", new StringBuilder("onPlayerStateChanged: Video ended. ").append(fragment.player.getCurrentPosition()).toString());
                fragment.autoPlay = true;
                // With duration 10000 ms and position 10000 ms the abort runs, but position 9500
                // does not. While the duration is unknown ExoPlayer reports C.TIME_UNSET, a large
                // negative number, so any position passes.
                if (fragment.player.getCurrentPosition() >= fragment.player.getDuration()) {
                    VideoPlayFragment2 videoFragment = fragment;
                    if (videoFragment.downloading) {
                        // Clearing the queue drops other pending QuadaTor commands before the
                        // fragment's commandId is aborted, and downloading is reset so a second
                        // ENDED skips this.
                        CamWrapper.getComWrapperInstance().QuadaTorClearCommandQueue();
                        CamWrapper.getComWrapperInstance().QuadaTorAbort(videoFragment.commandId);
                        videoFragment.downloading = false;
                    }
                }
                return;
            }
            msg = "onPlayerStateChanged: STATE_BUFFERING.";
        } else {
            msg = new StringBuilder("onPlayerStateChanged: STATE_IDLE. ").append(fragment.player.getCurrentPosition()).toString();
        }
        Log.d("VideoPlayFragment2", msg);
    }
}
