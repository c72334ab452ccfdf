/*
 * A full-page overlay that shows one of four states (loading, empty, data error, network error) or
 * hides itself when the page data is fine. Each public state method stops or starts the loading
 * animation, sets the icon and text, switches retryEnabled and sets this view's visibility. A
 * click anywhere on the view runs the ActionExecutor only while retry is enabled, and only
 * setPageError and setPageNetError enable it. setPageCorrect also sets pageCorrect, after which
 * setPageOnceError does nothing.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;

/**
 * 通用的页面状态处理视图，用于支持页面加载中，页面数据为空，页面网络错误的展示
 */
public class CommonPageStateView extends LinearLayout implements View.OnClickListener{
	
	protected RelativeLayout contentView;
	protected ImageView stateIcon;
	protected TextView stateText;
	protected TextView stateTip;
	/**
	 * Set only by setPageCorrect and never cleared in this class, so after the first correct state
	 * setPageOnceError is ignored even if a later state is shown.
	 */
	private boolean pageCorrect=false;

	/**
	 * 
	 * 定义动作执行器，由具体需要显示通用页面状态的页面去实现，执行回调函数，比如，在页面加载失败时，需要指定点击重试按钮后去执行加载
	 *
	 */
	public interface ActionExecutor{
		void execute();
	}
	
	public CommonPageStateView(Context context) {
		super(context);
		initViews(context);
	}

	public CommonPageStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CommonPageStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context) {
		
		// Attaching to this view makes the inflated layout its child, so the findViewById calls
		// below find the state views.
		LayoutInflater.from(context).inflate(R.layout.common_state_view, this, true);
		contentView = (RelativeLayout) findViewById(R.id.content_view);
		stateIcon = (ImageView) findViewById(R.id.state_icon);
		stateText = (TextView) findViewById(R.id.state_text);
		stateTip = (TextView) findViewById(R.id.state_tip);
		// The whole overlay is the click target; onClick decides whether the click does anything.
		setOnClickListener(this);
		
	}
	
	
	/**
	 * Starts false, so clicks before any error state do nothing.
	 */
	private boolean retryEnabled = false;
	
	protected void disableRetry() {
		retryEnabled = false;
	}
	
	protected void enableRetry() {
		retryEnabled = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	public void onClick(View v) {
		if(actionExecutor!=null && retryEnabled) {
			actionExecutor.execute();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	protected ActionExecutor actionExecutor;
	
	/**
	 * 设置动作执行器，动作执行器可以指定在页面状态显示过程中点击后所执行的操作
	 * @param executor 需要具体使用通用页面状态处理的界面去实现，比如处理重新加载的动作
	 */
	public void setActionExecutor(ActionExecutor executor) {
		this.actionExecutor = executor;
	}
	
	/**
	 * Stops the animation before hiding so a loading animation does not keep running on an
	 * invisible view.
	 */
	public void setPageCorrect(){
		stopLoadingAnim();
		disableRetry();
		stateIcon.setVisibility(View.GONE);
		stateText.setVisibility(View.GONE);
		stateTip.setVisibility(View.GONE);
		this.setVisibility(View.GONE);
		//页面数据检查正确，不需要再显示页面出错的视图
		pageCorrect=true;
	}

	/**
	 * 页面加载成功，但是没有数据，页面为空
	 */
	public void setPageEmpty() {
		setPageEmpty(getResources().getString(R.string.common_empty_tip));
	}
	
	
	/**
	 * 表示页面加载成功，但是没有数据，需要显示提示文字给用户
	 * @param tip 需要显示给用户的文字
	 */
	public void setPageEmpty(String tip) {
		
		stopLoadingAnim();
		
		stateIcon.setImageResource(R.drawable.page_empty);
		// A blank tip, such as null or an empty string, falls back to the default empty message.
		stateText.setText(StringUtil.isBlank(tip)?getResources().getString(R.string.common_empty_tip):tip);
		
		disableRetry();
		
		stateIcon.setVisibility(View.VISIBLE);
		stateText.setVisibility(View.VISIBLE);
		stateTip.setVisibility(View.GONE);
		
		// Only the empty state sets a background, so other states keep whatever background was set
		// before, including this one after an earlier setPageEmpty.
		this.setBackgroundResource(R.color.page_state_bg);
		
		this.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * 页面返回的数据有误，显示文字给用户
	 */
	public void setPageError() {
		setPageError(getResources().getString(R.string.common_data_error_tip));
	}
	
	
	/**
	 * 表示页面返回的数据有误时，需要显示提示文字给用户
	 * @param tip 需要显示给用户的文字
	 */
	public void setPageError(String tip) {
		
		stopLoadingAnim();

		stateIcon.setImageResource(R.drawable.page_data_error);
		stateText.setText(StringUtil.isBlank(tip)?getResources().getString(R.string.common_data_error_tip):tip);

		enableRetry();
		
		stateIcon.setVisibility(View.VISIBLE);
		stateText.setVisibility(View.VISIBLE);
		stateTip.setVisibility(View.GONE);
		
		this.setVisibility(View.VISIBLE);
	}


	/**
	 * 页面加载网络异常
	 */
	public void setPageNetError() {
		stopLoadingAnim();

		stateIcon.setImageResource(R.drawable.page_net_error);
		stateText.setText(getResources().getString(R.string.common_net_error_tip));
		
		enableRetry();
		
		stateIcon.setVisibility(View.VISIBLE);
		stateText.setVisibility(View.VISIBLE);
		stateTip.setVisibility(View.GONE);
		
		this.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 页面正在加载数据中，并不做任何文字提示
	 */
	public void setPageLoading() {
		// The blank tip leaves the text view visible but empty, so only the animated icon shows.
		setPageLoading("");
	}
	
	
	/**
	 * 页面正在加载数据中
	 * @param tip 需要显示给用户的文字
	 */
	public void setPageLoading(String tip) {
		stateText.setText(StringUtil.isBlank(tip)?"":tip);
		startLoadingAnim();

		disableRetry();
		
		stateIcon.setVisibility(View.VISIBLE);
		stateText.setVisibility(View.VISIBLE);
		stateTip.setVisibility(View.GONE);
		
		this.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the data error only while no correct state has been recorded.
	 */
	public void setPageOnceError(){
		if(!pageCorrect){
			setPageError();
		}
	}
	
	/**
	 * 设置状态视图中部分元素的偏移(top)量
	 * @param offsetTop
	 */
	public void setStateOffsetFromTop(int offsetTop) {
		// Moves the content from its layout gravity to top centre, with the offset applied as top
		// padding in pixels.
		contentView.setVerticalGravity(Gravity.TOP);
		contentView.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		contentView.setPadding(0, offsetTop, 0, 0);
	}
	
	/**
	 * 启动正在加载的动画
	 */
	protected void startLoadingAnim() {
		stateIcon.setImageResource(R.drawable.loading_anim);
		Drawable loadingDrawable = stateIcon.getDrawable();
		// The start call is skipped if the loading resource is not an AnimationDrawable.
		if(loadingDrawable!=null && loadingDrawable instanceof AnimationDrawable) {
			((AnimationDrawable) loadingDrawable).start();
		}
	}
	
	/**
	 * 终止正在加载的动画
	 */
	protected void stopLoadingAnim() {
		// Each state method calls this before replacing the icon, because afterwards getDrawable
		// returns the new static image and the running animation could no longer be reached.
		Drawable loadingDrawable = stateIcon.getDrawable();
		if(loadingDrawable!=null && loadingDrawable instanceof AnimationDrawable) {
			((AnimationDrawable) loadingDrawable).stop();
		}
	}
}
