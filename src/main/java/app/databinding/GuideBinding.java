/*
 * Inflates the one-channel guide layout and looks up its views by id into final fields, once per
 * inflation. The private constructor leaves inflate as the only entry point. getRoot returns the
 * inflated root to the fragment.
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
 * Views of the one-channel EPG guide (R.layout.fragment_epg_guide, epg.EpgFragment): the date row,
 * the programme grid, the details of the focused programme and the loading flipper.
 */
public final class GuideBinding implements ViewBinding {
    public final View root;
    public final TextView channelName;
    public final LiveHorizontalGridView dateGrid;
    public final LiveVerticalGridView epgGrid;
    public final TextView epgTitle;
    public final TextView startTime;
    public final TextView endTime;
    public final TextView duration;
    public final TextView description;
    public final ViewFlipper flipper;
    public final ScrollView scrollContainer;

    /**
     * Each field is looked up once here. A view missing from the layout leaves its field null, so
     * callers depend on these ids staying in fragment_epg_guide.
     */
    private GuideBinding(View root) {
        this.root = root;
        channelName = root.findViewById(R.id.guide_channel_name);
        dateGrid = root.findViewById(R.id.guide_date_grid);
        epgGrid = root.findViewById(R.id.guide_epg_grid);
        epgTitle = root.findViewById(R.id.guide_epg_title);
        startTime = root.findViewById(R.id.guide_start_time);
        endTime = root.findViewById(R.id.guide_end_time);
        duration = root.findViewById(R.id.guide_duration);
        description = root.findViewById(R.id.guide_description);
        flipper = root.findViewById(R.id.guide_flipper);
        scrollContainer = root.findViewById(R.id.guide_scroll);
    }

    public static GuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the layout's own root as the return value instead of the parent. The parent,
        // if given, still supplies layout parameters. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_epg_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new GuideBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
