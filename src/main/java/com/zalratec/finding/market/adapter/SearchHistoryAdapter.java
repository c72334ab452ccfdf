/*
 * Search-history rows reuse the associative-words adapter unchanged, giving a separate type with
 * the same binding.
 */
package com.zalratec.finding.market.adapter;

import android.content.Context;

import com.zalratec.finding.net.bean.SearchAssociativeWordsNetBean;

import java.util.List;

/**
 * 搜索历史列表, 与联想词同样每行显示一个词
 */
public class SearchHistoryAdapter extends AssociativeWordsAdapter {

	/**
	 * Passes both arguments straight to the parent and adds no behaviour.
	 */
	public SearchHistoryAdapter(Context context, List<SearchAssociativeWordsNetBean> words){
		super(context, words);
	}
}
