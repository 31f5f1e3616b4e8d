/*
 * Stand-in for the child cloud server and the common-ability server, which cannot be had here.
 * A small HTTP server on 127.0.0.1 that answers the app's point calls from a JSON ledger and
 * serves the rule file, both taken from its data folder.
 */
package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Endpoints (POST, JSON bodies as the app's request classes send them, answers with HTTP 200):
 * queryTotalPoint, queryHistoryRecord and getDefaultConfigDetails; GET /rules/NAME serves the file
 * NAME of the data folder. The user is the x-huid header; the body's token must be that user's
 * token in ledger.json (which is never served), else the answer carries a non-zero resultCode and a resultDesc.
 * The ledger is read on every request, so a changed file takes effect at once.
 */
public class PointServer {
    /** The result code for an unknown user or a token that does not match. */
    public static final int TOKEN_INVALID = 401;
    private static final String RULES_PATH = "/rules/";
    private static final String RULE_FILE = "rule.json";
    private static final String LEDGER_FILE = "ledger.json";
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final File dataDir;

    /** Headers of the last request, for tests. */
    public volatile Headers lastHeaders;

    /** Path of the last request, for tests. */
    public volatile String lastPath;

    private PointServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /**
     * Starts a server on 127.0.0.1.
     *
     * @param port port (0 picks a free one)
     * @param dataDir folder holding ledger.json and the rule files
     * @return the running server
     * @throws IOException when the port cannot be bound
     */
    public static PointServer start(int port, File dataDir) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        PointServer pointServer = new PointServer(httpServer, dataDir);
        httpServer.createContext("/", pointServer::handle);
        httpServer.start();
        return pointServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Command line: [port] [dataDir], run from the project folder. The port defaults to that of
     * keyChildCloudServerUrl in src/main/assets/http_url_config.properties, the folder to stubs/data.
     */
    public static void main(String[] args) throws IOException {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream("src/main/assets/http_url_config.properties")) {
                properties.load(in);
            }
            port = URI.create(properties.getProperty("keyChildCloudServerUrl")).getPort();
        }
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
        PointServer pointServer = start(port, dataDir);
        System.out.println("PointServer on http://127.0.0.1:" + pointServer.getPort() + ", data " + dataDir);
    }

    private void handle(HttpExchange exchange) throws IOException {
        lastHeaders = exchange.getRequestHeaders();
        lastPath = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && lastPath.startsWith(RULES_PATH)) {
            File file = new File(dataDir, new File(lastPath).getName());
            if (file.isFile() && !LEDGER_FILE.equals(file.getName())) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        Request request;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = Objects.requireNonNullElseGet(GSON.fromJson(reader, Request.class), Request::new);
        }
        Map<String, Object> answer;
        switch (lastPath) {
            case "/childcloudserver/watch/point/queryTotalPoint":
                answer = withUser(exchange, request, this::totalPoint);
                break;
            case "/childcloudserver/watch/point/queryHistoryRecord":
                answer = withUser(exchange, request, user -> historyRecord(user, request));
                break;
            case "/commonAbility/defaultconfig/getDefaultConfigDetails":
                answer = withUser(exchange, request, user -> defaultConfig());
                break;
            default:
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> withUser(HttpExchange exchange, Request request,
            Function<User, Map<String, Object>> action) throws IOException {
        Ledger ledger;
        try (Reader reader = Files.newBufferedReader(new File(dataDir, LEDGER_FILE).toPath())) {
            ledger = GSON.fromJson(reader, Ledger.class);
        }
        User user = ledger.users.get(exchange.getRequestHeaders().getFirst("x-huid"));
        if (user == null || !Objects.equals(user.token, request.token)) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("resultCode", TOKEN_INVALID);
            answer.put("resultDesc", user == null ? "unknown user" : "token invalid");
            return answer;
        }
        Map<String, Object> answer = action.apply(user);
        answer.put("resultCode", 0);
        answer.put("resultDesc", "success");
        return answer;
    }

    private Map<String, Object> totalPoint(User user) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalPoint", user.records.stream().mapToInt(r -> Integer.parseInt(r.pointChange)).sum());
        return answer;
    }

    private Map<String, Object> historyRecord(User user, Request request) {
        List<Record> older = user.records.stream()
            .filter(r -> r.timeStamp < request.queryTimeStamp)
            .sorted(Comparator.comparingLong((Record r) -> r.timeStamp).reversed())
            .collect(Collectors.toList());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total", user.records.size());
        answer.put("hasMore", older.size() > request.limit);
        int count = Math.max(0, Math.min(request.limit, older.size()));
        answer.put("pointBriefInfos", new ArrayList<>(older.subList(0, count)));
        answer.put("queryTimeStamp", request.queryTimeStamp);
        return answer;
    }

    private Map<String, Object> defaultConfig() {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("attribute", "pointRules");
        detail.put("type", "string");
        detail.put("value", "http://127.0.0.1:" + getPort() + RULES_PATH + RULE_FILE);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("defaultConfigDetails", List.of(detail));
        return answer;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The fields of a request body that the server reads. */
    static class Request {
        String token;
        int limit;
        long queryTimeStamp;
    }

    /** ledger.json: users keyed by huid. */
    static class Ledger {
        Map<String, User> users;
    }

    static class User {
        String token;
        List<Record> records;
    }

    /** A point record; pointChange is a signed number as text, e.g. "+5" or "-10". */
    static class Record {
        long timeStamp;
        String reasonId;
        String pointChange;
        long transactionId;
    }
}
