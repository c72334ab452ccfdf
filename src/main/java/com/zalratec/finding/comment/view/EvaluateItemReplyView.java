/*
 * Renders a reply under a comment: a title built from the author's nick and role, an optional
 * follow-up label, the text and a horizontal picture strip. bind fills these from an
 * EvaluationItemNetBean after clearing the previous picture strip, so a recycled row can be
 * rebound. It hides the whole view when the reply has neither text nor pictures. showMedia and
 * buildBrowseParam send a tapped picture to the OnPicItemClickListener if one is set; otherwise
 * they open the image browser with the cell's screen bounds.
 */
package com.zalratec.finding.comment.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.comment.adapter.CommentListAdapter.OnPicItemClickListener;
import com.zalratec.finding.common.customview.CustomDividerDecoration;
import com.zalratec.finding.common.customview.MediaGridAdapter;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.bean.EvaluationItemNetBean;
import com.zalratec.finding.photomodule.ImageBrowseBean;
import com.zalratec.finding.photomodule.ImageBrowseParam;
import com.zalratec.finding.photomodule.ImageBrowseShareBean;
import com.zalratec.finding.photomodule.ImageBrowseUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论中的回复view
 */
public class EvaluateItemReplyView extends LinearLayout implements EvaluateItemView {

    @ViewInject(R.id.tv_reply_title)
    private TextView titleView;

    @ViewInject(R.id.tv_reply_content)
    private TextView contentView;

    // 标识追评
    @ViewInject(R.id.rl_comment_type)
    private View typeLayout;

    @ViewInject(R.id.tv_comment_type)
    private TextView typeView;

    /**
     * When this is null, tapping a picture opens the image browser directly.
     */
    private OnPicItemClickListener picListener;

    // 图片网格
    private List<BaseMediaBean> mediaList;

    private Context context;

    /**
     * This is the last bound reply, replaced on each bind with non-null data.
     */
    private EvaluationItemNetBean bean;

    private int gridSize;

    private MediaGridAdapter mediaAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * It is created once, on the first non-null bind, and reused, so the same instance can be
     * removed and added again on each rebind.
     */
    private CustomDividerDecoration dividerDecoration;

    @ViewInject(R.id.recycler_view)
    protected RecyclerView recyclerView;


    /**
     * Every constructor goes through initView, so the view works whether it is created in code or
     * inflated from XML.
     */
    public EvaluateItemReplyView(Context context) {
        super(context);
        initView(context);
    }

    public EvaluateItemReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EvaluateItemReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * This inflates the reply layout into this view and injects the annotated fields right away.
     * That makes them usable even when no onFinishInflate call follows, as when the view is
     * created in code.
     */
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.evaluate_reply_view, this);
        // 设置纵向布局
        setOrientation(VERTICAL);
        ViewUtils.inject(this, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After XML inflation, injection runs again and looks up the same ids under this view.
        ViewUtils.inject(this, this);
        if (isInEditMode()) {

        }
    }

    @Override
    public void bind(Object data, int position) {
        // 先判空
        if (data == null) {
            // Null data hides the whole view, so no stale content is shown.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (dividerDecoration == null) {
                int leftDividerColor = context.getResources().getColor(R.color.transparent);
                int leftDividerHeight = context.getResources().getDimensionPixelSize(R.dimen.common_divider_padding);
                dividerDecoration = new CustomDividerDecoration.Builder(context).setColor(leftDividerColor).setHeight(leftDividerHeight).build();
            }

            // 二次绑定，清除之前的数据
            if (mediaList != null) {
                // mediaList is the list instance the previous adapter received, so clearing it
                // empties the old strip's data before the new bind.
                mediaList.clear();
            }
            recyclerView.removeAllViews();
            // The decoration is removed here because showMedia adds it again; without this,
            // repeated binds would stack divider spacing.
            recyclerView.removeItemDecoration(dividerDecoration);

            // 绑定数据
            if (data instanceof EvaluationItemNetBean) {
                bean = (EvaluationItemNetBean) data;
                // 昵称
                String title = bean.getCommentUserNick();

                int role = bean.getCommentUserType();
                String roleString = "";
                // Role 1 maps to the buyer label and role 2 to the seller label. Any other value
                // leaves roleString empty, and the title is the bare nick.
                if (role == 1) {
                    // 买家
                    roleString = App.getAppContext().getString(R.string.evaluate_buyer);
                } else if (role == 2) {
                    // 卖家
                    roleString = App.getAppContext().getString(R.string.evaluate_seller);
                }
                if (!StringUtil.isBlank(roleString)) {
                    // For example, nick "n" with role 2 gives "n(" + seller label + ")".
                    titleView.setText(title + "(" + roleString + ")");
                } else {
                    titleView.setText(title);
                }

                int commentType = bean.getCommentType();
                // Types 3 and 4 show the follow-up label. Every other type uses INVISIBLE, which
                // keeps the label's space in the layout instead of collapsing it.
                switch (commentType) {
                    case 3:
                    case 4:
                        typeLayout.setVisibility(View.VISIBLE);
                        typeView.setText(App.getAppContext().getString(R.string.evaluate_again));
                        break;
                    default:
                        typeLayout.setVisibility(View.INVISIBLE);
                        break;
                }
                // 评论文字内容
                String content = bean.getComContent();
                contentView.setText(content);

                // 评论的图片
                ArrayList<String> commentPics = bean.getComPicUrlList();
                // Each URL becomes a MediaPicBean in list order. A reply with pictures stays
                // visible even when its text is blank.
                if (commentPics != null && commentPics.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    List<BaseMediaBean> beans = new ArrayList<BaseMediaBean>();
                    for (String pic : commentPics) {

                        beans.add(new MediaPicBean(pic));
                    }
                    showMedia(beans);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    // Only when both pictures and text are missing is the view hidden, which
                    // overrides the VISIBLE set at the start of bind.
                    if (StringUtil.isBlank(content)) {
                        // 图片和内容都为空时隐藏
                        setVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * This replaces the adapter and layout manager on every call instead of updating the old ones.
     * Null data leaves the strip unchanged.
     */
    public void showMedia(List<BaseMediaBean> data) {
        if (data != null) {
            mediaList = data;
            gridSize = context.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_length);
            mediaAdapter = new MediaGridAdapter(context, mediaList, gridSize, gridSize);
            recyclerView.setAdapter(mediaAdapter);

            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置成横向布局
            recyclerView.setLayoutManager(layoutManager); //设置布局管理器
            recyclerView.setHasFixedSize(true);//设置固定的大小

            // 绑定监听器
            mediaAdapter.setOnCellClickListener(new MediaGridAdapter.OnCellClickListener() {
                @Override
                public void onCellClick(View view, int position) {
                    if (picListener != null) {
                        // The URL list is built from mediaList at tap time, so it reflects the
                        // most recent showMedia call.
                        picListener.onPicSelected(position, ImageBrowseUtils.getUrlList(mediaList));
                    } else {
                        // 没有外部监听时，直接打开图片浏览
                        Rect gl = new Rect();
                        // The tapped cell's on-screen bounds go to the browser together with the
                        // starting position.
                        view.getGlobalVisibleRect(gl);
                        Navigator.openImageBrowser(getContext(), buildBrowseParam(position, gl));
                    }

                }
            });

            // dividerDecoration must already exist here; bind creates it before calling this
            // method.
            recyclerView.addItemDecoration(dividerDecoration);
            // 显式触发重新布局
            requestLayout();
        }
    }

    public void setPicItemClickListener(OnPicItemClickListener listener) {
        this.picListener = listener;
    }

    // 创建图片浏览参数
    private ImageBrowseParam buildBrowseParam(int index, Rect rect) {
        // This returns null when no media has been shown yet.
        if (mediaList == null) {
            return null;
        }
        ArrayList<ImageBrowseBean> baseBeans = new ArrayList<ImageBrowseBean>();
        for (BaseMediaBean baseBean : mediaList) {
            // 只处理图片类型
            if (baseBean.getType() == 1) {
                ImageBrowseBean bean = new ImageBrowseBean();
                bean.setUrl(baseBean.getUrl());
                // Each browse entry is sized to the full screen from AppConstants.
                bean.setWidth(AppConstants.screenWidth);
                bean.setHeight(AppConstants.screenHeight);

                baseBeans.add(bean);
            }
        }

        ImageBrowseShareBean bdInfo = new ImageBrowseShareBean();
        // For example, a cell with bounds left 40, top 300, right 240, bottom 500 gives width 200,
        // height 200, x 40 and y 300.
        bdInfo.setWidth(rect.width());
        bdInfo.setHeight(rect.height());
        bdInfo.setX(rect.left);
        bdInfo.setY(rect.top);

        ImageBrowseParam beans = new ImageBrowseParam();
        beans.setBrowseBeanList(baseBeans);
        // index is the tapped cell's position within mediaList.
        beans.setIndex(index);
        beans.setShareBean(bdInfo);
        beans.setType(1);

        return beans;
    }

}
