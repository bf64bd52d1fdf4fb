package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The subtitle service's search reply: a list of subtitles, each with its language and the files
 * that can be downloaded.
 */
public class SubtitleModel implements Serializable {

    /**
     * Stays an empty list, never a missing one, when the reply has no "data" key, because Gson
     * runs the implicit constructor.
     */
    @SerializedName("data")
    private List<DataModel> dataModels = new ArrayList<>();

    public List<DataModel> getDataModels() {
        return dataModels;
    }

    /**
     * One subtitle of the search reply.
     */
    public static class DataModel implements Serializable {

        /**
         * Null when an entry has no "attributes" key. The class is static, so Gson can build it
         * without an enclosing SubtitleModel.
         */
        @SerializedName("attributes")
        private AttributesModel attributesModel;

        public AttributesModel getAttributesModel() {
            return attributesModel;
        }
    }

    /**
     * The language of one subtitle and its files.
     */
    public static class AttributesModel implements Serializable {

        /**
         * Language code, such as "en".
         */
        @SerializedName("language")
        private String language;

        /**
         * Empty when a subtitle lists no files. Such a subtitle has no file_id to request.
         */
        @SerializedName("files")
        private List<FileModel> fileModels = new ArrayList<>();

        public String getLanguage() {
            return language;
        }

        public List<FileModel> getFileModels() {
            return fileModels;
        }
    }

    /**
     * One downloadable file; its id is what the download request sends.
     */
    public static class FileModel implements Serializable {

        /**
         * 0 when the key is absent. Being an int, it goes into the download request as a number.
         */
        @SerializedName("file_id")
        private int file_id;

        public int getFile_id() {
            return file_id;
        }
    }
}
