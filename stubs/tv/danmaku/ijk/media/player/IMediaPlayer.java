/*
 * Stand-in for ijkplayer's player interface (tv.danmaku.ijk.media.player, native), which cannot be had:
 * only the members the app calls.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    void stop();

    void release();
}
