/*
 * Integer result codes: 0 and -1 for plain success and failure, 10001 for bad parameters, and a
 * block starting at 20000 for purchase errors, mostly grouped by tens.
 */
package com.lanrato.riversdk.core.purchase.model;

public class PurchaseResultCode {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = -1;
    public static final int CODE_PARAM_ERROR = 10001;


    public static final int CODE_PURCHASE_BASE = 20000;
    public static final int CODE_BILLING_ERROR = 20010;
    /**
     * Sits just below CODE_BILLING_ERROR rather than in its own group of ten, so a range check
     * starting at 20010 does not include it.
     */
    public static final int CODE_NETWORK_ERROR = 20009;

    public static final int CODE_BILLING_UNSUPPORTED = 20011;
    public static final int CODE_ITEM_ALREADY_OWNED = 20020;
    public static final int CODE_ITEM_NOT_OWNED = 20021;



    public static final int CODE_SERVICE_UNAVAILABLE = 20030;
    public static final int CODE_DEVELOPER_ERROR = 20031;


    public static final int CODE_ITEM_UNAVAILABLE = 20040;

    public static final int CODE_PURCHASE_PENDING = 20050;

    public static final int CODE_ORDER_NOT_FOUND = 20051;

    public static final int CODE_VERIFY_FAILED = 20060;

}
