/*
 * Callback receiving the position of a clicked skill cover.
 */
package com.zalratec.finding.home.adapter;

public interface OnCoverClickListener {
    public void onCoverClick(int position);
}
