/*
 * Shows the description and episode list of the video held by the hosting player activity, and
 * lets the user switch episodes. initView reads the model, the cloud-play flag and the isAlbum
 * query parameter, then fills one of two button containers. Each button carries its
 * EpisodeVideoModel as its tag, and a shared click listener posts a ChangePlayUrlEvent on the
 * event bus. The fragment stays registered on the bus from onCreate to onDestroy, and each
 * UpdateVideoInfoEvent recolors the episode buttons so the one matching the activity's current
 * video is yellow and the rest gray. The host must be a VideoPlayerActivity, since several methods
 * cast getActivity() to it.
 */
package com.dianping.movieheaven.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.activity.VideoPlayerActivity;
import com.dianping.movieheaven.busEvent.BusProvider;
import com.dianping.movieheaven.busEvent.ChangePlayUrlEvent;
import com.dianping.movieheaven.busEvent.UpdateVideoInfoEvent;
import com.dianping.movieheaven.model.EpisodeVideoModel;
import com.dianping.movieheaven.model.VideoDetailModel;
import com.milk.base.BaseFragment;
import com.milk.base.widget.FlowLayout;
import com.milk.utils.ViewUtil;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

public class VideoDetailItemFragment extends BaseFragment {
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.fragment_video_detail_videocount)
    TextView fragmentVideoDetailVideocount;
    @BindView(R.id.fragment_video_detail_videos)
    LinearLayout fragmentVideoDetailVideos;
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.fragment_video_detail_detial)
    WebView fragmentVideoDetailDetial;
    @BindView(R.id.fragment_videodetail_videosholder)
    RelativeLayout fragmentVideodetailVideosholder;
    @BindView(R.id.fragment_cloud_video_detail_videos)
    LinearLayout fragmentCloudVideoDetailVideos;
    @BindView(R.id.cloudScrollView)
    ScrollView cloudScrollView;
    @BindView(R.id.videos_info)
    RelativeLayout videosInfo;
    @BindView(R.id.videos_info_iv_close)
    ImageView ivVideosInfoClose;
    @BindView(R.id.videos_info_flowlayout)
    FlowLayout flVideoInfo;
    @BindView(R.id.video_detail)
    ScrollView scrollView;
    /**
     * Event bus taken in initData; the click listener posts episode changes through it.
     */
    private Bus bus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_videodetail;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        final MyClickListener listener = new MyClickListener();
        // The casts assume the host is a VideoPlayerActivity. A null model leaves every view as
        // the XML layout defines it.
        VideoDetailModel mVideo = ((VideoPlayerActivity) getActivity()).getVideoDetailVideoModel();
        boolean isCloudPlay = ((VideoPlayerActivity) getActivity()).isCloudPlay();
        // A missing parameter or any value other than "true" parses to false, which takes the last
        // branch and hides the whole episode holder.
        boolean isAlbum = Boolean.parseBoolean(getQueryParameter("isAlbum"));
        if (mVideo != null) {
            // The description string is loaded into the WebView as HTML with UTF-8 encoding and an
            // empty base URL.
            fragmentVideoDetailDetial.loadDataWithBaseURL("", mVideo.getDesc(), "text/html", "utf-8", "");
            if (isAlbum) {
                final List<EpisodeVideoModel> videoModelList = mVideo.getVideos();
                // Non-cloud albums get numbered buttons in the horizontal row, while cloud play
                // lists one button per source, labelled by name, in the vertical container.
                if (!isCloudPlay) {
                    fragmentCloudVideoDetailVideos.setVisibility(View.GONE);
                    fragmentVideoDetailDetial.setVisibility(View.VISIBLE);
                    if (videoModelList != null) {
                        // Buttons are numbered from 1 in list order, so three episodes get the
                        // labels "1", "2" and "3".
                        int i=0;
                        for (EpisodeVideoModel video : videoModelList) {
                            i++;
                            Button button = new Button(getContext());
                            // Each button is 60x40 dp with a 5 dp gap to its right, converted to
                            // pixels for the screen density.
                            int w = ViewUtil.dp2px(getContext(), 60);
                            int h = ViewUtil.dp2px(getContext(), 40);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
                            lp.rightMargin = ViewUtil.dp2px(getContext(), 5);
                            button.setText("" + i);
                            button.setTag(video);
                            // Ids are compared as int values rather than by object reference. If
                            // the current vid equals the second episode's, button "2" is yellow
                            // and the others are gray.
                            if(getCurrentPlayingVideo()!=null && getCurrentPlayingVideo().getVid().intValue()==video.getVid().intValue()){
                                button.setBackgroundColor(Color.YELLOW);
                            }else {
                                button.setBackgroundColor(Color.GRAY);
                            }
                            button.setOnClickListener(listener);
                            fragmentVideoDetailVideos.addView(button, lp);
                        }
                        // The label carries the episode count, for example 3 for a three-item
                        // list, and tapping it opens the full grid of episodes.
                        fragmentVideoDetailVideocount.setText("更新至" + videoModelList.size() + "集");
                        fragmentVideoDetailVideocount.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Swaps the scrolling detail view for the overlay grid; the close
                                // icon set up below reverses the swap.
                                scrollView.setVisibility(View.GONE);
                                videosInfo.setVisibility(View.VISIBLE);
                                if (videoModelList != null) {
                                    // The grid is rebuilt on every tap, so it is cleared first to
                                    // avoid collecting duplicate buttons. The highlight reflects
                                    // the video that is current at the time of the tap.
                                    flVideoInfo.removeAllViews();
                                    int i = 0;
                                    for (EpisodeVideoModel video : videoModelList) {
                                        i++;
                                        Button button = new Button(getContext());
                                        int w = ViewUtil.dp2px(getContext(), 60);
                                        int h = ViewUtil.dp2px(getContext(), 40);
                                        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(w, h);
                                        lp.rightMargin = ViewUtil.dp2px(getContext(), 5);
                                        lp.leftMargin = ViewUtil.dp2px(getContext(), 5);
                                        lp.bottomMargin = ViewUtil.dp2px(getContext(), 5);
                                        button.setText("" + i);
                                        button.setTag(video);
                                        if(getCurrentPlayingVideo()!=null && getCurrentPlayingVideo().getVid().intValue() == video.getVid().intValue()){
                                            button.setBackgroundColor(Color.YELLOW);
                                        }else {
                                            button.setBackgroundColor(Color.GRAY);
                                        }
                                        button.setOnClickListener(listener);
                                        flVideoInfo.addView(button, lp);
                                    }
                                }
                            }
                        });
                        ivVideosInfoClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                videosInfo.setVisibility(View.GONE);
                                scrollView.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        // An album whose video list is null hides the whole episode holder.
                        fragmentVideodetailVideosholder.setVisibility(View.GONE);
                    }
                } else {
                    fragmentVideoDetailVideos.setVisibility(View.GONE);
                    fragmentCloudVideoDetailVideos.setVisibility(View.VISIBLE);
                    if (videoModelList != null) {
                        for (EpisodeVideoModel video : videoModelList) {
                            Button button = new Button(getContext());
                            // These buttons wrap their content because they show the source name
                            // rather than a number, and they are stacked with a 10 dp bottom
                            // margin.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.bottomMargin = ViewUtil.dp2px(getContext(), 10);
                            button.setText(video.getVideoName());
                            button.setTag(video);
                            button.setOnClickListener(listener);
                            fragmentCloudVideoDetailVideos.addView(button, lp);
                        }
                        // In cloud play the label shows the number of play sources instead of
                        // episodes.
                        fragmentVideoDetailVideocount.setText("播放源" + videoModelList.size() + "个");
                    }
                }
            } else {
                fragmentVideodetailVideosholder.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void initData() {
        super.initData();
        // The click listener posts through this field, so it has to be set before any button is
        // tapped.
        bus = BusProvider.getInstance();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the fragment's whole lifetime so currentPlayingVideoChange receives
        // UpdateVideoInfoEvent; the unregister in onDestroy pairs with this call.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Shared by every episode and source button. It reads the EpisodeVideoModel stored as the
     * button's tag and posts it in a ChangePlayUrlEvent, leaving the actual playback switch to bus
     * subscribers.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view instanceof Button) {
                EpisodeVideoModel videoModel = (EpisodeVideoModel) view.getTag();
                ChangePlayUrlEvent event = new ChangePlayUrlEvent();
                event.setVideoModel(videoModel);
                bus.post(event);
            }
        }
    }

    /**
     * Asks the host activity on every call instead of caching the result, so button highlights
     * follow the activity's latest choice.
     */
    public EpisodeVideoModel getCurrentPlayingVideo() {
        return ((VideoPlayerActivity)getActivity()).getCurrentPlayingVideo();
    }

    /**
     * Called by the bus when the playing video changes; it only recolors buttons that already
     * exist and builds no new ones.
     */
    @Subscribe
    public void currentPlayingVideoChange(UpdateVideoInfoEvent updateVideoInfoEvent){
        updateVideoInfo();
    }

    /**
     * Walks the horizontal row and then the overlay grid. It skips children that are not Buttons
     * or have no EpisodeVideoModel tag, and colors each remaining button yellow if its vid matches
     * the current video, gray otherwise.
     */
    private void updateVideoInfo() {
        int c = fragmentVideoDetailVideos.getChildCount();
        for(int i=0;i<c;i++){
            View view = fragmentVideoDetailVideos.getChildAt(i);
            if(view instanceof Button){
                if(view.getTag()!=null && view.getTag() instanceof EpisodeVideoModel) {
                    EpisodeVideoModel videoModel = (EpisodeVideoModel) view.getTag();
                    if(getCurrentPlayingVideo()!=null && getCurrentPlayingVideo().getVid().intValue() == videoModel.getVid().intValue()) {
                       view.setBackgroundColor(Color.YELLOW);
                    }else {
                       view.setBackgroundColor(Color.GRAY);
                    }
                }
            }
        }
        // Reuses c for the grid, which has no children until the count label has been tapped once.
        c = flVideoInfo.getChildCount();
        for(int i=0;i<c;i++){
            View view = flVideoInfo.getChildAt(i);
            if(view instanceof Button){
                if(view.getTag()!=null && view.getTag() instanceof EpisodeVideoModel) {
                    EpisodeVideoModel videoModel = (EpisodeVideoModel) view.getTag();
                    if(getCurrentPlayingVideo()!=null && getCurrentPlayingVideo().getVid().intValue() == videoModel.getVid().intValue()) {
                        view.setBackgroundColor(Color.YELLOW);
                    }else {
                        view.setBackgroundColor(Color.GRAY);
                    }
                }
            }
        }
    }
}
