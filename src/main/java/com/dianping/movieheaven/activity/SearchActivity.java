/*
 * Lets the user search videos, keeps past queries in Realm as suggestions, and shows results in a
 * three-column grid. The spinner choice stored in selectModePosition decides which search endpoint
 * createRequest calls, and also what tapping a result does. Mode 0 opens the local player through
 * a URI; any other mode opens a bottom sheet of cloud resources fetched by the video's name. Every
 * search path sets qureText, saves it with saveSearchHistory, then calls reLoad, which reads
 * qureText and the mode. The Realm opened in onBeforeSetContentLayout backs all history reads and
 * writes and is closed in onDestroy along with any running search.
 */
package com.dianping.movieheaven.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.arlib.floatingsearchview.util.view.SearchInputView;
import com.dianping.movieheaven.R;
import com.dianping.movieheaven.model.BaseVideoModel;
import com.dianping.movieheaven.model.RealmSearchHistory;
import com.dianping.movieheaven.model.VodResource;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.milk.base.BaseActivity;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.base.baseadapter.BaseQuickAdapter;
import com.milk.base.baseadapter.QuickAdapter;
import com.milk.utils.ImageUtils;
import com.milk.utils.ViewUtil;
import com.milk.widget.RecycleViewDivider;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class SearchActivity extends BaseActivity {


    @BindView(R.id.activity_search_recyclerview)
    RecyclerView activitySearchRecyclerview;
    @BindView(R.id.activity_search_floating_search_view)
    FloatingSearchView activitySearchFloatingSearchView;
    @BindView(R.id.activity_search_emty)
    LinearLayout activitySearchEmty;
    @BindView(R.id.activity_search_spinner)
    Spinner activitySearchSpinner;
    @BindView(R.id.activity_search_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.activity_search_linear_tip)
    LinearLayout linearLayoutTip;


    private QuickAdapter<BaseVideoModel> adapter;
    /**
     * Backing list handed to the grid adapter at construction; item clicks and reLoad's empty
     * check read it by position and size.
     */
    private List<BaseVideoModel> datas = new ArrayList<>();

    /**
     * Query text for the next request; createRequest reads it, so it must be set before reLoad
     * runs. onFocus also overwrites it with whatever is typed.
     */
    private String qureText;
    private Realm mRealm;
    /**
     * Spinner position: 0 selects the local search and direct playback, any other value selects
     * the cloud search and the resource sheet. It is read at request time and at click time, so
     * changing it between a search and a tap mixes modes.
     */
    private int selectModePosition = 0;
    /**
     * Only the latest grid search; reLoad cancels the previous one before starting a new one.
     */
    private Subscription searchSubscription;

    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        // Opened before the layout is set so the history queries made in initData already have a
        // Realm; it is closed in onDestroy.
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending search so its callback does not touch views of a destroyed activity.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        // Closed after the unsubscribe, so no history call runs against a closed Realm from here
        // on.
        mRealm.close();
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);


    }

    @Override
    public void initData() {

        /**
         * spinner
         */
        String[] items = getResources().getStringArray(R.array.searchOpt);
        // Spinner positions follow the order of the searchOpt string array, and position 0 is the
        // local mode.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
        activitySearchSpinner.setAdapter(spinnerAdapter);
        activitySearchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only recorded here; the next reLoad or item click picks it up.
                selectModePosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        activitySearchFloatingSearchView.setOnHomeActionClickListener(new FloatingSearchView.OnHomeActionClickListener() {
            @Override
            public void onHomeClicked() {
                finish();
            }
        });

        activitySearchFloatingSearchView.setOnBindSuggestionCallback(new SearchSuggestionsAdapter.OnBindSuggestionCallback() {
            @Override
            public void onBindSuggestion(View suggestionView, ImageView leftIcon, TextView textView, SearchSuggestion item, int itemPosition) {
                // The cast holds because every swapSuggestions call in this class passes a list
                // built by searchHistorys.
                leftIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_history_black_24dp, null));
                textView.setText(((RealmSearchHistory) item).getKey());
            }
        });

        activitySearchFloatingSearchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, String newQuery) {
                // Clearing a non-empty query brings back the eight most recent entries but keeps
                // the old suggestions if history is empty. Any other change filters by substring
                // and clears the list when nothing matches.
                if (!oldQuery.equals("") && newQuery.equals("")) {
                    List<RealmSearchHistory> list = searchHistorys();
                    if (list.size() > 0) {
                        activitySearchFloatingSearchView.swapSuggestions(list);
                    }
                } else {
                    List<RealmSearchHistory> list = searchHistorys(newQuery);
                    if (list.size() > 0) {
                        activitySearchFloatingSearchView.swapSuggestions(list);
                    } else {
                        activitySearchFloatingSearchView.clearSuggestions();
                    }
                }
            }
        });

        //监听当条目点击
        activitySearchFloatingSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                // Both search callbacks follow the same order: set qureText, record it in history,
                // then reLoad.
                qureText = searchSuggestion.getBody();
                saveSearchHistory(searchSuggestion.getBody());
                reLoad();
            }

            @Override
            public void onSearchAction(String currentQuery) {
                qureText = currentQuery;
                saveSearchHistory(currentQuery);
                reLoad();
            }
        });

        /**
         * 搜索事件的监听
         */
        activitySearchFloatingSearchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {
            @Override
            public void onActionMenuItemSelected(MenuItem item) {

                if (item.getItemId() == R.id.menu_main_act_serach) {
                    qureText = activitySearchFloatingSearchView.getQuery();
                    // An empty query from the menu button does nothing: no history write and no
                    // request.
                    if (TextUtils.isEmpty(qureText)) {
                        return;
                    }

                    saveSearchHistory(qureText);
                    reLoad();
                    activitySearchFloatingSearchView.clearSearchFocus();

                }
            }
        });

        /**
         * 获取focus时，也需要显示history
         */
        activitySearchFloatingSearchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                // Focusing shows history filtered by the current text if there is any, otherwise
                // the latest entries.
                qureText = activitySearchFloatingSearchView.getQuery();
                List<RealmSearchHistory> list;

                if (!TextUtils.isEmpty(qureText)) {
                    list = searchHistorys(qureText);
                } else {
                    list = searchHistorys();
                }
                if (list.size() > 0) {
                    activitySearchFloatingSearchView.swapSuggestions(list);
                }
            }

            @Override
            public void onFocusCleared() {
            }
        });

        // Fills suggestions once at start so history shows before the user types.
        List<RealmSearchHistory> list = searchHistorys();
        if (list.size() > 0) {
            activitySearchFloatingSearchView.swapSuggestions(list);
        }

        // Guarded so the grid adapter, layout manager and click listener are set up only once per
        // activity.
        if (adapter == null) {
            adapter = new QuickAdapter<BaseVideoModel>(this, R.layout.video_item, datas) {
                @Override
                protected void convert(BaseAdapterHelper helper, BaseVideoModel item) {

                    // Three images share the screen width minus 30 dp. If the padding comes to 90
                    // px on a 1080 px screen, each image is (1080 - 90) / 3 = 330 px wide and
                    // (int)(330 * 1.3) = 429 px tall.
                    int padding = ViewUtil.dp2px(SearchActivity.this, 30);
                    int screenWidth = ViewUtil.getScreenWidthPixels(SearchActivity.this);
                    int imgWidth = (screenWidth - padding) / 3;

                    ImageView itemImageView = helper.getImageView(R.id.item_video_list_image);
                    ViewGroup.LayoutParams params = itemImageView.getLayoutParams();
                    params.width = imgWidth;
                    params.height = (int) (imgWidth * 1.3);
                    itemImageView.setLayoutParams(params);

                    ImageUtils.loadImage(item.getImg(), helper.getImageView(R.id.item_video_list_image), R.drawable.movie_item_img_holder);
                    helper.setText(R.id.item_video_list_rating, "" + item.getScore());
                    helper.setText(R.id.item_tv_list_text, item.getName());

                    // Single movies get a fixed label; albums show their status text instead.
                    if (!item.getAlbum()) {
                        helper.setText(R.id.item_video_list_tip, "电影");
                    } else {
                        helper.setText(R.id.item_video_list_tip, item.getStatus());
                    }
                }
            };

            activitySearchRecyclerview.setLayoutManager(new GridLayoutManager(SearchActivity.this, 3));
            activitySearchRecyclerview.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads from datas by adapter position, so datas must match what the adapter
                    // displays.
                    final BaseVideoModel baseVideoModel = datas.get(position);

                    if (selectModePosition == 0) {
                        // 本地站播放
                        if (baseVideoModel != null) {
                            // Text fields go through Uri.encode so spaces and symbols survive the
                            // query string; the movie id and album flag are appended as they are.
                            startActivity("movieheaven://videoplay?"
                                    + "topicId=" + Uri.encode(baseVideoModel.getTopicId())
                                    + "&videoId=" + baseVideoModel.getMovieId()
                                    + "&videoName=" + Uri.encode(baseVideoModel.getName())
                                    + "&videoImgUrl=" + Uri.encode(baseVideoModel.getImg())
                                    + "&videoType=" + Uri.encode(baseVideoModel.getMovieTypeName())
                                    + "&isAlbum=" + Boolean.toString(baseVideoModel.getAlbum()));
                        }  // 云播

                    } else {

                        View sheetView = inflateView(R.layout.dialog_bottom_sheet_vod_video_resources);
                        final TextView tvTitle = (TextView) sheetView.findViewById(R.id.dialog_title);
                        final TextView tvTip = (TextView) sheetView.findViewById(R.id.dialog_tv_tip);
                        final RelativeLayout rlTip = (RelativeLayout) sheetView.findViewById(R.id.dialog_progress_layout);
                        final RecyclerView recyclerView = (RecyclerView) sheetView.findViewById(R.id.dialog_recyclerview);

                        recyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false));
                        recyclerView.addItemDecoration(new RecycleViewDivider(SearchActivity.this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.main_line)));

                        tvTitle.setText(baseVideoModel.getName());
                        rlTip.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        tvTip.setVisibility(View.GONE);

                        // Resources are looked up by video name alone. The sheet starts with the
                        // progress layout visible and both the list and the tip hidden until a
                        // callback swaps them.
                        final Subscription subscription = RetrofitUtil.getService().getVodResources(baseVideoModel.getName())
                                .compose(RetrofitUtil.<List<VodResource>>applySchedulers())
                                .subscribe(new Action1<List<VodResource>>() {
                                    @Override
                                    public void call(List<VodResource> vodResources) {

                                        rlTip.setVisibility(View.INVISIBLE);
                                        // A null or empty result shows the tip text instead of the
                                        // list.
                                        if (vodResources == null || vodResources.size() <= 0) {
                                            recyclerView.setVisibility(View.GONE);
                                            tvTip.setVisibility(View.VISIBLE);
                                            tvTip.setText("暂无云播资源");
                                        } else {
                                            Collections.sort(vodResources, new Comparator<VodResource>() {
                                                @Override
                                                public int compare(VodResource o1, VodResource o2) {
                                                    // Arguments are swapped (o2 before o1), so entries
                                                    // sort by creation time in descending order.
                                                    return o2.getCreateTime().compareTo(o1.getCreateTime());
                                                }
                                            });

                                            recyclerView.setVisibility(View.VISIBLE);
                                            tvTip.setVisibility(View.GONE);

                                            final QuickAdapter<VodResource> adapter = new QuickAdapter<VodResource>(
                                                    SearchActivity.this,
                                                    R.layout.dialog_bottom_sheet_vod_resource_item,
                                                    vodResources) {
                                                @Override
                                                protected void convert(BaseAdapterHelper helper, VodResource item) {
                                                    helper.setText(R.id.vod_video_resource_tv_title, item.getTitle());
                                                    StringBuilder builder = new StringBuilder();
                                                    builder.append("大小:").append(item.getFileSize())
                                                            .append("/播放:").append(item.getDownloadCount())
                                                            .append("/热度:").append(item.getHot())
                                                            .append("/时间:").append(item.getCreateTime());
                                                    helper.setText(R.id.vod_video_resource_tv_info, builder.toString());
                                                }
                                            };
                                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(View view, int position) {
                                                    // Uses the sheet's own adapter, not the grid's
                                                    // datas, to find the tapped resource.
                                                    VodResource vodResource = adapter.getItem(position);
                                                    CloudPlayerActivity.playCloudVideo(SearchActivity.this, vodResource.getTitle(),
                                                            vodResource.getHash(), vodResource.getPlayerUrl(), baseVideoModel.getImg());
                                                }
                                            });
                                            recyclerView.setAdapter(adapter);
                                        }


                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        tvTip.setVisibility(View.VISIBLE);
                                        tvTip.setText("加载云播资源失败.");
                                        rlTip.setVisibility(View.INVISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                });

                        BottomSheetDialog dialog = new BottomSheetDialog(SearchActivity.this);
                        // Dismissing the sheet cancels its request, so a late response does not
                        // update views of a closed dialog.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                subscription.unsubscribe();
                            }
                        });
                        dialog.setContentView(sheetView);
                        dialog.show();
                    }

                }
            });
        }

        // Looks up the search bar's inner text view so it can take focus at once and show a search
        // key on the keyboard.
        final SearchInputView searchInputView = (SearchInputView) activitySearchFloatingSearchView.findViewById(R.id.search_bar_text);
        searchInputView.requestFocus();
        searchInputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);


    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


    /**
     * Mode 0 calls searchVideo and any other mode calls searchCloudVideo, both with qureText and
     * the same schedulers; nothing is sent until reLoad subscribes.
     */
    protected Observable<List<BaseVideoModel>> createRequest() {
        return selectModePosition == 0 ? RetrofitUtil
                .getService().searchVideo(qureText)
                .compose(RetrofitUtil.<List<BaseVideoModel>>applySchedulers()) : RetrofitUtil
                .getService().searchCloudVideo(qureText)
                .compose(RetrofitUtil.<List<BaseVideoModel>>applySchedulers());
    }


    private void reLoad() {

        progressBar.setVisibility(View.VISIBLE);
        activitySearchRecyclerview.setVisibility(View.GONE);
        activitySearchEmty.setVisibility(View.GONE);


        // Cancels the previous search first so a slower earlier response cannot replace newer
        // results.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        Observable<List<BaseVideoModel>> request = createRequest();
        searchSubscription = request.subscribe(new Action1<List<BaseVideoModel>>() {
            @Override
            public void call(List<BaseVideoModel> baseVideoModels) {
                progressBar.setVisibility(View.GONE);
                // Empty state is judged from datas after the replace, not from the list passed in.
                adapter.replaceAll(baseVideoModels);

                if (datas.size() == 0) {
                    activitySearchRecyclerview.setVisibility(View.GONE);
                    activitySearchEmty.setVisibility(View.VISIBLE);
                } else {
                    activitySearchRecyclerview.setVisibility(View.VISIBLE);
                    activitySearchEmty.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the empty view is shown and the grid stays hidden, as set at the
                // start of reLoad.
                progressBar.setVisibility(View.GONE);
                activitySearchEmty.setVisibility(View.VISIBLE);
            }
        });
    }


    @OnClick({R.id.activity_search_iv_tip_close})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_search_iv_tip_close:
                // Hides the tip banner; its click is wired through the @OnClick binding.
                linearLayoutTip.setVisibility(View.GONE);
                break;
        }
    }

    public void saveSearchHistory(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Scans every stored entry to find an equal key; the match is exact and
            // case-sensitive.
            RealmResults<RealmSearchHistory> realmSearchHistories = mRealm.where(RealmSearchHistory.class).findAll();
            for (RealmSearchHistory realmSearchHistory : realmSearchHistories) {
                // A repeated query refreshes its time rather than adding a row, which moves it to
                // the top of the time-sorted lists.
                if (realmSearchHistory.getKey().equals(key)) {
                    mRealm.beginTransaction();
                    realmSearchHistory.setTime(System.currentTimeMillis());
                    mRealm.commitTransaction();
                    return;
                }
            }
            // No stored key matched, so a new row is created with the current time.
            mRealm.beginTransaction();
            RealmSearchHistory history = mRealm.createObject(RealmSearchHistory.class);
            history.setTime(System.currentTimeMillis());
            history.setKey(key);
            mRealm.commitTransaction();
        }
    }

    public List<RealmSearchHistory> searchHistorys() {
        // Newest first by the time field, capped at eight entries.
        RealmResults<RealmSearchHistory> realmSearchHistories = mRealm.where(RealmSearchHistory.class).findAllSorted("time", Sort.DESCENDING);
        List<RealmSearchHistory> searchSuggestions = new ArrayList<>();

        for (RealmSearchHistory realmSearchHistory : realmSearchHistories) {
            searchSuggestions.add(realmSearchHistory);
            if (searchSuggestions.size() >= 8) {
                break;
            }
        }

        return searchSuggestions;
    }

    public List<RealmSearchHistory> searchHistorys(String query) {
        RealmResults<RealmSearchHistory> realmSearchHistories = mRealm.where(RealmSearchHistory.class).findAllSorted("time", Sort.DESCENDING);
        List<RealmSearchHistory> searchSuggestions = new ArrayList<>();

        for (RealmSearchHistory realmSearchHistory : realmSearchHistories) {
            // Substring match, case-sensitive: "man" matches "Batman" but "Man" does not.
            // Filtering keeps the newest-first order and the cap of eight matches.
            if (realmSearchHistory.getKey().contains(query)) {
                searchSuggestions.add(realmSearchHistory);
                if (searchSuggestions.size() >= 8) {
                    break;
                }
            }
        }

        return searchSuggestions;
    }

}
