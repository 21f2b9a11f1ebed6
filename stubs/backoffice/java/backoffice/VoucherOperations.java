// Back-office stand-in (not the app): the voucher operations.
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * VoucherValidate (what a voucher grants: its articles, free, up to its Quantity each, or its Exhibition)
 * and VoucherRedeem (uses the voucher up on the sent order line that holds what it granted).
 * Data: shop "Vouchers" [{Code, Articles (ids), Quantity (default 1), Exhibition {Title, Text, Image}?, Used}];
 * a redeemed voucher gets Used true and RedeemedTableSaleId.
 */
public class VoucherOperations {

    public static void register(BackOffice office) {
        office.operation("VoucherValidate", VoucherOperations::voucherValidate);
        office.operation("VoucherRedeem", VoucherOperations::voucherRedeem);
    }

    /** The voucher of Criteria.Codes[0]: unknown COUPON_NOT_FOUND, used COUPON_MAXIMUM_NUMBER_OF_USAGE_REACHED. */
    static JsonObject voucherValidate(JsonObject request, BackOffice office) {
        JsonArray codes = CheckoutOperations.array(CheckoutOperations.criteria(request), "Codes");
        JsonObject voucher = codes.isEmpty() ? null : CheckoutOperations.find(office, "Vouchers", "Code", codes.get(0).getAsString());
        String refusal = refusal(voucher);
        if (refusal != null) {
            return BackOffice.fail(refusal);
        }
        JsonObject result = new JsonObject();
        if (voucher.has("Exhibition")) {
            JsonObject exhibition = voucher.getAsJsonObject("Exhibition");
            result.add("ExhibitionTitle", exhibition.get("Title"));
            result.add("ExhibitionText", exhibition.get("Text"));
            result.add("ExhibitionImage", exhibition.get("Image"));
        } else {
            int quantity = voucher.has("Quantity") ? voucher.get("Quantity").getAsInt() : 1;
            JsonArray details = new JsonArray();
            for (JsonElement id : CheckoutOperations.array(voucher, "Articles")) {
                JsonObject article = CheckoutOperations.find(office, "Articles", "Id", id.getAsString());
                if (article == null) {
                    continue;
                }
                JsonObject granted = article.deepCopy();
                granted.add("Description", article.get("Name"));
                granted.addProperty("UnitPrice", 0.0);
                granted.addProperty("Quantity", quantity);
                JsonObject detail = new JsonObject();
                detail.add("Article", granted);
                detail.addProperty("Quantity", quantity);
                detail.add("Description", article.get("Name"));
                details.add(detail);
            }
            result.add("CouponDetails", details);
        }
        JsonObject answer = BackOffice.ok();
        answer.add("VoucherValidateResult", result);
        return answer;
    }

    /**
     * Redeems Criteria.Code on line TableSaleId of the open order of TableId: the line must hold one of
     * the voucher's articles (any article when it names none). Answers the code to print, the amount
     * the voucher paid (the article's price times the line's quantity) and the article's number.
     */
    static JsonObject voucherRedeem(JsonObject request, BackOffice office) {
        JsonObject criteria = CheckoutOperations.criteria(request);
        String code = CheckoutOperations.text(criteria, "Code");
        JsonObject voucher = CheckoutOperations.find(office, "Vouchers", "Code", code);
        String refusal = refusal(voucher);
        if (refusal != null) {
            return BackOffice.fail(refusal);
        }
        JsonObject sale = openSale(office, CheckoutOperations.text(criteria, "TableId"), CheckoutOperations.text(criteria, "TableSaleId"));
        if (sale == null) {
            return BackOffice.fail("TABLE_SALE_NOT_FOUND");
        }
        JsonArray articles = CheckoutOperations.array(voucher, "Articles");
        if (!articles.isEmpty() && !articles.contains(sale.get("ArticleId"))) {
            return BackOffice.fail("COUPON_NOT_APPLICABLE_TO_SALES");
        }
        JsonObject article = CheckoutOperations.find(office, "Articles", "Id", CheckoutOperations.text(sale, "ArticleId"));
        voucher.addProperty("Used", true);
        voucher.add("RedeemedTableSaleId", sale.get("Id"));
        JsonObject answer = BackOffice.ok();
        answer.addProperty("PrintCode", code);
        answer.addProperty("Amount", CheckoutOperations.round(article.get("UnitPrice").getAsDouble() * sale.get("Quantity").getAsInt()));
        answer.add("ArticleNumber", article.get("Number"));
        return answer;
    }

    static String refusal(JsonObject voucher) {
        if (voucher == null) {
            return "COUPON_NOT_FOUND";
        }
        if (voucher.has("Used") && voucher.get("Used").getAsBoolean()) {
            return "COUPON_MAXIMUM_NUMBER_OF_USAGE_REACHED";
        }
        return null;
    }

    /** The line of that Id in an open order of the table. */
    static JsonObject openSale(BackOffice office, String tableId, String saleId) {
        for (JsonElement element : CheckoutOperations.array(office.shop(), "Orders")) {
            JsonObject order = element.getAsJsonObject();
            if (String.valueOf(tableId).equals(CheckoutOperations.text(order, "TableId"))
                    && !(order.has("Closed") && order.get("Closed").getAsBoolean())) {
                for (JsonElement sale : CheckoutOperations.array(order, "Sales")) {
                    if (String.valueOf(saleId).equals(CheckoutOperations.text(sale.getAsJsonObject(), "Id"))) {
                        return sale.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }
}
