/*
 * Dialog that fills an account screen from stored settings. It reads the app info and a
 * JSON-stored login from CategoryPreferences, and writes the playlist user, connection and expiry
 * values unless the store is in M3U mode. It derives an Active or Free Trial status from the trial
 * flag and the parsed expiry date, then sets the captions from ConfigUtils words. The caller must
 * set activity before the view is created and parentRef before it is dismissed, since both are
 * read without null checks. Clicks go through AccountInfoClickListener codes.
 */
package app.channel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;


import device.DeviceUtils;
import utils.CategoryPreferences;
import utils.ConfigUtils;
import obnefen.iboxt.R;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.LoginModel;
import obnefen.iboxt.models.WordModels;
import obnefen.iboxt.pages.MainActivity;
import app.tv.ui.MainActivityCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// Simple dialog to show account information.

public class AccountInfoFragment extends DialogFragment {

    /**
     * Dereferenced in onDismiss to reach the activity's account icon, so it has to be assigned
     * before the dialog can close.
     */
    public MainActivityCallback parentRef;
    public MainActivity activity;
    public TextView statusText;
    public TextView usernameLabel;
    public TextView macText;
    public TextView expireText;
    public TextView deviceKeyText;
    public TextView playlistExpireText;
    public TextView accountText, macValueText, expiryDateText, connectionsUsedText, maxConnectionsText, expDateText, deviceKeyValueText, trialStatusText;

    public View renewRow;

    public AppInfoModel appInfo;
    public LoginModel loginInfo;
    public CategoryPreferences settingsStore;
    public Button payButton;

    public TextView usernameValue;
    public  WordModels words = new WordModels();

    /**
     * Matches the app info expiry string; a string that cannot be parsed leaves expiryMillis at 0.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Expiry of the app in epoch milliseconds, or 0 when the date is missing or unparseable.
     */
    public long expiryMillis = 0;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Restores the activity's account icon to its default drawable whenever the dialog goes
        // away, by any path.
        this.parentRef.activity.accountIcon.setImageResource(R.drawable.ic_account);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_account, container, false);

        accountText = root.findViewById(R.id.txt_account);
        usernameLabel = root.findViewById(R.id.txt_username_label);
        macText = root.findViewById(R.id.txt_mac_label);
        statusText = root.findViewById(R.id.txt_status_label);
        expireText = root.findViewById(R.id.txt_expire_label);
        deviceKeyText = root.findViewById(R.id.txt_device_key_label);
        TextView connectionsUsedLabel = root.findViewById(R.id.txt_connections_label);
        TextView maxConnectionsLabel = root.findViewById(R.id.txt_max_connections_label);
        playlistExpireText = root.findViewById(R.id.txt_playlist_expire_label);

        renewRow = root.findViewById(R.id.renew_row);
        usernameValue = root.findViewById(R.id.txt_username);
        macValueText = root.findViewById(R.id.txt_mac);
        trialStatusText = root.findViewById(R.id.txt_status);
        expiryDateText = root.findViewById(R.id.txt_expire);
        deviceKeyValueText = root.findViewById(R.id.txt_device_key);
        connectionsUsedText = root.findViewById(R.id.txt_connections);
        maxConnectionsText = root.findViewById(R.id.txt_max_connections);
        expDateText = root.findViewById(R.id.txt_playlist_expire);

        // Code 1 dismisses, the same as tapping the background.
        renewRow.setOnClickListener(new AccountInfoClickListener(this, 1));

        payButton = root.findViewById(R.id.pay_button);
        // Code 2 falls to the listener's default branch, so the pay button does nothing on click.
        payButton.setOnClickListener(new AccountInfoClickListener(this, 2));
        root.setOnClickListener(new AccountInfoClickListener(this, 0));
        // The root is a ScrollView, which never clicks on a tap: the rows' layout inside it closes the dialog too.
        ((ViewGroup) root).getChildAt(0).setOnClickListener(new AccountInfoClickListener(this, 0));

        // Needs activity to be set already; the store supplies the app info, the login JSON and
        // the MAC address.
        this.settingsStore = new CategoryPreferences(this.activity,0);
        this.appInfo = this.settingsStore.getAppInfo();

        // The stored login is kept as JSON in the preferences
        LoginModel storedLogin = null;
        try {
            String loginJson = this.settingsStore.preferences.getString("login_models", "");
            if (loginJson != null && !loginJson.isEmpty()) {
                storedLogin = this.settingsStore.gson.fromJson(loginJson, LoginModel.class);
            }
        } catch (Exception e) {
        }
        // A missing or malformed login JSON leaves loginInfo null, because the exception is
        // swallowed.
        this.loginInfo = storedLogin;
        // Outside M3U mode without a login, the playlist fields keep whatever the layout defines;
        // in M3U mode they are blanked.
        if (settingsStore.isM3u() == false) {
            if (this.loginInfo != null) {
                usernameValue.setText(this.loginInfo.getUsername());
                connectionsUsedText.setText(this.loginInfo.getActive_cons());
                maxConnectionsText.setText(this.loginInfo.getMax_connections());
                Long expDate = this.loginInfo.getExp_date();
                String expDateValue = "unlimited";
                // exp_date counts seconds, so it is scaled by 1000 for Calendar; null and 0 both
                // leave the text as unlimited.
                if (expDate != null && expDate.longValue() != 0L) {
                    try {
                        Calendar calendar = Calendar.getInstance(Locale.getDefault());
                        calendar.setTimeInMillis(expDate * 1000L);
                        expDateValue = DateFormat.format("dd/MM/yyyy", calendar).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        expDateValue = "unlimited";
                    }
                }
                expDateText.setText(expDateValue);
            }
        }
       else {
            usernameValue.setText("");
            connectionsUsedText.setText("");
            maxConnectionsText.setText("");
            expDateText.setText("");
        }
        try {
            // Any failure, including a null appInfo or a null date string, is caught and gives 0.
            this.expiryMillis = this.dateFormat.parse(this.appInfo.getExpiredDate()).getTime();
        } catch (Exception e) {
            this.expiryMillis = 0;
        }

        macValueText.setText(this.settingsStore.getMacAddress());
        // 604800000 ms is seven days, so Active is shown when is_trial is 2 or more than seven
        // days remain; with expiryMillis 0 the difference is negative and the status is Free Trial
        // unless is_trial is 2.
        if (this.appInfo.getIs_trial() == 2 || (expiryMillis - (new Date().getTime())) > 604800000) {
            payButton.setVisibility(View.GONE);
            trialStatusText.setText("Active");
        } else {
            payButton.setVisibility(View.GONE);
            trialStatusText.setText("Free Trial");
        }
        // Device-level switch that keeps the pay button hidden whichever branch ran above.
        if (DeviceUtils.isPaymentDisabled())
            payButton.setVisibility(View.GONE);

        try {
            expiryDateText.setText(this.appInfo.getExpiredDate());
        } catch (Exception e) {
            expiryDateText.setText("unlimited");
        }
        deviceKeyValueText.setText(this.appInfo.getDevice_key());

        // Replaces the default WordModels with the configured wording, which supplies the captions
        // below and the pay button text.
        this.words = ConfigUtils.getWords(activity);
        accountText.setText(this.words.getAccount());
        usernameLabel.setText(this.words.getUsername());
        macText.setText(this.words.getMac_address());
        expireText.setText(this.words.getExpire_date());
        statusText.setText(this.words.getApp_status());
        deviceKeyText.setText(this.words.getDevice_key());
        playlistExpireText.setText(this.words.getPlaylist_expire_date());

        // Concatenates the word with the price, e.g. a label Pay and a price 4.99 give Pay($4.99).
        payButton.setText(words.getPay_with_google_pay()+"($"+this.appInfo.getPrice()+")");

        return root;
    }
}
