/*
 * Shows one scrollable, paged community feed, sorted by time or by popularity according to an int
 * type passed in the fragment arguments. The base list fragment loads pages through observable(),
 * and convert() builds a FeedViewHolder for each row to fill in its header, text, image grid and
 * like/comment bar. An event-bus subscription made in onCreate patches the store's list in place
 * when a feed is edited or posted elsewhere. An account listener reloads the list when the account
 * changes. Both are registered in onCreate and released in onDestroy, so they rely on that
 * lifecycle order.
 */
package com.dianping.movieheaven.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dianping.movieheaven.R;
import com.dianping.movieheaven.account.AccountListener;
import com.dianping.movieheaven.account.AccountService;
import com.dianping.movieheaven.account.LoginOnViewClickListener;
import com.dianping.movieheaven.activity.ImagePreviewActivity;
import com.dianping.movieheaven.app.Constant;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.busEvent.FeedItemChange;
import com.dianping.movieheaven.busEvent.RxBus;
import com.dianping.movieheaven.model.FeedItem;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.dianping.movieheaven.utils.TextViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.milk.base.BaseRecyclerListFragment;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.base.widget.FlowLayout;
import com.milk.flux.actions.BaseRecyclerListActionCreator;
import com.milk.flux.stores.BaseRecyclerListStore;
import com.milk.utils.ImageUtils;
import com.milk.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;

public class CommunityFeedListFragment extends BaseRecyclerListFragment<FeedItem, BaseRecyclerListStore<FeedItem>, BaseRecyclerListActionCreator<FeedItem>> implements AccountListener {
    /**
     * Zero selects time ordering in observable() and any other value selects hot ordering; it is
     * read only from the arguments in onCreate, so it stays 0 when no arguments were set.
     */
    private int type;
    /**
     * Created in onCreate and unsubscribed in onDestroy; the anonymous Action1 captures this
     * fragment, so the subscription has to be released there.
     */
    private Subscription subscription;

    /**
     * Stores type in the arguments Bundle so it is restored when the fragment is re-created;
     * CommunityViewPagerFragment passes 0 and 1.
     */
    public static CommunityFeedListFragment instance(int type){
        CommunityFeedListFragment feedListFragment = new CommunityFeedListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        feedListFragment.setArguments(bundle);
        return feedListFragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.frag_community_feed_list;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            type = getArguments().getInt("type", 0);
        }
        // Paired with removeListener in onDestroy; onAccountChanged then reloads the whole list
        // for the new account.
        MainApplication.getInstance().getAccountService().addListener(this);
        // Events are observed on the main thread because the handler mutates the store's list and
        // notifies the adapter, which has to happen on the UI thread.
        subscription = RxBus.getDefault().toObserverable(FeedItemChange.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FeedItemChange>() {
                    @Override
                    public void call(FeedItemChange feedItemChange) {
                        switch (feedItemChange.type){
                            // replace the matching feed
                            case 1:
                                // A null list means nothing has loaded yet and the event is
                                // dropped; otherwise only the first feed with the same id is
                                // replaced, and feeds not in this list are ignored.
                                if(store().list() != null){
                                    for(int i = 0;i<store().list().size();i++){
                                        FeedItem feedItem = store().list().get(i);
                                        if(feedItem.getFeedid().equals(feedItemChange.feedItem.getFeedid())){
                                            store().list().set(i,feedItemChange.feedItem);
                                            CommunityFeedListFragment.this.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                                break;
                            // insert the new feed before the first non-top feed, or after the top ones
                            case 2:
                                if(store().list() != null){
                                    // The loop runs up to size inclusive, so i == size appends
                                    // when every feed is pinned or the list is empty. For example,
                                    // [top, top, normal] inserts at 2, [top] inserts at 1 and []
                                    // inserts at 0.
                                    for(int i = 0;i<=store().list().size();i++){
                                        if(i == store().list().size() || !store().list().get(i).isFeedtop()){
                                            store().list().add(i,feedItemChange.feedItem);
                                            CommunityFeedListFragment.this.notifyDataSetChanged();
                                            // Scrolls to the inserted row so the new feed is
                                            // visible.
                                            CommunityFeedListFragment.this.smoothMoveToPosition(i);
                                            break;
                                        }
                                    }
                                }
                                break;
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().getAccountService().removeListener(this);
        subscription.unsubscribe();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvWebo = (TextView) view.findViewById(R.id.frag_community_feed_list_webo);
        // When Constant.PREF_WEBO is false the link view is hidden, although the click listener
        // below is still attached to it.
        if (!Constant.PREF_WEBO) {
            view.findViewById(R.id.frag_community_feed_list_webo).setVisibility(View.GONE);
        }

        tvWebo.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Tries the app's URI scheme first; if no activity
                                          // handles it, startActivity throws and the catch opens
                                          // the web profile page instead.
                                          Intent nativeIntent = new Intent("android.intent.action.VIEW");
                                          Uri uri = Uri.parse("sinaweibo://userinfo?uid=1000000001");
                                          nativeIntent.setData(uri);
                                          try {
                                              startActivity(nativeIntent);
                                          } catch (Exception e) {
                                              Intent webIntent = new Intent("android.intent.action.VIEW");
                                              webIntent.setData(Uri.parse("http://weibo.cn/u/1000000001"));
                                              startActivity(webIntent);
                                          }
                                      }
                                  }

        );
    }

    @Override
    protected Observable observable(int page, int pageSize) {
        String sort;
        // Type 0 sorts by "time" and every other type by "hot"; the remaining arguments are the
        // same for both tabs.
        if (type == 0) {
            sort = "time";
        } else {
            sort = "hot";
        }
        // The same request serves the first load and load-more, with page and pageSize supplied by
        // the base list fragment.
        return RetrofitUtil.getService().feeds(1, "", "", sort, page, pageSize)
                .compose(RetrofitUtil.applySchedulers());
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.fragment_community_feed_list_item;
    }

    @Override
    protected boolean needLoadMore() {
        return true;
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, FeedItem item) {
        // A new holder is built on every bind, so its view lookups and click listeners are redone
        // each time a row is rebound and no holder state outlives one convert call.
        FeedViewHolder feedViewHolder = new FeedViewHolder(helper, item);
        feedViewHolder.bindFeedItemData();
    }

    @Override
    public void onAccountChanged(AccountService sender) {
        refreshData();
    }

    @Override
    public void onProfileChanged(AccountService sender) {

    }

    /**
     * Binds one FeedItem into one row view. As an inner class it uses the fragment's context,
     * startActivity and notifyDataSetChanged directly.
     */
    class FeedViewHolder{
        public RoundedImageView mProfileImgView;
        public TextView mUserNameTv;
        public TextView mTimeTv;
        public View mFeedTypeImgView;
        public TextView mFeedTextTv;
        public View mFeedTopImgView;
        public ImageView mUserMedalImgView;
        public TextView mTopicTextTv;
        public FlowLayout mImageGv;
        public View mFeedItemAnnounce;
        private View mLikeBtn;
        public TextView mLikeCountTextView;
        private View mCommentBtn;
        public TextView mCommentCountTextView;
        protected FeedItem mFeedItem;
        private ArrayMap<String,FeedItem> mCacheArrayMap;
        private boolean isDisplayTopic = true;
        private BaseAdapterHelper adapterHelper;

        public FeedViewHolder(BaseAdapterHelper adapterHelper, FeedItem feedItem) {
            this.adapterHelper = adapterHelper;
            mFeedItem = feedItem;
            initView();
        }

        /**
         * Looks up each child view through the adapter helper, then makes a tap anywhere on the
         * row open the feed detail without jumping to comments.
         */
        private void initView() {
            final int FEED_TYPE_VIEW_ID = R.id.feed_type_img_btn;
            final int FEEDTEXT_VIEW_ID = R.id.umeng_comm_feed_title;
            final int USER_PROFILE_ID = R.id.umeng_comm_msg_user_name;
            final int TIME_VIEW_ID = R.id.umeng_comm_msg_time_tv;
            final int PROFILE_VIEW_ID = R.id.user_portrait_img_btn;
            final int USER_MEDAL_ID = R.id.user_comm_user_medal_img;
            final int TOPIC_TEXT_TV_ID = R.id.umeng_comm_feed_item_topic;
            final int IMAGE_VIEW_ID = R.id.umeng_comm_images_flowlayout;

            mProfileImgView = adapterHelper.getView(PROFILE_VIEW_ID);
            mTopicTextTv = adapterHelper.getView(TOPIC_TEXT_TV_ID);
            mUserMedalImgView = adapterHelper.getView(USER_MEDAL_ID);

            mFeedTypeImgView = adapterHelper.getView(FEED_TYPE_VIEW_ID);
            mFeedTextTv = adapterHelper.getView(FEEDTEXT_VIEW_ID);
            mUserNameTv = adapterHelper.getView(USER_PROFILE_ID);
            mTimeTv = adapterHelper.getView(TIME_VIEW_ID);
            mFeedTopImgView = adapterHelper.getView(R.id.feed_top_img_btn);
            mImageGv = adapterHelper.getView(IMAGE_VIEW_ID);

            mLikeCountTextView = adapterHelper.getView(R.id.umeng_comm_like_tv);
            mCommentCountTextView = adapterHelper.getView(R.id.umeng_comm_comment_tv);

            mLikeBtn = adapterHelper.getView(R.id.umeng_comm_like_btn);
            mCommentBtn = adapterHelper.getView(R.id.umeng_comm_comment_btn);

            mFeedItemAnnounce = adapterHelper.getView(R.id.umeng_comm_feed_item_announce);

            adapterHelper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoFeedDetailActivity(false);
                }
            });
        }

        protected void bindFeedItemData() {
            setBaseFeeditemInfo();
            setImageGridView();
            showActionBar();
        }

        private void setImageGridView() {
            // The row view is recycled, so the previous feed's images have to be cleared before
            // new ones are added.
            mImageGv.removeAllViews();
            // Three cells per row: screen width minus 42dp, divided by 3. For example, a
            // 1080px-wide screen at density 3 gives 42dp ≈ 126px, so each cell is (1080 - 126) / 3
            // = 318px.
            int imageWidth = (ViewUtil.getScreenWidthPixels(getContext()) - ViewUtil.dp2px(getContext(), 42)) / 3;
            int gap = ViewUtil.dp2px(getContext(), 2);
            List<JSONObject> imgs = mFeedItem.getImages();
            // A null image list leaves the area empty.
            if(imgs != null){
                final List<String> largeImages = new ArrayList<>();
                int l = imgs.size();
                for (int i = 0; i < l; i++) {
                    // Each entry supplies two URLs. The "360" one is shown in the cell, and the
                    // "origin" one is collected so the preview can page through all of this feed's
                    // images.
                    String img = imgs.get(i).getString("360");
                    largeImages.add(imgs.get(i).getString("origin"));
                    ImageView iv = new ImageView(getActivity());
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    FlowLayout.LayoutParams params;
                    // A single image gets double width with its height left to the content (636 x
                    // wrap in the example above); several images get square cells (318 x 318).
                    if (l == 1) {
                        params = new FlowLayout.LayoutParams(imageWidth * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        params = new FlowLayout.LayoutParams(imageWidth, imageWidth);
                    }
                    iv.setLayoutParams(params);
                    // The margins are set on the same params object after setLayoutParams, so they
                    // still take effect when the view is laid out.
                    params.bottomMargin = gap;
                    params.topMargin = gap;
                    params.leftMargin = gap;
                    params.rightMargin = gap;
                    mImageGv.addView(iv);
                    // Effectively final copy of the index for the click listener; the preview
                    // opens at this position within largeImages.
                    final int finalI = i;
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImagePreviewActivity.showImagePrivew(getActivity(), finalI, largeImages);
                        }
                    });

                    if(l == 1){
                        // The lone image is loaded fitted to the double width, so its wrap_content
                        // height follows the image's aspect ratio.
                        ImageUtils.loadImageFitWidth(getActivity(), img, iv, imageWidth * 2);
                    }else{
                        ImageUtils.loadImage(img, iv);
                    }
                }
            }

        }

        /**
         * Fills in the pinned marker, avatar, name, time and text. Empty content hides the text
         * view so a recycled row doesn't show stale text, and the topic view is always hidden.
         */
        protected void setBaseFeeditemInfo() {
            setTypeIcon();
            ImageUtils.loadImage(mFeedItem.getUserInfo().getUserimg(),mProfileImgView);
            mUserNameTv.setText(mFeedItem.getUserInfo().getUsername());
            mTimeTv.setText(mFeedItem.getFeedcreatetime());
            if (!TextUtils.isEmpty(mFeedItem.getFeedcontent())) {
                mFeedTextTv.setVisibility(View.VISIBLE);
                mFeedTextTv.setText(mFeedItem.getFeedcontent());
                TextViewUtils.interceptHyperLink(getContext(),mFeedTextTv);
            } else {
                mFeedTextTv.setVisibility(View.GONE);
            }
            // Taps on the text open the detail as well, the same as taps on the rest of the row.
            mFeedTextTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoFeedDetailActivity(false);
                }
            });
            mTopicTextTv.setVisibility(View.GONE);
        }

        private void gotoFeedDetailActivity(boolean comment) {
            // The detail screen is reached through an app URI carrying the whole item serialized
            // by fastjson; the comment flag is true only from the comment button.
            startActivity("movieheaven://feeddetail?feedItem=" + JSON.toJSONString(mFeedItem) + "&comment=" + comment);
        }

        /**
         * Shows the liked state and both counts, then wires the like and comment buttons through
         * LoginOnViewClickListener, whose doAfterLogin performs the action.
         */
        private void showActionBar() {
            mLikeCountTextView.setSelected(mFeedItem.isLiked());
            mLikeCountTextView.setText(String.valueOf(mFeedItem.getFeedlikecount()));
            mCommentCountTextView.setText(String.valueOf(mFeedItem.getFeedcommentcount()));
            mLikeBtn.setOnClickListener(new LoginOnViewClickListener() {
                @Override
                protected void doAfterLogin(View v) {
                    // The prior state is captured before the optimistic toggle below so that the
                    // error handler can restore it.
                    final boolean liked = mFeedItem.isLiked();
                    final int likeCount = mFeedItem.getFeedlikecount();
                    // Requests the inverse of the current liked flag, and is sent before the local
                    // toggle. Success does nothing because the UI has already been updated;
                    // failure rolls back and rebinds.
                    RetrofitUtil.getService().likefeed(MainApplication.getInstance().getAccountService().id(),mFeedItem.getFeedid(),!mFeedItem.isLiked())
                            .compose(RetrofitUtil.applySchedulers())
                            .subscribe(Actions.empty(), new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                    mFeedItem.setLiked(liked);
                                    mFeedItem.setFeedlikecount(likeCount);
                                    notifyDataSetChanged();
                                }
                            });
                    // Optimistic update: unliking lowers the count but never below zero (1 → 0, 0
                    // → 0), and liking adds one. notifyDataSetChanged then rebinds the row from
                    // mFeedItem.
                    if (mFeedItem.isLiked()) {
                        mFeedItem.setLiked(false);
                        mFeedItem.setFeedlikecount(mFeedItem.getFeedlikecount() > 1 ? mFeedItem.getFeedlikecount() - 1 : 0);
                    }else{
                        mFeedItem.setLiked(true);
                        mFeedItem.setFeedlikecount(mFeedItem.getFeedlikecount() + 1);
                    }
                    notifyDataSetChanged();
                }
            });

            mCommentBtn.setOnClickListener(new LoginOnViewClickListener() {
                @Override
                protected void doAfterLogin(View v) {
                    // Opens the detail with comment set to true.
                    gotoFeedDetailActivity(true);

                }
            });
        }

        protected void setTypeIcon() {
            // Pinned feeds show the top marker; otherwise it is hidden, so a recycled row doesn't
            // keep it.
            if (mFeedItem.isFeedtop()) {
                mFeedTopImgView.setVisibility(View.VISIBLE);
            } else {
                mFeedTopImgView.setVisibility(View.GONE);
            }
        }
    }
}
