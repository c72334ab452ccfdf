/*
 * Stores push messages in the local database through DbHelper and answers questions about them. It
 * can find the stored copy of a push, say whether an id or a detail is unread, and return pages of
 * pushes per category. Queries by detail and by page are limited to the current user id from
 * PersonalPrefs, while lookups by id and findExistingPush are not. Read state lives in the isRead
 * column, and that column is the only one written when pushes are marked read.
 */
package com.zalratec.finding.push;

import com.zalratec.finding.common.cache.DataCallback;
import com.zalratec.finding.common.cache.DbHelper;
import com.zalratec.finding.common.cache.QueryCondition;
import com.zalratec.finding.common.listener.Callback;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.push.bean.PushSqlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息的本地存储：保存、分页查询、已读/未读
 */
public class PushMessageManager {

    public static void savePushBean(PushSqlBean pushBean) {
        DbHelper.getInstance().save(pushBean, null);
    }

    /**
     * 查找已存入数据库的同一条推送（最新的一条）
     */
    public static PushSqlBean findExistingPush(PushSqlBean pushBean) {
        // Type and category always filter. Data and push time filter only when they are set, so a
        // push with neither matches any stored push of that type and category.
        List<QueryCondition> list = new ArrayList<>();
        list.add(new QueryCondition("pushType", "=", pushBean.getPushType()));
        list.add(new QueryCondition("msgCate", "=", pushBean.getMsgCate()));
        if (pushBean.getData() != null) {
            list.add(new QueryCondition("data", "=", pushBean.getData()));
        }
        if (pushBean.getPushTime() != null) {
            list.add(new QueryCondition("pushTime", "=", pushBean.getPushTime()));
        }
        return DbHelper.getInstance().findFirst(PushSqlBean.class, "id", true, list);
    }

    public static boolean isPushUnread(int id) {
        PushSqlBean bean = DbHelper.getInstance().findById(PushSqlBean.class, id);
        // A missing row counts as read, so an unknown id gives false.
        return bean != null && !bean.isRead();
    }

    public static void markPushRead(int id, DataCallback callback) {
        PushSqlBean bean = DbHelper.getInstance().findById(PushSqlBean.class, id);
        // Missing rows and rows already read return early, and the callback is not called in that
        // case.
        if (bean == null || bean.isRead()) {
            return;
        }
        bean.setIsRead(true);
        // Only the isRead column is written.
        DbHelper.getInstance().update(bean, callback, "isRead");
    }

    private static List<QueryCondition> unreadByDetail(String detail, int pushType) {
        List<QueryCondition> list = new ArrayList<>();
        list.add(new QueryCondition("userId", "=", PersonalPrefs.getInstance().getUserId()));
        list.add(new QueryCondition("detail", "=", detail));
        list.add(new QueryCondition("isRead", "=", false));
        // A pushType of 0 drops the type filter and matches any type; markDetailRead relies on
        // this.
        if (pushType != 0) {
            list.add(new QueryCondition("pushType", "=", pushType));
        }
        return list;
    }

    /**
     * 某个详情（技能、需求、留言的id）是否有未读推送
     */
    public static boolean loadUnreadByDetail(String detail, int pushType, DataCallback callback) {
        // The answer comes from the list that query returns; a null or empty list gives false.
        List<PushSqlBean> list = DbHelper.getInstance().query(PushSqlBean.class, unreadByDetail(detail, pushType), callback);
        return list != null && list.size() > 0;
    }

    /**
     * 把某个详情的未读推送全部置为已读
     */
    public static void markUnreadByDetail(String detail, int pushType, DataCallback callback) {
        // Queries with no callback and works on the list that is returned.
        List<PushSqlBean> list = DbHelper.getInstance().query(PushSqlBean.class, unreadByDetail(detail, pushType), null);
        if (list == null || list.size() == 0) {
            return;
        }
        for (PushSqlBean bean : list) {
            bean.setIsRead(true);
        }
        // All rows are flagged in memory first, then written in one updateAll call that is limited
        // to isRead.
        DbHelper.getInstance().updateAll(list, callback, "isRead");
    }

    public static void markDetailRead(String detail) {
        markUnreadByDetail(detail, 0, null);
    }

    /**
     * 分页查询某个分类的推送，没有数据时回调null，出错时回调onFinish
     */
    public static void queryPushPage(int msgCate, int pageSize, int pageIndex, boolean isdesc, final Callback callback) {
        List<QueryCondition> list = new ArrayList<>();
        list.add(new QueryCondition("userId", "=", PersonalPrefs.getInstance().getUserId()));
        list.add(new QueryCondition("msgCate", "=", msgCate));
        // Pages are ordered on id, with the direction taken from isdesc.
        DbHelper.getInstance().queryPage(PushSqlBean.class, "id", pageSize, pageIndex, isdesc, list, new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                if (callback != null) {
                    List data = (List) object;
                    // An empty or null page is passed on as null, so callers test for null to
                    // detect that there is no more data.
                    callback.onValue(data == null || data.size() == 0 ? null : data);
                }
            }

            @Override
            public void onFailure() {
                // A failure calls onFinish instead of onValue.
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }
}
