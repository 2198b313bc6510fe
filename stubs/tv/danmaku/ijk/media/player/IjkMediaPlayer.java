/*
 * Stand-in for ijkplayer's native player (tv.danmaku.ijk.media.player.IjkMediaPlayer), which cannot be had.
 * It decodes nothing: it records the source it was given and what it was asked to do.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer implements IMediaPlayer {
    /** Whether the native library's profiler runs: from the first player until native_profileEnd. */
    public static volatile boolean profiling;
    public final String dataSource;
    public boolean playing;
    public boolean released;

    public IjkMediaPlayer(String dataSource) {
        this.dataSource = dataSource;
        profiling = true;
    }

    public void start() {
        playing = !released;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public void release() {
        playing = false;
        released = true;
    }

    public static void native_profileEnd() {
        profiling = false;
    }
}
