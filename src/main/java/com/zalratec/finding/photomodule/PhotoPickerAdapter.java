package com.zalratec.finding.photomodule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.vm.base.ViewHolderAdapter;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.ArrayList;

public class PhotoPickerAdapter extends ViewHolderAdapter<String> {
    /**
     * Selected paths, compared with equals. A path appears at most once through toggleSelection,
     * which removes it when it is already present.
     */
    private ArrayList<String> checkState = new ArrayList<String>();
    /**
     * Cached size of checkState. updateCheckedSize resets it from the list.
     */
    private int checkedSize;
    private PhotoSelectListener listener;
    /**
     * Stays -1 until set. toggleSelection ignores every request while the limit is 0 or below, and
     * a limit of 1 hides the check marks in bindView.
     */
    private int maxCheckCount = -1;
    private int itemWidth;
    private int itemHeight;

    public PhotoPickerAdapter(Context context, int width, int height) {
        super(context);
        inflater = LayoutInflater.from(context);
        itemWidth = width;
        itemHeight = height;
        // Decodes images at the item size, so Fresco need not hold full-size bitmaps for grid
        // cells.
        resizeOptions = new ResizeOptions(itemWidth, itemHeight);
    }

    private ResizeOptions resizeOptions;

    public void setOnPhotoCheckListener(PhotoSelectListener listener) {
        this.listener = listener;
    }

    public void setMaxCheckCount(int count) {
        this.maxCheckCount = count;
    }

    public int getMaxCheckCount() {
        return this.maxCheckCount;
    }

    /**
     * Returns the live list, not a copy. Changes made through it leave checkedSize stale until
     * updateCheckedSize is called.
     */
    public ArrayList<String> getCheckState() {
        return checkState;
    }

    /**
     * Copies the given paths into the existing list instead of keeping the caller's list, so later
     * changes to the argument do not affect the selection.
     */
    public void setCheckState(ArrayList<String> selectedList) {
        if (checkState == null) {
            checkState = new ArrayList<String>();
        }
        checkState.clear();
        if (selectedList == null || selectedList.isEmpty()) {
        } else {
            checkState.addAll(selectedList);
            this.updateCheckedSize();
            this.notifyDataSetChanged();
            return;
        }
        this.updateCheckedSize();
    }

    public void updateCheckedSize() {
        checkedSize = checkState.size();
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.grid_item;
    }

    private String toFileUri(String imagePath) {
        return "file://" + imagePath;
    }

    @Override
    public View bindView(final int position, View convertView, ViewHolderAdapter<String>.ViewHolder holder) {
        final FrescoImageView album = holder.findView(R.id.id_item_image);
        final ImageView check = holder.findView(R.id.id_item_select);
        String path = this.getItem(position);
        if (StringUtil.isBlank(path)) {
            path = "";
        }
        album.getLayoutParams().width = this.itemWidth;
        album.getLayoutParams().height = this.itemHeight;
        FrescoImageLoader.getInstance().loadImage(context, toFileUri(path), album, resizeOptions);
        if (maxCheckCount == 1) {
            check.setVisibility(View.GONE);
        } else if (checkState.contains(path)) {
            check.setVisibility(View.VISIBLE);
            check.setImageResource(R.drawable.pictures_selected);
            album.setColorFilter(Color.parseColor("#77000000"));
        } else {
            check.setVisibility(View.VISIBLE);
            check.setImageResource(R.drawable.picture_unselected);
            album.setColorFilter(null);
        }

        // Positions are kept in the views' tags so the click listeners report the row each view
        // was last bound to.
        album.setTag(position);
        check.setTag(position);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int itemPosition = (Integer) v.getTag();
                    listener.onPhotoClick(itemPosition);
                }
            }
        });

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int itemPosition = (Integer) v.getTag();
                    listener.onCheckClick(itemPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getBadgeCount() {
        return checkedSize;
    }

    /**
     * Returns true only if checkState changed. Example with a limit of 3 and 3 paths selected:
     * tapping a fourth path returns false and adds nothing, while tapping a selected one removes
     * it, drops checkedSize to 2 and returns true.
     */
    public boolean toggleSelection(String path) {
        boolean flag = false;
        if (maxCheckCount <= 0) {
            return flag;
        }
        if (checkedSize < maxCheckCount) {
            if (checkState.contains(path)) {
                checkState.remove(path);
                checkedSize--;
                flag = true;
            } else {
                checkState.add(path);
                checkedSize++;
                flag = true;
            }
        } else {
            if (checkState.contains(path)) {
                checkState.remove(path);
                checkedSize--;
                flag = true;
            }
        }
        return flag;
    }

    public interface PhotoSelectListener {
        public void onPhotoClick(int pos);
        public void onCheckClick(int pos);
    }
}
