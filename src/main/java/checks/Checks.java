package checks;

import java.util.Objects;

public final class Checks {

    public static void checkNotNull(Object value) {
        Objects.requireNonNull(value);
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
