/*
 * Builds a route result from an event: candidates from CandidateFinder are run through a solver,
 * the resulting edges merge into links whose costs track interior and exterior sides, and those
 * links form a path graph whose segments are ranked and resolved into routes. A graph or solver
 * set through the setters replaces the event's graph and the default EdgeFlipper. calculateRoute
 * sets routeFactory before anything reads it, and emptyResult relies on that.
 */
package talvator.region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.locationtech.jts.geom.Location;
import org.locationtech.jts.geomgraph.Position;

/**
 * Each calculateRoute call starts edgeStore afresh, so links of an earlier event do not reach a
 * later result.
 */
class RouteCalculator {
    private EdgeStore edgeStore;
    /**
     * Optional override for the event's graph; null means the event's own graph is used.
     */
    private Graph graph;
    private Options options;
    private PathGraph pathGraph;
    /**
     * Optional; when null, resolveSolver builds a default solver on each call.
     */
    private Solver solver;
    private ShapeFactory routeFactory;

    public RouteCalculator(Options options) {
        this.edgeStore = new EdgeStore();
        this.options = options;
    }

    private void processNodes(List<Route> routes, PathCollector collector) {
        // Routes go in ranked order, each start resolved against routes already processed, so
        // earlier routes shape later ones; each end and cost goes to the collector.
        ArrayList processed = new ArrayList();
        Iterator<Route> iterator = routes.iterator();
        while (iterator.hasNext()) {
            Route route = iterator.next();
            Coordinate coordinate = route.getStart();
            Resolver resolver = new Resolver(processed);
            route.setStart(resolver.resolve(coordinate));
            route.finish();
            processed.add(route);
            collector.addNode(route.getEnd(), route.getCost());
        }
    }

    private void addLinks(List segments, Graph graph) {
        // Runs the solver over the candidates and stores each edge as a link carrying a new Weight
        // object built from the edge's data.
        Solver solver = resolveSolver(graph);
        solver.run(segments);
        for (Edge edge : (Collection<Edge>) solver.getResult()) {
            Coordinate[] coordinates = edge.getCoordinates();
            // Skip degenerate edges whose two ends coincide
            if (coordinates.length != 2 || !coordinates[0].isSame(coordinates[1])) {
                Weight weight = (Weight) edge.getData();
                addEdge(new Link(edge.getCoordinates(), new Weight(weight)));
            }
        }
    }

    private static Event toPath(Iterator<Edge> edges) {
        // Turns each edge's coordinates into a shape and combines them into one event.
        ShapeFactory shapeFactory = new ShapeFactory();
        ArrayList shapes = new ArrayList();
        while (edges.hasNext())
            shapes.add(shapeFactory.toShape(edges.next().getCoordinates()));
        return shapeFactory.create(shapes);
    }

    private Event emptyResult() {
        return this.routeFactory.createEmpty();
    }

    private List<Route> sortedCandidates(PathGraph pathGraph) {
        // Wraps each non-empty segment in a Route and sorts by Route's natural order reversed, so
        // the highest-ranked comes first.
        ArrayList routes = new ArrayList();
        for (Segment segment : (Collection<Segment>) pathGraph.getSegments()) {
            if (segment.isEmpty())
                continue;
            Route route = new Route();
            route.setSegment(segment);
            routes.add(route);
        }
        Collections.sort(routes, Collections.<Route>reverseOrder());
        return routes;
    }

    /**
     * Yields +1 only when the left is interior and the right exterior, -1 for the reverse,
     * otherwise 0.
     */
    private static int compareWeight(Weight weight) {
        int left = weight.compare(0, Position.LEFT);
        int right = weight.compare(0, Position.RIGHT);
        if (left == Location.INTERIOR && right == Location.EXTERIOR)
            return 1;
        if (left == Location.EXTERIOR && right == Location.INTERIOR)
            return -1;
        return 0;
    }

    private Solver resolveSolver(Graph graph) {
        // An injected solver is used as is, ignoring the graph argument; otherwise a new
        // EdgeFlipper fed from this graph is built.
        if (this.solver != null)
            return this.solver;
        InputSolver solver = new EdgeFlipper();
        GraphSource graphInput = new GraphInput();
        graphInput.setGraph(graph);
        solver.withInput(new InputWrapper(graphInput));
        return solver;
    }

    public Event calculateRoute(Event event, double threshold) {
        // A graph set through setGraph takes precedence over the event's graph.
        Graph graph = this.graph;
        if (graph == null)
            graph = event.getGraph();
        this.routeFactory = event.getShapeFactory();
        EdgeFilter edgeFilter = new EdgeFilter(graph, this.options);
        List candidates = (new CandidateFinder(event, threshold, edgeFilter)).find();
        if (candidates.size() <= 0)
            return emptyResult();
        this.edgeStore = new EdgeStore();
        addLinks(candidates, graph);
        this.pathGraph = new PathGraph(new Storage());
        this.pathGraph.addAll(this.edgeStore.getEdges());
        List<Route> routes = sortedCandidates(this.pathGraph);
        PathCollector pathCollector = new PathCollector(this.routeFactory);
        processNodes(routes, pathCollector);
        List collected = pathCollector.getNodes();
        if (collected.size() <= 0)
            return emptyResult();
        return this.routeFactory.create(collected);
    }

    protected void addEdge(Link newLink) {
        // An existing link absorbs the new weight and shifts its cost by compareWeight of the
        // added weight; a new link starts with that value. Two same-direction edges with interior
        // left and exterior right give cost 2.
        Link link = this.edgeStore.find(newLink);
        if (link != null) {
            Weight existingWeight = link.getWeight();
            Weight addedWeight = newLink.getWeight();
            // Opposite direction: merge the reversed weight
            if (!link.sameAs(newLink)) {
                addedWeight = new Weight(newLink.getWeight());
                addedWeight.reverse();
            }
            existingWeight.add(addedWeight);
            int i = compareWeight(addedWeight);
            link.setCost(link.getCost() + i);
        } else {
            this.edgeStore.add(newLink);
            newLink.setCost(compareWeight(newLink.getWeight()));
        }
    }

    public void setSolver(Solver solver) {
        this.solver = solver;
    }

    public void setGraph(Graph graph) {
        this.graph = graph;
    }
}
