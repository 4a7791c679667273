package server;

import com.graphhopper.GHRequest;
import com.graphhopper.GHResponse;
import com.graphhopper.GraphHopper;
import com.graphhopper.ResponsePath;
import com.graphhopper.config.CHProfile;
import com.graphhopper.config.Profile;
import com.graphhopper.reader.osm.GraphHopperOSM;
import com.graphhopper.routing.ev.EnumEncodedValue;
import com.graphhopper.routing.ev.RoadClass;
import com.graphhopper.routing.ev.RoadEnvironment;
import com.graphhopper.routing.ev.Toll;
import com.graphhopper.routing.util.CarFlagEncoder;
import com.graphhopper.routing.util.EncodingManager;
import com.graphhopper.routing.util.parsers.OSMTollParser;
import com.graphhopper.routing.weighting.AbstractAdjustedWeighting;
import com.graphhopper.routing.weighting.Weighting;
import com.graphhopper.storage.GraphEdgeIdFinder;
import com.graphhopper.util.EdgeIteratorState;
import com.graphhopper.util.Instruction;
import com.graphhopper.util.InstructionList;
import com.graphhopper.util.PMap;
import com.graphhopper.util.PointList;
import com.graphhopper.util.shapes.BBox;
import com.graphhopper.util.shapes.GHPoint;
import com.ralvaza.graphhop.routing.RouteAroundWeighting;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in data for the two server stand-ins (RoutingServerStandIn for the private routing server,
 * DirectionsStandIn for the directions web service): the hand-made road map of Tarnsford, an invented
 * town (tarnsford.osm beside this file), made into GraphHopper graphs, and the region files built from it.
 */
public final class TownMap {
    /** The region's name: its folder, its .poly outline and its zip are named after it. */
    public static final String REGION = "tarnsford";

    private TownMap() {
    }

    /** Copies the map from the class path into dir, where GraphHopper's reader takes it from. */
    static File extractMap(File dir) throws IOException {
        File osm = new File(dir, REGION + ".osm");
        try (InputStream in = TownMap.class.getResourceAsStream(REGION + ".osm")) {
            Files.copy(in, osm.toPath());
        }
        return osm;
    }

    /**
     * The region's graph as the plug-in's GraphHopperRoutingEngine loads it: encoder "car", profile "car"
     * with CH, and "car_avoid_regions" with the plug-in's route-around weighting.
     */
    static GraphHopper regionGraph(File osm, File folder) {
        Hopper hopper = new Hopper();
        hopper.setEncodingManager(EncodingManager.create("car"));
        hopper.setProfiles(new Profile("car").setVehicle("car").setWeighting("fastest"),
                new Profile("car_avoid_regions").setVehicle("car").setWeighting("route_around"));
        hopper.getCHPreparationHandler().setCHProfiles(new CHProfile("car"));
        return build(hopper, osm, folder);
    }

    /** A graph that also knows tolls, without CH, so that each request's "avoid" hint is weighed. */
    static GraphHopper avoidingGraph(File osm, File folder) {
        Hopper hopper = new Hopper();
        hopper.setEncodingManager(EncodingManager.start().add(new CarFlagEncoder()).add(new OSMTollParser()).build());
        hopper.setProfiles(new Profile("car").setVehicle("car").setWeighting("fastest"));
        return build(hopper, osm, folder);
    }

    private static GraphHopper build(GraphHopperOSM hopper, File osm, File folder) {
        hopper.setOSMFile(osm.getPath());
        hopper.setGraphHopperLocation(folder.getPath());
        return hopper.importOrLoad();
    }

    /**
     * The best car route through the points in order; hints may carry "avoid" ("ferries|highways|tolls").
     * Throws GraphHopper's first error: PointNotFoundException for a point off the map, another
     * IllegalArgumentException when no road joins the points.
     */
    static ResponsePath route(GraphHopper hopper, List<GHPoint> points, String avoid) {
        GHRequest request = new GHRequest(points).setProfile("car").setLocale(Locale.US);
        if (!avoid.isEmpty()) {
            request.getHints().putObject("avoid", avoid);
        }
        GHResponse response = hopper.route(request);
        if (response.hasErrors()) {
            Throwable error = response.getErrors().get(0);
            throw error instanceof RuntimeException ? (RuntimeException) error : new IllegalStateException(error);
        }
        return response.getBest();
    }

    /** The instructions of each leg, in order: a leg ends with the one that reaches a via point or the end. */
    static List<List<Instruction>> legs(InstructionList instructions) {
        List<List<Instruction>> legs = new ArrayList<>();
        List<Instruction> leg = new ArrayList<>();
        for (Instruction instruction : instructions) {
            leg.add(instruction);
            if (instruction.getSign() == Instruction.REACHED_VIA || instruction.getSign() == Instruction.FINISH) {
                legs.add(leg);
                leg = new ArrayList<>();
            }
        }
        return legs;
    }

    /** The points of a leg's step i, up to and with the point where the next step starts. */
    static PointList stepPoints(List<Instruction> leg, int i) {
        PointList points = leg.get(i).getPoints().clone(false);
        if (i + 1 < leg.size()) {
            PointList next = leg.get(i + 1).getPoints();
            points.add(next.getLat(0), next.getLon(0));
        }
        return points;
    }

    /** The side or sharpness of a turn, in the words of OSRM's maneuver modifiers. */
    static String modifier(int sign) {
        switch (sign) {
            case Instruction.TURN_SHARP_LEFT: return "sharp left";
            case Instruction.TURN_LEFT: return "left";
            case Instruction.TURN_SLIGHT_LEFT: case Instruction.KEEP_LEFT: return "slight left";
            case Instruction.TURN_SLIGHT_RIGHT: case Instruction.KEEP_RIGHT: return "slight right";
            case Instruction.TURN_RIGHT: return "right";
            case Instruction.TURN_SHARP_RIGHT: return "sharp right";
            case Instruction.U_TURN_LEFT: case Instruction.U_TURN_RIGHT: case Instruction.U_TURN_UNKNOWN: return "uturn";
            default: return "straight";
        }
    }

    /** The standard polyline encoding of the points: latitude then longitude, five decimals, as deltas. */
    static String polyline(PointList points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLon = 0;
        for (int i = 0; i < points.size(); i++) {
            long lat = Math.round(points.getLat(i) * 1e5);
            long lon = Math.round(points.getLon(i) * 1e5);
            encode(lat - lastLat, out);
            encode(lon - lastLon, out);
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    private static void encode(long delta, StringBuilder out) {
        long value = delta < 0 ? ~(delta << 1) : delta << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    /** Writes the region's outline as a .poly file: its name, one ring around the bounds with a margin, END, END. */
    static void writePoly(File file, BBox bounds) throws IOException {
        double m = 0.001;
        double[][] ring = {{bounds.minLon - m, bounds.minLat - m}, {bounds.maxLon + m, bounds.minLat - m},
                {bounds.maxLon + m, bounds.maxLat + m}, {bounds.minLon - m, bounds.maxLat + m},
                {bounds.minLon - m, bounds.minLat - m}};
        StringBuilder text = new StringBuilder(REGION).append("\n1\n");
        for (double[] lonLat : ring) {
            text.append(String.format(Locale.US, "   %.6f   %.6f\n", lonLat[0], lonLat[1]));
        }
        text.append("END\nEND\n");
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Zips the files of a region folder at the zip's top level (lock files left out). */
    static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        File[] files = folder.listFiles();
        Arrays.sort(files);
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                if (file.isFile() && !file.getName().endsWith(".lock")) {
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    Files.copy(file.toPath(), zip);
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    /** Deletes a folder and all below it. */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** GraphHopper over the map, knowing the weightings the profiles and requests name beyond the built-in ones. */
    private static final class Hopper extends GraphHopperOSM {
        @Override
        public Weighting createWeighting(Profile profile, PMap hints, boolean disableTurnCosts) {
            if ("route_around".equals(profile.getWeighting())) {
                // as the plug-in's own GraphHopper makes it: around the "car" weighting
                Profile car = new Profile("car").setVehicle("car").setWeighting("fastest");
                return new RouteAroundWeighting(super.createWeighting(car, hints, disableTurnCosts),
                        new GraphEdgeIdFinder.BlockArea(getGraphHopperStorage()));
            }
            Weighting weighting = super.createWeighting(profile, hints, disableTurnCosts);
            String avoid = hints.getString("avoid", "");
            return avoid.isEmpty() ? weighting : new AvoidWeighting(weighting, getEncodingManager(), avoid);
        }
    }

    /** Leaves out the roads a request avoids: "ferries", "highways" (motorways, trunk roads), "tolls". */
    private static final class AvoidWeighting extends AbstractAdjustedWeighting {
        private final EnumEncodedValue<RoadClass> roadClass;
        private final EnumEncodedValue<RoadEnvironment> environment;
        private final EnumEncodedValue<Toll> toll;
        private final List<String> avoid;

        AvoidWeighting(Weighting weighting, EncodingManager encodingManager, String avoid) {
            super(weighting);
            roadClass = encodingManager.getEnumEncodedValue(RoadClass.KEY, RoadClass.class);
            environment = encodingManager.getEnumEncodedValue(RoadEnvironment.KEY, RoadEnvironment.class);
            toll = encodingManager.getEnumEncodedValue(Toll.KEY, Toll.class);
            this.avoid = Arrays.asList(avoid.split("\\|"));
        }

        @Override
        public double calcEdgeWeight(EdgeIteratorState edge, boolean reverse) {
            RoadClass road = edge.get(roadClass);
            boolean avoided = avoid.contains("ferries") && edge.get(environment) == RoadEnvironment.FERRY
                    || avoid.contains("highways") && (road == RoadClass.MOTORWAY || road == RoadClass.TRUNK)
                    || avoid.contains("tolls") && edge.get(toll) != Toll.NO;
            return avoided ? Double.POSITIVE_INFINITY : superWeighting.calcEdgeWeight(edge, reverse);
        }

        @Override
        public String getName() {
            return "avoid";
        }
    }
}
