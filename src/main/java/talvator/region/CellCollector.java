/*
 * Gathers the PolygonShape cells of a shape into a list. A polygon is added itself, and a
 * ShapeCollection is walked through apply with a collector whose handle keeps only polygons. Any
 * other shape leaves the list as it was, and the list passed in is returned.
 */
package talvator.region;

import java.util.ArrayList;
import java.util.List;

public class CellCollector implements ShapeListener {
    private List cells;

    public CellCollector(List list) {
        this.cells = list;
    }

    public static List collectCells(Shape shape) {
        return collectCellsInto(shape, new ArrayList());
    }

    public static List collectCellsInto(Shape shape, List list) {
        if (shape instanceof PolygonShape) {
            list.add(shape);
            return list;
        }
        if (shape instanceof ShapeCollection) {
            shape.apply(new CellCollector(list));
        }
        return list;
    }

    @Override
    public void handle(Shape shape) {
        if (shape instanceof PolygonShape) {
            this.cells.add(shape);
        }
    }
}
