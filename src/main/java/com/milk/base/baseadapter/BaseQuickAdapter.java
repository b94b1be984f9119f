/*
 * Generic RecyclerView adapter over a list. Subclasses supply the row holder through createHelper
 * and fill it through convert. This class inflates rows, counts and indexes the list, and routes
 * row clicks to one optional listener. replaceAll swaps the contents and redraws every row.
 */
package com.milk.base.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, H extends BaseAdapterHelper> extends RecyclerView.Adapter<H> {
    protected final Context context;
    protected final int layoutResId;
    protected final List<T> data;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // A null list becomes an empty one; otherwise the caller's list object itself is kept, so
        // later edits to it show up only after a notify.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(H helper, T item);

    protected abstract H createHelper(View itemView);

    /**
     * Subclasses may map a viewType to another layout; by default every type shares the
     * constructor's layout.
     */
    protected int getLayoutResId(int viewType) {
        return layoutResId;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, but passing parent
        // still lets the row's layout params be built for it.
        View itemView = LayoutInflater.from(context).inflate(getLayoutResId(viewType), parent, false);
        final H helper = createHelper(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured here, because holders
                // are reused for other rows; NO_POSITION, such as for a row being removed, is
                // ignored.
                if (onItemClickListener != null && helper.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, helper.getAdapterPosition());
                }
            }
        });
        return helper;
    }

    @Override
    public void onBindViewHolder(H helper, int position) {
        convert(helper, getItem(position));
    }

    public void replaceAll(List<T> elements) {
        // Clears and refills the same list object, then redraws every row, since no finer change
        // is reported.
        data.clear();
        data.addAll(elements);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
