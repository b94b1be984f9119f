// Stand-in for giraffeplayer's IjkVideoView (not served): it decodes nothing; it opens the URI, takes an m3u8 playlist's length as the duration and plays by the clock.
package tcking.github.com.giraffeplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Unlike giraffeplayer's view, which decodes through ijkplayer and draws frames, this stub shows
 * nothing: a background thread reads the URI for a duration, the main thread then reports
 * prepared, and the position advances with the uptime clock, checked by a tick each second that
 * reports completion at the end.
 */
public class IjkVideoView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private int openCount; // each open or stop counts, so the answer of an older open is dropped
    private boolean prepared;
    private boolean playing;
    private long position;
    private long startedAt;
    private long duration;

    private final IMediaPlayer player = new IMediaPlayer() {
        @Override
        public long getCurrentPosition() {
            return IjkVideoView.this.getCurrentPosition();
        }

        @Override
        public long getDuration() {
            return duration;
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (duration > 0 && getCurrentPosition() >= duration) {
                position = duration;
                playing = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(player);
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    /**
     * Both decoder switches are ignored in this stub, which has no decoder to choose.
     */
    public void setUsingMediaCodec(boolean usingMediaCodec) {
    }

    public void setUsingExoPlayer(boolean usingExoPlayer) {
    }

    public void setVideoURI(final Uri uri) {
        stopPlayback();
        final int open = openCount;
        if (onInfoListener != null) {
            onInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        }
        new Thread() {
            @Override
            public void run() {
                long length = -1;
                try {
                    length = readDuration(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final long result = length;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (open != openCount) {
                            return;
                        }
                        if (result < 0) {
                            if (onErrorListener != null) {
                                onErrorListener.onError(player, 1, -1004); // MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO
                            }
                            return;
                        }
                        duration = result;
                        prepared = true;
                        if (onBufferingUpdateListener != null) {
                            onBufferingUpdateListener.onBufferingUpdate(player, 100);
                        }
                        if (onInfoListener != null) {
                            onInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                        }
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(player);
                        }
                    }
                });
            }
        }.start();
    }

    // Opens the URI: an #EXTM3U playlist's length is the sum of its #EXTINF seconds; a live one (no #EXT-X-ENDLIST) and anything else count 0.
    private static long readDuration(Uri uri) throws IOException {
        InputStream in;
        if (uri.getScheme() == null) {
            in = new FileInputStream(uri.getPath());
        } else {
            URLConnection connection = new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            in = connection.getInputStream();
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            long length = 0;
            boolean ended = false;
            String line = reader.readLine();
            if (line != null && line.startsWith("#EXTM3U")) {
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("#EXTINF:")) {
                        int end = line.indexOf(',');
                        length += (long) (Double.parseDouble(line.substring(8, end < 0 ? line.length() : end).trim()) * 1000);
                    }
                    ended |= line.startsWith("#EXT-X-ENDLIST");
                }
            }
            return ended ? length : 0;
        } finally {
            reader.close();
        }
    }

    public void start() {
        // A start before prepared is dropped here, while ijkplayer's view remembers it and plays
        // once prepared.
        if (prepared && !playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(tick, 1000);
        }
    }

    public void resume() {
        start();
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(tick);
        }
    }

    public void seekTo(int msec) {
        position = msec;
        startedAt = SystemClock.uptimeMillis();
    }

    public void stopPlayback() {
        openCount++;
        prepared = false;
        playing = false;
        position = 0;
        duration = 0;
        handler.removeCallbacks(tick);
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        long now = playing ? position + SystemClock.uptimeMillis() - startedAt : position;
        return (int) (duration > 0 ? Math.min(now, duration) : now);
    }

    public int getDuration() {
        return (int) duration;
    }

    /**
     * Fixed at 100 once prepared, since nothing is buffered here.
     */
    public int getBufferPercentage() {
        return prepared ? 100 : 0;
    }
}
