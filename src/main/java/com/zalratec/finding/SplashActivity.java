/*
 * Launch screen that chooses between a three-page first-run guide and a splash image, fires an
 * init request, restores a signed-in user's push, crash and chat session on a background thread,
 * and checks for a new version before opening MainActivity. First launch means the version code
 * changed; then the guide is shown and the version check waits for the guide button or skip.
 * Otherwise the splash shows, the init result may load or refresh an ad image, and the version
 * result queues a 1500 ms message to SplashHandler, which opens MainActivity and finishes, except
 * after a forced update dialog.
 */
package com.zalratec.finding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.igexin.sdk.PushManager;
import com.zalratec.finding.common.cache.BitmapLoader;
import com.zalratec.finding.common.cache.DbHelper;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.customview.ScalePageTransformer;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.DeviceInfo;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.message.helpermodel.ChatEventHelper;
import com.zalratec.finding.message.utils.ChatMessageHelper;
import com.zalratec.finding.net.NetManager;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.AppInitNetBean;
import com.zalratec.finding.net.bean.AppVersionNetBean;
import com.zalratec.finding.net.bean.SplashBean;
import com.zalratec.finding.net.bean.VosBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.update.UpdateDialog;
import com.zalratec.finding.update.UpdateManager;
import com.zalratec.finding.web.WebBean;
import com.zalratec.finding.web.WebType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用启动界面
 */
public class SplashActivity extends BaseActivity {

	/**
	 * The ad shown on the splash image, filled from the network or the local DB in
	 * handleInitResult and read by AdClickListener.
	 */
	private VosBean adVo;

	@ViewInject(R.id.splash_iv)
	FrescoImageView splashImage;

	/**
	 * Set in onCreate before loadAppInit, whose callback skips the ad logic while this is true.
	 */
	private boolean firstLaunch = true;

	private SplashHandler handler;
	private RequestConfig netRequest;
	private Context context;
	// 应用程序更新dialog
	private UpdateDialog updateDialog;

	@ViewInject(R.id.stub_first_guide)
	private ViewStub guideStub;
	private View guideView;

	@ViewInject(R.id.guide_dot_01)
	private ImageView firstDot;
	@ViewInject(R.id.guide_dot_02)
	private ImageView secondDot;
	@ViewInject(R.id.guide_dot_03)
	private ImageView thirdDot;

	@ViewInject(R.id.guide_btn)
	private ImageView guideButton;

	@ViewInject(R.id.skip_tv)
	private TextView skipView;

	@ViewInject(R.id.plugins_viewpager)
	private ViewPager guideViewPager;

	@ViewInject(R.id.stub_splash_layout)
	private ViewStub splashStub;
	private View splashView;
	@ViewInject(R.id.iv_market_logo)
	private ImageView marketLogo;

	private GuidePagerAdapter guideAdapter;
	private GestureDetector gestureDetector;
	private List<Integer> guidePages = new ArrayList<>();
	// 当前page的位置
	private int currentPosition;
	private FlingListener flingListener;
	/**
	 * Cleared on the first tap of either guide button, so checkVersion runs once even if both are
	 * tapped.
	 */
	private boolean canNavigate = true;

	@Override
	public int getLayoutId() {
		return R.layout.splash_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new SplashHandler(this);
		context = this;
		netRequest = new RequestConfig();
		netRequest.setContext(this);
		netRequest.setTag(this);
		netRequest.setCallback(this);
		// checkFirstAppVersion also saves the current version code, so this is true on only one
		// launch per installed version; on that launch the cached app config is cleared.
		firstLaunch = AppPrefs.getInstance().checkFirstAppVersion(this);
		if (firstLaunch) {
			NetManager.getInstance().clearAppConfig();
		}
		String comment_version = AppPrefs.getInstance().getCommentVersion();
		// A new version name resets the cancel-comment count, which makes canShowCancelComment
		// true again.
		if (!DeviceInfo.getVersionName(this).equals(comment_version)) {
			AppPrefs.getInstance().setCommentVersion(DeviceInfo.getVersionName(this));
			AppPrefs.getInstance().setCancelCommentCount(0);
		}
		// Both start before the view is chosen; loadAppInit's callback depends on firstLaunch
		// having been set above.
		restoreUserSession();
		loadAppInit();
		if (firstLaunch) {
			showGuide();
		} else {
			showSplashScreen();
			checkVersion();
		}
		Log.e("HotFix", "准备请求");
		
	}

	private void restoreUserSession() {
		// Only runs with a stored user id; the push alias and crash user id are set from it, and
		// chat is loaded only when ChatEventHelper reports a login.
		if (!StringUtil.isBlank(PersonalPrefs.getInstance().getUserId())) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Log.e("main", "splash初始化123123");
					PushManager.getInstance().bindAlias(SplashActivity.this, PersonalPrefs.getInstance().getUserId());
					CrashReport.setUserId(PersonalPrefs.getInstance().getUserId());
					if (ChatEventHelper.getInstance().isLoggedIn()) {
						Log.e("IM", "IM消息加载到缓存");
						ChatMessageHelper.loginIm();
						EMChatManager.getInstance().loadAllConversations();
					}
				}
			}).start();
		}
	}

	/**
	 * finish removes the splash from the back stack, so Back from MainActivity does not return
	 * here.
	 */
	private void goToMain() {
		Intent entryMainIntent = new Intent(context, MainActivity.class);
		startActivity(entryMainIntent);
		finish();
	}

	/**
	 * Holds the activity weakly so a pending delayed message does not keep a closed splash alive;
	 * every message, whatever its what, leads to goToMain, and nothing happens once the activity
	 * is collected.
	 */
	private static class SplashHandler extends Handler {
		WeakReference<SplashActivity> activityRef;

		SplashHandler(SplashActivity activity) {
			activityRef = new WeakReference<SplashActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SplashActivity theActivity = activityRef.get();
			if (theActivity != null) {
				theActivity.goToMain();
			}
		}
	}

	/**
	 * Both buttons do the same thing; canNavigate makes the first tap win.
	 */
	private void initGuideButtons() {
		guideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canNavigate) {
					canNavigate = false;
					checkVersion();
				}
			}
		});

		skipView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canNavigate) {
					canNavigate = false;
					checkVersion();
				}
			}
		});
	}

	private void showGuide() {
		// The stub is inflated once; injecting from the inflated view fills the guide fields
		// (dots, buttons, pager), which are null before this.
		if (guideView == null) {
			guideView = guideStub.inflate();
			ViewUtils.inject(this, guideView);
		}
		guideView.setVisibility(View.VISIBLE);

		// These three drawables set the adapter's page count and the last-page index (2) used by
		// the touch and page listeners.
		guidePages.add(R.drawable.guide_img_01);
		guidePages.add(R.drawable.guide_img_02);
		guidePages.add(R.drawable.guide_img_03);

		guideAdapter = new GuidePagerAdapter();
		guideViewPager.setPageTransformer(true, new ScalePageTransformer());
		guideViewPager.setAdapter(guideAdapter);

		flingListener = new FlingListener();
		gestureDetector = new GestureDetector(flingListener);
		// On the last page the gesture detector's answer decides; FlingListener reports true for a
		// leftward fling, which consumes that event. On earlier pages false lets the pager scroll
		// normally.
		guideViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (currentPosition == guidePages.size() - 1) {
					return gestureDetector.onTouchEvent(event);
				}
				return false;
			}
		});

		guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The selected page's dot gets guide_dot_01 and the others guide_dot_02; reaching
				// the last page reveals the enter button and hides skip.
				currentPosition = position;
				if (position == 0) {
					firstDot.setImageResource(R.drawable.guide_dot_01);
					secondDot.setImageResource(R.drawable.guide_dot_02);
					thirdDot.setImageResource(R.drawable.guide_dot_02);
				} else if (position == 1) {
					firstDot.setImageResource(R.drawable.guide_dot_02);
					secondDot.setImageResource(R.drawable.guide_dot_01);
					thirdDot.setImageResource(R.drawable.guide_dot_02);
				} else {
					firstDot.setImageResource(R.drawable.guide_dot_02);
					secondDot.setImageResource(R.drawable.guide_dot_02);
					thirdDot.setImageResource(R.drawable.guide_dot_01);
					guideButton.setVisibility(View.VISIBLE);
					skipView.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		initGuideButtons();

	}

	private void showSplashScreen() {
		// Hides the guide if it was inflated; the market logo is shown only when BitmapLoader
		// finds market_logo.jpg, otherwise the layout's own state stays.
		if (guideView != null) {
			guideView.setVisibility(View.GONE);
		}
		if (splashView == null) {
			splashView = splashStub.inflate();
			ViewUtils.inject(this, splashView);
		}
		splashView.setVisibility(View.VISIBLE);
		Bitmap marketLogo = BitmapLoader.loadBitmap("market_logo.jpg");
		if (marketLogo != null) {
			this.marketLogo.setImageBitmap(marketLogo);
			this.marketLogo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each position gets its own inflated page; the page view itself is the key object, which is
	 * why isViewFromObject compares the two directly and destroyItem removes it.
	 */
	class GuidePagerAdapter extends PagerAdapter {
		private LayoutInflater inflater;

		GuidePagerAdapter() {
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return guidePages == null ? 0 : guidePages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.plugins_tips_page, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.update_tips_image);
			imageView.setImageResource(guidePages.get(position));
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (currentPosition == (GuidePagerAdapter.this.getCount() - 1)) {
					}
				}
			});
			// Added at index 0 of the container, then returned as the key for this position.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	private void loadAppInit() {
		// Errors are ignored, and on first launch the result is ignored too, since the guide
		// rather than the splash is on screen.
		NetManager.getInstance().requestInitApp(netRequest, new EventListener() {

			@Override
			public void onResult(Object o) {
				if (!firstLaunch) {
					AppInitNetBean initbean = (AppInitNetBean) o;
					handleInitResult(initbean);
				}
			}

			@Override
			public void onStatus(String err,int errorCode) {

			}
		});
	}

	/**
	 * 处理初始化接口结果，开机图需要更新则重新请求
	 */
	@SuppressWarnings("deprecation")
	private void handleInitResult(AppInitNetBean initbean) {
		// An update flag of 1 requests new splash pictures sized to this screen; any other case
		// shows the first VosBean already stored, as DbHelper.findFirst picks it by "id".
		if (initbean.getLoadingPicFlagVo() != null && initbean.getLoadingPicFlagVo().getIsNeedUpate() == 1) {
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 屏幕宽度（像素）
			int height = metric.heightPixels; // 屏幕高度（像素）

			ServerApi.loadSplashPic(netRequest, Build.MODEL, height, width, new EventListener() {

				@Override
				public void onResult(Object o) {
					SplashBean splashBean = (SplashBean) o;
					// 保存最新的更新时间
					AppPrefs.getInstance().setLastLoadPicTime(splashBean.getLastLoadPicTime());
					List<VosBean> vosBeans = splashBean.getVos();
					// A good response stores all entries and shows the first; anything else
					// deletes the stored entries, so the next launch without an update finds none.
					if (splashBean.getCode() == 0 && vosBeans != null && vosBeans.size() > 0) {
						adVo = vosBeans.get(0);
						DbHelper.getInstance().saveAll(vosBeans,null);
					} else {
						DbHelper.getInstance().deleteAll(VosBean.class,null);
					}
					if (adVo != null) {
						Uri uri = Uri.parse(adVo.getPicUrl());
						splashImage.setImageURI(uri);
						splashImage.setOnClickListener(new AdClickListener());
					}
				}

				@Override
				public void onStatus(String err,int errorCode) {

				}

			});

		} else {
			adVo = DbHelper.getInstance().findFirst(VosBean.class,"id",true,null);
			if (adVo != null) {
				Uri uri = Uri.parse(adVo.getPicUrl());
				splashImage.setImageURI(uri);
				splashImage.setOnClickListener(new AdClickListener());
			}
		}

	}

	/**
	 * Works only when the ad has a jump URL: it logs the URL under key "c12", opens it in a web
	 * page and removes pending messages so the delayed goToMain does not fire while the page is
	 * open.
	 */
	private class AdClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if (!StringUtil.isBlank(adVo.getJumpUrl())) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("c12", adVo.getJumpUrl());
				AppLogger.logEventWithExtras(SplashActivity.this, LogEnum.LOG_LOADING_OPERATION_LINK, map);
				WebBean webBean = new WebBean();
				webBean.setUrl(adVo.getJumpUrl());
				webBean.setShareInfoNetBean(adVo.getShareInfo());
				webBean.setWebType(WebType.finishType);
				Navigator.openWeb(SplashActivity.this, webBean);
				handler.removeCallbacksAndMessages(null);
			}
		}
	}

	/**
	 * 开机调用版本接口
	 */
	private void checkVersion() {
		// Every path except a dialog that is forced ends in goToMainDelayed, including a null
		// result and a failed request.
		ServerApi.checkAppVersionOnBoot(netRequest, new EventListener() {

			@Override
			public void onResult(Object o) {
				// 检查完成后，准备进入主页逻辑
				if (o != null) {
					final AppVersionNetBean versionNetBean = (AppVersionNetBean) o;
					if (versionNetBean != null && versionNetBean.hasNewVersion()) {
						boolean isManualTip = versionNetBean.isManualForce();
						// With isManualForce only the update dots are raised and the app moves on;
						// otherwise the update dialog is shown and navigation waits for it to
						// close.
						if (isManualTip) {
							// 更新小红点
							AppPrefs.getInstance().markVersionUpdate(versionNetBean.getVersion());
							goToMainDelayed();
						} else {
							updateDialog = UpdateManager.getInstance().showUpdateDialog(SplashActivity.this, versionNetBean, versionNetBean.isNeedForce());
							updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									// Closing the dialog clears all three update dots; with
									// isNeedForce true no navigation follows.
									AppPrefs.getInstance().clearSettingCheckVersionUpdate();
									if (!versionNetBean.isNeedForce()) {
										goToMainDelayed();
									}
								}
							});
						}

					} else {
						// No new version: clear any stale update dots, then continue.
						AppPrefs.getInstance().clearSettingCheckVersionUpdate();
						goToMainDelayed();
					}

				} else {
					goToMainDelayed();
				}
			}

			@Override
			public void onStatus(String err,int errorCode) {
				// 检查失败，同样延时进入主页
				goToMainDelayed(); 
			}
		});
	}

	/**
	 * Each call queues another message, so two calls would open MainActivity twice; msg.what is
	 * not read by SplashHandler.
	 */
	private void goToMainDelayed() {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessageDelayed(msg, 1500);
	}

	@Override
	protected void onDestroy() {
		// Dropping pending messages stops a delayed goToMain from starting MainActivity after this
		// screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	class FlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A negative X velocity is a leftward swipe, which on the last page is reported as
			// handled.
			return velocityX < 0.0F;
		}
	}

}
