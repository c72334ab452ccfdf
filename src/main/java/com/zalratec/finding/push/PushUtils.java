/*
 * Push helpers for copying push fields from one PushBean to another, and for unread counters that
 * add the help-message count kept in PushPrefersUtil to the chat SDK's unread count.
 */
package com.zalratec.finding.push;

import com.easemob.chat.EMChatManager;

public class PushUtils {

    /**
     * 转换
     *
     * @param originalPushBean
     * @param pushBean
     */
    public static void transferPushBean(PushBean originalPushBean, PushBean pushBean) {
        // Copies sound, shock, id, time, type and data into the target; any other fields of the
        // target keep their values.
        pushBean.setSound(originalPushBean.getSound());
        pushBean.setShock(originalPushBean.getShock());
        pushBean.setPushId(originalPushBean.getPushId());
        pushBean.setPushTime(originalPushBean.getPushTime());
        pushBean.setPushType(originalPushBean.getPushType());
        pushBean.setData(originalPushBean.getData());

    }

    /**
     * 获得帮助消息的数量
     *
     * @return
     */
    public static int getUnReadHelp() {
        int count = 0;

        // Reads the help counter that saveUnReadHelp increases and deleteUnReadHelp resets to 0.
        count = PushPrefersUtil.ins().getUnReadHelpMessage();

        return count;
    }

    /**
     * 保存消息
     */
    public static void saveUnReadHelp() {

        PushPrefersUtil.ins().saveUnReadHelpMessage();
    }

    /**
     * 删除消息
     */
    public static void deleteUnReadHelp() {

        PushPrefersUtil.ins().deleteUnReadHelpMessage();
    }

    /**
     * 获得全部消息(帮助消息和环信消息)
     *
     * @return
     */
    public static int getUnReadMessge() {
        // The total is the chat SDK's unread message count plus the stored help count; for
        // example, 3 chat messages and 2 help messages give 5.
        int count = EMChatManager.getInstance().getUnreadMsgsCount()
                + getUnReadHelp();
        return count;
    }
}
