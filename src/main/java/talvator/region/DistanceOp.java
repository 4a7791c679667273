package talvator.region;

import java.util.List;

/**
 * Computes the distance between two geometries
 * and the nearest points of the geometries which are separated by that distance.
 */
public class DistanceOp
{

    /**
     * Compute the distance between the nearest points of two geometries.
     *
     * @param g1 a Geometry
     * @param g2 another Geometry
     * @return the distance between the geometries
     */
    public static double distance(Event g1, Event g2)
    {
        // Each call builds a new DistanceOp, so nothing is cached between calls.
        DistanceOp distOp = new DistanceOp(g1, g2);
        return distOp.distance();
    }

    public static boolean isWithinDistance(Event g1, Event g2, double distance)
    {
        // The search stops once any pair lies within the given distance. minDistance may then
        // exceed the true minimum, but it is already at or below the limit, so the answer is still
        // right. If either geometry is empty, distance() returns 0, so the result is true for any
        // non-negative limit.
        DistanceOp distOp = new DistanceOp(g1, g2, distance);
        return distOp.distance() <= distance;
    }

    /**
     * Compute the the nearest points of two geometries.
     * The points are presented in the same order as the input Geometries.
     *
     * @param g1 a Geometry
     * @param g2 another Geometry
     * @return the nearest points in the geometries
     *
     */
    public static Coordinate[] nearestPoints(Event g1, Event g2) {
      DistanceOp distOp = new DistanceOp(g1, g2);
      return distOp.nearestPoints();
    }

    /**
     * Same as {@link #nearestPoints(Event, Event)}.
     *
     * @param g1 a Geometry
     * @param g2 another Geometry
     * @return the nearest points in the geometries
     */
    public static Coordinate[] closestPoints(Event g1, Event g2) {
      DistanceOp distOp = new DistanceOp(g1, g2);
      return distOp.nearestPoints();
    }

    private Event[] geom;

    /**
     * With the default of 0.0, the search stops early only when it finds an exact zero distance.
     */
    private double terminateDistance = 0.0;

    private GeometryLocation[] minDistanceLocation;

    /**
     * Starts at MAX_VALUE so the first candidate pair always replaces it.
     */
    private double minDistance = Double.MAX_VALUE;

    private OrientationIndex orientation = new OrientationIndex();
    /**
     * Constructs a DistanceOp that computes the distance and nearest points between
     * the two specified geometries.
     *
     * @param g0 a Geometry
     * @param g1 another Geometry
     */
    public DistanceOp(Event g0, Event g1)
    {
        this(g0, g1, 0.0);
    }
    /**
     * Constructs a DistanceOp that computes the distance and nearest points between
     * the two specified geometries.
     *
     * @param g0 a Geometry
     * @param g1 another Geometry
     * @param terminateDistance the distance on which to terminate the search
     */
    public DistanceOp(Event g0, Event g1, double terminateDistance)
    {
        geom = new Event[2];
        geom[0] = g0;
        geom[1] = g1;
        this.terminateDistance = terminateDistance;
    }
    /**
     * The first pass looks only for a point of one geometry inside a cell of the other, which
     * gives distance 0. Geometry 0's cells are tested first; geometry 1's cells are tested only if
     * no hit was found.
     */
    private void computeFirstPass() {
      GeometryLocation[] locs = new GeometryLocation[2];
      scanGeometry(0, locs);
      if (minDistance <= terminateDistance)
          return;
      scanGeometry(1, locs);
    }
    private void scanGeometry(int iSeg, GeometryLocation[] locs) {
      Event geom = this.geom[iSeg];
      // Only geometries of dimension 2 have cells to test; points and lines are left for the
      // second pass.
      if (geom.getDimension() < 2)
          return;
      // iDir is the other geometry: 0 gives 1, and 1 gives 0.
      int iDir = 1 - iSeg;
      // geometry to scan - collect it's cells and check them
      List cells = CellCollector.collectCells(geom);

      if (cells.size() > 0) {
        List locs0 = LocationCollector.collectLocations(this.geom[iDir]);
        scanPointsVsSegments(locs0, cells, locs);
        if (minDistance <= terminateDistance) {
            // locs[0] comes from the other geometry and locs[1] from the cell, so they are stored
            // by index to keep input order.
            minDistanceLocation[iDir] = locs[0];
            minDistanceLocation[iSeg] = locs[1];
        }
      }
    }
    private void updateMinPair(GeometryLocation loc, Geometry cell, GeometryLocation[] locs) {
        Coordinate pt = loc.getCoordinate();
        // Any orientation result other than 2 counts as a hit and sets the distance to exactly 0.
        if (2 != orientation.orientationIndex(pt, cell)) {
            minDistance = 0.0;
            locs[0] = loc;
            locs[1] = new GeometryLocation(cell, pt);
        }
    }
    private void scanPointsVsSegments(List locs, List cells, GeometryLocation[] locs2) {
      for (int i = 0; i < locs.size(); i++) {
          GeometryLocation loc = (GeometryLocation) locs.get(i);
          for (int j = 0; j < cells.size(); j++) {
            updateMinPair(loc, (Geometry) cells.get(j), locs2);
            if (minDistance <= terminateDistance)
                return;
          }
      }
    }
    /**
     * Steps run line-line, lines of 0 against points of 1, lines of 1 against points of 0, then
     * point-point. Each stops early at terminateDistance. locs is cleared between steps so
     * updateResult copies only what that step found. Without the reset, an earlier pair would be
     * copied again, and in the flipped step it would be swapped into the wrong order.
     */
    private void computeSecondPass() {
      GeometryLocation[] locs = new GeometryLocation[2];
      List lines0 = LineExtractor.extractLines(geom[0]);
      List lines1 = LineExtractor.extractLines(geom[1]);
      List points0 = PointExtractor.extractPoints(geom[0]);
      List points1 = PointExtractor.extractPoints(geom[1]);
      scanLineLine(lines0, lines1, locs);
      updateResult(locs, false);
      if (minDistance <= terminateDistance)
          return;
      locs[0] = null;
      locs[1] = null;
      scanLineEnd(lines0, points1, locs);
      updateResult(locs, false);
      if (minDistance <= terminateDistance)
          return;
      locs[0] = null;
      locs[1] = null;
      scanLineEnd(lines1, points0, locs);
      // flip is true because lines1 belongs to geometry 1, so locs[0] here is the geometry 1
      // location.
      updateResult(locs, true);
      if (minDistance <= terminateDistance)
          return;
      locs[0] = null;
      locs[1] = null;
      scanEndEnd(points0, points1, locs);
      updateResult(locs, false);
    }
    private void ensureComputed() {
        // A non-null minDistanceLocation marks the work as done, so each instance computes at most
        // once.
        if (minDistanceLocation == null) {
            minDistanceLocation = new GeometryLocation[2];
            computeFirstPass();
            if (minDistance <= terminateDistance)
                return;
            computeSecondPass();
        }
    }
    /**
     * The envelope distance is a lower bound for every segment pair, so if it already exceeds
     * minDistance, no pair can improve the result.
     */
    private void lineLineDistance(LineShape edge0, LineShape edge1, GeometryLocation[] locations)
    {
        // envelopes are used to quickly discard far-apart lines
        if (edge0.getEnvelope().distance(edge1.getEnvelope()) > minDistance)
            return;

        Coordinate[] coords0 = edge0.getCoordinates();
        Coordinate[] coords1 = edge1.getCoordinates();

        // A line with n coordinates has n-1 segments; a single coordinate yields none.
        for (int i = 0; i < coords0.length - 1; i++) {
            for (int j = 0; j < coords1.length - 1; j++) {
                double dist = SegmentDistance.segmentToSegmentDistance(
                    coords0[i], coords0[i + 1], coords1[j], coords1[j + 1]);
                // The comparison is strict, so on a tie the first pair found is kept.
                if (dist < minDistance) {
                    minDistance = dist;
                    Segment seg0 = new Segment(coords0[i], coords0[i + 1]);
                    Segment seg1 = new Segment(coords1[j], coords1[j + 1]);
                    Coordinate[] closestPt = seg0.closestPoints(seg1);
                    locations[0] = new GeometryLocation(edge0, i, closestPt[0]);
                    locations[1] = new GeometryLocation(edge1, j, closestPt[1]);
                }
                if (minDistance <= terminateDistance) {
                    return;
                }
            }
        }
    }
    /**
     * Same envelope lower-bound test as lineLineDistance, but against a single point.
     */
    private void lineEndDistance(LineShape edge0, Point ge1, GeometryLocation[] locations)
    {
        // envelopes are used to quickly discard far-apart geometries
        if (edge0.getEnvelope().distance(ge1.getEnvelope()) > minDistance)
            return;

        Coordinate[] coords0 = edge0.getCoordinates();
        Coordinate pt = ge1.getCoordinate();

        for (int i = 0; i < coords0.length - 1; i++) {
            double dist = SegmentDistance.pointToSegmentDistance(pt, coords0[i],
                    coords0[i + 1]);
            if (dist < minDistance) {
                minDistance = dist;
                Segment seg = new Segment(coords0[i], coords0[i + 1]);
                Coordinate segClosestPoint = seg.project(pt);
                locations[0] = new GeometryLocation(edge0, i, segClosestPoint);
                locations[1] = new GeometryLocation(ge1, 0, pt);
            }
            if (minDistance <= terminateDistance) {
                return;
            }
        }
    }
    private void scanLineLine(List lines0, List lines1, GeometryLocation[] locations)
    {
        for (int i = 0; i < lines0.size(); i++) {
            LineShape edge0 = (LineShape) lines0.get(i);
            for (int j = 0; j < lines1.size(); j++) {
                LineShape edge1 = (LineShape) lines1.get(j);
                lineLineDistance(edge0, edge1, locations);
                if (minDistance <= terminateDistance) {
                    return;
                }
            }
        }
    }
    private void scanLineEnd(List lines, List ends, GeometryLocation[] locations)
    {
        for (int i = 0; i < lines.size(); i++) {
            LineShape edge = (LineShape) lines.get(i);
            for (int j = 0; j < ends.size(); j++) {
                Point end = (Point) ends.get(j);
                lineEndDistance(edge, end, locations);
                if (minDistance <= terminateDistance) {
                    return;
                }
            }
        }
    }
    /**
     * Compares every point of the first list with every point of the second list.
     */
    private void scanEndEnd(List ends0, List ends1,
            GeometryLocation[] locations)
    {
        for (int i = 0; i < ends0.size(); i++) {
            Point end0 = (Point) ends0.get(i);
            for (int j = 0; j < ends1.size(); j++) {
                Point end1 = (Point) ends1.get(j);
                double endDist = end0.getCoordinate().distance(end1.getCoordinate());
                if (endDist < minDistance) {
                  minDistance = endDist;
                    locations[0] = new GeometryLocation(end0, 0, end0.getCoordinate());
                    locations[1] = new GeometryLocation(end1, 0, end1.getCoordinate());
                }
                if (minDistance <= terminateDistance) {
                    return;
                }
            }
        }
    }
    /**
     * Report the distance between the nearest points on the input geometries.
     *
     * @return the distance between the geometries, or 0 if either input geometry is empty
     * @throws IllegalArgumentException if either input geometry is null
     */
    public double distance()
    {
        if (geom[0] == null || geom[1] == null)
            throw new IllegalArgumentException(
                    "null geometries are not supported");
        if (geom[0].isEmpty() || geom[1].isEmpty())
            return 0.0;
        ensureComputed();
        return minDistance;
    }
    /**
     * Same as {@link #nearestLocations()}.
     *
     * @return a pair of {@link GeometryLocation}s for the nearest points
     */
    public GeometryLocation[] closestLocations()
    {
        return nearestLocations();
    }
    /**
     * Same as {@link #nearestPoints()}.
     *
     * @return a pair of {@link Coordinate}s of the nearest points
     */
    public Coordinate[] closestPoints()
    {
        return nearestPoints();
    }
    /**
     * Report the locations of the nearest points in the input geometries.
     * The locations are presented in the same order as the input Geometries.
     *
     * @return a pair of {@link GeometryLocation}s for the nearest points
     */
    public GeometryLocation[] nearestLocations()
    {
        ensureComputed();
        // Returns the internal array itself, so changes by the caller affect later calls.
        return minDistanceLocation;
    }
    /**
     * Report the coordinates of the the nearest points in the input geometries.
     * The points are presented in the same order as the input Geometries.
     *
     * @return a pair of {@link Coordinate}s of the nearest points
     */
    public Coordinate[] nearestPoints()
    {
      ensureComputed();
      Coordinate[] nearestPts = new Coordinate[] {
          minDistanceLocation[0].getCoordinate(),
          minDistanceLocation[1].getCoordinate() };
      return nearestPts;
    }

    private void updateResult(GeometryLocation[] locations, boolean flip)
    {
        // if not set then don't bother
        if (locations[0] == null) return;

        if (flip) {
            minDistanceLocation[0] = locations[1];
            minDistanceLocation[1] = locations[0];
        }
        else {
            minDistanceLocation[0] = locations[0];
            minDistanceLocation[1] = locations[1];
        }
    }
}
