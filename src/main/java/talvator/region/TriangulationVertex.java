/*
 * Wraps a Coordinate and supplies triangulation geometry: orientation and side tests,
 * point-versus-segment classification, circumcenter, triangle quality and z interpolation inside a
 * triangle. The vector helpers subtract, add, perpendicular and scale treat the vertex as a vector
 * from the origin, drop z and return new vertices; cross, dot and length ignore z. quality relies
 * on circumcenter, which intersects two perpendicular bisectors in homogeneous coordinates. setZ
 * writes the held coordinate, and getCoords returns that same object.
 */
package talvator.region;

import org.locationtech.jts.algorithm.HCoordinate;
import org.locationtech.jts.algorithm.NotRepresentableException;

public class TriangulationVertex {

    /**
     * These are the return codes of classifyRelation; the numbers are labels only.
     */
    public static final int SIDE_RIGHT = 0;
    public static final int SIDE_LEFT = 1;
    public static final int SIDE_NEAR = 2;
    public static final int SIDE_CROSSING = 3;
    public static final int SIDE_COLLINEAR_FAR = 4;
    public static final int SIDE_COINCIDE_START = 5;
    public static final int SIDE_COINCIDE_END = 6;
    private Coordinate coords;

    /**
     * Returns the perpendicular bisector of a–b as a homogeneous line through the midpoint and the
     * midpoint shifted by (-dy, dx). For example, a=(0,0), b=(2,0) gives points (1,0) and (1,2),
     * which is the line x=1.
     */
    private HCoordinate bisector(TriangulationVertex a, TriangulationVertex b) {
        double dx = b.getX() - a.getX();
        double dy = b.getY() - a.getY();
        double mx = dx / 2.0;
        double my = dy / 2.0;

        HCoordinate l = new HCoordinate(a.getX() + mx, a.getY() + my, 1.0); // middle point of start and end
        HCoordinate dl = new HCoordinate(a.getX() - dy + mx, a.getY() + dx + my, 1.0); // middle point moved along the perpendicular
        return new HCoordinate(l, dl);
    }

    private double distance(TriangulationVertex a, TriangulationVertex b) {
        // This is plain 2D Euclidean distance; z is ignored.
        return Math.sqrt(Math.pow(b.getX() - a.getX(), 2) + Math.pow(b.getY() - a.getY(), 2));
    }

    /**
     * Adds to b.z the b→c rise scaled by |ab|/|bc|. For example, b.z=10, c.z=20, |ab|=1, |bc|=2
     * gives 15. A zero |bc| gives an infinite or NaN result.
     */
    public static double interpolate(Coordinate a, Coordinate b, Coordinate c) {
        double abLen = a.distance(b);
        double bcLen = b.distance(c);
        return (b.z + (c.z - b.z) * (abLen / bcLen));
    }

    /**
     * Evaluates the plane through a, b, c at p's x,y using barycentric weights over denom (twice
     * the signed area). For example, a=(0,0,0), b=(1,0,10), c=(0,1,20), p=(0.5,0.5) gives denom 1,
     * weights 0.5 and 0.5, and a result of 15. Collinear a, b, c make denom zero.
     */
    public static double barycentricValue(Coordinate p, Coordinate a, Coordinate b, Coordinate c) {
        double x1 = a.x;
        double y1 = a.y;
        double x2 = b.x - x1;
        double x3 = c.x - x1;
        double y2 = b.y - y1;
        double y3 = c.y - y1;
        double denom = x2 * y3 - x3 * y2;

        double x = p.x - x1;
        double y = p.y - y1;

        double z1 = a.z;
        return (y3 * x - x3 * y) / denom * (b.z - z1) + z1 + (-y2 * x + x2 * y) / denom * (c.z - z1);
    }

    /**
     * The result keeps only the scaled x and y, so z is lost.
     */
    TriangulationVertex scale(double scale) {
        return new TriangulationVertex(this.coords.x * scale, this.coords.y * scale);
    }

    public TriangulationVertex(double x, double y) {
        coords = new Coordinate(x, y);
    }

    public TriangulationVertex(double x, double y, double z) {
        coords = new Coordinate(x, y, z);
    }

    public TriangulationVertex(Coordinate coordinate) {
        this.coords = new Coordinate(coordinate);
    }

    /**
     * Finds the circumcenter of this, b and c as the crossing of the ab and bc bisectors. For
     * collinear points the bisectors are parallel, getX throws NotRepresentableException, the
     * points go to stderr and null is returned.
     */
    public TriangulationVertex circumcenter(TriangulationVertex b, TriangulationVertex c) {
        TriangulationVertex a = new TriangulationVertex(this.getX(), this.getY());
        HCoordinate ab = bisector(a, b);
        HCoordinate bc = bisector(b, c);
        HCoordinate p = new HCoordinate(ab, bc);

        try {
            return new TriangulationVertex(p.getX(), p.getY());
        } catch (NotRepresentableException e) {
            System.err.println("a: " + a + "  b: " + b + "  c: " + c);
            System.err.println(e);
        }
        return null;
    }

    /**
     * Returns the circumradius over the shortest edge, where lower means better shaped. For
     * example, (0,0),(1,0),(0,1) has circumcenter (0.5,0.5), r≈0.707, shortest edge 1, so the
     * ratio is ≈0.707.
     */
    public double quality(TriangulationVertex b, TriangulationVertex c) {
        // Collinear points have no circumcenter: an infinitely bad triangle.
        TriangulationVertex center = circumcenter(b, c);
        if (center == null) {
            return Double.POSITIVE_INFINITY;
        }
        // Any vertex is equidistant from the circumcenter, so b alone gives the radius.
        double r = distance(center, b);

        double shortest = distance(this, b);
        double sideB = distance(b, c);
        if (sideB < shortest) {
            shortest = sideB;
        }
        double sideC = distance(c, this);
        if (sideC < shortest) {
            shortest = sideC;
        }

        return r / shortest;
    }

    /**
     * Classifies this point against the directed segment s→e using cross(e−s, this−s): positive
     * returns SIDE_RIGHT and negative returns SIDE_LEFT. All tests are exact, with no tolerance.
     */
    public int classifyRelation(TriangulationVertex s, TriangulationVertex e) {
        TriangulationVertex edge = e.subtract(s);
        TriangulationVertex relative = subtract(s);
        double crossProduct = edge.cross(relative);
        if (crossProduct > 0.0) {
            return SIDE_RIGHT;
        } else if (crossProduct < 0.0) {
            return SIDE_LEFT;
        }

        // crossProduct == 0; collinear or coincide
        if ((edge.getX() * relative.getX() < 0.0) || (edge.getY() * relative.getY() < 0.0)) {
            return SIDE_CROSSING;
        }
        // A point farther from s than e is, e.g. (3,0), lies past e. A point exactly at e has
        // equal lengths and falls through to the coincide checks.
        if (edge.length() < relative.length()) {
            return SIDE_NEAR;
        }
        if (s.isSamePoint(this)) {
            return SIDE_COINCIDE_START;
        } else if (e.isSamePoint(this)) {
            return SIDE_COINCIDE_END;
        }
        return SIDE_COLLINEAR_FAR;
    }

    /**
     * Rotates the vector a quarter turn, so (1,0) becomes (0,-1).
     */
    TriangulationVertex perpendicular() {
        return new TriangulationVertex(coords.y, -coords.x);
    }

    /**
     * Gives the signed parallelogram area of the two vectors, zero when they are parallel.
     */
    double cross(TriangulationVertex p) {
        return coords.x * p.getY() - coords.y * p.getX();
    }

    double dot(TriangulationVertex p) {
        return coords.x * p.getX() + coords.y * p.getY();
    }

    /**
     * Compares x and y exactly and ignores z.
     */
    public boolean isSamePoint(TriangulationVertex other) {
        return (coords.x == other.getX() && coords.y == other.getY());
    }

    /**
     * The test is strict, so a tolerance of 0 never matches, even for the same point.
     */
    public boolean isWithin(TriangulationVertex other, double acceptableDistance) {
        return coords.distance(other.getCoords()) < acceptableDistance;
    }

    public Coordinate getCoords() {
        return coords;
    }

    public double getX() {
        return coords.x;
    }

    public double getY() {
        return coords.y;
    }

    public double getZ() {
        return coords.z;
    }

    /**
     * Does the same plane evaluation as barycentricValue, with this vertex as the query point and
     * z taken from v0, v1 and v2.
     */
    public double interpolateZ(TriangulationVertex v0, TriangulationVertex v1, TriangulationVertex v2) {
        double v0x = v0.getX();
        double v0y = v0.getY();
        double v1x = v1.getX() - v0x;
        double v2x = v2.getX() - v0x;
        double v1y = v1.getY() - v0y;
        double v2y = v2.getY() - v0y;
        double div = (v1x * v2y - v2x * v1y);

        double thisX = this.getX() - v0x;
        double thisY = this.getY() - v0y;

        double l1 = ((v2y * thisX - v2x * thisY) / div);
        double l2 = ((-v1y * thisX + v1x * thisY) / div);

        return v0.getZ() + l1 * (v1.getZ() - v0.getZ()) + l2 * (v2.getZ() - v0.getZ());
    }

    /**
     * Returns the orientation of (this, end, other). Collinear points give false. For example,
     * this=(0,0), end=(1,0), other=(0,1) gives 1 > 0, which is true.
     */
    public final boolean isCounterClockwise(TriangulationVertex end, TriangulationVertex other) {
        return (((end.coords.x - this.coords.x) * (other.coords.y - this.coords.y)) - ((end.coords.y - this.coords.y) * (other.coords.x - this.coords.x))) > 0;
    }

    public boolean isInTriangle(TriangulationVertex a, TriangulationVertex b, TriangulationVertex c) {
        return TriangleMath.isInTriangle(a.coords, b.coords, c.coords, coords);
    }

    /**
     * Returns true when (this, start, end) turn counter-clockwise, which means this lies left of
     * start→end. A point on the line is neither left nor right.
     */
    public final boolean isLeftOf(Segment segment) {
        return isCounterClockwise(segment.getStart(), segment.getEnd());
    }

    @Override
    public String toString() {
        return "POINT (" + coords.x + " " + coords.y + ")";
    }

    double length() {
        return Math.sqrt(coords.x * coords.x + coords.y * coords.y);
    }

    /**
     * Unlike the vector helpers, the midpoint keeps z, averaged from both ends.
     */
    public TriangulationVertex midpoint(TriangulationVertex neighbor) {
        double newX = (this.coords.x + neighbor.getX()) / 2;
        double newY = (this.coords.y + neighbor.getY()) / 2;
        double newZ = (this.coords.z + neighbor.getZ()) / 2;
        return new TriangulationVertex(newX, newY, newZ);
    }

    public final boolean isRightOf(Segment segment) {
        return isCounterClockwise(segment.getEnd(), segment.getStart());
    }

    public void setZ(double z) {
        coords.z = z;
    }

    TriangulationVertex subtract(TriangulationVertex b) {
        return new TriangulationVertex(coords.x - b.getX(), coords.y - b.getY());
    }

    TriangulationVertex add(TriangulationVertex b) {
        return new TriangulationVertex(coords.x + b.getX(), coords.y + b.getY());
    }
}
