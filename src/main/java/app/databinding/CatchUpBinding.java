/*
 * Inflates the catch-up layout and looks up each of its views once by id into final fields, so the
 * screen reads them directly instead of searching the tree again. inflate is the only way to build
 * one because the constructor is private. getRoot hands back the inflated root for the fragment to
 * use as its view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewbinding.ViewBinding;

import obnefen.iboxt.R;
import obnefen.iboxt.base.view.LiveHorizontalGridView;
import obnefen.iboxt.base.view.LiveVerticalGridView;

/**
 * Views of the catch-up screen (R.layout.fragment_catch_up): category, channel, date and programme
 * columns, the details of the selected programme, and the flipper whose second page shows while
 * the EPG loads.
 */
public final class CatchUpBinding implements ViewBinding {
    public final View root;
    public final LiveVerticalGridView categoryList;
    public final LiveVerticalGridView channelList;
    public final LiveHorizontalGridView dateList;
    public final LiveVerticalGridView epgList;
    public final TextView catchUpTitle;
    public final TextView channelName;
    public final TextView epgTitle;
    public final TextView startTime;
    public final TextView endTime;
    public final TextView duration;
    public final TextView description;
    public final View titleLayout;
    public final View timeLayout;
    public final ViewFlipper loadingFlipper;
    public final ScrollView scrollContainer;

    /**
     * Each lookup searches the whole inflated tree once. An id that is not in this layout leaves
     * its field null, so removing a view from the layout must be matched here.
     */
    private CatchUpBinding(View root) {
        this.root = root;
        categoryList = root.findViewById(R.id.catchup_category_list);
        channelList = root.findViewById(R.id.catchup_channel_list);
        dateList = root.findViewById(R.id.catchup_date_list);
        epgList = root.findViewById(R.id.catchup_epg_list);
        catchUpTitle = root.findViewById(R.id.catchup_title);
        channelName = root.findViewById(R.id.catchup_channel_name);
        epgTitle = root.findViewById(R.id.catchup_epg_title);
        startTime = root.findViewById(R.id.catchup_start_time);
        endTime = root.findViewById(R.id.catchup_end_time);
        duration = root.findViewById(R.id.catchup_duration);
        description = root.findViewById(R.id.catchup_description);
        titleLayout = root.findViewById(R.id.catchup_title_layout);
        timeLayout = root.findViewById(R.id.catchup_time_layout);
        loadingFlipper = root.findViewById(R.id.catchup_flipper);
        scrollContainer = root.findViewById(R.id.catchup_scroll);
    }

    public static CatchUpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root instead of the parent, which is
        // what the binding must hold. The parent still supplies the root's layout parameters.
        View root = inflater.inflate(R.layout.fragment_catch_up, parent, false);
        // When attaching, parent must be non-null. addView places the root as the parent's last
        // child.
        if (attachToParent) {
            parent.addView(root);
        }
        return new CatchUpBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
