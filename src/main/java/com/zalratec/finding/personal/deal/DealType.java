/*
 * Holds the shared mutable refreshType, which the base fragment sets after order actions and
 * payments, along with the type constants it takes.
 */
package com.zalratec.finding.personal.deal;

public class DealType {

	public static int refreshType = -1;
	
	public static final int INVALIDATE_TYPE = -1;
	
	public static final int ALL_TYPE = 0;
	
	public static final int UNCONFIRM_TYPE = 1;
	
	public static final int UNSERVICE_TYPE = 2;
	
	public static final int UNCOMMENT_TYPE = 3;
	
	public static final int FINISH_TYPE = 4;
	
}
