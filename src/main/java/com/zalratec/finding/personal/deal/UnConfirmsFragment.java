/*
 * Pager page that gives BaseDealFragment the deal state "1".
 */
package com.zalratec.finding.personal.deal;

/**
 * 等待确认
 */

public class UnConfirmsFragment extends BaseDealFragment {
    @Override
    protected String getDealState() {
        return "1";
    }
}
