/*
 * Stand-in for the Play Store billing service interface that Play Billing 2.x carries. The SDK only
 * wraps it in a proxy; nothing calls its methods, so it declares none.
 */
package com.android.vending.billing;

public interface IInAppBillingService {
}
