/*
 * Backs a two-row payment-method list. loadItems builds one map per method, with a drawable id
 * under "pay_type_image" and a label under "pay_type_text". getView binds each map into a recycled
 * row. A click on a row stores its position in selectedIndex and calls notifyDataSetChanged, so
 * every visible row redraws its choice marker. The second row's label is replaced by text that
 * includes the balance string given to the constructor, and getPayType turns the chosen index into
 * a 1-based code.
 */
package com.zalratec.finding.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTypeAdapter extends BaseAdapter {

	/**
	 * Index of the checked row; it starts at 0, so the first loaded method shows as chosen before
	 * any click.
	 */
	private int selectedIndex = 0;

	private String balance;
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String ,Object>> items = new ArrayList<Map<String, Object>>();
	
	int initialIndex = 0;

	public PayTypeAdapter(Context context,String balance) {

		this.balance = balance;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Items are loaded only after context is set, because loadItems reads string resources
		// through it.
		loadItems();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		PayTypeViewHolder viewHold;
		// New rows inflate their layout and cache the child views in a holder kept in the tag;
		// recycled rows reuse that holder and skip the lookups.
		if(convertView == null){
			viewHold = new PayTypeViewHolder();
			convertView = inflater.inflate(R.layout.pay_type_item, null , false);
			viewHold.itemView = convertView.findViewById(R.id.pay_type_item);
			viewHold.iconView = (ImageView)convertView.findViewById(R.id.pay_type_image);
			viewHold.textView = (TextView)convertView.findViewById(R.id.pay_type_text);
			viewHold.choiceView = (ImageView)convertView.findViewById(R.id.pay_type_choise_image);
			convertView.setTag(viewHold);
		}else{
			viewHold = (PayTypeViewHolder) convertView.getTag();
		}
		Map<String , Object> hashMap = items.get(position);

		viewHold.textView.setText((String)hashMap.get("pay_type_text"));
		viewHold.iconView.setImageResource((Integer)hashMap.get("pay_type_image"));
		
		//如果是余额
		if(position == 1){
			viewHold.textView.setText("余额支付(可用余额¥" + balance + ")");
		}
		
		viewHold.iconView.setBackgroundResource((Integer)hashMap.get("pay_type_image"));
		// Each bind sets the marker on or off, which clears state left on a recycled row; only the
		// row equal to selectedIndex shows as selected.
		viewHold.choiceView.setSelected(position == selectedIndex);
		viewHold.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The final position lets each listener keep its own row; notifying then rebinds
				// all rows so the marker moves.
				selectedIndex = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class PayTypeViewHolder{

		private View itemView;
		private ImageView iconView;
		private TextView textView;
		private ImageView choiceView;
	}

	/**
	 * The order of adds fixes the row positions: the first map is position 0 and the second is
	 * position 1.
	 */
	private void loadItems(){

		Map<String , Object> items1 = new HashMap<String, Object>();
		items1.put("pay_type_image", R.drawable.pay_icon_wechat);
		items1.put("pay_type_text", context.getResources().getString(R.string.pay_wechat));
		items.add(items1);
		
		Map<String , Object> items2 = new HashMap<String, Object>();
		items2.put("pay_type_image", R.drawable.pay_icon_balance);
		items2.put("pay_type_text", context.getResources().getString(R.string.pay_balance));
		items.add(items2);
	}

	public int getPayType(){

		// Shifts the 0-based index to a 1-based code, so the first row gives 1 and the second
		// gives 2.
		return selectedIndex + 1;
	}
}
