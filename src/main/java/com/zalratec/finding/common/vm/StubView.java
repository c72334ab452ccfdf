/*
 * Contract for a placeholder view that holds a reference to a parent BaseFrameView.
 */
package com.zalratec.finding.common.vm;

import com.zalratec.finding.common.vm.base.BaseFrameView;

/**
 * - 占位控件的接口
 * 
 */
public interface StubView {
	
	
	void setParentView(BaseFrameView view);
	
	BaseFrameView getParentView();

}
