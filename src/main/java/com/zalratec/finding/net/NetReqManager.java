/*
 * Builds and sends this app's server calls as static methods, one per server operation. Each
 * request method starts from getCommonParams, adds a "method" name and "v" version, and puts every
 * signed field before calling HttpHeaderUtil.getSign. It then adds "sign" and sends the map
 * through HttpRequest to one of the HttpConstants base URLs. Responses go through isError, which
 * reports missing or unsuccessful NetBeans to the UICallBack; otherwise the "data" JSON is parsed
 * by JsonUtil and handed to onLoadingSuccess. Calls that carry images build xUtils RequestParams
 * in an AsyncTask, shrinking large local files into temp JPEGs, and post them with XHttpWrapper.
 * Entries put into a map after getSign runs cannot have been seen by it.
 */
package com.zalratec.finding.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.AppPrefersUtil;
import com.zalratec.finding.R;
import com.zalratec.finding.common.dataStore.FileCache;
import com.zalratec.finding.common.network.HttpHeaderUtil;
import com.zalratec.finding.common.network.HttpRequest;
import com.zalratec.finding.common.network.HttpRequestCallBack;
import com.zalratec.finding.common.network.NetBean;
import com.zalratec.finding.common.network.XHttpWrapper;
import com.zalratec.finding.common.utils.AppInfoUtil;
import com.zalratec.finding.common.utils.JsonUtil;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.utils.TaskUtil;
import com.zalratec.finding.common.utils.UploadPicUtil;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.log.LogEventBean;
import com.zalratec.finding.log.LogSqlUtil;
import com.zalratec.finding.log.LogUtils;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.net.bean.AddBankCardResultNetBean;
import com.zalratec.finding.net.bean.AddCommentVONetBean;
import com.zalratec.finding.net.bean.AddSkillVONetBean;
import com.zalratec.finding.net.bean.AppInitNetBean;
import com.zalratec.finding.net.bean.AppVersionNetBean;
import com.zalratec.finding.net.bean.BalanceInfoNetBean;
import com.zalratec.finding.net.bean.BankCardListNetBean;
import com.zalratec.finding.net.bean.DealDetailNetBean;
import com.zalratec.finding.net.bean.DealNetBean;
import com.zalratec.finding.net.bean.DealRespNetBean;
import com.zalratec.finding.net.bean.DealSkillSelectNetBean;
import com.zalratec.finding.net.bean.DemandListNetBean;
import com.zalratec.finding.net.bean.EvaluationListNetBean;
import com.zalratec.finding.net.bean.LoginBean;
import com.zalratec.finding.net.bean.LoginOutNetBean;
import com.zalratec.finding.net.bean.MarketNetBean;
import com.zalratec.finding.net.bean.MySkillListItemBean;
import com.zalratec.finding.net.bean.MySkillListItemNetBean;
import com.zalratec.finding.net.bean.MySkillListNetBean;
import com.zalratec.finding.net.bean.OrderIMRelatedBean;
import com.zalratec.finding.net.bean.PayOrderBean;
import com.zalratec.finding.net.bean.PersonalInfoNetBean;
import com.zalratec.finding.net.bean.RealAuthBean;
import com.zalratec.finding.net.bean.RealAuthResult;
import com.zalratec.finding.net.bean.RecordingBean;
import com.zalratec.finding.net.bean.SearchAssociativeWordsNetBean;
import com.zalratec.finding.net.bean.SkillListNetBean;
import com.zalratec.finding.net.bean.TelBean;
import com.zalratec.finding.net.bean.UserBlackInfoBean;
import com.zalratec.finding.net.bean.UserBriefVONetBean;
import com.zalratec.finding.net.bean.UserFullInfoNetBean;
import com.zalratec.finding.net.bean.UserIMInfoBean;
import com.zalratec.finding.net.bean.UserInfoNetBean;
import com.zalratec.finding.net.bean.ValidateNumberBean;
import com.zalratec.finding.net.wrapper.AddCommentBeanParams;
import com.zalratec.finding.net.wrapper.CheckPayResultParams;
import com.zalratec.finding.net.wrapper.DealActionParams;
import com.zalratec.finding.net.wrapper.DealBidParams;
import com.zalratec.finding.net.wrapper.DealParams;
import com.zalratec.finding.net.wrapper.DealSubmitParams;
import com.zalratec.finding.net.wrapper.DemandListParams;
import com.zalratec.finding.net.wrapper.DemandSubmitParams;
import com.zalratec.finding.net.wrapper.EvaluationListParams;
import com.zalratec.finding.net.wrapper.LoginParams;
import com.zalratec.finding.net.wrapper.LoginValidateNumReqParams;
import com.zalratec.finding.net.wrapper.PayOrderParams;
import com.zalratec.finding.net.wrapper.SkillListReqParams;
import com.zalratec.finding.net.wrapper.SubmitSkillBeanParams;
import com.zalratec.finding.personal.PersonalPrefersUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no fields: every call builds its own parameter map, so calls share state only through the
 * preference helpers, FileCache and the temp image directory.
 */
public class NetReqManager {

	/**
	 * Sends the stored category-list version and the app's inner id to the system URL. On a usable
	 * response it caches the raw category JSON, then stores the new category version, API domain
	 * and web domain in AppPrefersUtil, and only after that notifies the listener, so a listener
	 * can already read the new domains.
	 */
	public static void getAppInitData(final Context context, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "initApp");
		params.put("v", "1.0");
		params.put("categoryListVersion", AppPrefersUtil.ins(context).getCateVersion());
		params.put("currentVersion", AppInfoUtil.getAppInnerId(context));
		// The signature is taken over every entry put so far, including the common token, platform
		// and appKey; "sign" itself goes in afterwards.
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getSystemBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				// netError ignores err and reports the generic failed_to_load_data text with
				// REQUEST_FAILURE.
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				// isError has already told the listener about a null or unsuccessful NetBean, so
				// this block runs only for a successful response.
				if(!isError(listener, result)) {
					// A successful response with empty data is still reported as a failure, with
					// error_server_resp_empty and SERVER_RESPONSE_ERROR.
					if(StringUtil.isEmpty(result.getData())) {
						if(listener != null) {
							listener.onLoadingFailure(App.getAppContext().getString(R.string.error_server_resp_empty), NetErrorCodes.SERVER_RESPONSE_ERROR);
						}
					} else {
						// The data is first read as a flat map so the category list can be taken
						// out as its raw JSON string; a null or empty map is reported as
						// JSON_PARSE_FAILURE and nothing is saved.
						Map<String, String> jsonMap = JsonUtil.jsonToMap(result.getData());
						if(jsonMap != null && !jsonMap.isEmpty()) {
							String catelistJson = jsonMap.get(AppInitNetBean.key_cateList);
							// The category cache is overwritten only when the response carries a
							// non-empty list; otherwise the earlier cached list stays in place.
							if(!StringUtil.isEmpty(catelistJson)) {
								FileCache.getInstance(context).saveJson(AppInitNetBean.key_cateList, catelistJson);
							}
							// The same data string is parsed a second time, now into the typed
							// bean whose getters supply the values saved below.
							AppInitNetBean initbean = JsonUtil.jsonToObject(result.getData(), AppInitNetBean.class);
							AppPrefersUtil.ins(context).saveCateVersion(initbean.getCateVersion());
							AppPrefersUtil.ins(context).saveApiDomain(initbean.getApiDomain());
							AppPrefersUtil.ins(context).saveWebDomain(initbean.getWebDomain());
							if(listener != null) {
								listener.onLoadingSuccess(initbean);
							}
						} else {
							if(listener != null) {
								listener.onLoadingFailure(App.getAppContext().getString(R.string.error_json_parse), NetErrorCodes.JSON_PARSE_FAILURE);
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Asks the system URL whether a newer build exists for the current inner id. A bean reporting
	 * a new version goes to onLoadingSuccess; one without goes to onLoadingFailure with the server
	 * message and code 0. If parsing yields null or the listener is null, nothing is called.
	 */
	public static void checkAppVersionInInit(final Context context, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "getAppVersionOnboot");
		params.put("v", "1.0");
		params.put("version", AppInfoUtil.getAppInnerId(context));
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getSystemBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					AppVersionNetBean info = JsonUtil.jsonToObject(result.getData(), AppVersionNetBean.class);
					// A null info means no callback at all, because neither branch below is
					// reached.
					if(listener != null && info != null) {
						if(info.hasNewVersion()) {
							listener.onLoadingSuccess(info);
						} else {
							// Code 0 here marks "no newer version"; it does not come from
							// NetErrorCodes.
							listener.onLoadingFailure(info.getMsg(), 0);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Fetches the market home page for the last location stored in AppPrefersUtil and passes the
	 * parsed MarketNetBean to the listener.
	 */
	public static void getHomePageData(final Context context, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "home");
		params.put("v", "1.0");
		params.put("lon", AppPrefersUtil.ins(context).getLon());
		params.put("lat", AppPrefersUtil.ins(context).getLat());
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					// There is no null check on the parsed bean, so whatever jsonToObject returns
					// is what the listener gets.
					MarketNetBean marketDatas = JsonUtil.jsonToObject(result.getData(), MarketNetBean.class);
					if(listener != null) {
						listener.onLoadingSuccess(marketDatas);
					}
				}
			}
		}).start();
	}

	/**
	 * Requests one page of the skill list from the user URL. Location, paging and filters come
	 * from reqWrapper rather than from preferences. A null reqWrapper returns at once with no
	 * callback.
	 */
	public static void getSkillListData(final Context context, SkillListReqParams reqWrapper, final UICallBack listener) {
		if(reqWrapper != null) {
			HashMap<String, String> params = getCommonParams(context);
			params.put("method", "skills.list");
			params.put("v", "1.0");
			params.put("lon", reqWrapper.getLon());
			params.put("lat", reqWrapper.getLat());
			params.put("page", String.valueOf(reqWrapper.page));
			params.put("pageSize", String.valueOf(reqWrapper.pageSize));
			// An empty search key leaves "text" out of both the signature and the request.
			if(!StringUtil.isEmpty(reqWrapper.key)) {
				try {
					// The key is URL-encoded before signing, so the signed value and the sent
					// value are the same encoded string; for example, "a b" becomes "a+b".
					params.put("text", URLEncoder.encode(reqWrapper.key, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Numeric filters are sent as decimal strings; sortBy is put as given and may be null.
			params.put("cateId", String.valueOf(reqWrapper.cateId));
			params.put("sex", String.valueOf(reqWrapper.sex));
			params.put("online", String.valueOf(reqWrapper.online));
			params.put("sortBy", reqWrapper.sortby);
			String sign = HttpHeaderUtil.getSign(params);
			params.put("sign", sign);
			new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
				@Override
				public void onLoadingFailure(String err) {
					netError(listener, err);
				}

				@Override
				public void onLoadingSuccess(NetBean result) {
					if(!isError(listener, result)) {
						SkillListNetBean skillDatas = JsonUtil.jsonToObject(result.getData(), SkillListNetBean.class);
						if(listener != null) {
							listener.onLoadingSuccess(skillDatas);
						}
					}
				}
			}).start();
		}

	}

	/**
	 * Loads one page of demands from the deal URL. Unlike getSkillListData, the location comes
	 * from the preferences, not from the wrapper. A null wrapper returns silently.
	 */
	public static void getHomeDemandListData(final Context context, DemandListParams reqWrapper, final UICallBack listener) {
		if(reqWrapper != null) {
			HashMap<String, String> params = getCommonParams(context);
			params.put("method", "demandlist");
			params.put("v", "1.0");
			params.put("lon", AppPrefersUtil.ins(context).getLon());
			params.put("lat", AppPrefersUtil.ins(context).getLat());
			params.put("page", String.valueOf(reqWrapper.getPage()));
			params.put("pageSize", String.valueOf(reqWrapper.getPageSize()));
			params.put("cateId", String.valueOf(reqWrapper.getCateId()));
			params.put("sort", reqWrapper.getSort());
			params.put("myskill", String.valueOf(reqWrapper.getMyskill()));
			String sign = HttpHeaderUtil.getSign(params);
			params.put("sign", sign);
			new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
				@Override
				public void onLoadingFailure(String err) {
					netError(listener, err);
				}

				@Override
				public void onLoadingSuccess(NetBean result) {
					if(!isError(listener, result)) {
						DemandListNetBean demandDatas = JsonUtil.jsonToObject(result.getData(), DemandListNetBean.class);
						if(listener != null) {
							listener.onLoadingSuccess(demandDatas);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Reports the in-memory AppConstants longitude and latitude, not the values saved in
	 * preferences. On success the listener gets a fixed literal string rather than server data.
	 */
	public static void uploadLonlat(final Context context, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "uploadLonLat");
		params.put("v", "1.0");
		params.put("lon", String.valueOf(AppConstants.longitude));
		params.put("lat", String.valueOf(AppConstants.latitude));
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(listener != null) {
						listener.onLoadingSuccess("upload successful");
					}
				}
			}
		}).start();
	}

	/**
	 * Fetches comments for a user from the deal URL. Paging is by cursor: the last buyer and
	 * seller creation times seen so far are sent instead of a page number. reqWrapper must not be
	 * null, since its getters are called with no check.
	 */
	public static void getEvaluationListData(final Context context,EvaluationListParams reqWrapper, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "commentList");
		params.put("v", "1.0");
		params.put("userId", reqWrapper.getUserId());
		params.put("pageSize", String.valueOf(reqWrapper.getPageSize()));
		params.put("lastBuyerCreateTime",String.valueOf(reqWrapper.getLastBuyerCreateTime()) );
		params.put("lastSellerCreateTime", String.valueOf(reqWrapper.getLastSellerCreateTime()));
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					EvaluationListNetBean datas = JsonUtil.jsonToObject(result.getData(), EvaluationListNetBean.class);
					if(listener != null) {
						listener.onLoadingSuccess(datas);
					}
				}
			}
		}).start();
	}

	/**
	 * Fetches balance information for the logged-in user, with the page number and page size
	 * supplied by the caller.
	 */
	public static void getAccountInfo(final Context context,int page,int pageCount,final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "getAccountInfo");
		params.put("v", "1.0");
		params.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		params.put("page",String.valueOf(page));
		params.put("pageSize",String.valueOf(pageCount));
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					BalanceInfoNetBean datas = JsonUtil.jsonToObject(result.getData(), BalanceInfoNetBean.class);
					if(listener != null) {
						listener.onLoadingSuccess(datas);
					}
				}
			}
		}).start();
	}

	/**
	 * Fetches account change records with a fixed page size of 20 and parses them into the same
	 * BalanceInfoNetBean type as getAccountInfo.
	 */
	public static void getAccountChanges(final Context context,int page,final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "getAccountChanges");
		params.put("v", "1.0");
		params.put("userId",PersonalPrefersUtil.ins(context).getUserId());
		params.put("page",String.valueOf(page));
		params.put("pageSize",String.valueOf(20));
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					BalanceInfoNetBean datas = JsonUtil.jsonToObject(result.getData(), BalanceInfoNetBean.class);
					if(listener != null) {
						listener.onLoadingSuccess(datas);
					}
				}
			}
		}).start();
	}

	/**
	 * Submits a real-name authentication for the current user. The name is URL-encoded, and left
	 * out if it is empty or encoding fails. appKey is put again after signing, using the same
	 * HttpHeaderUtil.getAppKey() call that getCommonParams already used.
	 */
	public static void realAuthInterface(final Context context, RealAuthBean bean, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "addOrModiAuth");
		params.put("v", "1.0");
		params.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		// bean must not be null; its getters are called with no check.
		if (!StringUtil.isEmpty(bean.getName())) {
			try {
				params.put("name", URLEncoder.encode(bean.getName(), "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		params.put("certificateiId",bean.getCertificateiId());
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		params.put("appKey", String.valueOf(HttpHeaderUtil.getAppKey()));
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					RealAuthResult realAuthResult = JsonUtil.jsonToObject(result.getData(), RealAuthResult.class);
					if(listener != null) {
						listener.onLoadingSuccess(realAuthResult);
					}
				}
			}
		}).start();
	}



	/**
	 * Requests search suggestions for a key from the user URL; the data is parsed as a JSON array
	 * into a list of SearchAssociativeWordsNetBean.
	 */
	public static void getSearchAssociativeWords(final Context context, String key, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "suggest");
		params.put("v", "1.0");
		if (!StringUtil.isEmpty(key)) {
			try {
				params.put("text", URLEncoder.encode(key, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if (!isError(listener, result)) {
					List<SearchAssociativeWordsNetBean> datas = JsonUtil.jsonToObjectList(result.getData(), SearchAssociativeWordsNetBean.class);
					if(listener != null) {
						listener.onLoadingSuccess(datas);
					}
				}
			}
		}).start();
	}

	/**
	 * Saves a skill in two phases. doInBackground builds the multipart body, which involves file
	 * work and image compression, off the main thread. onPostExecute then starts the upload on the
	 * main thread unless the task was cancelled. A null body is reported with a fixed
	 * parameter-error text and REQUEST_FAILURE.
	 */
	public static void modifySkillsSubmitMethod(final Context context, final SubmitSkillBeanParams beanParams, final UICallBack listener) {
		TaskUtil.executeAsyncTask(new AsyncTask<Void, Void, RequestParams>() {
			@Override
			protected RequestParams doInBackground(Void... voids) {
				return makeSubmitSkillMethod(context, beanParams, listener);
			}

			@Override
			protected void onPostExecute(RequestParams requestParams) {
				// Once cancelled, neither the upload nor any callback happens.
				if(!isCancelled()) {
					if(requestParams != null) {
						submitSkillApi(context, requestParams, listener);
					} else {
						if(listener != null) {
							listener.onLoadingFailure("请求参数错误！", NetErrorCodes.REQUEST_FAILURE);
						}
					}
				}
			}
		});
	}

	/**
	 * Signs the skill's text fields, copies them into a multipart body, adds the imageUrls field,
	 * then one file part per entry in imageFiles. Missing coordinates fall back to the stored
	 * location. Parts are named image1, image2, … by 1-based index.
	 */
	private static RequestParams makeSubmitSkillMethod(Context context, SubmitSkillBeanParams params,UICallBack listener) {
		// Prefix for the file part names; index i becomes the name IMAGE_URL + (i + 1).
		String IMAGE_URL = "image";

		HashMap<String, String> mapParams = getCommonParams(context);
		mapParams.put("method", "user.skill.save");
		mapParams.put("v", "1.0");
		mapParams.put("id", "" + params.itemBean.getSkillId());
		mapParams.put("cateId", "" + params.itemBean.getCateId());
		mapParams.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		mapParams.put("skillName", params.itemBean.getSkillName());
		mapParams.put("skillDesc", params.itemBean.getSkillDesc());
		mapParams.put("skillAddress", params.itemBean.getAreas());
		mapParams.put("serviceTime", params.itemBean.getSkillSerTime());
		// An empty skill latitude or longitude falls back to the stored location, so the server
		// always receives some coordinate pair.
		if (StringUtil.isEmpty(params.itemBean.getSkillLat())) {
			mapParams.put("skillLat", AppPrefersUtil.ins(context).getLat());
		} else {
			mapParams.put("skillLat", params.itemBean.getSkillLat());
		}
		if (StringUtil.isEmpty(params.itemBean.getSkillLon())) {
			mapParams.put("skillLon", AppPrefersUtil.ins(context).getLon());
		} else {
			mapParams.put("skillLon", params.itemBean.getSkillLon());
		}

		// When the radius's string form is empty, the default "1000" is sent; mapScale below
		// follows the same rule with AppConstants.DEFAULT_MAP_SCALE.
		if (StringUtil.isEmpty("" + params.itemBean.getSkillSerRadius())) {
			mapParams.put("skillSerRadius", "1000");
		} else {
			mapParams.put("skillSerRadius", "" + params.itemBean.getSkillSerRadius());
		}

		if (StringUtil.isEmpty("" + params.itemBean.getMapScale())) {
			mapParams.put("mapScale", AppConstants.DEFAULT_MAP_SCALE);
		} else {
			mapParams.put("mapScale", "" + params.itemBean.getMapScale());
		}
		// The signature covers only the text fields in mapParams; imageUrls and the file parts
		// added later are not in the map getSign receives.
		String sign = HttpHeaderUtil.getSign(mapParams);
		mapParams.put("sign", sign);

		RequestParams requestParams = new RequestParams();
		Set<String> keys = mapParams.keySet();
		for (String key : keys) {
			if ("headUrl".equals(key)) {
				continue;
			}
			requestParams.addBodyParameter(key, mapParams.get(key));
		}
		// imageUrls is added as one body field taken as-is from params.
		requestParams.addBodyParameter("imageUrls", params.imageUrls);
		for (int i = 0; i < params.imageFiles.size(); i++) {
			String headUrl=IMAGE_URL+(i+1);
			File file = params.imageFiles.get(i);
			// A null slot is filled with the FileCache file "tempSubmit", created empty if absent,
			// so part numbering stays aligned with the list: [a, null, c] gives image1=a,
			// image2=tempSubmit, image3=c.
			if(file == null) {
				file = FileCache.getInstance(context).createFile("tempSubmit");
				if(!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Integer division sets the cut-off: 308223 bytes gives 300 and is sent unchanged,
			// while 308224 bytes gives 301 and is compressed first.
			if (file.length() / 1024 <= 300) {
				requestParams.addBodyParameter(headUrl, file);
			} else {
				String myUrl = file.getAbsolutePath();
				// The temp name combines the calling thread's CPU time (currentThreadTimeMillis,
				// not wall-clock time) with the index i.
				String url = AppConstants.Directorys.TEMP + "tmpskill" + SystemClock.currentThreadTimeMillis() + i +".jpg";
				File file1 = new File(url);
				// A leftover file with the same name is deleted and recreated empty before
				// compressImage writes into that path.
				if (file1.exists()) {
					file1.delete();
					try {
						file1.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The compressed copy at url, not the original, is attached under the same part
				// name.
				UploadPicUtil.compressImage(myUrl, url);
				requestParams.addBodyParameter(headUrl, new File(url));
			}
		}
		return requestParams;
	}

	/**
	 * Sends profile fields for the current user through a multipart post. Nick and intro are sent
	 * only when non-empty, gender always. A local avatar path goes in as "headUrl" after signing,
	 * and makeImproveUserInfoParams turns it into a file part in the background. The response is
	 * handled by improveUserInfoApi.
	 */
	public static void improveUserInfo(final Context context, final PersonalInfoNetBean info, final UICallBack listener) {
		final HashMap<String, String> params = getCommonParams(context);
		params.put("method", "improveUserInfo");
		params.put("v", "1.0");
		params.put("userId", String.valueOf(PersonalPrefersUtil.ins(context).getUserId()));
		if (!StringUtil.isEmpty(info.getUserNick())) {
			params.put("userNick", info.getUserNick());
		}
		if (!StringUtil.isEmpty(info.getUserIntro())) {
			params.put("userIntro", info.getUserIntro());
		}
		// getBirthday() must be non-null, because toString() is called on it before the emptiness
		// test.
		if (!StringUtil.isEmpty(info.getBirthday().toString())) {
			// The key string is sent exactly as written, and the same key is used in the signed
			// map and in the body.
			params.put("brithday",info.getBirthday().toString());
		}
		params.put("gender",String.valueOf(info.getGender()));
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		// headUrl is added only after signing, so getSign never sees it; the body builder skips it
		// as text and sends the image file instead.
		if (!StringUtil.isEmpty(info.getHeadUrl())) {
			params.put("headUrl", info.getHeadUrl());
		}
		TaskUtil.executeAsyncTask(new AsyncTask<Void, Void, RequestParams>() {
			@Override
			protected RequestParams doInBackground(Void... voids) {
				// A FileNotFoundException leaves params1 null, which onPostExecute reports as a
				// parameter error.
				RequestParams params1 = null;
				try {
					params1 = makeImproveUserInfoParams(context, params, listener);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				return params1;
			}

			@Override
			protected void onPostExecute(RequestParams params) {
				if(!isCancelled()) {
					if(params != null) {
						improveUserInfoApi(context, params, listener);
					} else {
						if(listener != null) {
							listener.onLoadingFailure("请求参数错误！", NetErrorCodes.REQUEST_FAILURE);
						}
					}
				}
			}
		});
	}

	/**
	 * Same flow as improveUserInfo with the "modifyUserinfo" method, but gender is not sent and
	 * userIntro is put even when empty. The upload and response handling reuse
	 * makeImproveUserInfoParams and improveUserInfoApi.
	 */
	public static void modifyUserinfo(final Context context, final PersonalInfoNetBean info, final UICallBack listener) {
		final HashMap<String, String> params = getCommonParams(context);
		params.put("method", "modifyUserinfo");
		params.put("v", "1.0");
		params.put("userId", String.valueOf(PersonalPrefersUtil.ins(context).getUserId()));
		if (!StringUtil.isEmpty(info.getUserNick())) {
			params.put("userNick", info.getUserNick());
		}
		// Unlike improveUserInfo, the intro goes into the map with no emptiness check, so an empty
		// or null value is still included.
		params.put("userIntro", info.getUserIntro());
		if (!StringUtil.isEmpty(info.getBirthday().toString())) {
			params.put("brithday",info.getBirthday().toString());
		}

		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);

		if (!StringUtil.isEmpty(info.getHeadUrl())) {
			params.put("headUrl", info.getHeadUrl());
		}
		TaskUtil.executeAsyncTask(new AsyncTask<Void, Void, RequestParams>() {
			@Override
			protected RequestParams doInBackground(Void... voids) {
				RequestParams params1 = null;
				try {
					params1 = makeImproveUserInfoParams(context, params, listener);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				return params1;
			}

			@Override
			protected void onPostExecute(RequestParams params) {
				if(!isCancelled()) {
					if(params != null) {
						improveUserInfoApi(context, params, listener);
					} else {
						if(listener != null) {
							listener.onLoadingFailure("请求参数错误！", NetErrorCodes.REQUEST_FAILURE);
						}
					}
				}
			}
		});
	}


	/**
	 * Turns a signed parameter map into a multipart body. A non-empty "headUrl" must name an
	 * existing local file, which becomes the "headUrl" file part, compressed first if it is too
	 * large. Every other entry is copied as a text field. Returns null for a null map, a missing
	 * file or any exception while handling the image.
	 */
	private static RequestParams makeImproveUserInfoParams(Context context, HashMap<String, String> postParams,
			UICallBack uiListener) throws FileNotFoundException {
		RequestParams params = null;
		if (postParams == null) {
			return params;
		}
		params = new RequestParams();

		String headUrl = postParams.get("headUrl");
		if (!StringUtil.isEmpty(headUrl)) {// 如果有图片需要传
			try {
				File file = new File(headUrl);
				// A missing file is reported with a path-not-found message and REQUEST_FAILURE,
				// and null is returned so no request is built.
				if(!file.exists()) {
					if(uiListener != null) {
						uiListener.onLoadingFailure("图片路径未找到", NetErrorCodes.REQUEST_FAILURE);
					}
					return null;
				}
				// Same cut-off as for skill images: up to 300 in integer KiB goes unchanged,
				// anything larger is compressed into a temp file.
				if (file.length() / 1024 <= 300) {
					params.addBodyParameter("headUrl", file);
				} else {
					String url = AppConstants.Directorys.TEMP + "tmp" + SystemClock.currentThreadTimeMillis() + ".jpg";
					File file1 = new File(url);
					if (file1.exists()) {
						file1.delete();
					}
					UploadPicUtil.compressImage(headUrl, url);
					params.addBodyParameter("headUrl", new File(url));
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(uiListener != null) {
					uiListener.onLoadingFailure("图片压缩失败", NetErrorCodes.REQUEST_FAILURE);
				}
				return null;
			}
		}

		// headUrl is skipped here because the image has already gone in as a file part; sending
		// the path as text as well would add a second "headUrl" field.
		Set<String> keys = postParams.keySet();
		for (String key : keys) {
			if ("headUrl".equals(key)) {
				continue;
			}
			params.addBodyParameter(key, postParams.get(key));
		}
		return params;
	}

	/**
	 * Returns false only for a non-null NetBean whose isSuccess() is true. Otherwise it tells the
	 * listener, if any, and returns true. Error codes are compared as strings against the decimal
	 * form of the NetErrorCodes constants, so the token-invalid and user-forbidden cases are
	 * passed on with their own codes. Every other failure becomes SERVER_RESPONSE_ERROR.
	 */
	private static boolean isError(UICallBack listener, NetBean result) {
		boolean hasError = true;
		// A null bean means no response could be parsed; it is reported with the text "error".
		if(result == null) {//后台未响应数据，请求错误
			if(listener != null) {
				listener.onLoadingFailure("error", NetErrorCodes.SERVER_RESPONSE_ERROR);
			}
		} else if(!result.isSuccess()) {//后台响应错误
			if(StringUtil.isEqual(result.geterrCode(), "" + NetErrorCodes.LOGIN_TOKEN_INVALIDATE)) {//登录态失效
				if(listener != null) {
					listener.onLoadingFailure("退出登录", NetErrorCodes.LOGIN_TOKEN_INVALIDATE);
				}
			} else if(StringUtil.isEqual(result.geterrCode(), "" + NetErrorCodes.USER_FORBIDDEN)) {//用户禁封
				if(listener != null) {
					listener.onLoadingFailure("用户禁封", NetErrorCodes.USER_FORBIDDEN);
				}
			} else {
				if(listener != null) {
					listener.onLoadingFailure("error", NetErrorCodes.SERVER_RESPONSE_ERROR);
				}
			}
		} else {
			hasError = false;
		}
		return hasError;
	}

	/**
	 * Posts the prepared skill body to the user URL. The data's own "code" decides the outcome:
	 * the string "0" gives the submit_skill_success text, and any other value gives the server
	 * message with code 1. Transport failures pass the library message with code 0.
	 */
	private static void submitSkillApi(final Context context, RequestParams params, final UICallBack listener) {
		final XHttpWrapper<String> http = new XHttpWrapper<String>();
		http.post(HttpConstants.getUserBaseUrl(), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A null ResponseInfo goes to the listener as UNKNOWN_FAILURE, or, when there is
				// no listener, to a long Toast.
				if(responseInfo == null) {
					if(listener != null) {
						listener.onLoadingFailure("", NetErrorCodes.UNKNOWN_FAILURE);
					} else {
						Toast.makeText(context, App.getAppContext().getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
					}
				} else {
					String result = responseInfo.result;
					NetBean bean = JsonUtil.jsonToNetBean(result);
					if(!isError(listener, bean)) {
						Log.e("devlog", "bean:" + bean.getData());
						AddSkillVONetBean skillNetBean = JsonUtil.jsonToObject(bean.getData(), AddSkillVONetBean.class);
						// The code is compared as a string, so only "0" counts as success.
						if (StringUtil.isEqual(skillNetBean.getCode(), "0")) {
							listener.onLoadingSuccess(context.getString(R.string.submit_skill_success));
						} else {
							listener.onLoadingFailure(skillNetBean.getMsg(), 1);
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if(listener != null) {
					listener.onLoadingFailure(s, 0);
				}
			}
		});
	}

		/**
		 * Submits a new demand to the deal URL. Text fields are included only when non-empty,
		 * while lon and lat are always sent. Media are attached by makeDemandSubmitParams in the
		 * background, and the response is read by submitDemandApi.
		 */
		public static void submitDemand(final Context context, DemandSubmitParams reqParams, final UICallBack listener) {
		final HashMap<String, String> params = getCommonParams(context);
		params.put("method", "demandsubmit");
		params.put("v", "1.0");
		if(!StringUtil.isEmpty(reqParams.getContent())) {
			params.put("content", reqParams.getContent());
		}
		if(!StringUtil.isEmpty(reqParams.getAddress())) {
			params.put("address", reqParams.getAddress());
		}
		if(!StringUtil.isEmpty(reqParams.getAddressDetail())) {
			params.put("addressDetail", reqParams.getAddressDetail());
		}
		if(!StringUtil.isEmpty(reqParams.getServiceDate())) {
			params.put("serviceDate", reqParams.getServiceDate());
		}
		params.put("lon", String.valueOf(reqParams.getLon()));
		params.put("lat", String.valueOf(reqParams.getLat()));
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);

		TaskUtil.executeAsyncTask(new AsyncTask<Void, Void, RequestParams>() {
			@Override
			protected RequestParams doInBackground(Void... voids) {
				RequestParams params1 = null;
				try {
					params1 = makeDemandSubmitParams(context, params, reqParams.getMediaList(), listener);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				return params1;
			}

			@Override
			protected void onPostExecute(RequestParams params) {
				if(!isCancelled()) {
					if(params != null) {
						submitDemandApi(context, params, listener);
					} else {
						if(listener != null) {
							listener.onLoadingFailure("请求参数错误！", NetErrorCodes.REQUEST_FAILURE);
						}
					}
				}
			}
		});
	}

	/**
	 * Builds the multipart body shared by submitDemand, submitDeal and dealPlanBid. Media item i
	 * becomes the text field imageUrl(i+1) when its URL begins with "http:" or "https:", and the
	 * file part image(i+1) otherwise. The index is shared, so [a URL starting with https:, a local
	 * path] gives imageUrl1 and image2. Finally the text entries are copied.
	 */
	private static RequestParams makeDemandSubmitParams(Context context, HashMap<String, String> postParams, ArrayList<BaseMediaBean> picParams,
			UICallBack uiListener) throws FileNotFoundException {
		RequestParams params = null;
		if (postParams == null) {
			return params;
		}
		params = new RequestParams();

		if(picParams != null && picParams.size() > 0) {
			int count = picParams.size();
			for(int i = 0; i < count; i++) {
				String url = picParams.get(i).getUrl();
				// The prefix test is case-sensitive, and each media URL must be non-null.
				if(url.startsWith("http:") || url.startsWith("https:")) {//网络图片
					params.addBodyParameter("imageUrl" + (i + 1), url);
				} else {//本地图片压缩
					try {
						File file = new File(url);
						// A missing local file stops the whole build and returns null; the message
						// goes to the listener or, without one, to a Toast.
						if(!file.exists()) {
							if(uiListener != null) {
								uiListener.onLoadingFailure("图片路径未找到", NetErrorCodes.REQUEST_FAILURE);
							} else {
								Toast.makeText(context, "图片路径未找到", Toast.LENGTH_LONG).show();
							}
							return null;
						}
						if (file.length() / 1024 <= 300) {
							params.addBodyParameter("image" + (i + 1), file);
						} else {
							// The temp name here holds only "tmp" and the thread CPU time, with no
							// index.
							String tempUrl = AppConstants.Directorys.TEMP + "tmp" + SystemClock.currentThreadTimeMillis() + ".jpg";
							File file1 = new File(tempUrl);
							if (file1.exists()) {
								file1.delete();
							}
							UploadPicUtil.compressImage(url, tempUrl);
							params.addBodyParameter("image" + (i + 1), new File(tempUrl));
						}
					} catch (Exception e) {
						e.printStackTrace();
						if(uiListener != null) {
							uiListener.onLoadingFailure("图片压缩失败", NetErrorCodes.REQUEST_FAILURE);
						}
						return null;
					}
				}
			}
		}

		Set<String> keys = postParams.keySet();
		for (String key : keys) {
			// Any map key beginning with "image" is not copied, so that prefix is reserved for the
			// media fields built above.
			if (key.startsWith("image")) {
				continue;
			}
			params.addBodyParameter(key, postParams.get(key));
		}
		return params;
	}

	/**
	 * Posts a demand, deal or bid body to the deal URL and parses the data into DealRespNetBean.
	 * Code 0 passes the bean to onLoadingSuccess. Any other code passes the server message and
	 * code. A bean that fails to parse gives SERVER_RESPONSE_ERROR.
	 */
	private static void submitDemandApi(final Context context, RequestParams params, final UICallBack listener) {
		final XHttpWrapper<String> http = new XHttpWrapper<String>();
		http.post(HttpConstants.getDealBaseUrl(), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo == null) {
					if(listener != null) {
						listener.onLoadingFailure("", NetErrorCodes.UNKNOWN_FAILURE);
					}
				} else {
					NetBean bean = JsonUtil.jsonToNetBean(responseInfo.result);
					if(!isError(listener, bean)) {
						DealRespNetBean demandDatas = JsonUtil.jsonToObject(bean.getData(), DealRespNetBean.class);
						if(demandDatas == null) {
							if(listener != null) {
								listener.onLoadingFailure("", NetErrorCodes.SERVER_RESPONSE_ERROR);
							}
						} else {
							if(demandDatas.getCode() == 0) {
								if(listener != null) {
									listener.onLoadingSuccess(demandDatas);
								}
							} else {
								if(listener != null){
									listener.onLoadingFailure(demandDatas.getMsg(), demandDatas.getCode());
								}
							}
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if(listener != null) {
					if(!StringUtil.isEmpty(s)) {
						listener.onLoadingFailure(s, NetErrorCodes.REQUEST_FAILURE);
					} else {
						listener.onLoadingFailure(App.getAppContext().getString(R.string.unknown_error), NetErrorCodes.UNKNOWN_FAILURE);
					}
				}
			}
		});
	}

	/**
	 * Posts the profile body to the user URL and parses the data as UserInfoNetBean, which goes to
	 * the listener when its code is not negative.
	 */
	private static void improveUserInfoApi(final Context context, RequestParams params, final UICallBack listener) {
		final XHttpWrapper<String> http = new XHttpWrapper<String>();
		http.post(HttpConstants.getUserBaseUrl(), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo == null) {
					if(listener != null) {
						listener.onLoadingFailure("", NetErrorCodes.UNKNOWN_FAILURE);
					}
				} else {
					NetBean bean = JsonUtil.jsonToNetBean(responseInfo.result);
					if(!isError(listener, bean)) {
						UserInfoNetBean userInfo = JsonUtil.jsonToObject(bean.getData(), UserInfoNetBean.class);
						Log.e("devlog", "birthday:" + userInfo.getBrithday());
						// Only negative codes count as failure; a code of 0 or 1 is passed to the
						// listener as success.
						if(userInfo.getCode() < 0){
							if(listener != null){
								listener.onLoadingFailure(userInfo.getMsg(), userInfo.getCode());
							}
						} else {
							if(listener != null) {
								listener.onLoadingSuccess(userInfo);
							}
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if(listener != null) {
					if(!StringUtil.isEmpty(s)) {
						listener.onLoadingFailure(s, NetErrorCodes.REQUEST_FAILURE);
					} else {
						listener.onLoadingFailure(App.getAppContext().getString(R.string.unknown_error), NetErrorCodes.UNKNOWN_FAILURE);
					}
				}
			}
		});
	}

	/**
	 * Creates an order, or edits one when isModify is true, in which case orderId is also sent.
	 * isModify is unboxed, so it must not be null. serviceDate is always present, as "" when
	 * missing, and picMaxCount is the number of media items. The body and response reuse the
	 * demand-submit helpers.
	 */
	public static void submitDeal(final Context context, Boolean isModify, DealSubmitParams reqParams, final UICallBack listener) {
		final HashMap<String, String> params = getCommonParams(context);
		if(isModify){
			params.put("method", "orderModify");
			params.put("v", "1.0");
		}else{
			params.put("method", "order");
			params.put("v", "1.0");
		}

		if(isModify){
			params.put("orderId", reqParams.getOrderId());
		}

		if(!StringUtil.isEmpty(reqParams.getContent())) {
			params.put("content", reqParams.getContent());
		}
		if(!StringUtil.isEmpty(reqParams.getServiceDate())) {
			params.put("serviceDate", reqParams.getServiceDate());
		} else {
			params.put("serviceDate", "");
			Log.i("submitlog", "params.put(HttpConstants.SERVICEDATE null)");
		}
		if(!StringUtil.isEmpty(reqParams.getAddress())) {
			params.put("address", reqParams.getAddress());
		}
		if(!StringUtil.isEmpty(reqParams.getAddressDetail())) {
			params.put("addressDetail", reqParams.getAddressDetail());
		}
		params.put("lon", String.valueOf(reqParams.getLon()));
		params.put("lat", String.valueOf(reqParams.getLat()));

		/**
		 * skillId 技能Id
		 buyerId 购买者Id
		 sellerId 卖方Id*/
		if(!StringUtil.isEmpty(reqParams.getSkillId())) {
			params.put("skillId", reqParams.getSkillId());
		}
		if(!StringUtil.isEmpty(reqParams.getBuyerId())) {
			params.put("buyerId", reqParams.getBuyerId());
		}
		if(!StringUtil.isEmpty(reqParams.getSellerId())) {
			params.put("sellerId", reqParams.getSellerId());
		}
		// loginRole is always sent, as the decimal form of the value from reqParams.
		params.put("loginRole", String.valueOf(reqParams.getLoginRole()));

		if(reqParams.getMediaList()==null){
			params.put("picMaxCount", "0");
		}else{
			// picMaxCount counts every media item, remote URLs as well as local files.
			params.put("picMaxCount", String.valueOf(reqParams.getMediaList().size()));
		}

		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);

		TaskUtil.executeAsyncTask(new AsyncTask<Void, Void, RequestParams>() {
			@Override
			protected RequestParams doInBackground(Void... voids) {
				RequestParams params1 = null;
				try {
					params1 = makeDemandSubmitParams(context, params, reqParams.getMediaList(), listener);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				return params1;
			}

			@Override
			protected void onPostExecute(RequestParams params) {
				if(!isCancelled()) {
					if(params != null) {
						submitDemandApi(context, params, listener);
					} else {
						if(listener != null) {
							listener.onLoadingFailure("请求参数错误！", NetErrorCodes.REQUEST_FAILURE);
						}
					}
				}
			}
		});
	}

	/**
	 * Loads a user's full profile, optionally for one skill. An empty userId is rejected at once
	 * with error_null_params and no request is made.
	 */
	public static void getPersonalHomePageInfo(final Context context, String userId, String skillId, final UICallBack listener) {
		if(StringUtil.isEmpty(userId)) {
			if(listener != null) {
				listener.onLoadingFailure(App.getAppContext().getString(R.string.error_null_params), NetErrorCodes.REQUEST_FAILURE);
			}
			return;
		}

		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "userFullInfo");
		params.put("v", "1.0");
		params.put("userId", userId);
		if(!StringUtil.isEmpty(skillId)) {
			params.put("skillId", skillId);
		}
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					UserFullInfoNetBean fullInfo = JsonUtil.jsonToObject(result.getData(), UserFullInfoNetBean.class);
					if(listener != null) {
						listener.onLoadingSuccess(fullInfo);
					}
				}
			}
		}).start();
	}

	/**
	 * Requests a login verification code for the given mobile number. Null params are reported as
	 * NOT_NULL_PARAMS before anything is sent. The parsed ValidateNumberBean goes to the listener.
	 */
	public static void getValidateNumber(final Context context, LoginValidateNumReqParams numParams, final UICallBack listener) {
		if(numParams == null) {
			listener.onLoadingFailure(context.getString(R.string.error_null_params), NetErrorCodes.NOT_NULL_PARAMS);
			return;
		} else if(listener == null){
			listener.onLoadingFailure(context.getString(R.string.error_null_listener), NetErrorCodes.NOT_NULL_CALLBACK);
			return;
		}

		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "getCode");
		params.put("v", "1.0");
		params.put("mobile", numParams.validateNumber);
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 2, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean bean) {
				if(!isError(listener, bean)) {
					ValidateNumberBean validateNumberBean = JsonUtil.jsonToObject(bean.getData(), ValidateNumberBean.class);
					listener.onLoadingSuccess(validateNumberBean);
				}
			}
		}).start();
	}

	/**
	 * Checks the mobile number and code together with the app version and returns the parsed
	 * LoginBean. Nothing is stored here; saving the token is left to whoever receives the bean.
	 */
	public static void getLoginMethod(final Context context, LoginParams loginParams, final UICallBack listener) {
		if(loginParams == null) {
			listener.onLoadingFailure(context.getString(R.string.error_null_params), NetErrorCodes.NOT_NULL_PARAMS);
			return;
		} else if(listener == null ){
			listener.onLoadingFailure(context.getString(R.string.error_null_listener), NetErrorCodes.NOT_NULL_PARAMS);
			return;
		}

		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "checkCode");
		params.put("v", "1.0");
		params.put("appVersion", AppInfoUtil.getAppInnerId(context));
		params.put("mobile", loginParams.mobile);
		params.put("code", loginParams.code);
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 2, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					LoginBean loginBean = JsonUtil.jsonToObject(result.getData(), LoginBean.class);
					if(listener != null) {
						listener.onLoadingSuccess(loginBean);
					}
				}
			}
		}).start();
	}

	/**
	 * Sends the logout call. Success requires a parsed bean with code 0. A bean with another code
	 * reports its message and code. An unparseable body reports login_out_failure with
	 * SERVER_RESPONSE_ERROR. Local login state is not changed here.
	 */
	public static void loginOut(final Context context,final UICallBack listener) {
		HashMap<String, String> params=getCommonParams(context);
		params.put("method", "loginout");
		params.put("v", "1.0");

		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 2, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					LoginOutNetBean loginBean = JsonUtil.jsonToObject(result.getData(), LoginOutNetBean.class);
					if(loginBean!= null && loginBean.getCode()==0) {
						if(listener != null) {
							listener.onLoadingSuccess(loginBean);
						}
					}else{
						if(listener != null){
							if(loginBean != null){
								listener.onLoadingFailure(loginBean.getMsg(), loginBean.getCode());
							}else{
								listener.onLoadingFailure(App.getAppContext().getString(R.string.login_out_failure), NetErrorCodes.SERVER_RESPONSE_ERROR);
							}
						}
					}
				}
			}

		}).start();
	}

	/**
	 * Loads the current user's reservations for one state, paged by the last order id and last
	 * plan id seen, and forwards only the reservation list.
	 */
	public static void getDealListMethod(final Context context, DealParams dealParams, final UICallBack listener) {
		if(dealParams == null) {
			listener.onLoadingFailure(context.getString(R.string.error_null_params), NetErrorCodes.NOT_NULL_PARAMS);
			return;
		} else if(listener == null ){
			listener.onLoadingFailure(context.getString(R.string.error_null_listener), NetErrorCodes.NOT_NULL_PARAMS);
			return;
		}

		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "reservation");
		params.put("v", "1.0");
		params.put("appVersion", AppInfoUtil.getAppInnerId(context));
		params.put("state", dealParams.state);
		params.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		// loginTocken is already in the map from getCommonParams; putting it again reads the same
		// preference and replaces the value before signing.
		params.put("loginTocken", PersonalPrefersUtil.ins(context).getToken());
		params.put("lastOrderId", dealParams.lastOrderId);
		params.put("lastPlanId", dealParams.lastPlanId);
		params.put("pageSize", dealParams.pageSize);
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
				    DealNetBean dealNetBean = JsonUtil.jsonToObject(result.getData(), DealNetBean.class);
				    if(listener != null) {
						// Only the reservation list is forwarded, not the whole DealNetBean.
						listener.onLoadingSuccess(dealNetBean.getReservationList());
					}
				}
			}
		}).start();
	}

	/**
	 * Loads the logged-in user's own skills. If parsing yields null, an empty ArrayList is sent
	 * instead, so the listener gets a list object rather than null in that case.
	 */
	public static void getMySkillListMethod(final Context context, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "user.skill.my");
		params.put("v", "1.0");
		params.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					MySkillListNetBean skillNetBean = JsonUtil.jsonToObject(result.getData(), MySkillListNetBean.class);
					if(listener != null) {
						if (skillNetBean != null) {
							listener.onLoadingSuccess(skillNetBean.getMyskilllist());
						} else {
							List<MySkillListItemNetBean> beans = new ArrayList<>();
							listener.onLoadingSuccess(beans);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Uses the same user.skill.my method as getMySkillListMethod, but for any given user and with
	 * show=1, and parses into DealSkillSelectNetBean. An empty userId is rejected only when a
	 * listener exists; with no listener the request still goes out.
	 */
	public static void getSellerSkillList(final Context context, final String userId, final UICallBack listener) {
		if(listener != null && StringUtil.isEmpty(userId)) {
			listener.onLoadingFailure(context.getString(R.string.error_null_listener), NetErrorCodes.NOT_NULL_PARAMS);
			return;
		}

		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "user.skill.my");
		params.put("v", "1.0");
		params.put("userId", userId);
		params.put("show", "1");
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					DealSkillSelectNetBean skillNetBean = JsonUtil.jsonToObject(result.getData(), DealSkillSelectNetBean.class);
					if(listener != null) {
						listener.onLoadingSuccess(skillNetBean);
					}
				}
			}
		}).start();
	}

	/**
	 * Sends a skill's new state for the current user and reports the fixed change_skill_success
	 * text on success. A null bean is rejected only when a listener is present.
	 */
	public static void changeSkillState(final Context context, MySkillListItemBean bean, final UICallBack listener) {
		if(listener != null && bean == null) {
			listener.onLoadingFailure(context.getString(R.string.error_null_listener), NetErrorCodes.NOT_NULL_PARAMS);
			return;
		}

		HashMap<String, String> maps = getCommonParams(context);
		maps.put("method", "user.skill.status.modify");
		maps.put("v", "1.0");
		maps.put("skillId", "" + bean.getSkillId());
		maps.put("skillState", "" + bean.getSkillState());
		maps.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		String sign = HttpHeaderUtil.getSign(maps);
		maps.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), maps, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(listener != null) {
						listener.onLoadingSuccess(App.getAppContext().getString(R.string.change_skill_success));
					}
				}
			}
		}).start();
	}

	/**
	 * Same request and result handling as checkAppVersionInInit, but uses the "getAppVersion"
	 * method and calls hasNewVersion() on the parsed bean without a null check.
	 */
	public static void checkAppVersion(final Context context, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "getAppVersion");
		params.put("v", "1.0");
		params.put("version", AppInfoUtil.getAppInnerId(context));
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getSystemBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					AppVersionNetBean info = JsonUtil.jsonToObject(result.getData(), AppVersionNetBean.class);
					if(listener != null) {
						if(info.hasNewVersion()) {
							listener.onLoadingSuccess(info);
						} else {
							listener.onLoadingFailure(info.getMsg(), 0);
						}
					}
				}
			}
		}).start();
	}

	//拨打电话
	public static void DealListTelphone(final Context context, String destUid, final UICallBack listener) {
		// Asks the user URL to start a call to destUid for the current user; on success only
		// TelBean's code is forwarded.
		HashMap<String, String> maps = getCommonParams(context);
		maps.put("method", "user.call");
		maps.put("v", "1.0");
		maps.put("destUserId", destUid);
		maps.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		String sign = HttpHeaderUtil.getSign(maps);
		maps.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), maps, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					TelBean telBean = JsonUtil.jsonToObject(result.getData(), TelBean.class);
					if(listener != null){
						listener.onLoadingSuccess(telBean.getCode());
					}
				}
			}
		}).start();
	}


	/**
	 * Adds the other user to the given user's blacklist, or removes them, depending on toBlack,
	 * which is sent as a decimal string. Empty data is success with null; otherwise the listener
	 * gets the data parsed as a flat map.
	 */
	public static void putToBlackList(final Context context, String userId, String ortherUserId, int toBlack, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "putToBlackList");
		params.put("v", "1.0");
		params.put("userId", userId);
		params.put("otherUserId", ortherUserId);
		params.put("toBlack", "" + toBlack);
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getSystemBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(StringUtil.isEmpty(result.getData())) {
						if(listener != null) {
							listener.onLoadingSuccess(null);
						}
					} else {
						Map<String, String> toBlackResult = JsonUtil.jsonToMap(result.getData());
						if(listener != null) {
							listener.onLoadingSuccess(toBlackResult);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Loads chat display info for the users in userIds, which is sent as the caller's string. The
	 * "list" entry of the data map is parsed into UserIMInfoBean objects. Empty data gives success
	 * with null, and an empty map gives JSON_PARSE_FAILURE.
	 */
	public static void getChatUserList(final Context context, String userIds,final  UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "getChatUserList");
		params.put("v", "1.0");
		params.put("userIds", userIds);
		params.put("userId", PersonalPrefersUtil.ins(App.getAppContext()).getUserId());

		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getSystemBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(StringUtil.isEmpty(result.getData())) {
						if(listener != null) {
							listener.onLoadingSuccess(null);
						}
					} else {
						Map<String, String> map = JsonUtil.jsonToMap(result.getData());
						if(map != null && !map.isEmpty()) {
							List<UserIMInfoBean> infoBeanList = JsonUtil.jsonToObjectList(map.get("list"),UserIMInfoBean.class);
							if(listener != null) {
								listener.onLoadingSuccess(infoBeanList);
							}
						} else {
							if(listener != null) {
								listener.onLoadingFailure(App.getAppContext().getString(R.string.error_json_parse), NetErrorCodes.JSON_PARSE_FAILURE);
							}
						}
					}
				}
			}
		}).start();
	}

	//获取黑名单列表
	public static void getBlackList(final Context context,  final UICallBack listener) {
		// Loads the current user's blacklist from the "blacklist" entry of the data map, and
		// stamps each entry with the current user id before handing the list over.
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "getBlackList");
		params.put("v", "1.0");
		params.put("userId", PersonalPrefersUtil.ins(App.getAppContext()).getUserId());
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getSystemBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(StringUtil.isEmpty(result.getData())) {
						if(listener != null) {
							listener.onLoadingSuccess(null);
						}
					} else {
						Map<String, String> map = JsonUtil.jsonToMap(result.getData());
						if(map != null && !map.isEmpty()) {
							List<UserBlackInfoBean> blackInfoBeans = JsonUtil.jsonToObjectList(map.get("blacklist"), UserBlackInfoBean.class);
							// Each entry gets the logged-in user's id as a string, so later code
							// can tell whose blacklist it came from.
							for(UserBlackInfoBean bean : blackInfoBeans){
								bean.setMyUserId(""+ PersonalPrefersUtil.ins(App.getAppContext()).getUserId());
							}
							if(listener != null) {
								listener.onLoadingSuccess(blackInfoBeans);
							}
						} else {
							if(listener != null) {
								listener.onLoadingFailure(App.getAppContext().getString(R.string.error_json_parse), NetErrorCodes.JSON_PARSE_FAILURE);
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Loads order and chat info for a pair of users from the deal URL. The bean is delivered only
	 * when the data map's "code" is "0"; any other code gives no callback. Empty data or an empty
	 * map gives success with null.
	 */
	public static void orderIMRelated(final Context context, String userId1, String userId2, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "orderIMRelated");
		params.put("v", "1.0");
		params.put("userId1", userId1);
		params.put("userId2", userId2);
		params.put("userId", ""+PersonalPrefersUtil.ins(App.getAppContext()).getUserId());
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {

			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if (!isError(listener, result)) {
					if (StringUtil.isEmpty(result.getData())) {
						if (listener != null) {
							listener.onLoadingSuccess(null);
						}
					} else {
						Map<String, String> map = JsonUtil.jsonToMap(result.getData());
						if (map != null && !map.isEmpty()) {
							OrderIMRelatedBean bean = JsonUtil.jsonToObject(map.get("orderIMRelatedInfo"), OrderIMRelatedBean.class);
							if (listener != null) {
								// The null check comes first, so a response without "code" also
								// gives no callback.
								if (map.get("code") != null && map.get("code").equals("0")) {
									listener.onLoadingSuccess(bean);
								}
							}
						}else{
							if(listener!=null){
								listener.onLoadingSuccess(null);
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Creates a payment for an order and returns the parsed PayOrderBean. Empty data or a bean
	 * that fails to parse gives no callback.
	 */
	public static void payOrder(final Context context, PayOrderParams payParams, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "payOrder");
		params.put("v", "1.0");
		params.put("orderId", payParams.getOrderId());
		params.put("buyerId", payParams.getBuyerId());
		params.put("sellerId", payParams.getSellerId());
		params.put("userId", PersonalPrefersUtil.ins(App.getAppContext()).getUserId());
		params.put("payType","" + payParams.getPayType());
		params.put("price", payParams.getPrice());

		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(!StringUtil.isEmpty(result.getData())) {
						PayOrderBean bean = JsonUtil.jsonToObject(result.getData(), PayOrderBean.class);
						if(bean != null) {
							// The payType sent in the request is copied onto the returned bean, so
							// the listener sees which type this response answers.
							bean.setPayType(payParams.getPayType());
							if (listener != null) {
								listener.onLoadingSuccess(bean);
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Reports the client-side WeChat Pay outcome for an order, sent as a string, and passes the
	 * server's "code" string back as the success value.
	 */
	public static void checkPayResultWX(final Context context, CheckPayResultParams checkParams, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "checkPayResultWX");
		params.put("v", "1.0");
		params.put("orderId", checkParams.getOrderId());
		params.put("buyerId", checkParams.getBuyerId());
		params.put("sellerId", checkParams.getSellerId());
		params.put("userId", PersonalPrefersUtil.ins(App.getAppContext()).getUserId());
		params.put("orderPayId", checkParams.getOrderPayId());
		params.put("prepayId", checkParams.getPrepayId());
		params.put("wxPayResult", ""+checkParams.getWxPayResult());//微信支付结果

		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(StringUtil.isEmpty(result.getData())) {
						if(listener != null){
							listener.onLoadingFailure(App.getAppContext().getString(R.string.error_server_resp_empty), NetErrorCodes.SERVER_RESPONSE_ERROR);
						}
					} else {
						Map<String, String> map = JsonUtil.jsonToMap(result.getData());
						if(map != null && !map.isEmpty()) {
							if(listener != null) {
								// The code is passed on whatever its value; the listener has to
								// interpret it.
								listener.onLoadingSuccess(map.get("code"));//返回code
							}
						} else {
							if(listener != null) {
								listener.onLoadingFailure(App.getAppContext().getString(R.string.error_json_parse), NetErrorCodes.JSON_PARSE_FAILURE);
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Reads the current user's balance from the deal URL. Only a data "code" equal to "0" produces
	 * a callback, carrying the "balance" string.
	 */
	public static void getBalance(final Context context, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "balance");      //用户余额
		params.put("v", "1.0");
		params.put("userId", PersonalPrefersUtil.ins(App.getAppContext()).getUserId());

		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(StringUtil.isEmpty(result.getData())) {
						if(listener != null){
							listener.onLoadingFailure(App.getAppContext().getString(R.string.error_server_resp_empty), NetErrorCodes.SERVER_RESPONSE_ERROR);
						}
					} else {
						Map<String, String> map = JsonUtil.jsonToMap(result.getData());
						if(map != null && !map.isEmpty()) {
							if (map.get("code").equals("0") && listener != null) {
								listener.onLoadingSuccess(map.get("balance"));//返回余额
							}
						} else {
							if(listener != null) {
								listener.onLoadingFailure(App.getAppContext().getString(R.string.error_json_parse), NetErrorCodes.JSON_PARSE_FAILURE);
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Loads call records between the current user and destUserId from the call URL by parsing the
	 * "callInfos" entry of the data map. appKey is put again before signing, using the same call
	 * as getCommonParams.
	 */
	public static void userCallList(final Context context, String destUserId, final UICallBack listener) {
		HashMap<String, String> params=getCommonParams(context);
		params.put("method","user.call.list");
		params.put("v","1.0");
		params.put("appKey", String.valueOf(HttpHeaderUtil.getAppKey()));
		params.put("userId",""+ PersonalPrefersUtil.ins(App.getAppContext()).getUserId());
		params.put("destUserId",destUserId);
		String sign= HttpHeaderUtil.getSign(params);
		params.put("sign",sign);

		new HttpRequest(context, 1, HttpConstants.getCallBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if (!isError(listener, result)) {
					List<RecordingBean> beanList = null;
					// With null data, or when parsing throws, beanList stays null and the listener
					// still gets onLoadingSuccess(null).
					if(result.getData()!= null) {
						try {
							Map<String, String> map = JsonUtil.jsonToMap(result.getData());
							if (map != null && !map.isEmpty()) {
								beanList = JsonUtil.jsonToObjectList(map.get("callInfos"), RecordingBean.class);
							} else {
								if (listener!=null){
									listener.onLoadingFailure(App.getAppContext().getString(R.string.error_json_parse), NetErrorCodes.JSON_PARSE_FAILURE);
								}
								// The return stops the success callback below from following the
								// parse-failure callback.
								return;
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					if(listener!=null){
						listener.onLoadingSuccess(beanList);
					}
				}
			}
		}).start();
	}

	/**
	 * Uploads the given log events along with the common log header to the upload URL. When the
	 * data's "code" is "0", LogSqlUtil.deleteAllLog() is called. The listener only hears about
	 * failures; success has no callback.
	 */
	public static void logUpload(final Context context, List<LogEventBean> list, final UICallBack listener) {
		HashMap<String, String> params=getCommonParams(context);
		params.put("method", "log.upload");
		params.put("v", "1.0");
		params.put("common",LogUtils.getCommonLogString());
		params.put("data",LogUtils.getDataLogString(list));
		params.put("userId", PersonalPrefersUtil.ins(App.getAppContext()).getUserId());
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 2, HttpConstants.getUploadBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(StringUtil.isEmpty(result.getData())) {
						if(listener != null){
							listener.onLoadingFailure(App.getAppContext().getString(R.string.error_server_resp_empty), NetErrorCodes.SERVER_RESPONSE_ERROR);
						}
					} else {
						try {
							Map<String, String> map = JsonUtil.jsonToMap(result.getData());
							// Any exception here, such as a missing "code", is caught and printed,
							// and the stored logs are kept.
							if(map.get("code").equals("0")) {
								LogSqlUtil.deleteAllLog();
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

		/**
		 * Cancels a demand as the given role. Unlike netError, a transport failure passes its own
		 * err text, falling back to unknown_error when it is empty. A DealRespNetBean code of 0
		 * echoes click_type back as the success value.
		 */
		public static void dealCancel(final Context context, DealActionParams bean, final UICallBack callBack,final int click_type) {
			HashMap<String, String> params=getCommonParams(context);
			params.put("method", "demandCancel");
			params.put("v", "1.0");
			params.put("orderId", bean.getOrderId());
			params.put("buyerId", bean.getBuyerId());
			params.put("sellerId", bean.getSellerId());
			params.put("userId", PersonalPrefersUtil.ins(context).getUserId());
			params.put("loginRole", String.valueOf(bean.getLoginRole()));
			String sign = HttpHeaderUtil.getSign(params);
			params.put("sign", sign);
			new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
				@Override
				public void onLoadingFailure(String err) {
					if (callBack != null) {
						if (!StringUtil.isEmpty(err)) {
							callBack.onLoadingFailure(err, NetErrorCodes.REQUEST_FAILURE);
						} else {
							callBack.onLoadingFailure(App.getAppContext().getString(R.string.unknown_error), NetErrorCodes.UNKNOWN_FAILURE);
						}
					}
				}

				@Override
				public void onLoadingSuccess(NetBean result) {
					if(!isError(callBack, result)) {
						DealRespNetBean resp = JsonUtil.jsonToObject(result.getData(), DealRespNetBean.class);
							if (callBack != null) {
								// resp is used without a null check, and any non-zero code goes
								// back with the server's message.
								if (resp.getCode() != 0) {
									callBack.onLoadingFailure(resp.getMsg(), resp.getCode());
								} else {
									callBack.onLoadingSuccess(click_type);
								}

							}

					}
				}
			}).start();
		}

	//掌柜取消竞标

	public static void dealBidCancel(final Context context, DealActionParams bean, UICallBack callBack){
		// Cancels a plan bid without a click_type; on code 0 the raw data string is the success
		// value.
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "planCancel");  //取消竞标
		params.put("v", "1.0");
		params.put("orderId", bean.getOrderId());
		params.put("sellerId", bean.getSellerId());
		params.put("planId", bean.getPlanId());
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				if (callBack != null) {
					if (!StringUtil.isEmpty(err)) {
						callBack.onLoadingFailure(err, NetErrorCodes.REQUEST_FAILURE);
					} else {
						callBack.onLoadingFailure(App.getAppContext().getString(R.string.unknown_error), NetErrorCodes.UNKNOWN_FAILURE);
					}
				}
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if (!isError(callBack, result)) {
					DealRespNetBean resp = JsonUtil.jsonToObject(result.getData(), DealRespNetBean.class);
					if (callBack != null) {
						if (resp.getCode() != 0) {
							callBack.onLoadingFailure(resp.getMsg(), resp.getCode());
						} else {
							callBack.onLoadingSuccess(result.getData());
						}
					}
				}
			}
		}).start();
	}

	//掌柜删除竞标
	public static void dealBidCancel(final Context context, DealActionParams bean, final UICallBack callBack,final int click_type) {
		// Sends the same planCancel request as the overload above, but on code 0 echoes click_type
		// instead of the raw data.
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "planCancel");  //取消竞标
		params.put("v", "1.0");
		params.put("orderId", bean.getOrderId());
		params.put("sellerId", bean.getSellerId());
		params.put("planId", bean.getPlanId());
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				if (callBack != null) {
					if (!StringUtil.isEmpty(err)) {
						callBack.onLoadingFailure(err, NetErrorCodes.REQUEST_FAILURE);
					} else {
						callBack.onLoadingFailure(App.getAppContext().getString(R.string.unknown_error), NetErrorCodes.UNKNOWN_FAILURE);
					}
				}
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if (!isError(callBack, result)) {
					DealRespNetBean resp = JsonUtil.jsonToObject(result.getData(), DealRespNetBean.class);
					if(resp.getCode()!=0){
						if (callBack != null) {
							callBack.onLoadingFailure(resp.getMsg(), resp.getCode());
						}
					} else {
							if(callBack != null ){
								callBack.onLoadingSuccess(click_type);
							}
					}
				}
			}
		}).start();
	}

	//掌柜选标
	public static void dealSelectBid(final Context context, DealActionParams bean, UICallBack callBack) {
		// Confirms the chosen plan for an order with the buyer id; on code 0 the raw data string
		// is the success value.
		HashMap<String, String> params=getCommonParams(context);
		params.put("method", "planBidConfirm");      //掌柜选标
		params.put("v", "1.0");
		params.put("orderId", bean.getOrderId());
		params.put("buyerId", bean.getBuyerId());
		params.put("planId", bean.getPlanId());
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				if (callBack != null) {
					if (!StringUtil.isEmpty(err)) {
						callBack.onLoadingFailure(err, NetErrorCodes.REQUEST_FAILURE);
					} else {
						callBack.onLoadingFailure(App.getAppContext().getString(R.string.unknown_error), NetErrorCodes.UNKNOWN_FAILURE);
					}
				}
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(callBack, result)) {
					DealRespNetBean resp = JsonUtil.jsonToObject(result.getData(), DealRespNetBean.class);
					if(resp.getCode() != 0){
						if(callBack != null){
							callBack.onLoadingFailure(resp.getMsg(), resp.getCode());
						}
					} else {
						if(callBack != null){
							callBack.onLoadingSuccess(result.getData());
						}
					}
				}
			}
		}).start();
	}

	//掌柜完成
	public static void dealDone(final Context context, DealActionParams bean, final UICallBack callBack,final  int click_type) {
		// Marks an order's service as finished for the current user and echoes click_type on code
		// 0; errors follow the same rules as dealCancel.
		HashMap<String, String> map=getCommonParams(context);
		map.put("method", "orderServiceFinish");      //掌柜完成
		map.put("v", "1.0");
		map.put("orderId", bean.getOrderId());
		map.put("buyerId", bean.getBuyerId());
		map.put("sellerId", bean.getSellerId());
		map.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		String sign = HttpHeaderUtil.getSign(map);
		map.put("sign", sign);
		new HttpRequest(context, 2, HttpConstants.getDealBaseUrl(), map, new HttpRequestCallBack() {
            @Override
            public void onLoadingFailure(String err) {
                if (callBack != null) {
                    if (!StringUtil.isEmpty(err)) {
                        callBack.onLoadingFailure(err, NetErrorCodes.REQUEST_FAILURE);
                    } else {
                        callBack.onLoadingFailure(App.getAppContext().getString(R.string.unknown_error), NetErrorCodes.UNKNOWN_FAILURE);
                    }
                }
            }

            @Override
            public void onLoadingSuccess(NetBean result) {
                if(!isError(callBack, result)) {
                    DealRespNetBean resp = JsonUtil.jsonToObject(result.getData(), DealRespNetBean.class);
                    if(resp.getCode() != 0){
                        if(callBack != null){
                            callBack.onLoadingFailure(resp.getMsg(), resp.getCode());
                        }
                    } else {
						if (callBack != null) {
							callBack.onLoadingSuccess(click_type);
						}
                    }
                }
            }
        }).start();
	}

	/**
	 * Confirms an order together with its plan id for the current user and echoes click_type on
	 * code 0.
	 */
	public static void dealConfirm(final Context context, DealActionParams bean, final UICallBack callBack,final int click_type) {
		HashMap<String,String> map=getCommonParams(context);
		map.put("method","orderConfirm");
		map.put("v","1.0");
		map.put("orderId",bean.getOrderId());
		map.put("buyerId",bean.getBuyerId());
		map.put("sellerId",bean.getSellerId());
		map.put("planId",bean.getPlanId());
		map.put("userId",PersonalPrefersUtil.ins(context).getUserId());
		String sign=HttpHeaderUtil.getSign(map);
		map.put("sign",sign);
		new HttpRequest(context,1,HttpConstants.getDealBaseUrl(), map, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				if (callBack != null) {
					if (!StringUtil.isEmpty(err)) {
						callBack.onLoadingFailure(err, NetErrorCodes.REQUEST_FAILURE);
					} else {
						callBack.onLoadingFailure(App.getAppContext().getString(R.string.unknown_error), NetErrorCodes.UNKNOWN_FAILURE);
					}
				}
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if (!isError(callBack, result)) {
					DealRespNetBean resp = JsonUtil.jsonToObject(result.getData(), DealRespNetBean.class);
					if(resp.getCode() != 0){
						if(callBack != null){
							callBack.onLoadingFailure(resp.getMsg(), resp.getCode());
						}
					} else {
						if(callBack != null){
							callBack.onLoadingSuccess(click_type);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Submits or updates a comment: orderId, commentId, content and level are sent only when
	 * non-empty. The images are attached in the background by getAddCommentRequestParams, and
	 * submitCommentApi posts the result.
	 */
	public static void addCommentMethod(final Context context, final AddCommentBeanParams addCommentBeanParams, final UICallBack callBack) {
		final HashMap<String, String> map = getCommonParams(context);
		map.put("method", "addComment");
		map.put("v", "1.0");
		map.put("userId",PersonalPrefersUtil.ins(context).getUserId());
		if(!StringUtil.isEmpty(addCommentBeanParams.getOrderId())) {
			map.put("orderId", addCommentBeanParams.getOrderId());
		}
		if(!StringUtil.isEmpty(addCommentBeanParams.getCommentId())) {
			map.put("commentId", addCommentBeanParams.getCommentId());
		}
		if(!StringUtil.isEmpty(addCommentBeanParams.getContent())) {
			map.put("content", addCommentBeanParams.getContent());
		}
		if(!StringUtil.isEmpty(addCommentBeanParams.getLevel())) {
			map.put("level", addCommentBeanParams.getLevel());
		}
		String sign = HttpHeaderUtil.getSign(map);
		map.put("sign", sign);

		TaskUtil.executeAsyncTask(new AsyncTask<Void, Void, RequestParams>() {

			@Override
			protected RequestParams doInBackground(Void... params) {
				return getAddCommentRequestParams(context, map, addCommentBeanParams, callBack);
			}

			@Override
			protected void onPostExecute(RequestParams requestParams) {
				if(!isCancelled()) {
					if(requestParams != null) {
						submitCommentApi(context, requestParams, callBack);
					} else {
						if(callBack != null) {
							callBack.onLoadingFailure("请求参数错误！", NetErrorCodes.REQUEST_FAILURE);
						}
					}
				}
			}
		});
	}

	/**
	 * Copies every signed entry as a text field, then adds each image as file part image(i+1),
	 * compressing anything over the 300 KiB cut-off. A missing file reports path-not-found and
	 * returns null for the whole body. getImages() must be non-null.
	 */
	private static RequestParams getAddCommentRequestParams(Context context, HashMap<String, String> map, AddCommentBeanParams addCommentBeanParams, UICallBack listener) {
		RequestParams params = new RequestParams();
		Set<Map.Entry<String, String>> entries = map.entrySet();
		Iterator<Map.Entry<String, String>> iterator = entries.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> next = iterator.next();
			String key = next.getKey();
			String value = next.getValue();
			params.addBodyParameter(key, value);
		}
        int size = addCommentBeanParams.getImages().size();
        File file;
        for (int i = 0; i < size; i++) {
            // Each element is cast to File, so any other element type throws ClassCastException on
            // the background thread.
            file = (File) addCommentBeanParams.getImages().get(i);
            if (file.exists()) {
                String headUrl = file.getAbsolutePath();
                if (file.length() / 1024 <= 300) {
                    params.addBodyParameter("image" + (i + 1), file);
                } else {
                    // The temp name puts the index before the thread CPU time, e.g.
                    // "tmpaddcomment" + 2 + time.
                    String url = AppConstants.Directorys.TEMP + "tmpaddcomment" + i + SystemClock.currentThreadTimeMillis() + ".jpg";
                    File file1 = new File(url);
                    if (file1.exists()) {
                        file1.delete();
                    }
                    UploadPicUtil.compressImage(headUrl, url);
                    params.addBodyParameter("image" + (i + 1), new File(url));
                }
            } else {
                if (listener != null) {
                    listener.onLoadingFailure("图片路径未找到", NetErrorCodes.REQUEST_FAILURE);
                }
                // Setting params to null makes the caller report a parameter error and skip the
                // upload.
                params = null;
                break;
            }
        }
		return params;
	}

	/**
	 * Posts the comment body to the deal URL and maps AddCommentVONetBean codes 0 to 4 to their
	 * string resources: 0 is success, and 1 to 4 are failures carrying that same number as the
	 * error code.
	 */
	private static void submitCommentApi(final Context context, RequestParams params, final UICallBack listener) {
		final XHttpWrapper<String> http = new XHttpWrapper<String>();
		http.post(HttpConstants.getDealBaseUrl(), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo == null) {
					if(listener != null) {
						listener.onLoadingFailure("", NetErrorCodes.UNKNOWN_FAILURE);
					}
				} else {
					NetBean bean = JsonUtil.jsonToNetBean(responseInfo.result);
					if(!isError(listener, bean)) {
						AddCommentVONetBean voNetBean = JsonUtil.jsonToObject(bean.getData(), AddCommentVONetBean.class);
						// Codes outside 0 to 4 match no case, so the listener is not called.
						switch (voNetBean.getCode()) {
							case 0:
								listener.onLoadingSuccess(context.getString(R.string.comment_submit_success));
								break;
							case 1:
								listener.onLoadingFailure(context.getString(R.string.comment_submit_failure), 1);
								break;
							case 2:
								listener.onLoadingFailure(context.getString(R.string.comment_submit_failure_sensetive_code), 2);
								break;
							case 3:
								listener.onLoadingFailure(context.getString(R.string.comment_submit_failure_submitted), 3);
								break;
							case 4:
								listener.onLoadingFailure(context.getString(R.string.comment_submit_failure_unfinish), 4);
								break;
						}

					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if(listener != null) {
					if(!StringUtil.isEmpty(s)) {
						listener.onLoadingFailure(s, NetErrorCodes.REQUEST_FAILURE);
					} else {
						listener.onLoadingFailure(App.getAppContext().getString(R.string.unknown_error), NetErrorCodes.UNKNOWN_FAILURE);
					}
				}
			}
		});
	}

	/**
	 * Loads detail for an order. A source of 2 uses "demandDetail" without a plan id. Every other
	 * source uses "orderDetail" with planId, which defaults to "0" when empty. An empty orderId is
	 * rejected with NOT_NULL_PARAMS before any request.
	 */
	public static void getDealDetail(final Context context, String orderId, String planId, final int source, final UICallBack listener) {
		if(StringUtil.isEmpty(orderId)) {
			if(listener != null) {
				listener.onLoadingFailure(App.getAppContext().getString(R.string.error_null_params), NetErrorCodes.NOT_NULL_PARAMS);
			}
			return;
		}



		HashMap<String, String> params = getCommonParams(context);
		if(source == 2) {
			params.put("method", "demandDetail");
			params.put("v", "1.0");
		} else {
			params.put("method", "orderDetail");
			params.put("v", "1.0");
            if (!StringUtil.isEmpty(planId)) {
                params.put("planId", planId);
			} else {
                params.put("planId", "0");
            }
        }
        params.put("orderId", orderId);
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					DealDetailNetBean beans = JsonUtil.jsonToObject(result.getData(), DealDetailNetBean.class);
					if(listener != null) {
						listener.onLoadingSuccess(beans);
					}
				}
			}
		}).start();
	}

	/**
	 * Saves user feedback. Empty content is rejected with NOT_NULL_PARAMS, and on success the
	 * listener gets the whole NetBean.
	 */
	public static void submitFeedback(final Context context, String content, final UICallBack listener) {
		if(StringUtil.isEmpty(content)) {
			if(listener != null) {
				listener.onLoadingFailure(App.getAppContext().getString(R.string.error_null_params), NetErrorCodes.NOT_NULL_PARAMS);
			}
			return;
		}

		HashMap<String, String> map = getCommonParams(context);
		map.put("method", "feedback.save");
		map.put("v", "1.0");
		map.put("userId",PersonalPrefersUtil.ins(context).getUserId());
		map.put("feedback",content);
		String sign = HttpHeaderUtil.getSign(map);
		map.put("sign", sign);
		new HttpRequest(context, 2, HttpConstants.getUserBaseUrl(), map, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(listener != null) {
						listener.onLoadingSuccess(result);
					}
				}
			}
		}).start();
	}

	/**
	 * Stores the voice preference; key is sent as "val" in decimal. The three setters below differ
	 * only in the method name, and each passes the raw NetBean on success.
	 */
	public static void setUseVoice(final Context context, int key, final UICallBack listener) {
		HashMap<String, String> map = getCommonParams(context);
		map.put("method", "setUseVoice");
		map.put("v", "1.0");
		map.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		map.put("val", String.valueOf(key));
		String sign = HttpHeaderUtil.getSign(map);
		map.put("sign",sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), map, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(listener != null) {
						listener.onLoadingSuccess(result);
					}
				}
			}
		}).start();
	}

	/**
	 * Same as setUseVoice with the "setUseShock" method.
	 */
	public static void setUseShock(final Context context, int key, final UICallBack listener) {
		HashMap<String, String> map = getCommonParams(context);
		map.put("method", "setUseShock");
		map.put("v", "1.0");
		map.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		map.put("val", String.valueOf(key));
		String sign = HttpHeaderUtil.getSign(map);
		map.put("sign",sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), map, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(listener != null) {
						listener.onLoadingSuccess(result);
					}
				}
			}
		}).start();
	}

	/**
	 * Same as setUseVoice with the "setUseMessage" method.
	 */
	public static void setUseMessage(final Context context, int key, final UICallBack listener) {
		HashMap<String, String> map = getCommonParams(context);
		map.put("method", "setUseMessage");
		map.put("v", "1.0");
		map.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		map.put("val", String.valueOf(key));
		String sign = HttpHeaderUtil.getSign(map);
		map.put("sign",sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), map, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(listener != null) {
						listener.onLoadingSuccess(result);
					}
				}
			}
		}).start();
	}

	/**
	 * Same as setUseVoice with the "setRefuseCall" method.
	 */
	public static void setRefuseCall(final Context context, int key, final UICallBack listener) {
		HashMap<String, String> map = getCommonParams(context);
		map.put("method", "setRefuseCall");
		map.put("v", "1.0");
		map.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		map.put("val", String.valueOf(key));
		String sign = HttpHeaderUtil.getSign(map);
		map.put("sign",sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), map, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(listener != null) {
						listener.onLoadingSuccess(result);
					}
				}
			}
		}).start();
	}

	/**
	 * Reads the current user's settings; the listener gets the unparsed NetBean and reads the data
	 * itself.
	 */
	public static void getAppSettings(final Context context, final UICallBack listener) {
		HashMap<String, String> map = getCommonParams(context);
		map.put("method", "getAppSettings");
		map.put("v", "1.0");
		map.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		String sign = HttpHeaderUtil.getSign(map);
		map.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), map, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(listener != null) {
						listener.onLoadingSuccess(result);
					}
				}
			}
		}).start();
	}

	/**
	 * Requests a cash withdrawal of drawPrice, sent as the caller's string, to a bound account.
	 * Success passes the data as a flat map, while empty data or an empty map are reported as
	 * failures.
	 */
	public static void reflect(final Context context, String accountBindId, String thirdAccountId, String drawPrice, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "withdrawCash");
		params.put("v", "1.0");
		params.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		params.put("thirdAccountId", thirdAccountId);
		params.put("drawPrice", drawPrice);
		params.put("accountBindId", accountBindId);
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					if(StringUtil.isEmpty(result.getData())) {
						if(listener != null) {
							listener.onLoadingFailure(App.getAppContext().getString(R.string.error_server_resp_empty), NetErrorCodes.SERVER_RESPONSE_ERROR);
						}
					} else {
						Map<String, String> jsonMap = JsonUtil.jsonToMap(result.getData());
						if(jsonMap != null && !jsonMap.isEmpty()) {
							if(listener != null) {
								listener.onLoadingSuccess(jsonMap);
							}
						} else {
							if(listener != null) {
								listener.onLoadingFailure(App.getAppContext().getString(R.string.error_json_parse), NetErrorCodes.JSON_PARSE_FAILURE);
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Unbinds a bank card. authenName is URL-encoded; if it is null, URLEncoder throws, the catch
	 * prints the exception, and the request goes on without "authenName". Success passes the data
	 * map.
	 */
	public static void bankUnBind(final Context context, String authenName, String bankAccountNumber,String bankCode,String accountBindId, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "bankUnBind");
		params.put("v", "1.0");
		params.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		try {
			params.put("authenName", URLEncoder.encode(authenName, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("bankAccountNumber", bankAccountNumber);
		params.put("bankCode", bankCode);
		params.put("accountBindId", accountBindId);
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if (!isError(listener, result)) {
					if (StringUtil.isEmpty(result.getData())) {
						if (listener != null) {
							listener.onLoadingFailure(App.getAppContext().getString(R.string.error_server_resp_empty), NetErrorCodes.SERVER_RESPONSE_ERROR);
						}
					} else {
						Map<String, String> jsonMap = JsonUtil.jsonToMap(result.getData());
						if (jsonMap != null && !jsonMap.isEmpty()) {
							if (listener != null) {
								listener.onLoadingSuccess(jsonMap);
							}
						} else {
							if (listener != null) {
								listener.onLoadingFailure(App.getAppContext().getString(R.string.error_json_parse), NetErrorCodes.JSON_PARSE_FAILURE);
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Binds a bank card with an encoded holder name and returns the parsed
	 * AddBankCardResultNetBean.
	 */
	public static void bankBind(final Context context, String authenName, String bankAccountNumber, String bankCode, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "bankBind");
		params.put("v", "1.0");
		params.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		try {
			params.put("authenName", URLEncoder.encode(authenName, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("bankAccountNumber", bankAccountNumber);
		params.put("bankCode", bankCode);
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if (!isError(listener, result)) {
					AddBankCardResultNetBean bean = JsonUtil.jsonToObject(result.getData(), AddBankCardResultNetBean.class);
					if (listener != null) {
						listener.onLoadingSuccess(bean);
					}
				}
			}
		}).start();
	}

	/**
	 * Loads bank card info for binding a new card. appKey is put again after signing, using the
	 * same call as getCommonParams.
	 */
	public static void getBankMessage(final Context context, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "bindNewBank");
		params.put("v", "1.0");
		params.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		params.put("appKey",String.valueOf( HttpHeaderUtil.getAppKey()));
		new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if (!isError(listener, result)) {
					BankCardListNetBean bankCardListNetBean = JsonUtil.jsonToObject(result.getData(), BankCardListNetBean.class);
					if (listener != null) {
						listener.onLoadingSuccess(bankCardListNetBean);
					}
				}
			}
		}).start();
	}

	/**
	 * Checks the current user's bank binding and parses the data into the same BankCardListNetBean
	 * type as getBankMessage.
	 */
	public static void bankBindCheck(final Context context, final UICallBack listener) {
		HashMap<String, String> params = getCommonParams(context);
		params.put("method", "bankBindCheck");
		params.put("v", "1.0");
		params.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getDealBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if (!isError(listener, result)) {
					BankCardListNetBean bankCardListNetBean = JsonUtil.jsonToObject(result.getData(), BankCardListNetBean.class);
					if (listener != null) {
						listener.onLoadingSuccess(bankCardListNetBean);
					}
				}
			}
		}).start();
	}

	//查询平台服务号码
	public static void getServiceNum(final Context context,  final UICallBack listener) {
		// Looks up the platform service number from the call URL and passes the data map; empty
		// data gives no callback.
		HashMap<String, String>params=getCommonParams(context);
		params.put("method", "call.service.num");
		params.put("v", "1.0");
		params.put("userId", PersonalPrefersUtil.ins(context).getUserId());
		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);
		new HttpRequest(context, 1, HttpConstants.getCallBaseUrl(), params, new HttpRequestCallBack() {
			@Override
			public void onLoadingFailure(String err) {
				netError(listener, err);
			}

			@Override
			public void onLoadingSuccess(NetBean result) {
				if(!isError(listener, result)) {
					String data = result.getData();
					if(!StringUtil.isEmpty(data)) {
						Map<String, String> map = JsonUtil.jsonToMap(data);
						if(map != null && !map.isEmpty()) {
							if(listener != null) {
								listener.onLoadingSuccess(map);
							}
						} else {
							if(listener != null) {
								listener.onLoadingFailure(App.getAppContext().getString(R.string.error_json_parse), NetErrorCodes.JSON_PARSE_FAILURE);
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 掌柜竞标
     */
	public static void dealPlanBid(final Context context, final DealBidParams reqParams, final UICallBack listener) {
		// Places a seller's bid on an order. Null params or an empty orderId return silently with
		// no callback. picMaxCount and the media follow the same rules as submitDeal, and the
		// response is read as DealRespNetBean by submitDemandApi.
		if(reqParams == null || StringUtil.isEmpty(reqParams.getOrderId())) {
			return;
		}
		final HashMap<String, String> params = getCommonParams(context);
		params.put("method", "planBid");
		params.put("v", "1.0");
		params.put("orderId", reqParams.getOrderId());
		params.put("sellerId", reqParams.getSellerId());
		if(!StringUtil.isEmpty(reqParams.getContent())) {
			params.put("content", reqParams.getContent());
		}
		if(reqParams.getMediaList()==null){
			params.put("picMaxCount", "0");
		}else{
			params.put("picMaxCount", String.valueOf(reqParams.getMediaList().size()));
		}

		String sign = HttpHeaderUtil.getSign(params);
		params.put("sign", sign);

		TaskUtil.executeAsyncTask(new AsyncTask<Void, Void, RequestParams>() {
			@Override
			protected RequestParams doInBackground(Void... voids) {
				RequestParams params1 = null;
				try {
					params1 = makeDemandSubmitParams(context, params, reqParams.getMediaList(), listener);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				return params1;
			}

			@Override
			protected void onPostExecute(RequestParams params) {
				if(!isCancelled()) {
					if(params != null) {
						submitDemandApi(context, params, listener);
					} else {
						if(listener != null) {
							listener.onLoadingFailure("请求参数错误！", NetErrorCodes.REQUEST_FAILURE);
						}
					}
				}
			}
		});
	}

	/**
	 * Loads a user's brief profile; an empty userId is reported as error_null_params with
	 * REQUEST_FAILURE and nothing is sent.
	 */
	public static void getUserBriefInfo(final Context context, String userId, final UICallBack listener) {
		if(StringUtil.isEmpty(userId)){
			if(listener != null){
				listener.onLoadingFailure(App.getAppContext().getString(R.string.error_null_params), NetErrorCodes.REQUEST_FAILURE);
			}
		} else {
			HashMap<String, String> params = getCommonParams(context);
			params.put("method", "userBriefInfo");
			params.put("v", "1.0");
			params.put("userId", userId);
			String sign = HttpHeaderUtil.getSign(params);
			params.put("sign", sign);
			new HttpRequest(context, 1, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
				@Override
				public void onLoadingFailure(String err) {
					netError(listener, err);
				}

				@Override
				public void onLoadingSuccess(NetBean result) {
					if(!isError(listener, result)) {
						UserBriefVONetBean userBriefBean = JsonUtil.jsonToObject(result.getData(), UserBriefVONetBean.class);
						if(listener != null) {
							listener.onLoadingSuccess(userBriefBean);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Records a click on a skill. An empty skillId is reported and nothing is sent. Only failures
	 * reach the listener.
	 */
	public static void skillClickLog(Context context, String skillId, final UICallBack listener) {
		if(StringUtil.isEmpty(skillId)) {
			if(listener != null){
				listener.onLoadingFailure(App.getAppContext().getString(R.string.error_null_params), NetErrorCodes.REQUEST_FAILURE);
			}
		}else {
			HashMap<String, String> params = getCommonParams(context);
			params.put("method", "skills.click");
			params.put("v", "1.0");
			params.put("skillId", skillId);
			String sign = HttpHeaderUtil.getSign(params);
			params.put("sign", sign);
			// the request is built and started here
			new HttpRequest(context, 2, HttpConstants.getUserBaseUrl(), params, new HttpRequestCallBack() {
				@Override
				public void onLoadingFailure(String err) {
					netError(listener, err);
				}

				@Override
				public void onLoadingSuccess(NetBean result) {
					// The empty block leaves success silent; isError still reports server
					// failures.
					if (!isError(listener, result)) {
					}
				}
			}).start();
		}
	}
	/**
	 * Every request map starts here: a fresh HashMap with the stored login token, the platform
	 * "android" and the appKey as a string. Callers mutate their own copy, so requests do not
	 * share maps.
	 */
	public static HashMap<String, String> getCommonParams(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("loginTocken", PersonalPrefersUtil.ins(context).getToken());
		params.put("platform", "android");
		params.put("appKey", String.valueOf(HttpHeaderUtil.getAppKey()));
		return params;
	}

	/**
	 * The err text is dropped: listeners always see failed_to_load_data with REQUEST_FAILURE, so
	 * the transport's actual message never reaches the UI.
	 */
	private static void netError(UICallBack listener, String err) {
		if(listener != null) {
			listener.onLoadingFailure(App.getAppContext().getString(R.string.failed_to_load_data), NetErrorCodes.REQUEST_FAILURE);
		}
	}

}
