/*
 * Holds a name with an int type code, settable at construction or afterwards.
 */
package com.zalratec.finding.order.bean;

public class TypedNameBean {
    private String name;
    private int type;

    /**
     * Leaves name null and type 0 until the setters run.
     */
    public TypedNameBean() {
    }

    public TypedNameBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
