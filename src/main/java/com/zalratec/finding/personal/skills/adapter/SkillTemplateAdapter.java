/*
 * List adapter that shows skill templates by name, where tapping a row opens that template's URL
 * in the web screen in preview mode. A null template list counts as empty. Rows are recycled, and
 * each keeps a view holder in its tag so the title view is looked up only once.
 */
package com.zalratec.finding.personal.skills.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.net.bean.SkillTemplateNetBean;
import com.zalratec.finding.web.WebBean;
import com.zalratec.finding.web.WebType;

import java.util.ArrayList;

public class SkillTemplateAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    private ArrayList<SkillTemplateNetBean> templates;

    @Override
    public Object getItem(int position) {
        return getTemplate(position);
    }

    public SkillTemplateAdapter(
            Context context,
            ArrayList<SkillTemplateNetBean> templates) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.templates = templates;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list shows as empty instead of throwing.
        return templates != null ? templates.size() : 0;
    }

    public SkillTemplateNetBean getTemplate(int position) {
        // Returns null for a null list or for a position at or past the end. A negative position
        // still reaches ArrayList.get and throws.
        return (templates != null && position < getCount()) ? templates.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkillTemplateViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.skill_template_list_item, parent, false);

            holder = new SkillTemplateViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_entry_title);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was inflated.
            holder = (SkillTemplateViewHolder) convertView.getTag();
        }

        final SkillTemplateNetBean itemBean = getTemplate(position);
        holder.title.setText(itemBean.getName());

        // The listener is replaced on every bind, so a recycled row opens the URL of the template
        // it shows now, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebBean bean = new WebBean();
                bean.setUrl(itemBean.getUrl());
                bean.setWebType(WebType.previewType);
                Navigator.openWeb(context,bean);
            }
        });

        return convertView;
    }

    private class SkillTemplateViewHolder {
        private TextView title;
    }
}
