/*
 * Backs a media grid that starts with one shared add entry when it is editable and under maxCount.
 * The constructor and setItems both copy the caller's items and put that addBean at index 0 when
 * there is room. getView shows a type 0 item as an add selector and loads the other items through
 * FrescoImageLoader; the close button appears only on non-add items in editable mode. A tap goes
 * to the OnItemClickListener if one is set. Otherwise a type 1 item opens the image browser over
 * all type 1 items, starting at the tapped one and from the view's on-screen rect, and the tap is
 * then also posted on EventBus.
 */
package com.zalratec.finding.multiMedias;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.common.customview.FrescoImageView;
import de.greenrobot.event.EventBus;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaAddBean;
import com.zalratec.finding.photomodule.ImageBrowseBean;
import com.zalratec.finding.photomodule.ImageBrowseParam;
import com.zalratec.finding.photomodule.ImageBrowseShareBean;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MediaGridAdapter extends BaseAdapter {

    private  List<BaseMediaBean> items = new ArrayList<BaseMediaBean>();

    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener itemClickListener;
    private boolean editable;
    private int maxCount;
    private int sizeMode = 1;
    /**
     * One instance is reused across rebuilds; getPicIndex detects the add slot by identity with
     * it.
     */
    private MediaAddBean addBean;
    private int itemWidth;
    private int itemHeight;
    private ResizeOptions resizeOptions;

    /**
     * Stays 0 because the add entry is only ever inserted at the front.
     */
    private int addPosition = 0;

    public MediaGridAdapter(Context context, List<BaseMediaBean> items, boolean editable, int maxCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items.clear();
        this.items.addAll(items);
        this.editable = editable;
        this.maxCount = maxCount;
        addBean = new MediaAddBean();
        // Checked before inserting, so the add slot is not counted. With maxCount 9, eight items
        // give nine cells, and nine items give no add cell.
        if (editable && this.items.size() < maxCount) {
            addPosition = 0;
            this.items.add(0, addBean);
        }
        itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_length);
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_length);
        resizeOptions = new ResizeOptions(itemWidth, itemHeight);
    }

    /**
     * Rebuilds from scratch; null or empty input leaves only the add entry when editable, or an
     * empty list otherwise.
     */
    public void setItems(List<BaseMediaBean> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()){
            this.items.addAll(items);
            Log.e("sss","size:"+items.size());
        }
        //添加
        if (this.items.size() < maxCount && editable) {
            addPosition = 0;
            this.items.add(0, addBean);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, BaseMediaBean item);
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null || items.isEmpty() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(getLayoutId(), parent, false);
            viewHolder.rootView = convertView.findViewById(R.id.ll_root);
            viewHolder.itemLayout = convertView.findViewById(R.id.rl_item);
            viewHolder.image = (FrescoImageView) convertView.findViewById(R.id.iv_item_bean);
            viewHolder.closeButton = (ImageView) convertView.findViewById(R.id.iv_close);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        applyItemSize(viewHolder);
        final BaseMediaBean bean = items.get(position);
        if (bean.getType() == 0) {
            // The empty URI clears any image a recycled view still shows before the add background
            // is set.
            viewHolder.image.setImageURI(Uri.parse(""));
            viewHolder.image.setBackgroundResource(R.drawable.ic_add_selector);
            viewHolder.closeButton.setVisibility(View.GONE);
        } else {
            // Removes the add background that a recycled view may carry.
            viewHolder.image.setBackgroundResource(0);
            if (!StringUtil.isBlank(bean.getUrl())) {
                if (!bean.getUrl().startsWith("http")) {
                    String uri = "file://" + bean.getUrl();
                    // Local paths are prefixed with the file scheme and decoded at resizeOptions;
                    // http urls are rewritten by buildImageUrl with type 4 and sizeMode and loaded
                    // without resize options.
                    FrescoImageLoader.getInstance().loadImage(context, uri, viewHolder.image, resizeOptions);
                    viewHolder.closeButton.setVisibility(View.VISIBLE);
                }else{
                    String picUrl = MediaUrlUtils.buildImageUrl(bean.getUrl(), 4, sizeMode);
                    FrescoImageLoader.getInstance().loadImage(context, picUrl, viewHolder.image);
                }
            }
        }
        // This final rule overrides the visibility set above: the close button shows for every
        // non-add item when editable and never otherwise.
        if (!editable || bean instanceof MediaAddBean) {
            viewHolder.closeButton.setVisibility(View.GONE);
        } else {
            viewHolder.closeButton.setVisibility(View.VISIBLE);
        }

        // 删除的字与按钮一同显隐（item_media_bean 中二者同在一个 FrameLayout）
        ((View) viewHolder.closeButton.getParent()).setVisibility(viewHolder.closeButton.getVisibility());

        // Reset on every bind so that a recycled view posts its current bean.
        viewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMessage action = new EventMessage(EventType.EVENT_GRIDVIEW_ITEM_CLOSE, bean);
                EventBus.getDefault().post(action);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, bean);
                } else {
                    // Only type 1 items open the browser; the EVENT_GRIDVIEW_ITEM post below
                    // happens for every tap without a listener, whether or not the browser opened.
                    if (bean.getType() == 1) {
                        Rect g = new Rect();
                        // Fills the rect with the tapped view's visible area in screen
                        // coordinates, which the browser uses as its starting frame.
                        v.getGlobalVisibleRect(g);
                        Navigator.openImageBrowser(context, buildBrowseParam(position, g));
                    }

                    EventMessage action = new EventMessage(EventType.EVENT_GRIDVIEW_ITEM, bean);
                    EventBus.getDefault().post(action);
                }
            }
        });
        return convertView;
    }

    private void applyItemSize(ViewHolder viewHolder){
        if (itemWidth > 0 && itemHeight > 0 && viewHolder.rootView.getLayoutParams().width != itemWidth){
            viewHolder.rootView.getLayoutParams().width = itemWidth;
            viewHolder.rootView.getLayoutParams().height = itemHeight;
            viewHolder.itemLayout.getLayoutParams().width = itemWidth;
            viewHolder.itemLayout.getLayoutParams().height = itemHeight;
            viewHolder.image.getLayoutParams().width = itemWidth;
            viewHolder.image.getLayoutParams().height = itemHeight;
            viewHolder.image.setAdjustViewBounds(true);
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public class ViewHolder {
        private View rootView;
        public View itemLayout;
        public FrescoImageView image;
        public ImageView closeButton;
    }

    private int getLayoutId() {
        return R.layout.item_media_bean;
    }

    private int getPicIndex(int position) {
        int picIndex = position;
        // Example: in an editable grid with the add entry at 0, a tap on position 3 gives index 2.
        // Read-only grids, or lists without the add entry at 0, keep the position as is.
        if (editable && position > addPosition && items.get(addPosition) == addBean) {
            picIndex = position - 1;
        }
        return picIndex;
    }

    private ImageBrowseParam buildBrowseParam(final int index, Rect rect) {
        if (items == null) {
            return null;
        }

        ArrayList<ImageBrowseBean> browseList = new ArrayList<ImageBrowseBean>();
        // Collects only type 1 items, in list order, each sized to the screen dimensions from
        // AppConstants.
        for(BaseMediaBean baseBean : items){
            if(baseBean.getType() == 1){
                ImageBrowseBean bean = new ImageBrowseBean();
                bean.setUrl(baseBean.getUrl());
                bean.setWidth(AppConstants.screenWidth);
                bean.setHeight(AppConstants.screenHeight);
                browseList.add(bean);
            }
        }

        ImageBrowseShareBean bdInfo = new ImageBrowseShareBean();
        // The share bean carries the tapped cell's size and top-left corner.
        bdInfo.setWidth(rect.width());
        bdInfo.setHeight(rect.height());
        bdInfo.setX(rect.left);
        bdInfo.setY(rect.top);

        ImageBrowseParam param = new ImageBrowseParam();
        param.setBrowseBeanList(browseList);
        // The start index comes from getPicIndex, which shifts past the add slot.
        param.setIndex(getPicIndex(index));
        param.setShareBean(bdInfo);
        param.setType(3);
        return param;
    }
}
