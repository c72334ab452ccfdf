/*
 * Renders one evaluation comment: author name, avatar, time, star rating, text, location line and
 * a horizontal strip of pictures. bind fills these from an EvaluationItemNetBean. It first clears
 * the previous picture strip so the view can be rebound when its list row is recycled. showMedia
 * builds a new MediaGridAdapter and a horizontal LinearLayoutManager for the pictures. A tapped
 * picture goes to the OnPicItemClickListener if one is set; otherwise buildBrowseParam turns the
 * current mediaList and the tapped cell's screen bounds into image browser parameters.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.comment.adapter.CommentListAdapter.OnPicItemClickListener;
import com.zalratec.finding.common.customview.CustomDividerDecoration;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.customview.MediaGridAdapter;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.bean.EvaluationItemNetBean;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.photomodule.ImageBrowseBean;
import com.zalratec.finding.photomodule.ImageBrowseParam;
import com.zalratec.finding.photomodule.ImageBrowseShareBean;
import com.zalratec.finding.photomodule.ImageBrowseUtils;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class EvaluateItemCommentView extends LinearLayout implements EvaluateItemView {

    /**
     * This is the last bound comment. The avatar click handler reads this field when tapped, so it
     * targets whichever comment was bound most recently.
     */
    private EvaluationItemNetBean bean;

    /**
     * When this is null, tapping a picture opens the image browser directly.
     */
    private OnPicItemClickListener picListener;

    @ViewInject(R.id.tv_evaluate_user_name)
    private TextView userNameView;

    @ViewInject(R.id.tv_evaluate_time)
    private TextView timeView;

    @ViewInject(R.id.rb_comment_level)
    private RatingBar ratingBar;

    @ViewInject(R.id.tv_comment)
    private TextView contentView;

    // 图片网格
    private List<BaseMediaBean> mediaList;

    private int gridSize;

    private MediaGridAdapter mediaAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * It is created once, on the first non-null bind, and reused, so the same instance can be
     * removed and added again on each rebind.
     */
    private CustomDividerDecoration dividerDecoration;

    @ViewInject(R.id.ll_location)
    private View locationLayout;

    @ViewInject(R.id.tv_location)
    private TextView locationView;

    @ViewInject(R.id.iv_evaluate_user_avatar)
    private FrescoImageView avatarView;

    @ViewInject(R.id.recycler_view)
    protected RecyclerView recyclerView;

    /**
     * This is set in the two-argument constructor; bind and showMedia read resources through it.
     */
    private Context context;

    public EvaluateItemCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this LinearLayout itself, so the annotated child ids can be
        // found under this view.
        LayoutInflater.from(context).inflate(R.layout.evaluate_comment_view, this);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public EvaluateItemCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This fills the @ViewInject fields by id. They stay null until inflation from XML
        // finishes, so bind depends on this having run.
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
                // mediaList is the same list instance the previous adapter received, so clearing
                // it empties the old strip's data before the new bind.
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
                userNameView.setText(bean.getCommentUserNick());
                // 评论文字内容
                contentView.setText(bean.getComContent());
                // 评论等级
                String commentLevel = bean.getCommentLevel();
                if (!StringUtil.isBlank(commentLevel)) {
                    // The level is parsed as an integer and halved, so "7" gives 3.5 stars. A
                    // non-numeric value makes Integer.parseInt throw NumberFormatException. A
                    // blank value leaves the previous rating in place on a reused view.
                    int level = Integer.parseInt(commentLevel);
                    ratingBar.setRating(level * 0.5f);
                }
                // 评论时间
                timeView.setText(bean.getCommentDate());
                // 头像
                String headUrl = MediaUrlUtils.buildImageUrl(bean.getCommentHeadUrl(), 3, 1);
                // 头像设置
                FrescoImageLoader.getInstance().loadAvatar(getContext(), headUrl, avatarView);
                // A new listener is attached on every bind; it opens the seller page for the
                // commenter's user id.
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DealSellerSkillBean skillBean = new DealSellerSkillBean();
                        skillBean.setUserId(bean.getCommentUserId());
                        Navigator.openSellerSkill(getContext(), skillBean);
                    }
                });
                // 评论的图片
                ArrayList<String> commentPics = bean.getComPicUrlList();
                // Each URL becomes a MediaPicBean in list order. With no pictures, the strip is
                // hidden and showMedia is not called.
                if (commentPics != null && commentPics.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    List<BaseMediaBean> beans = new ArrayList<BaseMediaBean>();
                    for (String pic : commentPics) {

                        beans.add(new MediaPicBean(pic));
                    }
                    showMedia(beans);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }

                // 地址信息显示
                String location = bean.getAddress();
                // A blank address falls back to the unknown-location text, so a reused view does
                // not show the previous comment's address.
                if (StringUtil.isBlank(location)) {
                    // 使用默认的地址
                    locationView.setText(App.getAppContext().getString(R.string.location_unknown));
                } else {
                    locationLayout.setVisibility(VISIBLE);
                    locationView.setText(location);
                }

            }
        }
    }

    /**
     * This replaces the adapter and layout manager on every call instead of updating the old ones.
     * Null data leaves the strip unchanged, and the same dimension is passed for both size
     * arguments.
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
        // The entry-type filter above and this type setting both use the value 1.
        beans.setType(1);

        return beans;
    }

}
