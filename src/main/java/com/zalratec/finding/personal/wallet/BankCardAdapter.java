/*
 * Feeds a list of BankCardNetBean objects to an AdapterView, one row per card showing its bank
 * name and account number. Rows are inflated from pay_card_item once and reused through a
 * ViewHolder kept in the view's tag.
 */
package com.zalratec.finding.personal.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.net.bean.BankCardNetBean;

import java.util.ArrayList;

/**
 * 已绑定的银行卡适配器
 */
public class BankCardAdapter extends BaseAdapter{

    /**
     * Held by reference, so a caller that changes this list and then calls notifyDataSetChanged
     * sees the change in the rows.
     */
    private ArrayList<BankCardNetBean> bankCards;

    private Context context;

    public BankCardAdapter(ArrayList<BankCardNetBean> bankCards, Context context){
        this.bankCards = bankCards;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        return bankCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built only when no recycled view is offered. Its child lookups are cached
        // in the tag, so rebinding a reused row skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_card_item, null);
            ViewHolder holder = new ViewHolder();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bank_card_item);
            holder.bankNameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.bankNumView = (TextView) convertView.findViewById(R.id.tv_bank_num);

            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        BankCardNetBean bean = bankCards.get(position);
        holder.bankNameView.setText(bean.getBankName());
        holder.bankNumView.setText(bean.getBankAccountNumber());
        return convertView;
    }

    class ViewHolder {
        RelativeLayout itemLayout;
        TextView bankNameView;
        TextView bankNumView;
    }

}
