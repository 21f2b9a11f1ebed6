// Back-office stand-in (not the app): the table dashboard's operations.
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GetSalesZoneTables, GetSalesZoneStatus and the table operations of the dashboard sheet. The
 * tables' state lives on the shop's "Tables" entries: Status (AVAILABLE when absent), TableType
 * (ORDINAL when absent), EmployeeId, MainTableId (the main table of a join), TicketPrinted; split
 * tables are added to "Tables", messages sent to "SentMessages".
 */
public class DashboardOperations {

    public static void register(BackOffice office) {
        office.operation("GetSalesZoneTables", DashboardOperations::getSalesZoneTables);
        office.operation("GetSalesZoneStatus", DashboardOperations::getSalesZoneStatus);
        office.operation("SplitTable", DashboardOperations::splitTable);
        office.operation("DeleteTable", DashboardOperations::deleteTable);
        office.operation("RequestBill", DashboardOperations::requestBill);
        office.operation("MoveTable", DashboardOperations::moveTable);
        office.operation("JoinTables", DashboardOperations::joinTables);
        office.operation("DisjoinTables", DashboardOperations::disjoinTables);
        office.operation("SendTableMessage", DashboardOperations::sendTableMessage);
    }

    /**
     * Sets a table's status and waiter, for the other handler files (checkout makes a paid
     * table AVAILABLE). Returns false for an unknown table.
     */
    public static boolean setTableState(BackOffice office, String tableId, String status, String employeeId) {
        JsonObject table = table(office, tableId);
        if (table == null) {
            return false;
        }
        table.addProperty("Status", status);
        table.addProperty("EmployeeId", employeeId);
        if ("AVAILABLE".equals(status)) {
            table.addProperty("TicketPrinted", false);
        }
        return true;
    }

    static String criteria(JsonObject request, String name) {
        JsonElement criteria = request.get("Criteria");
        if (criteria == null || !criteria.isJsonObject()) {
            return null;
        }
        JsonElement value = criteria.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static JsonObject table(BackOffice office, String tableId) {
        for (JsonElement table : office.shop().getAsJsonArray("Tables")) {
            if (table.getAsJsonObject().get("Id").getAsString().equals(tableId)) {
                return table.getAsJsonObject();
            }
        }
        return null;
    }

    static String status(JsonObject table) {
        String status = text(table, "Status");
        return status == null ? "AVAILABLE" : status;
    }

    static String type(JsonObject table) {
        String type = text(table, "TableType");
        return type == null ? "ORDINAL" : type;
    }

    /** The lines of the table's open order (SendPosOrder's "Orders" entry that is not Closed). */
    static JsonArray tableSales(BackOffice office, JsonObject table) {
        JsonArray sales = new JsonArray();
        JsonElement orders = office.shop().get("Orders");
        for (int i = 0; orders != null && orders.isJsonArray() && i < orders.getAsJsonArray().size(); i++) {
            JsonObject order = orders.getAsJsonArray().get(i).getAsJsonObject();
            if (table.get("Id").getAsString().equals(text(order, "TableId")) && !Boolean.parseBoolean(text(order, "Closed"))
                    && order.has("Sales")) {
                sales.addAll(order.getAsJsonArray("Sales").deepCopy());
            }
        }
        return sales;
    }

    /** A table as the app's SectionTable reads it, with the lines ordered on it. */
    static JsonObject sectionTable(BackOffice office, JsonObject table, JsonObject room) {
        JsonObject shown = new JsonObject();
        shown.add("Id", table.get("Id"));
        shown.add("Name", table.get("Number"));
        shown.add("Description", table.get("Name"));
        shown.add("PageId", room.get("Id"));
        shown.add("PageName", room.get("Name"));
        shown.addProperty("TableType", type(table));
        shown.addProperty("Status", status(table));
        shown.add("EmployeeId", table.get("EmployeeId"));
        shown.add("MainTableId", table.get("MainTableId"));
        shown.addProperty("TicketPrinted", Boolean.parseBoolean(text(table, "TicketPrinted")));
        shown.add("TableSales", tableSales(office, table));
        return shown;
    }

    /** The zone's rooms, each with its tables (when withTables). */
    static JsonArray rooms(BackOffice office, String salesZoneId, JsonArray allTables) {
        JsonArray rooms = new JsonArray();
        for (JsonElement element : office.shop().getAsJsonArray("Rooms")) {
            JsonObject room = element.getAsJsonObject();
            if (!room.get("SalesZoneId").getAsString().equals(salesZoneId)) {
                continue;
            }
            JsonArray tables = new JsonArray();
            for (JsonElement table : office.shop().getAsJsonArray("Tables")) {
                if (room.get("Id").getAsString().equals(text(table.getAsJsonObject(), "RoomId"))) {
                    tables.add(sectionTable(office, table.getAsJsonObject(), room));
                }
            }
            allTables.addAll(tables);
            JsonObject shown = new JsonObject();
            shown.add("Id", room.get("Id"));
            shown.add("Name", room.get("Name"));
            shown.add("Tables", tables);
            rooms.add(shown);
        }
        return rooms;
    }

    static JsonObject getSalesZoneTables(JsonObject request, BackOffice office) {
        String salesZoneId = criteria(request, "SalesZoneId");
        JsonArray rooms = rooms(office, salesZoneId, new JsonArray());
        if (rooms.isEmpty()) {
            return BackOffice.fail("SALES_ZONE_WITHOUT_TABLES");
        }
        JsonObject answer = BackOffice.ok();
        answer.add("Rooms", rooms);
        answer.add("TicketMessages", office.shop().get("TicketMessages").deepCopy());
        return answer;
    }

    /** Every table of the zone with its state; a named table must be one of them. */
    static JsonObject getSalesZoneStatus(JsonObject request, BackOffice office) {
        JsonArray tables = new JsonArray();
        rooms(office, criteria(request, "SalesZoneId"), tables);
        String tableId = criteria(request, "TableId");
        if (tableId != null) {
            boolean found = false;
            for (JsonElement table : tables) {
                found |= table.getAsJsonObject().get("Id").getAsString().equals(tableId);
            }
            if (!found) {
                return BackOffice.fail("TABLE_NOT_FOUND");
            }
        }
        JsonObject answer = BackOffice.ok();
        answer.addProperty("SelectedTableId", tableId);
        answer.add("Tables", tables);
        return answer;
    }

    /** Adds Amount (1 to 9) SPLIT tables beside the table, numbered "<number>.<n>" after the existing ones. */
    static JsonObject splitTable(JsonObject request, BackOffice office) {
        JsonObject table = table(office, criteria(request, "TableId"));
        if (table == null) {
            return BackOffice.fail("TABLE_NOT_FOUND");
        }
        int amount;
        try {
            amount = Integer.parseInt(criteria(request, "Amount").trim());
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount < 1 || amount > 9) {
            return BackOffice.fail("INVALID_SPLIT_AMOUNT");
        }
        JsonArray tables = office.shop().getAsJsonArray("Tables");
        String id = table.get("Id").getAsString();
        int next = 1;
        while (table(office, id + "." + next) != null) {
            next++;
        }
        for (int i = 0; i < amount; i++, next++) {
            JsonObject split = new JsonObject();
            split.addProperty("Id", id + "." + next);
            split.addProperty("Number", table.get("Number").getAsString() + "." + next);
            split.addProperty("Name", table.get("Name").getAsString() + "." + next);
            split.add("SalesZoneId", table.get("SalesZoneId"));
            split.add("RoomId", table.get("RoomId"));
            split.addProperty("TableType", "SPLIT");
            tables.add(split);
        }
        return BackOffice.ok();
    }

    /** Only split and virtual tables go, and only while nothing is ordered on them. */
    static JsonObject deleteTable(JsonObject request, BackOffice office) {
        JsonObject table = table(office, criteria(request, "TableId"));
        if (table == null) {
            return BackOffice.fail("TABLE_NOT_FOUND");
        }
        if (type(table).equals("ORDINAL") || !status(table).equals("AVAILABLE")) {
            return BackOffice.fail("TABLE_NOT_DELETABLE");
        }
        office.shop().getAsJsonArray("Tables").remove(table);
        return BackOffice.ok();
    }

    static JsonObject requestBill(JsonObject request, BackOffice office) {
        JsonObject table = table(office, criteria(request, "TableId"));
        if (table == null) {
            return BackOffice.fail("TABLE_NOT_FOUND");
        }
        if (status(table).equals("AVAILABLE")) {
            return BackOffice.fail("TABLE_NOT_OCCUPIED");
        }
        table.addProperty("Status", "REQUEST_BILL");
        table.addProperty("TicketPrinted", true);
        return BackOffice.ok();
    }

    /** Moves the table's state (and the orders kept for it) to an available target table. */
    static JsonObject moveTable(JsonObject request, BackOffice office) {
        JsonObject table = table(office, criteria(request, "TableId"));
        JsonObject target = table(office, criteria(request, "TargetTableId"));
        if (table == null || target == null) {
            return BackOffice.fail("TABLE_NOT_FOUND");
        }
        if (target == table || !status(target).equals("AVAILABLE")) {
            return BackOffice.fail("TABLE_NOT_AVAILABLE");
        }
        for (String key : new String[]{"Status", "EmployeeId", "TicketPrinted"}) {
            target.add(key, table.get(key));
            table.remove(key);
        }
        JsonElement orders = office.shop().get("Orders");
        if (orders != null && orders.isJsonArray()) {
            for (JsonElement order : orders.getAsJsonArray()) {
                if (order.isJsonObject() && table.get("Id").getAsString().equals(text(order.getAsJsonObject(), "TableId"))) {
                    order.getAsJsonObject().add("TableId", target.get("Id"));
                }
            }
        }
        return BackOffice.ok();
    }

    /** Joins ordinal tables of the table's room to it: each, and the table itself, get it as MainTableId. */
    static JsonObject joinTables(JsonObject request, BackOffice office) {
        JsonObject main = table(office, criteria(request, "TableId"));
        JsonElement ids = request.getAsJsonObject("Criteria").get("TableIds");
        if (main == null || ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) {
            return BackOffice.fail("TABLE_NOT_FOUND");
        }
        JsonArray joined = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject table = table(office, id.getAsString());
            if (table == null || table == main || !type(table).equals("ORDINAL")
                    || !text(table, "RoomId").equals(text(main, "RoomId")) || text(table, "MainTableId") != null) {
                return BackOffice.fail("TABLE_NOT_JOINABLE");
            }
            joined.add(table);
        }
        main.add("MainTableId", main.get("Id"));
        for (JsonElement table : joined) {
            table.getAsJsonObject().add("MainTableId", main.get("Id"));
        }
        return BackOffice.ok();
    }

    /** Ends the join the table belongs to. */
    static JsonObject disjoinTables(JsonObject request, BackOffice office) {
        JsonObject table = table(office, criteria(request, "TableId"));
        String mainId = table == null ? null : text(table, "MainTableId");
        if (mainId == null) {
            return BackOffice.fail("TABLE_NOT_JOINED");
        }
        for (JsonElement other : office.shop().getAsJsonArray("Tables")) {
            if (mainId.equals(text(other.getAsJsonObject(), "MainTableId"))) {
                other.getAsJsonObject().remove("MainTableId");
            }
        }
        return BackOffice.ok();
    }

    /** Keeps the message for the table in "SentMessages" (the kitchen/bar would print it). */
    static JsonObject sendTableMessage(JsonObject request, BackOffice office) {
        String messageId = criteria(request, "MessageId");
        boolean known = false;
        for (JsonElement message : office.shop().getAsJsonArray("TicketMessages")) {
            known |= message.getAsJsonObject().get("Id").getAsString().equals(messageId);
        }
        if (table(office, criteria(request, "TableId")) == null || !known) {
            return BackOffice.fail("TABLE_NOT_FOUND");
        }
        if (!office.shop().has("SentMessages")) {
            office.shop().add("SentMessages", new JsonArray());
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("TableId", criteria(request, "TableId"));
        sent.addProperty("MessageId", messageId);
        sent.addProperty("Message", criteria(request, "Message"));
        sent.addProperty("EmployeeId", criteria(request, "EmployeeId"));
        office.shop().getAsJsonArray("SentMessages").add(sent);
        return BackOffice.ok();
    }
}
