// Stand-in for two small checking helpers that the library-like files call under one name: the
// geometry library's assertions (Checks.check, from FaceBuilder and Container) and the injection
// runtime's check of a module's provided value (Checks.checkProvided, from VnsEngineFactory).
package talvator.region;

public final class Checks {
    private Checks() {
    }

    /** Fails with an IllegalStateException when the condition does not hold. */
    public static void check(boolean condition) {
        check(condition, null);
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message == null ? "Check failed" : "Check failed: " + message);
        }
    }

    /** Returns the value a module provided; a module may not provide null. */
    public static <T> T checkProvided(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
