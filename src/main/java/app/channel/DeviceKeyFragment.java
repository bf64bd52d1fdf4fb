/*
 * Dialog showing the device's MAC address and stored device key with localized captions, plus
 * continue, cancel and reload buttons and two copy icons, all routed through MenuClickListener
 * codes 0 to 4. The caller may preset context, titleValue, subtitleValue and mode before the view
 * is created; mode -1 changes the primary button's text. Everything is read from
 * CategoryPreferences once, in onCreateView.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import utils.CategoryPreferences;
import utils.ConfigUtils;
import obnefen.iboxt.R;
import obnefen.iboxt.models.WordModels;
import app.catchup.LoadContext;

public class DeviceKeyFragment extends DialogFragment {

    public Context context;
    public WordModels words = new WordModels();
    public TextView titleText;
    public TextView subtitleText;
    public CategoryPreferences settingsStore;
    public TextView macValueText;
    public TextView macCaptionText;
    public String titleValue;
    public String subtitleValue;
    public Button primaryButton, cancelButton, reloadButton;
    public TextView deviceKeyText;
    public TextView deviceKeyLabel;
    public LoadContext dialogHelper;
    /**
     * 0 by default; -1 is the only other value the view code checks.
     */
    public int mode = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.dialog_device_key, container, false);

        // Keeps a context set by the caller; only falls back to the activity when none was assigned.
        if (context == null) {
            this.context = getActivity();
        }
        settingsStore = new CategoryPreferences(context, 0);

        this.words = ConfigUtils.getWords(context);

        settingsStore.getAppInfo();
        titleText = (TextView) root.findViewById(R.id.txt_dialog_title);
        subtitleText = (TextView) root.findViewById(R.id.txt_dialog_subtitle);
        macValueText = (TextView) root.findViewById(R.id.txt_mac_value);
        deviceKeyText = (TextView) root.findViewById(R.id.txt_device_key);
        deviceKeyLabel = (TextView) root.findViewById(R.id.txt_device_key_label);
        primaryButton = (Button) root.findViewById(R.id.btn_continue);
        reloadButton = (Button) root.findViewById(R.id.btn_reload);
        cancelButton = (Button) root.findViewById(R.id.exit_button);
        macCaptionText = (TextView) root.findViewById(R.id.txt_mac_caption);

        primaryButton.setText(words.getStr_continue());
        cancelButton.setText(words.getCancel());
        deviceKeyLabel.setText(words.getDevice_key());
        // For mode -1 this picks OK on a TV and the open-website word elsewhere.
        if (mode == -1) {
            if (ConfigUtils.isTv(context)) {
                primaryButton.setText(words.getOk());
            } else {
                primaryButton.setText(words.getOpen_website());
            }
        }

        reloadButton.setText(words.getReload());

        ImageView logoView = (ImageView) root.findViewById(R.id.img_logo);

        ((ImageView) root.findViewById(R.id.img_copy_mac)).setOnClickListener(new MenuClickListener(this, 3));
        ((ImageView) root.findViewById(R.id.img_copy_key)).setOnClickListener(new MenuClickListener(this, 4));

        // titleValue and subtitleValue are read only here, so assigning them after the view exists
        // does not change the text.
        subtitleText.setText(subtitleValue);
        titleText.setText(titleValue);
        // The MAC value view is filled with the MAC address, while the MAC caption view
        // shows only the caption word.
        macValueText.setText(settingsStore.getMacAddress());

        // The device key is read straight from the stored preferences
        String deviceKey = "";
        try {
            deviceKey = ((SharedPreferences) settingsStore.preferences).getString("device_key", "");
        } catch (Exception e) {
        }
        // An absent key or a failed read shows an empty string.
        deviceKeyText.setText(deviceKey);

        macCaptionText.setText(words.getMac_address());

        // This runs after the TV check above, so in mode -1 the primary button finally shows the
        // exit word.
        if (mode == -1) {
            primaryButton.setText(words.getExit());
        }

        // Codes 0, 1 and 2 identify the primary, cancel and reload buttons to the shared listener,
        // as 3 and 4 identify the two copy icons.
        primaryButton.setOnClickListener(new MenuClickListener(this, 0));
        cancelButton.setOnClickListener(new MenuClickListener(this, 1));
        reloadButton.setOnClickListener(new MenuClickListener(this, 2));

        // Gives key navigation a starting point on the primary button.
        primaryButton.requestFocus();

        return root;
    }

}
