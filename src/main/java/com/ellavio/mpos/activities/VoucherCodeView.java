/*
 * Callbacks through which VoucherCodePresenter reads the typed code, the table's order and the
 * picked coupon articles. It also reports scan errors, validation results, a pending order, the
 * need for modifiers and the redeem outcome.
 */
package com.ellavio.mpos.activities;

import com.ellavio.mpos.entities.Article;
import com.ellavio.mpos.entities.CouponStatus;
import com.ellavio.mpos.entities.MenuButton;
import com.ellavio.mpos.entities.OrderEntity;
import com.ellavio.mpos.entities.reqres.VoucherValidateResponse;

import java.util.ArrayList;

/**
 * The voucher screen as VoucherCodePresenter drives it.
 */
public interface VoucherCodeView {
    void onScanError();

    void validateVoucher(String code);

    void showModifierDialog(ArrayList pos, Article article, MenuButton menuButton, int menuId);

    ArrayList getCouponArticles();

    void openExhibition(String title, String text, String imageBase64);

    void showCouponResult(CouponStatus status);

    void onOrderPending();

    void sendOrder(ArrayList pos);

    void showVoucherItems(VoucherValidateResponse response);

    String getInputCode();

    ArrayList getItems();

    OrderEntity getOrder();

    /**
     * Called only after a successful redeem, with the print code, amount and article number taken
     * from the response.
     */
    void returnResult(String voucherCodeToPrint, double voucherAmount, String articleNumber);
}
