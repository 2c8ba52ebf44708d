/*
 * Immutable record of one web UI operation: all four fields are final, set once in the
 * constructor, and exposed only through getters.
 */
package com.lanrato.riversdk.core.monitor.model;

/**
 * One recorded web UI operation. The time is the TimeUtils formatted string.
 */
public class WebOperationNode {

    private final String type;
    private final String operation;
    private final String extentParam;
    private final String oprationTime;

    public WebOperationNode(String type, String operation, String extentParam, String oprationTime) {
        this.type = type;
        this.operation = operation;
        this.extentParam = extentParam;
        this.oprationTime = oprationTime;
    }

    public String getType() {
        return type;
    }

    public String getOperation() {
        return operation;
    }

    public String getExtentParam() {
        return extentParam;
    }

    public String getOprationTime() {
        return oprationTime;
    }
}
