/*
 * Builds a D-pad-driven settings screen: a horizontal two-row grid of labeled, icon-backed entries
 * fed to a MediaAdapter, plus version and device details. onCreate reads the app info that
 * onCreateView and buildItems use, so it has to run first. onCreateView then inflates the binding,
 * fills texts and rows, and wires the adapter. The rows list is shared with the adapter, and
 * refreshTexts replaces it and notifies the adapter once the adapter exists. Focus restoring and
 * key handling both use lastPosition to keep focus in the grid.
 */
package settings;

import app.channel.ActionDispatcher;
import app.channel.CategoryResultTarget;
import app.channel.CategoryVisibilityDialogFragment;
import app.channel.ClearSelectionFragment;
import databinding.SettingsBinding;
import views.FragmentOps;
import app.iptv.BaseFragment;
import app.iptv.LabelIndex;
import app.movies.adapters.MediaAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import obnefen.iboxt.R;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.WordModels;

import transactions.FragmentTransactionHelper;

import utils.CategoryPreferences;
import utils.ConfigUtils;

import device.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Settings screen. refreshTexts rebuilds its labels and list entries from the loaded words, and the
 * two dialogs below are found and shown by fragment tag.
 */
public class SettingsHostFragment extends BaseFragment implements View.OnClickListener {

    public Fragment tabs;

    /**
     * Grid position that is restored on resume and checked by the down-key handler; it starts at
     * 0, the first entry.
     */
    public int lastPosition = 0;
    /**
     * Read in onCreate; supplies the expiry date, the trial flag, the price and the update check.
     */
    public AppInfoModel updateInfo;
    /**
     * Null until onCreateView. requestContentFocus checks it, but refreshTexts and buildItems
     * write to its views directly.
     */
    public SettingsBinding binding;
    /**
     * Item list shared by reference with the adapter; refreshTexts swaps in a new list instead of
     * changing the old one.
     */
    public ArrayList rows;
    /**
     * Created in onCreateView after the first refreshTexts, so that first call skips the notify.
     */
    public MediaAdapter mediaAdapter;


    @SuppressLint("SimpleDateFormat")
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Expiry time in epoch milliseconds. It is 0 when the date is missing or cannot be parsed,
     * which leaves no time left in the pay check.
     */
    public long expiryMillis = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the inherited tag keeps its current value.
        if (getArguments() != null) {
            tag = getArguments().getString("tag");
        }
        // Read here so that onCreateView and buildItems have it before they run.
        updateInfo = settings.getAppInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before refreshTexts, which writes to its views and builds the
        // items for the adapter.
        binding = SettingsBinding.inflate(inflater, container, false);

        binding.titleText.setText(words.getSettings());
        binding.payButton.setOnClickListener(this);
        binding.extraButton.setOnClickListener(this);

        // Two spans in a horizontal grid give two rows that scroll sideways, so entries fill each
        // column top to bottom: entry 0 sits above entry 1, and entry 2 starts the next column.
        binding.settingsList.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
        refreshTexts();
        mediaAdapter = new MediaAdapter(5);
        mediaAdapter.data = rows;
        // The dispatcher is given this fragment as its target.
        mediaAdapter.checked = new ActionDispatcher(8, this);
        mediaAdapter.selection = words.getUpdate_now();

        binding.settingsList.setAdapter(mediaAdapter);

        // On a freshly created view lastPosition is still 0, so this shows the first column.
        binding.settingsList.scrollToPosition(lastPosition);

        binding.settingsList.requestFocus();

        // Both buttons start hidden and unfocusable, so D-pad focus stays in the grid.
        binding.payButton.setFocusable(false);
        binding.extraButton.setFocusable(false);
        binding.extraButton.setVisibility(View.GONE);
        binding.payButton.setVisibility(View.GONE);

        try {
            // A null or malformed date makes parse throw, and the catch sets 0.
            expiryMillis = dateFormat.parse(updateInfo.getExpiredDate()).getTime();
        } catch (Exception e) {
            expiryMillis = 0;
        }

        // trials and subscriptions with more than a week left do not show the pay button
        if (updateInfo.getIs_trial() == 2) {
            binding.payButton.setVisibility(View.GONE);
        } else if ((expiryMillis - new Date().getTime()) > 7 * 24 * 60 * 60 * 1000) {
            binding.payButton.setVisibility(View.GONE);
        }

        return binding.getRoot();

    }


    @Override
    public void refreshTexts() {
        // Reloaded on every call so a language change shows up; buildItems below reads the
        // reloaded set.
        words = ConfigUtils.getWords(getContext());
        binding.versionText.setText("1.18" + " (" + "22" + ")");
        String deviceKey = "";
        try {
            // The cast is inside the try as well, so a ClassCastException also falls into the
            // catch.
            deviceKey = ((SharedPreferences) settings.preferences).getString("device_key", "");
        } catch (Exception e) {
            // an unreadable key is shown as empty
        }
        // Gives two lines, the MAC address and then the device key, each after its localized
        // label.
        binding.deviceInfoText.setText(words.getMac_address() + ": " + settings.getMacAddress() + "\n" +
                words.getDevice_key() + ": " + deviceKey);

        rows = buildItems(words);

        // Null on the first call from onCreateView, because the adapter is created after this and
        // takes rows directly there.
        if (mediaAdapter != null) {
            mediaAdapter.data = rows;
            mediaAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume pulls focus back into the grid at the saved position.
        requestContentFocus();
    }

    @Override
    public boolean requestContentFocus() {

        // Returns false only before onCreateView has set the binding.
        if (binding != null){
            binding.settingsList.requestFocus();
            binding.settingsList.smoothScrollToPosition(lastPosition);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Only key-down events are handled, and these include key repeats; key-up always returns
        // false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // When nothing in the activity holds focus, up or down pulls focus back into
                    // the grid and consumes the key.
                    if (getActivity() != null && getActivity().getCurrentFocus() == null) {
                        binding.settingsList.requestFocus();
                        return true;
                    }
                    // Up with focus already present is left to the caller.
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (getActivity() != null && getActivity().getCurrentFocus() == null) {
                        binding.settingsList.requestFocus();
                        return true;
                    }
                    // Consumes down only near the end: with 20 items, only at lastPosition 18 or
                    // 19.
                    return lastPosition > rows.size() - 3;

            }
        }
        // Other keys are not consumed.
        return false;
    }


    /**
     * Also sets the title and pay button texts, so it needs both the binding and updateInfo. It
     * returns 19 entries, or 20 when DeviceUtils reports an update. Entries after the clock
     * therefore shift by one: position 13 is the update entry in one case and the protocol entry
     * in the other.
     */
    public ArrayList buildItems(WordModels words) {
        binding.titleText.setText(words.getSettings());
        // The price goes after the localized label, so a price of 5 shows the label followed by
        // ($5).
        binding.payButton.setText(words.getPay_with_google_pay() + "($" + updateInfo.getPrice() + ")");
        ArrayList items = new ArrayList();
        items.add(new LabelIndex(words.getChange_language(), R.drawable.img_language));
        items.add(new LabelIndex(words.getParent_control(), R.drawable.img_pin));
        items.add(new LabelIndex(words.getChange_playlist(), R.drawable.img_change_playlist));
        items.add(new LabelIndex(words.getAdd_playlist(), R.drawable.img_change_playlist));
        items.add(new LabelIndex(words.getLive_sort(), R.drawable.img_sort));
        items.add(new LabelIndex(words.getLive_stream_format(), R.drawable.img_format));
        items.add(new LabelIndex(words.getHide_live_category(), R.drawable.img_eyes));
        items.add(new LabelIndex(words.getClear_history_channels(), R.drawable.img_history));
        items.add(new LabelIndex(words.getHide_vod_category(), R.drawable.img_eyes));
        items.add(new LabelIndex(words.getClear_history_movies(), R.drawable.img_history));
        items.add(new LabelIndex(words.getHide_series_category(), R.drawable.img_eyes));
        items.add(new LabelIndex(words.getClear_history_series(), R.drawable.img_history));
        // The label names the action the toggle would take: hide when the clock is shown. An unset
        // show_clock counts as shown.
        items.add(new LabelIndex(settings.preferences.getBoolean("show_clock", true)?  words.getHide_clock():words.getShow_clock(), R.drawable.img_clock));
        if (DeviceUtils.isUpdateAvailable(updateInfo)) {
            items.add(new LabelIndex(words.getUpdate_now(), R.drawable.img_update));
        }
        items.add(new LabelIndex(words.getAllow_protocol(), R.drawable.img_protocol));
        items.add(new LabelIndex(words.getExternal_player(), R.drawable.img_player));

        items.add(new LabelIndex(words.getAutomatic(), R.drawable.img_automatic));
        items.add(new LabelIndex(words.getTime_format(), R.drawable.img_time_format));
        items.add(new LabelIndex(words.getSubtitle_settings(), R.drawable.img_subtitles));

        items.add(new LabelIndex(words.getSelect_device_type(), R.drawable.img_television));


        return items;
    }

    /**
     * Toggles the clear-history dialog in the child fragment manager. If a dialog with its tag
     * exists it is removed; otherwise a new one is shown for the given type.
     */
    public void clearHistory(int type) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = FragmentOps.beginTransaction(manager, manager);
        Fragment existing = manager.findFragmentByTag("fragment_clear_history");
        if (existing != null) {
            FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
        } else {
            Context context = getContext();
            ClearSelectionFragment clearHistoryDialog = new ClearSelectionFragment();
            clearHistoryDialog.context = context;
            clearHistoryDialog.type = type;
            // DialogFragment.show commits its own transaction under this tag, and the next call
            // finds the dialog by that tag.
            clearHistoryDialog.show(manager, "fragment_clear_history");
        }
    }

    /**
     * Same toggle as clearHistory. The type also keys the result target that reports
     * back to this fragment.
     */
    public void hideCategory(int type) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = FragmentOps.beginTransaction(manager, manager);
        Fragment existing = manager.findFragmentByTag("fragment_hide_category");
        if (existing != null) {
            FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
            // Returning here means a removal never also shows a new dialog.
            return;
        }
        Context context = getContext();
        CategoryVisibilityDialogFragment hideCategoriesDialogFragment = new CategoryVisibilityDialogFragment();
        hideCategoriesDialogFragment.context = context;
        hideCategoriesDialogFragment.type = type;
        hideCategoriesDialogFragment.resultTarget = new CategoryResultTarget(type, 1, this);
        hideCategoriesDialogFragment.show(manager, "fragment_hide_category");
    }


    /**
     * Set as the listener of both buttons in onCreateView, but takes no action.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Starts a screen for a settings row.
     */
    public void openIntent(Intent intent) {
        // Fragment.startActivity throws IllegalStateException when the fragment is not attached to
        // an activity.
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
