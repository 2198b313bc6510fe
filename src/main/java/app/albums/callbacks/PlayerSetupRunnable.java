package app.albums.callbacks;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

import p2.c1;

import pub.xdev.android.apps.xcdvr2.ui.albums.VideoPlayFragment2;

/**
 * Builds a media source for fragment.fileUri, starts the player and attaches PlayerStateListener2.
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
        // Failures here are printed and swallowed. The block below still runs afterwards.
        try {
            d4.q_2 dataSourceFactory = new d4.q_2(fragment.p(), "XAgent");
            p3.w_2.b_2 createMediaSource = new p3.w_2.b_2(dataSourceFactory);
            Collections.emptyList();
            Collections.emptyMap();
            List localSubtitleConfigurations = Collections.emptyList();
            List clippingConfigurations = Collections.emptyList();
            // A null fileUri gives null properties here instead of throwing.
            p2.h0_2.f_2 playbackProperties = uri != null ? new p2.h0_2.f_2(uri, null, null, null, localSubtitleConfigurations, null, clippingConfigurations, null) : null;
            p2.h0_2 mediaItem = new p2.h0_2("", new p2.h0_2.c_2(0L, Long.MIN_VALUE, false, false, false), playbackProperties, new p2.h0_2.e_2(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38f, -3.4028235E38f), p2.i0_2.i);
            p3.w_2 createdProgressiveMediaSource = createMediaSource.a(mediaItem);
            fragment.player.Q(createdProgressiveMediaSource);
            fragment.player.a();
            fragment.player.e(true);
            c1 player = fragment.player;
            // The listener is attached only after the preparation calls above. If any of them
            // throws, no listener is attached.
            PlayerStateListener2 playerStateListener2 = new PlayerStateListener2(fragment);
            player.d_3.t(playerStateListener2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When autoPlay is set, which PlayerStateListener2 does after playback ends, the player is
        // moved to position 0 and play is requested. Otherwise the play flag is flipped.
        try {
            if (fragment.autoPlay) {
                c1 player2 = fragment.player;
                if (player2 != null) {
                    player2.i(player2.M(), 0L);
                }
                fragment.player.e(true);
            } else {
                c1 player3 = fragment.player;
                player3.e(!player3.k());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is set on every path, including when either block threw.
        fragment.stopped = true;
    }
}
