/*
 * Contract for views that fill themselves from an untyped data object and its list position.
 */
package com.zalratec.finding.common.customview;

public interface ItemBindable {
    public void bind(Object data,int position);
}
