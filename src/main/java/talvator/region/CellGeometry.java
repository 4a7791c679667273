/*
 * Holds one polygon cell with an averaged plane normal and centroid from its outer ring, and tests
 * points against the cell in two dimensions. The constructor builds the plane data first and then
 * takes the projection axis from it. Each containment test projects the point and a ring onto that
 * axis's coordinate plane and hands both to PointLocator.
 */
package talvator.region;

public class CellGeometry {
    private PolygonShape cell;
    private PlaneInfo centroidInfo;
    private int projectionAxis = -1;

    public CellGeometry(PolygonShape polygon) {
        this.cell = polygon;
        this.centroidInfo = computeCentroidInfo(polygon);
        this.projectionAxis = this.centroidInfo.getProjectionAxis();
    }

    // Accumulates a plane normal over consecutive point pairs and normalizes it.
    private Vector3 computeAxes(PointSequence sequence) {
        // Sums Newell-style cross terms over the pairs (i, i+1) only, so the closing edge counts
        // only if the sequence ends with its first point. Dividing by size does not change the
        // direction once the vector is normalized.
        int size = sequence.size();
        Point3D normal = new Point3D(0.0d, 0.0d, 0.0d);
        Point3D current = new Point3D(0.0d, 0.0d, 0.0d);
        Point3D next = new Point3D(0.0d, 0.0d, 0.0d);
        for (int i = 0; i < size - 1; i++) {
            sequence.getPoint(i, current);
            sequence.getPoint(i + 1, next);
            normal.x += (current.y - next.y) * (current.z + next.z);
            normal.y += (current.z - next.z) * (current.x + next.x);
            normal.z += (current.x - next.x) * (current.y + next.y);
        }
        normal.x /= size;
        normal.y /= size;
        normal.z /= size;
        return Vector3.of(normal).normalize();
    }

    private Point3D computeCentroid(PointSequence sequence) {
        Point3D centroid = new Point3D(0.0d, 0.0d, 0.0d);
        int size = sequence.size();
        for (int i = 0; i < size; i++) {
            centroid.x += sequence.getOrdinate(i, 0);
            centroid.y += sequence.getOrdinate(i, 1);
            centroid.z += sequence.getOrdinate(i, 2);
        }
        centroid.x /= size;
        centroid.y /= size;
        centroid.z /= size;
        return centroid;
    }

    private PlaneInfo computeCentroidInfo(PolygonShape polygon) {
        PointSequence sequence = polygon.getOuterRing().getPointSequence();
        return new PlaneInfo(computeAxes(sequence), computeCentroid(sequence));
    }

    private int classifySide(Point3D point, LineShape ring) {
        return PointLocator.locate(projectPoint(point, this.projectionAxis), projectPolygon(ring.getPointSequence(), this.projectionAxis));
    }

    private static Point3D projectPoint(Point3D point, int axis) {
        // Axis 1 keeps x and y, axis 3 keeps x and z, and any other value keeps y and z.
        // projectPolygon uses the same mapping, so the point and the ring share a plane.
        if (axis == 1) {
            return new Point3D(point.x, point.y);
        }
        return axis != 3 ? new Point3D(point.y, point.z) : new Point3D(point.x, point.z);
    }

    private static PointSequence projectPolygon(PointSequence sequence, int axis) {
        return axis == 1 ? PlaneProjection.toXY(sequence) : axis != 3 ? PlaneProjection.toYZ(sequence) : PlaneProjection.toXZ(sequence);
    }

    public PlaneInfo getCentroidInfo() {
        return this.centroidInfo;
    }

    public PolygonShape getCell() {
        return this.cell;
    }

    public boolean isInside(Point3D point) {
        // Rejected when the outer ring's locate result is 2 or when any inner ring's result is 0;
        // otherwise accepted.
        if (2 == classifySide(point, this.cell.getOuterRing())) {
            return false;
        }
        for (int i = 0; i < this.cell.getInnerRingCount(); i++) {
            if (classifySide(point, this.cell.getInnerRing(i)) == 0) {
                return false;
            }
        }
        return true;
    }

    public boolean isOutsideEdge(Point3D point, LineShape ring) {
        // Returns true unless the locator gives 2 for the given ring, which is projected the same
        // way as in isInside.
        return 2 != PointLocator.locate(projectPoint(point, this.projectionAxis), projectPolygon(ring.getPointSequence(), this.projectionAxis));
    }
}
