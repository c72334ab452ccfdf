/*
 * Describes one row of the deal detail list: type picks the layout from the LAYOUT constants, data
 * carries an untyped payload for that row, and the optional order base info and editable flag
 * travel alongside. Items are built with a type, name and payload and start non-editable.
 */
package com.zalratec.finding.market.bean;

public class DealMultiItemData {

    public static final int LAYOUT_USER_SKETCH = 0; //用户简介布局
    public static final int LAYOUT_USER_GROUP = 1;  //群组布局
    public static final int LAYOUT_ORDER_INFO = 2;  //支付信息布局
    public static final int LAYOUT_EVALUATE = 3; //评价布局
    public static final int LAYOUT_SELLER_EMPTY = 4; //卖家为空布局
    public static final int LAYOUT_ORDER_UNCONFIRM = 5; //订单未确认布局
    public static final int LAYOUT_ORDER_CONFIRMED = 6; //订单已确认布局
    public static final int LAYOUT_ORDER_STATE = 7; //订单状态
    /**
     * The adapter reports this as its view type count, so it must stay greater than every LAYOUT
     * constant.
     */
    public static final int DEAL_DETAIL_LAYOUT_COUNT = 8;   //订单详情界面中布局的数量

    private String typeName; //布局名称
    private int type; //布局类型
    /**
     * Stored as Object, so its actual class depends on the row type and is not checked here.
     */
    private Object data; //布局所需的数据
    private DealOrderBaseInfoBean orderBaseInfo; //订单基本信息
    private boolean isEditable; //是否可编辑

    public DealMultiItemData(int type, String typeName, Object data) {
        this.type = type;
        this.typeName = typeName;
        this.data = data;
        this.isEditable = false;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing the type changes the layout the adapter picks for this row on its next bind.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public DealOrderBaseInfoBean getOrderBaseInfo() {
        return orderBaseInfo;
    }

    public void setOrderBaseInfo(DealOrderBaseInfoBean baseInfo) {
        this.orderBaseInfo = baseInfo;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
