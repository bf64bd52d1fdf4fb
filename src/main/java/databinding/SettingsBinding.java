/*
 * Looks up the settings screen's views once, when the layout is inflated, and keeps them in final
 * fields; inflate builds the view tree and hands its root to the constructor, and getRoot returns
 * that same view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import obnefen.iboxt.R;

/**
 * Views of the settings screen (R.layout.fragment_settings).
 */
public final class SettingsBinding implements ViewBinding {
    public final View root;
    public final TextView titleText;
    public final Button payButton;
    public final Button extraButton;
    public final RecyclerView settingsList;
    public final TextView versionText;
    public final TextView deviceInfoText;

    /**
     * findViewById returns null for an id the inflated layout lacks, so any of these fields can be
     * null if the layout changes.
     */
    public SettingsBinding(View root) {
        this.root = root;
        this.titleText = root.findViewById(R.id.txt_settings_title);
        this.payButton = root.findViewById(R.id.btn_settings_pay);
        this.extraButton = root.findViewById(R.id.btn_settings_extra);
        this.settingsList = root.findViewById(R.id.settings_list);
        this.versionText = root.findViewById(R.id.txt_settings_version);
        this.deviceInfoText = root.findViewById(R.id.txt_settings_device);
    }

    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent goes straight to LayoutInflater; with true the view it returns is the
        // parent, not the layout's own root.
        return new SettingsBinding(inflater.inflate(R.layout.fragment_settings, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
