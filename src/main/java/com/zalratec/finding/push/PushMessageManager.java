package com.zalratec.finding.push;

import com.zalratec.finding.App;
import com.zalratec.finding.common.utils.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;

import java.util.Map;

public class PushMessageManager {
    private static PushMessageManager manager;

    /**
     * Lazily creates the single instance on the first call.
     */
    public static PushMessageManager getInstanse() {
        if (manager == null) {
            manager = new PushMessageManager();
        }
        return manager;
    }

    private PushMessageManager() {
    }

    private PushBean originalPushBean;

    /**
     * 100.系统信息
     * <p/>
     * 101.订单动态
     */
    private static final String PUSH_SYSTEM = "100";     //系统和互动信息
    private static final String PUSH_ORDERSTATE = "101";     //订单动态信息

    /**
     * 反序列化的JSON数据
     */
    private String jsonData;
    /**
     * 反序列化map
     */
    private static Map<String, Class<? extends PushBean>> map;

    private PushListener pushListener;

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }

    public void onPushMessageCome(String data) {
        this.jsonData = data;
        // Empty data is ignored, and nothing is parsed.
        if (!StringUtil.isBlank(jsonData)) {
            handle();
        }
    }

    public void handle() {
        originalPushBean = JsonUtil.jsonToObject(jsonData, PushBean.class);
        String pushType = originalPushBean.getPushType();
        // Only push types "100" and "101" are handled; any other type is dropped.
        switch (pushType) {
            case PUSH_SYSTEM:
                // 系统信息
                handleSystemPush();
                break;

            case PUSH_ORDERSTATE:
                //订单动态信息
                handleSystemPush();
                break;

        }
    }

    private void handleSystemPush() {
        // Pushes without inner data are dropped before anything is saved or counted.
        if (!StringUtil.isBlank(originalPushBean.getData())) {
            SystemPushBean systemPushBean = JsonUtil.jsonToObject(originalPushBean.getData(), SystemPushBean.class);
            // Copies the envelope fields into the parsed bean before saving, so the stored row
            // keeps push id, time and type.
            PushUtils.transferPushBean(originalPushBean, systemPushBean);
            PushSqlUtil.saveSystemPush(systemPushBean);
            // Each saved push raises the unread help count by one.
            PushUtils.saveUnReadHelp();
            // In the background a notification is shown; in the foreground only the listener is
            // told, and nothing happens if none is set.
            if (!PushNotifyUtils.isRunningForeground(App.getAppContext())) {
                // 后台状态，直接通知栏通知
                PushNotifyUtils.notification(systemPushBean);
            } else {
                // 前台状态，UI反馈
                if (pushListener != null) {
                    pushListener.onPushCome(systemPushBean);
                }
            }
        }
    }

    private void handleOrderStatePush() {
        if (pushListener != null) {
            pushListener.onPushCome(originalPushBean);
        }
    }

}
