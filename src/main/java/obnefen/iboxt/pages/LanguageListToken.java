/*
 * Gson type token that lets SplashActivity parse languages.json into a typed List<LanguageModel>.
 */
package obnefen.iboxt.pages;

import obnefen.iboxt.models.LanguageModel;

import java.util.List;

class LanguageListToken extends com.google.gson.reflect.TypeToken<List<LanguageModel>> {
    public LanguageListToken() {
    }
}
