package com.zalratec.finding.push;

import com.easemob.chat.EMChatManager;
import com.zalratec.finding.App;
import com.zalratec.finding.common.cache.BasePreferences;

/**
 * 未读推送数（红点），按页面分别计数
 */
public class PushUnreadPrefs extends BasePreferences {

    private static final String KEY_ACTIVITY = "activityMessage";
    private static final String KEY_SKILL = "skillMessage";
    private static final String KEY_DEMAND = "demandMessage";
    private static final String KEY_NOTIFY_SYSTEM = "notifySystem";
    private static final String KEY_NOTIFY_ACTIVITY = "notifyActivity";
    private static final String KEY_NOTIFY_NOTE = "notifyNote";
    private static final String KEY_NOTIFY_OTHER = "notifyOther";

    private static PushUnreadPrefs instance;

    private PushUnreadPrefs() {
        super(App.getAppContext(), "PushUnreadPrefs");
    }

    public static synchronized PushUnreadPrefs getInstance() {
        if (instance == null) {
            instance = new PushUnreadPrefs();
        }
        return instance;
    }

    private void increase(String key) {
        saveInt(key, getInt(key, 0) + 1);
    }

    private void decrease(String key) {
        int count = getInt(key, 0);
        if (count > 0) {
            saveInt(key, count - 1);
        }
    }

    /**“我”页面的推送未读总数：技能、需求、通知*/
    public int getUnreadPushMessageCount() {
        return getSkillMessageCount() + getDemandMessageCount() + getActivityMessageCount();
    }

    /**IM未读消息数*/
    public int getUnreadImMessageCount() {
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }

    public int getActivityMessageCount() {
        return getInt(KEY_ACTIVITY, 0);
    }

    public int getSkillMessageCount() {
        return getInt(KEY_SKILL, 0);
    }

    public int getDemandMessageCount() {
        return getInt(KEY_DEMAND, 0);
    }

    public int getUnreadNotifySystemCount() {
        return getInt(KEY_NOTIFY_SYSTEM, 0);
    }

    public int getUnreadNotifyActivityCount() {
        return getInt(KEY_NOTIFY_ACTIVITY, 0);
    }

    public int getUnreadNotifyNoteCount() {
        return getInt(KEY_NOTIFY_NOTE, 0);
    }

    public int getUnreadNotifyOtherCount() {
        return getInt(KEY_NOTIFY_OTHER, 0);
    }

    public void increaseActivityMessage() {
        increase(KEY_ACTIVITY);
    }

    public void decreaseActivityMessage() {
        decrease(KEY_ACTIVITY);
    }

    public void increaseSkillMessage() {
        increase(KEY_SKILL);
    }

    public void decreaseSkillMessage() {
        decrease(KEY_SKILL);
    }

    public void clearSkillMessage() {
        saveInt(KEY_SKILL, 0);
    }

    public void increaseDemandMessage() {
        increase(KEY_DEMAND);
    }

    public void decreaseDemandMessage() {
        decrease(KEY_DEMAND);
    }

    public void clearDemandMessage() {
        saveInt(KEY_DEMAND, 0);
    }

    public void increaseUnreadNotifySystem() {
        increase(KEY_NOTIFY_SYSTEM);
    }

    public void decreaseUnreadNotifySystem() {
        decrease(KEY_NOTIFY_SYSTEM);
    }

    /**进入某个分类(msgCate)的通知列表时清除它的未读数*/
    public void clearUnreadNotify(int msgCate) {
        saveInt(msgCate == 1 ? KEY_NOTIFY_SYSTEM : msgCate == 2 ? KEY_NOTIFY_ACTIVITY
                : msgCate == 3 ? KEY_NOTIFY_NOTE : KEY_NOTIFY_OTHER, 0);
    }

    public void increaseUnreadNotifyActivity() {
        increase(KEY_NOTIFY_ACTIVITY);
    }

    public void decreaseUnreadNotifyActivity() {
        decrease(KEY_NOTIFY_ACTIVITY);
    }

    public void increaseUnreadNotifyNote() {
        increase(KEY_NOTIFY_NOTE);
    }

    public void decreaseUnreadNotifyNote() {
        decrease(KEY_NOTIFY_NOTE);
    }

    public void increaseUnreadNotifyOther() {
        increase(KEY_NOTIFY_OTHER);
    }

    public void decreaseUnreadNotifyOther() {
        decrease(KEY_NOTIFY_OTHER);
    }
}
