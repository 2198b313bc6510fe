package app.albums.callbacks;

import android.util.Log;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.util.List;

import p2.s0;
import p2.u0_2;

import pub.xdev.android.apps.xcdvr2.ui.albums.HTVideoPlayFragment2;

/**
 * Only the play-when-ready and playback-state callbacks act; all other callbacks are empty.
 */
public final class PlayerStateListener implements u0_2.b_2 {
    public final HTVideoPlayFragment2 fragment;

    public PlayerStateListener(final HTVideoPlayFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void z() {
    }

    @Override
    public void h() {
    }

    @Override
    public void l(final int n) {
    }

    @Override
    public void N(final p3.f0_2 first, final b4.h_2 second) {
    }

    @Override
    public void b() {
    }

    @Override
    public void f() {
    }

    @Override
    public void o(final s0 value) {
    }

    @Override
    public void a0(final u0_2.c_2 value) {
    }

    @Override
    public void D(final int n, final boolean b) {
    }

    @Override
    public void i0(final p2.n_2 value) {
    }

    @Override
    public void n(final p2.h0_2 value, final int n) {
    }

    @Override
    public void l0(final boolean b) {
    }

    @Override
    public void G(final int n, final boolean b) {
        Log.d("HTVideoPlayFragment2", "onPlayWhenReadyChanged " + n);
    }

    @Override
    public void m(final int n) {
    }

    @Override
    public void u(final int n) {
    }

    @Override
    public void s(final List list) {
    }

    @Override
    public void P(final int n, final u0_2.e_2 first, final u0_2.e_2 second) {
    }

    @Override
    public void y(final boolean b) {
    }

    @Override
    public void U(final boolean b) {
    }

    /**
     * Codes as the log messages show: 1 idle, 2 buffering, 3 ready, 4 ended. Unknown codes are
     * ignored.
     */
    @Override
    public void M(final int i) {
        switch (i) {
            default: {
                break;
            }
            case 4: {
                Log.d("HTVideoPlayFragment2", new StringBuilder("onPlayerStateChanged: Video ended. ").append(this.fragment.player.getCurrentPosition()).toString());
                // Set on end and cleared on ready.
                this.fragment.playWhenReady = true;
                // A download is stopped only when playback reached at least the full duration; an
                // earlier end leaves it running.
                if (this.fragment.player.getCurrentPosition() >= this.fragment.player.getDuration()) {
                    final HTVideoPlayFragment2 fragment = this.fragment;
                    if (!fragment.downloading) {
                        break;
                    }
                    // Queue cleared before the abort; the flag is reset so a later end event does
                    // not abort again.
                    CamWrapper.getComWrapperInstance().QuadaTorClearCommandQueue();
                    CamWrapper.getComWrapperInstance().QuadaTorAbort(0);
                    fragment.downloading = false;
                    break;
                }
                break;
            }
            case 3: {
                this.fragment.playWhenReady = false;
                Log.d("HTVideoPlayFragment2", new StringBuilder("onPlayerStateChanged: Ready to play. ").append(this.fragment.player.getDuration()).toString());
                this.fragment.getClass();
                break;
            }
            case 1: {
                Log.d("HTVideoPlayFragment2", new StringBuilder("onPlayerStateChanged: STATE_IDLE. ").append(this.fragment.player.getCurrentPosition()).toString());
                break;
            }
            case 2: {
                Log.d("HTVideoPlayFragment2", "onPlayerStateChanged: STATE_BUFFERING.");
            }
        }
    }

    @Override
    public void X(final p2.i0_2 value) {
    }

    @Override
    public void e() {
    }
}
