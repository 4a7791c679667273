/*
 * Produces points at a fixed distance to either side of each segment's midpoint, for every line
 * extracted from a shape. computeOffsets walks the lines, and each segment adds its left point,
 * its right point or both, in that order. setSides chooses which sides are emitted; both are on by
 * default.
 */
package talvator.region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OffsetCurveBuilder {
    private boolean leftSide = true;
    private Shape root;
    private boolean rightSide = true;

    public OffsetCurveBuilder(Shape shape) {
        this.root = shape;
    }

    // Adds points offset perpendicular to the segment midpoint on each enabled side.
    private void addOffsetPoints(Point3D start, Point3D end, double distance, List list) {
        double dx = end.x - start.x;
        double dy = end.y - start.y;
        double length = Math.sqrt((dx * dx) + (dy * dy));
        // The unit direction is scaled by distance; left uses it turned a quarter counterclockwise
        // and right uses it turned clockwise. Example: start (0,0), end (2,0) and distance 1 give
        // scaled (1,0), midpoint (1,0), left (1,1) and right (1,-1). Only x and y are used, and a
        // zero-length segment yields NaN coordinates.
        double scaledX = dx * distance / length;
        double scaledY = distance * dy / length;
        double midX = (end.x + start.x) / 2.0d;
        double midY = (end.y + start.y) / 2.0d;
        if (this.leftSide) {
            list.add(new Point3D(midX - scaledY, midY + scaledX));
        }
        if (this.rightSide) {
            list.add(new Point3D(midX + scaledY, midY - scaledX));
        }
    }

    private void addLineOffsets(LineShape line, double distance, List list) {
        Point3D[] points = line.getPoints();
        int i = 0;
        while (i < points.length - 1) {
            addOffsetPoints(points[i], points[i + 1], distance, list);
            i++;
        }
    }

    public List computeOffsets(double distance) {
        ArrayList arrayList = new ArrayList();
        Iterator it = LineExtractor.extractLines(this.root).iterator();
        while (it.hasNext()) {
            addLineOffsets((LineShape) it.next(), distance, arrayList);
        }
        return arrayList;
    }

    public void setSides(boolean left, boolean right) {
        this.leftSide = left;
        this.rightSide = right;
    }
}
