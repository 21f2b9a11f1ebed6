package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * What a valid voucher grants: articles to pick from, or an exhibition (title, text, Base64 image)
 * whose order is placed on the order screen.
 */
public class VoucherValidateResult {
    @SerializedName("CouponDetails")
    private List<CouponDetail> couponDetails;
    @SerializedName("ExhibitionTitle")
    private String exhibitionTitle;
    @SerializedName("ExhibitionText")
    private String exhibitionText;
    @SerializedName("ExhibitionImage")
    private String exhibitionImage;

    public List<CouponDetail> getCouponDetails() {
        return couponDetails != null ? couponDetails : new ArrayList<>();
    }

    public String getExhibitionTitle() {
        return exhibitionTitle;
    }

    public String getExhibitionText() {
        return exhibitionText;
    }

    public String getExhibitionImage() {
        return exhibitionImage;
    }
}
