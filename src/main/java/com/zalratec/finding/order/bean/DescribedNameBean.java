/*
 * Adds a free-text description to the name and type pair.
 */
package com.zalratec.finding.order.bean;

/**
 * Only the implicit no-argument constructor exists, so name and type are set through setters.
 */
public class DescribedNameBean extends TypedNameBean {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
