package util;

/**
 * The app's outlined string helpers: a StringBuilder that starts with a text, and plain joins.
 */
public final class StringUtil {

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return builder(text);
    }

    public static StringBuilder buildMessage(String text) {
        return builder(text);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }
}
