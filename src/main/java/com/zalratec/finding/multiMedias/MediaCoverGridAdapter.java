/*
 * Backs a media grid in which a cover slot leads the user's items and, when editing, an add slot
 * trails them. setItems rebuilds the adapter-owned list: it puts a MediaAddCoverBean first unless
 * the first item has type 4, and appends a MediaAddBean while there is room under maxCount. The
 * constructor copies its items without inserting either entry. getView binds a reused ViewHolder:
 * types 0 and 3 show selector backgrounds, type 4 shows the cover button, other types show the
 * close button, and items with a url are loaded through FrescoImageLoader. Taps go to the
 * OnItemClickListener when one is set and otherwise to EventBus; the close button always posts
 * EVENT_GRIDVIEW_ITEM_CLOSE.
 */
package com.zalratec.finding.multiMedias;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import de.greenrobot.event.EventBus;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaAddBean;
import com.zalratec.finding.multiMedias.bean.MediaAddCoverBean;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MediaCoverGridAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: inputs are copied in, but getItems returns this live list, cover and
     * add entries included.
     */
    private  List<BaseMediaBean> items = new ArrayList<BaseMediaBean>();

    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener itemClickListener;
    private boolean editable;
    private int maxCount;
    private int sizeMode = 1;
    private int itemWidth;
    private int itemHeight;
    private ResizeOptions resizeOptions;

    private int coverPosition = 0;

    /**
     * A null items list throws at addAll; no cover or add entry is inserted here, only in
     * setItems.
     */
    public MediaCoverGridAdapter(Context context, List<BaseMediaBean> items, boolean editable, int maxCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items.clear();
        this.items.addAll(items);
        this.editable = editable;
        this.maxCount = maxCount;
        itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_length);
        // Both sizes read the same dimension, so items start square; resizeOptions limits decoding
        // of local files to that size.
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_length);
        resizeOptions = new ResizeOptions(itemWidth, itemHeight);
    }

    public void setItems(List<BaseMediaBean> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()){
            this.items.addAll(items);
        }
        // Example: [type 1] becomes [cover, type 1], an empty or null input becomes [cover], and
        // [type 4, type 1] is kept as is.
        if (this.items.isEmpty() || this.items.get(0).getType() != 4){
            MediaAddCoverBean coverBean = new MediaAddCoverBean();
            this.items.add(0, coverBean);
            coverPosition = 0;
        }
        // Checked after the cover is inserted, so the cover counts toward maxCount. With maxCount
        // 9, eight user items plus the cover make 9, and no add entry is appended.
        if (editable && this.items.size() < maxCount) {
            MediaAddBean addBean = new MediaAddBean();
            this.items.add(addBean);
        }
        notifyDataSetChanged();
    }

    public List<BaseMediaBean> getItems(){
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * sizeMode selects the width used for remote urls in buildImageUrl; the new size reaches views
     * through applyItemSize on the next bind.
     */
    public void setItemSize(int width, int height, int sizeMode){
        itemWidth = width;
        itemHeight = height;
        resizeOptions = new ResizeOptions(itemWidth, itemHeight);
        this.sizeMode = sizeMode;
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
        // Returns null only when the list is empty; otherwise an out-of-range position throws.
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
            viewHolder.coverButton = (ImageView) convertView.findViewById(R.id.iv_change_cover);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Applied on every bind because a recycled view may still carry an earlier size.
        applyItemSize(viewHolder);
        final BaseMediaBean bean = items.get(position);
        if (bean.getType() == 0) {
            // The empty URI clears any image left in a recycled view before the selector
            // background is shown.
            viewHolder.image.setImageURI(Uri.parse(""));
            viewHolder.image.setBackgroundResource(R.drawable.service_post_details_selector);
            viewHolder.closeButton.setVisibility(View.GONE);
            viewHolder.coverButton.setVisibility(View.GONE);
        } else if (bean.getType() == 3){
            viewHolder.image.setImageURI(Uri.parse(""));
            viewHolder.image.setBackgroundResource(R.drawable.service_post_cover_selector);
            viewHolder.closeButton.setVisibility(View.GONE);
            viewHolder.coverButton.setVisibility(View.GONE);
        }else{
            // Removes a selector background that a recycled view may carry from a type 0 or type 3
            // item.
            viewHolder.image.setBackgroundResource(0);
            if (bean.getType() == 4){
                viewHolder.coverButton.setVisibility(View.VISIBLE);
                viewHolder.closeButton.setVisibility(View.GONE);
            }else{
                viewHolder.closeButton.setVisibility(View.VISIBLE);
                viewHolder.coverButton.setVisibility(View.GONE);
            }
            if (!StringUtil.isBlank(bean.getUrl())) {
                if (!bean.getUrl().startsWith("http")) {
                    // Non-http urls are treated as local paths, need the file scheme and are
                    // decoded at resizeOptions. Remote urls are rewritten by buildImageUrl with
                    // type 4 and the current sizeMode and are loaded without resize options.
                    String uri = "file://" + bean.getUrl();
                    FrescoImageLoader.getInstance().loadImage(context, uri, viewHolder.image, resizeOptions);
                }else{
                    String picUrl = MediaUrlUtils.buildImageUrl(bean.getUrl(), 4, sizeMode);
                    FrescoImageLoader.getInstance().loadImage(context, picUrl, viewHolder.image);
                }
            }
        }

        // 删除的字与按钮一同显隐（item_media_bean 中二者同在一个 FrameLayout）
        ((View) viewHolder.closeButton.getParent()).setVisibility(viewHolder.closeButton.getVisibility());

        // Listeners are reset on every bind so that a recycled view acts on its current bean, not
        // the one it showed before.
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
                // When a listener is set it replaces the bus post, so one tap never does both.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, bean);
                } else {
                    EventMessage action = new EventMessage(EventType.EVENT_GRIDVIEW_ITEM, bean);
                    EventBus.getDefault().post(action);
                }
            }
        });
        return convertView;
    }

    private void applyItemSize(ViewHolder viewHolder){
        // Skipped while either size is not positive or the root already has the target width, so
        // layout params are not rewritten on each bind.
        if (itemWidth > 0 && itemHeight > 0 && viewHolder.rootView.getLayoutParams().width != itemWidth){
            viewHolder.rootView.getLayoutParams().width = itemWidth;
            viewHolder.rootView.getLayoutParams().height = itemHeight;
            viewHolder.itemLayout.getLayoutParams().width = itemWidth;
            viewHolder.itemLayout.getLayoutParams().height = itemHeight;
            viewHolder.image.getLayoutParams().width = itemWidth;
            viewHolder.image.getLayoutParams().height = itemHeight;
            // Only the cover button's width follows the item; its height is left as inflated.
            viewHolder.coverButton.getLayoutParams().width = itemWidth;
            viewHolder.image.setAdjustViewBounds(true);
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public class ViewHolder {
        private View rootView;
        public View itemLayout;
        public FrescoImageView image;
        public ImageView closeButton;
        public ImageView coverButton;
    }

    private int getLayoutId() {
        return R.layout.item_media_bean;
    }
}
