package com.zalratec.finding.push;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zalratec.finding.App;
import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.push.bean.PushBusiCodeEnum;
import com.zalratec.finding.push.bean.PushCountBean;
import com.zalratec.finding.push.bean.PushDataBaseBean;
import com.zalratec.finding.push.bean.PushSqlBean;

/**
 * 推送消息处理类
 *
 * 不区分前后台，所有的推送内容都先加入到数据库。
 */
public class PushHandler {

    private static PushHandler instance;

    public static int typeNormal = 0;
    public static int typeAlt = 1;

    private String pushData;
    private PushSqlBean pushBean;

    private PushHandler() {
    }

    public static PushHandler getInstance() {
        if (instance == null) {
            instance = new PushHandler();
        }
        return instance;
    }

    /**
     * 处理收到的透传消息
     *
     * @param data
     */
    public void handleData(final String data) {
        pushData = data;
        if (!StringUtil.isBlank(pushData)) {
            process();
        }
    }

    /**
     * 处理
     */
    public void process() {
        //解析
       pushBean = JsonUtil.parseObject(pushData, PushSqlBean.class);
        if (pushBean == null) {
            return;
        }

        //如果消息类型没有，不进行处理
        final int msgType = pushBean.getMsgCate();
        if (msgType == 0) {
            return;
        }

        String dataStr = pushBean.getData();
        final PushDataBaseBean pushDataBaseBean = JsonUtil.parseObject(dataStr, PushDataBaseBean.class);
        copyDetail(pushDataBaseBean, pushBean);

        //存储数据库
        pushBean.setIsRead(false);

        //处理未读消息
        PushCountBean pushCountBean = new PushCountBean();
        pushCountBean.setMsgCate(pushBean.getMsgCate());
        pushCountBean.setPushType(pushBean.getPushType());
        pushCountBean.setBusiCode(pushBean.getBusiCode());

        boolean isValidPushBean = checkPushValid(pushCountBean, typeNormal);
        if (isValidPushBean) {
            switch (pushBean.getMsgCate()) {//规范化消息分类
                case 1:
                case 2:
                case 3:
                    break;
                default:
                    pushBean.setMsgCate(100);// 其他
                    break;
            }
            pushBean.setUserId(PersonalPrefs.getInstance().getUserId());
            PushMessageManager.savePushBean(pushBean);

            if (!PushNotifier.isAppInForeground(App.getAppContext())) {
                //如果后台，发通知
                PushNotifier.showNotification(pushBean);
            } else {
                //如果前台
                Intent intent = new Intent("bang_broascast_action_new_push");
                intent.putExtra("bang_broascast_data_new_push", pushBean);
                LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
            }
        } else {
            // 撤单消息的时候也可能为false，仍需广播
            int busiCode = pushBean.getBusiCode();
            if (busiCode == PushBusiCodeEnum.PUSH_BUSICODE_ORDER) {
                // 撤销订单消息
                Intent intent = new Intent("bang_broascast_action_new_push");
                intent.putExtra("bang_broascast_data_new_push", pushBean);
                LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
            }
        }
    }

    /**
     * 将详情、消息和标题复制到推送实体
     *
     * @param detailBean
     * @param changedBean
     */
    private void copyDetail(PushDataBaseBean detailBean, PushSqlBean changedBean) {
        if (detailBean == null || changedBean == null) {
            return;
        }
        changedBean.setDetail(detailBean.getDetail());
        changedBean.setMessage(detailBean.getMessage());
        changedBean.setTitle(detailBean.getTitle());
    }

    /**
     * 检查当前消息是否有效
     *
     * @param pushData
     * @param oppoType //0 normal //1 alt
     * @return
     */
    public boolean checkPushValid(PushCountBean pushData, int oppoType) {
        if (pushData == null) return false;
        if (pushData.getMsgCate() == 0) return false;

        int pushId = pushData.getPushId();
        if (pushId >= 0) {
            //已读的推送再次打开，不再减少未读数
            if (oppoType == typeAlt && !PushMessageManager.isPushUnread(pushId)) {
                return false;
            }
            PushMessageManager.markPushRead(pushData.getPushId(), null);
        }

        boolean isValidPushBean = false;

        //check 是否有效推送
        switch (pushData.getPushType()) {
            case 301:
            case 304:
            case 306:
            case 307:
            case 308:
            case 309:
            case 310:
            case 311:
            case 312:
                isValidPushBean = true;
                if (oppoType == typeNormal) {
                    PushUnreadPrefs.getInstance().increaseActivityMessage();
                } else if (oppoType == typeAlt) {
                    PushUnreadPrefs.getInstance().decreaseActivityMessage();
                }
                break;

            case 302:
                isValidPushBean = true;
                if (oppoType == typeNormal) {
                    PushUnreadPrefs.getInstance().increaseSkillMessage();
                } else if (oppoType == typeAlt) {
                    PushUnreadPrefs.getInstance().decreaseSkillMessage();
                }
                break;

            case 303:
                isValidPushBean = true;
                if (oppoType == typeNormal) {
                    PushUnreadPrefs.getInstance().increaseDemandMessage();
                } else if (oppoType == typeAlt) {
                    PushUnreadPrefs.getInstance().decreaseDemandMessage();
                }
                break;
            case 305:
                isValidPushBean = true;
                int busiCode = pushData.getBusiCode();
                if (busiCode == PushBusiCodeEnum.PUSH_BUSICODE_DEMAND) {
                    // 取消需求
                    if (oppoType == typeNormal) {
                        PushUnreadPrefs.getInstance().increaseDemandMessage();
                    } else if (oppoType == typeAlt) {
                        PushUnreadPrefs.getInstance().decreaseDemandMessage();
                    }
                } else {
                    if (oppoType == typeNormal) {
                        PushUnreadPrefs.getInstance().increaseActivityMessage();
                    } else if (oppoType == typeAlt) {
                        PushUnreadPrefs.getInstance().decreaseActivityMessage();
                    }
                }
                break;
        }

        //处理未读消息个数
        if (isValidPushBean) {
            switch (pushData.getMsgCate()) {//规范化消息分类
                case 1:
                    if (oppoType == typeNormal) {
                        PushUnreadPrefs.getInstance().increaseUnreadNotifySystem();
                    } else if (oppoType == typeAlt) {
                        PushUnreadPrefs.getInstance().decreaseUnreadNotifySystem();
                    }
                    break;
                case 2:
                    if (oppoType == typeNormal) {
                        PushUnreadPrefs.getInstance().increaseUnreadNotifyActivity();
                    } else if (oppoType == typeAlt) {
                        PushUnreadPrefs.getInstance().decreaseUnreadNotifyActivity();
                    }
                    break;
                case 3:
                    if (oppoType == typeNormal) {
                        PushUnreadPrefs.getInstance().increaseUnreadNotifyNote();
                    } else if (oppoType == typeAlt) {
                        PushUnreadPrefs.getInstance().decreaseUnreadNotifyNote();
                    }
                    break;
                default:
                    if (oppoType == typeNormal) {
                        PushUnreadPrefs.getInstance().increaseUnreadNotifyOther();
                    } else if (oppoType == typeAlt) {
                        PushUnreadPrefs.getInstance().decreaseUnreadNotifyOther();
                    }
                    break;
            }
        }
        return isValidPushBean;
    }


}
