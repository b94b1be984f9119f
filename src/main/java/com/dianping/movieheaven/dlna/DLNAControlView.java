/*
 * Overlay shown while a video plays on a UPnP renderer. play() takes the selected device from
 * DLNAContainer and, on the worker handler, asks the IController to play and optionally seek. It
 * then posts to the main looper to show the status and start a one-second poll. The poll reads
 * position and duration on the worker and updates the status line on the main thread while playing
 * is true. stop() and detaching both cancel the poll; stop() also stops the device and reports the
 * last position to the Listener.
 */
package com.dianping.movieheaven.dlna;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milk.utils.Daemon;

import org.cybergarage.upnp.Device;

/**
 * 投屏时盖在播放器上的控制视图: 标题、进度、退出投屏
 */
public class DLNAControlView extends FrameLayout {

    /**
     * Called on the main thread, after the stop request to the device has returned.
     */
    public interface Listener {
        /**
         * @param position 退出投屏时的播放位置(毫秒)
         */
        void onStop(int position);
    }

    /**
     * Every call on it is made from a task on the worker handler, so no device request runs on the
     * main looper.
     */
    private final IController controller = new MultiPointController();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Handler worker = new Handler(Daemon.looper());
    private final TextView tvTitle;
    private final TextView tvStatus;
    private Listener listener;
    /**
     * Captured in play() from the container's selection and reused by the poll and stop(), so a
     * later change of selection does not affect the running cast.
     */
    private Device device;
    /**
     * Starts as the position given to play(), then takes each parsed poll result; stop()
     * multiplies it by 1000 for the listener, so 95 becomes 95000.
     */
    private int position; // 秒
    /**
     * Read and written only from main-thread code.
     */
    private boolean playing;

    // 在后台线程查询进度,回到主线程显示
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            final String time = controller.getPositionInfo(device);
            final String duration = controller.getMediaDuration(device);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // removeCallbacks cannot cancel a poll already running on the worker, so this
                    // check is what ends the chain after stop() or detach.
                    if (!playing) {
                        return;
                    }
                    // A null answer, from a missing service or action or a failed request, leaves
                    // the text and position as they were, but polling goes on.
                    if (time != null) {
                        try {
                            position = toSeconds(time);
                        } catch (NumberFormatException e) {
                            // 有的设备不报进度, 回的是 NOT_IMPLEMENTED 之类的占位: 保留上次的位置
                        }
                        tvStatus.setText(time + " / " + duration);
                    }
                    // Rescheduled only after the answer is shown, so the next request starts one
                    // second after the last update rather than at a fixed rate.
                    worker.postDelayed(poll, 1000);
                }
            });
        }
    };

    public DLNAControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        tvTitle = new TextView(context);
        tvStatus = new TextView(context);
        Button btnStop = new Button(context);
        btnStop.setText("退出投屏");
        for (TextView view : new TextView[]{tvTitle, tvStatus, btnStop}) {
            view.setGravity(Gravity.CENTER);
            box.addView(view);
        }
        tvTitle.setTextColor(Color.WHITE);
        tvStatus.setTextColor(Color.WHITE);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        btnStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * @param position 开始位置(秒)
     */
    public void play(String title, final String url, final int position) {
        // Stored before the device is contacted, so stop() reports this start position if pressed
        // before the first poll.
        this.position = position;
        device = DLNAContainer.getInstance().getSelectedDevice();
        tvTitle.setText(title);
        tvStatus.setText("正在连接 " + device.getFriendlyName() + "...");
        worker.post(new Runnable() {
            @Override
            public void run() {
                final boolean ok = controller.play(device, url);
                // Seeks only after a successful play and only for a positive start; toTime turns
                // seconds into the target string, and the seek result is not checked.
                if (ok && position > 0) {
                    controller.seek(device, toTime(position));
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            playing = true;
                            tvStatus.setText("正在投屏到 " + device.getFriendlyName());
                            // The first poll waits one second after playback is confirmed.
                            worker.postDelayed(poll, 1000);
                        } else {
                            tvStatus.setText("投屏失败");
                        }
                    }
                });
            }
        });
    }

    private void stop() {
        // Cleared first so that any poll step already queued for the main thread sees it and does
        // not reschedule.
        playing = false;
        worker.removeCallbacks(poll);
        // The stop request queues on the worker behind any task already there, and only after it
        // returns is the listener called on the main thread.
        worker.post(new Runnable() {
            @Override
            public void run() {
                controller.stop(device);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStop(position * 1000);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only ends polling; unlike stop() it neither stops the device nor calls the listener.
        playing = false;
        worker.removeCallbacks(poll);
    }

    private static String toTime(int seconds) {
        // 3725 seconds gives 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, so "01:02:05".
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    // "H:MM:SS" 或 "H:MM:SS.mmm"
    private static int toSeconds(String time) {
        int seconds = 0;
        // Drops everything after the first dot, then folds each colon part in base 60:
        // "1:02:05.500" gives ((1*60)+2)*60+5 = 3725. A part that is not a number, including an
        // empty one, throws NumberFormatException.
        for (String part : time.split("\\.")[0].split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds;
    }
}
