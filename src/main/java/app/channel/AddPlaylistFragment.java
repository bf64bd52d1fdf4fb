/*
 * Shows a dialog for adding or editing a playlist entry, either as a plain M3U link or as a server
 * address with a username and password, and stores the entry the server sends back in the saved
 * app info. onCreateView loads the saved app info and playlists, binds the views and, when
 * editIndex was set beforehand, fills the fields from that entry. The mode buttons switch
 * xtremeMode and call refreshInputMode, and the save button calls submitPlaylist. submitPlaylist
 * checks the fields, builds the URL and starts one of two ApiFactory requests with a
 * PlayerCallbackHandler built on this fragment. onResult, the ResponseCallback method, either
 * handles a missing body through the no-connection dialog or writes the returned entry into
 * playlists, saves it and shows the success dialog.
 */
package app.channel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import views.FragmentOps;
import app.callbacks.ApiCallback;
import app.callbacks.ResponseCallback;
import device.DeviceUtils;
import app.dialog.AppDialog;
import app.dialog.DialogButtonListener;
import transactions.FragmentTransactionHelper;
import app.api.ApiFactory;
import utils.ConfigUtils;
import utils.CategoryPreferences;
import obnefen.iboxt.R;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.DataRequestBody;
import obnefen.iboxt.models.WordModels;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AddPlaylistFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener, ResponseCallback {

    /**
     * Called by the cancel button through ClickHandler action 0. It must be assigned before that
     * button is pressed, because it is used there without a null check.
     */
    public CloseListener closeListener;
    public Context context;
    public Button addButton;
    public EditText nameInput;
    public AppInfoModel appInfo;
    public TextView deviceMac;
    public TextView playlistNameLabel;
    public TextView m3uLabel;
    public EditText urlInput;
    public EditText usernameInput;
    public EditText passwordInput;
    public TextView usernameLabel;
    public TextView passwordLabel;
    public Button xtremeButton;
    public Button m3uButton;
    public CategoryPreferences prefs;
    public TextView titleView;
    public TextView macLabel;
    /**
     * Replaced in onCreateView by ConfigUtils.getWords, so the toasts and labels use the loaded
     * texts.
     */
    public WordModels words = new WordModels();
    /**
     * Replaced in onCreateView by the saved list when app info exists. onResult appends to it or
     * replaces one element, then writes it back through appInfo.setResult.
     */
    public List<AppInfoModel.UrlModel> playlists = new ArrayList();
    /**
     * -1 means a new playlist is added. Any other value is an index into playlists, and it must be
     * set before onCreateView for the edit prefill and the replace in onResult to happen.
     */
    public int editIndex = -1;
    public String playlistName = "";
    public String playlistType = "general";
    public String username = "";
    public String password = "";
    /**
     * Filled from the edited entry in onCreateView and passed to submitPlaylist by onClick and by
     * the no-connection retry. It stays empty for a new playlist.
     */
    public String playlistId = "";
    public String playlistUrl = "";
    /**
     * Chooses between the M3U form and the username/password form. It is set by the mode buttons
     * or by the edit prefill, and it is read by refreshInputMode and submitPlaylist.
     */
    public boolean xtremeMode = false;

    /**
     * Type, username and password are reset on every call, so values from an earlier attempt never
     * carry over. The parameter, not the field, is what goes to PlayerCallbackHandler.
     */
    public final void submitPlaylist(String playlistId) {
        this.playlistType = "general";
        String firstParam = "";
        this.username = "";
        this.password = "";
        if (this.nameInput.getText().toString().isEmpty()) {
            // The default name counts the saved playlists. With 2 saved, an empty name becomes
            // "Playlist3". It is written into nameInput because the next step reads the name back
            // from that field.
            String name = "Playlist" + (this.playlists.size() + 1);
            this.playlistName = name;
            this.nameInput.setText(name);
        }
        this.playlistName = this.nameInput.getText().toString();
        if (this.urlInput.getText().toString().isEmpty()) {
            Toast.makeText(this.context, this.words.getPut_m3u_link(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Trimmed, so spaces typed around the link do not reach the parser or the request.
        this.playlistUrl = this.urlInput.getText().toString().trim();
        if (this.xtremeMode) {
            this.playlistType = "general";
            if (this.usernameInput.getText().toString().isEmpty()) {
                Toast.makeText(this.context, this.words.getPut_username(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (this.passwordInput.getText().toString().isEmpty()) {
                Toast.makeText(this.context, this.words.getPut_password(), Toast.LENGTH_SHORT).show();
                return;
            }
            this.username = this.usernameInput.getText().toString().trim();
            this.password = this.passwordInput.getText().toString().trim();
            // Xtream Codes login: the server address becomes a get.php playlist URL
            this.playlistUrl = this.playlistUrl.concat("/get.php?username=" + this.username + "&password=" + this.password + "&output=ts&type=m3u_plus").trim();
        }
        // One handler serves both paths. It reports parse failures directly through
        // submitPlaylist(false), and it is wrapped in ApiCallback for whichever request is sent.
        PlayerCallbackHandler callbackHandler = new PlayerCallbackHandler(this, 0, playlistId);
        String url = this.playlistUrl;
        String host;
        String secondParam;
        // A URL with "username" has those two parameters taken positionally: the first query value
        // is the user and the second the password, so reordered parameters give wrong values; a URL
        // that does not parse, or has fewer than two, is reported as invalid.
        if (url.contains("username")) {
            try {
                URL parsedUrl = new URL(url.trim());
                host = parsedUrl.getProtocol() + "://" + parsedUrl.getAuthority();
                String[] queryParts = parsedUrl.getQuery() == null ? new String[0] : parsedUrl.getQuery().split("&");
                String firstPart = queryParts[0];
                if (firstPart != null) {
                    firstParam = firstPart.split("=")[1];
                }
                secondParam = queryParts[1].split("=")[1];
            } catch (MalformedURLException | ArrayIndexOutOfBoundsException e) {
                callbackHandler.submitPlaylist(false);
                return;
            }
        } else {
            // A link with neither "username" nor a playlist path (as judged by
            // ConfigUtils.hasPlaylistPath) goes to the host-only fetchByHost request with
            // ApiCallback code 0. The method returns there and never reaches fetchPlaylist.
            if (!ConfigUtils.hasPlaylistPath(url)) {
                try {
                    URL parsedUrl = new URL(url.trim());
                    String baseUrl = parsedUrl.getProtocol() + "://" + parsedUrl.getAuthority();
                    ApiFactory.create(baseUrl).fetchByHost(baseUrl).enqueue(new ApiCallback(callbackHandler, 0));
                    return;
                } catch (MalformedURLException e) {
                    callbackHandler.submitPlaylist(false);
                    return;
                }
            }
            String playlistCode;
            try {
                URL parsedUrl = new URL(url.trim());
                host = parsedUrl.getProtocol() + "://" + parsedUrl.getAuthority();
                // The text after "playlist/" holds a code and a second segment. For
                // .../playlist/abc/xyz, playlistCode is "abc" and firstParam is "xyz". For
                // .../playlist/abc, both stay empty.
                String path = url.split("playlist/")[1];
                playlistCode = path.contains("/") ? path.split("/")[0] : "";
                String pathAgain = url.split("playlist/")[1];
                if (pathAgain.contains("/")) {
                    firstParam = pathAgain.split("/")[1];
                }
            } catch (MalformedURLException e) {
                callbackHandler.submitPlaylist(false);
                return;
            }
            // The two values are swapped so that fetchPlaylist gets the code first. In the example
            // above it is called with ("abc", "xyz"), the same order as user and password on the
            // other branch.
            secondParam = firstParam;
            firstParam = playlistCode;
        }
        // Both the username branch and the playlist-path branch end here with ApiCallback code 1,
        // using the host and the two values chosen above.
        ApiFactory.create(host).fetchPlaylist(firstParam, secondParam).enqueue(new ApiCallback(callbackHandler, 1));
    }

    /**
     * Xtream mode shows the credential fields and relabels the URL field; M3U mode hides them with
     * GONE. Focus moves to the active mode button.
     */
    public final void refreshInputMode() {
        // Uses the views bound in onCreateView, so it can run only after they are assigned.
        // onCreateView and onClick are the callers.
        if (this.xtremeMode) {
            this.m3uLabel.setText(this.words.getPort());
            this.usernameLabel.setText(this.words.getUsername());
            this.passwordLabel.setText(this.words.getPassword());
            this.usernameLabel.setVisibility(View.VISIBLE);
            this.passwordLabel.setVisibility(View.VISIBLE);
            this.usernameInput.setVisibility(View.VISIBLE);
            this.passwordInput.setVisibility(View.VISIBLE);
            this.xtremeButton.requestFocus();
            return;
        }
        this.m3uLabel.setText(this.words.getEnter_m3u());
        this.usernameLabel.setVisibility(View.GONE);
        this.passwordLabel.setVisibility(View.GONE);
        this.usernameInput.setVisibility(View.GONE);
        this.passwordInput.setVisibility(View.GONE);
        this.m3uButton.requestFocus();
    }

    /**
     * Reuses the dialog_delete_message layout for a success notice. The OK and cancel buttons get
     * DialogButtonListener codes 0 and 1 with this fragment as target, and focus starts on OK.
     */
    public final void showSuccessDialog() {
        Context dialogContext = getContext();
        String message = this.words.getStr_playlist_uploaded_successfully();
        String ok = this.words.getOk();
        String cancel = this.words.getCancel();
        AppDialog dialog = new AppDialog(dialogContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_message);
        // The transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button okButton = (Button) dialog.findViewById(R.id.ok);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
        okButton.setText(ok);
        cancelButton.setText(cancel);
        TextView titleText = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView messageText = (TextView) dialog.findViewById(R.id.txtMessage);
        messageText.setText(message);
        okButton.setOnClickListener(new DialogButtonListener(dialog, this, 0));
        cancelButton.setOnClickListener(new DialogButtonListener(dialog, this, 1));
        okButton.requestFocus();
        dialog.show();
    }

    @Override
    public final void onResult(DataRequestBody body, int code) {
        // A null body means the request failed: an existing "no_connection" dialog is removed, and
        // otherwise a new one is shown whose retry calls submitPlaylist again.
        if (body == null) {
            androidx.fragment.app.FragmentManager manager = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = FragmentOps.beginTransaction(manager, manager);
            androidx.fragment.app.Fragment existing = manager.findFragmentByTag("no_connection");
            if (existing != null) {
                FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                return;
            }
            Context fragmentContext = getContext();
            String message = this.words.getCheck_internet();
            NoConnectionFragment noConnectionFragment = new NoConnectionFragment();
            noConnectionFragment.context = fragmentContext;
            noConnectionFragment.message = message;
            // CallbackWrapper kind 0 with this fragment as target makes ClickHandler case 5
            // dismiss the no-connection dialog and then call submitPlaylist(playlistId) again.
            noConnectionFragment.listener = new CallbackWrapper(0, this);
            noConnectionFragment.show(manager, "no_connection");
            return;
        }
        // The returned name and URL are trimmed into a new UrlModel. The whole list is then stored
        // in appInfo and saved both to CategoryPreferences and through DeviceUtils. Any exception,
        // such as a null name or URL in the body, is swallowed, so nothing is saved and no success
        // dialog appears.
        try {
            AppInfoModel.UrlModel urlModel = new AppInfoModel.UrlModel();
            urlModel.setId(body.getId());
            urlModel.setName(body.getName().trim());
            urlModel.setUrl(body.getUrl().trim());
            if (this.editIndex != -1) {
                this.playlists.set(this.editIndex, urlModel);
            } else {
                this.playlists.add(urlModel);
            }
            this.appInfo.setResult(this.playlists);
            this.prefs.setAppInfo(this.appInfo);
            DeviceUtils.saveAppInfo(this.appInfo, getContext());
            showSuccessDialog();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // STYLE_NO_TITLE removes the dialog's title area.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.dialog_add_list, viewGroup, false);
        // The toasts and the server request use this context.
        this.context = getContext();
        this.prefs = new CategoryPreferences(getContext(), 0);
        this.words = ConfigUtils.getWords(getContext());
        // Without saved app info, a new AppInfoModel is used and playlists keeps its empty initial
        // list, so a new entry starts a fresh list.
        AppInfoModel savedAppInfo = this.prefs.getAppInfo();
        this.appInfo = savedAppInfo != null ? savedAppInfo : new AppInfoModel();
        if (savedAppInfo != null) {
            this.playlists = savedAppInfo.getResult();
        }
        this.titleView = (TextView) view.findViewById(R.id.txtTitle);
        this.xtremeButton = (Button) view.findViewById(R.id.btnXtremeCode);
        this.m3uButton = (Button) view.findViewById(R.id.btnM3U);
        this.deviceMac = (TextView) view.findViewById(R.id.macAddress);
        this.macLabel = (TextView) view.findViewById(R.id.txtMac);
        this.playlistNameLabel = (TextView) view.findViewById(R.id.txtListName);
        this.m3uLabel = (TextView) view.findViewById(R.id.txt_url_label);
        this.usernameLabel = (TextView) view.findViewById(R.id.txtUsername);
        this.passwordLabel = (TextView) view.findViewById(R.id.txtPassword);
        this.nameInput = (EditText) view.findViewById(R.id.etListName);
        this.urlInput = (EditText) view.findViewById(R.id.etUrl);
        this.usernameInput = (EditText) view.findViewById(R.id.etUsername);
        this.passwordInput = (EditText) view.findViewById(R.id.etPassword);
        this.addButton = (Button) view.findViewById(R.id.save);
        this.xtremeButton.setOnClickListener(this);
        this.m3uButton.setOnClickListener(this);
        this.addButton.setOnClickListener(this);
        Button cancelButton = (Button) view.findViewById(R.id.btnCancel);
        // Cancel goes through ClickHandler action 0, which only calls closeListener.onClose. The
        // fragment does not dismiss itself here.
        cancelButton.setOnClickListener(new ClickHandler(0, this));
        this.titleView.setText(this.words.getAdd_playlist());
        this.xtremeButton.setText(this.words.getXtreme_codes());
        this.m3uButton.setText(this.words.getAdd_m3u());
        this.addButton.setText(this.words.getAdd_playlist());
        cancelButton.setText(this.words.getCancel());
        this.deviceMac.setText(this.prefs.getMacAddress());
        this.macLabel.setText(this.words.getMac_address());
        this.playlistNameLabel.setText(this.words.getPlaylist_name());
        if (this.editIndex != -1) {
            if (this.playlists.get(this.editIndex).getUrl().contains("username") && this.playlists.get(this.editIndex).getUrl().contains("password")) {
                this.xtremeMode = true;
                EditText urlField = this.urlInput;
                String cleanedUrl = this.playlists.get(this.editIndex).getUrl().replaceAll(" ", "");
                String host = "";
                try {
                    URL url = new URL(cleanedUrl.trim());
                    host = url.getProtocol() + "://" + url.getAuthority();
                } catch (Exception ignored) {
                }
                urlField.setText(host);
                EditText usernameField = this.usernameInput;
                String cleanedUserUrl = this.playlists.get(this.editIndex).getUrl().replaceAll(" ", "");
                String savedUsername = "";
                try {
                    URL userUrl = new URL(cleanedUserUrl.trim());
                    // The user is taken from the first query pair and the password, below, from
                    // the second. This matches the order submitPlaylist writes them in.
                    savedUsername = (userUrl.getQuery() == null ? new String[0] : userUrl.getQuery().split("&"))[0].split("=")[1];
                } catch (Exception ignored) {
                }
                usernameField.setText(savedUsername);
                EditText passwordField = this.passwordInput;
                String cleanedPasswordUrl = this.playlists.get(this.editIndex).getUrl().replaceAll(" ", "");
                String savedPassword = "";
                try {
                    URL passwordUrl = new URL(cleanedPasswordUrl.trim());
                    savedPassword = (passwordUrl.getQuery() == null ? new String[0] : passwordUrl.getQuery().split("&"))[1].split("=")[1];
                } catch (Exception ignored) {
                }
                passwordField.setText(savedPassword);
            } else {
                // Any other saved link is shown whole in the URL field in M3U mode.
                this.xtremeMode = false;
                this.urlInput.setText(this.playlists.get(this.editIndex).getUrl());
            }
            this.nameInput.setText(this.playlists.get(this.editIndex).getName());
            // Keeping the id lets the save button resubmit the edited entry under the same id.
            this.playlistId = this.playlists.get(this.editIndex).getId();
            this.addButton.setText(this.words.getStr_update_playlist());
            this.titleView.setText(this.words.getStr_edit_playlist());
        }
        // Runs after xtremeMode has been decided, so the form opens in the mode the saved entry
        // implies.
        refreshInputMode();
        // The dialog already exists at this point because DialogFragment creates it while
        // preparing the layout inflater, before onCreateView.
        requireDialog().setOnKeyListener(new KeyEventHandler(this, 0));
        return view;
    }

    /**
     * The mode buttons only switch the form. Save submits with the stored playlistId, which is
     * empty when adding a playlist.
     */
    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btnXtremeCode) {
            this.xtremeMode = true;
            refreshInputMode();
        } else if (view.getId() == R.id.btnM3U) {
            this.xtremeMode = false;
            refreshInputMode();
        } else if (view.getId() == R.id.save) {
            submitPlaylist(this.playlistId);
        }
    }
}
