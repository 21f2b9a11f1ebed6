package com.ellavio.mpos.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.asynctasks.VoucherRedeemAsync;
import com.ellavio.mpos.entities.Article;
import com.ellavio.mpos.entities.CouponStatus;
import com.ellavio.mpos.entities.MenuButton;
import com.ellavio.mpos.entities.OrderEntity;
import com.ellavio.mpos.entities.VoucherValidateResult;
import com.ellavio.mpos.entities.reqres.VoucherRedeemRequest;
import com.ellavio.mpos.entities.reqres.VoucherRedeemResponse;
import com.ellavio.mpos.entities.reqres.VoucherValidateResponse;
import com.ellavio.mpos.managers.MenuManager;

import java.util.ArrayList;

/**
 * The voucher job: validate a code, show what it grants (articles to pick, or an exhibition), send
 * the picked article to the table's order, then redeem the voucher on the line that holds it.
 */
public class VoucherCodePresenter {

    private final VoucherCodeView view;
    private String code;

    private final Handler redeemHandler = new Handler(Looper.getMainLooper(), this::onRedeemResult);

    public VoucherCodePresenter(VoucherCodeView view) {
        this.view = view;
    }

    /** Validates the typed or scanned code; an empty code is a scan error. */
    public void onValidate() {
        String input = view.getInputCode();
        if (input == null || input.trim().isEmpty()) {
            view.onScanError();
            return;
        }
        code = input.trim();
        view.validateVoucher(code);
    }

    /** No answer: FAIL; refused: the status the back office gives; else its exhibition or its articles. */
    public void onValidateResult(VoucherValidateResponse response) {
        if (response == null) {
            view.showCouponResult(CouponStatus.FAIL);
        } else if (!response.isResult() || response.getVoucherValidateResult() == null) {
            view.showCouponResult(statusOf(response.getErrorCode()));
        } else {
            VoucherValidateResult result = response.getVoucherValidateResult();
            if (result.getExhibitionTitle() != null) {
                view.openExhibition(result.getExhibitionTitle(), result.getExhibitionText(), result.getExhibitionImage());
            } else if (result.getCouponDetails().isEmpty()) {
                view.showCouponResult(CouponStatus.COUPON_NOT_APPLICABLE_TO_SALES);
            } else {
                view.showVoucherItems(response);
            }
        }
    }

    static CouponStatus statusOf(String errorCode) {
        for (CouponStatus status : CouponStatus.values()) {
            if (status.name().equals(errorCode)) {
                return status;
            }
        }
        return CouponStatus.FAIL;
    }

    /**
     * Sends the picked article to the table's order: not while the order has lines not sent yet; an
     * article whose button has modifiers asks for them first.
     */
    public void onConfirm() {
        OrderEntity order = view.getOrder();
        if (order != null && !order.getUnsentTableSales().isEmpty()) {
            view.onOrderPending();
            return;
        }
        ArrayList pos = view.getCouponArticles();
        Article article = (Article) pos.get(0);
        MenuButton button = MenuManager.getInstance().findButtonByArticleId(article.getId());
        if (button != null && !button.getArticleModifierCollection().isEmpty()) {
            view.showModifierDialog(pos, article, button, button.getMenuId());
        } else {
            view.sendOrder(pos);
        }
    }

    /** Redeems the voucher on the order line that holds what it granted. */
    public void redeemVoucher(String tableId, String tableSaleId, String code) {
        if (code == null || code.isEmpty()) {
            code = this.code;
        }
        VoucherRedeemRequest request = new VoucherRedeemRequest(WaiterPadApplication.getServiceContext(), code, tableId, tableSaleId);
        new VoucherRedeemAsync((Activity) view, redeemHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    private boolean onRedeemResult(Message msg) {
        VoucherRedeemResponse response = (VoucherRedeemResponse) msg.obj;
        if (response != null && response.isResult()) {
            view.returnResult(response.getPrintCode(), response.getAmount(), response.getArticleNumber());
        } else {
            view.showCouponResult(response == null ? CouponStatus.FAIL : statusOf(response.getErrorCode()));
        }
        return true;
    }
}
