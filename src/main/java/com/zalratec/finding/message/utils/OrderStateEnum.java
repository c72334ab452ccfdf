/*
 * Describes each appointment state by a numeric code. It gives the status text, flags and messages
 * for the B and S sides, a button label and the activity that button opens. getEnumByState turns a
 * code into its constant. The public setters change the shared enum constants themselves, so any
 * change is seen by every caller for the rest of the process.
 */
package com.zalratec.finding.message.utils;

import android.app.Activity;

import com.zalratec.finding.message.activity.ImMoreActivity;

public enum OrderStateEnum {


    /**
     * Codes are 1, 11, 12, 13, 2, 3, 4 and 5. Modify, Confirm and Bid share the description
     * "约定待确认" and differ only in flags and texts.
     */
    Creat(1,
            "约定待创建",
            false,
            true,
            "聊妥了就点击右侧按钮开约吧",
            "",
            "预约",
            ImMoreActivity.class
    ),
    Modify(11,
            "约定待确认",
            false,
            true,
            "你创建了约定，等待对方确认",
            "对方创建了约定，正在等你确认",
            "查看约定",
            ImMoreActivity.class
    ),
    Confirm(12,
            "约定待确认",
            true,
            false,
            "有最新的改动，正在等你确认",
            "我修改了约定，等待对方确认",
            "查看约定",
            ImMoreActivity.class
    ),
    Bid(13,
            "约定待确认",
            false,
            true,
            "对方已投标，赶紧去看看吧",
            "对方已投标，赶紧去看看吧",
            "查看约定",
            ImMoreActivity.class
    ),
    Service(2,
            "约定待服务",
            true,
            true,
            "你们已经达成约定",
            "你们已经达成约定",
            "查看约定",
            ImMoreActivity.class
    ),
    Evaluation(3,
            "约定已关闭",
            false,
            true,
            "服务已完成，赶快去评价一下对方吧",
            "服务已完成，赶快去评价一下对方吧",
            "评价约定",
            ImMoreActivity.class
    ),
    /**
     * CANCLE and DONE carry exactly the same description, flags, texts and button as Creat.
     */
    CANCLE(4,
            "约定待创建",
            false,
            true,
            "聊妥了就点击右侧按钮开约吧",
            "",
            "预约",
            ImMoreActivity.class
    ),
    DONE(5,
            "约定待创建",
            false,
            true,
            "聊妥了就点击右侧按钮开约吧",
            "",
            "预约",
            ImMoreActivity.class
    );


    /**
     * Scans the constants in declaration order and returns the first whose state matches. For
     * example, 12 gives Confirm and 6 gives null, so callers must handle null. If setState makes
     * two codes equal, the earlier constant wins.
     */
    public static OrderStateEnum getEnumByState(int state) {
        for (OrderStateEnum stateEnum : OrderStateEnum.values()) {
            if (stateEnum.getState() == state) {
                return stateEnum;
            }
        }
        return null;
    }

    private int state;//约定当前状态值
    private String description;//约定当前状态描述
    /**
     * Confirm is the only constant with bHead true and sHead false. Service is the only one with
     * both true.
     */
    private boolean bHead;
    private boolean sHead;
    private String bText;//B端显示的文字消息
    /**
     * Empty for Creat, CANCLE and DONE, where only the B side gets a prompt.
     */
    private String sText;//S端显示的文字消息
    private String buttonText;//操作约定按钮的名称
    /**
     * Every constant currently points to ImMoreActivity.
     */
    private Class<? extends Activity> buttonAction;//操作约定按钮的跳转动作

    OrderStateEnum(int state, String description, boolean bHead, boolean sHead, String bText, String sText, String buttonText, Class<? extends Activity> buttonAction) {
        this.state = state;
        this.description = description;
        this.bHead = bHead;
        this.sHead = sHead;
        this.bText = bText;
        this.sText = sText;
        this.buttonText = buttonText;
        this.buttonAction = buttonAction;
    }

    public int getState() {
        return state;
    }

    /**
     * Changing the state also changes which code getEnumByState matches for this constant.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isbHead() {
        return bHead;
    }

    public void setbHead(boolean bHead) {
        this.bHead = bHead;
    }

    public boolean issHead() {
        return sHead;
    }

    public void setsHead(boolean sHead) {
        this.sHead = sHead;
    }

    public String getbText() {
        return bText;
    }

    public void setbText(String bText) {
        this.bText = bText;
    }

    public String getsText() {
        return sText;
    }

    public void setsText(String sText) {
        this.sText = sText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public Class<? extends Activity> getButtonAction() {
        return buttonAction;
    }

    public void setButtonAction(Class<? extends Activity> buttonAction) {
        this.buttonAction = buttonAction;
    }
}
