package com.zalratec.finding.personal.notify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.push.bean.PushSqlBean;

/* 通知列表页面的基类: 页面状态, 新推送到达时回调 onNewPush */
public abstract class NotifyBaseFragment extends BaseFragment {

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initContent(inflater, container, savedInstanceState);
    }

    protected void initContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    protected void showPageEmpty(String tip) {
        showEmptyPage(tip);
    }

    protected void showPageError(String tip) {
        showErrorPage(tip);
    }

    protected void showPageCorrect() {
        hideStatePage();
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            case EVENT_PUSH:
                if (eventMessage.getData() instanceof PushSqlBean) {
                    onNewPush((PushSqlBean) eventMessage.getData());
                }
                break;
            default:
                super.onEventMainThread(eventMessage);
                break;
        }
    }

    /* 收到新推送 */
    protected void onNewPush(PushSqlBean pushBean) {
    }
}
