/*
 * A contract through which a rating control reports a progress value together with its matching
 * rating text.
 */
package com.zalratec.finding.comment;

public interface CommentDetailView {
	public void onProgressViewChange(int progress, String rating);
}
