// Stand-in for the geometry library's assertions that the library-like files call (Checks.check,
// from FaceBuilder and Container).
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
}
