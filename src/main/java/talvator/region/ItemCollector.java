/*
 * Collects faces, then has TriangleBuilder turn them into one coordinate array and passes it to
 * the ShapeFactory. The array is built on the first build call and cached, so faces added after
 * that never reach later shapes.
 */
package talvator.region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemCollector {
	private List pending = new ArrayList();
	private ShapeFactory factory;
	private Coordinate[] compiled = null;

	public ItemCollector(ShapeFactory factory) {
		this.factory = factory;
	}

	public void add(Face triangle) {
		pending.add(triangle);
	}

	public LineShape build() {
		return factory.createShape(compile());
	}

	private Coordinate[] compile() {
		if (compiled == null) {
			TriangleBuilder b = new TriangleBuilder();
			int withoutElevation = 0;
			int withElevation = 0;
			for (Iterator it = pending.iterator(); it.hasNext();) {
				Face t = (Face) it.next();
				if (t.hasElevation()) {
					withElevation++;
				} else {
					withoutElevation++;
				}
				FaceGeometry g = (FaceGeometry) t.getGeometry();
				Square2 sq = g.getSquare();
				WindingOrder wo = sq.getWindingOrder();
				b.add(wo, false, t.hasElevation());
			}
			compiled = b.toCoordinateArray();
			// When faces without elevation outnumber those with it, the whole array is reversed. A
			// tie, e.g. 2 and 2, keeps the builder's order.
			if (withoutElevation > withElevation) {
				MeshUtils.reverse(compiled);
			}
		}
		return compiled;
	}
}
