package com.zalratec.finding.common.listener;

/**
 * 
 * <B>类描述：</B><BR/>通用的检验及获取label接口<BR/>
 *
 */
public interface Selector2<T> {

	/**
	 * <B>方法名称：</B>获取label字符串<BR/>
	 */
	String toLabel(T obj);
	
	/**
	 * <B>方法名称：</B>检验通过返回true <BR/>
	 */
	boolean matches(T obj);

}
