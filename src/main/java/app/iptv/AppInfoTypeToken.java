package app.iptv;

import obnefen.iboxt.models.AppInfoModel;

import reflect.GenericTypeHolder;

/**
 * Carries AppInfoModel as a generic type through a subclass.
 */
class AppInfoTypeToken extends GenericTypeHolder<AppInfoModel> {
    public AppInfoTypeToken() {}
}
