package obnefen.iboxt.models;

import java.io.Serializable;

/**
 * One audio or text track offered in a player's track chooser: the track's language code, the
 * language name shown, and the track's own label.
 */
public class TrackInfoObj implements Serializable {

    /**
     * Set only by the constructor and never changed. langCode identifies the track; language and
     * label are only shown.
     */
    private String langCode;

    private String language;

    private String label;

    public TrackInfoObj(String langCode, String language, String label) {
        this.langCode = langCode;
        this.language = language;
        this.label = label;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getLabel() {
        return label;
    }
}
