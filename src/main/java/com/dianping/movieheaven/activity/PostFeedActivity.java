package com.dianping.movieheaven.activity;

import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dianping.movieheaven.R;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.busEvent.FeedItemChange;
import com.dianping.movieheaven.busEvent.RxBus;
import com.dianping.movieheaven.dialog.SelectTopicDialog;
import com.dianping.movieheaven.model.FeedItem;
import com.dianping.movieheaven.model.FeedTopic;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.dianping.movieheaven.upload.FileUploadManager;
import com.milk.utils.ImageUtils;
import com.milk.utils.Log;
import com.milk.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PostFeedActivity extends TempletActivity {

    private static final String TAG = "PostFeedActivity";
    /**
     * Created on first use and reused on every later open, so its listener is registered only
     * once.
     */
    SelectTopicDialog mSelectTopicDlg;
    @BindView(R.id.umeng_comm_post_msg_edittext)
    EditText inputText;
    @BindView(R.id.umeng_comm_post_msg_title)
    TextView tvFeedTopic;
    /**
     * Set only by the topic dialog's listener, and postFeed reads its id when building the
     * request.
     */
    private FeedTopic feedTopic;

    @BindView(R.id.umeng_comm_prev_images_gv)
    GridView gridView;
    private ImageSelectedAdapter selectedAdapter;
    /**
     * The adapter renders entries in list order, so the "#add" sentinel is kept as the last entry
     * after each gallery pick.
     */
    private List<String> selectedImages = new ArrayList<>();

    /**
     * Passed back to the gallery as the preselection, so reopening it shows the current picks
     * already checked.
     */
    private List<MediaBean> mediaBeens = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        setTitle("发布内容");
        setView(R.layout.activity_post_feed);
        // The topic dialog opens before the grid is set up; the screen cannot be used without
        // choosing a topic first.
        showTopicPickerDlg();

        selectedAdapter = new ImageSelectedAdapter();
        // A fully transparent selector suppresses the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setAdapter(selectedAdapter);
    }

    private void showTopicPickerDlg() {
        if (mSelectTopicDlg == null) {
            mSelectTopicDlg = new SelectTopicDialog(this, R.style.umeng_comm_dialog_fullscreen);
            mSelectTopicDlg.setOwnerActivity(this);
            mSelectTopicDlg.setSelectListener(new SelectTopicDialog.SelectListener() {
                @Override
                public void onSelect(FeedTopic topic) {
                    // A null topic means the dialog closed without a choice: the screen closes
                    // only if no topic was ever chosen, otherwise the earlier one is kept.
                    if (topic == null) {
                        if (feedTopic == null) {
                            finish();
                        }
                    } else {
                        feedTopic = topic;
                        tvFeedTopic.setText(String.format("发送内容到#%s#版块", feedTopic.getTopicname()));
                    }
                }
            });
        }
        mSelectTopicDlg.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu_post_feed, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The send item still falls through to the superclass handler after posting starts.
        if (id == R.id.menu_post_feed_send) {
            postFeed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void postFeed() {
        Observable<FeedItem> postObservable;
        final String content = inputText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("写点什么吧...");
            return;
        } else {

            // List.remove returns true only if the sentinel was present; it is taken out so it is
            // not uploaded, and the flag lets the failure path put it back.
            final boolean hasAddTile = selectedImages.remove("#add");

            // An indeterminate, non-cancelable progress dialog blocks the screen until posting
            // succeeds or fails; its text is reused for upload progress.
            final MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .progress(true, 100).cancelable(false).canceledOnTouchOutside(false).content("正在发布，请稍后...").show();

            if (!selectedImages.isEmpty()) {
                // Upload runs on the io scheduler but statuses arrive on the main thread, since
                // the handler updates the dialog.
                Observable<List<String>> uploadImageObservable = FileUploadManager.instance().uploadFile(selectedImages)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(new Observable.Transformer<FileUploadManager.UploadStatus, List<String>>() {
                            @Override
                            public Observable<List<String>> call(final Observable<FileUploadManager.UploadStatus> uploadStatusObservable) {
                                // Turns the stream of upload statuses into one that emits only the
                                // final URL list: every status updates the dialog text, and only
                                // status 1 emits and completes.
                                Observable.OnSubscribe<List<String>> subscribe = new Observable.OnSubscribe<List<String>>() {
                                    @Override
                                    public void call(final Subscriber<? super List<String>> subscriber) {
                                        uploadStatusObservable.subscribe(new Action1<FileUploadManager.UploadStatus>() {
                                            @Override
                                            public void call(FileUploadManager.UploadStatus uploadStatus) {
                                                Log.d(TAG, "status:" + uploadStatus.status + " info:" + uploadStatus.progressInfo);
                                                dialog.setContent(uploadStatus.progressInfo);
                                                // status 1: all images uploaded
                                                if (uploadStatus.status == 1) {
                                                    subscriber.onNext(uploadStatus.result);
                                                    subscriber.onCompleted();
                                                }

                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                Log.d(TAG, "error:" + throwable.getMessage());
                                                throwable.printStackTrace();
                                                // Upload errors are forwarded so they reach the
                                                // error handler of the final subscription below.
                                                subscriber.onError(throwable);
                                            }
                                        });
                                    }
                                };
                                return Observable.create(subscribe);
                            }
                        });


                // The post request is built only after the upload emits, so it always carries the
                // uploaded URLs, not local paths.
                postObservable = uploadImageObservable.flatMap(new Func1<List<String>, Observable<FeedItem>>() {
                    @Override
                    public Observable<FeedItem> call(List<String> strings) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("userId", MainApplication.getInstance().getAccountService().id());
                        map.put("feedcontent", content);
                        map.put("feedTopic", feedTopic.getTopicid());
                        // The URLs are joined with "$", so ["u1","u2"] is sent as "u1$u2".
                        map.put("feedimages", TextUtils.join("$", strings));

                        // Replaces the last upload progress message now that the post request is
                        // being sent.
                        dialog.setContent("正在发布，请稍后...");
                        return RetrofitUtil.getService().postfeed(map).compose(RetrofitUtil.<FeedItem>applySchedulers());
                    }
                });
            } else {
                //无图片
                HashMap<String, String> map = new HashMap<>();
                // Without images the request omits the feedimages key entirely.
                map.put("userId", MainApplication.getInstance().getAccountService().id());
                map.put("feedcontent", content);
                map.put("feedTopic", feedTopic.getTopicid());

                postObservable = RetrofitUtil.getService().postfeed(map)
                        .compose(RetrofitUtil.<FeedItem>applySchedulers());
            }

            // Both branches end here, so success and failure handling is the same with or without
            // images.
            postObservable.subscribe(new Action1<FeedItem>() {
                @Override
                public void call(FeedItem feedItem) {
                    showToast("发表成功...");
                    dialog.dismiss();
                    //需要回传数据
                    RxBus.getDefault().post(new FeedItemChange(2, feedItem));
                    PostFeedActivity.this.finish();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showToast("发表失败...");
                    dialog.dismiss();
                    // Puts the sentinel back at the end so the grid shows the add tile again and
                    // the user can retry.
                    if (hasAddTile) {
                        selectedImages.add("#add");
                        selectedAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @OnClick({R.id.umeng_image_picker, R.id.topic_show_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topic_show_btn:
                showTopicPickerDlg();
                break;
            case R.id.umeng_image_picker:
                openGallery();
                break;
        }
    }

    /**
     * Multi-select with at most six images; the result arrives asynchronously in onEvent.
     */
    private void openGallery() {
        RxGalleryFinal
                .with(this)
                .image()
                .multiple()
                .maxSize(6)
                .selected(mediaBeens)
                .imageLoader(ImageLoaderType.UNIVERSAL)
                .subscribe(new RxBusResultSubscriber<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        List<MediaBean> mediaBeanList = imageMultipleResultEvent.getResult();

                        // Removes the previous pick's paths before adding the new ones, so the
                        // list mirrors only the latest selection. For example, [a,b,#add] with a
                        // new pick [b,c] becomes [#add], then [#add,b,c], then [b,c,#add].
                        for (MediaBean bean : mediaBeens) {
                            selectedImages.remove("file://" + bean.getOriginalPath());
                        }
                        mediaBeens.clear();
                        mediaBeens.addAll(mediaBeanList);

                        for (MediaBean bean : mediaBeens) {
                            selectedImages.add("file://" + bean.getOriginalPath());
                        }

                        // Removing and re-adding moves the sentinel to the end, and also adds it
                        // on the first pick when it is not yet present.
                        selectedImages.remove("#add");
                        selectedImages.add("#add");

                        selectedAdapter.notifyDataSetChanged();
                        adjustGridViewHeight();
                    }
                })
                .openGallery();
    }

    /**
     * Sizes the grid for four columns: itemHeight = (screen width − 36dp) / 4. Up to four entries
     * fit in one row. Otherwise rows = size/4 + 1, with a 4dp gap counted size/4 times. For
     * example, six images plus the add tile give 7 entries, so two rows and one gap.
     */
    private void adjustGridViewHeight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        Point point = ViewUtil.getScreenSize(this);
        final int gap = 4;
        int itemHeight = (point.x - ViewUtil.dp2px(this, 36)) / 4;
        int gridViewHeight;
        if (selectedImages.size() <= 4) {
            gridViewHeight = itemHeight;
        } else {
            int row = selectedImages.size() / 4;
            gridViewHeight = itemHeight * (row + 1) + ViewUtil.dp2px(this, gap) * row;
        }
        params.height = gridViewHeight;
    }

    /**
     * Exposes selectedImages, sentinel included, as the grid's items, so getCount counts the add
     * tile too.
     */
    class ImageSelectedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectedImages.size();
        }

        @Override
        public Object getItem(int position) {
            return selectedImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All items report id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(PostFeedActivity.this).inflate(R.layout.image_selected_item, null);
            String url = selectedImages.get(position);
            ImageView iv = (ImageView) view.findViewById(R.id.umeng_comm_image_selected);
            // The sentinel entry shows the add image, opens the gallery when tapped, and hides the
            // delete button.
            if (url.equals("#add")) {
                iv.setImageResource(R.drawable.umeng_comm_add_image);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGallery();
                    }
                });

                view.findViewById(R.id.umeng_comm_image_delete).setVisibility(View.GONE);
            } else {
                ImageUtils.loadImage(selectedImages.get(position), iv);
                view.findViewById(R.id.umeng_comm_image_delete).setVisibility(View.VISIBLE);
            }

            // The delete listener is attached for every item, including the add tile, where the
            // button is hidden.
            view.findViewById(R.id.umeng_comm_image_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(PostFeedActivity.this)
                            .title(null)
                            .content("确定删除这张图片？")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The same index is removed from both lists, relying on
                                    // selectedImages and mediaBeens staying aligned position by
                                    // position.
                                    selectedImages.remove(position);
                                    mediaBeens.remove(position);
                                    selectedAdapter.notifyDataSetChanged();
                                    // The grid height is recomputed because deleting can reduce
                                    // the number of rows.
                                    adjustGridViewHeight();
                                }
                            })
                            .show();
                }
            });

            return view;
        }
    }
}
