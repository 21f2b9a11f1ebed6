// Back-office stand-in (not the app): the operations of the app's start (Splash, configure screen).
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * LoadConfigurations, ConfigureDevice, ListPaymentMethods.
 */
public class SetupOperations {

    public static void register(BackOffice office) {
        office.operation("LoadConfigurations", SetupOperations::loadConfigurations);
        office.operation("ConfigureDevice", SetupOperations::configureDevice);
        office.operation("ListPaymentMethods", SetupOperations::listPaymentMethods);
    }

    /** The shop's application configuration (the XML of the data file). */
    static JsonObject loadConfigurations(JsonObject request, BackOffice office) {
        JsonObject configuration = new JsonObject();
        configuration.add("Configuration", office.shop().get("ApplicationConfiguration"));
        JsonArray configurations = new JsonArray();
        configurations.add(configuration);
        JsonObject answer = BackOffice.ok();
        answer.add("ApplicationConfigurations", configurations);
        return answer;
    }

    /**
     * Registers the device (kept in the shop's "Devices", one entry per device name and MAC
     * address, with the time of its last registration) and sends what it needs to log in: the
     * cashiers (without their PINs), points of sale, sales zones and payment methods.
     */
    static JsonObject configureDevice(JsonObject request, BackOffice office) {
        JsonObject shop = office.shop();
        JsonElement deviceInfo = request.get("DeviceInfo");
        if (deviceInfo == null || !deviceInfo.isJsonObject()) {
            return BackOffice.fail("DEVICE_INFO_MISSING");
        }
        JsonObject device = deviceInfo.getAsJsonObject().deepCopy();
        device.addProperty("RegisteredAt", System.currentTimeMillis());
        if (!shop.has("Devices")) {
            shop.add("Devices", new JsonArray());
        }
        JsonArray devices = shop.getAsJsonArray("Devices");
        for (int i = devices.size() - 1; i >= 0; i--) {
            JsonObject known = devices.get(i).getAsJsonObject();
            if (String.valueOf(known.get("DeviceName")).equals(String.valueOf(device.get("DeviceName")))
                    && String.valueOf(known.get("MacAddress")).equals(String.valueOf(device.get("MacAddress")))) {
                devices.remove(i);
            }
        }
        devices.add(device);

        JsonArray cashiers = new JsonArray();
        for (JsonElement cashier : shop.getAsJsonArray("Cashiers")) {
            JsonObject shown = cashier.getAsJsonObject().deepCopy();
            shown.remove("Pin");
            shown.remove("Csn");
            cashiers.add(shown);
        }
        JsonObject data = new JsonObject();
        data.add("CashierCollection", cashiers);
        data.add("PointOfSaleCollection", shop.get("PointsOfSale").deepCopy());
        data.add("SalesZoneCollection", shop.get("SalesZones").deepCopy());
        data.add("PaymentMethods", paymentMethods(shop, null, false));
        data.add("MobilePaymentMethods", paymentMethods(shop, null, true));
        data.add("DefaultCustomerId", shop.get("DefaultCustomerId"));
        data.add("PrintPOSEntryTicketApart", shop.get("PrintPOSEntryTicketApart"));
        JsonObject answer = BackOffice.ok();
        answer.add("Data", data);
        return answer;
    }

    /** The payment methods allowed at the point of sale of Criteria.PointOfSaleId (all, without one). */
    static JsonObject listPaymentMethods(JsonObject request, BackOffice office) {
        String pointOfSaleId = null;
        JsonElement criteria = request.get("Criteria");
        if (criteria != null && criteria.isJsonObject() && criteria.getAsJsonObject().has("PointOfSaleId")
                && !criteria.getAsJsonObject().get("PointOfSaleId").isJsonNull()) {
            pointOfSaleId = criteria.getAsJsonObject().get("PointOfSaleId").getAsString();
        }
        JsonObject answer = BackOffice.ok();
        answer.add("PaymentMethods", paymentMethods(office.shop(), pointOfSaleId, false));
        return answer;
    }

    /**
     * The shop's payment methods as the app sees them. A method with a non-empty "PointsOfSale"
     * list is allowed only there; "Mobile" marks those a device takes itself.
     */
    private static JsonArray paymentMethods(JsonObject shop, String pointOfSaleId, boolean mobileOnly) {
        JsonArray methods = new JsonArray();
        for (JsonElement element : shop.getAsJsonArray("PaymentMethods")) {
            JsonObject method = element.getAsJsonObject().deepCopy();
            JsonArray pointsOfSale = method.has("PointsOfSale") ? method.remove("PointsOfSale").getAsJsonArray() : new JsonArray();
            boolean mobile = method.has("Mobile") && method.remove("Mobile").getAsBoolean();
            boolean allowed = pointOfSaleId == null || pointOfSaleId.isEmpty() || pointsOfSale.isEmpty()
                    || pointsOfSale.contains(new JsonPrimitive(pointOfSaleId));
            if (allowed && (mobile || !mobileOnly)) {
                methods.add(method);
            }
        }
        return methods;
    }
}
