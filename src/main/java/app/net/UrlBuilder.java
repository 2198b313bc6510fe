package app.net;

/**
 * The app's outlined join of a path or URL from its parts, appended to the builder it is given.
 */
public final class UrlBuilder {

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder buildText(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
