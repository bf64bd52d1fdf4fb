package androidx.databinding;

import android.view.View;

import app.databinding.LivePlayerBinding;

import obnefen.iboxt.R;

/**
 * The app's layout-to-binding table, which the data-binding compiler generates in a normal build:
 * DataBindingUtil creates one at class load and asks it for the binding of each inflated layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The one layout inflated through DataBindingUtil; the other screens build their bindings themselves.
        if (layoutId == R.layout.fragment_epg_channel) {
            // Other layout ids get null, so DataBindingUtil returns no binding for them.
            return new LivePlayerBinding(view);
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
        // For example, "layout/fragment_epg_channel_0" is cut at its last '_' to give
        // "fragment_epg_channel". Without the "_0" suffix the last word of the name would be cut
        // off instead, and the result would be 0.
        int end = tag.lastIndexOf('_');
        String name = tag.substring("layout/".length(), end > 0 ? end : tag.length());
        return name.equals("fragment_epg_channel") ? R.layout.fragment_epg_channel : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The bindings declare no variables.
        return null;
    }
}
