/*
 * Maps the action strings carried in command messages to constants and back.
 */
package com.zalratec.finding.message.utils;

public enum CMDEnum {

    TOBLACK("toBlack"),
    CALL("call"),
    PAY("pay"),
    MODIFYORDER("modifyOrder"),
    MAKEORDER("makeOrder"),
    MARKETKEY("marketKey"),
    CUSTOMKEY("customKey"),
    MARKETREPLY("marketReply"),
    CUSTOMREPLY("customReply");

    private String action;

    CMDEnum(String action){
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    /**
     * The setter changes the constant for the whole process, and later getEnumByAction lookups
     * match against the new string.
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Linear, case-sensitive match on each constant's action. Returns null when nothing matches,
     * including for a null argument.
     */
    public static CMDEnum getEnumByAction(String action){
        CMDEnum ret = null;
        for(CMDEnum inst : values()){
            if(inst.getAction().equals(action)){
                ret = inst;
                break;
            }
        }
        return ret;
    }
}
