// Back-office stand-in (not the app): the device log upload.
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * SendLog: keeps each uploaded log in the shop's "Logs" (shop id, session, time received, text).
 */
public class LogOperations {

    public static void register(BackOffice office) {
        office.operation("SendLog", LogOperations::sendLog);
    }

    static JsonObject sendLog(JsonObject request, BackOffice office) {
        JsonElement text = request.get("Log");
        if (text == null || !text.isJsonPrimitive() || text.getAsString().isEmpty()) {
            return BackOffice.fail("LOG_MISSING");
        }
        JsonObject shop = office.shop();
        if (!shop.has("Logs")) {
            shop.add("Logs", new JsonArray());
        }
        JsonObject log = new JsonObject();
        log.addProperty("ShopId", BackOffice.context(request, "shopid"));
        log.addProperty("SessionId", BackOffice.context(request, "sessionid"));
        log.addProperty("ReceivedAt", System.currentTimeMillis());
        log.addProperty("Log", text.getAsString());
        shop.getAsJsonArray("Logs").add(log);
        return BackOffice.ok();
    }
}
