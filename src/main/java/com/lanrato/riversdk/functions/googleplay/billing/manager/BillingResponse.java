/*
 * Defines the integer response codes used for billing, and builds one BillingStatus for each code
 * with a fixed message. The codes from 0 to 8 match the documented service responses. The negative
 * codes stand for conditions on the client side, and -100 is the catch-all. The BillingStatus
 * constants and the constructor are package-private, so only code in the manager package can read
 * the prebuilt results or create an instance.
 */
package com.lanrato.riversdk.functions.googleplay.billing.manager;

/**
 * Google Play billing response codes and their matching results.
 */
public final class BillingResponse {

  /**
   * Negative codes from -3 to -1 cover timeouts, unsupported features and a dropped service
   * connection, which the client reports itself rather than the service.
   */
  public static final int TIMEOUT_CODE = -3;

  public static final int FEATURE_NOT_SUPPORTED_CODE = -2;

  public static final int SERVICE_DISCONNECTED_CODE = -1;

  /**
   * <p>Success response code.</p>
   */
  public static final int OK_CODE = 0;

  /**
   * <p>User pressed back or canceled a dialog.</p>
   */
  public static final int USER_CANCELED_CODE = 1;

  /**
   * <p>The service is currently unavailable.</p>
   */
  public static final int SERVICE_UNAVAILABLE_CODE = 2;

  /**
   * <p>Billing service is unavailable on the device.</p>
   */
  public static final int BILLING_UNAVAILABLE_CODE = 3;

  /**
   * <p>Requested product is not available for purchase.</p>
   */
  public static final int ITEM_UNAVAILABLE_CODE = 4;

  /**
   * <p>Invalid arguments provided to the API.</p>
   */
  public static final int DEVELOPER_ERROR_CODE = 5;

  /**
   * <p>Fatal error during the API action.</p>
   */
  public static final int ERROR_CODE = 6;

  /**
   * <p>Failure to purchase since item is already owned.</p>
   */
  public static final int ITEM_ALREADY_OWNED_CODE = 7;

  /**
   * <p>Failure to consume since item is not owned.</p>
   */
  public static final int ITEM_NOT_OWNED_CODE = 8;

  /**
   * Sits well outside both the negative client range and the 0 to 8 service range, so it cannot
   * clash with a known code.
   */
  public static final int UNKNOWN_ERROR_CODE = -100;

  /**
   * Each result below is built once when the class loads and pairs its code with a fixed message,
   * so code in this package can reuse the same instance instead of building a new status each
   * time.
   */
  static final BillingStatus TIMEOUT_RESULT =
      BillingStatus.newBuilder().setResponseCode(TIMEOUT_CODE).setMessage(
          "Timeout communicating with service.").build();

  static final BillingStatus FEATURE_NOT_SUPPORTED_RESULT =
      BillingStatus.newBuilder().setResponseCode(FEATURE_NOT_SUPPORTED_CODE)
          .setMessage("Client does not support the feature.").build();

  static final BillingStatus SERVICE_DISCONNECTED_RESULT =
      BillingStatus.newBuilder().setResponseCode(SERVICE_DISCONNECTED_CODE)
          .setMessage("Service connection is disconnected.").build();

  /**
   * The only result whose code is 0; every other prebuilt result carries a nonzero code.
   */
  static final BillingStatus OK_RESULT =
      BillingStatus.newBuilder().setResponseCode(OK_CODE).setMessage("OK").build();

  static final BillingStatus USER_CANCELED_RESULT =
      BillingStatus.newBuilder().setResponseCode(USER_CANCELED_CODE).setMessage("USER_CANCELED")
          .build();

  static final BillingStatus SERVICE_UNAVAILABLE_RESULT =
      BillingStatus.newBuilder().setResponseCode(SERVICE_UNAVAILABLE_CODE)
          .setMessage("SERVICE_UNAVAILABLE").build();

  static final BillingStatus BILLING_UNAVAILABLE_RESULT =
      BillingStatus.newBuilder().setResponseCode(BILLING_UNAVAILABLE_CODE)
          .setMessage("Billing service unavailable on device.").build();

  static final BillingStatus ITEM_UNAVAILABLE_RESULT =
      BillingStatus.newBuilder().setResponseCode(ITEM_UNAVAILABLE_CODE)
          .setMessage("Item is unavailable for purchase.").build();

  static final BillingStatus DEVELOPER_ERROR_RESULT =
      BillingStatus.newBuilder().setResponseCode(DEVELOPER_ERROR_CODE)
          .setMessage("DEVELOPER_ERROR").build();

  static final BillingStatus ERROR_RESULT =
      BillingStatus.newBuilder().setResponseCode(ERROR_CODE).setMessage("ERROR").build();

  static final BillingStatus ITEM_ALREADY_OWNED_RESULT =
      BillingStatus.newBuilder().setResponseCode(ITEM_ALREADY_OWNED_CODE)
          .setMessage("ITEM_ALREADY_OWNED").build();

  static final BillingStatus ITEM_NOT_OWNED_RESULT =
      BillingStatus.newBuilder().setResponseCode(ITEM_NOT_OWNED_CODE).setMessage("ITEM_NOT_OWNED")
          .build();

  /**
   * The result kept for codes that do not fit any case above; its message is the constant name,
   * like the other service-side entries.
   */
  static final BillingStatus UNKNOWN_ERROR_RESULT = BillingStatus.newBuilder().setResponseCode(UNKNOWN_ERROR_CODE)
      .setMessage("UNKNOWN_ERROR").build();

  /**
   * Package-private, so code outside this package cannot create an instance, while the manager
   * package still can.
   */
  BillingResponse() {
  }
}
