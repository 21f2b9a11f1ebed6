package com.ellavio.mpos.managers;

import android.provider.Settings;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.entities.Article;
import com.ellavio.mpos.entities.ArticleModifier;
import com.ellavio.mpos.entities.MenuButton;
import com.ellavio.mpos.entities.OrderEntity;
import com.ellavio.mpos.entities.PaymentMethod;
import com.ellavio.mpos.entities.SectionTable;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.entities.TableStatus;
import com.ellavio.mpos.entities.TicketMessage;
import com.ellavio.mpos.entities.reqres.GetCreditSalesRequest;
import com.ellavio.mpos.entities.reqres.GetSalesZoneStatusRequest;
import com.ellavio.mpos.entities.reqres.GetSalesZoneStatusResponse;
import com.ellavio.mpos.entities.reqres.TableSalesWithoutTableResp;
import com.ellavio.mpos.entities.reqres.GetSalesZoneTablesRequest;
import com.ellavio.mpos.entities.reqres.TableSalesWithoutTableReq;
import com.ellavio.mpos.entities.reqres.SendPosOrderRequest;
import com.ellavio.mpos.entities.reqres.SendPosOrderResponse;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The orders the device works on, by key: a table id, WITHOUT_TABLE for a point of sale without
 * tables, or a scratch key (article barcode screen). Builds the requests that send them.
 */
public class OrderManager {
    /** The key of the order of a point of sale that works without tables (its orders have no table id). */
    public static final String WITHOUT_TABLE = "";

    private static OrderManager instance;
    private final Map<String, OrderEntity> orders = new LinkedHashMap<>();
    private String defaultCustomerId;
    private ArrayList<TicketMessage> ticketMessages = new ArrayList<>();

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
        sale.setEmployeeId(UserManager.getInstance().getCurrentEmployeeId());
        order.getTableSales().add(sale);
        return sale;
    }

    /** A line not sent yet is always editable; a sent one only by the employee who sent it. */
    public boolean canEditItem(TableSale sale) {
        return !sale.isSent() || sale.getEmployeeId() == null
                || sale.getEmployeeId().equals(UserManager.getInstance().getCurrentEmployeeId());
    }

    private SendPosOrderRequest newSendRequest(String tableId) {
        return new SendPosOrderRequest(WaiterPadApplication.getServiceContext(),
                tableId,
                Prefs.getDecryptedString("selected_point_of_sale"), UserManager.getInstance().getCurrentEmployeeId());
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
            sale.setEmployeeId(UserManager.getInstance().getCurrentEmployeeId());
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

    public GetCreditSalesRequest createCreditSalesRequest(String cardNumber) {
        return new GetCreditSalesRequest(WaiterPadApplication.getServiceContext(), cardNumber,
                Prefs.getDecryptedString("selected_point_of_sale"));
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

    /**
     * Takes the open sales of the point of sale without tables as the sent lines of its order; the
     * lines not sent yet stay when keepUnsentLines. A missing or refused answer changes nothing.
     */
    public void updateTableSalesWithoutTable(TableSalesWithoutTableResp response, boolean keepUnsentLines) {
        if (response == null || !response.isResult()) {
            return;
        }
        OrderEntity order = getOrderWithoutTable();
        List<TableSale> unsent = keepUnsentLines ? order.getUnsentTableSales() : new ArrayList<>();
        order.getTableSales().clear();
        order.getTableSales().addAll(response.getTableSales());
        order.getTableSales().addAll(unsent);
    }

    /**
     * Gives each order of a table the table's status; with removeFreed, drops the orders of free tables.
     * A refused or missing answer changes nothing.
     */
    public void updateSalesZoneStatus(GetSalesZoneStatusResponse response, boolean removeFreed) {
        if (response == null || !response.isResult()) {
            return;
        }
        for (SectionTable table : response.getTables()) {
            OrderEntity order = getOrder(table.getId());
            if (order != null) {
                order.setTableStatus(table.getTableStatus());
                if (removeFreed && table.getTableStatus() == TableStatus.AVAILABLE) {
                    removeOrder(table.getId());
                }
            }
        }
    }

    // Sales without a table (login), the table structure, status and ticket messages (dashboard).

    public TableSalesWithoutTableReq createTableSalesWithoutTableRequest() {
        return new TableSalesWithoutTableReq(WaiterPadApplication.getServiceContext(),
                Prefs.getDecryptedString("selected_point_of_sale"), Prefs.getDecryptedString("selected_sales_zone"),
                UserManager.getInstance().getCurrentEmployeeId());
    }

    // Login's selection: the names shown for the order, the cash on hand, whether amounts are fixed.
    private String salesZoneName;
    private String pointOfSaleName;
    private double cashOnHand;
    private boolean fixedPaymentAmount;

    public void setSalesZoneName(String salesZoneName) {
        this.salesZoneName = salesZoneName;
    }

    public String getSalesZoneName() {
        return salesZoneName;
    }

    public void setPointOfSaleName(String pointOfSaleName) {
        this.pointOfSaleName = pointOfSaleName;
    }

    public String getPointOfSaleName() {
        return pointOfSaleName;
    }

    public void setCashOnHand(double cashOnHand) {
        this.cashOnHand = cashOnHand;
    }

    public double getCashOnHand() {
        return cashOnHand;
    }

    public void setFixedPaymentAmount(boolean fixedPaymentAmount) {
        this.fixedPaymentAmount = fixedPaymentAmount;
    }

    public boolean isFixedPaymentAmount() {
        return fixedPaymentAmount;
    }

    public GetSalesZoneTablesRequest createSalesZoneTablesRequest() {
        return new GetSalesZoneTablesRequest(WaiterPadApplication.getServiceContext(),
                Prefs.getDecryptedString("selected_sales_zone"), Prefs.getDecryptedString("selected_point_of_sale"));
    }

    public GetSalesZoneStatusRequest createSalesZoneStatusRequest(String tableId) {
        String deviceId = Settings.Secure.getString(WaiterPadApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return new GetSalesZoneStatusRequest(deviceId, Utils.getWlanMacAddress(),
                Prefs.getDecryptedString("selected_point_of_sale"), UserManager.getInstance().getCurrentEmployeeId(),
                Prefs.getDecryptedString("selected_sales_zone"), tableId);
    }

    public ArrayList<TicketMessage> getTicketMessages() {
        return ticketMessages;
    }

    public void setTicketMessages(ArrayList<TicketMessage> ticketMessages) {
        this.ticketMessages = ticketMessages != null ? ticketMessages : new ArrayList<>();
    }

    // Payment methods: the point of sale's list (ListPaymentMethods) and the device's own
    // (ConfigureDevice), the digital-wallet and wallet methods among them.
    private List<PaymentMethod> paymentMethods = new ArrayList<>();
    private List<PaymentMethod> mobilePaymentMethods = new ArrayList<>();
    private PaymentMethod digitalWalletPaymentMethod;
    private PaymentMethod walletPaymentMethod;

    /** Replaces the device's methods and/or the point of sale's; a null list leaves that one as it is. */
    public void setPaymentMethods(List<PaymentMethod> mobilePaymentMethods, List<PaymentMethod> paymentMethods) {
        if (mobilePaymentMethods != null) {
            this.mobilePaymentMethods = new ArrayList<>(mobilePaymentMethods);
        }
        if (paymentMethods != null) {
            this.paymentMethods = new ArrayList<>(paymentMethods);
        }
    }

    public void clearPaymentMethods() {
        paymentMethods.clear();
        digitalWalletPaymentMethod = null;
        walletPaymentMethod = null;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public void setDigitalWalletPaymentMethod(PaymentMethod digitalWalletPaymentMethod) {
        this.digitalWalletPaymentMethod = digitalWalletPaymentMethod;
    }

    public PaymentMethod getDigitalWalletPaymentMethod() {
        return digitalWalletPaymentMethod;
    }

    public void setWalletPaymentMethod(PaymentMethod walletPaymentMethod) {
        this.walletPaymentMethod = walletPaymentMethod;
    }

    // Checkout: the method of each kind of payment, from the point of sale's methods, else the device's.
    public PaymentMethod getCashPaymentMethod() {
        return findPaymentMethod("CASH");
    }

    public PaymentMethod getCardPaymentMethod() {
        return findPaymentMethod("CARD");
    }

    public PaymentMethod getInvoicePaymentMethod() {
        return findPaymentMethod("INVOICE");
    }

    private PaymentMethod findPaymentMethod(String type) {
        List<PaymentMethod> all = new ArrayList<>(paymentMethods);
        all.addAll(mobilePaymentMethods);
        for (PaymentMethod method : all) {
            if (type.equals(method.getType())) {
                return method;
            }
        }
        return null;
    }
}
