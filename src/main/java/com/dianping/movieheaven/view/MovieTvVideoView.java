/*
 * Player view that forwards playback callbacks (prepared, completion, load errors, play-info
 * updates, resume position) to the VideoPlayerActivity given through setPlayActivity, and adds a
 * definition picker. While the view is attached to a window it listens on RxBus for
 * KankanPlayUrlChangeEvent lists. The entry flagged isCurrect labels tvHds, and tapping tvHds with
 * two or more entries opens a PopupWindow of up to four choices. Picking one reloads the video
 * from playPath. setPlayActivity must run before any callback that reads activity, and activity is
 * cleared on detach.
 */
package com.dianping.movieheaven.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.activity.VideoPlayerActivity;
import com.dianping.movieheaven.ads.RewordVideoAdManager;
import com.dianping.movieheaven.busEvent.KankanPlayUrlChangeEvent;
import com.dianping.movieheaven.busEvent.RxBus;
import com.milk.utils.Log;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MovieTvVideoView extends BaseVideoView {

    /**
     * Picker popup; the dismiss paths in onClick, showOrHideControllerView and onTouch set it back
     * to null, so the next tap builds a fresh one.
     */
    private PopupWindow popupWindow;
    private VideoPlayerActivity activity;
    /**
     * Reset by startPlayVideo so the ad manager hears of a successful play only on the first
     * onPrepared after each started path.
     */
    boolean isFirst = true;
    /**
     * Latest list from the bus; each map holds a String "info" label and a boolean "isCurrect"
     * flag. Null until the first event arrives.
     */
    List<Map<String, Object>> playUrls;

    Subscription playUrlSubscription = null;

    public MovieTvVideoView(Context context) {
        this(context, null);
    }

    public MovieTvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void handlerBackPress() {
        // Local history items close the activity at once; otherwise a landscape view first returns
        // to portrait and shows the full-screen button, and only the next back press finishes.
        if (activity.getHistoryVideoModel() != null && activity.getHistoryVideoModel().isLocal()) {
            activity.finish();
        } else {
            if (isLan) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                imgBtnFullScreen.setVisibility(View.VISIBLE);
                isLan = false;
            } else {
                ((Activity) getContext()).finish();
            }
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        } else {
          ((Activity) getContext()).finish();
        }
    }

    @Override
    public void updateVideoPlayInfo(IMediaPlayer mp) {
        activity.hanldeUpdatePlayInfo(mp);
    }

    @Override
    public long seekTo() {
        // Resumes from the saved position only when the history model's vid matches the current
        // video's vid; any other case starts at 0.
        return activity.getHistoryVideoModel() != null && activity.getHistoryVideoModel().getVid() == activity.getCurrentPlayingVideo().getVid() ? activity.getHistoryVideoModel().getPosition() : 0;
    }

    @Override
    public void handlerLoadVideoError() {
        activity.handlePlayError();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        super.onPrepared(mp);
        activity.handleOnprepared();
        if (isFirst) {
            isFirst = false;
            RewordVideoAdManager
                    .instance(getContext())
                    .playVideoSuccess(activity.getHistoryVideoModel().getVid());
        }
    }

    @Override
    public void startPlayVideo(String path) {
        super.startPlayVideo(path);
        // Set after super so the next onPrepared counts as the first for this path.
        isFirst = true;
    }

    public void setPlayActivity(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the subscription made in onAttachedToWindow, so bus events stop once the view
        // leaves the window; the activity reference is then dropped.
        if (playUrlSubscription != null && !playUrlSubscription.isUnsubscribed()) {
            playUrlSubscription.unsubscribe();
        }
        activity = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        playUrlSubscription = RxBus.getDefault().toObserverable(KankanPlayUrlChangeEvent.class).subscribe(new Action1<KankanPlayUrlChangeEvent>() {
            @Override
            public void call(KankanPlayUrlChangeEvent kankanPlayUrlChangeEvent) {
                Log.d(kankanPlayUrlChangeEvent.getPlayUrls().toString());
                tvHds.setVisibility(View.VISIBLE);
                playUrls = kankanPlayUrlChangeEvent.getPlayUrls();
                // The label comes from the first entry flagged isCurrect; if none is flagged,
                // tvHds is shown with its previous text.
                for (Map<String, Object> playUrl : playUrls) {
                    if ((boolean) playUrl.get("isCurrect")) {
                        tvHds.setText((String) playUrl.get("info"));
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.video_view_movie_hds) {
            // At least two entries are required because popUpWindow reads indices 0 and 1 without
            // checking the size.
            if(playUrls != null && playUrls.size() > 1){
                popUpWindow();
            }
        } else if (v.getId() == R.id.video_low) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            String name = ((TextView) v).getText().toString();
            selectHdVideo(name);
        } else if (v.getId() == R.id.video_high) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            String name = ((TextView) v).getText().toString();
            selectHdVideo(name);
        } else if (v.getId() == R.id.video_high_high) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            String name = ((TextView) v).getText().toString();
            selectHdVideo(name);
        } else if (v.getId() == R.id.video_high_high_720) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            String name = ((TextView) v).getText().toString();
            selectHdVideo(name);
        }
    }

    /**
     * Matches the tapped label against each entry's info, and the first match wins. For example,
     * an entry with info X that is not flagged isCurrect loads playPath with "&hd=X" appended. A
     * null list or no match leaves playback as it is.
     */
    private void selectHdVideo(String name){
        if(playUrls != null) {
            for (Map<String, Object> playUrl : playUrls) {
                String info = (String) playUrl.get("info");
                if (name.equals(info)) {
                    tvHds.setText(info);
                    String path;
                    if((boolean)playUrl.get("isCurrect")){
                        path  = playPath;
                    }else{
                        path = playPath + "&hd=" + name;
                    }
                    videoView.setUsingExoPlayer(usingExoPlayer);
                    // Without ExoPlayer, the whole path is URL-encoded and passed as the path
                    // query parameter of a local HTTP address.
                    if(!usingExoPlayer){
                        path = "http://localhost:8902/MoviePlay?path=" + URLEncoder.encode(path);
                    }
                    videoView.setVideoURI(Uri.parse(path));
                    if(viewTip.getVisibility() == View.GONE){
                        viewTip.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    }

    private void popUpWindow(){
        // Calling this while the popup shows acts as a toggle and only dismisses it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.change_hds, null);
            TextView tv1 = (TextView) root.findViewById(R.id.video_low);
            TextView tv2 = (TextView) root.findViewById(R.id.video_high);
            TextView tv3 = (TextView) root.findViewById(R.id.video_high_high);
            TextView tv4 = (TextView) root.findViewById(R.id.video_high_high_720);
            tv1.setOnClickListener(this);
            tv2.setOnClickListener(this);
            tv3.setOnClickListener(this);
            tv4.setOnClickListener(this);
            // The first two options are always filled; the third and fourth are made visible only
            // when the list has that many entries.
            tv1.setText((String) playUrls.get(0).get("info"));
            tv2.setText((String) playUrls.get(1).get("info"));
            if (playUrls.size() > 2) {
                tv3.setText((String) playUrls.get(2).get("info"));
                tv3.setVisibility(View.VISIBLE);
            }
            if(playUrls.size() > 3){
                tv4.setText((String) playUrls.get(3).get("info"));
                tv4.setVisibility(View.VISIBLE);
            }

            // Not focusable, so the popup does not take key focus; touches outside it are handled
            // in onTouch below.
            popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setTouchable(true);
            popupWindow.showAsDropDown(tvHds);
        }
    }

    @Override
    protected void showOrHideControllerView(boolean show) {
        super.showOrHideControllerView(show);
        // The picker closes together with the controller views.
        if (!show && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 当点击空白区域时,先要判断popWindow是否显示,如果显示,则dismiss
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first touch-down while the popup shows only closes it and is consumed, so super's
        // touch handling does not see it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return true;
        }
        return super.onTouch(v, event);
    }

}
