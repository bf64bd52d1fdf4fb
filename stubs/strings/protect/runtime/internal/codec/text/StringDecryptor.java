package strings.protect.runtime.internal.codec.text;

/**
 * Stands in for the string-protection runtime's StringDecryptor, which turns the app's hidden
 * strings back into text. This stand-in decodes nothing: every hidden string reads as empty.
 */
public final class StringDecryptor {
    private StringDecryptor() {
    }

    public static String decrypt(String data, String key) {
        return "";
    }
}
