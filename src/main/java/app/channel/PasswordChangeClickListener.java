/*
 * Submits or cancels the parental PIN change form. Kind 0 checks the fields of
 * PasswordChangeFragment in a fixed order and stops at the first failure, marking that field. When
 * all checks pass, it builds hashed request values from the device id, the device key and a single
 * timestamp, then sends the new PIN with ApiClient, passing the fragment itself as the callback.
 * Any other kind dismisses the dialog.
 */
package app.channel;

import android.view.View;

import security.HashUtils;
import app.iptv.CategoryHelper;
import network.ApiClient;
import device.DeviceUtils;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.DataRequestBody;

import org.json.JSONObject;

public final class PasswordChangeClickListener implements View.OnClickListener {
    public final int kind;
    public final PasswordChangeFragment owner;

    public PasswordChangeClickListener(PasswordChangeFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PasswordChangeFragment passwordChangeFragment = this.owner;
                // The checks run in this order: current PIN empty, new PIN empty, new PIN not
                // exactly 4 characters, confirmation empty, current PIN not equal to the saved
                // one, confirmation not equal to the new PIN. For example, a current PIN "1234"
                // that matches the saved one, with new PIN "12", fails at the length check and
                // marks only the new field.
                if (passwordChangeFragment.parentPassField.getText().toString().isEmpty()) {
                    passwordChangeFragment.parentPassField.setError(passwordChangeFragment.models.getParent_pass_cant_empty());
                    return;
                } else if (passwordChangeFragment.newPassField.getText().toString().isEmpty()) {
                    passwordChangeFragment.newPassField.setError(passwordChangeFragment.models.getNew_pass_cant_empty());
                    return;
                } else if (passwordChangeFragment.newPassField.getText().toString().length() != 4) {
                    passwordChangeFragment.newPassField.setError(passwordChangeFragment.models.getNew_pass_length());
                    return;
                } else if (passwordChangeFragment.confirmPassField.getText().toString().isEmpty()) {
                    passwordChangeFragment.confirmPassField.setError(passwordChangeFragment.models.getConfirm_pass_cant_empty());
                    return;
                } else if (!passwordChangeFragment.savedParentPass.equalsIgnoreCase(passwordChangeFragment.parentPassField.getText().toString())) {
                    passwordChangeFragment.parentPassField.setError(passwordChangeFragment.models.getPass_incorrect());
                    return;
                } else if (!passwordChangeFragment.newPassField.getText().toString().equalsIgnoreCase(passwordChangeFragment.confirmPassField.getText().toString())) {
                    passwordChangeFragment.confirmPassField.setError(passwordChangeFragment.models.getConfirm_pass_not_matched());
                    return;
                } else {
                    // One timestamp feeds every time-based value. The nonce input is string
                    // concatenation: device id "abc" and time 1000 give "abc" + "1000" + "2000" =
                    // "abc10002000".
                    long time = System.currentTimeMillis();
                    String nonce = HashUtils.hash(DeviceUtils.getDeviceId(passwordChangeFragment.getContext()) + time + time * 2);
                    String payload = HashUtils.hash(DeviceUtils.getDeviceId(passwordChangeFragment.getContext()) + "___" + passwordChangeFragment.deviceKey);
                    String xKey = HashUtils.hash(DeviceUtils.getDeviceId(passwordChangeFragment.getContext()) + "___" + passwordChangeFragment.deviceKey + "__" + time);
                    String x_hw = HashUtils.hash(DeviceUtils.getDeviceId(passwordChangeFragment.getContext()) + time);
                    String x_hw2 = HashUtils.hash(DeviceUtils.getDeviceId(passwordChangeFragment.getContext()));
                    String x_hw3 = HashUtils.secondaryHash(DeviceUtils.getDeviceId(passwordChangeFragment.getContext()));
                    // Carriage returns and line feeds are stripped, so each value is a single-line
                    // string.
                    nonce = nonce.replaceAll("[\\n\\r]", "");
                    payload = payload.replaceAll("[\\n\\r]", "");
                    xKey = xKey.replaceAll("[\\n\\r]", "");
                    x_hw = x_hw.replaceAll("[\\n\\r]", "");
                    x_hw2 = x_hw2.replaceAll("[\\n\\r]", "");
                    x_hw3 = x_hw3.replaceAll("[\\n\\r]", "");
                    // The new PIN is only sent here; the saved PIN and the preferences change in
                    // onResult, once the server has accepted it.
                    String macAddress = passwordChangeFragment.preferences.getMacAddress();
                    String parentControl = passwordChangeFragment.newPassField.getText().toString();
                    String appType = passwordChangeFragment.preferences.getAppType();
                    String version = MyApp.version;
                    JSONObject object = new JSONObject();
                    // The four puts share one try and the exception is ignored, so a failing put
                    // skips the keys after it.
                    try {
                        object.put("mac_address", macAddress);
                        object.put("parent_control", parentControl);
                        object.put("app_type", appType);
                        object.put("version", version);
                    } catch (Exception e) {
                    }
                    String json = HashUtils.encodeJson(object);
                    ApiClient.sendRequest(passwordChangeFragment, 3000, new DataRequestBody(json), CategoryHelper.secretD, nonce, payload, xKey, x_hw, x_hw2, x_hw3);
                    return;
                }
            // Every branch of case 0 returns, so control never falls through to this dismissal.
            default:
                this.owner.dismiss();
                return;
        }
    }
}
