/*
 * Holds a code, a message and a success flag for one purchase outcome.
 */
package com.lanrato.riversdk.core.purchase.model;

public class PurchaseResult {
    private int code;
    private String msg;
    /**
     * Neither constructor sets this, so new PurchaseResult(0, "ok") still reports isFailure() as
     * true until setSuccess(true) is called.
     */
    private boolean success = false;

    public PurchaseResult() {

    }

    public PurchaseResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure(){
        return !success;
    }

    /**
     * Omits success, so two results with equal code and msg print the same whatever their flag.
     */
    @Override
    public String toString() {
        return "PurchaseResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
