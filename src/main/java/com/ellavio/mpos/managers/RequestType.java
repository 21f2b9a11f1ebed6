/*
 * Fixed table of back-office operations. ParseManager.parse uses getResponseClass as the Gson
 * target type and prints getOperation in its log line when an answer cannot be read. The constants
 * and their final fields are set once when the enum loads, so nothing here changes at run time and
 * no call order is needed.
 */
package com.ellavio.mpos.managers;

import com.ellavio.mpos.entities.TwoFAModel;
import com.ellavio.mpos.entities.SavePersonResponse;
import com.ellavio.mpos.entities.reqres.FindArticlesResponse;
import com.ellavio.mpos.entities.reqres.FindPersonBaseResponse;
import com.ellavio.mpos.entities.reqres.GetAvailableWalletBalanceResponse;
import com.ellavio.mpos.entities.reqres.GetCardResponse;
import com.ellavio.mpos.entities.reqres.SendLogResponse;
import com.ellavio.mpos.entities.reqres.GetCreditSalesResponse;
import com.ellavio.mpos.entities.reqres.GetFullCardResponse;
import com.ellavio.mpos.entities.reqres.GetMenuResponse;
import com.ellavio.mpos.entities.reqres.SendPosOrderResponse;
import com.ellavio.mpos.entities.reqres.ConfigureDeviceResponse;
import com.ellavio.mpos.entities.reqres.CouponCalculateResponse;
import com.ellavio.mpos.entities.reqres.GetDigitalWalletResponse;
import com.ellavio.mpos.entities.reqres.GiftCertificateResponse;
import com.ellavio.mpos.entities.reqres.ListLockPosBasketItemResponse;
import com.ellavio.mpos.entities.reqres.GetSalesZoneStatusResponse;
import com.ellavio.mpos.entities.reqres.GetSalesZoneTablesResponse;
import com.ellavio.mpos.entities.reqres.ListPaymentMethodResponse;
import com.ellavio.mpos.entities.reqres.LoadConfigurationsResponse;
import com.ellavio.mpos.entities.reqres.LoginCashierResponse;
import com.ellavio.mpos.entities.reqres.TableSalesWithoutTableResp;
import com.ellavio.mpos.entities.reqres.UnlockPosBasketResponse;
import com.ellavio.mpos.entities.reqres.PayOrderResponse;
import com.ellavio.mpos.entities.reqres.TableOperationResponse;
import com.ellavio.mpos.entities.reqres.VoucherRedeemResponse;
import com.ellavio.mpos.entities.reqres.VoucherValidateResponse;

/**
 * The back-office operations. Each names the operation (the last segment of the URL it is posted
 * to, see NetworkManager) and the class its JSON answer is parsed into (see ParseManager).
 * An operation whose answer the app does not read has no answer class, and parses to null.
 */
public enum RequestType {
    LOAD_CONFIGURATIONS("LoadConfigurations", LoadConfigurationsResponse.class),
    CONFIGURE_DEVICE("ConfigureDevice", ConfigureDeviceResponse.class),
    LIST_PAYMENT_METHODS("ListPaymentMethods", ListPaymentMethodResponse.class),
    LOGIN_CASHIER("LoginCashier", LoginCashierResponse.class),
    LIST_POS_BASKET_ITEMS("ListLockPosBasketItem", ListLockPosBasketItemResponse.class),
    UNLOCK_BASKET_ITEM("UnlockBasketItem", UnlockPosBasketResponse.class),
    /**
     * Its parsed answer feeds both OrderManager.updateSalesZoneStatus and
     * SectionManager.updateStatus, and both treat a null answer or a false isResult as no change.
     */
    GET_SALES_ZONE_STATUS("GetSalesZoneStatus", GetSalesZoneStatusResponse.class),
    /**
     * OrderManager.updateTableSalesWithoutTable expects this class and ignores a null or refused
     * answer, so an unparseable reply leaves the order's lines as they were.
     */
    TABLE_SALES_WITHOUT_TABLE("TableSalesWithoutTable", TableSalesWithoutTableResp.class),
    /**
     * ParseManager returns null before calling Gson when the class is null, so any reply to this
     * operation is dropped even when the back office sends one.
     */
    COUPON_RELEASE("CouponRelease", null),
    VOUCHER_VALIDATE("VoucherValidate", VoucherValidateResponse.class),
    VOUCHER_REDEEM("VoucherRedeem", VoucherRedeemResponse.class),
    COUPON_CALCULATE("CouponCalculate", CouponCalculateResponse.class),
    PAY_ORDER("PayOrder", PayOrderResponse.class),
    GIFT_CERTIFICATE("GiftCertificate", GiftCertificateResponse.class),
    GET_DIGITAL_WALLET("GetDigitalWallet", GetDigitalWalletResponse.class),
    GET_SALES_ZONE_TABLES("GetSalesZoneTables", GetSalesZoneTablesResponse.class),
    /**
     * The six table operations from here through DisjoinTables all parse into the same class, so a
     * parsed object does not show which one produced it; the caller has to keep the RequestType.
     */
    SPLIT_TABLE("SplitTable", TableOperationResponse.class),
    DELETE_TABLE("DeleteTable", TableOperationResponse.class),
    REQUEST_BILL("RequestBill", TableOperationResponse.class),
    MOVE_TABLE("MoveTable", TableOperationResponse.class),
    JOIN_TABLES("JoinTables", TableOperationResponse.class),
    DISJOIN_TABLES("DisjoinTables", TableOperationResponse.class),
    GET_MENU("GetMenu", GetMenuResponse.class),
    FIND_ARTICLES("FindArticles", FindArticlesResponse.class),
    /**
     * OrderManager.applySendResponse replaces the order's lines with this response's
     * getTableSaleCollection, keeping only unsent lines the request did not carry.
     */
    SEND_POS_ORDER("SendPosOrder", SendPosOrderResponse.class),
    GET_CARD("GetCard", GetCardResponse.class),
    GET_FULL_CARD("GetFullCard", GetFullCardResponse.class),
    FIND_PERSON_BASE("FindPersonBase", FindPersonBaseResponse.class),
    SAVE_PERSON("SavePerson", SavePersonResponse.class),
    GET_CREDIT_SALES("GetCreditSales", GetCreditSalesResponse.class),
    GET_AVAILABLE_WALLET_BALANCE("GetAvailableWalletBalance", GetAvailableWalletBalanceResponse.class),
    SEND_TABLE_MESSAGE("SendTableMessage", TableOperationResponse.class),
    SEND_LOG("SendLog", SendLogResponse.class),
    /**
     * Configure2FA and Validate2FA both parse into TwoFAModel, an entity class rather than one of
     * the reqres responses.
     */
    CONFIGURE_2FA("Configure2FA", TwoFAModel.class),
    VALIDATE_2FA("Validate2FA", TwoFAModel.class);

    /**
     * Renaming the constant leaves this string unchanged, but editing the string changes the
     * operation that is named.
     */
    private final String operation;
    /**
     * Class<?> makes parse return Object, so each caller casts to the class it expects, and a cast
     * that does not match this entry fails there.
     */
    private final Class<?> responseClass;

    RequestType(String operation, Class<?> responseClass) {
        this.operation = operation;
        this.responseClass = responseClass;
    }

    public String getOperation() {
        return operation;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }
}
