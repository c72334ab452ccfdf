/*
 * Feeds a list with three payment rows that setData builds once, in the order of the pay_wechat,
 * pay_balance and pay_money strings. Each row is a map holding an icon resource and a label.
 * getView binds a row and marks it chosen when its position equals cur_pos, and a tap on a row
 * stores that position and redraws the list. The balance row also asks NetReqManager for the
 * account balance and writes it into its label, with balanceFlag and balance shared between
 * redraws. getPayType turns the chosen row into the number callers read.
 */
package com.zalratec.finding.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.net.NetReqManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTypeChoiseAdapter extends BaseAdapter
{
	/**
	 * Index of the chosen row; it starts at 0, so the first row is chosen until a tap changes it.
	 */
	private int cur_pos = 0;
	private LayoutInflater inflater;
	private Context context;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Last balance text from the server; null until a request succeeds, and kept for later
	 * redraws.
	 */
	private String balance;
	/**
	 * Stays 0 until the balance request has been sent once. It then becomes 1, and goes back to 0
	 * only when the request fails or answers no balance.
	 */
	private int balanceFlag = 0;

	public PayTypeChoiseAdapter(Context context)
	{
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setData();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHold = null;
		if (convertView == null)
		{
			viewHold = new ViewHolder();
			// No parent is passed, so the row is not attached here; the list view adds the
			// returned view itself.
			convertView = inflater.inflate(R.layout.pay_type_item, null, false);
			viewHold.pay_type_item = convertView.findViewById(R.id.pay_type_item);
			viewHold.pay_type_image = (ImageView) convertView.findViewById(R.id.pay_type_image);
			viewHold.pay_type_text = (TextView) convertView.findViewById(R.id.pay_type_text);
			viewHold.pay_type_choise_image = (ImageView) convertView.findViewById(R.id.pay_type_choise_image);
			convertView.setTag(viewHold);
		}
		else
		{
			viewHold = (ViewHolder) convertView.getTag();
		}
		// Recycled rows get their label reset from the map first, so a label left from another
		// position is overwritten.
		Map<String, Object> hashMap = list.get(position);
		viewHold.pay_type_text.setText((String) hashMap.get("pay_type_text"));
		viewHold.pay_type_image.setBackgroundResource((Integer) hashMap.get("pay_type_image"));
		// Position 1 is the balance row because setData adds it second.
		if(position == 1){
			// 余额请求一次，之后使用缓存的值；请求失败或无结果时，下次显示再请求
			if(balanceFlag == 0){
			    // A final copy is needed because the callback is an anonymous class.
			    final ViewHolder holder = viewHold;
				NetReqManager.getBalance(context, new UICallBack() {
					@Override
					public void onLoadingSuccess(Object o) {
						// A null result leaves the label set from setData, and the next redraw asks again.
						if(o != null){
							balance = (String) o;
				            holder.pay_type_text.setText("余额支付(￥" + balance + ")");
						} else {
							balanceFlag = 0;
						}
					}

					@Override
					public void onLoadingFailure(String errorMsg, int errorCode) {
						// The next redraw of the row asks again.
						balanceFlag = 0;
					}
				});
				// Set as soon as the request is sent, not on success, so redraws while it is pending
				// send no second request.
				balanceFlag = 1;
			}else if (balance != null) {
				// Request already sent and an answer cached, so the cached value is shown without
				// a new request.
				viewHold.pay_type_text.setText("余额支付(￥" + balance + ")");
			}
		}
		viewHold.pay_type_image.setBackgroundResource((Integer) hashMap.get("pay_type_image"));
		if (position == cur_pos)
		{
			viewHold.pay_type_choise_image.setBackgroundResource(R.drawable.date_slected);
		}
		else
		{
			viewHold.pay_type_choise_image.setBackgroundResource(R.drawable.date_unslected);
		}
		// A new listener is set on each bind so it captures this row's current position, not the
		// one the recycled view had before.
		viewHold.pay_type_item.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				cur_pos = position;
				// A full redraw moves the selected image from the old row to the new one.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private void setData()
	{
		Map<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("pay_type_image", R.drawable.pay_icon_wechat);
		hashMap.put("pay_type_text", context.getResources().getString(R.string.pay_wechat));
		list.add(hashMap);
		hashMap = new HashMap<String, Object>();
		hashMap.put("pay_type_image", R.drawable.pay_icon_balance);
		hashMap.put("pay_type_text", context.getResources().getString(R.string.pay_balance));
		list.add(hashMap);
		hashMap = new HashMap<String, Object>();
		hashMap.put("pay_type_image", R.drawable.pay_icon_money);
		hashMap.put("pay_type_text", context.getResources().getString(R.string.pay_money));
		list.add(hashMap);
	}

	/**
	 * Returns the 1-based row number: for example, choosing the balance row (cur_pos 1) gives 2.
	 */
	public int getPayType(){
		return cur_pos + 1;
	}

	/**
	 * Holds the row's views, found once when the row is inflated and then read back from the view
	 * tag.
	 */
	class ViewHolder
	{
		private View pay_type_item;
		private ImageView pay_type_image;
		private TextView pay_type_text;
		private ImageView pay_type_choise_image;
	}
}
