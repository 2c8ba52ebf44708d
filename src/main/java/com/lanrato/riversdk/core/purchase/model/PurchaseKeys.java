/*
 * Bundle keys; "PRODUCT_ID" is the key PurchasePresenter's success callback reads.
 */
package com.lanrato.riversdk.core.purchase.model;

public class PurchaseKeys {
    public static final String KEY_PRODUCT_ID = "PRODUCT_ID";

    public static final String KEY_PURCHASE_DATA_LIST = "PURCHSEDATA_LIST";


}
