/*
 * Codes for order-action buttons; buttonCallBack's success value is switched over these.
 */
package com.zalratec.finding.personal.deal;

public interface ClickDealType {
    int CLICK_TYPE_CLOSE = 0;
    int CLICK_TYPE_MODIFY = 1;
    int CLICK_TYPE_SURE = 2;
    int CLICK_TYPE_SERVICE_DONE = 3;
}
