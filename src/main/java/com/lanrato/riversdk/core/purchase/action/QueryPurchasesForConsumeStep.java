/*
 * Runs the same owned-purchase query and proceeds exactly as its parent step.
 */
package com.lanrato.riversdk.core.purchase.action;

/**
 * 查询已拥有的购买记录，交给下一个action消耗
 */
public class QueryPurchasesForConsumeStep extends QueryPurchasesStep {

    public QueryPurchasesForConsumeStep(String name) {
        super(name);
    }
}
