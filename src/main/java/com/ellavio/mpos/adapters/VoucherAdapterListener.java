package com.ellavio.mpos.adapters;

/**
 * Told when the picked voucher items change.
 */
public interface VoucherAdapterListener {
    void onSelectionChanged();
}
