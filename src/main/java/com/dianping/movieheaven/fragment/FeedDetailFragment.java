/*
 * Shows one feed post as a header row above a paged list of its comments, and lets the user like
 * the post, add a comment or reply to one comment. onCreate reads the arguments built by
 * instance(). observable() supplies each page and first loads the post by feedId when no FeedItem
 * was passed. convert() draws a null item as the post itself and any other item as a comment. The
 * replyComment field ties a tapped comment to the input box, and changes to the post's like and
 * comment counts are posted on RxBus as FeedItemChange events.
 */
package com.dianping.movieheaven.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.dianping.movieheaven.R;
import com.dianping.movieheaven.account.AccountListener;
import com.dianping.movieheaven.account.AccountService;
import com.dianping.movieheaven.account.LoginOnViewClickListener;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.busEvent.FeedItemChange;
import com.dianping.movieheaven.busEvent.RxBus;
import com.dianping.movieheaven.model.FeedComment;
import com.dianping.movieheaven.model.FeedItem;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.dianping.movieheaven.utils.TextViewUtils;
import com.dianping.movieheaven.view.SoftListenerView;
import com.milk.base.BaseRecyclerListFragment;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.base.widget.FlowLayout;
import com.milk.flux.actions.BaseRecyclerListActionCreator;
import com.milk.flux.stores.BaseRecyclerListStore;
import com.milk.utils.ImageUtils;
import com.milk.utils.ViewUtil;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;

public class FeedDetailFragment extends BaseRecyclerListFragment<FeedComment,
        BaseRecyclerListStore<FeedComment>,
        BaseRecyclerListActionCreator<FeedComment>> implements AccountListener {

    /**
     * The comment text box. Its hint shows whether the next send is a reply or a plain comment.
     */
    private EditText mInputView;
    private SoftListenerView softListenerView;
    private InputMethodManager mInputMan;
    /**
     * The comment being replied to, or null for a top-level comment. Tapping a comment's reply
     * button sets it, and hiding the keyboard or a successful send clears it.
     */
    private FeedComment replyComment;
    /**
     * 发送按钮
     */
    private View mSendBtn;

    private boolean comment;

    /**
     * Used only while feedItem is null, to fetch the post before its comments.
     */
    private String feedId;

    /**
     * May start as null when only a feedId was passed, and observable() fills it in. The send and
     * like handlers and the header rendering all read it.
     */
    private FeedItem feedItem;

    /**
     * Stores the arguments under the keys "feedItem", "comment" and "feedId" that onCreate reads
     * back. Pass either a FeedItem or a feedId, because with a null item the first load fetches
     * the post by id.
     */
    public static FeedDetailFragment instance(FeedItem feedItem, String feedId, boolean isReply) {
        FeedDetailFragment feedDetailFragment = new FeedDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("feedItem", feedItem);
        bundle.putBoolean("comment", isReply);
        bundle.putString("feedId",feedId);
        feedDetailFragment.setArguments(bundle);
        return feedDetailFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, feedItem and feedId stay null and comment stays false.
        if (getArguments() != null) {
            feedItem = (FeedItem) getArguments().getSerializable("feedItem");
            comment = getArguments().getBoolean("comment", false);
            feedId = getArguments().getString("feedId");
        }


        // Registered here and removed in onDestroy, so onAccountChanged receives login and account
        // switches only while the fragment exists.
        MainApplication.getInstance().getAccountService().addListener(this);
        mInputMan = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().getAccountService().removeListener(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        softListenerView = (SoftListenerView) view.findViewById(R.id.umeng_comm_feed_detail_root);
        mSendBtn = view.findViewById(R.id.umeng_simplify_send_btn);
        mInputView = (EditText) view.findViewById(R.id.umeng_comm_reply_comment);
        // 自动获取焦点
        mInputView.requestFocus();
        // When the keyboard leaves the SHOW state, the reply target is dropped and the hint is
        // reset, so the next send becomes a top-level comment.
        softListenerView.setSoftListener(new SoftListenerView.SoftListener() {
            @Override
            public void onSoftChange(SoftListenerView.SoftState softState, int y) {

                if (softState != SoftListenerView.SoftState.SHOW) {
                    mInputView.setHint("输入评论...");
                    replyComment = null;
                }
            }
        });


        mSendBtn.setOnClickListener(new LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {
                final String input = mInputView.getText().toString();
                // Before the post has loaded, feedItem is null and the tap does nothing, because
                // the request needs the post's feed id.
                if (feedItem == null) {
                    return;
                }
                // TextUtils.isEmpty only catches null or zero length, so text made only of spaces
                // is still sent.
                if (TextUtils.isEmpty(input)) {
                    showToast("评论内容不能为空哦...");
                } else {
                    // With autoDismiss off and outside touches ignored, the progress dialog stays
                    // up until the success or error callback dismisses it.
                    final MaterialDialog dialog = new MaterialDialog.Builder(getContext()).
                            autoDismiss(false).
                            canceledOnTouchOutside(false).
                            progress(true, 0).
                            content("正在提交...").
                            show();
                    // For a top-level comment, replyUserId and replyCommentId are sent as empty
                    // strings.
                    HashMap<String,String> body = new HashMap<String, String>();
                    body.put("userId", MainApplication.getInstance().getAccountService().id());
                    body.put("feedId", feedItem.getFeedid());
                    body.put("content", input);
                    body.put("replyUserId",replyComment != null ? replyComment.getCommentuserid():"");
                    body.put("replyCommentId",replyComment != null ? replyComment.getCommetdid():"");
                    RetrofitUtil.getService().commentfeed(body).compose(RetrofitUtil.<FeedComment>applySchedulers()).subscribe(new Action1<FeedComment>() {
                        @Override
                        public void call(FeedComment feedComment) {
                            dialog.dismiss();
                            // The new comment is counted on the local item rather than by
                            // reloading the post.
                            feedItem.setFeedcommentcount(feedItem.getFeedcommentcount() + 1);
                            // Index 0 holds the header slot, so inserting at 1 puts the new
                            // comment at the top of the comments.
                            store().list().add(1, feedComment);
                            // This fires when the comments before the insert filled whole pages.
                            // Example: with pageSize 20, the list held the header plus 20
                            // comments; after the insert its size is 22, and 22-2=20 with
                            // 20%20==0, so the last comment is removed and the list again holds
                            // the header plus 20. With no earlier comments the size is 2, the
                            // first test fails and nothing is removed.
                            if (store().list().size() - 2 >0 && (store().list().size() - 2) % pageSize() == 0){
                                store().list().remove(store().list().size() - 1);
                            }
                            mInputView.setText("");
                            replyComment = null;
                            mInputView.setHint("输入评论");
                            notifyDataSetChanged();
                            // Other subscribers receive the item with its incremented comment
                            // count.
                            RxBus.getDefault().post(new FeedItemChange(1,feedItem));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialog.dismiss();
                            // On failure the input text and the reply target are left unchanged,
                            // so the same comment can be sent again.
                            showToast("评论失败:" + throwable.getMessage());
                        }
                    });
                }

            }
        });
    }

    /**
     * 显示输入法
     *
     * @param view
     */
    private void showInputMethod(View view) {
        mInputMan.showSoftInput(view, 0);
    }

    /**
     * 隐藏输入法
     *
     * @param view
     */
    private void hideInputMethid(View view) {
        mInputMan.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * When the post is already known, each page is requested directly. Otherwise feedInfo(feedId)
     * runs first and its result is flat-mapped into the comments request for the same page. After
     * the first successful load feedItem is non-null, so later pages and refreshes take the direct
     * branch.
     */
    @Override
    protected Observable observable(final int page,final int pageSize) {
        if (feedItem != null) {
            return RetrofitUtil.getService().feedcomments(feedItem.getFeedid(), page, pageSize).compose(RetrofitUtil.<List<FeedComment>>applySchedulers());
        } else {
            return RetrofitUtil.getService().feedInfo(feedId).compose(RetrofitUtil.<FeedItem>applySchedulers()).flatMap(new Func1<FeedItem, Observable<List<FeedComment>>>() {
                @Override
                public Observable<List<FeedComment>> call(FeedItem loadedFeedItem) {
                    // Storing the loaded post is what makes the header, the send button and the
                    // like button usable afterwards.
                    feedItem = loadedFeedItem;
                    return RetrofitUtil.getService().feedcomments(feedItem.getFeedid(), page, pageSize).compose(RetrofitUtil.<List<FeedComment>>applySchedulers());
                }
            });
        }
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.feed_detail_comments_item;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_detail;
    }




    /**
     * A null item stands for the header row, so feedItem must be loaded before the list shows it.
     */
    @Override
    protected void convert(BaseAdapterHelper helper, final FeedComment item) {
        if (item == null) {
            helper.setText(R.id.umeng_comm_feed_item_topic, "电影交流");
            ImageUtils.loadImage(feedItem.getUserInfo().getUserimg(), helper.getImageView(R.id.user_portrait_img_btn));
            helper.setText(R.id.umeng_comm_msg_user_name, feedItem.getUserInfo().getUsername());
            helper.setText(R.id.umeng_comm_msg_text, feedItem.getFeedcontent());
            TextViewUtils.interceptHyperLink(getContext(), helper.getTextView(R.id.umeng_comm_msg_text));
            helper.setText(R.id.umeng_comm_msg_time_tv, feedItem.getFeedcreatetime());

            final TextView likeView = helper.getTextView(R.id.umeng_comm_like_count_tv);
            final LinearLayout likeViewLinear = helper.getView(R.id.umeng_comm_like_btn);
            likeViewLinear.setSelected(feedItem.isLiked());
            likeView.setText(String.valueOf(feedItem.getFeedlikecount()));
            likeViewLinear.setOnClickListener(new LoginOnViewClickListener() {
                @Override
                protected void doAfterLogin(View v) {
                    // Keeps the state from before the tap so the error handler can put it back.
                    final boolean liked = feedItem.isLiked();
                    final int likeCount = feedItem.getFeedlikecount();
                    // The request reads isLiked before the local toggle below, so it sends the new
                    // state. The UI then flips at once without waiting for the reply; on error the
                    // saved state is restored, the list is redrawn and the change is posted again.
                    RetrofitUtil.getService().likefeed(MainApplication.getInstance().getAccountService().id(), feedItem.getFeedid(), !feedItem.isLiked()).compose(RetrofitUtil.<JSONObject>applySchedulers()).subscribe(Actions.empty(), new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            feedItem.setLiked(liked);
                            feedItem.setFeedlikecount(likeCount);
                            notifyDataSetChanged();
                            RxBus.getDefault().post(new FeedItemChange(1,feedItem));
                        }
                    });
                    if (feedItem.isLiked()) {
                        likeViewLinear.setSelected(false);
                        feedItem.setLiked(false);
                        // Decrementing stops at zero: a count of 1 becomes 0, and a count of 0
                        // stays 0 rather than going to -1.
                        feedItem.setFeedlikecount(feedItem.getFeedlikecount() > 1 ? feedItem.getFeedlikecount() - 1 : 0);
                        likeView.setText(String.valueOf(feedItem.getFeedlikecount()));
                    } else {
                        likeViewLinear.setSelected(true);
                        feedItem.setLiked(true);
                        feedItem.setFeedlikecount(feedItem.getFeedlikecount() + 1);
                        likeView.setText(String.valueOf(feedItem.getFeedlikecount()));
                    }
                    // Posts the new like state without waiting for the server's answer.
                    RxBus.getDefault().post(new FeedItemChange(1,feedItem));
                }
            });


            // The image grid is filled only when the post has at least one image.
            if (feedItem.getImages() != null && feedItem.getImages().size() > 0) {
                setImageGridView(helper.getView(R.id.umeng_comm_images_flowlayout), feedItem.getImages());
            }

        } else {
            helper.setText(R.id.umeng_comm_comment_name, item.getUserInfo().getUsername());
            helper.setImageUrl(R.id.umeng_comm_msg_comment_header, item.getUserInfo().getUserimg());
            helper.setText(R.id.umeng_comm_comment_time_tv, item.getCreatetime());
            if (item.getReplyuserinfo() != null) {
                // The reply label and the replied-to user's name are placed directly in front of
                // the comment text.
                helper.setText(R.id.umeng_comm_msg_comment_content, "回复" + item.getReplyuserinfo().getUsername() + item.getContent());
            } else {
                helper.setText(R.id.umeng_comm_msg_comment_content, item.getContent());
            }
            // Makes this comment the reply target for the next send and shows the user's name in
            // the hint.
            helper.setOnClickListener(R.id.umeng_comm_msg_comment_comment_tv, new LoginOnViewClickListener() {
                @Override
                protected void doAfterLogin(View v) {
                    replyComment = item;
                    mInputView.setHint("回复" + item.getUserInfo().getUsername());
                }
            });
        }

    }

    /**
     * 照片gridview
     *
     * @param mImageGv
     */
    private void setImageGridView(FlowLayout mImageGv, List<JSONObject> imgs) {
        mImageGv.removeAllViews();
        // Cell width is the screen width minus 42dp, divided into three columns. Example: a 1080px
        // screen at 3x density gives 42dp = 126px, so (1080-126)/3 = 318px.
        int size = (ViewUtil.getScreenWidthPixels(getContext()) - ViewUtil.dp2px(getContext(),42)) / 3;
        int margin = ViewUtil.dp2px(getContext(),2);

        if (imgs != null) {
            int l = imgs.size();
            for (int i = 0; i < l; i++) {
                // Each image's URL is read from its "360" key.
                String img = imgs.get(i).getString("360");
                ImageView iv = new ImageView(getActivity());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                FlowLayout.LayoutParams params;
                // A single image is two cells wide with a height that wraps its content. When
                // there are several, each one gets a square cell.
                if (l == 1) {
                    params = new FlowLayout.LayoutParams(size * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new FlowLayout.LayoutParams(size, size);
                }
                iv.setLayoutParams(params);

                // These margins are set after setLayoutParams, but they still apply because the
                // view holds this same params object.
                params.bottomMargin = margin;
                params.topMargin = margin;
                params.leftMargin = margin;
                params.rightMargin = margin;
                mImageGv.addView(iv);

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // A single image is loaded scaled to the two-cell width. In a grid, each image
                // fills its square cell through the center-crop scale type.
                if (l == 1)
                    ImageUtils.loadImageFitWidth(getActivity(), img, iv, size * 2);
                else
                    ImageUtils.loadImage(img, iv);
            }

        }
    }


    @Override
    protected boolean needHeader() {
        // Reserves the header row that convert fills from feedItem when it gets a null item.
        return true;
    }

    @Override
    protected boolean needLoadMore() {
        return true;
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.feed_detail_header;
    }

    @Override
    protected int dividerHeight() {
        return 1;
    }

    @Override
    public void onProfileChanged(AccountService sender) {

    }

    @Override
    public void onAccountChanged(AccountService sender) {
        // Reloads the list after the account changes, since sending and liking use the current
        // account id.
        refreshData();
    }
}
