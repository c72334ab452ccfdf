/*
 * Orders comment beans by ascending getCommentType, for pairs of OrderDetailCommentListNetBean or
 * pairs of EvaluationItemNetBean.
 */
package com.zalratec.finding.order.fragment;

import com.zalratec.finding.net.bean.EvaluationItemNetBean;
import com.zalratec.finding.net.bean.OrderDetailCommentListNetBean;

import java.util.Comparator;

public class OrderCommentComparator implements Comparator {
	@Override
	public int compare(Object one, Object two) {
		int result = 0;
		if (one instanceof OrderDetailCommentListNetBean && two instanceof OrderDetailCommentListNetBean) {
			OrderDetailCommentListNetBean first = (OrderDetailCommentListNetBean) one;
			OrderDetailCommentListNetBean second = (OrderDetailCommentListNetBean) two;
			result = first.getCommentType() - second.getCommentType();
		} else if (one instanceof EvaluationItemNetBean && two instanceof EvaluationItemNetBean) {
			EvaluationItemNetBean first = (EvaluationItemNetBean) one;
			EvaluationItemNetBean second = (EvaluationItemNetBean) two;
			result = first.getCommentType() - second.getCommentType();
		}
		if (result > 0)
			return 1;
		else if (result < 0)
			return -1;
		else
			return 0;

	}
}
