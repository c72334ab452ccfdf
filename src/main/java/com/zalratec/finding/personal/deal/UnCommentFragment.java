/*
 * Pager page that gives BaseDealFragment the deal state "3".
 */
package com.zalratec.finding.personal.deal;

/**
 * 等待评价
 */

public class UnCommentFragment extends BaseDealFragment {
    @Override
    protected String getDealState() {
        return "3";
    }
}
