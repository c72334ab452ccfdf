/*
 * Local SQL helpers, through SqlStoreAgent, for two kinds of rows: system pushes and blacklisted
 * users. Saves only log OK or NO depending on the outcome. Page and lookup calls pass the agent's
 * result on to an optional UISqlCallBack and skip it when it is null. Blacklist rows are matched
 * on the owner's myUserId and the blocked userId. getBlackList reports the found row or null
 * through its callback, while getBlackListNoCall returns true when the agent returns a row.
 */
package com.zalratec.finding.push;

import android.util.Log;

import com.zalratec.finding.common.dataStore.SqlCallBack;
import com.zalratec.finding.common.dataStore.SqlConditionBean;
import com.zalratec.finding.common.dataStore.SqlStoreAgent;
import com.zalratec.finding.common.vm.UISqlCallBack;
import com.zalratec.finding.net.bean.UserBlackInfoBean;

import java.util.ArrayList;
import java.util.List;

public class PushSqlUtil {

    public static void saveSystemPush(SystemPushBean systemPushBean) {
        SqlStoreAgent.getInstance().save(systemPushBean, new SqlCallBack() {

            @Override
            public void dealDataSuccess(Object t) {
                // The outcome is only logged, and the caller gets no result.
                Log.e("saveSystemPush", "OK");

            }

            @Override
            public void dealDataFailure() {
                Log.e("saveSystemPush", "NO");

            }
        });
    }

    public static void getSystemPushPage(int pageSize, int pageNum, boolean isdesc, UISqlCallBack callBack) {
        // Rows are ordered on id, with the direction taken from isdesc; pageSize and pageNum are
        // passed through unchanged.
        SqlStoreAgent.getInstance().getListPage(SystemPushBean.class, "id", pageSize, pageNum, isdesc, new SqlCallBack() {
            @Override
            public void dealDataSuccess(Object t) {
                // A null callback means the result is dropped instead of causing an exception.
                if (callBack != null) {
                    callBack.dealDataSuccess(t);
                }
            }

            @Override
            public void dealDataFailure() {
                if (callBack != null) {
                    callBack.dealDataFailure();
                }
            }
        });
    }

    public static void deleteAllSystemPush() {
        // No callback is passed, so the caller is not told when the delete finishes or whether it
        // fails.
        SqlStoreAgent.getInstance().deleteAll(SystemPushBean.class, null);
    }

    public static void saveBlackList(List<UserBlackInfoBean> blackInfoBeans) {
        SqlStoreAgent.getInstance().saveList(blackInfoBeans, new SqlCallBack() {

            @Override
            public void dealDataSuccess(Object t) {
                Log.e("saveBlackList", "OK");
            }

            @Override
            public void dealDataFailure() {
                Log.e("saveBlackList", "NO");
            }
        });
    }


    /**
     * 删除黑名单本地数据
     */
    public static void deleteBlack(String userId) {
        // The condition uses only the userId column and not myUserId.
        SqlStoreAgent.getInstance().delete(UserBlackInfoBean.class, "userId", userId,
                new SqlCallBack() {

                    @Override
                    public void dealDataSuccess(Object t) {

                    }

                    @Override
                    public void dealDataFailure() {

                    }
                });
    }

    /**
     * 保存信息到本地
     *
     * @param blackBean
     */
    public static void saveBlack(UserBlackInfoBean blackBean) {
        SqlStoreAgent.getInstance().save(blackBean, new SqlCallBack() {

            @Override
            public void dealDataSuccess(Object t) {
                Log.e("saveBlackList", "OK");
            }

            @Override
            public void dealDataFailure() {
                Log.e("saveBlackList", "NO");
            }
        });
    }

    /**
     * 判断是否在黑名单
     *
     * @param myUserId    my userId
     * @param blackUserId blackuserId
     * @param callBack    回掉
     */
    public static void getBlackList(String myUserId, String blackUserId, UISqlCallBack callBack) {
        List<SqlConditionBean> list = new ArrayList<>();
        // Both conditions are passed together: the owner's id and the blocked user's id.
        list.add(new SqlConditionBean("myUserId", myUserId, "="));
        list.add(new SqlConditionBean("userId", blackUserId, "="));
        SqlStoreAgent.getInstance().getByCondition(UserBlackInfoBean.class, list, new SqlCallBack() {
            @Override
            public void dealDataSuccess(Object t) {
                if (callBack != null) {
                    callBack.dealDataSuccess(t);
                }
            }

            @Override
            public void dealDataFailure() {
                if (callBack != null) {
                    callBack.dealDataFailure();
                }
            }
        });
    }

    public static boolean getBlackListNoCall(String myUserId, String blackUserId) {
        List<SqlConditionBean> list = new ArrayList<>();
        list.add(new SqlConditionBean("myUserId", myUserId, "="));
        list.add(new SqlConditionBean("userId", blackUserId, "="));
        // Uses the value that getByCondition returns instead of a callback; a non-null row means
        // the user is blacklisted.
        UserBlackInfoBean bean = SqlStoreAgent.getInstance().getByCondition(UserBlackInfoBean.class, list, null);
        return (bean != null);
    }


}
