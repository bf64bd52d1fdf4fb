/*
 * Gson type token that lets JSON be parsed into a typed List<CatchUpEpg>.
 */
package obnefen.iboxt.pages.catchup;

import obnefen.iboxt.models.CatchUpEpg;

import java.util.List;

class CatchUpEpgListToken extends com.google.gson.reflect.TypeToken<List<CatchUpEpg>> {
    public CatchUpEpgListToken() {
    }
}
