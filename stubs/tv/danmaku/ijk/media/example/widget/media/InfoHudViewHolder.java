/*
 * Stand-in for ijkplayer's sample info overlay (tv.danmaku.ijk.media.example.widget.media), which cannot be
 * had: it holds the player whose figures it would show.
 */
package tv.danmaku.ijk.media.example.widget.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class InfoHudViewHolder {
    public IMediaPlayer mediaPlayer;

    public void setMediaPlayer(IMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }
}
