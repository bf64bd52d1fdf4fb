package app.channel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.catchup.LoadContext;
import app.iptv.BaseActivity;
import utils.ConfigUtils;

/**
 * Handles the device-key dialog buttons: kind 0 manage or menu, 1 manage page, 2 secondary action,
 * 3 copy expiry, other values copy the device key.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final DeviceKeyFragment owner;

    public MenuClickListener(DeviceKeyFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DeviceKeyFragment deviceKeyFragment = this.owner;
                LoadContext loadContext = deviceKeyFragment.dialogHelper;
                int i = loadContext.kind;
                BaseActivity baseActivity = (BaseActivity) loadContext.payload;
                // Mode -1 opens the manage page; any other mode runs the menu action.
                if (i == -1) {
                    // TV devices handle this inside the app, others open the page in a browser
                    if (ConfigUtils.isTv(baseActivity)) {
                        baseActivity.openManagePage();
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/manage/"));
                            // Flags for starting the browser activity; a missing browser is
                            // ignored by the catch.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            baseActivity.startActivity(intent);
                        } catch (Exception unused) {
                        }
                    }
                } else {
                    baseActivity.handleMenuAction();
                }
                deviceKeyFragment.dismiss();
                return;
            case 1:
                DeviceKeyFragment deviceKeyFragment2 = this.owner;
                ((BaseActivity) deviceKeyFragment2.dialogHelper.payload).openManagePage();
                deviceKeyFragment2.dismiss();
                return;
            case 2:
                DeviceKeyFragment deviceKeyFragment3 = this.owner;
                ((BaseActivity) deviceKeyFragment3.dialogHelper.payload).handleSecondaryAction();
                deviceKeyFragment3.dismiss();
                return;
            case 3:
                DeviceKeyFragment deviceKeyFragment4 = this.owner;
                Context context = deviceKeyFragment4.getContext();
                String charSequence = deviceKeyFragment4.expiryText.getText().toString();
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Without a clipboard service nothing is copied and no toast is shown.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Copied Text", charSequence));
                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            default:
                DeviceKeyFragment deviceKeyFragment5 = this.owner;
                Context context2 = deviceKeyFragment5.getContext();
                String charSequence2 = deviceKeyFragment5.deviceKeyText.getText().toString();
                ClipboardManager clipboardManager2 = (ClipboardManager) context2.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager2 != null) {
                    clipboardManager2.setPrimaryClip(ClipData.newPlainText("Copied Text", charSequence2));
                    Toast.makeText(context2, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }
}
