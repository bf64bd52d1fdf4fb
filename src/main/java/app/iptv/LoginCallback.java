package app.iptv;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the provider's login at the start of a provider playlist's load: the reply's user_info is
 * kept as JSON under "login_models" (a LoginModel), which the account dialog shows.
 */
public final class LoginCallback implements Callback<ResponseBody> {
    public final BaseActivity owner;

    public LoginCallback(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A missing body or a reply without user_info throws here and lands in the catch.
            String userInfo = new JSONObject(response.body().string()).getJSONObject("user_info").toString();
            owner.settingsStore.preferences.edit().putString("login_models", userInfo).apply();
        } catch (Exception e) {
            // No reply or no user_info: the account dialog keeps the login stored before.
        }
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable th) {
    }
}
