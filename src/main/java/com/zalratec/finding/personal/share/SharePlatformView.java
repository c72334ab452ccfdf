/*
 * Shows a row of four share targets; each tap is logged and then starts the matching share through
 * ShareHelper with the ShareBean given to bind. The two-argument constructor inflates the child
 * layout, and onFinishInflate injects the child views and attaches this view as click listener to
 * each platform's layout and icon. onClick maps both views of a platform to the same number, 1 to
 * 4, which is used for the log extra and for the share call.
 */
package com.zalratec.finding.personal.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.log.AppLogger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class SharePlatformView extends LinearLayout implements View.OnClickListener, ItemBindable {

    @ViewInject(R.id.ll_share_wechat)
    View wechatLayout;
    @ViewInject(R.id.ll_share_wechat_moment)
    View wechatMomentLayout;
    @ViewInject(R.id.ll_share_weibo)
    View weiboLayout;
    @ViewInject(R.id.ll_share_qzone)
    View qzoneLayout;
    @ViewInject(R.id.iv_share_wechat)
    ImageView wechatIcon;
    @ViewInject(R.id.iv_share_wechat_moment)
    ImageView wechatMomentIcon;
    @ViewInject(R.id.iv_share_weibo)
    ImageView weiboIcon;
    @ViewInject(R.id.iv_share_qzone)
    ImageView qzoneIcon;

    private ShareBean shareBean;
    private Context context;

    /**
     * Unlike the attribute-set constructor, this one and the three-argument one neither inflate
     * the child layout nor set context.
     */
    public SharePlatformView(Context context) {
        super(context);
    }

    public SharePlatformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the platform buttons into this view, so they exist by the time onFinishInflate
        // injects them.
        LayoutInflater.from(context).inflate(R.layout.share_platform_layout, this);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public SharePlatformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Fills the @ViewInject fields from this view's children; it must run before
        // bindClickListeners, which dereferences them.
        ViewUtils.inject(this, this);
        // Skipped in the layout editor preview, where clicks are never handled.
        if(!isInEditMode()) {
            bindClickListeners();
        }
    }

    private void bindClickListeners() {
        wechatLayout.setOnClickListener(this);
        wechatMomentLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        wechatMomentIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        qzoneIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh map per tap carries the platform number under the key ct. bind must already have
        // set a ShareBean, because each case reads its log enum before sharing.
        Map<String,String> map = new HashMap<String,String>();
        switch(v.getId()) {
            case R.id.ll_share_wechat:
            case R.id.iv_share_wechat:
                map.put("ct", "1");
                AppLogger.logEventWithExtras(context, shareBean.getLogEnum(), map);
                ShareHelper.shareByType(shareBean, 1);
                break;
            case R.id.ll_share_wechat_moment:
            case R.id.iv_share_wechat_moment:
                map.put("ct", "2");
                AppLogger.logEventWithExtras(context, shareBean.getLogEnum(), map);
                ShareHelper.shareByType(shareBean, 2);
                break;
            case R.id.ll_share_weibo:
            case R.id.iv_share_weibo:
                map.put("ct", "3");
                AppLogger.logEventWithExtras(context, shareBean.getLogEnum(), map);
                ShareHelper.shareByType(shareBean, 3);
                break;
            case R.id.ll_share_qzone:
            case R.id.iv_share_qzone:
                map.put("ct", "4");
                AppLogger.logEventWithExtras(context, shareBean.getLogEnum(), map);
                ShareHelper.shareByType(shareBean, 4);
                break;
        }
    }

    @Override
    public void bind(Object data, int position) {
        if(data instanceof ShareBean) {
            this.shareBean = (ShareBean) data;
        } else {
            setVisibility(GONE);
        }
    }
}
