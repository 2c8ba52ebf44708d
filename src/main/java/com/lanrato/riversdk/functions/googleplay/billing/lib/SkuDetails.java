/*
 * Holds the listing details of one billing product, parsed from a JSON string. The two-argument
 * constructor reads the product id, type, price, title, description, currency code and price in
 * micros from that JSON, and keeps the raw text in mJson. The setters only overwrite single
 * fields, so after a setter call the fields and the stored JSON can differ.
 */
package com.lanrato.riversdk.functions.googleplay.billing.lib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {
  String mItemType;
  String mSku;
  String mType;
  String mPrice;
  String mTitle;
  String mDescription;
  String mJson;
  String mCurrencyCode;
  String mPriceMicros;

  public SkuDetails() {
    super();
  }

  /**
   * Defaults the item type to "inapp" when the caller gives only JSON.
   */
  public SkuDetails(String jsonSkuDetails) throws JSONException {
    this("inapp", jsonSkuDetails);
  }

  public SkuDetails(String mItemType, String jsonSkuDetails) throws JSONException {
    super();
    this.mItemType = mItemType;
    this.mJson = jsonSkuDetails;
    // Malformed JSON makes this constructor throw JSONException before any field below is set.
    JSONObject o = new JSONObject(mJson);

    // optString returns an empty string for a missing key, so absent fields become "" rather than
    // null.
    this.mSku = o.optString("productId");
    this.mType = o.optString("type");
    this.mPrice = o.optString("price");
    this.mTitle = o.optString("title");
    this.mDescription = o.optString("description");
    this.mCurrencyCode = o.optString("price_currency_code");
    // Kept as the raw string from the JSON, so callers must parse the micros amount themselves.
    this.mPriceMicros = o.optString("price_amount_micros");
  }

  public String getCurrencyCode() {
    return mCurrencyCode;
  }

  public String getDescription() {
    return mDescription;
  }

  public String getItemType() {
    return mItemType;
  }

  public String getPrice() {
    return mPrice;
  }

  public String getPriceMicros() {
    return mPriceMicros;
  }

  public String getSku() {
    return mSku;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getType() {
    return mType;
  }

  public String getmJson() {
    return mJson;
  }

  public void setCurrencyCode(String mCurrencyCode) {
    this.mCurrencyCode = mCurrencyCode;
  }

  public void setDescription(String mDescription) {
    this.mDescription = mDescription;
  }

  public void setItemType(String mItemType) {
    this.mItemType = mItemType;
  }

  public void setJson(String mJson) {
    this.mJson = mJson;
  }

  public void setPrice(String mPrice) {
    this.mPrice = mPrice;
  }

  public void setPriceMicros(String mPriceMicros) {
    this.mPriceMicros = mPriceMicros;
  }

  public void setSku(String mSku) {
    this.mSku = mSku;
  }

  public void setTitle(String mTitle) {
    this.mTitle = mTitle;
  }

  public void setType(String mType) {
    this.mType = mType;
  }

  /**
   * Shows the JSON the object was parsed from; setter changes do not appear here.
   */
  @Override public String toString() {
    return "SkuDetails:" + mJson;
  }
}
