/*
 * Serializable description of one store product: id, type, price text, title, description, item
 * type, currency code, price in micros, raw JSON, country and source platform. Every string field
 * starts as "" rather than null, so a partly filled instance holds no nulls unless a setter is
 * given one. The platform is set by the only constructor and has no setter.
 */
package com.lanrato.riversdk.core.purchase.model;

import com.lanrato.riversdk.component.core.model.PlatformInfo;

import java.io.Serializable;

public class PurchaseProductDetails implements Serializable {

    /**
     * Fixed so serialized instances stay readable across compatible class changes; changing it
     * invalidates data written with the old value.
     */
    private static final long serialVersionUID = 1389123812903889761L;


    private String productId = "";
    private String type = "";
    /**
     * Kept as text alongside priceMicros; neither value is parsed or checked against the other
     * here.
     */
    private String price = "";
    private String title = "";
    private String description = "";
    /**
     * Starts as "1" via String.valueOf(1), the same default StorePurchaseData uses.
     */
    private String itemType = String.valueOf(1);
    private String currencyCode = "";
    private String priceMicros = "";

    private String jsonData = "";
    /**
     * Set once in the constructor; with no no-argument constructor, every instance must be given a
     * platform, although that value may still be null.
     */
    private PlatformInfo.Platform platform;
    private String country = "";


    public PurchaseProductDetails(PlatformInfo.Platform platform) {
        this.platform = platform;
    }


    public String getCountry() {
        return country;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDescription() {
        return description;
    }

    public String getItemType() {
        return itemType;
    }

    public String getJsonData() {
        return jsonData;
    }

    public PlatformInfo.Platform getPlatform() {
        return platform;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceMicros() {
        return priceMicros;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceMicros(String priceMicros) {
        this.priceMicros = priceMicros;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PurchaseProductDetails{" +
                "productId='" + productId + '\'' +
                ", platform='" + platform + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", itemType='" + itemType + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", priceMicros='" + priceMicros + '\'' +
                ", jsonData='" + jsonData + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
