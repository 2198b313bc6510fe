/*
 * Stand-in for the GeneralPlus native ffmpeg player (com.generalplus.ffmpegLib.ffmpegWrapper, JNI),
 * which cannot be had. It decodes nothing: it records what it was asked to play, reports
 * naStatus() 1 while playing and posts the PLAYING (0) / STOPPED (1) messages the views wait for.
 * The renderer draws an empty frame.
 */
package com.generalplus.ffmpegLib;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ffmpegWrapper implements GLSurfaceView.Renderer {
    private static final ffmpegWrapper instance = new ffmpegWrapper();

    public static volatile String url;
    public static volatile String options;
    public static volatile boolean streaming;
    public static volatile long bufferingTime;
    private static volatile int status;
    private static volatile long startTime;
    private static volatile Handler viewHandler;

    public static ffmpegWrapper getInstance() {
        return instance;
    }

    public static void naInitAndPlay(String url, String options) {
        ffmpegWrapper.url = url;
        ffmpegWrapper.options = options;
        startTime = SystemClock.uptimeMillis();
        status = 1;
        post(0);
    }

    public static int naStatus() {
        return status;
    }

    public static void naStop() {
        status = 0;
        post(1);
    }

    public static void naSetStreaming(boolean streaming) {
        ffmpegWrapper.streaming = streaming;
    }

    public static void naSetBufferingTime(long time) {
        bufferingTime = time;
    }

    /** Milliseconds played since naInitAndPlay while playing, else 0. */
    public static long naGetPosition() {
        return status == 1 ? SystemClock.uptimeMillis() - startTime : 0;
    }

    public void SetViewHandler(Handler handler) {
        viewHandler = handler;
    }

    private static void post(int what) {
        Handler handler = viewHandler;
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
