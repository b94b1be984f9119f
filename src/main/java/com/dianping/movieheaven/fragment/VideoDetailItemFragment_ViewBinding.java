/*
 * Fills each @BindView field of VideoDetailItemFragment by looking up its id in the given source
 * and casting the view to the field's type, then clears the fields again in unbind. The
 * constructor does every lookup at once. unbind may run only once, because it leaves target null.
 */
package com.dianping.movieheaven.fragment;

import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;
import com.milk.base.widget.FlowLayout;

public class VideoDetailItemFragment_ViewBinding<T extends VideoDetailItemFragment> implements Unbinder {
  protected T target;

  public VideoDetailItemFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required: ButterKnife's finder throws if the id is absent or the view has a
    // different type, and the quoted field name appears in that error message.
    target.textView3 = finder.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.fragmentVideoDetailVideocount = finder.findRequiredViewAsType(source, R.id.fragment_video_detail_videocount, "field 'fragmentVideoDetailVideocount'", TextView.class);
    target.fragmentVideoDetailVideos = finder.findRequiredViewAsType(source, R.id.fragment_video_detail_videos, "field 'fragmentVideoDetailVideos'", LinearLayout.class);
    target.horizontalScrollView = finder.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.fragmentVideoDetailDetial = finder.findRequiredViewAsType(source, R.id.fragment_video_detail_detial, "field 'fragmentVideoDetailDetial'", WebView.class);
    target.fragmentVideodetailVideosholder = finder.findRequiredViewAsType(source, R.id.fragment_videodetail_videosholder, "field 'fragmentVideodetailVideosholder'", RelativeLayout.class);
    target.fragmentCloudVideoDetailVideos = finder.findRequiredViewAsType(source, R.id.fragment_cloud_video_detail_videos, "field 'fragmentCloudVideoDetailVideos'", LinearLayout.class);
    target.cloudScrollView = finder.findRequiredViewAsType(source, R.id.cloudScrollView, "field 'cloudScrollView'", ScrollView.class);
    target.videosInfo = finder.findRequiredViewAsType(source, R.id.videos_info, "field 'videosInfo'", RelativeLayout.class);
    target.ivVideosInfoClose = finder.findRequiredViewAsType(source, R.id.videos_info_iv_close, "field 'ivVideosInfoClose'", ImageView.class);
    target.flVideoInfo = finder.findRequiredViewAsType(source, R.id.videos_info_flowlayout, "field 'flVideoInfo'", FlowLayout.class);
    // The id video_detail fills the field named scrollView, so field names here need not match
    // their ids.
    target.scrollView = finder.findRequiredViewAsType(source, R.id.video_detail, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to its views, so those views can be
    // garbage collected after the view hierarchy is torn down.
    target.textView3 = null;
    target.fragmentVideoDetailVideocount = null;
    target.fragmentVideoDetailVideos = null;
    target.horizontalScrollView = null;
    target.fragmentVideoDetailDetial = null;
    target.fragmentVideodetailVideosholder = null;
    target.fragmentCloudVideoDetailVideos = null;
    target.cloudScrollView = null;
    target.videosInfo = null;
    target.ivVideosInfoClose = null;
    target.flVideoInfo = null;
    target.scrollView = null;

    this.target = null;
  }
}
