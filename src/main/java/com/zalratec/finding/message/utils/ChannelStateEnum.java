/*
 * Table of conversation and order states. Each entry pairs a numeric state code with a status
 * label and the button labels shown to the buyer and to the seller. getEnumByState turns a code
 * received elsewhere into its entry.
 */
package com.zalratec.finding.message.utils;

public enum ChannelStateEnum {

    /**
     * Codes are not consecutive. Two-digit codes split one status into variants: 21 and 26 differ
     * in label and buttons, while 71, 72 and 73 share identical labels. A lookup must therefore
     * use the exact code, not its first digit.
     */
    TOBECOMMUNICATE(11, "沟通中", "下单", "发单"),
    TOBECONFIRM_MARKET(21, "待确认", "查看详情", "确认订单"),
    TOBECONFIRM_CUSTOM(26, "沟通中", "下单", "查看详情"),
    TOBESERVICE(3, "待服务", "查看详情", "服务完成"),
    TOBEPAY(4, "待支付", "支付", "查看详情"),
    TOBEPAY_PRE(41,"待支付","支付","查看详情"),
    TOBEEVALUATION(5, "待评价", "评价", "评价"),
    FINISHED(6, "已完成", "查看详情", "查看详情"),
    CLOSEED(71, "已关闭", "查看详情", "查看详情"),
    CLOSEED_FALURE(72, "已关闭", "查看详情", "查看详情"),
    CLOSEED_CANCLE(73, "已关闭", "查看详情", "查看详情")
    ;

    private int state;
    private String stateText;
    private String buyerButtonText;
    private String sellerButtonText;

    private ChannelStateEnum(int state, String stateText, String buyerButtonText, String sellerButtonText){
        this.state = state;
        this.stateText = stateText;
        this.buyerButtonText = buyerButtonText;
        this.sellerButtonText = sellerButtonText;
    }


    /**
     * Returns the first entry whose current code matches, or null for an unknown code such as 2,
     * so callers must handle null. Because of the setters, the match uses codes as they stand at
     * call time, not as declared.
     */
    public static ChannelStateEnum getEnumByState(int state){
        ChannelStateEnum ret = null;
        for(ChannelStateEnum inst : values()){
            if(inst.getState() == state){
                ret = inst;
                break;
            }
        }
        return ret;
    }

    public int getState() {
        return state;
    }

    /**
     * Like the other setters, this mutates the shared constant for every user of the enum in the
     * process.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public String getBuyerButtonText() {
        return buyerButtonText;
    }

    public void setBuyerButtonText(String buyerButtonText) {
        this.buyerButtonText = buyerButtonText;
    }

    public String getSellerButtonText() {
        return sellerButtonText;
    }

    public void setSellerButtonText(String sellerButtonText) {
        this.sellerButtonText = sellerButtonText;
    }

}
