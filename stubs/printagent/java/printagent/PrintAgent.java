// Printing-agent stand-in (not the app): a small working replacement of the shop's printing agent,
// the program on the shop's network that holds the printers. Answers GET {anything}/GetWaiterPrinters
// with the JSON array of the names of its waiter printers, read from a data file
// (stubs/printagent/printers.json). It prints nothing.
package printagent;

import com.google.gson.Gson;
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
import java.util.List;

/**
 * The server. GET .../GetWaiterPrinters answers ["Kitchen","Bar"] (the printers of the data file
 * marked "Waiter"); any other path or method gets 404.
 *
 * Start: java ... printagent.PrintAgent [-Dprintagent.port=8086] [-Dprintagent.data=stubs/printagent/printers.json]
 */
public class PrintAgent {

    public static final String DEFAULT_DATA = "stubs/printagent/printers.json";

    private final JsonObject data;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public PrintAgent(JsonObject data) {
        this.data = data;
    }

    public static PrintAgent load(Path dataFile) throws IOException {
        return new PrintAgent(JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
    }

    /** The data file as loaded; its "Printers" may be changed while the agent runs. */
    public JsonObject data() {
        return data;
    }

    /** One line per request: "GetWaiterPrinters -> 2" (the number of printers answered) or the HTTP status. */
    public List<String> calls() {
        return calls;
    }

    /** Starts on the port (0: a free one) of 127.0.0.1 and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized List<String> waiterPrinters() {
        List<String> names = new ArrayList<>();
        for (JsonElement printer : data.getAsJsonArray("Printers")) {
            JsonObject entry = printer.getAsJsonObject();
            if (entry.get("Waiter").getAsBoolean()) {
                names.add(entry.get("Name").getAsString());
            }
        }
        return names;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call;
        int status;
        String body;
        if ("GET".equals(exchange.getRequestMethod()) && path.endsWith("/GetWaiterPrinters")) {
            List<String> names = waiterPrinters();
            status = 200;
            body = new Gson().toJson(names);
            call = "GetWaiterPrinters -> " + names.size();
        } else {
            status = 404;
            body = "no such path " + path;
            call = path + " -> HTTP 404";
        }
        calls.add(call);
        System.out.println("[printagent] " + call);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        PrintAgent agent = load(Paths.get(System.getProperty("printagent.data", DEFAULT_DATA)));
        int port = agent.start(Integer.getInteger("printagent.port", 8086));
        System.out.println("[printagent] " + agent.waiterPrinters().size() + " waiter printers at http://127.0.0.1:" + port + "/ (Ctrl-C stops)");
    }
}
