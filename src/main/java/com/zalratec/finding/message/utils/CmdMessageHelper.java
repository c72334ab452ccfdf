/*
 * Builds and sends command messages that carry order and service data to another user, and handles
 * incoming ones. sendCmd copies each non-blank ServiceMessage field into a named attribute
 * together with the sender's nick and head. It can store the message locally, then sends it; on
 * success it notifies the server and may post an IM event. handleCmdMessage maps the incoming
 * action through CMDEnum and saves most types. It answers CUSTOMKEY by sending a CUSTOMREPLY back
 * through sendCmd with local storage off.
 */
package com.zalratec.finding.message.utils;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.message.domain.ServiceMessage;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.thirdBean.EventType;

import de.greenrobot.event.EventBus;

public class CmdMessageHelper {
    /**
     * Returns silently for a blank recipient. cmdEnum and bean are dereferenced without checks, so
     * both must be non-null.
     */
    public static void sendCmd(String oppoId, final CMDEnum cmdEnum, final ServiceMessage bean){

        if(StringUtil.isBlank(oppoId)){
            return;
        }

        final com.easemob.chat.EMMessage cmdMsg = com.easemob.chat.EMMessage.createSendMessage(com.easemob.chat.EMMessage.Type.CMD);
        String action = cmdEnum.getAction();//action可以自定义
        CmdMessageBody cmdBody = new CmdMessageBody(action);
        // Attribute keys do not always match the bean getters: title goes out as orderId, status
        // as modify and extraInfo as state, and receivers must read these keys. Blank fields are
        // left out rather than sent empty.
        cmdMsg.setReceipt(oppoId);//对方userId
        if (!StringUtil.isBlank(bean.getConversationId()))
            cmdMsg.setAttribute("cid", bean.getConversationId());
        if (!StringUtil.isBlank(bean.getTitle()))
            cmdMsg.setAttribute("orderId", bean.getTitle());
        if (!StringUtil.isBlank(bean.getMessage()))
            cmdMsg.setAttribute("msg", bean.getMessage());
        if (!StringUtil.isBlank(bean.getReply()))
            cmdMsg.setAttribute("reply", bean.getReply());
        if (!StringUtil.isBlank(bean.getStatus()))
            cmdMsg.setAttribute("modify", bean.getStatus());
        if (!StringUtil.isBlank(bean.getServiceData()))
            cmdMsg.setAttribute("serviceData", bean.getServiceData());
        if (!StringUtil.isBlank(bean.getServicePrice()))
            cmdMsg.setAttribute("servicePrice", bean.getServicePrice());
        if (!StringUtil.isBlank(bean.getServiceAddress()))
            cmdMsg.setAttribute("serviceAddress", bean.getServiceAddress());
        if (!StringUtil.isBlank(bean.getServiceRemark()))
            cmdMsg.setAttribute("serviceRemark", bean.getServiceRemark());
        if (!StringUtil.isBlank(bean.getExtraInfo()))
            cmdMsg.setAttribute("state", bean.getExtraInfo());

        // Nick and head are always attached, read from local prefs at send time.
        cmdMsg.setAttribute("nick", PersonalPrefs.getInstance().getNick());
        cmdMsg.setAttribute("head", PersonalPrefs.getInstance().getHead());


        cmdMsg.addBody(cmdBody);
        EMConversation conversation = EMChatManager.getInstance().getConversation(oppoId);
        // storeType 0 adds the message to the conversation before sending and saves it after
        // success. Any other value, such as the 1 used for automatic replies, keeps it out of
        // local history.
        if (bean.getStoreType() == 0)
            conversation.addMessage(cmdMsg);
        // onError and onProgress do nothing. After a failed send there is no server update and no
        // event, although with storeType 0 the message was already added to the conversation.
        EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (bean.getStoreType() == 0)
                    EMChatManager.getInstance().saveMessage(cmdMsg);
                // After success the server is given the channel's conversation id. EVENT_IM is
                // posted for every action except the key and reply ones, so those automatic
                // exchanges post no event.
                ServerApi.updateIm(null, bean.getConversationId(), null);
                if(cmdEnum != CMDEnum.MARKETKEY && cmdEnum != CMDEnum.CUSTOMKEY && cmdEnum != CMDEnum.MARKETREPLY && cmdEnum != CMDEnum.CUSTOMREPLY){
                    EventMessage action = new EventMessage(EventType.EVENT_IM);
                    EventBus.getDefault().post(action);
                }
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    public static void handleCmdMessage(final EMMessage message){
        CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
        // Unknown actions return early. TOBLACK is recognised but neither saved nor acted on.
        CMDEnum cmdEnum = CMDEnum.getEnumByAction(cmdMsgBody.action);
        if (cmdEnum == null) {
            return;
        }
        switch (cmdEnum){
            case TOBLACK://拉黑
                break;
            case CALL://打电话
                EMChatManager.getInstance().saveMessage(message);
                break;
            case PAY://支付
                EMChatManager.getInstance().saveMessage(message);
                break;
            case MODIFYORDER:
                EMChatManager.getInstance().saveMessage(message);
                break;
            case MAKEORDER:
                EMChatManager.getInstance().saveMessage(message);
                break;
            case MARKETKEY:
                EMChatManager.getInstance().saveMessage(message);
                break;
            case CUSTOMKEY:
                // 保存后自动回复 CUSTOMREPLY
                EMChatManager.getInstance().saveMessage(message);
                // The reply is built from the incoming cid and reply attributes. If reading either
                // throws, cmdBean stays null and no reply is sent.
                ServiceMessage cmdBean = null;
                try {
                    cmdBean =  new ServiceMessage(message.getStringAttribute("cid"), message.getStringAttribute("reply"));
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                if (cmdBean == null)
                    break;
                // storeType 1 keeps the automatic reply out of local storage. It goes back to
                // whoever sent the key message.
                cmdBean.setStoreType(1);
                sendCmd(message.getFrom(), CMDEnum.CUSTOMREPLY, cmdBean);
                break;

            case CUSTOMREPLY:
                EMChatManager.getInstance().saveMessage(message);
                break;

            default:
                break;
        }
    }
}
