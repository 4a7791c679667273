package talvator.region;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.locationtech.jts.algorithm.BoundaryNodeRule;
import org.locationtech.jts.geom.IntersectionMatrix;
import org.locationtech.jts.geom.Location;
import org.locationtech.jts.geomgraph.Label;
import org.locationtech.jts.geomgraph.Position;

public class EdgeEndBundle
  extends EdgeEnd
{
  private List edges = new ArrayList();

  /**
   * Creates a bundle to start from a non-parallel edge
   */
  public EdgeEndBundle(BoundaryNodeRule boundaryNodeRule, EdgeEnd e)
  {
    // The first end sets the bundle's coordinate and direction and becomes its first member.
    super(e.getCoordinate(), e.getDirectedCoordinate(), e.getDirection(), new Label(e.getLabel()));
    insert(e);
  }

  /**
   * Compute the label location for one geometry from the Labels of all
   * edges in the bundle.
   *
   * @param geomIndex the index of the geometry the label is for
   */
  private void computeLabel(int geomIndex, BoundaryNodeRule boundaryNodeRule)
  {
    int boundaryCount = 0;
    boolean foundInterior = false;
    for (Iterator i = iterator(); i.hasNext(); ) {
      EdgeEnd e = (EdgeEnd) i.next();
      int loc = e.getLabel().getLocation(geomIndex);
      if (loc == Location.BOUNDARY) boundaryCount++;
      if (loc == Location.INTERIOR) foundInterior = true;
    }

    // Stays NONE when no member is in the interior or on the boundary of this geometry.
    int loc = Location.NONE;
    if (foundInterior)
      loc = Location.INTERIOR;
    // Any boundary count overrides the interior result and is resolved by the rule.
    if (boundaryCount > 0) {
      loc = LocationUtil.resolveLocation(boundaryNodeRule, boundaryCount);
    }
    label.setLocation(geomIndex, loc);
  }

  /**
   * Update the location of one side of the label
   * from the area edges in this bundle
   */
  private void updateLabelAtSide(int geomIndex, int side)
  {
    for (Iterator i = iterator(); i.hasNext(); ) {
      EdgeEnd edgeEnd = (EdgeEnd) i.next();
      if (edgeEnd.getLabel().isArea()) {
        int loc = edgeEnd.getLabel().getLocation(geomIndex, side);
        // INTERIOR from any area edge wins at once. EXTERIOR is kept only until a later member
        // reports INTERIOR.
        if (loc == Location.INTERIOR) {
          label.setLocation(geomIndex, side, Location.INTERIOR);
          return;
        }
        else if (loc == Location.EXTERIOR)
          label.setLocation(geomIndex, side, Location.EXTERIOR);
      }
    }
  }

  private void updateLabels(int geomIndex)
  {
    updateLabelAtSide(geomIndex, Position.LEFT);
    updateLabelAtSide(geomIndex, Position.RIGHT);
  }

  /**
   * Compute the label for the edges in this bundle.
   */
  @Override
  public void computeLabels(BoundaryNodeRule boundaryNodeRule)
  {
    boolean isArea = false;
    for (Iterator i = iterator(); i.hasNext(); ) {
      EdgeEnd e = (EdgeEnd) i.next();
      if (e.getLabel().isArea()) isArea = true;
    }
    // Area bundles get a three-slot label, others a single slot, and every slot starts at NONE
    // until computed.
    if (isArea) 
      label = new Label(Location.NONE, Location.NONE, Location.NONE);
    else 
      label = new Label(Location.NONE);
    
    // compute the label for the edge from the edges in the bundle
    for (int geomIndex = 0; geomIndex < 2; geomIndex++) {
      computeLabel(geomIndex, boundaryNodeRule);
      if (isArea) 
        updateLabels(geomIndex);
    }
  }

  @Override
  public Label getLabel() { return label; }
  
  public Iterator iterator()
  {
    return edges.iterator();
  }

  @Override
  public void print(PrintStream out)
  {
    out.println("EdgeEndBundle--> Label: " + label);
    for (Iterator it = iterator(); it.hasNext();) {
      EdgeEnd ee = (EdgeEnd) it.next();
      ee.print(out);
      out.println();
    }
  }

  public List getEdges()
  {
    // Returns the live list, so changes made through it alter the bundle.
    return edges;
  }

  /**
   * Insert a EdgeEnd in this Node
   */
  public void insert(EdgeEnd e)
  {
    edges.add(e);
  }


  /**
   * Update the intersection matrix with the computed label of the EdgeEnds.
   */
  void updateIntersectionMatrix(IntersectionMatrix im)
  {
    // Applies whatever label is current, so computeLabels should run first to apply the merged
    // label.
    GraphLabelUtil.applyLabel(label, im);
   }

  public EdgeEndBundle(EdgeEnd e)
  {
    // The constructor does not keep the rule, so passing null has no effect; the rule is supplied
    // to computeLabels.
    this(null, e);
  }


}
