/*
 * RecyclerView adapter that shows each BaseMediaBean as a fixed-size image cell.
 * onCreateViewHolder goes through createCell, whose holder sizes the image from itemWidth and
 * itemHeight. onBindViewHolder goes through bindCell, which turns the bean's URL into an image URL
 * with MediaUrlUtils.buildImageUrl(url, 4, 1), loads it with FrescoImageLoader and wires image
 * clicks to the listener with the cell index.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalratec.finding.R;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.List;

public class MediaGridAdapter extends RecyclerView.Adapter {

  private Context context;

  private List<BaseMediaBean> mediaBeans;

  private int itemWidth,itemHeight;

  private OnCellClickListener listener;

  public MediaGridAdapter(Context context, List<BaseMediaBean> mediaBeans,int width,int height) {
    this.context = context;
    this.mediaBeans = mediaBeans;
    // If either dimension is not positive, both fields stay 0 and every cell image gets width and
    // height 0.
    if(width >0 && height>0) {
      itemWidth = width;
      itemHeight = height;
    }
  }

  public CellViewHolder createCell(ViewGroup parent, int viewType) {
    // The cell is inflated without a parent, so the layout_ attributes on its root are not
    // applied.
    View cell = LayoutInflater.from(context).inflate(R.layout.grid_scroll_cell, null);
    return new CellViewHolder(cell);
  }

  public void bindCell(CellViewHolder holder, final int i) {
    String url = mediaBeans.get(i).getUrl();
    FrescoImageLoader.getInstance().loadImage(context, MediaUrlUtils.buildImageUrl(url, 4, 1), holder.image);
    // Only cells bound after setOnCellClickListener get a click handler; the index reported is the
    // one captured at bind time.
    if (listener != null) {
      holder.image.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onCellClick(v, i);
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return mediaBeans != null ? mediaBeans.size() : 0;
  }

  public void setOnCellClickListener(OnCellClickListener listener) {
    this.listener = listener;
  }

  public interface OnCellClickListener {

    public void onCellClick(View view, int i);
  }

  public class CellViewHolder extends RecyclerView.ViewHolder {

    public FrescoImageView image;

    public CellViewHolder(View itemView) {
      super(itemView);
      image = (FrescoImageView) itemView.findViewById(R.id.iv_view);
      image.getLayoutParams().width = itemWidth;
      image.getLayoutParams().height = itemHeight;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    bindCell((CellViewHolder) viewHolder,i);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return createCell(viewGroup,i);
  }
}
