/*
 * Turns a list of pre-payment notes into rows whose single text view shows each note's pay date
 * and pay info, joined by a space; a null list gives zero rows.
 */
package com.zalratec.finding.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.net.bean.PrePayNoteVO;

import java.util.List;

public class PrePayNoteAdapter extends BaseAdapter {

	private Context context;
	
	List<PrePayNoteVO> notes;
	
	public PrePayNoteAdapter(Context context,List<PrePayNoteVO> prePayNoteVOList) {
		this.context = context;
		this.notes = prePayNoteVOList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows and getView is not reached.
		return (notes != null) ? notes.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return (notes != null) ? notes.get(position) : 0 ;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrePayNoteViewHolder hold = null;
		if(convertView == null){
			hold = new PrePayNoteViewHolder();
			// Inflating against parent without attaching keeps the row root's layout params, and
			// the list adds the view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.pay_pre_note_item, parent, false);
			hold.textView = (TextView)convertView.findViewById(R.id.tv_pre_note);
			convertView.setTag(hold);
		}else{
			hold = (PrePayNoteViewHolder) convertView.getTag();
		}
		final PrePayNoteVO bean = notes.get(position);
		hold.textView.setText(bean.getPayDate() + " " + bean.getPayInfo());
		return convertView;
	}

	class PrePayNoteViewHolder{
		TextView textView;
	}
}
