// Back-office stand-in (not the app): the operations of checkout and payments.
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * CouponCalculate (reserves the coupons for the session), CouponRelease, ListLockPosBasketItem and UnlockBasketItem
 * (the session's coupon reservations as lock tickets), GiftCertificate, GetDigitalWallet,
 * PayOrder (pays and closes an order: coupons used, gift cards and wallets debited, the table freed; a
 * split bill pays only the sales its items name and closes what is paid in full).
 * State: Coupons[].Used, CouponReservations, GiftCards[].RemainingAmount, Wallets[].Balance, Orders[].Closed,
 * Payments (one entry per paid order).
 */
public class CheckoutOperations {

    public static void register(BackOffice office) {
        office.operation("CouponCalculate", CheckoutOperations::couponCalculate);
        office.operation("CouponRelease", CheckoutOperations::couponRelease);
        office.operation("GiftCertificate", CheckoutOperations::giftCertificate);
        office.operation("GetDigitalWallet", CheckoutOperations::getDigitalWallet);
        office.operation("PayOrder", CheckoutOperations::payOrder);
        office.operation("ListLockPosBasketItem", CheckoutOperations::listLockPosBasketItem);
        office.operation("UnlockBasketItem", CheckoutOperations::unlockBasketItem);
    }

    static JsonObject couponCalculate(JsonObject request, BackOffice office) {
        JsonObject basket = criteria(request).getAsJsonObject("Basket");
        JsonObject answer = calculate(basket, office);
        String session = BackOffice.context(request, "sessionid");
        JsonArray reservations = array(office.shop(), "CouponReservations");
        for (JsonElement coupon : answer.getAsJsonArray("Coupons")) {
            JsonObject result = coupon.getAsJsonObject();
            if (result.get("Status").getAsString().equals("SUCCESS") && reservation(office, result.get("Code").getAsString()) == null) {
                JsonObject reservation = new JsonObject();
                reservation.add("Code", result.get("Code"));
                reservation.addProperty("SessionId", session);
                reservations.add(reservation);
            }
        }
        answer.addProperty("Reference", session);
        return answer;
    }

    /** The coupons the session holds reserved, as lock tickets (ticket id: code@session). */
    static JsonObject listLockPosBasketItem(JsonObject request, BackOffice office) {
        String session = BackOffice.context(request, "sessionid");
        JsonArray tickets = new JsonArray();
        for (JsonElement element : array(office.shop(), "CouponReservations")) {
            JsonObject reservation = element.getAsJsonObject();
            if (String.valueOf(session).equals(text(reservation, "SessionId"))) {
                JsonObject ticket = new JsonObject();
                ticket.addProperty("TicketId", text(reservation, "Code") + "@" + session);
                ticket.add("ItemId", reservation.get("Code"));
                ticket.addProperty("ItemType", "COUPON");
                tickets.add(ticket);
            }
        }
        JsonObject lockResult = new JsonObject();
        lockResult.addProperty("IsLocked", !tickets.isEmpty());
        lockResult.add("LockTickets", tickets);
        JsonObject result = new JsonObject();
        result.addProperty("SessionId", session);
        result.add("LockBasketResult", lockResult);
        JsonObject answer = BackOffice.ok();
        answer.add("Result", result);
        return answer;
    }

    /** Releases the reservations the tickets name; valid when each ticket named one. */
    static JsonObject unlockBasketItem(JsonObject request, BackOffice office) {
        boolean valid = true;
        for (JsonElement element : array(request, "LockTickets")) {
            String ticketId = text(element.getAsJsonObject(), "TicketId");
            JsonObject found = null;
            for (JsonElement reservation : array(office.shop(), "CouponReservations")) {
                JsonObject held = reservation.getAsJsonObject();
                if ((text(held, "Code") + "@" + text(held, "SessionId")).equals(ticketId)) {
                    found = held;
                }
            }
            valid &= found != null;
            array(office.shop(), "CouponReservations").remove(found);
        }
        JsonObject unlockResult = new JsonObject();
        unlockResult.addProperty("IsValid", valid);
        JsonObject answer = BackOffice.ok();
        answer.add("UnlockBasketItemsResult", unlockResult);
        return answer;
    }

    /** Frees the coupons the session reserved. */
    static JsonObject couponRelease(JsonObject request, BackOffice office) {
        String session = BackOffice.context(request, "sessionid");
        JsonArray reservations = array(office.shop(), "CouponReservations");
        for (int i = reservations.size() - 1; i >= 0; i--) {
            if (String.valueOf(session).equals(text(reservations.get(i).getAsJsonObject(), "SessionId"))) {
                reservations.remove(i);
            }
        }
        return BackOffice.ok();
    }

    /**
     * The basket's total (its lines' prices less their discounts), less its coupons (each checked against its dates and
     * usage) and then its gift cards (each as far as its remaining amount reaches).
     */
    static JsonObject calculate(JsonObject basket, BackOffice office) {
        double subtotal = 0;
        for (JsonElement element : array(basket, "Items")) {
            JsonObject item = element.getAsJsonObject();
            double discount = item.has("Discount") ? item.get("Discount").getAsDouble() : 0;
            subtotal += round(item.get("UnitPrice").getAsDouble() * item.get("Quantity").getAsDouble() * (100 - discount) / 100);
        }
        double discount = 0;
        JsonArray coupons = new JsonArray();
        for (JsonElement code : array(basket, "CouponCodes")) {
            JsonObject coupon = find(office, "Coupons", "Code", code.getAsString());
            String status = couponStatus(coupon);
            double amount = 0;
            if (status.equals("SUCCESS")) {
                double value = coupon.get("Value").getAsDouble();
                amount = Math.min(subtotal - discount, "PERCENT".equals(text(coupon, "Type")) ? round(subtotal * value / 100) : value);
                discount += amount;
            }
            JsonObject result = new JsonObject();
            result.add("Code", code);
            result.addProperty("Status", status);
            result.addProperty("Amount", amount);
            coupons.add(result);
        }
        double giftCardAmount = 0;
        for (JsonElement number : array(basket, "GiftCardNumbers")) {
            JsonObject giftCard = find(office, "GiftCards", "Number", number.getAsString());
            if (giftCard != null) {
                giftCardAmount += Math.min(giftCard.get("RemainingAmount").getAsDouble(), subtotal - discount - giftCardAmount);
            }
        }
        JsonObject answer = BackOffice.ok();
        answer.addProperty("TotalAmount", round(subtotal - discount - giftCardAmount));
        answer.addProperty("DiscountAmount", round(discount));
        answer.addProperty("GiftCardAmount", round(giftCardAmount));
        answer.add("Coupons", coupons);
        return answer;
    }

    static String couponStatus(JsonObject coupon) {
        if (coupon == null) {
            return "COUPON_NOT_FOUND";
        }
        LocalDate today = LocalDate.now();
        if (today.isBefore(LocalDate.parse(coupon.get("ValidFrom").getAsString()))) {
            return "COUPON_IS_NO_VALID_YET";
        }
        if (today.isAfter(LocalDate.parse(coupon.get("ValidTo").getAsString()))) {
            return "COUPON_EXPIRED";
        }
        if (coupon.get("Used").getAsInt() >= coupon.get("MaxUsage").getAsInt()) {
            return "COUPON_MAXIMUM_NUMBER_OF_USAGE_REACHED";
        }
        return "SUCCESS";
    }

    /** The gift card of the basket (by its number or chip serial Csn), with what is left on it. */
    static JsonObject giftCertificate(JsonObject request, BackOffice office) {
        JsonArray numbers = array(criteria(request).getAsJsonObject("Basket"), "GiftCardNumbers");
        JsonObject giftCard = numbers.isEmpty() ? null : find(office, "GiftCards", "Number", numbers.get(0).getAsString());
        if (giftCard == null && !numbers.isEmpty()) {
            giftCard = find(office, "GiftCards", "Csn", numbers.get(0).getAsString().toUpperCase());
        }
        if (giftCard == null) {
            return BackOffice.fail("GIFT_CARD_NOT_FOUND");
        }
        if (giftCard.get("RemainingAmount").getAsDouble() <= 0) {
            return BackOffice.fail("GIFT_CARD_INVALID");
        }
        JsonObject spendable = new JsonObject();
        spendable.add("Number", giftCard.get("Number"));
        spendable.add("RemainingAmount", giftCard.get("RemainingAmount"));
        JsonArray additionalDiscounts = new JsonArray();
        additionalDiscounts.add(spendable);
        JsonObject discount = new JsonObject();
        discount.add("CardNumber", giftCard.get("Number"));
        discount.add("AdditionalDiscounts", additionalDiscounts);
        JsonObject answer = BackOffice.ok();
        answer.add("GiftDiscount", discount);
        return answer;
    }

    /**
     * The wallet of a card number or chip serial (Csn) (the wallet's own card or one of its owner's
     * cards), with its linked cards.
     */
    static JsonObject getDigitalWallet(JsonObject request, BackOffice office) {
        String cardNumber = text(criteria(request), "CardNumber");
        JsonObject card = find(office, "Cards", "CardNumber", cardNumber);
        if (card == null && cardNumber != null) {
            card = find(office, "Cards", "Csn", cardNumber.toUpperCase());
        }
        JsonObject wallet = find(office, "Wallets", "CardNumber", cardNumber);
        if (wallet == null && card != null) {
            wallet = find(office, "Wallets", "PersonId", text(card, "PersonId"));
        }
        if (wallet == null) {
            return BackOffice.fail("CARD_NOT_FOUND");
        }
        JsonObject shown = wallet.deepCopy();
        JsonArray linkedCards = new JsonArray();
        for (JsonElement other : array(office.shop(), "Cards")) {
            if (text(wallet, "PersonId").equals(text(other.getAsJsonObject(), "PersonId"))) {
                JsonObject linked = new JsonObject();
                linked.add("CardNumber", other.getAsJsonObject().get("CardNumber"));
                linkedCards.add(linked);
            }
        }
        shown.add("LinkedCards", linkedCards);
        JsonObject answer = BackOffice.ok();
        answer.add("DigitalWallet", shown);
        return answer;
    }

    /**
     * Pays the basket: the payments must cover its total; the to-go account needs a customer, a wallet
     * payment the wallet's balance. Then the coupons count as used, the gift cards and the wallet are
     * debited, the order's sales are closed, its table is freed and the payment is kept in Payments.
     */
    static JsonObject payOrder(JsonObject request, BackOffice office) {
        JsonObject basket = request.getAsJsonObject("Basket");
        JsonObject calculation = calculate(basket, office);
        double paid = 0;
        double walletAmount = 0;
        for (JsonElement element : array(request, "Payments")) {
            JsonObject payment = element.getAsJsonObject();
            paid += payment.get("Amount").getAsDouble();
            String type = text(payment, "PaymentType");
            if (type.equals("ToGoAccount") && (text(basket, "CustomerId") == null || find(office, "Customers", "Id", text(basket, "CustomerId")) == null)) {
                return BackOffice.fail("CUSTOMER_REQUIRED");
            }
            if (type.equals("DigitalWallet")) {
                walletAmount += payment.get("Amount").getAsDouble();
            }
        }
        if (round(paid) < calculation.get("TotalAmount").getAsDouble()) {
            return BackOffice.fail("PAYMENT_INSUFFICIENT");
        }
        JsonObject wallet = walletAmount > 0 ? find(office, "Wallets", "CardNumber", text(request, "DigitalWalletCardNumber")) : null;
        if (walletAmount > 0 && (wallet == null || walletAmount > available(wallet) + 0.001)) {
            return BackOffice.fail("WALLET_INSUFFICIENT_BALANCE");
        }
        if (wallet != null) {
            wallet.addProperty("Balance", round(wallet.get("Balance").getAsDouble() - walletAmount));
        }
        for (JsonElement coupon : calculation.getAsJsonArray("Coupons")) {
            JsonObject result = coupon.getAsJsonObject();
            if (result.get("Status").getAsString().equals("SUCCESS")) {
                JsonObject used = find(office, "Coupons", "Code", result.get("Code").getAsString());
                used.addProperty("Used", used.get("Used").getAsInt() + 1);
                array(office.shop(), "CouponReservations").remove(reservation(office, result.get("Code").getAsString()));
            }
        }
        double giftCardLeft = calculation.get("GiftCardAmount").getAsDouble();
        for (JsonElement number : array(basket, "GiftCardNumbers")) {
            JsonObject giftCard = find(office, "GiftCards", "Number", number.getAsString());
            if (giftCard != null) {
                double spent = Math.min(giftCardLeft, giftCard.get("RemainingAmount").getAsDouble());
                giftCard.addProperty("RemainingAmount", round(giftCard.get("RemainingAmount").getAsDouble() - spent));
                giftCardLeft -= spent;
            }
        }
        String orderId = text(basket, "OrderId");
        boolean split = false;
        for (JsonElement item : array(basket, "Items")) {
            split |= text(item.getAsJsonObject(), "TableSaleId") != null;
        }
        List<JsonObject> paidOrders = split ? paySales(office, array(basket, "Items")) : new ArrayList<>();
        for (JsonElement order : array(office.shop(), "Orders")) {
            JsonObject open = order.getAsJsonObject();
            if (split ? paidOrders.contains(open) && array(open, "Sales").isEmpty() : orderId.equals(text(open, "TableId"))) {
                open.addProperty("Closed", true);
                if (!hasOpenOrder(office, text(open, "TableId"))) {
                    DashboardOperations.setTableState(office, text(open, "TableId"), "AVAILABLE", null);
                }
            }
        }
        if (!hasOpenOrder(office, orderId)) {
            DashboardOperations.setTableState(office, orderId, "AVAILABLE", null);
        }
        JsonObject record = new JsonObject();
        record.addProperty("OrderId", orderId);
        record.add("TotalAmount", calculation.get("TotalAmount"));
        record.add("Payments", array(request, "Payments"));
        record.add("ReturnAmount", request.get("ReturnAmount"));
        record.add("CouponCodes", array(basket, "CouponCodes"));
        record.add("GiftCardNumbers", array(basket, "GiftCardNumbers"));
        array(office.shop(), "Payments").add(record);
        return BackOffice.ok();
    }

    /**
     * Takes each item's quantity off the sale it pays (by TableSaleId); a sale paid in full goes. Returns
     * the orders paid on, of whichever table.
     */
    static List<JsonObject> paySales(BackOffice office, JsonArray items) {
        List<JsonObject> paidOrders = new ArrayList<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            for (JsonElement order : array(office.shop(), "Orders")) {
                JsonArray sales = array(order.getAsJsonObject(), "Sales");
                for (int i = sales.size() - 1; i >= 0; i--) {
                    JsonObject sale = sales.get(i).getAsJsonObject();
                    if (String.valueOf(text(item, "TableSaleId")).equals(text(sale, "Id"))) {
                        int left = sale.get("Quantity").getAsInt() - item.get("Quantity").getAsInt();
                        if (left > 0) {
                            sale.addProperty("Quantity", left);
                        } else {
                            sales.remove(i);
                        }
                        paidOrders.add(order.getAsJsonObject());
                    }
                }
            }
        }
        return paidOrders;
    }

    static boolean hasOpenOrder(BackOffice office, String tableId) {
        for (JsonElement order : array(office.shop(), "Orders")) {
            JsonObject open = order.getAsJsonObject();
            if (tableId.equals(text(open, "TableId")) && !(open.has("Closed") && open.get("Closed").getAsBoolean())) {
                return true;
            }
        }
        return false;
    }

    static double available(JsonObject wallet) {
        double balance = wallet.get("Balance").getAsDouble();
        return wallet.get("CreditLimitActivated").getAsBoolean() ? balance + wallet.get("CreditLimit").getAsDouble() : balance;
    }

    static JsonObject reservation(BackOffice office, String code) {
        for (JsonElement reservation : array(office.shop(), "CouponReservations")) {
            if (code.equals(text(reservation.getAsJsonObject(), "Code"))) {
                return reservation.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject criteria(JsonObject request) {
        JsonElement criteria = request.get("Criteria");
        return criteria != null && criteria.isJsonObject() ? criteria.getAsJsonObject() : new JsonObject();
    }

    /** The array under the key, created empty (and kept) when the object has none. */
    static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || !value.isJsonArray()) {
            value = new JsonArray();
            object.add(key, value);
        }
        return value.getAsJsonArray();
    }

    static JsonObject find(BackOffice office, String list, String key, String value) {
        for (JsonElement element : array(office.shop(), list)) {
            if (element.isJsonObject() && value != null && value.equals(text(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
