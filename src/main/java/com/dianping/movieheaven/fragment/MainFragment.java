/*
 * Builds the home screen by fetching one page model and filling a single vertical container in a
 * fixed order: one block per topic, a "more topics" entry, a block of suggested videos, a header
 * with a divider, then one row per list entry with a divider after each. createRequest supplies
 * the network call, both for the base class and for loadAgain. bindView rebuilds the whole page
 * every time data arrives. Taps lead to other screens by passing app-scheme URIs to startActivity.
 */
package com.dianping.movieheaven.fragment;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.model.BaseVideoModel;
import com.dianping.movieheaven.model.DoubanListModel;
import com.dianping.movieheaven.model.DoubanTopicModel;
import com.dianping.movieheaven.model.MainPageModel;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.dianping.movieheaven.view.HeadItemView;
import com.dianping.movieheaven.view.TopicMediaItemView;
import com.milk.base.widget.FlowLayout;
import com.milk.flux.actions.BaseLoadDataActionCreator;
import com.milk.flux.stores.BaseLoadDataStore;
import com.milk.utils.ImageUtils;
import com.milk.utils.ViewUtil;

import java.util.List;

import rx.Observable;

public class MainFragment extends BaseLoadDataFragment<MainPageModel, BaseLoadDataStore<MainPageModel>, BaseLoadDataActionCreator<MainPageModel>> {

    /**
     * Root container that every section is appended to; bindView clears it first, so a reload does
     * not stack a second copy of the page.
     */
    @BindView(R.id.fragment_main_content)
    LinearLayout fragmentMainContent;

    @Override
    protected Observable<MainPageModel> createRequest() {
        // A new observable is built on each call, so loadAgain sends a fresh request instead of
        // reusing one that has already finished.
        return RetrofitUtil.getService().getMainPage().compose(RetrofitUtil.applySchedulers());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void bindView(MainPageModel mainPageModel) {
        if (fragmentMainContent != null) {
            // Clearing first makes bindView safe to repeat: each delivery of data replaces the
            // page instead of appending to it.
            fragmentMainContent.removeAllViews();
        }
        List<DoubanListModel> doubanList = mainPageModel.getDoubanList();
        List<DoubanTopicModel> doubanTopicList = mainPageModel.getDoubanTopicList();
        // Counts topics so that the first block can be treated differently from the rest.
        int i = 0;
        LinearLayout linearLayout = null;
        for (DoubanTopicModel doubanTopicModel : doubanTopicList) {
            i++;
            // Each topic gets a freshly inflated block with three fixed item slots; a slot past
            // the end of the topic's subjects gets null, e.g. a topic with two subjects fills
            // slots one and two and passes null to the third.
            linearLayout = (LinearLayout) inflateView(R.layout.main_topic_item);
            // Topic id and name become query parameters, and the name is URI-encoded so spaces or
            // ampersands in it cannot break the query, e.g. "A & B" is sent as "A%20%26%20B".
            String url = "movieheaven://dounbantopic?id=" + doubanTopicModel.getId() + "&topicTitle=" + Uri.encode(doubanTopicModel.getName());
            ((HeadItemView) linearLayout.findViewById(R.id.ent_header)).setHeader(doubanTopicModel.getName(), "更多", url);
            // The first topic block sits at the top of the page, so its header divider is hidden;
            // every later block keeps its divider.
            if (i == 1)
                ((HeadItemView) linearLayout.findViewById(R.id.ent_header)).showDivider(false);
            ((TopicMediaItemView) linearLayout.findViewById(R.id.media_item_1)).setData(doubanTopicModel.getSubjects().size() > 0 ? doubanTopicModel.getSubjects().get(0) : null);
            ((TopicMediaItemView) linearLayout.findViewById(R.id.media_item_2)).setData(doubanTopicModel.getSubjects().size() > 1 ? doubanTopicModel.getSubjects().get(1) : null);
            ((TopicMediaItemView) linearLayout.findViewById(R.id.media_item_3)).setData(doubanTopicModel.getSubjects().size() > 2 ? doubanTopicModel.getSubjects().get(2) : null);
            fragmentMainContent.addView(linearLayout);
        }
        // A single "more topics" entry follows all topic blocks and opens the screen that lists
        // every topic.
        LinearLayout moreLayout = (LinearLayout) inflateView(R.layout.main_more_topic);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity("movieheaven://alldoubantopic");
            }
        });
        fragmentMainContent.addView(moreLayout);

        // The suggestion block reuses the linearLayout variable; its header's "更多" ("more") link
        // opens the full suggestion screen.
        linearLayout = (LinearLayout) inflateView(R.layout.main_suggestion_item);
        String url = "movieheaven://suggestions";
        ((HeadItemView) linearLayout.findViewById(R.id.ent_header)).setHeader("你可能感兴趣", "更多", url);
        List<BaseVideoModel> suggestions = mainPageModel.getSuggestions();
        //填充item
        FlowLayout flowLayout = (FlowLayout) linearLayout.findViewById(R.id.ent_media_content);
        // 15dp is converted to pixels once and shared by every suggestion item.
        int margin = ViewUtil.dp2px(getActivity(), 15);
        for (int k = 0; k < suggestions.size(); k++) {
            BaseVideoModel baseVideoModel = suggestions.get(k);
            TopicMediaItemView topicMediaItemView = new TopicMediaItemView(getActivity());
            topicMediaItemView.setData(baseVideoModel);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = margin;
            // Only the first three items get a bottom margin; with six suggestions, items 0–2 get
            // 15dp on the left and below, and items 3–5 get 15dp on the left only.
            if (k < 3)
                layoutParams.bottomMargin = margin;
            flowLayout.addView(topicMediaItemView, layoutParams);
        }
        fragmentMainContent.addView(linearLayout);

        //填充豆瓣list
        HeadItemView itemView = (HeadItemView) inflateView(R.layout.view_item_header);
        // The header is full width and fixed at 55dp tall; its link argument is empty, and the
        // click is handled by the listener set below.
        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dp2px(getContext(), 55));
        itemView.setHeader("发现好电影", "更多", "");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity("movieheaven://alldoubanList");
            }
        });
        fragmentMainContent.addView(itemView, params);
        // A full-width line, 1dp tall, in the inner divider color separates the header from the
        // list rows.
        View headline = new View(getContext());
        headline.setBackgroundColor(getResources().getColor(R.color.inner_divider));
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dp2px(getContext(), 1));
        fragmentMainContent.addView(headline, params);
        // Each list entry is followed by a 1dp divider inset 15dp on both sides, so the last row
        // also ends with a divider.
        for (final DoubanListModel listModel : doubanList) {
            linearLayout = (LinearLayout) inflateView(R.layout.main_douban_list_item);
            initListView(linearLayout, listModel);
            fragmentMainContent.addView(linearLayout);
            View line = new View(getContext());
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dp2px(getContext(), 1));
            params.leftMargin = ViewUtil.dp2px(getContext(), 15);
            params.rightMargin = ViewUtil.dp2px(getContext(), 15);
            line.setBackgroundColor(getResources().getColor(R.color.inner_divider));
            fragmentMainContent.addView(line, params);
        }
    }

    /**
     * Fills one inflated list row from the model: the title, the follower count followed by "浏览"
     * ("views"), the merged cover image with a placeholder while it loads, and a tap that opens
     * the list detail by id.
     */
    private void initListView(LinearLayout linearLayout, final DoubanListModel listModel) {
        TextView title = (TextView) linearLayout.findViewById(R.id.main_list_item_title);
        TextView subTitle = (TextView) linearLayout.findViewById(R.id.main_list_item_subtitle);
        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.main_list_item_iamge);
        title.setText(listModel.getTitle());
        subTitle.setText(listModel.getFollowersCount() + "浏览");
        ImageUtils.loadImage(listModel.getMergedCoverUrl(), imageView, R.drawable.movie_item_img_holder);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity("movieheaven://doubanlistdetail?id=" + listModel.getId());
            }
        });
    }


    @Override
    protected void loadAgain() {
        super.loadAgain();
        // Shows the loading state first, then hands the action creator a request freshly built by
        // createRequest.
        startLoading();
        actionsCreator().loadData(createRequest());
    }


}
