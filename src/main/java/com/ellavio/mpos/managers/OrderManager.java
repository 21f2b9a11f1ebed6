package com.ellavio.mpos.managers;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.entities.Article;
import com.ellavio.mpos.entities.ArticleModifier;
import com.ellavio.mpos.entities.MenuButton;
import com.ellavio.mpos.entities.OrderEntity;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.entities.reqres.SendPosOrderRequest;
import com.ellavio.mpos.entities.reqres.SendPosOrderResponse;
import com.ellavio.mpos.utils.Prefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The orders the device works on, by key: a table id, WITHOUT_TABLE for a point of sale without
 * tables, or a scratch key (article barcode screen). Builds the requests that send them.
 */
public class OrderManager {
    /** The key of the order of a point of sale that works without tables. */
    public static final String WITHOUT_TABLE = "without_table";

    private static OrderManager instance;
    private final Map<String, OrderEntity> orders = new LinkedHashMap<>();
    private String defaultCustomerId;

    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    /** A new empty order under the key (replacing one that was there). */
    public OrderEntity createOrder(String key, String kind) {
        OrderEntity order = new OrderEntity(key, kind);
        orders.put(key, order);
        return order;
    }

    /** The order under the key, or null. */
    public OrderEntity getOrder(String key) {
        return key == null ? null : orders.get(key);
    }

    /** The order of the table, made when it has none yet. */
    public OrderEntity getOrderForSend(String tableId) {
        OrderEntity order = getOrder(tableId);
        return order != null ? order : createOrder(tableId, "table");
    }

    public OrderEntity getOrderWithoutTable() {
        return getOrderForSend(WITHOUT_TABLE);
    }

    public void removeOrder(String key) {
        orders.remove(key);
    }

    public String getDefaultCustomerId() {
        return defaultCustomerId;
    }

    public void setDefaultCustomerId(String defaultCustomerId) {
        this.defaultCustomerId = defaultCustomerId;
    }

    /**
     * Adds the button's article to the order as a line not sent yet. A button with groupSales adds
     * to an equal unsent line (same article, no modifiers, no note, no discount) instead.
     */
    public TableSale addMenuButton(String key, MenuButton button, ArrayList modifiers, int quantity) {
        OrderEntity order = getOrderForSend(key);
        boolean plain = modifiers == null || modifiers.isEmpty();
        if (button.getGroupSales() && plain) {
            for (TableSale sale : order.getUnsentTableSales()) {
                if (button.getArticleId().equals(sale.getArticleId()) && sale.getModifiers().isEmpty()
                        && sale.getKitchenNote() == null && sale.getDiscount() == 0 && sale.getCustomPrice() == null) {
                    sale.setQuantity(sale.getQuantity() + quantity);
                    return sale;
                }
            }
        }
        TableSale sale = new TableSale(button.getArticleId(), button.getName(), quantity, button.getUnitPrice(),
                (ArrayList<ArticleModifier>) modifiers);
        sale.setEmployeeId(Prefs.getDecryptedString("selected_cashier"));
        order.getTableSales().add(sale);
        return sale;
    }

    /** A line not sent yet is always editable; a sent one only by the employee who sent it. */
    public boolean canEditItem(TableSale sale) {
        return !sale.isSent() || sale.getEmployeeId() == null
                || sale.getEmployeeId().equals(Prefs.getDecryptedString("selected_cashier"));
    }

    private SendPosOrderRequest newSendRequest(String tableId) {
        return new SendPosOrderRequest(WaiterPadApplication.getServiceContext(),
                WITHOUT_TABLE.equals(tableId) ? "" : tableId,
                Prefs.getDecryptedString("selected_point_of_sale"), Prefs.getDecryptedString("selected_cashier"));
    }

    /** A request that sends the order's lines not sent yet, for the order's customer. */
    public SendPosOrderRequest buildSendPosOrderRequest(String key) {
        OrderEntity order = getOrderForSend(key);
        SendPosOrderRequest request = newSendRequest(key);
        request.setCustomerId(order.getCustomerId());
        request.getTableSales().addAll(order.getUnsentTableSales());
        return request;
    }

    /** A request that sends one changed line (sent before) of the table's order. */
    public SendPosOrderRequest buildUpdateRequest(String key, TableSale sale) {
        SendPosOrderRequest request = newSendRequest(key);
        request.setCustomerId(getOrderForSend(key).getCustomerId());
        request.getTableSales().add(sale);
        return request;
    }

    /** A request that sends the articles (granted by a voucher) to the table's order. */
    public SendPosOrderRequest createSendPosOrderRequest(ArrayList articles, String tableId) {
        if (articles == null || articles.isEmpty()) {
            return null;
        }
        SendPosOrderRequest request = newSendRequest(tableId);
        for (Object item : articles) {
            Article article = (Article) item;
            TableSale sale = new TableSale(article.getId(), article.getDescription(), article.getQuantity(),
                    article.getUnitPrice(), article.getModifiers());
            sale.setEmployeeId(Prefs.getDecryptedString("selected_cashier"));
            request.getTableSales().add(sale);
        }
        return request;
    }

    /** Whether a line of the request orders an article whose button asks for a customer. */
    public boolean isCustomerRequired(SendPosOrderRequest request) {
        for (TableSale sale : request.getTableSales()) {
            MenuButton button = MenuManager.getInstance().findButtonByArticleId(sale.getArticleId());
            if (button != null && button.isCustomerRequired()) {
                return true;
            }
        }
        return false;
    }

    public void setOrderCustomer(String key, String customerId) {
        OrderEntity order = getOrderForSend(key);
        order.setCustomerId(customerId);
        order.setCustomerSelected(customerId != null);
    }

    /**
     * Takes the back office's answer to a send: its lines become the order's sent lines; the lines
     * not sent yet that the request did not carry stay.
     */
    public void applySendResponse(OrderEntity order, SendPosOrderRequest request, SendPosOrderResponse response) {
        List<TableSale> kept = new ArrayList<>();
        for (TableSale sale : order.getUnsentTableSales()) {
            if (!request.getTableSales().contains(sale)) {
                kept.add(sale);
            }
        }
        order.getTableSales().clear();
        for (Object sale : response.getTableSaleCollection()) {
            order.getTableSales().add((TableSale) sale);
        }
        order.getTableSales().addAll(kept);
    }
}
