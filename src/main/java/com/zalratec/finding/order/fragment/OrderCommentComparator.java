package com.zalratec.finding.order.fragment;

import com.zalratec.finding.net.bean.EvaluationItemNetBean;
import com.zalratec.finding.net.bean.OrderDetailCommentListNetBean;

import java.util.Comparator;

/**
 * Orders two beans of the same kind by ascending comment type. Mixed or other objects compare as
 * equal, and results are reduced to -1, 0 or 1.
 */
public class OrderCommentComparator implements Comparator {
	@Override
	public int compare(Object one, Object two) {
		int result = 0;
		if (one instanceof OrderDetailCommentListNetBean && two instanceof OrderDetailCommentListNetBean) {
			OrderDetailCommentListNetBean onenrBean = (OrderDetailCommentListNetBean) one;
			OrderDetailCommentListNetBean tnenrBean = (OrderDetailCommentListNetBean) two;
			result = onenrBean.getCommentType() - tnenrBean.getCommentType();
		} else if (one instanceof EvaluationItemNetBean && two instanceof EvaluationItemNetBean) {
			EvaluationItemNetBean onenrBean = (EvaluationItemNetBean) one;
			EvaluationItemNetBean tnenrBean = (EvaluationItemNetBean) two;
			result = onenrBean.getCommentType() - tnenrBean.getCommentType();
		}
		if (result > 0)
			return 1;
		else if (result < 0)
			return -1;
		else
			return 0;

	}
}
