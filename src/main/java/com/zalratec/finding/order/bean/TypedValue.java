/*
 * Pairs a data object with an int type and a type name, fixed at construction because no setters
 * exist.
 */
package com.zalratec.finding.order.bean;

public class TypedValue {
    private int type;
    /**
     * Held as Object, so its runtime class must be checked before casting.
     */
    private Object data;
    private String typeName;

    public TypedValue(int type,String typeName,Object data) {
        this.type=type;
        this.typeName=typeName;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
