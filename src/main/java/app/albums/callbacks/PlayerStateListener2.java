package app.albums.callbacks;

import android.app.Dialog;
import android.util.Log;

import app.util.StringUtil;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.util.List;

import p2.s0;
import p2.u0_2;

import pub.xdev.android.apps.xcdvr2.ui.albums.VideoPlayFragment2;

/**
 * Only M and G act. Every other callback is empty.
 */
public final class PlayerStateListener2 implements u0_2.b_2 {
    public final VideoPlayFragment2 fragment;

    public PlayerStateListener2(VideoPlayFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a0(u0_2.c_2 commands) {
    }

    @Override
    public final void D(int i, boolean flag) {
    }

    @Override
    public final void G(int i, boolean ready) {
        Log.d("VideoPlayFragment2", "onPlayWhenReadyChanged " + i);
    }

    @Override
    public final void N(p3.f0_2 groups, b4.h_2 selections) {
    }

    @Override
    public final void P(int i, u0_2.e_2 oldPosition, u0_2.e_2 newPosition) {
    }

    @Override // p2.u0_2.b_2
    public final void U(boolean loading) {
    }

    @Override
    public final void X(p2.i0_2 metadata) {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void e() {
    }

    @Override
    public final void f() {
    }

    @Override
    public final void h() {
    }

    @Override
    public final void i0(p2.n_2 error) {
    }

    @Override
    public final void l(int i) {
    }

    @Override
    public final void l0(boolean flag) {
    }

    @Override
    public final void m(int i) {
    }

    @Override
    public final void n(p2.h0_2 mediaItem, int i) {
    }

    @Override // p2.u0_2.b_2
    public final void o(s0 parameters) {
    }

    @Override
    public final void s(List cueList) {
    }

    @Override
    public final void u(int i) {
    }

    @Override // p2.u0_2.b_2
    public final void y(boolean flag) {
    }

    @Override
    public final void z() {
    }

    /**
     * The logs label the states: 1 idle, 2 buffering, 3 ready, 4 ended. Any other value is ignored
     * without logging.
     */
    @Override // p2.u0_2.b_2
    public final void M(int state) {
        String msg;
        if (state != 1) {
            if (state != 2) {
                if (state == 3) {
                    // Cleared on ready and set on end. PlayerSetupRunnable reads it to choose
                    // between restarting from 0 and toggling play.
                    fragment.autoPlay = false;
                    Log.d("VideoPlayFragment2", "onPlayerStateChanged: Ready to play. " + fragment.player.getDuration());
                    Dialog dialog = fragment.progressDialog;
                    // The reference is cleared only if the dialog was showing. A dialog that is
                    // not showing stays referenced and undismissed.
                    if (dialog != null && dialog.isShowing()) {
                        fragment.progressDialog.dismiss();
                        fragment.progressDialog = null;
                        return;
                    }
                    return;
                }
                if (state != 4) {
                    return;
                }
                Log.d("VideoPlayFragment2", StringUtil.builder("onPlayerStateChanged: Video ended. ").append(fragment.player.getCurrentPosition()).toString());
                fragment.autoPlay = true;
                // The download is aborted only when the position has reached or passed the
                // duration. An end reported earlier leaves it running.
                if (fragment.player.getCurrentPosition() >= fragment.player.getDuration()) {
                    VideoPlayFragment2 videoFragment = fragment;
                    if (videoFragment.downloading) {
                        // The queue is cleared before commandId is aborted. Resetting downloading
                        // makes a repeated end event skip the abort.
                        CamWrapper.getComWrapperInstance().QuadaTorClearCommandQueue();
                        CamWrapper.getComWrapperInstance().QuadaTorAbort(videoFragment.commandId);
                        videoFragment.downloading = false;
                    }
                }
                return;
            }
            msg = "onPlayerStateChanged: STATE_BUFFERING.";
        } else {
            msg = StringUtil.builder("onPlayerStateChanged: STATE_IDLE. ").append(fragment.player.getCurrentPosition()).toString();
        }
        Log.d("VideoPlayFragment2", msg);
    }
}
