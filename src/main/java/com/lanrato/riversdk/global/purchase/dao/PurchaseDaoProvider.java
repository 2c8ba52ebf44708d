package com.lanrato.riversdk.global.purchase.dao;

import com.lanrato.riversdk.core.purchase.dao.PurchaseDao;

/**
 * Supplies the purchase store of the global flavour.
 */
public class PurchaseDaoProvider {

    public static PurchaseDao create() {
        return new PurchaseDao();
    }
}
