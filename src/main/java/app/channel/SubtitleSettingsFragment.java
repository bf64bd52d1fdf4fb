/*
 * Dialog for editing subtitle preferences. onCreateView loads the size, colors and enabled flag
 * from CategoryPreferences into fields and sets TV or phone size limits; onClick edits those
 * fields, and only the OK button writes them back before dismissing. Color rows open a
 * ColorPickerFragment in the child fragment manager, handing it the current values and a
 * ColorTarget pointing back at this fragment. The caller must set context before the view is
 * created, since the store, the wording and the TV check use it.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import views.FragmentOps;
import utils.CategoryPreferences;
import app.utils.ColorTarget;
import utils.ConfigUtils;
import obnefen.iboxt.R;
import obnefen.iboxt.models.WordModels;
import transactions.FragmentTransactionHelper;

public class SubtitleSettingsFragment extends DialogFragment implements View.OnClickListener{

    public CategoryPreferences settingsStore;

    public Context context;

    /**
     * Color strings passed to Color.parseColor, which throws IllegalArgumentException on text it
     * cannot parse, so stored values must be in a form it accepts.
     */
    public String textColor, backgroundColor;
    /**
     * These defaults are overwritten in onCreateView by the TV or phone limits before any click can use
     * them.
     */
    public int fontSize, sizeStep = 5,  minSize = 12, maxSize = 60;

    public WordModels words = new WordModels();

    public SwitchCompat enableSwitch;

    public ConstraintLayout enableRow, colorRow, backgroundRow;

    public TextView titleText, enableLabel, sizeLabel, colorLabel, backgroundLabel, sizeValueText;

    public ImageButton sizeDecreaseButton, sizeIncreaseButton;

    public ImageView colorPreview, backgroundPreview;

    /**
     * Acts as a toggle: a picker already registered under the tag is removed instead of a second
     * one being opened; otherwise a new picker is shown under that same tag.
     */
    public final void openColorPicker(boolean isTextColor) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = FragmentOps.beginTransaction(fragmentManager, fragmentManager);
        Fragment existing = fragmentManager.findFragmentByTag("fragment_subtitle_color");
        if (existing != null) {
            FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
        } else {
            Context context = getContext();
            String currentTextColor = this.textColor;
            String currentBackgroundColor = this.backgroundColor;
            // Snapshots the current, possibly unsaved, field values so the picker starts from what
            // the user sees.
            int size = this.fontSize;
            ColorPickerFragment colorPickerFragment = new ColorPickerFragment();
            colorPickerFragment.context = context;
            colorPickerFragment.isTextColor = isTextColor;
            colorPickerFragment.textColor = currentTextColor;
            colorPickerFragment.backgroundColor = currentBackgroundColor;
            colorPickerFragment.textSize = size;
            colorPickerFragment.target = new ColorTarget(this, isTextColor, 5);
            // The tag passed to show is what findFragmentByTag looks up on the next call.
            colorPickerFragment.show(fragmentManager, "fragment_subtitle_color");
        }
    }

    @Override
    public final void onClick(View view) {

        int id = view.getId();
        if (id == R.id.row_text_color) {
            openColorPicker(true);
        }  else if (id == R.id.row_background) {
            this.openColorPicker(false);
        } else if (id == R.id.row_enable) {
            // Tapping anywhere on the row flips the switch; the new state is only saved by OK.
            this.enableSwitch.setChecked(!this.enableSwitch.isChecked());
        } else if (id == R.id.btn_size_down) {
            // A step down is taken while it stays at or above the limit: with minSize 6 and step 2
            // the smallest reachable size is 6 (from 8, 8 >= 8 holds).
            if (fontSize >= (minSize + sizeStep)) {
                fontSize -= sizeStep;
                sizeValueText.setText(fontSize + "pt");
            }
        } else if (id == R.id.btn_size_up) {
            // Likewise a step up stays at or below maxSize; on a phone with max 48 and step 2, 48
            // is the ceiling (from 46, 46 <= 46 holds, then 48 <= 46 fails).
            if (fontSize <= (maxSize - sizeStep)) {
                fontSize += sizeStep;
                sizeValueText.setText(fontSize + "pt");
            }
        } else if (id == R.id.ok_button) {
            // OK is the sole path that persists; the exit button and other dismissals drop the
            // edited size, colors and switch state.
            this.settingsStore.setSubtitleSize(fontSize);
            settingsStore.setSubtitleEnabled(enableSwitch.isChecked());
            // The two colors go through separate editors, each applied asynchronously with
            // apply().
            SharedPreferences.Editor colorEditor = settingsStore.preferences.edit();
            colorEditor.putString("subtitle_color", textColor);
            colorEditor.apply();
            SharedPreferences.Editor backgroundEditor = settingsStore.preferences.edit();
            backgroundEditor.putString("subtitle_bg_color", backgroundColor);
            backgroundEditor.apply();
            dismiss();
        } else if (id == R.id.exit_button) {
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_subtitle_settings, container, false);
        settingsStore = new CategoryPreferences(context,0);
        this.words = ConfigUtils.getWords(context);
        // On TV the limits become 12 to 1000 in steps of 5, so from 12 the down check needs 12 >=
        // 17 and fails, and from 995 one step up reaches 1000.
        if (ConfigUtils.isTv(context)) {
            sizeStep = 5;
            minSize = 12;
            maxSize = 1000;
        } else {
            sizeStep = 2;
            minSize = 6;
            maxSize = 48;
        }

        // The stored size is not clamped to the limits: on a phone a stored 60 cannot go up (60 <=
        // 46 fails) but steps down to 58.
        fontSize = settingsStore.getSubtitleSize();
        textColor = settingsStore.getSubtitleColor();
        backgroundColor = settingsStore.getSubtitleBgColor();

        titleText = root.findViewById(R.id.title_text);
        enableLabel = root.findViewById(R.id.txt_enable_label);
        sizeLabel = root.findViewById(R.id.txt_size_label);
        colorLabel = root.findViewById(R.id.txt_color_label);
        backgroundLabel = root.findViewById(R.id.txt_background_label);
        sizeValueText = root.findViewById(R.id.txt_size_value);
        enableRow = root.findViewById(R.id.row_enable);
        colorRow = root.findViewById(R.id.row_text_color);
        backgroundRow = root.findViewById(R.id.row_background);
        sizeDecreaseButton = root.findViewById(R.id.btn_size_down);
        sizeIncreaseButton = root.findViewById(R.id.btn_size_up);
        colorPreview = root.findViewById(R.id.img_text_color);
        backgroundPreview = root.findViewById(R.id.img_background_color);
        enableSwitch = root.findViewById(R.id.switch_subtitle);
        // Uses getContext() here, unlike the store and wording, which use the caller-set context
        // field.
        enableSwitch.setTrackDrawable(ContextCompat.getDrawable(getContext(), R.drawable.switch_track));

        enableRow.setOnClickListener(this);
        colorRow.setOnClickListener(this);
        backgroundRow.setOnClickListener(this);
        sizeDecreaseButton.setOnClickListener(this);
        sizeIncreaseButton.setOnClickListener(this);

        Button okButton = root.findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);
        Button cancelButton = root.findViewById(R.id.exit_button);
        cancelButton.setOnClickListener(this);

        sizeLabel.setText(words.getSubtitel_size());
        titleText.setText(words.getSubtitle_settings());
        enableLabel.setText(words.getEnable_subtitles());
        colorLabel.setText(words.getSubtitel_color());
        backgroundLabel.setText(words.getSubtitel_background());

        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());

        // Size is shown with a pt suffix, e.g. 20 becomes 20pt, matching the text written by the
        // size buttons.
        sizeValueText.setText(fontSize + "pt");
        enableSwitch.setChecked(settingsStore.isSubtitleEnabled());
        // Previews show the loaded colors; they are set once here, and onClick itself never
        // repaints them.
        colorPreview.setBackgroundColor(Color.parseColor(textColor));
        backgroundPreview.setBackgroundColor(Color.parseColor(backgroundColor));
        return root;
    }



}
