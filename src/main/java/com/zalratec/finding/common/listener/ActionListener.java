/*
 * Listener contract for actions that adds cancellation to the result and status events.
 */
package com.zalratec.finding.common.listener;

public interface ActionListener extends EventListener {

	void onCancel();

}
