package server;

import com.graphhopper.GraphHopper;
import com.graphhopper.ResponsePath;
import com.graphhopper.util.Instruction;
import com.graphhopper.util.PointList;
import com.graphhopper.util.exceptions.PointNotFoundException;
import com.graphhopper.util.shapes.GHPoint;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the private routing server that the plug-in reaches over HTTPS (RoutingServerService,
 * OSRMRoutingEngine, RoutingRegionFetcher, RegionManager, DownloadService). It answers:
 * POST /oauth/token (password grant with the username and password it was started with; refresh by
 * grant_type=refresh_token), GET /route/v1/driving/{lon,lat;lon,lat...} in OSRM's route JSON, computed by GraphHopper over
 * the Tarnsford map (TownMap), GET /files/ghz_1.0 listing the Tarnsford region, and that region's zip (its
 * graph folder and .poly outline). All but the token call need "authorization: Bearer" and a live access
 * token, else 401. Its certificate is made by keytool at start. Binds 127.0.0.1 only.
 */
public final class RoutingServerStandIn {
    private static final String FILES = "/files/ghz_1.0";
    private static final long ACCESS_LIFETIME_MS = 3_600_000;

    private final String username;
    private final String password;
    private final SecureRandom random = new SecureRandom();
    /** Live access tokens and the time each expires. */
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
    private File workDir;
    private GraphHopper hopper;
    private byte[] regionZip;
    private String updated;
    private X509Certificate certificate;
    private HttpsServer server;
    private ExecutorService pool;

    public RoutingServerStandIn(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Builds the region and a certificate for 127.0.0.1 and localhost, then listens on 127.0.0.1 at port
     * (0: a free port).
     *
     * @return the port it listens on
     */
    public synchronized int start(int port) throws IOException, GeneralSecurityException {
        workDir = Files.createTempDirectory("routing-server-stand-in").toFile();
        File region = new File(workDir, TownMap.REGION);
        hopper = TownMap.regionGraph(TownMap.extractMap(workDir), region);
        TownMap.writePoly(new File(region, TownMap.REGION + ".poly"), hopper.getGraphHopperStorage().getBounds());
        regionZip = TownMap.zip(region);
        // the format RoutingRegionFetcher.dateFormat parses
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        updated = format.format(new Date());

        server = HttpsServer.create(Http.loopback(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        server.createContext("/oauth/token", this::token);
        server.createContext("/route/v1/driving/", this::route);
        server.createContext(FILES, this::files);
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

    /** Expires every access token handed out so far: the next request with one gets 401. */
    public void expireAccessTokens() {
        accessTokens.replaceAll((token, expiry) -> 0L);
    }

    /** Forgets every refresh token handed out so far: exchanging one gets 401, so only a new login helps. */
    public void expireRefreshTokens() {
        refreshTokens.clear();
    }

    /** The server's certificate, made at start. */
    public X509Certificate certificate() {
        return certificate;
    }

    /** A socket factory that trusts this server's certificate alone, for its clients. */
    public SSLSocketFactory trustingSocketFactory() throws GeneralSecurityException, IOException {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("routing-server", certificate);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    /** A key pair and self-signed certificate, made by the JDK's keytool with a throw-away password. */
    private SSLContext serverContext() throws IOException, GeneralSecurityException {
        String storePassword = new BigInteger(130, random).toString(32);
        File store = new File(workDir, "server.p12");
        ProcessBuilder keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "30",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass:env", "STORE_PASSWORD", "-keypass:env", "STORE_PASSWORD")
                .redirectErrorStream(true);
        keytool.environment().put("STORE_PASSWORD", storePassword);
        Process process = keytool.start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while keytool ran", e);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, storePassword.toCharArray());
        }
        certificate = (X509Certificate) keys.getCertificate("server");
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, storePassword.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return new BigInteger(1, bytes).toString(36);
    }

    private void token(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            Http.json(exchange, 405, "{\"error\":\"invalid_request\",\"error_description\":\"POST only\"}");
            return;
        }
        Map<String, String> form = Http.params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String grant = form.get("grant_type");
        String refreshToken = form.get("refresh_token");
        boolean refresh = "refresh_token".equals(grant);
        if (refresh && refreshToken != null && refreshTokens.contains(refreshToken)) {
            answerTokens(exchange, refreshToken);
        } else if (refresh) {
            Http.json(exchange, 401, "{\"error\":\"invalid_grant\",\"error_description\":\"Invalid refresh token\"}");
        } else if (!"password".equals(grant)) {
            Http.json(exchange, 400, "{\"error\":\"unsupported_grant_type\",\"error_description\":\"Unsupported grant type\"}");
        } else if (username.equals(form.get("username")) && password.equals(form.get("password"))) {
            String newRefreshToken = newToken();
            refreshTokens.add(newRefreshToken);
            answerTokens(exchange, newRefreshToken);
        } else {
            Http.json(exchange, 401, "{\"error\":\"invalid_grant\",\"error_description\":\"Bad credentials\"}");
        }
    }

    private void answerTokens(HttpExchange exchange, String refreshToken) throws IOException {
        String accessToken = newToken();
        accessTokens.put(accessToken, System.currentTimeMillis() + ACCESS_LIFETIME_MS);
        Http.json(exchange, 200, "{\"access_token\":" + Http.q(accessToken) + ",\"token_type\":\"bearer\""
                + ",\"refresh_token\":" + Http.q(refreshToken) + ",\"expires_in\":" + ACCESS_LIFETIME_MS / 1000 + "}");
    }

    /** Answers 401 unless the request carries a live access token. */
    private boolean authorized(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("authorization");
        Long expiry = header != null && header.startsWith("Bearer ") ? accessTokens.get(header.substring(7)) : null;
        if (expiry != null && expiry > System.currentTimeMillis()) {
            return true;
        }
        exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\"");
        Http.json(exchange, 401, "{\"error\":\"invalid_token\",\"error_description\":\"Access token expired or unknown\"}");
        return false;
    }

    private void files(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if (path.equals(FILES)) {
            String url = "https://" + exchange.getRequestHeaders().getFirst("Host") + FILES + "/" + TownMap.REGION + ".zip";
            Http.json(exchange, 200, "[{\"name\":" + Http.q(TownMap.REGION) + ",\"url\":" + Http.q(url)
                    + ",\"updated\":" + Http.q(updated) + "}]");
        } else if (path.equals(FILES + "/" + TownMap.REGION + ".zip")) {
            Http.send(exchange, 200, "application/zip", regionZip);
        } else {
            Http.json(exchange, 404, "{\"error\":\"not_found\"}");
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        Map<String, String> query = Http.params(exchange.getRequestURI().getRawQuery());
        List<GHPoint> points = new ArrayList<>();
        try {
            for (String lonLat : exchange.getRequestURI().getPath().substring("/route/v1/driving/".length()).split(";")) {
                String[] pair = lonLat.split(",");
                points.add(new GHPoint(Double.parseDouble(pair[1]), Double.parseDouble(pair[0])));
            }
        } catch (RuntimeException e) {
            points.clear();
        }
        if (points.size() < 2) {
            Http.json(exchange, 400, "{\"code\":\"InvalidQuery\",\"message\":\"Query string malformed\"}");
            return;
        }
        ResponsePath path;
        try {
            path = TownMap.route(hopper, points, "");
        } catch (PointNotFoundException e) {
            Http.json(exchange, 400, "{\"code\":\"NoSegment\",\"message\":\"Could not find a matching segment for any coordinate\"}");
            return;
        } catch (IllegalArgumentException e) {
            Http.json(exchange, 400, "{\"code\":\"NoRoute\",\"message\":\"Impossible route between points\"}");
            return;
        }
        boolean steps = "true".equals(query.get("steps"));
        boolean geojson = "geojson".equals(query.get("geometries"));
        StringBuilder json = new StringBuilder("{\"code\":\"Ok\",\"routes\":[{\"distance\":").append(path.getDistance())
                .append(",\"duration\":").append(path.getTime() / 1000.0)
                .append(",\"geometry\":").append(geometry(path.getPoints(), geojson)).append(",\"legs\":[");
        List<List<Instruction>> legs = TownMap.legs(path.getInstructions());
        for (int l = 0; l < legs.size(); l++) {
            List<Instruction> leg = legs.get(l);
            json.append(l > 0 ? "," : "").append("{\"summary\":").append(Http.q(summary(leg)))
                    .append(",\"distance\":").append(leg.stream().mapToDouble(Instruction::getDistance).sum())
                    .append(",\"duration\":").append(leg.stream().mapToLong(Instruction::getTime).sum() / 1000.0)
                    .append(",\"steps\":[");
            for (int i = 0; steps && i < leg.size(); i++) {
                json.append(i > 0 ? "," : "").append(step(leg, i, geojson));
            }
            json.append("]}");
        }
        Http.json(exchange, 200, json.append("]}]}").toString());
    }

    /** An OSRM step: the road taken at a maneuver, as far as the next one. */
    private static String step(List<Instruction> leg, int i, boolean geojson) {
        Instruction instruction = leg.get(i);
        int sign = instruction.getSign();
        PointList points = TownMap.stepPoints(leg, i);
        String type;
        if (i == 0) {
            type = "depart";
        } else if (sign == Instruction.FINISH || sign == Instruction.REACHED_VIA) {
            type = "arrive";
            // OSRM gives the arrival a geometry of two equal points
            points.add(points.getLat(0), points.getLon(0));
        } else if (sign == Instruction.CONTINUE_ON_STREET) {
            type = "new name";
        } else if (sign == Instruction.KEEP_LEFT || sign == Instruction.KEEP_RIGHT) {
            type = "fork";
        } else if (sign == Instruction.USE_ROUNDABOUT) {
            type = "roundabout";
        } else {
            type = "turn";
        }
        // like OSRM, departure and arrival carry no modifier
        String modifier = type.equals("depart") || type.equals("arrive") ? ""
                : ",\"modifier\":" + Http.q(TownMap.modifier(sign));
        return "{\"name\":" + Http.q(instruction.getName()) + ",\"distance\":" + instruction.getDistance()
                + ",\"duration\":" + instruction.getTime() / 1000.0 + ",\"mode\":\"driving\""
                + ",\"geometry\":" + geometry(points, geojson)
                + ",\"maneuver\":{\"type\":" + Http.q(type) + modifier
                + ",\"location\":[" + points.getLon(0) + "," + points.getLat(0) + "]}}";
    }

    /** A leg's summary as OSRM gives it: the names of its two longest roads, in the order driven. */
    private static String summary(List<Instruction> leg) {
        List<Instruction> longest = leg.stream().filter(i -> !i.getName().isEmpty())
                .sorted(Comparator.comparingDouble(Instruction::getDistance).reversed()).limit(2)
                .collect(Collectors.toList());
        return leg.stream().filter(longest::contains).map(Instruction::getName).collect(Collectors.joining(", "));
    }

    private static String geometry(PointList points, boolean geojson) {
        if (!geojson) {
            return Http.q(TownMap.polyline(points));
        }
        StringBuilder coordinates = new StringBuilder();
        for (int i = 0; i < points.size(); i++) {
            coordinates.append(i > 0 ? "," : "").append('[').append(points.getLon(i)).append(',').append(points.getLat(i)).append(']');
        }
        return "{\"type\":\"LineString\",\"coordinates\":[" + coordinates + "]}";
    }

    /** Standalone: PORT USERNAME PASSWORD; runs until stopped (Ctrl-C). */
    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: RoutingServerStandIn PORT USERNAME PASSWORD");
            System.exit(2);
        }
        RoutingServerStandIn standIn = new RoutingServerStandIn(args[1], args[2]);
        int port = standIn.start(Integer.parseInt(args[0]));
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println("Routing server stand-in on https://127.0.0.1:" + port + " (region " + TownMap.REGION
                + "; self-signed certificate for 127.0.0.1 and localhost)");
        new CountDownLatch(1).await();
    }
}
