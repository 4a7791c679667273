package talvator.region;

/**
 * Builds geometries of common shapes.
 * Every point created is also added to the point collector of the factory.
 */
public class GeometryBuilder
{


    /**
     * Holds the extent of the shape to build:
     * an anchor point, a corner point, a width and a height.
     */
    protected static class AnchorRect
    {

      public Coordinate anchor;
      public Coordinate corner;
      public double width;
      public double height;

      public Coordinate getAnchor()
      {
          return anchor;
      }

      public Coordinate getCorner()
      {
        // The corner is derived as anchor plus half the size, which is the centre, and then
        // cached. For example, anchor (0,0) with width 10 and height 4 gives (5,2). Later size or
        // anchor changes do not move a cached corner, and a null anchor throws here.
        if (corner == null) { 
          corner = new Coordinate(anchor.x + width / 2, anchor.y + height / 2);
        }
        return corner;
      }

      public Envelope getEnvelope()
      {
          // The anchor takes precedence. Without one, the corner is treated as the centre, and
          // with neither the extent sits at the origin.
          if (anchor != null)
              return new Envelope(
                  anchor.x, anchor.x + width, anchor.y, anchor.y + height);

          if (corner != null)
              return new Envelope(
                  corner.x - width / 2, corner.x + width / 2, corner.y - height / 2, corner.y + height / 2);
          return new Envelope(
              0, width, 0, height);
      }

      public double getHeight()
      {
          return height;
      }

      /**
       * Gets the smallest of width and height values
       * 
       * @return the minimum of width and height
       */
      public double getMinSize()
      {
          return Math.min(width, height);
      }

      public double getWidth()
      {
          return width;
      }

      public void setAnchor(Coordinate anchorPt)
      {
          this.anchor = anchorPt;
      }

      public void setCorner(Coordinate cornerPt)
      {
        this.corner = cornerPt;
      }

      public void setEnvelope(Envelope env) {
          width = env.getWidth();
          height = env.getHeight();
          anchor = new Coordinate(env.getMinX(),env.getMinY()); 
          corner = new Coordinate( env.getCornerCoordinate());
      }

      public void setHeight(double height)
      {
          this.height = height;
      }

      public void setDiameter(double size)
      {
          this.height = size;
          this.width = size;
      }

      public void setWidth(double width)
      {
          this.width = width;
      }

    }

    protected ShapeFactory factory;
    
    protected PointCollector pointStore = null;
    
    protected AnchorRect extent = new AnchorRect();

    /**
     * Point count for every shape, 100 by default.
     */
    protected int quadrantSegments = 100;
    protected double rotationAngle = 0.0;

    /**
     * Creates a new GeometryBuilder
     */
    public GeometryBuilder() {
      this(new ShapeFactory());
    }
    public GeometryBuilder(ShapeFactory factory)
    {
        this.factory = factory;
        // Every point the builder creates is also added to this factory's collector.
        pointStore = factory.getPointCollector();
    }

    /**
     * Adds a point to the builder's point list
     *
     * @param x the X ordinate of the point
     * @param y the Y ordinate of the point
     * @return the Coordinate created
     */
    protected Coordinate createPoint(double x, double y)
    {
        Coordinate g = new Coordinate(x, y);
        pointStore.add(g);
        return g;
    }

    /**
     * Adds a point to the builder's point list
     * using an offset from a base location
     * @param x the X offset of the point to generate
     * @param y the Y offset of the point to generate
     * @param base the base location
     * @return the Coordinate created
     */
    protected Coordinate createOffsetPoint(double x, double y, Coordinate base)

    {
        Coordinate g = createPoint(x + base.x, y + base
                .y);
        return g;
    }

    /**
     * Creates a circular arc line
     * @return a circular arc line
     */
    public LineShape buildCircle(double angleStart, double sweepAngle)
    {
        Envelope extentEnv = extent.getEnvelope();
        double xRadius = extentEnv.getWidth() / 2.0;
        double yRadius = extentEnv.getHeight() / 2.0;
        double centreX = extentEnv.getMinX() + xRadius;
        double centreY = extentEnv.getMinY() + yRadius;

        // A sweep that is not positive, or that exceeds a full turn, becomes a full circle.
        if (sweepAngle <= 0 || sweepAngle > 2*Math.PI) {
          sweepAngle = 2.0 * Math.PI;
        }

        // Dividing by count-1 puts the last point exactly at start+sweep. For example, 100 points
        // over a full turn step by 2π/99, and the last point lands on the first. A count of 1
        // divides by zero.
        double angSize = sweepAngle / (quadrantSegments -1);

        Coordinate[] pt = new Coordinate[quadrantSegments];
        int iPt = 0;
        for (int i = 0; i <  quadrantSegments; i++) {
            double angle = angleStart + angSize * i;
            double x = xRadius * Math.cos(angle);
            double y = yRadius * Math.sin(angle);
            pt[iPt++] = createPoint(centreX + x, centreY + y);
        }
        LineShape line = factory.createLineString(pt);
        return (LineShape) applyRotation(line);
    }

    public Geometry buildCircleWithCenter(double angleStart, double sweepAngle)
    {
        Envelope extentEnv = extent.getEnvelope();
        double xRadius = extentEnv.getWidth() / 2.0;
        double yRadius = extentEnv.getHeight() / 2.0;
        double centreX = extentEnv.getMinX() + xRadius;
        double centreY = extentEnv.getMinY() + yRadius;

        if (sweepAngle <= 0 || sweepAngle > 2*Math.PI) {
          sweepAngle = 2.0 * Math.PI;
        }

        double angSize = sweepAngle / (quadrantSegments -1);

        // Two extra slots hold the centre at the start and again at the end, closing the ring into
        // a wedge.
        Coordinate[] pt = new Coordinate[quadrantSegments + 2];
        int iPt = 0;
        pt[iPt++] = createPoint(centreX, centreY);
        for (int i = 0; i <  quadrantSegments; i++) {
            double angle = angleStart + angSize * i;
            double x = xRadius * Math.cos(angle);
            double y = yRadius * Math.sin(angle);
            pt[iPt++] = createPoint(centreX + x, centreY + y);
        }
        pt[iPt++] = createPoint(centreX, centreY);

        LinearRing ring = factory.createLinearRing(pt);
        Event poly = factory.createPolygon(ring);
        return (Geometry) applyRotation(poly);
    }

    public Geometry buildCircleDefault() {
      return buildCircleVertices();
    }

    public Geometry buildCircleVertices() {
      Envelope extentEnv = extent.getEnvelope();
      double xRadius = extentEnv.getWidth() / 2.0;
      double yRadius = extentEnv.getHeight() / 2.0;
      double centreX = extentEnv.getMinX() + xRadius;
      double centreY = extentEnv.getMinY() + yRadius;

      Coordinate[] vertices = new Coordinate[quadrantSegments + 1 ];


      for (int i = 0, iPt = 0; i < quadrantSegments; i++) {
          // Steps by 2π/n, giving n distinct points plus a copy of the first to close the ring.
          // For example, 100 points give 101 coordinates.
          double angle = i * (2 * Math.PI / quadrantSegments);
          double x = xRadius * Math.cos(angle);
          double y = yRadius * Math.sin(angle);
          vertices[iPt++] = createPoint(centreX + x, centreY + y);
      }
      // close the ring
      vertices[vertices.length - 1] = new Coordinate(vertices[0]);

      LinearRing ring = factory.createLinearRing(vertices);
      Event poly =  factory.createPolygon(ring);
      return (Geometry) applyRotation(poly);
    }

    /**
     * Creates a square polygon (possibly rotated).
     *
     * @return a square polygon
     */
    public Geometry buildSquare()
    {
      // Each side gets a quarter of the points, at least 1. For example, 100 gives 25 per side and
      // 101 coordinates. Each side stops before the next corner, so every corner appears only
      // once.
      int ptsPerSide = quadrantSegments / 4;
      if (ptsPerSide < 1)
        ptsPerSide = 1;
      double xSegLen = extent.getEnvelope().getWidth() / ptsPerSide;
      double ySegLen = extent.getEnvelope().getHeight() / ptsPerSide;
      Coordinate[] pts = new Coordinate[ptsPerSide * 4 + 1];
      Envelope env = extent.getEnvelope();

      int iPt = 0;
      // low side
      for (int i = 0; i < ptsPerSide; i++) {
        double x = env.getMinX() + i * xSegLen;
        double y = env.getMinY();
        pts[iPt++] = createPoint(x, y);
      }
      // right side
      for (int i = 0; i < ptsPerSide; i++) {
        double x = env.getMaxX();
        double y = env.getMinY() + i * ySegLen;
        pts[iPt++] = createPoint(x, y);
      }
      // top side
      for (int i = 0; i < ptsPerSide; i++) {
        double x = env.getMaxX() - i * xSegLen;
        double y = env.getMaxY();
        pts[iPt++] = createPoint(x, y);
      }
      // left side
      for (int i = 0; i < ptsPerSide; i++) {
        double x = env.getMinX() ;
        double y = env.getMaxY() - i * ySegLen;
        pts[iPt++] = createPoint(x, y);
      }
      // close ring
      pts[iPt++] = new Coordinate(pts[0]);

      LinearRing ring = factory.createLinearRing(pts);
      Event poly = factory.createPolygon(ring);
      return (Geometry) applyRotation(poly);
    }

    /**
     * Creates a squircle polygon.
     * A squircle is a squarish-circle :)
     *
     * @return a squircle polygon
     */
    public Geometry buildSquircle()
    {
      return buildSuperEllipse(4);
    }

    public Geometry buildSuperEllipse(double power) {
      // The curve is |x|^p + |y|^p = hsize^p. r is where x equals y, which is (hsize^p / 2)^(1/p).
      // Only the arc from the top point to that diagonal is computed; the other seven octants are
      // mirrored from it.
      double aqueryPower = 1.0/ power;
      double hsize = extent.getMinSize() / 2;
      // The centre is the extent's corner, which is derived as the centre when no corner was set.
      Coordinate center = extent.getCorner();
      double hsizepow = Math.pow(hsize, power);
      double r = Math.pow(hsizepow / 2, aqueryPower);
      // 100 points give 12 per octant and 97 coordinates. Fewer than 8 give 0 per octant and a
      // single-coordinate array.
      int ptsPerSide = quadrantSegments/8;

      Coordinate[] pts = new Coordinate[8*ptsPerSide + 1];
      double incr  = (r)/ptsPerSide;

      // generate by traversing arc
      for (int i = 0; i <= ptsPerSide; i++) {
          double x = 0;
          double y = hsize;

          // At x = 0, y is set to hsize exactly instead of being computed through pow, which could
          // round.
          if(i == 0) {
              x = 0;
              y = hsize;
          }
          else {
              x = i*incr;
              y = Math.pow(hsizepow - Math.pow(x, power), aqueryPower);
          }

          // At i == ptsPerSide, mirrored pairs such as i and 2*ptsPerSide-i fall on the same
          // diagonal slot.
          pts[i] = createOffsetPoint(x, y, center);
          pts[2*ptsPerSide - i] = createOffsetPoint(y, x, center);
          pts[2*ptsPerSide + i] = createOffsetPoint(y, -x, center);
          pts[4*ptsPerSide - i] = createOffsetPoint(x, -y, center);
          pts[4*ptsPerSide + i] = createOffsetPoint(-x, -y, center);
          pts[6*ptsPerSide - i] = createOffsetPoint(-y, -x, center);
          pts[6*ptsPerSide + i] = createOffsetPoint(-y, x, center);
          pts[8*ptsPerSide - i] = createOffsetPoint(-x, y, center);
      }
      // close ring
      pts[pts.length - 1] = new Coordinate(pts[0]);

      LinearRing ring = factory.createLinearRing(pts);
      Event poly = factory.createPolygon(ring);
      return (Geometry) applyRotation(poly);
    }

    protected Event applyRotation(Event geom)
    {
    	// Rotates about the extent corner in place and returns the same object; an angle of 0
    	// skips the transform.
    	if (rotationAngle != 0.0)
    		geom.transform(AffineTransforms.rotate(rotationAngle, extent.getCorner().x, extent.getCorner().y));
    	return geom;
    }

    /**
     * Sets the location of the base point
     * (the anchor of the envelope) of the extent of the created geometry.
     *
     * @param basePt the point to use as base
     */
    public void setAnchorPoint(Coordinate basePt)
    {
        // A corner already cached by getCorner is not recomputed for the new anchor.
        extent.setAnchor(basePt);
    }

    /**
     * Sets the corner point of the extent of the created geometry.
     *
     * @param basePt the point to use as corner
     */
    public void setCornerPoint(Coordinate basePt)
    {
      extent.setCorner(basePt);
    }

    public void setEnvelope(Envelope env) {
        extent.setEnvelope(env);
    }

    /**
     * Sets the height of the geometry extent.
     *
     * @param height the height of the shape's extent
     */
    public void setHeight(double height)
    {
        extent.setHeight(height);
    }

    /**
     * Sets the number of segments used to build the shapes
     *
     * @param quadSegs the number of segments
     */
    public void setQuadrantSegments(int quadSegs)
    {
        this.quadrantSegments = quadSegs;
    }

    /**
     * Sets the rotation angle of the created geometry.
     * Rotation is performed around the corner point of the extent
     *
     * @param radians the rotation angle
     */
    public void setRotation(double radians)
    {
        this.rotationAngle = radians;
    }

    /**
     * Sets the diameter of the geometry extent.
     *
     * @param diameter the size of the shape's extent
     */
    public void setDiameter(double diameter)
    {
        extent.setDiameter(diameter);
    }

    /**
     * Sets the width of the geometry extent.
     *
     * @param width the width of the shape's extent
     */
    public void setWidth(double width)
    {
        extent.setWidth(width);
    }
}
