/*
 * The first three kinds act through the BaseActivity held as the payload of the owner's
 * LoadContext and then dismiss the dialog. The copy kinds read a TextView of the owner and leave
 * the dialog open.
 */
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
 * 3 copy the MAC address, other values copy the device key.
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
            case 0: {
                DeviceKeyFragment deviceKeyFragment = this.owner;
                LoadContext loadContext = deviceKeyFragment.dialogHelper;
                // The LoadContext's kind picks the branch: -1 opens the manage page, and any other
                // value calls handleMenuAction.
                int mode = loadContext.kind;
                // payload must be a BaseActivity, or this cast throws ClassCastException.
                BaseActivity baseActivity = (BaseActivity) loadContext.payload;
                if (mode == -1) {
                    // TV devices handle this inside the app, others open the page in a browser
                    if (ConfigUtils.isTv(baseActivity)) {
                        baseActivity.openManagePage();
                    } else {
                        // If no app can open the page, startActivity throws, the exception is
                        // ignored, and the dialog is still dismissed below.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/manage/"));
                            // NEW_TASK together with CLEAR_TASK starts the browser in a fresh
                            // task, clearing any existing one. EXCLUDE_FROM_RECENTS keeps that
                            // task out of the recents list.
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
            }
            case 1: {
                DeviceKeyFragment deviceKeyFragment = this.owner;
                ((BaseActivity) deviceKeyFragment.dialogHelper.payload).openManagePage();
                deviceKeyFragment.dismiss();
                return;
            }
            case 2: {
                DeviceKeyFragment deviceKeyFragment = this.owner;
                ((BaseActivity) deviceKeyFragment.dialogHelper.payload).handleSecondaryAction();
                deviceKeyFragment.dismiss();
                return;
            }
            case 3: {
                DeviceKeyFragment deviceKeyFragment = this.owner;
                Context context = deviceKeyFragment.getContext();
                String text = deviceKeyFragment.macValueText.getText().toString();
                // Without a clipboard service, nothing is copied and no toast appears; the dialog
                // stays open in either case.
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            default: {
                DeviceKeyFragment deviceKeyFragment = this.owner;
                Context context = deviceKeyFragment.getContext();
                // Same as the MAC copy, but reads the device-key text view.
                String text = deviceKeyFragment.deviceKeyText.getText().toString();
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
        }
    }
}
