package talvator.region;

public class LocateException extends RuntimeException {
    private EdgeSegment edge = null;

    public LocateException(String str) {
        super(str);
    }

    /**
     * A null segment leaves the message unchanged; otherwise the edge follows in square brackets.
     */
    private static String formatMessage(String str, EdgeSegment segment) {
        if (segment == null) {
            return str;
        }
        return str + " [ " + segment + " ]";
    }

    public EdgeSegment getEdge() {
        return this.edge;
    }

    public LocateException(String str, EdgeSegment segment) {
        super(formatMessage(str, segment));
        // Stores a new EdgeSegment built from the argument, not the argument object itself.
        this.edge = new EdgeSegment(segment);
    }

    public LocateException(EdgeSegment segment) {
        super("Locate failed to converge (at edge: " + segment + ").  Possible causes include invalid Subdivision topology or very close sites");
        this.edge = new EdgeSegment(segment);
    }
}
