/*
 * Gson type token carrying the AppInfoModel type for deserialization.
 */
package app.iptv;

import obnefen.iboxt.models.AppInfoModel;

import com.google.gson.reflect.TypeToken;

class AppInfoTypeToken extends TypeToken<AppInfoModel> {
    public AppInfoTypeToken() {}
}
