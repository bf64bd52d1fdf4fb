package settings;

import app.channel.ActionDispatcher;
import app.channel.CategoryResultTarget;
import app.channel.CategoryVisibilityDialogFragment;
import app.channel.ClearSelectionFragment;
import channel.TabsFragment;
import databinding.SettingsBinding;
import app.dispatch.FragmentOps;
import app.iptv.BaseFragment;
import app.iptv.LabelIndex;
import app.movies.adapters.MediaAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.d_2;
import androidx.fragment.app.L_2;
import androidx.fragment.app.t_2;
import androidx.recyclerview.widget.GridLayoutManager;

import obnefen.iboxt.R;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.WordModels;
import obnefen.iboxt.pages.MainActivity;

import fragments.FragmentTransactionHelper;

import config.CategoryPreferences;
import config.ConfigUtils;

import utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Settings screen. refreshInfo rebuilds its labels and list entries from the loaded words, and the
 * two dialogs below are found and shown by fragment tag.
 */
public class SettingsHostFragment extends BaseFragment implements View.OnClickListener {

    public TabsFragment tabs;
    public MainActivity activity;
    public CategoryPreferences settingsRepository;

    /**
     * The list scrolls to this index and regains focus at it, and handleKey compares it with the
     * item count.
     */
    public int focusPosition = 0;
    public AppInfoModel appInfo;
    public SettingsBinding binding;
    public ArrayList items;
    public MediaAdapter adapter;


    @SuppressLint("SimpleDateFormat")
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Stays 0 when the expired date cannot be parsed.
     */
    public long expiryMillis = 0;

    @Override
    public void v(Bundle savedInstanceState) {
        super.v(savedInstanceState);
        if (s != null) {
            tag = s.getString("tag");
        }
        settingsRepository = new CategoryPreferences(j(), 0);
        appInfo = settingsRepository.getAppInfo();
    }

    @Override
    public View w(LayoutInflater inflater, ViewGroup container) {
        // The binding must exist before refreshInfo, which writes to its views and builds the
        // items for the adapter.
        binding = (SettingsBinding) d_2.H(inflater, 2131624027, container, false, null);

        binding.titleText.setText(words.getSettings());
        binding.payButton.setOnClickListener(this);
        binding.extraButton.setOnClickListener(this);

        binding.settingsList.setLayoutManager(new GridLayoutManager(2, 0));
        // Runs before the adapter exists, so here it only builds items and skips the change
        // notification.
        refreshInfo();
        adapter = new MediaAdapter(5);
        adapter.data = items;
        adapter.checked = new ActionDispatcher(8, this);
        adapter.selection = words.getUpdate_now();

        binding.settingsList.setAdapter(adapter);

        binding.settingsList.e0(focusPosition);

        binding.settingsList.requestFocus();

        binding.payButton.setFocusable(false);
        binding.extraButton.setFocusable(false);
        binding.extraButton.setVisibility(View.GONE);
        binding.payButton.setVisibility(View.GONE);

        try {
            // A missing or unparseable date leaves 0, which reads as already expired and never as
            // more than a week left.
            expiryMillis = dateFormat.parse(appInfo.getExpiredDate()).getTime();
        } catch (Exception e) {
            expiryMillis = 0;
        }

        // trials and subscriptions with more than a week left do not show the pay button
        if (appInfo.getIs_trial() == 2) {
            binding.payButton.setVisibility(View.GONE);
        } else if ((expiryMillis - new Date().getTime()) > 7 * 24 * 60 * 60 * 1000) {
            binding.payButton.setVisibility(View.GONE);
        }

        return binding.d;

    }


    @Override
    public void refreshInfo() {
        words = ConfigUtils.loadWords(j());
        binding.versionText.setText("1.18" + " (" + "22" + ")");
        String deviceKey = "";
        try {
            deviceKey = ((SharedPreferences) settingsRepository.preferences).getString("device_key", "");
        } catch (Exception e) {
            // an unreadable key is shown as empty
        }
        binding.deviceInfoText.setText(words.getMac_address() + ": " + settingsRepository.getMacAddress() + "\n" +
                words.getDevice_key() + ": " + deviceKey);

        items = buildItems(words);

        if (adapter != null) {
            adapter.data = items;
            adapter.d();
        }

    }

    @Override
    public void C() {
        super.C();
        restoreFocus();
    }

    @Override
    public boolean restoreFocus() {

        // Returns false while no view has been created.
        if (binding != null){
            binding.settingsList.requestFocus();
            binding.settingsList.h0(focusPosition);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // With nothing focused, up or down pulls focus back into the list and consumes
                    // the key.
                    if (g() != null && g().getCurrentFocus() == null) {
                        binding.settingsList.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (g() != null && g().getCurrentFocus() == null) {
                        binding.settingsList.requestFocus();
                        return true;
                    }
                    // Consumes down only near the end: with 20 items, only at focusPosition 18 or
                    // 19.
                    return focusPosition > items.size() - 3;

            }
        }
        return false;
    }


    /**
     * List order gives each entry its position. The update entry is added only when an update is
     * available, which shifts every later entry by one. This also sets the title and the pay
     * label.
     */
    public ArrayList buildItems(WordModels words) {
        binding.titleText.setText(words.getSettings());
        binding.payButton.setText(words.getPay_with_google_pay() + "($" + appInfo.getPrice() + ")");
        ArrayList arrayList = new ArrayList();
        arrayList.add(new LabelIndex(words.getChange_language(), R.drawable.img_language));
        arrayList.add(new LabelIndex(words.getParent_control(), R.drawable.img_pin));
        arrayList.add(new LabelIndex(words.getChange_playlist(), R.drawable.img_change_playlist));
        arrayList.add(new LabelIndex(words.getAdd_playlist(), R.drawable.img_change_playlist));
        arrayList.add(new LabelIndex(words.getLive_sort(), R.drawable.img_sort));
        arrayList.add(new LabelIndex(words.getLive_stream_format(), R.drawable.img_format));
        arrayList.add(new LabelIndex(words.getHide_live_category(), R.drawable.img_eyes));
        arrayList.add(new LabelIndex(words.getClear_history_channels(), R.drawable.img_history));
        arrayList.add(new LabelIndex(words.getHide_vod_category(), R.drawable.img_eyes));
        arrayList.add(new LabelIndex(words.getClear_history_movies(), R.drawable.img_history));
        arrayList.add(new LabelIndex(words.getHide_series_category(), R.drawable.img_eyes));
        arrayList.add(new LabelIndex(words.getClear_history_series(), R.drawable.img_history));
        // show_clock defaults to true, so the entry offers to hide the clock until it is switched
        // off.
        arrayList.add(new LabelIndex(((SharedPreferences) settingsRepository.preferences).getBoolean("show_clock", true)?  words.getHide_clock():words.getShow_clock(), R.drawable.img_clock));
        if (DeviceUtils.isUpdateAvailable(appInfo)) {
            arrayList.add(new LabelIndex(words.getUpdate_now(), R.drawable.img_update));
        }
        arrayList.add(new LabelIndex(words.getAllow_protocol(), R.drawable.img_protocol));
        arrayList.add(new LabelIndex(words.getExternal_player(), R.drawable.img_player));

        arrayList.add(new LabelIndex(words.getAutomatic(), R.drawable.img_automatic));
        arrayList.add(new LabelIndex(words.getTime_format(), R.drawable.img_time_format));
        arrayList.add(new LabelIndex(words.getSubtitle_settings(), R.drawable.img_subtitles));

        arrayList.add(new LabelIndex(words.getSelect_device_type(), R.drawable.img_television));


        return arrayList;
    }

    /**
     * Acts as a toggle: if a dialog with this tag is already attached, it is passed for removal
     * and no second one is shown.
     */
    public void showClearHistoryDialog(int type) {
        L_2 manager = i();
        androidx.fragment.app.a_2 transaction = FragmentOps.newTransaction(manager, manager);
        t_2 existing = manager.B("fragment_clear_history");
        if (existing != null) {
            FragmentTransactionHelper.removeExisting(transaction, existing, null, false);
        } else {
            Context context = j();
            ClearSelectionFragment clearHistoryDialog = new ClearSelectionFragment();
            clearHistoryDialog.context = context;
            clearHistoryDialog.type = type;
            clearHistoryDialog.S(manager, "fragment_clear_history");
        }
    }

    /**
     * Same toggle as showClearHistoryDialog. The type also keys the result target that reports
     * back to this fragment.
     */
    public void showHideCategoryDialog(int type) {
        L_2 manager = i();
        androidx.fragment.app.a_2 transaction = FragmentOps.newTransaction(manager, manager);
        t_2 existing = manager.B("fragment_hide_category");
        if (existing != null) {
            FragmentTransactionHelper.removeExisting(transaction, existing, null, false);
            return;
        }
        Context context = j();
        CategoryVisibilityDialogFragment hideCategoriesDialogFragment = new CategoryVisibilityDialogFragment();
        hideCategoriesDialogFragment.context = context;
        hideCategoriesDialogFragment.type = type;
        hideCategoriesDialogFragment.resultTarget = new CategoryResultTarget(type, 1, this);
        hideCategoriesDialogFragment.S(manager, "fragment_hide_category");
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void x() {
        super.x();
    }
}
