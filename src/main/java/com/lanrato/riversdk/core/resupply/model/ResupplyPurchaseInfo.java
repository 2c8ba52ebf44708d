/*
 * Holds one pending purchase report: the address to post to, the file it is cached under, the
 * request parameters, and a retry counter that ResupplyTask raises before each attempt and that is
 * stored along with the rest of the state.
 */
package com.lanrato.riversdk.core.resupply.model;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ResupplyPurchaseInfo implements Serializable {
    private static final long serialVersionUID = 138912381290382190L;
    private String url; //后台请求回单的地址
    private String fileName;
    private Map<String, String> purchaseRequestEntity; //后台请求回单的验证参数实体
    private AtomicInteger retry = new AtomicInteger(0);//重试的次数

    public ResupplyPurchaseInfo() {
    }

    public ResupplyPurchaseInfo(String url,String fileName, Map<String, String> purchaseRequestEntity) {
        this.url = url;
        this.fileName = fileName;
        this.purchaseRequestEntity = purchaseRequestEntity;
    }

    /**
     * A null counter reads as 1, while setRetry() then does nothing.
     */
    public int getRetryTime() {
        if (null == retry) {
            return 1;
        }
        return retry.get();
    }

    //重试次数加1
    public void setRetry() {
        if (null != retry) {
            retry.getAndIncrement();
        }
    }

    public String getFileName() {
        return fileName;
    }

    public Map<String, String> getPurchaseRequestEntity() {
        return purchaseRequestEntity;
    }

    public String getUrl() {
        return url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPurchaseRequestEntity(Map<String, String> purchaseRequestEntity) {
        this.purchaseRequestEntity = purchaseRequestEntity;
    }
    
    /**
     * Overwrites the count, unlike setRetry(), which adds one.
     */
    public void setRetry(int time) {
        retry.set(time);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
