/*
 * Base for builders that turn a viewport into shape geometry. Subclasses produce an Event from
 * createShape and use addPoint to round each coordinate to the shape factory's precision. The
 * radius, center, corner and bounding-box helpers all describe a square centered on the viewport
 * whose side is the viewport's shorter dimension.
 */
package talvator.region;

public abstract class AbstractShapeBuilder
{
    protected Bounds viewport = new Bounds(0, 1, 0, 1);
    protected ShapeFactory shapeFactory;
    protected int style = 0;

    public AbstractShapeBuilder(ShapeFactory shapeFactory)
    {
        this.shapeFactory = shapeFactory;

    }

    protected Coordinate addPoint(double x, double y)
    {
        Coordinate point = new Coordinate(x, y);
        shapeFactory.getPrecision().apply(point);
        return point;
    }

    public abstract Event createShape();

    public Coordinate getCenter()
    {
        return viewport.getCenter();
    }

    public double getMinDimension()
    {
        return Math.min(viewport.getWidth(), viewport.getHeight());
    }

    public Bounds getViewport()
    {
        return viewport;
    }

    public double getRadius()
    {
        return getMinDimension() / 2.0;
    }

    /**
     * Both points lie on the lower edge (y - r) of that centered square; for example, a 4 by 2
     * viewport gives r = 1, so the corners are (cx - 1, cy - 1) and (cx + 1, cy - 1).
     */
    public Segment getCornerPair()
    {
        double r = getRadius();
        Coordinate c = getCenter();
        Coordinate c1 = new Coordinate(c.x - r, c.y - r);
        Coordinate c2 = new Coordinate(c.x + r, c.y - r);
        return new Segment(c1, c2);
    }

    public Bounds getBoundingBox()
    {
        double r = getRadius();
        Coordinate c = getCenter();
        return new Bounds(c.x - r, c.x + r, c.y - r, c.y + r );
    }

    public void setViewport(Bounds viewport)
    {
        this.viewport = viewport;
    }

    public void setStyle(int i)
    {
        style = i;
    }
}
