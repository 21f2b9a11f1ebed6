// Back-office stand-in (not the app): the order screen's operations.
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GetMenu, FindArticles and SendPosOrder; the customer operations GetCard, GetFullCard,
 * FindPersonBase, SavePerson, GetCreditSales, GetAvailableWalletBalance (shop "Customers", "Cards",
 * "Wallets"; SavePerson adds to "Customers", with the Privacy flag it was sent). Menus and articles come from the shop's "Menu" and
 * "Articles" (an article's Active false: not orderable now; GroupSales, AllowCustomPrice,
 * CustomerRequired: false when absent). Sent orders live in the shop's "Orders": {Id, PointOfSaleId,
 * TableId ("" without table), EmployeeId, CustomerId, Closed, Sales [lines with their Id]}.
 */
public class OrderOperations {

    public static void register(BackOffice office) {
        office.operation("GetMenu", OrderOperations::getMenu);
        office.operation("FindArticles", OrderOperations::findArticles);
        office.operation("SendPosOrder", OrderOperations::sendPosOrder);
        office.operation("GetCard", OrderOperations::getCard);
        office.operation("GetFullCard", OrderOperations::getFullCard);
        office.operation("FindPersonBase", OrderOperations::findPersonBase);
        office.operation("SavePerson", OrderOperations::savePerson);
        office.operation("GetCreditSales", OrderOperations::getCreditSales);
        office.operation("GetAvailableWalletBalance", OrderOperations::getAvailableWalletBalance);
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

    /** The card whose CardNumber (or chip serial Csn) is CardNumber, with its customer. */
    static JsonObject getCard(JsonObject request, BackOffice office) {
        String number = text(request, "CardNumber");
        for (JsonElement element : office.shop().getAsJsonArray("Cards")) {
            JsonObject card = element.getAsJsonObject();
            if (number.equals(text(card, "CardNumber")) || number.equalsIgnoreCase(text(card, "Csn"))) {
                JsonObject answer = BackOffice.ok();
                JsonObject answerCard = card(card);
                JsonArray personCards = new JsonArray();
                personCards.add(personCard(office, card, false));
                answerCard.add("PersonCards", personCards);
                answer.add("Card", answerCard);
                return answer;
            }
        }
        return BackOffice.fail("CARD_NOT_FOUND");
    }

    /** The cards whose CardNumber starts with CardNumber, each with its customer. */
    static JsonObject getFullCard(JsonObject request, BackOffice office) {
        String start = text(request, "CardNumber");
        JsonArray found = new JsonArray();
        for (JsonElement element : office.shop().getAsJsonArray("Cards")) {
            JsonObject card = element.getAsJsonObject();
            if (!start.isEmpty() && text(card, "CardNumber").startsWith(start)) {
                found.add(personCard(office, card, true));
            }
        }
        JsonObject answer = BackOffice.ok();
        answer.add("FullCard", found);
        return answer;
    }

    /** The customers matching every criterion given (name: part of "First Last", any case). */
    static JsonObject findPersonBase(JsonObject request, BackOffice office) {
        JsonObject criteria = request.has("Criteria") ? request.getAsJsonObject("Criteria") : new JsonObject();
        String name = text(criteria, "Name").toLowerCase();
        String phone = text(criteria, "Phone");
        String card = text(criteria, "CardNumber");
        String email = text(criteria, "Email");
        JsonArray found = new JsonArray();
        for (JsonElement element : office.shop().getAsJsonArray("Customers")) {
            JsonObject customer = element.getAsJsonObject();
            String fullName = (text(customer, "FirstName") + " " + text(customer, "LastName")).toLowerCase();
            boolean cardMatches = card.isEmpty();
            for (JsonElement c : office.shop().getAsJsonArray("Cards")) {
                cardMatches |= card.equals(text(c.getAsJsonObject(), "CardNumber"))
                        && text(c.getAsJsonObject(), "PersonId").equals(text(customer, "Id"));
            }
            if (fullName.contains(name) && (phone.isEmpty() || phone.equals(text(customer, "Phone")))
                    && (email.isEmpty() || email.equalsIgnoreCase(text(customer, "Email"))) && cardMatches) {
                found.add(person(customer));
            }
        }
        JsonObject answer = BackOffice.ok();
        answer.add("PersonList", found);
        return answer;
    }

    /** Adds a customer (FirstName, LastName, Email, Privacy) and answers it as Result.Person. */
    static JsonObject savePerson(JsonObject request, BackOffice office) {
        if (text(request, "FirstName").isEmpty() && text(request, "LastName").isEmpty() && text(request, "Email").isEmpty()) {
            return BackOffice.fail("CSP_SERVICE_INTERNAL_SYSTEM_ERROR");
        }
        JsonArray customers = office.shop().getAsJsonArray("Customers");
        JsonObject customer = new JsonObject();
        customer.addProperty("Id", "C" + (100 + customers.size()));
        customer.addProperty("FirstName", text(request, "FirstName"));
        customer.addProperty("LastName", text(request, "LastName"));
        customer.addProperty("Email", text(request, "Email"));
        customer.addProperty("Phone", "");
        customer.addProperty("Privacy", flag(request, "Privacy"));
        customers.add(customer);
        JsonObject result = new JsonObject();
        result.add("Person", person(customer));
        JsonObject answer = new JsonObject();
        answer.add("Result", result);
        return answer;
    }

    /** Credit sales are allowed for a card whose wallet has its credit limit activated. */
    static JsonObject getCreditSales(JsonObject request, BackOffice office) {
        String number = text(request, "CardNumber");
        if (find(office.shop().getAsJsonArray("Cards"), number, "CardNumber") == null) {
            return BackOffice.fail("CARD_NOT_FOUND");
        }
        JsonObject wallet = find(office.shop().getAsJsonArray("Wallets"), number, "CardNumber");
        return wallet != null && flag(wallet, "CreditLimitActivated") ? BackOffice.ok() : BackOffice.fail("CREDIT_SALES_NOT_ALLOWED");
    }

    /** The Balance of the wallet of PersonId. */
    static JsonObject getAvailableWalletBalance(JsonObject request, BackOffice office) {
        JsonObject wallet = find(office.shop().getAsJsonArray("Wallets"), text(request, "PersonId"), "PersonId");
        if (wallet == null) {
            return BackOffice.fail("WALLET_NOT_FOUND");
        }
        JsonObject answer = BackOffice.ok();
        answer.add("AvailableWalletBalance", wallet.get("Balance"));
        return answer;
    }

    private static JsonObject card(JsonObject card) {
        JsonObject answer = new JsonObject();
        answer.add("Id", card.get("Id"));
        answer.add("CardNumber", card.get("CardNumber"));
        return answer;
    }

    private static JsonObject personCard(BackOffice office, JsonObject card, boolean withCard) {
        JsonObject personCard = new JsonObject();
        personCard.add("PersonId", card.get("PersonId"));
        JsonObject customer = find(office.shop().getAsJsonArray("Customers"), text(card, "PersonId"));
        if (customer != null) {
            personCard.add("Person", person(customer));
        }
        if (withCard) {
            personCard.add("Card", card(card));
        }
        return personCard;
    }

    private static JsonObject person(JsonObject customer) {
        JsonObject name = new JsonObject();
        name.add("First", customer.get("FirstName"));
        name.add("Last", customer.get("LastName"));
        JsonObject person = new JsonObject();
        person.add("Id", customer.get("Id"));
        person.add("Name", name);
        person.add("Email", customer.get("Email"));
        person.add("Phone", customer.get("Phone"));
        return person;
    }

    private static JsonObject find(JsonArray items, String value, String key) {
        for (JsonElement item : items) {
            if (text(item.getAsJsonObject(), key).equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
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
        return find(items, id, "Id");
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
