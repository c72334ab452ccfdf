/*
 * A list popup menu anchored to a view. The constructor copies the items, then initViews inflates
 * the list and sizes it to a third of the screen width and one item height per entry. It then
 * builds the adapter with a Selector2 view model that supplies each row's label and check state,
 * and creates the PopupWindow. Clicking a row reports its position to the listener and dismisses
 * the popup. show drops the popup directly under the anchor with no offset.
 */
package com.zalratec.finding.common.customview.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.listener.Selector2;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu extends BasePopup implements ListView.OnItemClickListener{
    private int menuWidth;
    private List<PopupMenuItem> items;

    private ListView listView;
    private PopupMenuAdapter adapter;
    private PopupMenuItem selectedItem;

    private OnItemSelectListener listener;

    public interface OnItemSelectListener {
        void onItemSelected(int i);
    }

    public PopupMenu(Context context, View dropView, ArrayList<PopupMenuItem> datas) {
        super(context, dropView);

        // The caller's list is copied, so later changes to it do not reach the menu; a null or
        // empty list gives an empty menu.
        items = new ArrayList<PopupMenuItem>();
        if (datas != null && !datas.isEmpty()) {
            items.addAll(datas);
        }
        initViews();
    }

    private void initPopupWindow() {

        popupWindow = new PopupWindow(contentView);

        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }


    private void initViews() {
        contentView = (ViewGroup) inflater.inflate(R.layout.popview_list_menu, null);
        listView = (ListView) contentView.findViewById(R.id.list);
        int menuHeight;
        int count = items.size();
        // Example: a screen 1080 px wide gives a width of 360; with pop_item_height at 48 px and 5
        // items the height is 240.
        menuWidth = context.getResources().getDisplayMetrics().widthPixels;

        menuWidth = menuWidth / 3;

        menuHeight = context.getResources().getDimensionPixelSize(R.dimen.pop_item_height) * count;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(menuWidth, menuHeight);
        listView.setLayoutParams(params);

        if (adapter != null) {
            adapter.setItems(items);
        } else {
            adapter = new PopupMenuAdapter(context, items);

        }
        adapter.setViewModel(new Selector2<PopupMenuItem>() {
            @Override
            public boolean matches(PopupMenuItem item) {
                return isSelectedItem(item);
            }

            @Override
            public String toLabel(PopupMenuItem item) {
                return titleOf(item);
            }

            public String titleOf(PopupMenuItem item) {
                return item != null ? item.getTitle() : "";
            }

            public boolean isSelectedItem(PopupMenuItem item) {
                // A row is checked only when its title is not blank, selectedItem is set, and both
                // titles are equal.
                return (item != null) && (!StringUtil.isBlank(titleOf(item))) && (selectedItem != null)
                        && titleOf(item).equals(titleOf(selectedItem));
            }

        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        initPopupWindow();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean show() {
        if (anchorView != null) {
            showing = true;
            popupWindow.showAsDropDown(anchorView);
        }
        return true;
    }


}
