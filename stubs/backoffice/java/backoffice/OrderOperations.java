// Back-office stand-in (not the app): the order screen's operations (issue 5).
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GetMenu, FindArticles and SendPosOrder. Menus and articles come from the shop's "Menu" and
 * "Articles" (an article's Active false: not orderable now; GroupSales, AllowCustomPrice,
 * CustomerRequired: false when absent). Sent orders live in the shop's "Orders": {Id, PointOfSaleId,
 * TableId ("" without table), EmployeeId, CustomerId, Closed, Sales [lines with their Id]}.
 */
public class OrderOperations {

    public static void register(BackOffice office) {
        office.operation("GetMenu", OrderOperations::getMenu);
        office.operation("FindArticles", OrderOperations::findArticles);
        office.operation("SendPosOrder", OrderOperations::sendPosOrder);
    }

    /** The menus of the point of sale PointOfSaleId, one button per article. */
    static JsonObject getMenu(JsonObject request, BackOffice office) {
        String pointOfSaleId = text(request, "PointOfSaleId");
        if (find(office.shop().getAsJsonArray("PointsOfSale"), pointOfSaleId) == null) {
            return BackOffice.fail("CSP_SERVICE_INTERNAL_SYSTEM_ERROR");
        }
        JsonArray menus = new JsonArray();
        for (JsonElement element : office.shop().getAsJsonArray("Menu")) {
            JsonObject menu = element.getAsJsonObject();
            if (!menu.getAsJsonArray("PointsOfSale").contains(request.get("PointOfSaleId"))) {
                continue;
            }
            int menuId = menu.get("Id").getAsInt();
            JsonArray buttons = new JsonArray();
            JsonArray articleIds = menu.getAsJsonArray("Articles");
            for (int i = 0; i < articleIds.size(); i++) {
                JsonObject article = article(office, articleIds.get(i).getAsString());
                if (article == null) {
                    continue;
                }
                JsonObject button = new JsonObject();
                button.addProperty("Id", menuId * 1000 + i + 1);
                button.addProperty("MenuId", menuId);
                button.add("ArticleId", article.get("Id"));
                button.add("Name", article.get("Name"));
                button.add("UnitPrice", article.get("UnitPrice"));
                button.addProperty("GroupSales", flag(article, "GroupSales"));
                button.addProperty("InActivePeriod", !article.has("Active") || flag(article, "Active"));
                button.addProperty("AllowCustomPrice", flag(article, "AllowCustomPrice"));
                button.addProperty("CustomerRequired", flag(article, "CustomerRequired"));
                button.add("ArticleModifierCollection", article.get("Modifiers"));
                buttons.add(button);
            }
            JsonObject answerMenu = new JsonObject();
            answerMenu.addProperty("Id", menuId);
            answerMenu.add("Name", menu.get("Name"));
            answerMenu.add("Buttons", buttons);
            menus.add(answerMenu);
        }
        JsonObject answer = BackOffice.ok();
        answer.add("Menus", menus);
        return answer;
    }

    /** The articles whose Barcode is Criteria.Barcode (none: an empty list). */
    static JsonObject findArticles(JsonObject request, BackOffice office) {
        JsonObject criteria = request.has("Criteria") ? request.getAsJsonObject("Criteria") : new JsonObject();
        String barcode = text(criteria, "Barcode");
        JsonArray found = new JsonArray();
        for (JsonElement element : office.shop().getAsJsonArray("Articles")) {
            JsonObject article = element.getAsJsonObject();
            if (!barcode.isEmpty() && barcode.equals(text(article, "Barcode"))) {
                JsonObject copy = article.deepCopy();
                copy.addProperty("Quantity", 1);
                copy.addProperty("InActivePeriod", !article.has("Active") || flag(article, "Active"));
                found.add(copy);
            }
        }
        JsonObject answer = BackOffice.ok();
        answer.add("Articles", found);
        return answer;
    }

    /**
     * Stores TableSales on the open order of (PointOfSaleId, TableId): a line without Id is added
     * with a new Id, a line with an Id replaces the stored one (quantity 0 removes it). A line of an
     * unknown article fails with ITEM_NOT_IN_MENU, of an inactive one with INACTIVE_ITEM (nothing is
     * stored then). Answers all lines of the order; a table with an order becomes OCCUPIED.
     */
    static JsonObject sendPosOrder(JsonObject request, BackOffice office) {
        String pointOfSaleId = text(request, "PointOfSaleId");
        String tableId = text(request, "TableId");
        JsonArray sales = request.has("TableSales") ? request.getAsJsonArray("TableSales") : new JsonArray();
        if (find(office.shop().getAsJsonArray("PointsOfSale"), pointOfSaleId) == null) {
            return BackOffice.fail("CSP_SERVICE_INTERNAL_SYSTEM_ERROR");
        }
        for (JsonElement element : sales) {
            JsonObject article = article(office, text(element.getAsJsonObject(), "ArticleId"));
            String error = article == null ? "ITEM_NOT_IN_MENU"
                    : article.has("Active") && !flag(article, "Active") ? "INACTIVE_ITEM" : null;
            if (error != null) {
                JsonObject failed = new JsonObject();
                failed.addProperty("ErrorCode", error);
                failed.add("TableSale", element);
                JsonArray errors = new JsonArray();
                errors.add(failed);
                JsonObject answer = BackOffice.fail(error);
                answer.add("ErrorCollection", errors);
                return answer;
            }
        }
        JsonObject order = openOrder(office, pointOfSaleId, tableId);
        if (order == null) {
            order = new JsonObject();
            order.addProperty("Id", "O" + (orders(office).size() + 1));
            order.addProperty("PointOfSaleId", pointOfSaleId);
            order.addProperty("TableId", tableId);
            order.addProperty("EmployeeId", text(request, "EmployeeId"));
            order.addProperty("Closed", false);
            order.add("Sales", new JsonArray());
            orders(office).add(order);
        }
        if (!text(request, "CustomerId").isEmpty()) {
            order.addProperty("CustomerId", text(request, "CustomerId"));
        }
        JsonArray stored = order.getAsJsonArray("Sales");
        for (JsonElement element : sales) {
            JsonObject sale = element.getAsJsonObject().deepCopy();
            String id = text(sale, "Id");
            if (id.isEmpty()) {
                int next = office.shop().has("NextSaleId") ? office.shop().get("NextSaleId").getAsInt() : 1;
                office.shop().addProperty("NextSaleId", next + 1);
                sale.addProperty("Id", "S" + next);
                stored.add(sale);
            } else {
                JsonObject old = find(stored, id);
                if (old != null) {
                    int index = stored.asList().indexOf(old);
                    stored.remove(index);
                    if (sale.has("Quantity") && sale.get("Quantity").getAsInt() > 0) {
                        stored.asList().add(index, sale);
                    }
                }
            }
        }
        JsonObject table = tableId.isEmpty() ? null : find(office.shop().getAsJsonArray("Tables"), tableId);
        if (table != null && DashboardOperations.status(table).equals("AVAILABLE")) {
            table.addProperty("Status", "OCCUPIED");
            table.addProperty("EmployeeId", text(request, "EmployeeId"));
        }
        JsonObject answer = BackOffice.ok();
        answer.addProperty("TableId", tableId);
        answer.add("TableSaleCollection", stored.deepCopy());
        return answer;
    }

    private static JsonArray orders(BackOffice office) {
        if (!office.shop().has("Orders")) {
            office.shop().add("Orders", new JsonArray());
        }
        return office.shop().getAsJsonArray("Orders");
    }

    private static JsonObject openOrder(BackOffice office, String pointOfSaleId, String tableId) {
        for (JsonElement element : orders(office)) {
            JsonObject order = element.getAsJsonObject();
            if (text(order, "PointOfSaleId").equals(pointOfSaleId) && text(order, "TableId").equals(tableId)
                    && !flag(order, "Closed")) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject article(BackOffice office, String id) {
        return find(office.shop().getAsJsonArray("Articles"), id);
    }

    static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (text(item.getAsJsonObject(), "Id").equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static boolean flag(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }
}
