/*
 * Wraps a ListViewForScrollView of pre-payment notes. Each setNotes call builds a new
 * PrePayNoteAdapter over the given list and sets it on the injected list view, replacing the
 * previous adapter.
 */
package com.zalratec.finding.pay.barView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalratec.finding.R;
import com.zalratec.finding.net.bean.PrePayNoteVO;
import com.zalratec.finding.pay.ListViewForScrollView;
import com.zalratec.finding.pay.adapter.PrePayNoteAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class PayPreNoteBarView extends FrameLayout{

	@ViewInject(R.id.pre_note_list)
	ListViewForScrollView noteList;
	
	private List<PrePayNoteVO> notes;
	
	private Context context;
	public PayPreNoteBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.pay_pre_note_bar_view, this);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this,this);
		if(isInEditMode()){

		}
	}

	public void setNotes(List<PrePayNoteVO> data) {
		this.notes = data;
		refreshList();
	}

	private void refreshList(){
		// The adapter keeps the list it is given, so a null list shows no rows through
		// PrePayNoteAdapter.getCount.
		PrePayNoteAdapter adapter = new PrePayNoteAdapter(context, notes);
		noteList.setAdapter(adapter);
	}
}
