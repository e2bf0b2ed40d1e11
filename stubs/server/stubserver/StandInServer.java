/*
 * Stand-in for the app's servers, which can't be had here. It is not the real service: a small HTTP
 * server on this machine that answers the calls the app makes from its own data (data/*.json beside
 * this folder, one file an area) and from the request. Each area's calls are registered by a class of their own.
 * The tests and the start command (README) run it in-process; main() runs it alone.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

public class StandInServer {

    /** One call: its path, query and form parameters, JSON body and headers. */
    public static class Call {
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonObject json;
        public Map<String, String> headers = new LinkedHashMap<>();

        public String param(String name) {
            String value = params.get(name);
            if (value == null && json != null && json.has(name) && !json.get(name).isJsonNull()) {
                value = json.get(name).getAsString();
            }
            return value;
        }
    }

    public interface Handler {
        /** Returns the reply: a String is sent as it is, anything else as JSON. */
        Object answer(Call call) throws Exception;
    }

    public static final Gson GSON = new Gson();

    private final JsonObject data;
    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> actions = new LinkedHashMap<>();
    /** The paths of the calls served, in order, so that a try or a test can count them. */
    public final List<String> served = new CopyOnWriteArrayList<>();

    public StandInServer(Path dataDir, int port) throws IOException {
        data = new JsonObject();
        try (Stream<Path> files = Files.list(dataDir)) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
                        .forEach(e -> data.add(e.getKey(), e.getValue()));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        on("API.ashx", call -> actions.getOrDefault(String.valueOf(call.param("action")).toLowerCase(),
                c -> "{\"Success\":false,\"Info\":\"No such action\"}").answer(call));
        AppCalls.register(this);
        ComplaintCalls.register(this);
        PasswordCalls.register(this);
        WalletCalls.register(this);
        SeatCalls.register(this);
        ConfirmationCalls.register(this);
        CardCalls.register(this);
    }

    /** The stand-in with the data that ships beside it, on a free port of this machine. */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(Paths.get("stubs/server/data"), port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The stand-in's data, which a try or a test may change while it runs. */
    public JsonObject data() {
        return data;
    }

    /** Registers the answer to the calls whose path ends with pathEnd. */
    public void on(String pathEnd, Handler handler) {
        routes.put(pathEnd.toLowerCase(), handler);
    }

    /** Registers the answer to the API.ashx calls with that action parameter. */
    public void onAction(String action, Handler handler) {
        actions.put(action.toLowerCase(), handler);
    }

    private Handler route(String path) {
        String p = path.toLowerCase().replaceAll("/+$", "");
        Handler best = null;
        int length = -1;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            if (p.endsWith(e.getKey()) && e.getKey().length() > length) {
                best = e.getValue();
                length = e.getKey().length();
            }
        }
        return best;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.path = exchange.getRequestURI().getPath();
        exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        parse(exchange.getRequestURI().getRawQuery(), call.params);
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (body.trim().startsWith("{")) {
            call.json = JsonParser.parseString(body).getAsJsonObject();
        } else {
            parse(body, call.params);
        }
        int status = 200;
        String reply;
        Handler handler = route(call.path);
        served.add(call.path);
        try {
            if (handler == null) {
                status = 404;
                reply = "{\"Success\":false,\"Info\":\"No such call\"}";
            } else {
                Object answer;
                synchronized (data) {
                    answer = handler.answer(call);
                }
                reply = answer instanceof String ? (String) answer
                        : answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer);
            }
        } catch (Exception e) {
            status = 500;
            reply = "{\"Success\":false,\"Info\":" + GSON.toJson(String.valueOf(e)) + "}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Runs the stand-in alone, on the port of the first argument (8089 if none). */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server at " + server.url());
    }
}
