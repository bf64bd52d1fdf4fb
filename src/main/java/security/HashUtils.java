package security;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Encodings of the requests to the app's server and the subtitle service. The app's own cipher is
 * not in the tree: here a JSON body travels as Base64 of its text, and the signature headers are
 * Base64 digests of the device id with time and key (SHA-256, and MD5 for the second kind).
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * SHA-256 gives 32 bytes, which are 44 Base64 characters with no line breaks.
     */
    public static String hash(String text) {
        return digest("SHA-256", text);
    }

    /**
     * MD5 gives 16 bytes, which are 24 Base64 characters.
     */
    public static String secondaryHash(String text) {
        return digest("MD5", text);
    }

    public static String encodeJson(JSONObject object) {
        return Base64.encodeToString(object.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The JSON text of a reply's data, encoded as encodeJson does.
     */
    public static String decodeJson(String data) {
        // Base64.decode throws IllegalArgumentException on text that is not Base64.
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * Body of a subtitle download request: {"file_id": fileId}.
     */
    public static RequestBody fileIdBody(int fileId) {
        JSONObject object = new JSONObject();
        try {
            object.put("file_id", fileId);
        } catch (Exception e) {
        }
        return RequestBody.create(MediaType.parse("application/json"), object.toString());
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            // An unknown algorithm yields an empty string instead of an exception.
            return "";
        }
    }
}
