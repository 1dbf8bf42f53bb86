/*
 * Joins the parts in order with no separator between them.
 */
package text;

public final class Strings {

    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
