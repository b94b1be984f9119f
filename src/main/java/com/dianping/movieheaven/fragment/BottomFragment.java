/*
 * Dialog listing the current video's episodes with checkboxes. Pressing the download button hands
 * each checked episode, in list order, to the OnDownloadSelected callback and then closes the
 * dialog. The episodes come from the hosting VideoPlayerActivity, so the dialog can only be shown
 * from that activity.
 */
package com.dianping.movieheaven.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.activity.VideoPlayerActivity;
import com.dianping.movieheaven.model.EpisodeVideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧集下载选择面板
 */
public class BottomFragment extends DialogFragment {
    /**
     * Optional; without it, pressing download just closes the dialog.
     */
    private OnDownloadSelected onDownloadSelected;

    public void setOnDownloadSelected(OnDownloadSelected onDownloadSelected) {
        this.onDownloadSelected = onDownloadSelected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom, container, false);
        final List<EpisodeVideoModel> videos = ((VideoPlayerActivity) getActivity()).getVideoDetailVideoModel().getVideos();
        // Names are added in the order of videos, so a checked row index is also an index into
        // videos.
        List<String> names = new ArrayList<>();
        for (EpisodeVideoModel video : videos) {
            names.add(video.getVideoName());
        }
        final ListView listView = (ListView) view.findViewById(R.id.fragment_bottom_list);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        view.findViewById(R.id.fragment_bottom_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // getCheckedItemPositions gives false for rows never checked, so only checked rows
                // call back, each exactly once per press.
                for (int i = 0; i < videos.size(); i++) {
                    if (checked.get(i) && onDownloadSelected != null) {
                        onDownloadSelected.onSelected(videos.get(i));
                    }
                }
                dismiss();
            }
        });
        return view;
    }

    public interface OnDownloadSelected {
        void onSelected(EpisodeVideoModel model);
    }
}
