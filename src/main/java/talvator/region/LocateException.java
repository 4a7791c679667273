/*
 * Unchecked exception for location failures that can carry a copy of the edge involved. getEdge
 * returns null when only a message was given.
 */
package talvator.region;

public class LocateException extends RuntimeException {
    private EdgeSegment edge = null;

    public LocateException(String message) {
        super(message);
    }

    /**
     * Appends the segment in brackets: message bad with a segment whose text is S becomes "bad [ S
     * ]". A null segment leaves the message unchanged.
     */
    private static String formatMessage(String message, EdgeSegment segment) {
        if (segment == null) {
            return message;
        }
        return message + " [ " + segment + " ]";
    }

    public EdgeSegment getEdge() {
        return this.edge;
    }

    public LocateException(String message, EdgeSegment segment) {
        super(formatMessage(message, segment));
        this.edge = new EdgeSegment(segment);
    }

    public LocateException(EdgeSegment segment) {
        super("Locate failed to converge (at edge: " + segment + ").  Possible causes include invalid Subdivision topology or very close sites");
        this.edge = new EdgeSegment(segment);
    }
}
