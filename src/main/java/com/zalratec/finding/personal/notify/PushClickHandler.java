package com.zalratec.finding.personal.notify;

import android.content.Context;

import com.zalratec.finding.Navigator;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.net.bean.ShareInfoNetBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.push.PushHandler;
import com.zalratec.finding.push.PushNotifier;
import com.zalratec.finding.push.bean.CategoryDetailListPushBean;
import com.zalratec.finding.push.bean.HtmlPushBean;
import com.zalratec.finding.push.bean.PushCountBean;
import com.zalratec.finding.push.bean.PushSqlBean;
import com.zalratec.finding.push.bean.SkillDetailPushBean;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.web.WebBean;
import com.zalratec.finding.web.WebType;

import de.greenrobot.event.EventBus;

public class PushClickHandler {
    public static void dispatch(Context context, PushSqlBean dbBean) {
        if (dbBean != null) {
            int type = dbBean.getPushType();
            PushCountBean bean = new PushCountBean();

            bean.setPushId(dbBean.getId());
            bean.setBusiCode(dbBean.getBusiCode());
            bean.setPushType(type);
            bean.setMsgCate(dbBean.getMsgCate());
            PushHandler.getInstance().checkPushValid(bean, PushHandler.typeAlt);

            //更新红点
            EventBus.getDefault().post(new EventMessage(EventType.EVENT_PUSH_LEAF_PAGE_UNREAD_CHANGED));

            //根据不同的pushType跳转到不同的页面
            switch (type) {
                case 301: {
                    //服务的是userId是卖家自己
                    DealSellerSkillBean skillBean = new DealSellerSkillBean();
                    skillBean.setUserId(PersonalPrefs.getInstance().getUserId());
                    skillBean.setSkillId(dbBean.getDetail());
                    Navigator.openSellerSkill(context,
                            skillBean);
                    break;
                }

                case 302:
                    Navigator.openSkills(context);
                    break;

                case 303:
                    Navigator.openDemands(context);
                    break;

                case 304: {
                    String infoStr = dbBean.getData();
                    SkillDetailPushBean pushBean = JsonUtil
                            .parseObject(infoStr, SkillDetailPushBean.class);
                    if (pushBean == null) {
                        break;
                    }

                    DealSellerSkillBean item=new DealSellerSkillBean();
                    item.setUserId(pushBean.getUserId());
                    item.setSkillId(pushBean.getSkillId());

                    Navigator.openSellerSkill(context,item);
                }
                    break;

                case 305:
                    Navigator.openDemandDetail(context,dbBean.getDetail());
                    break;

                case 306:
                    Navigator.openOrderDetail(context,
                            dbBean.getDetail());
                    break;

                case 307: {
                    DealSellerSkillBean item=new DealSellerSkillBean();
                    item.setUserId(dbBean.getDetail());
                    Navigator.openSellerSkill(context,item);
                }

                    break;
                case 308: {
                    String infoStr = dbBean.getData();
                    CategoryDetailListPushBean pushBean = JsonUtil
                            .parseObject(infoStr,
                                    CategoryDetailListPushBean.class);
                    if (pushBean == null) {
                        break;
                    }


                    Navigator.openCategory(
                            context,
                            pushBean.getCateId(),
                            pushBean.getDesc(), "");
                }
                    break;

                case 309:
                   Navigator.openNoteDetail(context, dbBean.getDetail(),
                            1);
                    break;

                case 310: {
                    //html页面
                    String infoStr = dbBean.getData();

                    HtmlPushBean pushBean = JsonUtil.parseObject(infoStr,
                            HtmlPushBean.class);
                    if (pushBean == null) {
                        break;
                    }
                    WebBean pushWebBean = new WebBean();
                    pushWebBean.setWebType(WebType.defaultType);

                    pushWebBean.setUrl(pushBean.getDetail());

                    pushWebBean.setTitle(pushBean.getTitle());
                    if (pushBean.isShare()) {
                        ShareInfoNetBean netBean = new ShareInfoNetBean();
                        netBean.setShareDesc(pushBean.getShareDesc());
                        netBean.setShareFlag(pushBean.getShareFlag());
                        netBean.setShareIcon(pushBean.getShareIcon());
                        netBean.setShareTitle(pushBean.getShareTitle());
                        netBean.setShareUrl(pushBean.getShareUrl());
                        pushWebBean.setShareInfoNetBean(netBean);
                    }

                    Navigator.openWeb(context, pushWebBean);

                }
                    break;
                case 311: {
                    String singleTitle = PushNotifier.getTitleForType(dbBean
                            .getMsgCate());
                    Navigator.openTextPage(context, singleTitle,
                            dbBean.getDetail());
                }
                    break;


                case 312: {
                    Navigator.openCoupon(context);
                    break;
                }

                default:
                    break;

            }
        }


    }


}
