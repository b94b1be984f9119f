/*
 * Filter panel of four radio groups (type, area, year, sort order) whose buttons carry their
 * filter value as a tag. Any check change reads the checked tags of all four groups and compares
 * them with the stored selection. If one differs, it stores the new values and calls
 * OnFilterListener.onFilter with order first. setTypeList rebuilds the buttons from the supplied
 * lists plus three fixed sort options. updateFilterStatus checks buttons with the listener
 * detached, so no callback fires.
 */
package com.dianping.movieheaven.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dianping.movieheaven.R;

import java.util.List;

/**
 * 类型、地区、年代、排序的筛选UI
 */
public class FilterView extends RelativeLayout implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgFilmType, rgFilmArea, rgFilmYear, rgFilmOrder;

    private Context ctx;

    private OnFilterListener filterListener;

    /**
     * Last reported selection, starting at 全部 for the three lists and time for order; it is used
     * to suppress callbacks that would repeat it.
     */
    String type = "全部", area = "全部", year = "全部", order = "time";

    public FilterView(Context context) {
        super(context);
        ctx = context;
        init(null, 0);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        init(attrs, 0);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        init(attrs, defStyle);
    }

    /**
     * Inflates view_filter into this layout, so the four group ids must exist in it; this one view
     * listens to all four groups.
     */
    private void init(AttributeSet attrs, int defStyle) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_filter, this);

        rgFilmType = (RadioGroup) findViewById(R.id.rgpFilmMtype);

        rgFilmArea = (RadioGroup) findViewById(R.id.rgpFilmArea);

        rgFilmYear = (RadioGroup) findViewById(R.id.rgpFilmYear);

        rgFilmOrder = (RadioGroup) findViewById(R.id.rgpFilmMOrder);

        rgFilmType.setOnCheckedChangeListener(this);
        rgFilmArea.setOnCheckedChangeListener(this);
        rgFilmYear.setOnCheckedChangeListener(this);
        rgFilmOrder.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // A group with no checked button returns id -1, so findViewById yields null and the
        // exception is swallowed; no callback fires until every group has a checked button.
        try {
            String type = (String) FilterView.this.findViewById(rgFilmType.getCheckedRadioButtonId()).getTag();
            String area = (String) FilterView.this.findViewById(rgFilmArea.getCheckedRadioButtonId()).getTag();
            String year = (String) FilterView.this.findViewById(rgFilmYear.getCheckedRadioButtonId()).getTag();
            String order = (String) FilterView.this.findViewById(rgFilmOrder.getCheckedRadioButtonId()).getTag();

            // An empty tag stands for 全部.
            if (type.equals("")) type = "全部";
            if (area.equals("")) area = "全部";
            if (year.equals("")) year = "全部";
            if (year.equals("")) order = "最热";

            // Nothing is stored when no listener is set, so the stored selection only tracks
            // changes that were reported.
            if (filterListener != null && isSelectChange(type, area, year, order)) {
                this.type = type;
                this.area = area;
                this.year = year;
                this.order = order;
                filterListener.onFilter(order, type, area, year);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores the values first, so the checks below read as unchanged, and keeps the listener
     * detached until all four groups are set.
     */
    public void updateFilterStatus(String type, String area, String year, String order) {
        this.type = type;
        this.area = area;
        this.year = year;
        this.order = order;
        OnFilterListener listener = filterListener;
        filterListener = null;

        // Tags are matched with equals; a value with no matching button leaves that group as it
        // was, while the field still holds the new value.
        RadioButton typeRb = (RadioButton) rgFilmType.findViewWithTag(type);
        if (typeRb != null) {
            typeRb.setChecked(true);
        }

        RadioButton areaRb = (RadioButton) rgFilmArea.findViewWithTag(area);
        if (areaRb != null) {
            areaRb.setChecked(true);
        }

        RadioButton yearRb = (RadioButton) rgFilmYear.findViewWithTag(year);
        if (yearRb != null) {
            yearRb.setChecked(true);
        }

        RadioButton orderRb = (RadioButton) rgFilmOrder.findViewWithTag(order);
        if (orderRb != null) {
            orderRb.setChecked(true);
        }
        filterListener = listener;
    }

    private boolean isSelectChange(String type, String area, String year, String order) {
        return !type.equals(this.type) || !area.equals(this.area) || !year.equals(this.year) || !order.equals(this.order);
    }

    public void setFilterListener(OnFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Clears all groups, then adds one button per string with the string as both text and tag; any
     * 全部 entry starts checked.
     */
    public void setTypeList(List<String> types, List<String> areas, List<String> years) {

        rgFilmArea.removeAllViews();
        rgFilmType.removeAllViews();
        rgFilmOrder.removeAllViews();
        rgFilmYear.removeAllViews();

        for (String str : types) { //添加可选的类型
            RadioButton rb = (RadioButton) LayoutInflater.from(ctx).inflate(
                    R.layout.radiobutton, null);
            rb.setText(str);
            rb.setTag(str);
            rgFilmType.addView(rb);
            if (str.equals("全部")) {
                rb.setChecked(true);
            }
        }

        for (String str : areas) { //添加可选的区域
            RadioButton rb = (RadioButton) LayoutInflater.from(ctx).inflate(
                    R.layout.radiobutton, null);
            rb.setText(str);
            rb.setTag(str);
            rgFilmArea.addView(rb);
            if (str.equals("全部")) {
                rb.setChecked(true);
            }
        }
        for (String str : years) { //添加可选的年代
            RadioButton rb = (RadioButton) LayoutInflater.from(ctx).inflate(
                    R.layout.radiobutton, null);
            rb.setText(str);
            rb.setTag(str);
            rgFilmYear.addView(rb);

            if (str.equals("全部")) {
                rb.setChecked(true);
            }
        }

        // The sort options are fixed and always added in this order, and the first one, 最新 with
        // tag time, is checked.
        rgFilmOrder.addView(getOrderRb("最新"));
        rgFilmOrder.addView(getOrderRb("最热"));
        rgFilmOrder.addView(getOrderRb("好评"));


        ((RadioButton) rgFilmOrder.getChildAt(0)).setChecked(true);
    }


    /**
     * Maps each label to the value sent to the listener: 最新 to time, 最热 to review, 好评 to score;
     * any other label gets no tag.
     */
    private RadioButton getOrderRb(String text) {
        RadioButton rb = (RadioButton) LayoutInflater.from(ctx).inflate(
                R.layout.radiobutton, null);
        rb.setText(text);

        switch (text) {
            case "最新":
                rb.setTag("time");
                break;
            case "最热":
                rb.setTag("review");
                break;
            case "好评":
                rb.setTag("score");
                break;
        }
        return rb;
    }


    /**
     * 筛选接口
     */
    public interface OnFilterListener {
        /**
         * Arguments arrive as order, type, area, year, which is not the order of the groups.
         */
        void onFilter(String order, String type, String area, String year);
    }

}
