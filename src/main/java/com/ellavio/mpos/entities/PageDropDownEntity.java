package com.ellavio.mpos.entities;

/**
 * One page (room) of the sales zone as the filter lists it; checked when the page is shown.
 */
public class PageDropDownEntity {
    private final String pageId;
    private final String pageName;
    private final boolean checked;

    public PageDropDownEntity(String pageId, String pageName, boolean checked) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.checked = checked;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public boolean isChecked() {
        return checked;
    }
}
