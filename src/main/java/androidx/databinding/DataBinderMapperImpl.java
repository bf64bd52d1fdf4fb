package androidx.databinding;

import android.view.View;

import app.databinding.HorizontalGridBinding;
import app.databinding.LiveHorizontalBinding;
import app.databinding.LivePlayerBinding;
import app.databinding.LiveTvBinding;
import app.databinding.LiveVerticalSpinnerBinding;
import app.databinding.LiveVerticalSpinnerLandscapeBinding;
import app.databinding.SearchFragmentBinding;

import obnefen.iboxt.R;

/**
 * The app's layout-to-binding table, which the data-binding compiler generates in a normal build:
 * DataBindingUtil creates one at class load and asks it for the binding of each inflated layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_epg_channel) {
            return new LivePlayerBinding(view);
        } else if (layoutId == R.layout.fragment_movie_info) {
            return new LiveHorizontalBinding(view);
        } else if (layoutId == R.layout.series_details) {
            return new HorizontalGridBinding(view);
        } else if (layoutId == R.layout.fragment_movies) {
            return new LiveVerticalSpinnerBinding(view);
        } else if (layoutId == R.layout.live_vertical_spinner) {
            return new LiveVerticalSpinnerLandscapeBinding(view);
        } else if (layoutId == R.layout.channel_fragment) {
            return new SearchFragmentBinding(view);
        } else if (layoutId == R.layout.live_tv) {
            return new LiveTvBinding(view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout of the app has a merge root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The root tag is "layout/<name>_0"; this gives the layout id of <name>, or 0.
        if (tag == null || !tag.startsWith("layout/")) {
            return 0;
        }
        int end = tag.lastIndexOf('_');
        String name = tag.substring("layout/".length(), end > 0 ? end : tag.length());
        switch (name) {
            case "fragment_epg_channel":
                return R.layout.fragment_epg_channel;
            case "fragment_movie_info":
                return R.layout.fragment_movie_info;
            case "series_details":
                return R.layout.series_details;
            case "fragment_movies":
                return R.layout.fragment_movies;
            case "live_vertical_spinner":
                return R.layout.live_vertical_spinner;
            case "channel_fragment":
                return R.layout.channel_fragment;
            case "live_tv":
                return R.layout.live_tv;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The bindings declare no variables.
        return null;
    }
}
