package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the asset languages.json: the language code, the name shown in the language list,
 * and the interface texts in that language.
 */
public class LanguageModel implements Serializable {

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("words")
    private WordModels words;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Null when an entry in languages.json has no words object.
     */
    public WordModels getWords() {
        return words;
    }
}
