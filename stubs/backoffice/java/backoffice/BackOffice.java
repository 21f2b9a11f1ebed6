// Back-office stand-in (not the app): a small working replacement of the shop's back-office JSON
// service, for runs and tests. Loads one shop from a data file (stubs/backoffice/shop.json) and
// answers each operation from the request and its own state.
package backoffice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The server. A request is POST {anything}/{Operation} with a JSON body holding "context"
 * (the app's ServiceContext: shop id and web-service password); the answer is JSON with
 * "Result" and, on failure, "ErrorCode". Unknown operations get 404, bodies that are not JSON 400.
 *
 * Start: java ... backoffice.BackOffice [-Dbackoffice.port=8085] [-Dbackoffice.data=stubs/backoffice/shop.json]
 */
public class BackOffice {

    public static final String DEFAULT_DATA = "stubs/backoffice/shop.json";

    private final JsonObject shop;
    private final Map<String, Operation> operations = new HashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private HttpServer server;

    public BackOffice(JsonObject shop) {
        this.shop = shop;
        // One line per part: each registers the operations of its own handler file.
        SetupOperations.register(this);
        SettingsOperations.register(this);
        CheckoutOperations.register(this);
        LoginOperations.register(this);
        DashboardOperations.register(this);
        OrderOperations.register(this);
        VoucherOperations.register(this);
        LogOperations.register(this);
    }

    public static BackOffice load(Path dataFile) throws IOException {
        return new BackOffice(JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
    }

    public void operation(String name, Operation operation) {
        operations.put(name, operation);
    }

    /** The shop's data and state (the data file as loaded, changed by the operations). */
    public JsonObject shop() {
        return shop;
    }

    /** One line per request answered: "Operation -> Result" (or the HTTP status). */
    public List<String> calls() {
        return calls;
    }

    public static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", true);
        return answer;
    }

    public static JsonObject fail(String errorCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", false);
        answer.addProperty("ErrorCode", errorCode);
        return answer;
    }

    /** A value of the request's context, whatever the app's casing or underscores (shopId, ShopId, shop_id). */
    public static String context(JsonObject request, String name) {
        JsonElement context = request.get("context");
        if (context == null || !context.isJsonObject()) {
            return null;
        }
        for (Map.Entry<String, JsonElement> entry : context.getAsJsonObject().entrySet()) {
            if (entry.getKey().replace("_", "").equalsIgnoreCase(name) && !entry.getValue().isJsonNull()) {
                return entry.getValue().getAsString();
            }
        }
        return null;
    }

    /** Starts on the port (0: a free one) of 127.0.0.1 and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int status = 200;
        String body;
        Operation operation = operations.get(name);
        if (!"POST".equals(exchange.getRequestMethod()) || operation == null) {
            status = 404;
            body = "no operation " + name;
        } else {
            JsonObject request;
            try {
                request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                request = null;
            }
            if (request == null) {
                status = 400;
                body = "not a JSON object";
            } else {
                JsonObject answer;
                synchronized (this) {
                    answer = authorized(request) ? operation.answer(request, this) : fail("CSP_SERVICE_AUTHENTICATION_ERROR");
                }
                body = gson.toJson(answer);
                name += " -> " + answer.get("Result") + (answer.has("ErrorCode") ? " " + answer.get("ErrorCode") : "");
            }
        }
        String call = status == 200 ? name : name + " -> HTTP " + status;
        calls.add(call);
        System.out.println("[backoffice] " + call);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The request's context must name this shop and its web-service password. */
    private boolean authorized(JsonObject request) {
        return shop.get("ShopId").getAsString().equals(context(request, "shopid"))
                && shop.get("WsPassword").getAsString().equals(context(request, "wspassword"));
    }

    public static void main(String[] args) throws IOException {
        BackOffice office = load(Paths.get(System.getProperty("backoffice.data", DEFAULT_DATA)));
        int port = office.start(Integer.getInteger("backoffice.port", 8085));
        System.out.println("[backoffice] shop " + office.shop().get("ShopId").getAsString()
                + " answering at http://127.0.0.1:" + port + "/ (Ctrl-C stops)");
    }
}
