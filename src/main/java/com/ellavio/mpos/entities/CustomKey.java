package com.ellavio.mpos.entities;

/**
 * Names of the crash-report custom keys that describe where the device works.
 */
public enum CustomKey {
	SALES_ZONE,
	POINT_OF_SALES,
	CASHIER,
	WEB_SERVICE_URL,
	WEB_SHOP_ID,
	WEB_SERVICE_VERSION
}
