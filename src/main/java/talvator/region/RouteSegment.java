/*
 * Records a point on a path segment and orders such points along the path: first by segment index,
 * then, for distinct points on one segment, by SegmentComparator using the stored direction. The
 * constructor marks a point as reversed when it differs from the path coordinate at its segment
 * index.
 */
package talvator.region;

import java.io.PrintStream;

/**
 * A point on a segment of a path, ordered by segment index and then by position.
 */
public class RouteSegment implements Comparable
{

	private final int direction;

	public final int segment;

	public final Coordinate point;

	private final boolean reversed;

	private final RoutePath path;

	public RouteSegment(RoutePath path, Coordinate p, int segment,
			int direction)
	{
		this.path = path;
		this.point = new Coordinate(p);
		this.segment = segment;
		this.direction = direction;
		this.reversed = !p.isSamePoint(path.getCoordinate(segment));
	}

	public Coordinate getPoint()
	{
		return (this.point);
	}

	public boolean coversSegment(int segid)
	{

		// An unreversed point of segment 0 reports every segid as covered; any other point covers
		// only its own segment.
		if ((this.segment == 0) && (!this.reversed))
		{
			return (true);
		} else
		{
			return (this.segment == segid);
		}
	}

	public boolean isReversed()
	{

		return (reversed);
	}

	@Override
	public int compareTo(Object o)
	{

		RouteSegment rsPoint;

		rsPoint = (RouteSegment) o;

		if (this.segment < rsPoint.segment)
		{
			return (-1);
		} else if (this.segment > rsPoint.segment)
		{
			return (+1);
		} else if (this.point.isSamePoint(rsPoint.point))
		{
			return (0);
		} else
		{
			return (SegmentComparator.compare
				(direction, this.point, rsPoint.point));
		}
	}

	public void print(PrintStream out)
	{

		out.print(this.point);
		out.print(" seg # = " + this.segment);
	}

}
