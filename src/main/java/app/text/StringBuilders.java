package app.text;

/**
 * String joins the screens use when building labels and messages.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** Appends both parts to the builder and returns its whole text. */
    public static String appendAll(StringBuilder builder, String first, String second) {
        // The builder itself is changed, so a second call appends to the text already in it.
        return builder.append(first).append(second).toString();
    }

    /** A builder holding prefix, number and suffix, ready for more to be appended. */
    public static StringBuilder newBuilder(String prefix, int number, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix);
    }

    /** The text followed by the number, e.g. ("Input was: ", -1) gives "Input was: -1". */
    public static String concat(int number, String text) {
        // A null text gives "null" in front of the number.
        return text + number;
    }
}
