package talvator.region;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects segments of a source edge and builds
 * a line or a ring from the collected segments.
 */
class PathBuilder
{
    private LineShape edge;

    private int index;

    private List points = new ArrayList();

    private EdgeSegment[] segments;

    public PathBuilder(LineShape edge)
    {
        // Uses 2 as the index when none is given.
        this(edge, 2);
    }

    public PathBuilder(LineShape edge, int index)
    {
        this.edge = edge;
        this.index = index;
        buildSegments();
    }

    private void buildSegments() {
      Coordinate[] coords = edge.getCoordinates();
      // One EdgeSegment per consecutive coordinate pair. A single-coordinate edge gives an empty
      // array, and an edge with no coordinates makes the array size negative and throws.
      segments = new EdgeSegment[coords.length - 1];
      for (int i = 0; i < coords.length - 1; i++) {
          EdgeSegment seg = new EdgeSegment(coords[i], coords[i + 1], edge, i);
          segments[i] = seg;
      }
    }

    public void addSegment(Segment seg)
    {
        // Segments are kept in insertion order, which becomes the order of the output coordinates.
        points.add(seg);
    }

    public LineShape toLine()
    {
        Coordinate[] pts = toCoordinates(points);
        return edge.getFactory().createLineString(pts);
    }

    public LinearRing toLinearRing()
    {
        Coordinate[] pts = toCoordinates(points);
        return edge.getFactory().createLinearRing(pts);
    }

    /**
     * Gets the index given at construction
     * @return the index
     */
    public int getIndex()
    {
        return index;
    }

    /**
     * Gets the source edge.
     * @return the source edge
     */
    public LineShape getEdge()
    {
        return edge;
    }

    /**
     * Gets the coordinates of the source edge.
     * @return an array of coordinates
     */
    public Coordinate[] getEdgeCoords()
    {
        return edge.getCoordinates();
    }

    /**
     * Gets the coordinates of the collected segments
     * @return an array of the coordinates
     */
    public Coordinate[] getCoordinates()
    {
        Coordinate[] pts = toCoordinates(points);
        return pts;
    }

    public int coordinateCount()
    {
        if (points.size() == 0) return 0;
        // n segments give n+1 coordinates, for example 3 segments give 4.
        int count = 1 + points.size();
        return count;
    }

    public EdgeSegment getSegment(int i)
    {
        return segments[i];
    }

    public EdgeSegment[] getSegments() {
      return segments;
    }

    private static Coordinate[] toCoordinates(List segments)
    {
        // Takes each segment's start plus the last segment's end, which assumes each segment
        // starts where the previous one ended. With no segments, seg stays null and reading its
        // end throws a NullPointerException.
        Coordinate[] coords = new Coordinate[segments.size() + 1];
        Segment seg = null;
        for (int i = 0; i < segments.size(); i++) {
            seg = (Segment) segments.get(i);
            coords[i] = seg.start;
        }
        coords[coords.length - 1] = seg.end;
        return coords;
    }

}
