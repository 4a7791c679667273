package server;

import com.graphhopper.GraphHopper;
import com.graphhopper.ResponsePath;
import com.graphhopper.util.Instruction;
import com.graphhopper.util.PointList;
import com.graphhopper.util.shapes.GHPoint;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the directions web service that the plug-in's Google planner (GoogleRoutingEngine) calls:
 * GET /maps/api/directions/json with origin, destination and waypoints ("lat,lng", waypoints joined by
 * "|"), avoid ("ferries|highways|tolls") and key. Answers the Directions JSON (status, routes, legs, steps
 * with html_instructions, encoded polylines, locations and distances), computed by GraphHopper over the
 * Tarnsford map (TownMap); a missing or wrong key gets REQUEST_DENIED. Plain HTTP on 127.0.0.1 only.
 */
public final class DirectionsStandIn {
    public static final String PATH = "/maps/api/directions/json";
    private static final String[] COMPASS = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};

    private final String apiKey;
    private File workDir;
    private GraphHopper hopper;
    private HttpServer server;
    private ExecutorService pool;

    public DirectionsStandIn(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Builds the graph, then listens on 127.0.0.1 at port (0: a free port).
     *
     * @return the port it listens on
     */
    public synchronized int start(int port) throws IOException {
        workDir = Files.createTempDirectory("directions-stand-in").toFile();
        hopper = TownMap.avoidingGraph(TownMap.extractMap(workDir), new File(workDir, "graph"));
        server = HttpServer.create(Http.loopback(port), 0);
        server.createContext(PATH, this::directions);
        pool = Http.pool(server);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        Http.stop(server, pool);
        server = null;
        if (hopper != null) {
            hopper.close();
            hopper = null;
        }
        if (workDir != null) {
            TownMap.delete(workDir);
            workDir = null;
        }
    }

    private void directions(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.params(exchange.getRequestURI().getRawQuery());
        String key = query.get("key");
        if (!apiKey.equals(key)) {
            String message = key == null ? "You must use an API key to authenticate each request." : "The provided API key is invalid.";
            Http.json(exchange, 200, "{\"error_message\":" + Http.q(message) + ",\"routes\":[],\"status\":\"REQUEST_DENIED\"}");
            return;
        }
        if (query.get("origin") == null || query.get("destination") == null) {
            Http.json(exchange, 200, "{\"error_message\":\"Invalid request. Missing the 'origin' or 'destination' parameter.\","
                    + "\"routes\":[],\"status\":\"INVALID_REQUEST\"}");
            return;
        }
        List<String> places = new ArrayList<>();
        places.add(query.get("origin"));
        for (String waypoint : query.getOrDefault("waypoints", "").split("\\|")) {
            if (!waypoint.isEmpty() && !waypoint.startsWith("optimize:")) {
                places.add(waypoint.replaceFirst("^via:", ""));
            }
        }
        places.add(query.get("destination"));
        List<GHPoint> points = new ArrayList<>();
        for (String place : places) {
            // only coordinates: any other place is one the stand-in can't find
            String[] latLng = place.split(",");
            try {
                points.add(new GHPoint(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim())));
            } catch (RuntimeException e) {
                Http.json(exchange, 200, "{\"routes\":[],\"status\":\"NOT_FOUND\"}");
                return;
            }
        }
        ResponsePath path;
        try {
            path = TownMap.route(hopper, points, query.getOrDefault("avoid", ""));
        } catch (IllegalArgumentException e) {
            // a point off the map, or no road that joins them
            Http.json(exchange, 200, "{\"routes\":[],\"status\":\"ZERO_RESULTS\"}");
            return;
        }
        StringBuilder json = new StringBuilder("{\"routes\":[{\"summary\":").append(Http.q(summary(path))).append(",\"legs\":[");
        List<List<Instruction>> legs = TownMap.legs(path.getInstructions());
        for (int l = 0; l < legs.size(); l++) {
            json.append(l > 0 ? "," : "").append(leg(legs.get(l)));
        }
        json.append("],\"overview_polyline\":{\"points\":").append(Http.q(TownMap.polyline(path.getPoints())))
                .append("},\"warnings\":[],\"waypoint_order\":[]}],\"status\":\"OK\"}");
        Http.json(exchange, 200, json.toString());
    }

    /** A leg: one step for each instruction but the last, which only marks where the leg ends. */
    private static String leg(List<Instruction> leg) {
        StringBuilder steps = new StringBuilder();
        double distance = 0;
        long millis = 0;
        for (int i = 0; i + 1 < leg.size(); i++) {
            Instruction instruction = leg.get(i);
            PointList points = TownMap.stepPoints(leg, i);
            distance += instruction.getDistance();
            millis += instruction.getTime();
            String maneuver = i == 0 ? "" : ",\"maneuver\":" + Http.q(maneuver(instruction.getSign()));
            steps.append(i > 0 ? "," : "").append("{\"distance\":").append(distance(instruction.getDistance()))
                    .append(",\"duration\":").append(duration(instruction.getTime()))
                    .append(",\"start_location\":").append(location(points, 0))
                    .append(",\"end_location\":").append(location(points, points.size() - 1))
                    .append(",\"html_instructions\":").append(Http.q(html(instruction, points, i == 0)))
                    .append(maneuver).append(",\"polyline\":{\"points\":").append(Http.q(TownMap.polyline(points)))
                    .append("},\"travel_mode\":\"DRIVING\"}");
        }
        PointList end = leg.get(leg.size() - 1).getPoints();
        return "{\"distance\":" + distance(distance) + ",\"duration\":" + duration(millis)
                + ",\"start_location\":" + location(leg.get(0).getPoints(), 0)
                + ",\"end_location\":" + location(end, 0) + ",\"steps\":[" + steps + "]}";
    }

    private static String html(Instruction instruction, PointList points, boolean first) {
        String name = instruction.getName();
        String onto = name.isEmpty() ? "" : " onto <b>" + name + "</b>";
        if (first) {
            String heading = "";
            if (points.size() > 1) {
                double north = points.getLat(1) - points.getLat(0);
                double east = (points.getLon(1) - points.getLon(0)) * Math.cos(Math.toRadians(points.getLat(0)));
                double bearing = (Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
                heading = " <b>" + COMPASS[(int) Math.round(bearing / 45) % 8] + "</b>";
            }
            return "Head" + heading + (name.isEmpty() ? "" : " on <b>" + name + "</b>");
        }
        String modifier = TownMap.modifier(instruction.getSign());
        switch (instruction.getSign()) {
            case Instruction.CONTINUE_ON_STREET: return "Continue" + onto;
            case Instruction.KEEP_LEFT: case Instruction.KEEP_RIGHT:
                return "Keep <b>" + modifier.replace("slight ", "") + "</b>" + onto;
            case Instruction.U_TURN_LEFT: case Instruction.U_TURN_RIGHT: case Instruction.U_TURN_UNKNOWN:
                return "Make a <b>U-turn</b>" + onto;
            case Instruction.USE_ROUNDABOUT: return "Enter the roundabout" + onto;
            default:
                String[] words = modifier.split(" ");
                return words.length == 1 ? "Turn <b>" + modifier + "</b>" + onto
                        : words[0].substring(0, 1).toUpperCase(Locale.US) + words[0].substring(1) + " <b>" + words[1] + "</b>" + onto;
        }
    }

    /** The service's maneuver names, e.g. "turn-left", "turn-slight-right", "keep-left", "uturn-right". */
    private static String maneuver(int sign) {
        switch (sign) {
            case Instruction.CONTINUE_ON_STREET: return "straight";
            case Instruction.KEEP_LEFT: return "keep-left";
            case Instruction.KEEP_RIGHT: return "keep-right";
            case Instruction.U_TURN_RIGHT: return "uturn-right";
            case Instruction.U_TURN_LEFT: case Instruction.U_TURN_UNKNOWN: return "uturn-left";
            case Instruction.USE_ROUNDABOUT: return "roundabout-right";
            default: return "turn-" + TownMap.modifier(sign).replace(' ', '-');
        }
    }

    /** The route's summary: the name of its longest road. */
    private static String summary(ResponsePath path) {
        Instruction longest = null;
        for (Instruction instruction : path.getInstructions()) {
            if (!instruction.getName().isEmpty() && (longest == null || instruction.getDistance() > longest.getDistance())) {
                longest = instruction;
            }
        }
        return longest == null ? "" : longest.getName();
    }

    private static String location(PointList points, int i) {
        return "{\"lat\":" + points.getLat(i) + ",\"lng\":" + points.getLon(i) + "}";
    }

    private static String distance(double meters) {
        String text = meters < 1000 ? Math.round(meters) + " m" : String.format(Locale.US, "%.1f km", meters / 1000);
        return "{\"text\":" + Http.q(text) + ",\"value\":" + Math.round(meters) + "}";
    }

    private static String duration(long millis) {
        long minutes = Math.max(1, Math.round(millis / 60000.0));
        return "{\"text\":\"" + minutes + (minutes == 1 ? " min" : " mins") + "\",\"value\":" + Math.round(millis / 1000.0) + "}";
    }

    /** Standalone: PORT API_KEY; runs until stopped (Ctrl-C). */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: DirectionsStandIn PORT API_KEY");
            System.exit(2);
        }
        DirectionsStandIn standIn = new DirectionsStandIn(args[1]);
        int port = standIn.start(Integer.parseInt(args[0]));
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println("Directions stand-in on http://127.0.0.1:" + port + PATH);
        new CountDownLatch(1).await();
    }
}
