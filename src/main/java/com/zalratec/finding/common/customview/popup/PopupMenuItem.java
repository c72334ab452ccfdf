/*
 * Plain holder for a popup menu row's title and drawable resource id, both public fields set by
 * the constructor.
 */
package com.zalratec.finding.common.customview.popup;

public class PopupMenuItem {
    public String title;
    public int drawableRes;
    public PopupMenuItem(int drawableRes,String title){
        this.drawableRes = drawableRes;
        this.title = title;
    }

    public String getTitle(){
        return title;
    }
}
