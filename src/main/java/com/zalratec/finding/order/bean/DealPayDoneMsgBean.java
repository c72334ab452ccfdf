/*
 * A distinct type over its parent, adding no fields or methods.
 */
package com.zalratec.finding.order.bean;

public class DealPayDoneMsgBean extends DealServiceDoneMsgBean {

}
