/*
 * ExoPlayer event listener for HTVideoPlayFragment2 that acts only on playback state changes and
 * logs play-when-ready changes. Every other callback, including the short-named methods, is empty.
 * When playback ends, it sets the fragment's playWhenReady flag. If the position has also reached
 * the duration while a download is still running, it clears the camera command queue and aborts
 * the transfer. Reaching READY clears the flag, and the idle and buffering states are only logged.
 */
package app.albums.callbacks;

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

import pub.xdev.android.apps.xcdvr2.ui.albums.HTVideoPlayFragment2;

public final class PlayerStateListener implements Player.EventListener {
    public final HTVideoPlayFragment2 fragment;

    public PlayerStateListener(final HTVideoPlayFragment2 fragment) {
        this.fragment = fragment;
    }

    public void z() {
    }

    public void h() {
    }

    public void l(final int n) {
    }

    @Override
    public void onTracksChanged(final TrackGroupArray trackGroups, final TrackSelectionArray trackSelections) {
    }

    public void b() {
    }

    public void f() {
    }

    @Override
    public void onPlaybackParametersChanged(final PlaybackParameters parameters) {
    }

    @Override
    public void onAvailableCommandsChanged(final Player.Commands commands) {
    }

    public void D(final int n, final boolean b) {
    }

    @Override
    public void onPlayerError(final ExoPlaybackException error) {
    }

    @Override
    public void onMediaItemTransition(final MediaItem mediaItem, final int reason) {
    }

    public void l0(final boolean b) {
    }

    @Override
    public void onPlayWhenReadyChanged(final boolean playWhenReady, final int reason) {
        Log.d("HTVideoPlayFragment2", "onPlayWhenReadyChanged " + reason);
    }

    public void m(final int n) {
    }

    public void u(final int n) {
    }

    @Override
    public void onStaticMetadataChanged(final List metadataList) {
    }

    @Override
    public void onPositionDiscontinuity(final Player.PositionInfo oldPosition, final Player.PositionInfo newPosition, final int reason) {
    }

    @Override
    public void onIsPlayingChanged(final boolean isPlaying) {
    }

    @Override
    public void onIsLoadingChanged(final boolean isLoading) {
    }

    @Override
    public void onPlaybackStateChanged(final int state) {
        // The default case comes first, but Java still matches the named cases, so only unknown
        // states fall into it and do nothing.
        switch (state) {
            default: {
                break;
            }
            case Player.STATE_ENDED: {
                Log.d("HTVideoPlayFragment2", new StringBuilder("onPlayerStateChanged: Video ended. ").append(this.fragment.player.getCurrentPosition()).toString());
                // Marks playback as finished; the READY case below sets the flag back to false.
                this.fragment.playWhenReady = true;
                // The download is aborted only at a true end. For example, a position of 10000 ms
                // with a duration of 10000 ms passes, but 9000 ms does not.
                if (this.fragment.player.getCurrentPosition() >= this.fragment.player.getDuration()) {
                    final HTVideoPlayFragment2 fragment = this.fragment;
                    if (!fragment.downloading) {
                        break;
                    }
                    // Queued commands are cleared before the abort, in the same order as
                    // deleteFile in VideosFragment. Index 0 is passed here, while deleteFile
                    // passes the controller's cmdIndex.
                    CamWrapper.getComWrapperInstance().QuadaTorClearCommandQueue();
                    CamWrapper.getComWrapperInstance().QuadaTorAbort(0);
                    // The flag is reset so that a repeated STATE_ENDED does not send the abort a
                    // second time.
                    fragment.downloading = false;
                    break;
                }
                break;
            }
            case Player.STATE_READY: {
                this.fragment.playWhenReady = false;
                Log.d("HTVideoPlayFragment2", new StringBuilder("onPlayerStateChanged: Ready to play. ").append(this.fragment.player.getDuration()).toString());
                this.fragment.getClass();
                break;
            }
            case Player.STATE_IDLE: {
                Log.d("HTVideoPlayFragment2", new StringBuilder("onPlayerStateChanged: STATE_IDLE. ").append(this.fragment.player.getCurrentPosition()).toString());
                break;
            }
            // This is the last case, so leaving out the break has no effect.
            case Player.STATE_BUFFERING: {
                Log.d("HTVideoPlayFragment2", "onPlayerStateChanged: STATE_BUFFERING.");
            }
        }
    }

    @Override
    public void onMediaMetadataChanged(final MediaMetadata metadata) {
    }

    public void e() {
    }
}
