/*
 * Pager page that gives BaseDealFragment the deal state "2".
 */
package com.zalratec.finding.personal.deal;

/**
 * 等待服务
 */

public class UnServiceFragment extends BaseDealFragment {
    @Override
    protected String getDealState() {
        return "2";
    }
}
