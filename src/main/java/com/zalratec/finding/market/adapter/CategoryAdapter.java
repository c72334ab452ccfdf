/*
 * Feeds a list of categories into a list view, one text item per category, and keeps at most one
 * of them flagged as selected. A click clears the flag on the previously selected bean, flags the
 * clicked one, redraws the list and asks the hosting SkillListActivity to reload skills for that
 * category id. The cast in the click handler means the context given to the constructor must be
 * that activity. setSelectedCategory lets the caller seed the current selection so its flag is
 * cleared on the next click.
 */
package com.zalratec.finding.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.market.SkillListActivity;
import com.zalratec.finding.net.bean.CategoryNetBean;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryNetBean> categories;

    /**
     * Bean whose flag is currently set. It is null until a click or setSelectedCategory, and while
     * null, a click has no earlier flag to clear.
     */
    private CategoryNetBean selectedCategory = null;

    public CategoryAdapter(Context context, List<CategoryNetBean> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return null == categories ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return null == categories ? null : categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.skill_list_category_item,
                    null);
            holder = new ViewHolder();
            holder.categoryText = (TextView) convertView.findViewById(R.id.category_tv);

            // The listener is attached once per inflated view and kept when the view is recycled,
            // so it reads the row position from the view's tag at click time instead of capturing
            // it.
            holder.categoryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();

                    if (null != selectedCategory) {
                        selectedCategory.setIsSelected(false);
                    }

                    categories.get(pos).setIsSelected(true);
                    selectedCategory = categories.get(pos);
                    CategoryAdapter.this.notifyDataSetChanged();

                    // 选择某个category，更新技能列表
                    ((SkillListActivity) context).selectCategory(categories.get(pos).getCateId());
                }
            });

            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        CategoryNetBean bean = categories.get(position);
        holder.categoryText.setText(bean.getCateName());

        // This is reset on every bind so that a recycled view's listener acts on the row it now
        // shows, not the row it was inflated for.
        holder.categoryText.setTag(position);

        if (bean.isSelected()) {
            holder.categoryText.setSelected(true);
        } else {
            holder.categoryText.setSelected(false);
        }

        return convertView;
    }

    public void setSelectedCategory(CategoryNetBean selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    class ViewHolder {
        TextView categoryText;
    }

}
