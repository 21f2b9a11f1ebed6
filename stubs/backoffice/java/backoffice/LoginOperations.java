// Back-office stand-in (not the app): the operations of the login screen and the app lock.
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * LoginCashier, TableSalesWithoutTable.
 */
public class LoginOperations {

    public static void register(BackOffice office) {
        office.operation("LoginCashier", LoginOperations::loginCashier);
        office.operation("TableSalesWithoutTable", LoginOperations::tableSalesWithoutTable);
    }

    /**
     * Checks Criteria.Pin against the cashier Criteria.EmployeeId, or finds the cashier whose card
     * has the chip serial Criteria.Csn (a card login, no PIN); the cashier must be allowed at the
     * point of sale Criteria.PointOfSaleId. A right PIN or card opens (or goes on with) the cashier's
     * sales shift at that point of sale, kept in the shop's "SalesShifts", and answers the shift
     * and the employee's rights (the cashier's and the point of sale's AllowDiscounts,
     * CanDeleteArticles, AllowEditOrder, AllowOpenOrder, Activate2FA, Is2FAConfigured; false when absent).
     */
    static JsonObject loginCashier(JsonObject request, BackOffice office) {
        JsonObject criteria = request.has("Criteria") && request.get("Criteria").isJsonObject()
                ? request.getAsJsonObject("Criteria") : new JsonObject();
        String csn = text(criteria, "Csn");
        String pointOfSaleId = text(criteria, "PointOfSaleId");
        JsonObject cashier = csn.isEmpty() ? find(office.shop().getAsJsonArray("Cashiers"), text(criteria, "EmployeeId"))
                : CheckoutOperations.find(office, "Cashiers", "Csn", csn.toUpperCase());
        JsonObject pointOfSale = find(office.shop().getAsJsonArray("PointsOfSale"), pointOfSaleId);
        if (cashier == null || pointOfSale == null) {
            return BackOffice.fail("CSP_INVALID_LOGIN");
        }
        String cashierId = text(cashier, "Id");
        if (csn.isEmpty() && !text(cashier, "Pin").equals(text(criteria, "Pin"))) {
            return BackOffice.fail("CSP_INVALID_PIN");
        }
        if (!pointOfSale.getAsJsonArray("AllowedCashiers").contains(cashier.get("Id"))) {
            return BackOffice.fail("CSP_CASHIER_NOT_ALLOWED");
        }

        JsonObject shop = office.shop();
        if (!shop.has("SalesShifts")) {
            shop.add("SalesShifts", new JsonArray());
        }
        JsonArray shifts = shop.getAsJsonArray("SalesShifts");
        JsonObject shift = null;
        for (JsonElement element : shifts) {
            JsonObject open = element.getAsJsonObject();
            if (text(open, "EmployeeId").equals(cashierId) && text(open, "PointOfSaleId").equals(pointOfSaleId)) {
                shift = open;
            }
        }
        if (shift == null) {
            shift = new JsonObject();
            shift.addProperty("Id", "S" + (shifts.size() + 1));
            shift.addProperty("EmployeeId", cashierId);
            shift.addProperty("PointOfSaleId", pointOfSaleId);
            shift.addProperty("OpenedAt", System.currentTimeMillis());
            shifts.add(shift);
        }

        JsonObject employee = new JsonObject();
        employee.addProperty("Id", cashierId);
        employee.addProperty("Activate2FA", flag(cashier, "Activate2FA"));
        employee.addProperty("Is2FAConfigured", flag(cashier, "Is2FAConfigured"));
        employee.addProperty("PosAllowDiscounts", flag(pointOfSale, "AllowDiscounts"));
        employee.addProperty("EmployeeAllowDiscounts", flag(cashier, "AllowDiscounts"));
        employee.addProperty("CanDeleteArticles", flag(cashier, "CanDeleteArticles"));
        employee.addProperty("EmployeeAllowedEditOrder", flag(cashier, "AllowEditOrder"));
        employee.addProperty("EmployeeAllowedOpenOrder", flag(cashier, "AllowOpenOrder"));
        JsonObject data = new JsonObject();
        data.add("SalesShiftId", shift.get("Id"));
        data.add("EmployeeConfiguration", employee);
        JsonObject answer = BackOffice.ok();
        answer.add("Data", data);
        return answer;
    }

    /**
     * The open sales of the point of sale Criteria.PointOfSaleId that are not at a table: the
     * "Sales" of each entry of the shop's "Orders" with that PointOfSaleId, no TableId and not
     * Closed (none until orders are sent).
     */
    static JsonObject tableSalesWithoutTable(JsonObject request, BackOffice office) {
        JsonObject criteria = request.has("Criteria") && request.get("Criteria").isJsonObject()
                ? request.getAsJsonObject("Criteria") : new JsonObject();
        String pointOfSaleId = text(criteria, "PointOfSaleId");
        if (find(office.shop().getAsJsonArray("PointsOfSale"), pointOfSaleId) == null) {
            return BackOffice.fail("CSP_SERVICE_INTERNAL_SYSTEM_ERROR");
        }
        JsonArray sales = new JsonArray();
        JsonArray orders = office.shop().has("Orders") ? office.shop().getAsJsonArray("Orders") : new JsonArray();
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            if (text(order, "PointOfSaleId").equals(pointOfSaleId) && text(order, "TableId").isEmpty()
                    && !flag(order, "Closed") && order.has("Sales")) {
                sales.addAll(order.getAsJsonArray("Sales"));
            }
        }
        JsonObject answer = BackOffice.ok();
        answer.add("TableSales", sales);
        return answer;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (text(item.getAsJsonObject(), "Id").equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean flag(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }
}
