/*
 * Builds, signs and sends the app's server API calls, then turns each JSON reply into a bean for
 * an EventListener or ActionListener. Request maps start from buildBaseParams. Each call then adds
 * a "method" name, a "v" value and its own fields, computes a RequestSigner signature over the
 * map, stores it under "sign", and hands the map to sendRequest. sendRequest queues a request
 * through RequestManager and gives the reply's data string to a per-call TextCallback, but only
 * after the server envelope reports success. Calls that carry pictures instead compress images in
 * an AsyncTask run by TaskRunner and post multipart RequestParams with HttpClient. Failed
 * envelopes pass through handleResultError, which may open the login screen, and then go to the
 * listener or to Navigator.handleErrorBean. updateMethodState shares the in-flight state of
 * initApp and userBriefInfo with NetManager.
 */
package com.zalratec.finding.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.cache.FileCache;
import com.zalratec.finding.common.http.HttpClient;
import com.zalratec.finding.common.http.HttpCommonInterface;
import com.zalratec.finding.common.http.HttpRequest;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.http.RequestManager;
import com.zalratec.finding.common.http.RequestSigner;
import com.zalratec.finding.common.listener.ActionListener;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.util.DeviceInfo;
import com.zalratec.finding.common.util.ImageCompressor;
import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.TaskRunner;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.http.NetBean;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEventBean;
import com.zalratec.finding.log.LogEventStore;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.net.bean.AddBankCardResultNetBean;
import com.zalratec.finding.net.bean.AddCommentVONetBean;
import com.zalratec.finding.net.bean.AppInitNetBean;
import com.zalratec.finding.net.bean.AppVersionNetBean;
import com.zalratec.finding.net.bean.BalanceInfoNetBean;
import com.zalratec.finding.net.bean.BankCardListNetBean;
import com.zalratec.finding.net.bean.BidRespNetBean;
import com.zalratec.finding.net.bean.CategoryNetBean;
import com.zalratec.finding.net.bean.ChannelInfoBean;
import com.zalratec.finding.net.bean.CheckChannelNetBean;
import com.zalratec.finding.net.bean.CouponListNetBean;
import com.zalratec.finding.net.bean.DataBaseNetBean;
import com.zalratec.finding.net.bean.DealDetailNetBean;
import com.zalratec.finding.net.bean.DealModifyNetBean;
import com.zalratec.finding.net.bean.DemandDetailNetBean;
import com.zalratec.finding.net.bean.DemandListNetBean;
import com.zalratec.finding.net.bean.EvaluationListNetBean;
import com.zalratec.finding.net.bean.HotWordNetBean;
import com.zalratec.finding.net.bean.LoginBean;
import com.zalratec.finding.net.bean.MyDemandMainBean;
import com.zalratec.finding.net.bean.MyLikedMainBean;
import com.zalratec.finding.net.bean.MySkillListItemNetBean;
import com.zalratec.finding.net.bean.MySkillListNetBean;
import com.zalratec.finding.net.bean.NoteItemNetBean;
import com.zalratec.finding.net.bean.NoteNetBean;
import com.zalratec.finding.net.bean.OrdersNetBean;
import com.zalratec.finding.net.bean.PayOrderBean;
import com.zalratec.finding.net.bean.PayPageNetBean;
import com.zalratec.finding.net.bean.PersonalInfoNetBean;
import com.zalratec.finding.net.bean.RealAuthBean;
import com.zalratec.finding.net.bean.RecordingBean;
import com.zalratec.finding.net.bean.SearchAssociativeWordsNetBean;
import com.zalratec.finding.net.bean.SkillListNetBean;
import com.zalratec.finding.net.bean.SkillTemplateListNetBean;
import com.zalratec.finding.net.bean.SplashBean;
import com.zalratec.finding.net.bean.UserBriefVONetBean;
import com.zalratec.finding.net.bean.UserFullInfoNetBean;
import com.zalratec.finding.net.bean.UserIMInfoBean;
import com.zalratec.finding.net.bean.UserInfoNetBean;
import com.zalratec.finding.net.bean.ValidateNumberBean;
import com.zalratec.finding.net.bean.WXinfoNetBean;
import com.zalratec.finding.net.bean.WheelsNetBean;
import com.zalratec.finding.net.wrapper.AddCommentParams;
import com.zalratec.finding.net.wrapper.CancelOrderParams;
import com.zalratec.finding.net.wrapper.CheckPayParams;
import com.zalratec.finding.net.wrapper.DemandModifyParams;
import com.zalratec.finding.net.wrapper.DemandPostParams;
import com.zalratec.finding.net.wrapper.DemandSubmitParams;
import com.zalratec.finding.net.wrapper.ListQueryParams;
import com.zalratec.finding.net.wrapper.MobileCodeParams;
import com.zalratec.finding.net.wrapper.OrderLocationParams;
import com.zalratec.finding.net.wrapper.OrderQueryParams;
import com.zalratec.finding.net.wrapper.PayParams;
import com.zalratec.finding.net.wrapper.SkillListParams;
import com.zalratec.finding.net.wrapper.SubmitSkillBeanParams;
import com.zalratec.finding.net.wrapper.UserSkillPageParams;
import com.zalratec.finding.net.wrapper.ValidateParams;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.AppPrefs;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no fields and every member is static, so calls share no state here beyond what
 * PersonalPrefs, AppPrefs, NetManager and the request queue keep. Each public method builds a
 * fresh parameter map, so two calls running at once never touch each other's maps.
 */
public class ServerApi {

    /**
     * init the app
     */
    public static void initApp(RequestConfig httpReqParams, final EventListener listener) {
        // The shared base map already holds the optional login token, the platform, the app key
        // and the app version. Because it is filled before signing, those base fields are covered
        // by the "sign" value added below, the same as the call-specific fields.
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "initApp");
        params.put("v", "1.0");
        params.put("categoryListVersion", AppPrefs.getInstance().getCateVersion()); //已经加载的分类版本
        params.put("currentVersion", DeviceInfo.getAppVersion(App.getAppContext()));//当前app版本

        params.put("lastLoadPicTime", AppPrefs.getInstance().getLastLoadPicTime());

        // The signature is computed over the map as it stands at this point and then stored under
        // "sign". A field put into the map after this line is still sent, but it is not covered by
        // the signature. New fields therefore belong above this call.
        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        // Method code 0 goes through HttpRequest.toVolleyMethod inside sendRequest, which rejects
        // any code that maps to -1. The TextCallback below runs only for an envelope whose
        // isSuccess() was true, and it receives only that envelope's data part.
        sendRequest(httpReqParams, 0, ApiUrls.getSystemApiUrl(), params, listener, new TextCallback() {
            @Override
            public void onResult(String json) {
                // A blank data string is reported with the error_server_resp_empty text and
                // NetCode.CODE_VERSION_TOO_LOW. Most callbacks in this class use the same pair for
                // an empty reply, so listeners cannot tell this case apart from a null parse by
                // the code alone.
                if (StringUtil.isBlank(json)) {
                    if (listener != null) {
                        listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                NetCode.CODE_VERSION_TOO_LOW);
                    }
                    return;
                }
                // The data is parsed twice. The first parse reads it as a flat string map to pull
                // out the raw category JSON, and the second, below, reads it as the full
                // AppInitNetBean. A null or empty map stops here with error_json_parse and
                // CODE_SERVER_BUSY, before anything is cached.
                Map<String, String> jsonMap = JsonUtil.parseMap(json);
                if (jsonMap == null || jsonMap.isEmpty()) {
                    if (listener != null) {
                        listener.onStatus(App.getAppContext().getString(R.string.error_json_parse),
                                NetCode.CODE_SERVER_BUSY);
                    }
                    return;
                }

                // The category text is written to FileCache under the bean's key_cateList name as
                // the raw JSON string, so it can be read later without another request. When the
                // value is blank, nothing is written and any copy cached earlier stays as it was.
                String catelistJson = jsonMap.get(AppInitNetBean.key_cateList);
                if (!StringUtil.isBlank(catelistJson)) {
                    FileCache.get(App.getAppContext()).writeFile(AppInitNetBean.key_cateList, catelistJson);
                }

                // The parsed bean goes to NetManager.saveAppInit before the listener is told, so
                // code that reacts to onResult can already read the saved init data. If the full
                // parse gives null, both NetManager and the listener receive that null unchanged.
                AppInitNetBean initbean = JsonUtil.parseObject(json, AppInitNetBean.class);
                NetManager.getInstance().saveAppInit(initbean);
                if (listener != null) {
                    listener.onResult(initbean);
                }
            }
        });

    }

    /**
     * load splash picture for the given phone model and screen size
     *
     * @param httpReqParams http httpReqParams bean
     * @param listener the listener
     */
    public static void loadSplashPic(RequestConfig httpReqParams, String phoneModel,
                                     int height, int width, final EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "loading.pic");
        params.put("v", "1.0");
        params.put("phoneModel", phoneModel);
        // Width and height go out as decimal text built with "" + value, so 1080 and 1920 are sent
        // as "1080" and "1920". phoneModel is sent exactly as the caller passes it.
        params.put("height", "" + height);
        params.put("width", "" + width);
        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        // "loading.pic" is one of the four names in isSessionFreeMethod. When handleResultError
        // returns true with a numeric code, sendRequest therefore gives that code and message to
        // this listener instead of calling notifyServerError. Login handling inside
        // handleResultError still runs first.
        sendRequest(httpReqParams, 0, ApiUrls.getSystemApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // A parse that gives null is reported like an empty reply. When a listener
                        // is set, it gets exactly one of onResult or onStatus from this callback.
                        SplashBean bean = JsonUtil.parseObject(json, SplashBean.class);
                        if (listener != null) {
                            if (bean != null) {
                                listener.onResult(bean);
                            } else {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                        }
                    }
                });
    }

    /**
     * delete user chat channel
     *
     * @param httpReqParams   http httpReqParams bean
     * @param channelId the channelId
     * @param listener  the result callback listener
     */
    public static void deleteChannel(RequestConfig httpReqParams,
                                     String channelId, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "channelDelete");
        params.put("v", "1.1");
        // Channel calls go to the deal endpoint with v 1.1. They also repeat the app version under
        // "version", beside the "appVersion" entry that the base map already holds.
        params.put("version", DeviceInfo.getAppVersion(App.getAppContext()));
        params.put("channelId", channelId);
        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // Any non-null DataBaseNetBean goes to onResult without its own code being
                        // checked. The listener must read that code itself to tell whether the
                        // delete took effect.
                        DataBaseNetBean bean = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        if (listener != null) {
                            if (bean != null) {
                                listener.onResult(bean);
                            } else {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                        }
                    }
                });
    }

    /**
     * get user chat channels
     *
     * @param httpReqParams   http httpReqParams bean
     * @param pageNum         which page's channels queried
     * @param listener        the result callback listener
     */
    public static void listChannels(RequestConfig httpReqParams, int pageNum, int state,
                                    final EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "channelList");
        params.put("v", "1.1");
        params.put("version", DeviceInfo.getAppVersion(App.getAppContext()));
        // pageNum and state are sent as decimal text built with String.valueOf. state is passed
        // through unchanged, so this method puts no limits on its values.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("state", String.valueOf(state));

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // Unlike deleteChannel, the parsed OrdersNetBean must also carry code 0 to
                        // count as a result. A bean with any other code is reported with the
                        // generic empty-reply text, not with its own msg.
                        OrdersNetBean bean = JsonUtil.parseObject(json, OrdersNetBean.class);
                        if (listener != null) {
                            if (bean != null && bean.getCode() == 0) {
                                listener.onResult(bean);
                            } else {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                        }
                    }
                });
    }

    /**
     * load the all the advertisement data
     *
     * @param httpReqParams   http httpReqParams bean
     * @param listener the result callback listener
     */
    public static void loadAdWheels(RequestConfig httpReqParams, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "system.ad.all");
        // Version "2.0" of system.ad.all. The reply is read as a single WheelsNetBean object, not
        // as a list.
        params.put("v", "2.0");
        params.put("version", DeviceInfo.getAppVersion(App.getAppContext()));

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getSystemApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // When the data cannot be parsed into a WheelsNetBean, the listener gets
                        // neither onResult nor onStatus from this callback. Only blank data
                        // produces a status.
                        WheelsNetBean bean = JsonUtil.parseObject(json, WheelsNetBean.class);
                        if (listener != null && bean != null) {
                            listener.onResult(bean);
                        }
                    }
                });
    }

    /**
     * load categories
     *
     * @param httpReqParams   http httpReqParams bean
     * @param cateId  categories id
     * @param listener the result callback listener
     */
    public static void loadCategories(RequestConfig httpReqParams, String cateId, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "category.list");
        params.put("v", "1.0");
        params.put("version", DeviceInfo.getAppVersion(App.getAppContext()));

        // A blank cateId leaves the field out of the map entirely, so neither the request nor its
        // signature includes it.
        if (!StringUtil.isBlank(cateId)) {
            params.put("cateId", cateId);
        }

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getSystemApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // The data is read as a JSON array of CategoryNetBean. When parseList
                        // gives null, no callback is made, just as in loadAdWheels.
                        List<CategoryNetBean> bean = JsonUtil.parseList(json, CategoryNetBean.class);
                        if (listener != null && bean != null) {
                            listener.onResult(bean);
                        }
                    }
                });
    }

    /**
     * get the wechat user info
     *
     * @param context
     * @param code
     * @param listener
     */
    public static void fetchWechatUser(Context context, String code, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "fetchBindWechatUser");
        params.put("v", "1.0");
        params.put("code", code);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        // This call builds its own RequestConfig from the context. The context also serves as the
        // queue tag, and with a null callback shouldHandleResponse lets every reply through. The
        // base map is built from App's context; the passed context is used only for this config.
        RequestConfig httpReqParams = new RequestConfig();
        httpReqParams.setContext(context);
        httpReqParams.setTag(context);
        httpReqParams.setCallback(null);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // The listener receives whatever the parser returns, null included, so it
                        // must handle a missing WXinfoNetBean itself.
                        WXinfoNetBean mainBean = JsonUtil.parseObject(json, WXinfoNetBean.class);
                        if (listener != null) {
                            listener.onResult(mainBean);
                        }
                    }
                });
    }

    /**
     * check the version on boot
     *
     * @param httpReqParams   http httpReqParams bean
     * @param listener the result callback listener
     */
    public static void checkAppVersionOnBoot(RequestConfig httpReqParams, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        // getAppVersionOnboot is session-free. When the server returns a code that
        // handleResultError handles, the code and message reach this listener rather than
        // notifyServerError.
        params.put("method", "getAppVersionOnboot");
        params.put("v", "1.0");
        params.put("version", DeviceInfo.getAppVersion(App.getAppContext()));

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getSystemApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // A null AppVersionNetBean is reported as an empty reply. Any non-null
                        // bean goes to onResult, whether or not it announces a new version;
                        // checkAppVersion makes that distinction itself.
                        AppVersionNetBean info = JsonUtil.parseObject(json, AppVersionNetBean.class);
                        if (listener != null) {
                            if (info != null) {
                                listener.onResult(info);
                            } else {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                        }
                    }
                });
    }

    /**
     * get data of skills list
     *
     * @param httpReqParams   http httpReqParams bean
     * @param reqWrapper the http httpReqWrapper
     * @param listener   the result callback listener
     */
    public static void loadSkillList(RequestConfig httpReqParams, ListQueryParams reqWrapper,
                                     EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "skills.list");
        params.put("v", "1.0");
        // The location comes from the wrapper's getters here. page and pageSize below are read as
        // public fields and sent as decimal text, so page 3 with size 20 goes out as "3" and "20".
        params.put("lon", reqWrapper.getLon());
        params.put("lat", reqWrapper.getLat());
        params.put("page", String.valueOf(reqWrapper.page));
        params.put("pageSize", String.valueOf(reqWrapper.pageSize));

        // "c8" (the search source) is sent only when keySource is non-zero.
        if (reqWrapper.getKeySource() != 0) {
            params.put("c8", String.valueOf(reqWrapper.keySource));
        }

        // A blank keyword leaves "text" out of both the request and its signature. Only a
        // non-blank keyword is sent.
        if (!StringUtil.isBlank(reqWrapper.key)) {
            params.put("text", reqWrapper.key);
        }

        // cateId is always sent, as the decimal text of the wrapper field, even when the caller
        // has not chosen a category. Whatever default value the field holds is sent as well.
        params.put("cateId", String.valueOf(reqWrapper.cateId));

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // The parse result goes to the listener even when it is null. An empty
                        // page and a parse failure both arrive through onResult, with no status
                        // callback.
                        SkillListNetBean skillDatas = JsonUtil.parseObject(json, SkillListNetBean.class);
                        if (listener != null) {
                            listener.onResult(skillDatas);
                        }
                    }
                });
    }

    /**
     * load user skill list at home page
     *
     * @param httpReqParams the http httpReqParams bean
     * @param reqWrapper    the http httpReqWrapper
     * @param listener      the result callback listener
     */
    public static void loadHomeSkillList(RequestConfig httpReqParams, ListQueryParams reqWrapper,
                                         EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        // Same request shape as loadSkillList, but with version "1.1" and without the keyword,
        // search-source and category fields. Only location and paging are sent.
        params.put("method", "skills.list.home");
        params.put("v", "1.1");
        params.put("lon", reqWrapper.getLon());
        params.put("lat", reqWrapper.getLat());
        params.put("page", String.valueOf(reqWrapper.page));
        params.put("pageSize", String.valueOf(reqWrapper.pageSize));

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        SkillListNetBean skillDatas = JsonUtil.parseObject(json, SkillListNetBean.class);
                        if (listener != null) {
                            listener.onResult(skillDatas);
                        }
                    }
                });
    }

    /**
     * load demand list for demand squre
     *
     * @param httpReqParams   http httpReqParams bean
     * @param reqWrapper query parameters
     * @param listener   the result callback listener
     */
    public static void loadDemandList(RequestConfig httpReqParams, SkillListParams reqWrapper,
                                      EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "demandList");
        params.put("v", "1.1");
        // The location here comes from AppPrefs, not from the wrapper. A caller cannot steer this
        // query to another position through SkillListParams.
        params.put("lon", AppPrefs.getInstance().getLon());
        params.put("lat", AppPrefs.getInstance().getLat());
        params.put("page", String.valueOf(reqWrapper.getPage()));
        params.put("pageSize", String.valueOf(reqWrapper.getPageSize()));
        params.put("cateId", String.valueOf(reqWrapper.getCateId()));
        // sort is sent as the wrapper's string, and myskill as the decimal text of getMySkill().
        // cateId is sent even when it is unset, like loadSkillList.
        params.put("sort", reqWrapper.getSort());
        params.put("myskill", String.valueOf(reqWrapper.getMySkill()));

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        DemandListNetBean demandDatas = JsonUtil.parseObject(json, DemandListNetBean.class);
                        if (listener != null) {
                            listener.onResult(demandDatas);
                        }
                    }
                });
    }

    /**
     * load demand for personal demand page
     *
     * @param httpReqParams
     * @param listener the request call back
     */
    public static void loadMyDemands(RequestConfig httpReqParams,
                                     int currentPage, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "demandListMy");
        params.put("v", "1.1");
        // The page is sent as "pageNum", built with "" + currentPage, so page 2 becomes "2". No
        // page size is sent, so the server picks the size.
        params.put("pageNum", "" + currentPage);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        MyDemandMainBean mainBean = JsonUtil.parseObject(json, MyDemandMainBean.class);
                        if (listener != null) {
                            listener.onResult(mainBean);
                        }
                    }
                });
    }


    /**
     * load user's liked users in list
     *
     * @param httpReqParams
     * @param listener the request call back
     */
    public static void loadLikedUsers(RequestConfig httpReqParams, int currentpage,
                                      int pageSize, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "likeUserList");
        params.put("v", "1.0");
        // Paging uses "pageNum" and "pageSize", both as decimal text, so page 1 of 10 goes out as
        // "1" and "10".
        params.put("pageNum", "" + currentpage);
        params.put("pageSize", "" + pageSize);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        MyLikedMainBean mainBean = JsonUtil.parseObject(json, MyLikedMainBean.class);
                        if (listener != null) {
                            listener.onResult(mainBean);
                        }
                    }
                });
    }

    /**
     * add someond to be myliked friend
     *
     * @param httpReqParams
     * @param listener the request call back
     */
    public static void likeUser(RequestConfig httpReqParams, String AddLikeUserId,
                                EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "like");
        params.put("v", "1.0");
        // The target id is passed through unchanged under "likeUserId". unlikeUser uses the same
        // key, and the method name is what separates the two calls.
        params.put("likeUserId", AddLikeUserId);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // The reply data is not read. This callback runs only after sendRequest
                        // has seen a successful envelope, so a fixed text is enough to signal
                        // success. Failures come to the listener as onStatus from sendRequest
                        // instead.
                        if (listener != null) {
                            listener.onResult("add like successful");
                        }
                    }
                });
    }

    /**
     * cancel a user from user's liked list
     *
     * @param httpReqParams
     * @param listener the request call back
     */
    public static void unlikeUser(RequestConfig httpReqParams, String CancelLikeUserId,
                                  EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "disLike");
        params.put("v", "1.0");
        params.put("likeUserId", CancelLikeUserId);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (listener != null) {
                            // As in likeUser, reaching this point already means the server
                            // accepted the request, so the data is ignored and a fixed text is
                            // returned.
                            listener.onResult("cancel like successful");
                        }
                    }
                });
    }

    /**
     * upload location info
     */
    public static void uploadLocation(Context context, EventListener listener) {
        // The base map is built from the given context here, while most other calls use App's
        // context.
        HashMap<String, String> params = buildBaseParams(context);
        params.put("method", "uploadLonLat");
        params.put("v", "1.0");

        // The coordinates sent are AppConstants.defaultLongitude and defaultLatitude, turned into
        // text. Nothing read from AppPrefs or from the caller changes them.
        params.put("lon", String.valueOf(AppConstants.defaultLongitude));
        params.put("lat", String.valueOf(AppConstants.defaultLatitude));

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        // A self-built RequestConfig, as in fetchWechatUser. Because it carries a context, handled
        // error codes on this call can reach notifyServerError in sendRequest.
        RequestConfig httpReqParams = new RequestConfig();
        httpReqParams.setContext(context);
        httpReqParams.setTag(context);
        httpReqParams.setCallback(null);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (listener != null) {
                            listener.onResult("upload successful");
                        }
                    }
                });
    }

    /**
     * load user's skill comments
     *
     * @param httpReqParams
     * @param listener the request call back
     */
    public static void loadComments(RequestConfig httpReqParams, UserSkillPageParams reqWrapper,
                                    EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "commentList");
        params.put("v", "1.1");
        // comUserId and skillId are sent exactly as the wrapper returns them, and the page number
        // as decimal text. Neither id is checked for blank before sending.
        params.put("comUserId", reqWrapper.getComUserId());
        params.put("skillId", reqWrapper.getSkillId());
        params.put("pageNum", String.valueOf(reqWrapper.getPageNum()));

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // The parsed EvaluationListNetBean goes to the listener even when null.
                        // Only blank data gives a status.
                        EvaluationListNetBean datas = JsonUtil.parseObject(json, EvaluationListNetBean.class);
                        if (listener != null) {
                            listener.onResult(datas);
                        }
                    }
                });
    }

    /**
     * load account balance info
     *
     * @param httpReqParams
     * @param listener the request call back
     */
    public static void loadAccountInfo(RequestConfig httpReqParams,
                                       EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "accountInfo");
        params.put("v", "1.1");
        // The user id comes from PersonalPrefs, not from the caller, so this request always asks
        // about the account stored there.
        params.put("userId", PersonalPrefs.getInstance().getUserId());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        BalanceInfoNetBean datas = JsonUtil.parseObject(json, BalanceInfoNetBean.class);
                        if (listener != null) {
                            listener.onResult(datas);
                        }
                    }
                });
    }

    /**
     * load account balance change statics
     *
     * @param httpReqParams   http httpReqParams bean
     * @param page     the page to load
     * @param listener the result callback listener
     */
    public static void loadAccountChanges(RequestConfig httpReqParams,
                                          int page,
                                          EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "accountChangeList");
        params.put("v", "1.1");
        params.put("userId", PersonalPrefs.getInstance().getUserId());
        params.put("pageNum", String.valueOf(page));
        // The page size is fixed at 20 records, so only the page number varies. For example, page
        // 3 covers records 41 to 60, if the server pages the usual way.
        params.put("pageSize", String.valueOf(20));

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // The change list is parsed into the same BalanceInfoNetBean type that
                        // loadAccountInfo uses. The listener must tell the two results apart by
                        // which call it made.
                        BalanceInfoNetBean datas = JsonUtil.parseObject(json, BalanceInfoNetBean.class);
                        if (listener != null) {
                            listener.onResult(datas);
                        }
                    }
                });
    }


    /**
     * subimit real auth info to server
     *
     * @param httpReqParams http httpReqParams bean
     * @param bean    username and certificate id
     * @param listener  submit result listener
     */
    public static void submitRealAuth(RequestConfig httpReqParams,
                                      RealAuthBean bean, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "addOrModifyAuth");
        params.put("v", "1.1");
        params.put("userId", PersonalPrefs.getInstance().getUserId());
        if (!StringUtil.isBlank(bean.getName())) {
            params.put("name", bean.getName());
        }

        params.put("name", bean.getName());
        params.put("certificateiId", bean.getCertificateiId());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);
        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // The result bean goes to the listener as parsed, and its own code is not
                        // checked here. A rejected submission still arrives through onResult.
                        DataBaseNetBean realAuthResult = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        if (listener != null) {
                            listener.onResult(realAuthResult);
                        }
                    }
                });

    }

    /**
     * load search relative words
     *
     * @param httpReqParams   http httpReqParams bean
     * @param key     user enter words
     * @param listener the result callback listener
     */
    public static void loadSearchSuggestions(RequestConfig httpReqParams, String key,
                                             EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "suggest");
        params.put("v", "1.0");
        // With a blank key the request is still sent, just without "text". The server then gets a
        // suggestion request with no input.
        if (!StringUtil.isBlank(key)) {
            params.put("text", key);
        }

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // The data is read as a JSON array of SearchAssociativeWordsNetBean. The
                        // result goes to onResult even when the parse gives null.
                        List<SearchAssociativeWordsNetBean> datas = JsonUtil.parseList(json,
                                SearchAssociativeWordsNetBean.class);
                        if (listener != null) {
                            listener.onResult(datas);
                        }
                    }
                });
    }

    /*
     submit user enter skill bean
    */
    public static void submitSkill(final Context context, final SubmitSkillBeanParams beanParams,
                                   final ActionListener listener) {
        // Image compression is file work, so the params are built in doInBackground, off the main
        // thread, and posted from onPostExecute, on the main thread. TaskRunner.execute starts the
        // task with an empty Void array, and doInBackground ignores those arguments.
        TaskRunner.execute(new AsyncTask<Void, Void, RequestParams>() {
            @Override
            protected RequestParams doInBackground(Void... params) {
                return buildParams(params);
            }

            @Override
            protected void onPostExecute(RequestParams requestParams) {
                uploadParams(requestParams);
            }

            /**
             * compress the user enter pictures
             * @param unused
             * @return
             */
            protected RequestParams buildParams(Void... unused) {
                // Returns null when any local image fails to compress or its compressed file is
                // missing. uploadParams turns that null into the compress-failure status, and
                // nothing is sent.
                return buildSkillSaveParams(App.getAppContext(), beanParams, listener);
            }

            protected void uploadParams(RequestParams requestParams) {
                if (!isCancelled()) {//if do not press the cancel button
                    // A non-null RequestParams is posted as a multipart request to the user
                    // endpoint by postSkillSave. That path bypasses sendRequest, so it does no
                    // updateMethodState or validity check.
                    if (requestParams != null) {
                        postSkillSave(context, requestParams, listener);
                    } else {
                        if (listener != null) {
                            // No request is sent in this branch. The failure is reported with the
                            // upload_pic_error_compress_failure text and
                            // NetCode.CODE_NETWORK_ERROR.
                            listener.onStatus(App.getAppContext().getString(R.string.upload_pic_error_compress_failure),
                                    NetCode.CODE_NETWORK_ERROR);
                        }
                    }
                }
            }
        }, new Void[0]);
    }


    /**
     * construct the submit parameter and attach the compressed images
     *
     * @param context  the current activity
     * @param params   submit parameter
     * @param listener button actionListener
     * @return the request params, or null if an image could not be compressed
     */
    private static RequestParams buildSkillSaveParams(Context context, SubmitSkillBeanParams params,
                                                      EventListener listener) {
        // Fills and signs the text fields first, then copies them into a multipart RequestParams.
        // The signature therefore covers every text field but none of the image files attached
        // afterwards.
        HashMap<String, String> mapParams = buildBaseParams(context);
        mapParams.put("method", "user.skill.save");
        mapParams.put("v", "1.0");

        // Numeric values from the bean are turned into text with "" +, so skill id 42 becomes
        // "42". The user id always comes from PersonalPrefs, not from the bean.
        mapParams.put("id", "" + params.itemBean.getSkillId());
        mapParams.put("cateId", "" + params.itemBean.getCateId());
        mapParams.put("userId", PersonalPrefs.getInstance().getUserId());
        mapParams.put("skillName", params.itemBean.getSkillName());
        mapParams.put("skillPrice", params.itemBean.getSkillPrice());
        mapParams.put("skillDesc", params.itemBean.getSkillDesc());
        mapParams.put("skillAddress", params.itemBean.getAreas());
        mapParams.put("serviceTime", params.itemBean.getSkillSerTime());
        mapParams.put("custHomeMode", "" + params.itemBean.getCustHomeMode());
        mapParams.put("specSiteMode", "" + params.itemBean.getSpecSiteMode());
        mapParams.put("onlineMode", "" + params.itemBean.getOnlineMode());

        // A blank skill latitude falls back to the device latitude stored in AppPrefs. Longitude
        // below is handled the same way, and each coordinate falls back on its own, so a bean
        // holding only a latitude is sent with the stored longitude.
        if (StringUtil.isBlank(params.itemBean.getSkillLat())) {
            mapParams.put("skillLat", AppPrefs.getInstance().getLat());
        } else {
            mapParams.put("skillLat", params.itemBean.getSkillLat());
        }

        if (StringUtil.isBlank(params.itemBean.getSkillLon())) {
            mapParams.put("skillLon", AppPrefs.getInstance().getLon());
        } else {
            mapParams.put("skillLon", params.itemBean.getSkillLon());
        }

        if (StringUtil.isBlank("" + params.itemBean.getSkillSerRadius())) {
            mapParams.put("skillSerRadius", "1000");
        } else {
            mapParams.put("skillSerRadius", "" + params.itemBean.getSkillSerRadius());
        }

        // A map scale of zero or less is replaced by AppConstants.defaultMapScale. For example, 0
        // sends the default, while 14 sends "14".
        if (params.itemBean.getMapScale() <= 0) {
            mapParams.put("mapScale", AppConstants.defaultMapScale);
        } else {
            mapParams.put("mapScale", "" + params.itemBean.getMapScale());
        }

        // imageUrls is the caller's single string, signed together with the other text fields. The
        // local files are attached separately below.
        mapParams.put("imageUrls", params.imageUrls);
        String sign = RequestSigner.sign(mapParams);
        mapParams.put("sign", sign);

        RequestParams requestParams = new RequestParams();
        Set<String> keys = mapParams.keySet();

        for (String key : keys) {
            // Every key except "headUrl" becomes a text body part. sign is included because it was
            // already stored in the map above.
            if (!"headUrl".equals(key)) {
                requestParams.addBodyParameter(key, mapParams.get(key));
            }
        }

        //compress the local images and attach them
        for (int i = 0; i < params.imageFiles.size(); i++) {
            String headUrl = "image" + (i + 1);

            //the original image file absolute path
            String sourceUrl = params.imageFiles.get(i);
            // Blank paths and paths starting with "http" are not attached as files. They produce
            // no body part and no error.
            if (!StringUtil.isBlank(sourceUrl)
                    && !sourceUrl.startsWith("http")) {
                File file = new File(sourceUrl);
                // A file that is missing, or that is 100 bytes or smaller, is skipped without
                // error, and its index is simply left unused.
                if (file.exists() && file.length() > 100) {
                    // compress the file to lit file
                    String procedUrl = ImageCompressor.compress(context, file.getAbsolutePath());
                    // A blank path from ImageCompressor, or a compressed path whose file does not
                    // exist, ends the whole build with null, so a partial upload is never sent.
                    if (StringUtil.isBlank(procedUrl)) {
                        return null;
                    } else {
                        File procedFile = new File(procedUrl);
                        if (procedFile.exists()) {
                            requestParams.addBodyParameter(headUrl, procedFile);
                        } else {
                            return null;
                        }
                    }
                }
            }
        }
        return requestParams;
    }

    /**
     * submit account info to sever
     *
     * @param context  current activity
     * @param info     account info
     * @param listener button actionListener
     */
    public static void submitPersonalInfo(Context context,
                                          PersonalInfoNetBean info,
                                          ActionListener listener) {
        HashMap<String, String> params = buildBaseParams(context);
        params.put("method", "improveUserInfo");
        params.put("v", "1.0");

        // String.valueOf is applied to the id stored in PersonalPrefs; the caller cannot choose
        // the user.
        params.put("userId", String.valueOf(PersonalPrefs.getInstance().getUserId()));

        // A blank nickname or intro is left out entirely, so this call cannot clear either one.
        // updatePersonalInfo sends an empty intro instead.
        if (!StringUtil.isBlank(info.getUserNick())) {
            params.put("userNick", info.getUserNick());
        }

        if (!StringUtil.isBlank(info.getUserIntro())) {
            params.put("userIntro", info.getUserIntro());
        }

        // The birthday is turned into text with toString() and sent under the key "brithday".
        // updatePersonalInfo uses the same spelling.
        if (!StringUtil.isBlank(info.getBirthday().toString())) {
            params.put("brithday", info.getBirthday().toString());
        }

        // gender is always sent, as the decimal text of the bean's value.
        params.put("gender", String.valueOf(info.getGender()));

        // Signing happens before headUrl is added, so the picture value is never part of the
        // signature. buildUserInfoParams later sends it either as a text part or as a file part.
        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        String headUrl = info.getHeadUrl();
        if (!StringUtil.isBlank(headUrl)) {
            params.put("headUrl", headUrl);
        }

        //async compress and upload the image
        TaskRunner.execute(new AsyncTask<Void, Void, RequestParams>() {
            @Override
            protected RequestParams doInBackground(Void... params) {
                return buildParams(params);
            }

            @Override
            protected void onPostExecute(RequestParams requestParams) {
                uploadParams(requestParams);
            }

            // Inside this method, params refers to the enclosing signed HashMap, not to a varargs
            // array. The method's own argument is named unused, so the name resolves to the
            // captured local map.
            protected RequestParams buildParams(Void... unused) {
                RequestParams requestParams = null;
                try {
                    // A FileNotFoundException from buildUserInfoParams is printed and becomes
                    // null. uploadParams then reports that null as a compress failure.
                    requestParams = buildUserInfoParams(context, params, listener);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                return requestParams;
            }

            protected void uploadParams(RequestParams requestParams) {
                if (!isCancelled()) {
                    if (requestParams != null) {
                        // The built params go to postUserInfoUpdate, which posts them to the user
                        // endpoint and parses a UserInfoNetBean.
                        postUserInfoUpdate(context, requestParams, listener);
                    } else {
                        if (listener != null) {
                            listener.onStatus(App.getAppContext().getString(R.string.upload_pic_error_compress_failure),
                                    NetCode.CODE_NETWORK_ERROR);
                        }
                    }
                }
            }
        }, new Void[0]);
    }

    /**
     * modify account info
     *
     * @param context  the current activity
     * @param info     the account info
     * @param listener button actionListener
     */
    public static void updatePersonalInfo(Context context,
                                          PersonalInfoNetBean info,
                                          ActionListener listener) {
        // Same flow as submitPersonalInfo but with method modifyUserinfo. userIntro is always sent
        // here, and gender is not sent at all.
        HashMap<String, String> params = buildBaseParams(context);
        params.put("method", "modifyUserinfo");
        params.put("v", "1.0");

        params.put("userId", String.valueOf(PersonalPrefs.getInstance().getUserId()));

        if (!StringUtil.isBlank(info.getUserNick())) {
            params.put("userNick", info.getUserNick());
        }

        // A blank intro is sent as an empty string instead of being left out, so this call can
        // clear an intro on the server.
        String userIntro = info.getUserIntro();
        if (StringUtil.isBlank(userIntro)) {
            userIntro = "";
        }
        params.put("userIntro", userIntro);
        // Here getBirthday() is passed straight to StringUtil.isBlank and put into the map
        // directly, with no toString() call.
        if (!StringUtil.isBlank(info.getBirthday())) {
            params.put("brithday", info.getBirthday());
        }

        // This call passes true as a second argument to RequestSigner.sign. The other calls use
        // the one-argument form, or a list of parameter names in uploadLogs.
        String sign = RequestSigner.sign(params, true);
        params.put("sign", sign);

        if (!StringUtil.isBlank(info.getHeadUrl())) {
            params.put("headUrl", info.getHeadUrl());
        }

        //compress and upload the picture
        TaskRunner.execute(new AsyncTask<Void, Void, RequestParams>() {
            @Override
            protected RequestParams doInBackground(Void... params) {
                return buildParams(params);
            }

            @Override
            protected void onPostExecute(RequestParams requestParams) {
                uploadParams(requestParams);
            }

            // As in submitPersonalInfo, params here is the captured signed map, because this
            // method's own argument is named unused.
            protected RequestParams buildParams(Void... unused) {
                RequestParams requestParams = null;
                try {
                    requestParams = buildUserInfoParams(context, params, listener);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                return requestParams;
            }

            protected void uploadParams(RequestParams requestParams) {
                if (!isCancelled()) {
                    if (requestParams != null) {
                        postUserInfoUpdate(context, requestParams, listener);
                    } else {
                        if (listener != null) {
                            // A null build result here is reported with a fixed literal message
                            // rather than a string resource, but with the same
                            // NetCode.CODE_NETWORK_ERROR.
                            listener.onStatus("请求参数错误！",
                                    NetCode.CODE_NETWORK_ERROR);
                        }
                    }
                }
            }
        }, new Void[0]);

    }


    /**
     * compress the account picture
     *
     * @param context   the current activity
     * @param postParams  the account info
     * @param uiListener the button actionListener
     * @return the parameter of upload
     * @throws FileNotFoundException read picture failure
     */
    private static RequestParams buildUserInfoParams(Context context,
                                                     HashMap<String, String> postParams,
                                                     EventListener uiListener)
            throws FileNotFoundException {
        // Only a null map returns null at the start. An empty map gives a RequestParams with no
        // parts at all.
        if (postParams == null) {
            return null;
        } else {
            RequestParams params = new RequestParams();

            // headUrl decides how the picture is sent. A value starting with http: or https: goes
            // as a text part. Any other value is treated as a local path, compressed, and sent as
            // a file part under the same name.
            String headUrl = postParams.get("headUrl");
            if (!StringUtil.isBlank(headUrl)) {
                if (headUrl.startsWith("http:") || headUrl.startsWith("https:")) {
                    params.addBodyParameter("headUrl", headUrl);
                } else {
                    // A compression failure returns null before any other field is copied. The
                    // caller then reports a compress failure and sends nothing.
                    String procedUrl = ImageCompressor.compress(context, headUrl);
                    if (StringUtil.isBlank(procedUrl)) {
                        return null;
                    } else {
                        File procedFile = new File(procedUrl);
                        if (procedFile.exists()) {
                            params.addBodyParameter("headUrl", procedFile);
                        } else {
                            return null;
                        }
                    }
                }
            }

            // The remaining keys, sign included, are copied as text, and headUrl is skipped
            // because it was handled above. For example, {userId, userNick, sign,
            // headUrl="/a.jpg"} gives one headUrl file part plus three text parts.
            Set<String> keys = postParams.keySet();
            Iterator<String> ite = keys.iterator();

            while (ite.hasNext()) {
                String key = ite.next();
                if (!"headUrl".equals(key)) {
                    params.addBodyParameter(key, postParams.get(key));
                }
            }
            return params;
        }
    }

    /**
     * checks a failed result for session and account errors
     *
     * @param listener
     * @param result
     * @return true if the error code is one handled here
     */
    private static boolean handleResultError(EventListener listener, NetBean result) {
        // A null result notifies the listener with an empty message and CODE_VERSION_TOO_LOW, then
        // returns false. The caller therefore sees false and must check for null itself.
        if (result == null) {
            if (listener != null) {
                listener.onStatus("", NetCode.CODE_VERSION_TOO_LOW);
            }
        } else {
            // A successful result also returns false. Only a failed result carrying one of six
            // codes returns true.
            if (!result.isSuccess()) {
                String errCode = result.getErrCode();
                // The invalid-token and forbidden-user codes open the login screen as a side
                // effect before returning true. Callers then add their own error handling on top
                // of that.
                if (StringUtil.isEqual(errCode, String.valueOf(NetErrorCodes.LOGIN_TOKEN_INVALIDATE))) {
                    Navigator.openLogin(App.getAppContext());
                    return true;
                } else if (StringUtil.isEqual(errCode, String.valueOf(NetErrorCodes.USER_FORBIDDEN))) {
                    Navigator.openLogin(App.getAppContext());
                    return true;
                } else if (StringUtil.isEqual(errCode, String.valueOf(400))) {
                    return true;
                } else if (StringUtil.isEqual(errCode, String.valueOf(401))) {
                    return true;
                } else if (StringUtil.isEqual(errCode, String.valueOf(402))) {
                    return true;
                } else if (StringUtil.isEqual(errCode, String.valueOf(403))) {
                    return true;
                }
            }
        }
        // Any other failed code returns false, so the caller passes the server message to the
        // listener as an ordinary failure.
        return false;
    }

    /**
     * methods whose error codes go straight to the listener
     *
     * @param method
     * @return
     */
    private static boolean isSessionFreeMethod(String method) {
        // For these four exact method names, sendRequest sends a handled numeric error code to the
        // listener instead of notifyServerError. The comparison is by exact string, so a renamed
        // method drops out of the list.
        if ("initApp".equals(method)
                || "getAppVersionOnboot".equals(method)
                || "loginout".equals(method)
                || "loading.pic".equals(method)) {
            return true;
        }
        return false;
    }

    /**
     * Switches NetManager's request flags for initApp and userBriefInfo only, and ignores any
     * other method name. sendRequest calls it with false when queuing and with true when a reply
     * or an error arrives, so each flag is false while its request is in flight.
     */
    private static void updateMethodState(String method, boolean enable) {
        if ("initApp".equals(method)) {
            NetManager.getInstance().setCanRequest(enable);
        } else if ("userBriefInfo".equals(method)) {
            NetManager.getInstance().setCanRequestUserBriefInfo(enable);
        }
    }

    /**
     * post the user edit skill info
     */
    private static void postSkillSave(final Context context, RequestParams params,
                                      final ActionListener listener) {
        // A new HttpClient is created for each call and sends the multipart params to the user
        // endpoint. Replies do not pass through sendRequest, so the null and error checks below
        // repeat its handling by hand.
        HttpClient<String> http = new HttpClient<>();
        http.send(ApiUrls.getUserApiUrl(), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null response shows the unknown-error text as a long toast when no listener is
                // set. When a listener is set, it gets CODE_CONNECT_FAILED with an empty message
                // instead.
                if (responseInfo == null) {
                    if (listener != null) {
                        listener.onStatus("", NetCode.CODE_CONNECT_FAILED);
                    } else {
                        Toast.makeText(context, App.getAppContext().getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    String result = responseInfo.result;
                    NetBean netBean = JsonUtil.parseNetBean(result);
                    // For a handled code, onCancel is called first. The code and message are then
                    // wrapped in a DataBaseNetBean for Navigator.handleErrorBean. The code is read
                    // with Integer.parseInt, so it must be numeric.
                    if (handleResultError(listener, netBean)) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        DataBaseNetBean dataBaseNetBean = new DataBaseNetBean();
                        int errorCode = Integer.parseInt(netBean.getErrCode());
                        dataBaseNetBean.setCode(errorCode);
                        dataBaseNetBean.setMsg(netBean.getMsg());
                        Navigator.handleErrorBean(context, dataBaseNetBean);
                        return;
                    } else if (netBean == null) {
                        return;
                    } else {
                        Log.e("devone", "bean:" + netBean.getData());
                        // The envelope's data is parsed again as a DataBaseNetBean. A null parse
                        // or a non-success bean is reported with status code 1, and a success
                        // sends the fixed submit_skill_success text to onResult.
                        DataBaseNetBean skillNetBean = JsonUtil.parseObject(netBean.getData(),
                                DataBaseNetBean.class);
                        if (skillNetBean == null) {
                            listener.onStatus(App.getAppContext().getString(R.string.submit_skill_failure),
                                    1);
                        } else {
                            if (skillNetBean.isSuccess()) {
                                listener.onResult(context.getString(R.string.submit_skill_success));
                            } else {
                                listener.onStatus(skillNetBean.getMsg(), 1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (listener != null) {
                    listener.onStatus(s, 0);
                }
            }
        });


    }


    /**
     * submit a new demand with its pictures
     *
     * @param context
     * @param reqParams
     * @param listener
     */
    public static void submitDemand(Context context, DemandSubmitParams reqParams, ActionListener listener) {
        HashMap<String, String> params = buildBaseParams(context);
        params.put("method", "demandSubmit");
        params.put("v", "1.1");

        // Each optional text field is sent only when it is non-blank, so an empty title or address
        // is left out of the request and its signature.
        if (!StringUtil.isBlank(reqParams.getTitle())) {
            params.put("title", reqParams.getTitle());
        }

        if (!StringUtil.isBlank(reqParams.getContent())) {
            params.put("content", reqParams.getContent());
        }

        if (!StringUtil.isBlank(reqParams.getAddress())) {
            params.put("address", reqParams.getAddress());
        }

        if (!StringUtil.isBlank(reqParams.getAddressDetail())) {
            params.put("addressDetail", reqParams.getAddressDetail());
        }

        if (!StringUtil.isBlank(reqParams.getServiceDate())) {
            params.put("serviceDate", reqParams.getServiceDate());
        }


        // lon and lat are always sent, as String.valueOf of the values held in the params.
        params.put("lon", String.valueOf(reqParams.getLon()));
        params.put("lat", String.valueOf(reqParams.getLat()));

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        // No imageUrlN entries are signed here. buildMediaParams adds every picture, remote or
        // local, to the body after signing.
        postSignedWithMedia(context, params, reqParams.getMediaList(), listener);
    }

    /**
     * modify home owner demand, title, content, imageurls
     *
     * @param context
     * @param reqParams
     * @param listener
     */
    public static void modifyDemand(Context context, DemandModifyParams reqParams,
                                    ActionListener listener) {
        HashMap<String, String> params = buildBaseParams(context);
        params.put("method", "demandModify");
        params.put("v", "1.1");

        if (!StringUtil.isBlank(reqParams.getOrderId())) {
            params.put("orderId", reqParams.getOrderId());
        }

        if (!StringUtil.isBlank(reqParams.getTitle())) {
            params.put("title", reqParams.getTitle());
        }

        if (!StringUtil.isBlank(reqParams.getContent())) {
            params.put("content", reqParams.getContent());
        }

        if (!StringUtil.isBlank(reqParams.getAddress())) {
            params.put("address", reqParams.getAddress());
        }

        if (!StringUtil.isBlank(reqParams.getAddressDetail())) {
            params.put("addressDetail", reqParams.getAddressDetail());
        }

        if (!StringUtil.isBlank(reqParams.getServiceDate())) {
            params.put("serviceDate", reqParams.getServiceDate());
        }

        params.put("lon", String.valueOf(reqParams.getLon()));
        params.put("lat", String.valueOf(reqParams.getLat()));

        // picMaxCount is fixed at "9" here, while submitOrder sends the actual media count.
        params.put("picMaxCount", String.valueOf(9));

        //add the picture params
        List<BaseMediaBean> picParams = reqParams.getMediaList();
        if (picParams != null && picParams.size() > 0) {
            for (int i = 0, count = picParams.size(); i < count; i++) {
                String url = picParams.get(i).getUrl();

                if (url.startsWith("http:") || url.startsWith("https:")) {
                    params.put(("imageUrl" + (i + 1)), url);
                }
            }
        }

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        postSignedWithMedia(context, params, reqParams.getMediaList(), listener);
    }

    /**
     * compress the user edit picture and upload the result
     *
     * @param context     current page
     * @param singedParams the request parameters
     * @param mediaList   the picture list need to be compress and upload
     * @param listener    upload, compress the picture result listener
     */
    private static void postSignedWithMedia(final Context context, final HashMap<String, String> singedParams,
                                            final ArrayList<BaseMediaBean> mediaList, final ActionListener listener) {
        // A null or empty map is rejected at once with the error_null_params text and
        // CODE_ACCOUNT_LOCKED, before any task is started.
        if (singedParams == null || singedParams.isEmpty()) {
            if (listener != null) {
                listener.onStatus(App.getAppContext().getString(R.string.error_null_params),
                        NetCode.CODE_ACCOUNT_LOCKED);
            }
            return;
        }

        TaskRunner.execute(new AsyncTask<Void, Void, RequestParams>() {
            @Override
            protected RequestParams doInBackground(Void... params) {
                return buildParams(params);
            }

            @Override
            protected void onPostExecute(RequestParams requestParams) {
                uploadParams(requestParams);
            }

            // Compression runs here, off the main thread. A FileNotFoundException is printed and
            // becomes null, which uploadParams reports as a compress failure.
            protected RequestParams buildParams(Void... unused) {
                RequestParams params = null;
                try {
                    params = buildMediaParams(context, singedParams, mediaList, listener);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                return params;
            }

            protected void uploadParams(RequestParams requestParams) {
                if (!isCancelled()) {
                    if (requestParams != null) {
                        // The method name in the signed map is passed on, so postOrderRequest can
                        // choose which bean type to parse the reply into.
                        postOrderRequest(context, requestParams, listener, singedParams.get("method"));
                    } else {
                        if (listener != null) {
                            listener.onStatus(App.getAppContext().getString(R.string.upload_pic_error_compress_failure),
                                    NetCode.CODE_NETWORK_ERROR);
                        }
                    }
                }
            }
        }, new Void[0]);
    }

    /**
     * compress the image file
     *
     * @param context     the current page
     * @param postParams  the http request params
     * @param uiListener  button actionListener
     * @param picParams
     * @return
     * @throws FileNotFoundException
     */
    private static RequestParams buildMediaParams(Context context,
                                                  HashMap<String, String> postParams,
                                                  ArrayList<BaseMediaBean> picParams,
                                                  EventListener uiListener) throws FileNotFoundException {
        if (postParams == null) {
            return null;
        } else {
            RequestParams params = new RequestParams();

            if (picParams != null && picParams.size() > 0) {
                BaseMediaBean bean;
                for (int i = 0, count = picParams.size(); i < count; i++) {
                    bean = picParams.get(i);
                    String url = bean.getUrl();

                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        params.addBodyParameter("imageUrl" + (i + 1), url);
                    } else {
                        // Any compression failure, or a missing compressed file, drops the whole
                        // request by returning null.
                        String procedUrl = ImageCompressor.compress(context, url);
                        if (StringUtil.isBlank(procedUrl)) {
                            return null;
                        } else {
                            File procedFile = new File(procedUrl);
                            if (procedFile.exists()) {
                                params.addBodyParameter("image" + (i + 1), procedFile);
                            } else {
                                return null;
                            }
                        }
                    }
                }
            }

            Set<String> keys = postParams.keySet();
            Iterator<String> ite = keys.iterator();

            while (ite.hasNext()) {
                String key = ite.next();
                // Keys starting with "image" are skipped, which drops the imageUrlN entries signed
                // earlier. Those were already added from the media list above with the same
                // numbers, so each one is sent only once.
                if (!key.startsWith("image")) {
                    params.addBodyParameter(key, postParams.get(key));
                }
            }
            return params;
        }
    }

    /**
     * support order related request, such as demand domain, demand modify, demand submit
     *
     * @param context
     * @param params
     * @param listener
     */
    private static void postOrderRequest(final Context context, RequestParams params,
                                         final ActionListener listener, final String method) {
        // Posts to the deal endpoint. submitDemand, modifyDemand and submitOrder all reach it
        // through postSignedWithMedia.
        HttpClient<String> http = new HttpClient<>();
        http.send(ApiUrls.getDealApiUrl(), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo == null) {
                    if (listener != null) {
                        listener.onStatus("", NetCode.CODE_CONNECT_FAILED);
                    }
                    return;
                }

                NetBean netBean = JsonUtil.parseNetBean(responseInfo.result);

                // On a handled code, onCancel runs and Navigator.handleErrorBean receives the
                // numeric code and message. A null envelope is caught by the else-if below, since
                // handleResultError returns false for it.
                if (handleResultError(listener, netBean)) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    DataBaseNetBean dataBaseNetBean = new DataBaseNetBean();
                    int errorCode = Integer.parseInt(netBean.getErrCode());
                    dataBaseNetBean.setCode(errorCode);
                    dataBaseNetBean.setMsg(netBean.getMsg());
                    Navigator.handleErrorBean(context, dataBaseNetBean);

                } else if (netBean == null) {
                    return;
                } else {
                    DataBaseNetBean resp;//order modify is parsed differently from others

                    // An orderModify reply is parsed as a DealModifyNetBean, which the
                    // DataBaseNetBean variable can hold. The listener therefore receives that
                    // subtype only for order modifications.
                    if ("orderModify".equals(method)) {
                        resp = JsonUtil.parseObject(netBean.getData(), DealModifyNetBean.class);

                    } else {
                        resp = JsonUtil.parseObject(netBean.getData(), DataBaseNetBean.class);
                    }

                    // A null bean is reported with an empty message and CODE_VERSION_TOO_LOW.
                    if (resp == null) {
                        if (listener != null) {
                            listener.onStatus("", NetCode.CODE_VERSION_TOO_LOW);
                        }
                        return;
                    }

                    // A non-success bean passes its own message and code to onStatus, and the
                    // server code reaches the listener unchanged.
                    if (!resp.isSuccess()) {
                        if (listener != null) {
                            listener.onStatus(resp.getMsg(), resp.getCode());
                        }
                    } else {
                        if (listener != null) {
                            listener.onResult(resp);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure uses the library message with CODE_NETWORK_ERROR. When that
                // message is blank, the unknown-error text is sent with CODE_CONNECT_FAILED
                // instead.
                if (listener != null) {
                    if (!StringUtil.isBlank(s)) {
                        listener.onStatus(s, NetCode.CODE_NETWORK_ERROR);
                    } else {
                        listener.onStatus(App.getAppContext().getString(R.string.unknown_error), NetCode.CODE_CONNECT_FAILED);
                    }
                }
            }
        });
    }


    /**
     * update account info
     *
     * @param context  current page
     * @param params   the modify account info
     * @param listener button callback
     */
    private static void postUserInfoUpdate(final Context context, RequestParams params,
                                           final ActionListener listener) {
        HttpClient<String> http = new HttpClient<>();
        http.send(ApiUrls.getUserApiUrl(), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo == null) {
                    if (listener != null) {
                        listener.onStatus("", NetCode.CODE_CONNECT_FAILED);
                    }
                    return;
                }

                NetBean netBean = JsonUtil.parseNetBean(responseInfo.result);
                if (handleResultError(listener, netBean)) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    DataBaseNetBean dataBaseNetBean = new DataBaseNetBean();
                    int errorCode = Integer.parseInt(netBean.getErrCode());
                    dataBaseNetBean.setCode(errorCode);
                    dataBaseNetBean.setMsg(netBean.getMsg());
                    Navigator.handleErrorBean(context, dataBaseNetBean);

                } else if (netBean == null) {
                    return;
                } else {//parse user bean
                    // The envelope's data is parsed as a UserInfoNetBean. A null result is
                    // reported as a parse error with CODE_SERVER_BUSY.
                    UserInfoNetBean userInfo = JsonUtil.parseObject(netBean.getData(), UserInfoNetBean.class);
                    if (userInfo == null) {
                        if (listener != null) {
                            listener.onStatus(App.getAppContext().getString(R.string.error_json_parse),
                                    NetCode.CODE_SERVER_BUSY);
                        }
                        return;
                    }

                    // Only a negative code counts as failure here. A code of 0 or any positive
                    // code goes to onResult with the parsed bean.
                    if (userInfo.getCode() < 0) {
                        if (listener != null) {
                            listener.onStatus(userInfo.getMsg(), userInfo.getCode());
                        }
                    } else {
                        if (listener != null) {
                            listener.onResult(userInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (listener != null) {
                    if (!StringUtil.isBlank(s)) {
                        listener.onStatus(s, NetCode.CODE_NETWORK_ERROR);
                    } else {
                        listener.onStatus(App.getAppContext().getString(R.string.unknown_error), NetCode.CODE_CONNECT_FAILED);
                    }
                }
            }
        });
    }

    /**
     * submit new demand or modify a demand with selected service provider
     *
     * @param context
     * @param isModify
     * @param reqParams
     * @param listener
     */
    public static void submitOrder(Context context, Boolean isModify, DemandPostParams reqParams,
                                   ActionListener listener) {
        // When reqParams is null, the method returns without calling the listener. A blank channel
        // id is reported with CODE_ACCOUNT_LOCKED, and nothing is sent.
        if (reqParams != null) {
            if (StringUtil.isBlank(reqParams.getChannelId())) {
                if (listener != null) {
                    listener.onStatus(App.getAppContext().getString(R.string.error_null_params),
                            NetCode.CODE_ACCOUNT_LOCKED);
                }
            } else {

                HashMap<String, String> params = buildBaseParams(context);

                // isModify chooses between orderModify and order, both at version "1.1".
                // postOrderRequest later parses an orderModify reply into a different bean type.
                if (isModify) {//modify a operation of orders
                    params.put("method", "orderModify");
                    params.put("v", "1.1");
                } else {//add a operation of orders
                    params.put("method", "order");
                    params.put("v", "1.1");
                }

                params.put("channelId", reqParams.getChannelId());

                if (!StringUtil.isBlank(reqParams.getContent())) {
                    params.put("content", reqParams.getContent());
                }

                // serviceDate is always present in the map. A blank date is sent as an empty
                // string and logged, while the other optional fields are left out when blank.
                if (!StringUtil.isBlank(reqParams.getServiceDate())) {
                    params.put("serviceDate", reqParams.getServiceDate());
                } else {
                    params.put("serviceDate", "");
                    Log.i("devtwo", "params.put(HttpConstants.SERVICEDATE null)");
                }


                if (!StringUtil.isBlank(reqParams.getAddress())) {
                    params.put("address", reqParams.getAddress());
                }

                if (!StringUtil.isBlank(reqParams.getAddressDetail())) {
                    params.put("addressDetail", reqParams.getAddressDetail());
                }

                params.put("lon", String.valueOf(reqParams.getLon()));
                params.put("lat", String.valueOf(reqParams.getLat()));

                if (!StringUtil.isBlank(reqParams.getPrice())) {
                    params.put("price", reqParams.getPrice());
                }

                // picMaxCount is the number of media entries, remote and local together, or "0"
                // when the list is null. Two pictures, for example, give "2".
                if (reqParams.getMediaList() == null) {
                    params.put("picMaxCount", "0");
                } else {
                    params.put("picMaxCount", String.valueOf(reqParams.getMediaList().size()));
                }

                //add the urls of pictures already on the server; local ones are compressed later
                List<BaseMediaBean> picParams = reqParams.getMediaList();
                // As in modifyDemand, only remote URLs are signed, as imageUrlN, where N is the
                // position plus one. Local files are compressed later in postSignedWithMedia.
                if (picParams != null && picParams.size() > 0) {
                    for (int i = 0, count = picParams.size(); i < count; i++) {
                        String url = picParams.get(i).getUrl();

                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            params.put(("imageUrl" + (i + 1)), url);
                        }
                    }
                }
                String sign = RequestSigner.sign(params);
                params.put("sign", sign);

                postSignedWithMedia(context, params, reqParams.getMediaList(), listener);
            }
        }
    }

    /**
     * load user full info
     *
     * @param httpReqParams http httpReqParams bean
     * @param userId the user id
     * @param skillId the skill id of user's
     * @param listener  response callback
     */
    public static void loadUserFullInfo(RequestConfig httpReqParams, String userId, String skillId,
                                        EventListener listener) {
        // A blank user id is reported before any request is made, using error_null_params and
        // CODE_NETWORK_ERROR.
        if (StringUtil.isBlank(userId)) {
            if (listener != null) {
                listener.onStatus(App.getAppContext().getString(R.string.error_null_params),
                        NetCode.CODE_NETWORK_ERROR);
            }
            return;
        }
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "userFullInfo");
        params.put("v", "1.2");
        params.put("userId", userId);

        // skillId is optional. Without it, only the user's own details are requested.
        if (!StringUtil.isBlank(skillId)) {
            params.put("skillId", skillId);
        }

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        UserFullInfoNetBean fullInfo = JsonUtil.parseObject(json, UserFullInfoNetBean.class);
                        if (listener != null) {
                            listener.onResult(fullInfo);
                        }
                    }
                });
    }


    /**
     * request send message request to server
     *
     * @param httpReqParams     the request 
     * @param numParams   mobile number
     * @param listener    the listener of request result
     */
    public static void requestValidateCode(RequestConfig httpReqParams, ValidateParams numParams,
                                    final EventListener listener) {
        if (numParams == null) {
            listener.onStatus(App.getAppContext().getString(R.string.error_null_params),
                    NetCode.CODE_ACCOUNT_LOCKED);
            return;
        }

        // With no listener, this call shows a toast and sends nothing.
        if (listener == null) {
            ToastUtil.showLong(App.getAppContext().getString(R.string.error_null_listener));
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "getCode");
        params.put("v", "1.0");
        // The number is read from the public validateNumber field and sent as "mobile".
        params.put("mobile", numParams.validateNumber);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        ValidateNumberBean validateNumberBean = JsonUtil.parseObject(json,
                                ValidateNumberBean.class);
                        // The listener was checked for null above, so it is called directly, even
                        // with a null parse result.
                        listener.onResult(validateNumberBean);
                    }
                });

    }

    /**
     * request to verify send msg to the server 
     *
     * @param httpReqParams http httpReqParams bean
     * @param loginParams mobile number and validate code
     * @param listener    the listener of request result
     */
    public static void checkValidateCode(RequestConfig httpReqParams, MobileCodeParams loginParams,
                                  final EventListener listener) {
        if (loginParams == null) {
            listener.onStatus(App.getAppContext().getString(R.string.error_null_params),
                    NetCode.CODE_ACCOUNT_LOCKED);
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "checkCode");
        params.put("v", "1.0");
        params.put("appVersion", DeviceInfo.getAppVersion(App.getAppContext()));
        params.put("mobile", loginParams.mobile);
        // mobile and code are read from the public fields of MobileCodeParams and sent unchanged.
        params.put("code", loginParams.code);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(),
                params, listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // The parsed LoginBean goes to the listener as is. This method stores no
                        // token or user data itself.
                        LoginBean loginBean = JsonUtil.parseObject(json, LoginBean.class);
                        if (listener != null) {
                            listener.onResult(loginBean);
                        }
                    }
                });
    }


    /**
     * login out
     *
     * @param httpReqParams
     * @param listener
     */
    public static void loginOut(RequestConfig httpReqParams, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "loginout");
        params.put("v", "1.0");

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        // This call passes method code 1, unlike the 0 most calls use. loginout is also
        // session-free, so a handled numeric code goes to the listener instead of an error screen.
        sendRequest(httpReqParams, 1, ApiUrls.getUserApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        DataBaseNetBean loginBean = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        // Success needs a bean with code 0. A bean with another code reports its
                        // own message and code, and a null bean reports the login_out_failure
                        // text.
                        if (loginBean != null && loginBean.getCode() == 0) {
                            if (listener != null) {
                                listener.onResult(loginBean);
                            }
                        } else {
                            if (listener != null) {
                                if (loginBean != null) {
                                    listener.onStatus(loginBean.getMsg(), loginBean.getCode());
                                } else {
                                    listener.onStatus(App.getAppContext().getString(R.string.login_out_failure),
                                            NetCode.CODE_VERSION_TOO_LOW);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * load user's skills
     *
     * @param httpReqParams   http httpReqParams bean
     * @param listener the result callback listener
     */
    public static void loadMySkills(RequestConfig httpReqParams, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "user.skill.my");
        params.put("v", "1.0");
        // The user id comes from PersonalPrefs, so this always lists the skills of the stored
        // user.
        params.put("userId", PersonalPrefs.getInstance().getUserId());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        MySkillListNetBean skillNetBean = JsonUtil.parseObject(json, MySkillListNetBean.class);
                        if (listener != null) {
                            if (skillNetBean != null) {
                                // On a successful parse, the listener gets the bean's skill list
                                // as returned by getMyskilllist. When parsing fails, it gets a new
                                // empty list instead of null.
                                listener.onResult(skillNetBean.getMyskilllist());
                            } else {
                                List<MySkillListItemNetBean> beans = new ArrayList<>();
                                listener.onResult(beans);
                            }
                        }
                    }
                });
    }

    /**
     * load skill desc tempalte
     *
     * @param httpReqParams   http httpReqParams bean
     * @param listener  the result callback listener
     */
    public static void loadSkillDescTemplates(RequestConfig httpReqParams, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        // The template list comes from the system endpoint and needs no call-specific fields
        // beyond the method and version.
        params.put("method", "skill.desc.tmpl");
        params.put("v", "1.0");

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getSystemApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        SkillTemplateListNetBean skillNetBean =
                                JsonUtil.parseObject(json, SkillTemplateListNetBean.class);
                        if (listener != null) {
                            listener.onResult(skillNetBean);
                        }
                    }
                });
    }


    /**
     * open or close the skill
     *
     * @param httpReqParams http httpReqParams bean
     * @param bean  the user skill result of item
     * @param listener the result callback listener
     */
    public static void changeSkillStatus(RequestConfig httpReqParams,
                                         final MySkillListItemNetBean bean,
                                         final EventListener listener) {
        // A null bean is reported with change_skill_failure and CODE_ACCOUNT_LOCKED when a
        // listener is set.
        if (listener != null) {
            if (bean == null) {
                listener.onStatus(App.getAppContext().getString(R.string.change_skill_failure),
                        NetCode.CODE_ACCOUNT_LOCKED);
                return;
            }
        }

        HashMap<String, String> maps = buildBaseParams(App.getAppContext());
        maps.put("method", "user.skill.status.modify");
        maps.put("v", "1.0");

        // The state sent is the one already stored on the bean, so the caller sets the wanted
        // state before calling.
        maps.put("skillId", "" + bean.getSkillId());
        maps.put("skillState", "" + bean.getSkillState());
        maps.put("userId", PersonalPrefs.getInstance().getUserId());

        String sign = RequestSigner.sign(maps);
        maps.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(), maps,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (listener != null) {
                            // The reply data is not read. The message depends on the state that
                            // was sent: 1 gives the change_skill_open text, and any other value
                            // gives the change_skill_close text.
                            if (bean.getSkillState() == 1) {
                                listener.onResult(App.getAppContext().getString(R.string.change_skill_open));
                            } else {
                                listener.onResult(App.getAppContext().getString(R.string.change_skill_close));
                            }
                        }
                    }
                });
    }

    /**
     * check the new app version
     *
     * @param httpReqParams   http httpReqParams bean
     * @param listener
     */
    public static void checkAppVersion(RequestConfig httpReqParams, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "getAppVersion");
        params.put("v", "1.0");
        params.put("version", DeviceInfo.getAppVersion(App.getAppContext()));

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getSystemApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        AppVersionNetBean info = JsonUtil.parseObject(json, AppVersionNetBean.class);
                        if (info == null) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }
                        if (listener != null) {
                            // Only a bean that reports a new version goes to onResult. A bean
                            // without one goes through onStatus with its message and code 0, so
                            // listeners must treat that status as "up to date" rather than as an
                            // error.
                            if (info.hasNewVersion()) {
                                listener.onResult(info);
                            } else {
                                listener.onStatus(info.getMsg(), 0);
                            }
                        }
                    }
                });
    }

    /**
     * call some user 
     *
     * @param httpReqParams  http httpReqParams bean
     * @param destUid    user id
     * @param channelId  the channel id, optional
     * @param listener   button click result return to the button
     */
    public static void callUser(RequestConfig httpReqParams, String destUid,
                                String channelId, EventListener listener) {
        HashMap<String, String> maps = buildBaseParams(App.getAppContext());
        maps.put("method", "user.call");
        maps.put("v", "1.0");
        maps.put("destUserId", destUid);
        maps.put("userId", PersonalPrefs.getInstance().getUserId());

        // channelId is optional and is left out when blank. destUserId and the stored userId are
        // always sent.
        if (!StringUtil.isBlank(channelId)) {
            maps.put("channelId", channelId);
        }

        String sign = RequestSigner.sign(maps);
        maps.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(), maps,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // The parsed DataBaseNetBean goes to onResult without its code being
                        // checked, even when null.
                        DataBaseNetBean telBean = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        if (listener != null) {
                            listener.onResult(telBean);
                        }
                    }
                });
    }

    /**
     * to black friend list
     *
     * @param httpReqParams    http httpReqParams bean
     * @param userId     user uid
     * @param ortherUserId other id
     * @param toBlack    whether need to black
     * @param listener   button click result return to the button
     */
    public static void putToBlackList(RequestConfig httpReqParams, String userId, String ortherUserId,
                                      int toBlack, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "putToBlackList");
        params.put("v", "1.0");
        params.put("userId", userId);
        params.put("otherUserId", ortherUserId);
        // toBlack is sent as decimal text, so 1 goes out as "1". Both user ids are passed through
        // unchanged.
        params.put("toBlack", "" + toBlack);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getSystemApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // A blank reply gives onResult(null) instead of an error status. Any other
                        // reply gives the raw parsed map, which may also be null.
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onResult(null);
                            }
                            return;
                        }

                        Map<String, String> toBlackResult = JsonUtil.parseMap(json);
                        if (listener != null) {
                            listener.onResult(toBlackResult);
                        }
                    }
                });
    }

    /**
     * load user's chat list, to show the user icon avatar
     *
     * @param httpReqParams    http httpReqParams bean
     * @param userIds    the ids of user chat list, (which user im need to show icon)
     * @param listener  button click result return to the button
     */
    public static void loadChatUserList(RequestConfig httpReqParams, String userIds,
                                        EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "getChatUserList");
        params.put("v", "1.0");
        // userIds is sent as one string, in whatever joined form the caller built.
        params.put("userIds", userIds);
        params.put("userId", PersonalPrefs.getInstance().getUserId());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getSystemApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onResult(null);
                            }
                            return;
                        }

                        Map<String, String> map = JsonUtil.parseMap(json);
                        if (map == null || map.isEmpty()) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_json_parse),
                                        NetCode.CODE_SERVER_BUSY);
                            }
                            return;
                        }

                        // Only the map's "list" entry is parsed, as UserIMInfoBean items. Other
                        // entries in the reply are ignored.
                        List<UserIMInfoBean> infoBeanList = JsonUtil.parseList(map.get("list"), UserIMInfoBean.class);
                        if (listener != null) {
                            listener.onResult(infoBeanList);
                        }
                    }
                });
    }

    /**
     * Loads one channel's info from the deal endpoint. A blank reply gives onResult(null), a parse
     * that gives null gives no callback at all, and any other reply passes the ChannelInfoBean to
     * onResult.
     */
    public static void loadChannelInfo(RequestConfig httpReqParams, String channelId,
                                       EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "channelInfo");
        params.put("v", "1.1");
        params.put("channelId", channelId);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onResult(null);
                            }
                            return;
                        }

                        ChannelInfoBean bean = JsonUtil.parseObject(json, ChannelInfoBean.class);
                        if (listener != null && bean != null) {
                            listener.onResult(bean);
                        }
                    }
                });
    }

    /**
     * Sends imUpdate for one channel to the deal endpoint. The parsed DataBaseNetBean, or null for
     * a blank reply, goes to onResult without its code being checked.
     */
    public static void updateIm(RequestConfig httpReqParams, String channelId, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "imUpdate");
        params.put("v", "1.1");
        params.put("channelId", channelId);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onResult(null);
                            }
                            return;
                        }

                        DataBaseNetBean bean = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        if (listener != null) {
                            listener.onResult(bean);
                        }
                    }
                });
    }

    /**
     * user pay the order
     * @param httpReqParams    http httpReqParams bean
     * @param payParams    the pay params
     * @param listener
     */
    public static void payOrder(RequestConfig httpReqParams, PayParams payParams, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "payOrder");
        params.put("v", "1.1");
        params.put("channelId", payParams.getChannelId());
        params.put("userId", PersonalPrefs.getInstance().getUserId());
        // payType is sent as decimal text, while price and cardId are passed through exactly as
        // the PayParams return them.
        params.put("payType", "" + payParams.getPayType());
        params.put("price", payParams.getPrice());

        params.put("cardId", payParams.getCardId());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // The requested payType is copied onto the parsed bean, so the listener
                        // gets it together with the server fields. A null parse gives no callback.
                        PayOrderBean bean = JsonUtil.parseObject(json, PayOrderBean.class);
                        if (bean != null) {
                            bean.setPayType(payParams.getPayType());
                            if (listener != null) {
                                listener.onResult(bean);
                            }
                        }
                    }
                });
    }

    /**
     * prepare the payment of the order
     * @param httpReqParams    http httpReqParams bean
     * @param payParams    the pay params
     * @param listener
     */
    public static void prePayOrder(RequestConfig httpReqParams, PayParams payParams, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        // Same fields and reply handling as payOrder, with method prePayOrder. Both copy payType
        // onto the resulting PayOrderBean.
        params.put("method", "prePayOrder");
        params.put("v", "1.1");
        params.put("channelId", payParams.getChannelId());
        params.put("userId", PersonalPrefs.getInstance().getUserId());
        params.put("payType", "" + payParams.getPayType());
        params.put("price", payParams.getPrice());

        params.put("cardId", payParams.getCardId());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        PayOrderBean bean = JsonUtil.parseObject(json, PayOrderBean.class);
                        if (bean != null) {
                            bean.setPayType(payParams.getPayType());
                            if (listener != null) {
                                listener.onResult(bean);
                            }
                        }
                    }
                });
    }

    /**
     * check user do wechat pay or not
     *
     * @param httpReqParams    http httpReqParams bean
     * @param checkParams    the check params
     * @param listener
     */
    public static void checkWxPayResult(RequestConfig httpReqParams, CheckPayParams checkParams, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "checkPayResultWX");
        params.put("v", "1.0");
        params.put("orderId", checkParams.getOrderId());
        params.put("buyerId", checkParams.getBuyerId());
        params.put("sellerId", checkParams.getSellerId());
        params.put("userId", PersonalPrefs.getInstance().getUserId());
        params.put("orderPayId", checkParams.getOrderPayId());
        params.put("prepayId", checkParams.getPrepayId());
        // wxPayResult is sent as the text of the params' value. The other ids are passed through
        // unchanged, and userId comes from PersonalPrefs.
        params.put("wxPayResult", "" + checkParams.getWxPayResult());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        DataBaseNetBean bean = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        // A null parse is reported as a parse error with CODE_SERVER_BUSY. Any
                        // non-null bean goes to onResult without its code being checked.
                        if (bean == null) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_json_parse),
                                        NetCode.CODE_SERVER_BUSY);
                            }
                            return;
                        }

                        if (listener != null) {
                            listener.onResult(bean);
                        }
                    }
                });
    }

    /**
     * load user order pay page
     *
     * @param httpReqParams    http httpReqParams bean
     * @param orderId    the order id
     * @param listener
     */
    public static void loadPayPage(RequestConfig httpReqParams, String orderId, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "payPage");
        params.put("v", "1.0");
        params.put("orderId", orderId);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // A null PayPageNetBean is reported as a parse error, and any other bean
                        // goes to onResult unchecked.
                        PayPageNetBean payPageNetBean = JsonUtil.parseObject(json, PayPageNetBean.class);
                        if (payPageNetBean == null) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_json_parse),
                                        NetCode.CODE_SERVER_BUSY);
                            }
                            return;
                        }

                        if (listener != null) {
                            listener.onResult(payPageNetBean);
                        }
                    }
                });
    }

    /**
     * load call list and call records
     *
     * @param httpReqParams the request params
     * @param pageNum the page number
     * @param pageSize every page list records
     * @param listener the request callback
     */
    public static void loadCallRecords(RequestConfig httpReqParams, String channelId,
                                       int pageNum, int pageSize, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "user.call.list");
        params.put("v", "2.0");
        params.put("userId", "" + PersonalPrefs.getInstance().getUserId());
        params.put("channelId", channelId);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        // Uses the call endpoint, as loadCallServiceNum does, and version "2.0" of the method.
        sendRequest(httpReqParams, 0, ApiUrls.getCallApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // Blank data and any exception leave beanList null, and that null still
                        // goes to onResult. Only a null or empty map gives onStatus instead.
                        List<RecordingBean> beanList = null;
                        if (!StringUtil.isBlank(json)) {
                            try {
                                Map<String, String> map = JsonUtil.parseMap(json);
                                if (map == null || map.isEmpty()) {
                                    if (listener != null) {
                                        listener.onStatus(App.getAppContext().getString(R.string.error_json_parse),
                                                NetCode.CODE_SERVER_BUSY);
                                    }
                                    return;
                                }

                                // The records come from the "callInfos" entry, parsed as a
                                // RecordingBean list.
                                String callinfos = map.get("callInfos");
                                beanList = JsonUtil.parseList(callinfos, RecordingBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (listener != null) {
                            listener.onResult(beanList);
                        }
                    }
                });
    }

    /**
     * upload log info
     *
     * @param context
     * @param list    list of log event bean
     */
    public static void uploadLogs(Context context, List<LogEventBean> list, EventListener
            listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "log.upload");
        params.put("v", "1.0");
        // common and data are built by AppLogger: data from the given events, common from
        // AppLogger alone.
        params.put("common", AppLogger.buildCommonParams());
        params.put("data", AppLogger.serializeLogs(list));

        params.put("userId", PersonalPrefs.getInstance().getUserId());

        List<String> ignoreParamNames = new ArrayList<>();
        ignoreParamNames.add("data");//the data param does not need to sign

        String sign = RequestSigner.sign(params, ignoreParamNames);
        params.put("sign", sign);

        // Uses its own RequestConfig, tagged with the context and with no validity callback, so
        // its replies are never dropped.
        RequestConfig httpReqParams = new RequestConfig();
        httpReqParams.setContext(context);
        httpReqParams.setTag(context);
        httpReqParams.setCallback(null);

        // Method code 1 is used, sent to the log endpoint.
        sendRequest(httpReqParams, 1, ApiUrls.getLogApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // Stored logs are cleared only when the reply data holds code "0";
                        // otherwise they stay in LogEventStore. Any exception, such as a missing
                        // code entry, is printed and swallowed, and the listener is not called on
                        // success.
                        try {
                            Map<String, String> map = JsonUtil.parseMap(json);
                            String code = map.get("code");
                            if (code.equals("0")) {
                                LogEventStore.clearLogs();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * usr cancel the demand
     *
     * @param httpReqParams http httpReqParams bean
     * @param dealCancelParams the deal cancel qeury buffer
     * @param callBack the UI show result actionListener
     */
    public static void cancelDemand(RequestConfig httpReqParams, CancelOrderParams dealCancelParams,
                                    final EventListener callBack) {
        // A null params object and a blank order id both stop here with the null-params text and
        // CODE_ACCOUNT_LOCKED.
        if (dealCancelParams == null) {
            if (callBack != null) {
                callBack.onStatus(App.getAppContext().getString(R.string.error_null_params),
                        NetCode.CODE_ACCOUNT_LOCKED);
            }
            return;
        }

        if (StringUtil.isBlank(dealCancelParams.getOrderId())) {
            if (callBack != null) {
                callBack.onStatus(App.getAppContext().getString(R.string.error_null_params),
                        NetCode.CODE_ACCOUNT_LOCKED);
            }
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());

        params.put("method", "demandCancel");
        params.put("v", "1.1");
        params.put("orderId", dealCancelParams.getOrderId());
        // cancelReason is sent as the decimal text of its int, and cancelReasonStr as given.
        params.put("cancelReason", String.valueOf(dealCancelParams.getCancelReason()));
        params.put("cancelReasonStr", dealCancelParams.getCancelReasonStr());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                callBack, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // Blank data is not checked first and goes straight to the parser. A null
                        // result is reported as an empty reply, and a non-success bean passes on
                        // its own message and code.
                        DataBaseNetBean resp = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        if (callBack != null) {
                            if (resp == null) {
                                callBack.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            } else {
                                if (resp.isSuccess()) {//the process is success
                                    callBack.onResult(resp);
                                } else {
                                    callBack.onStatus(resp.getMsg(), resp.getCode());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * user finish the order service
     *
     * @param httpReqParams http httpReqParams bean
     * @param channelId the channel id
     * @param payType the order pay type
     * @param callBack the UI show result actionListener
     */
    public static void finishOrderService(RequestConfig httpReqParams, String channelId,
                                          int payType, final EventListener callBack) {
        if (StringUtil.isBlank(channelId)) {
            if (callBack != null) {
                callBack.onStatus(App.getAppContext().getString(R.string.error_null_params),
                        NetCode.CODE_ACCOUNT_LOCKED);
            }
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());

        params.put("method", "orderServiceFinish");
        params.put("v", "1.1");
        params.put("channelId", channelId);

        // A negative payType leaves the field out. For example, -1 sends only channelId, while 0
        // sends "0".
        if (payType >= 0) {
            params.put("payType", String.valueOf(payType));
        }

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                callBack, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // Three outcomes are possible: a null bean gives the empty-reply status, a
                        // failed bean gives its own message and code, and a successful bean gives
                        // onResult.
                        DataBaseNetBean resp = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        if (callBack != null) {
                            if (resp == null) {
                                callBack.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            } else {
                                if (resp.isSuccess()) {//the process is success
                                    callBack.onResult(resp);
                                } else {
                                    callBack.onStatus(resp.getMsg(), resp.getCode());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * confirm the plan bid when the user select one to service
     *
     * @param httpReqParams http httpReqParams bean
     * @param channelId the channel id
     * @param callBack the UI show result actionListener
     */
    public static void confirmPlanBid(RequestConfig httpReqParams, String channelId,
                                      final EventListener callBack) {
        if (StringUtil.isBlank(channelId)) {
            if (callBack != null) {
                callBack.onStatus(App.getAppContext().getString(R.string.error_null_params),
                        NetCode.CODE_ACCOUNT_LOCKED);
            }
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());

        params.put("method", "planBidConfirm");
        params.put("v", "1.1");
        params.put("channelId", channelId);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                callBack, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // Same three-way outcome as finishOrderService: null bean, failed bean
                        // with its own code, or success.
                        DataBaseNetBean resp = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        if (resp == null) {
                            if (callBack != null) {
                                callBack.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        if (!resp.isSuccess()) {
                            if (callBack != null) {
                                callBack.onStatus(resp.getMsg(), resp.getCode());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onResult(resp);
                            }
                        }
                    }
                });
    }

    /**
     * confirm the order and let user pay
     *
     * @param httpReqParams http httpReqParams bean
     * @param channelId the channel id
     * @param price the order price
     * @param callBack the UI show result actionListener
     */
    public static void confirmOrder(RequestConfig httpReqParams, String channelId, String price,
                                    final EventListener callBack) {
        // Both the channel id and the price must be non-blank. Either one missing stops the call
        // with CODE_ACCOUNT_LOCKED.
        if (StringUtil.isBlank(channelId) || StringUtil.isBlank(price)) {
            if (callBack != null) {
                callBack.onStatus(App.getAppContext().getString(R.string.error_null_params),
                        NetCode.CODE_ACCOUNT_LOCKED);
            }
            return;
        }

        HashMap<String, String> map = buildBaseParams(App.getAppContext());

        map.put("method", "orderConfirm");
        map.put("v", "1.1");
        map.put("channelId", channelId);
        map.put("price", price);

        String sign = RequestSigner.sign(map);
        map.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), map,
                callBack, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        DataBaseNetBean resp = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        if (resp == null) {
                            if (callBack != null) {
                                callBack.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        if (!resp.isSuccess()) {
                            if (callBack != null) {
                                callBack.onStatus(resp.getMsg(), resp.getCode());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onResult(resp);
                            }
                        }
                    }
                });
    }


    /**
     * change the pay type of the order
     *
     * @param httpReqParams basic param to do http request
     * @param channelId the channel id
     * @param payType the new pay type
     * @param callBack the UI show result actionListener
     */
    public static void changePayType(RequestConfig httpReqParams, String channelId, int payType,
                                     final EventListener callBack) {
        if (StringUtil.isBlank(channelId)) {
            if (callBack != null) {
                callBack.onStatus(App.getAppContext().getString(R.string.error_null_params),
                        NetCode.CODE_ACCOUNT_LOCKED);
            }
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());

        params.put("method", "changePayType");
        params.put("v", "1.1");
        params.put("channelId", channelId);
        // payType is sent as the decimal text of the int, with no range check here.
        params.put("payType", String.valueOf(payType));

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                callBack, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        DataBaseNetBean resp = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        if (resp == null) {
                            if (callBack != null) {
                                callBack.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        if (!resp.isSuccess()) {
                            if (callBack != null) {
                                callBack.onStatus(resp.getMsg(), resp.getCode());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onResult(resp);
                            }
                        }
                    }
                });
    }

    /**
     * user may add one or more comments to every skill
     *
     * @param context user comment page
     * @param addCommentBeanParams the comment request parameters
     * @param callBack the callback of button actionListener
     */
    public static void submitComment(final Context context, final AddCommentParams addCommentBeanParams,
                                     final ActionListener callBack) {
        //construct the request params
        final HashMap<String, String> map = buildBaseParams(context);
        map.put("method", "addComment");
        map.put("v", "1.1");
        map.put("userId", PersonalPrefs.getInstance().getUserId());

        // Longitude, latitude and address come from AppPrefs, and each is sent only when it is
        // non-blank.
        if (!StringUtil.isBlank(AppPrefs.getInstance().getLon())) {
            map.put("lon", AppPrefs.getInstance().getLon());
        }

        if (!StringUtil.isBlank(AppPrefs.getInstance().getLat())) {
            map.put("lat", AppPrefs.getInstance().getLat());
        }

        if (!StringUtil.isBlank(AppPrefs.getInstance().getAddress())) {
            map.put("address", AppPrefs.getInstance().getAddress());
        }

        if (!StringUtil.isBlank(addCommentBeanParams.getCommentRole())) {
            map.put("commentRole", addCommentBeanParams.getCommentRole());
        }

        // commentType "1" is added whenever commentRole is non-blank, so the two fields are either
        // both sent or both left out.
        if (!StringUtil.isBlank(addCommentBeanParams.getCommentRole())) {
            map.put("commentType", "1");
        }

        if (!StringUtil.isBlank(addCommentBeanParams.getChannelId())) {
            map.put("channelId", addCommentBeanParams.getChannelId());
        }

        if (!StringUtil.isBlank(addCommentBeanParams.getOrderId())) {
            map.put("orderId", addCommentBeanParams.getOrderId());
        }

        if (!StringUtil.isBlank(addCommentBeanParams.getCommentId())) {
            map.put("commentId", addCommentBeanParams.getCommentId());
        }

        if (!StringUtil.isBlank(addCommentBeanParams.getContent())) {
            map.put("content", addCommentBeanParams.getContent());
        }

        if (!StringUtil.isBlank(addCommentBeanParams.getLevel())) {
            map.put("level", addCommentBeanParams.getLevel());
        }

        // The map is signed before any picture is attached. buildCommentParams then copies every
        // entry, sign included, into the body.
        final String sign = RequestSigner.sign(map);
        map.put("sign", sign);

        //construct parameter and upload to server
        TaskRunner.execute(new AsyncTask<Void, Void, RequestParams>() {
            @Override
            protected RequestParams doInBackground(Void... params) {
                return buildParams(params);
            }

            @Override
            protected void onPostExecute(RequestParams requestParams) {
                uploadParams(requestParams);
            }

            // Runs inside doInBackground, so the picture compression stays off the main thread.
            protected RequestParams buildParams(Void... params) {
                return buildCommentParams(context, map, addCommentBeanParams, callBack);
            }

            protected void uploadParams(RequestParams requestParams) {
                if (!isCancelled()) {
                    if (requestParams != null) {
                        // Posts with postComment to the deal endpoint.
                        postComment(context, requestParams, callBack);
                    } else {
                        if (callBack != null) {
                            callBack.onStatus(App.getAppContext().getString(R.string.upload_pic_error_compress_failure),
                                    NetCode.CODE_NETWORK_ERROR);
                        }
                    }
                }
            }
        }, new Void[0]);
    }

    /**
     * construct the comment http request parameter
     *
     * @param context user comment page
     * @param map the params map
     * @param addCommentBeanParams request params
     * @param callBack the callBack of button actionListener
     */ 
    private static RequestParams buildCommentParams(Context context, HashMap<String, String> map, AddCommentParams addCommentBeanParams, EventListener callBack) {
        //add common params to request
        RequestParams requestParams = new RequestParams();
        // Every entry becomes a text part; unlike buildMediaParams and buildUserInfoParams, no key
        // is filtered out.
        Set<Map.Entry<String, String>> entries = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            requestParams.addBodyParameter(key, value);
        }

        //add image to request
        int sizeImage = addCommentBeanParams.getImages().size();
        // Part names follow list position, so the third file is sent as image3. Files that no
        // longer exist are skipped but keep their number, and a compression failure returns null
        // for the whole request.
        for (int i = 0; i < sizeImage; i++) {
            File file = addCommentBeanParams.getImages().get(i);
            if (file.exists()) {
                //compress the image
                String procedUrl = ImageCompressor.compress(context, file.getAbsolutePath());
                if (StringUtil.isBlank(procedUrl)) {
                    return null;
                } else {
                    File procedFile = new File(procedUrl);
                    if (procedFile.exists()) {
                        requestParams.addBodyParameter("image" + (i + 1), procedFile);
                    } else {
                        return null;
                    }
                }
            }
        }
        return requestParams;
    }

    /**
     * http request to submit comment form
     *
     * @param context user comment page
     * @param requestParams request params
     * @param callBack the callBack of button actionListener
     */
    private static void postComment(final Context context, RequestParams requestParams, final ActionListener callBack) {
        HttpClient<String> http = new HttpClient<>();
        http.send(ApiUrls.getDealApiUrl(), requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo == null) {
                    if (callBack != null) {
                        callBack.onStatus("", NetCode.CODE_CONNECT_FAILED);
                    }
                } else {
                    NetBean netBean = JsonUtil.parseNetBean(responseInfo.result);
                    if (handleResultError(callBack, netBean)) {
                        if (callBack != null) {
                            callBack.onCancel();
                        }
                        DataBaseNetBean dataBaseNetBean = new DataBaseNetBean();
                        int errorCode = Integer.parseInt(netBean.getErrCode());
                        dataBaseNetBean.setCode(errorCode);
                        dataBaseNetBean.setMsg(netBean.getMsg());
                        Navigator.handleErrorBean(context, dataBaseNetBean);
                    } else if (netBean == null) {
                        return;
                    } else {
                        // The data is parsed as an AddCommentVONetBean and passed on even when
                        // null. Its own code is not checked here.
                        AddCommentVONetBean voNetBean = JsonUtil
                                .parseObject(netBean.getData(), AddCommentVONetBean.class);
                        if (callBack != null) {
                            callBack.onResult(voNetBean);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure reports a non-blank library message with CODE_NETWORK_ERROR,
                // and otherwise the unknown-error text with CODE_CONNECT_FAILED.
                if (callBack != null) {
                    if (!StringUtil.isBlank(s)) {
                        callBack.onStatus(s, NetCode.CODE_NETWORK_ERROR);
                    } else {
                        callBack.onStatus(App.getAppContext().getString(R.string.unknown_error), NetCode.CODE_CONNECT_FAILED);
                    }
                }

            }
        });
    }

    /**
     * load order detail
     *
     * @param httpReqParams http request params
     * @param channelId the channelId of demand
     * @param listener   orderdetail http biz request result callback
     */
    public static void loadOrderDetail(RequestConfig httpReqParams, String channelId,
                                       EventListener listener) {
        if (StringUtil.isBlank(channelId)) {
            if (listener != null) {
                listener.onStatus(App.getAppContext().getString(R.string.error_null_params),
                        NetCode.CODE_ACCOUNT_LOCKED);
            }
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "orderDetail");
        params.put("v", "1.1");
        params.put("channelId", channelId);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // The data is parsed without a blank check, and a null bean is passed to
                        // onResult unchanged.
                        DealDetailNetBean beans = JsonUtil.parseObject(json, DealDetailNetBean.class);
                        if (listener != null) {
                            listener.onResult(beans);
                        }
                    }
                });
    }

    /**
     * load demand detail
     *
     * @param httpReqParams http httpReqParams bean
     * @param orderId the demand order id
     * @param listener the request result listener
     */
    public static void loadDemandDetail(RequestConfig httpReqParams, String orderId,
                                        EventListener listener) {
        if (StringUtil.isBlank(orderId)) {
            if (listener != null) {
                listener.onStatus(App.getAppContext().getString(R.string.error_null_params),
                        NetCode.CODE_ACCOUNT_LOCKED);
            }
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "demandDetail");
        params.put("v", "1.1");
        params.put("orderId", orderId);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // As in loadOrderDetail, the parse result, null included, goes straight to
                        // onResult.
                        DemandDetailNetBean beans = JsonUtil.parseObject(json, DemandDetailNetBean.class);
                        if (listener != null) {
                            listener.onResult(beans);
                        }
                    }
                });
    }

    /**
     * request to submit user feedback
     *
     * @param httpReqParams http httpReqParams bean
     * @param content  feedback content
     * @param contact contact info
     * @param listener   biz listener
     */
    public static void submitFeedback(RequestConfig httpReqParams, String content,
                                      String contact, EventListener listener) {
        if (StringUtil.isBlank(content)) {//feedback can not be blank
            if (listener != null) {
                listener.onStatus(App.getAppContext().getString(R.string.error_null_params),
                        NetCode.CODE_ACCOUNT_LOCKED);
            }
            return;
        }

        HashMap<String, String> map = buildBaseParams(App.getAppContext());
        map.put("method", "feedback.save");
        map.put("v", "1.0");
        map.put("userId", PersonalPrefs.getInstance().getUserId());
        map.put("feedback", content);

        // contact is optional and is left out when blank, while the feedback text itself is
        // required above.
        if (!StringUtil.isBlank(contact)) {
            map.put("contact", contact);
        }

        String sign = RequestSigner.sign(map);
        map.put("sign", sign);

        // Method code 1 is used, and the listener receives the raw data string without any
        // parsing.
        sendRequest(httpReqParams, 1, ApiUrls.getUserApiUrl(), map,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (listener != null) {
                            listener.onResult(json);
                        }
                    }
                });
    }

    /**
     * request submit whether to enable the voice in chat page
     *
     * @param key flag of the key
     * @param httpReqParams http request parameters
     * @param listener biz listener
     */
    public static void setUseVoice(RequestConfig httpReqParams, int key,
                                   EventListener listener) {
        HashMap<String, String> map = buildBaseParams(App.getAppContext());
        map.put("method", "setUseVoice");
        map.put("v", "1.0");
        map.put("userId", PersonalPrefs.getInstance().getUserId());
        // The flag is sent as "val" in decimal text. setUseShock, setUseMessage and setRefuseCall
        // send the same shape and differ only in the method name.
        map.put("val", String.valueOf(key));

        String sign = RequestSigner.sign(map);
        map.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(), map,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // The raw data string goes to onResult unparsed, so the listener decides
                        // how to read it.
                        if (listener != null) {
                            listener.onResult(json);
                        }
                    }
                });
    }

    /**
     * request whether enable shock service
     *
     * @param httpReqParams request http parameter
     * @param key  the flag value
     * @param listener biz listener
     */
    public static void setUseShock(RequestConfig httpReqParams, int key,
                                   EventListener listener) {
        HashMap<String, String> map = buildBaseParams(App.getAppContext());
        map.put("method", "setUseShock");
        map.put("v", "1.0");
        map.put("userId", PersonalPrefs.getInstance().getUserId());
        // Same shape as setUseVoice, with method setUseShock.
        map.put("val", String.valueOf(key));

        String sign = RequestSigner.sign(map);
        map.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(), map,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (listener != null) {
                            listener.onResult(json);
                        }
                    }
                });
    }

    /**
     * enable the message received 
     *
     * @param httpReqParams the request params
     * @param key
     * @param listener   the biz result listener
     */
    public static void setUseMessage(RequestConfig httpReqParams, int key,
                                     EventListener listener) {
        HashMap<String, String> map = buildBaseParams(App.getAppContext());
        map.put("method", "setUseMessage");
        map.put("v", "1.0");
        map.put("userId", PersonalPrefs.getInstance().getUserId());
        // Same shape as setUseVoice, with method setUseMessage.
        map.put("val", String.valueOf(key));

        String sign = RequestSigner.sign(map);
        map.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(), map,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (listener != null) {
                            listener.onResult(json);
                        }
                    }
                });
    }

    /**
     * whether reject phone call
     *
     * @param httpReqParams request params
     * @param key
     * @param listener biz listener
     */
    public static void setRefuseCall(RequestConfig httpReqParams, int key,
                                     EventListener listener) {
        HashMap<String, String> map = buildBaseParams(App.getAppContext());
        map.put("method", "setRefuseCall");
        map.put("v", "1.0");
        map.put("userId", PersonalPrefs.getInstance().getUserId());
        // Same shape as setUseVoice, with method setRefuseCall.
        map.put("val", String.valueOf(key));

        String sign = RequestSigner.sign(map);
        map.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(), map,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (listener != null) {
                            listener.onResult(json);
                        }
                    }
                });
    }

    /**
     * user withdraw cash from account balance
     */
    public static void withdrawCash(RequestConfig httpReqParams, String accountBindId,
                                    String thirdAccountId, String drawPrice, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "withdrawCash");
        params.put("v", "1.0");
        params.put("userId", PersonalPrefs.getInstance().getUserId());
        // thirdAccountId, drawPrice and accountBindId are passed through unchanged, and drawPrice
        // is already text.
        params.put("thirdAccountId", thirdAccountId);
        params.put("drawPrice", drawPrice);
        params.put("accountBindId", accountBindId);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // The reply is handed on as a flat string map. A null or empty map is
                        // reported as a parse error with CODE_SERVER_BUSY.
                        Map<String, String> jsonMap = JsonUtil.parseMap(json);
                        if (jsonMap == null || jsonMap.isEmpty()) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_json_parse),
                                        NetCode.CODE_SERVER_BUSY);
                            }
                            return;
                        }

                        if (listener != null) {
                            listener.onResult(jsonMap);
                        }
                    }
                });
    }

    /**
     * @param httpReqParams request params
     * @param authenName authen name
     * @param bankAccountNumber account number
     * @param bankCode bank card code
     * @param accountBindId user bank card id
     * @param listener biz listener
     */
    public static void unbindBankCard(RequestConfig httpReqParams, String authenName, String bankAccountNumber,
                                      String bankCode, String accountBindId,
                                      final EventListener listener) {
        // Only authenName is checked. The other card fields are sent exactly as given.
        if (StringUtil.isBlank(authenName)) {
            if (listener != null) {
                listener.onStatus(App.getAppContext().getString(R.string.error_null_params),
                        NetCode.CODE_ACCOUNT_LOCKED);
            }
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "bankUnBind");
        params.put("v", "1.0");
        params.put("userId", PersonalPrefs.getInstance().getUserId());
        params.put("authenName", authenName);
        params.put("bankAccountNumber", bankAccountNumber);
        params.put("bankCode", bankCode);
        params.put("accountBindId", accountBindId);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // As in withdrawCash, the listener receives a non-empty flat map or a
                        // parse error.
                        Map<String, String> jsonMap = JsonUtil.parseMap(json);
                        if (jsonMap == null || jsonMap.isEmpty()) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_json_parse),
                                        NetCode.CODE_SERVER_BUSY);
                            }
                            return;
                        }

                        if (listener != null) {
                            listener.onResult(jsonMap);
                        }
                    }
                });
    }

    /**
     * bind a new bank card
     */
    public static void bindBankCard(RequestConfig httpReqParams,
                                    String authenName, String bankAccountNumber,
                                    String bankCode, final EventListener listener) {
        // Only authenName is checked before sending, the same as in unbindBankCard.
        if (StringUtil.isBlank(authenName)) {
            if (listener != null) {
                listener.onStatus(App.getAppContext().getString(R.string.error_null_params),
                        NetCode.CODE_ACCOUNT_LOCKED);
            }
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "bankBind");
        params.put("v", "1.0");
        params.put("userId", PersonalPrefs.getInstance().getUserId());
        params.put("authenName", authenName);
        params.put("bankAccountNumber", bankAccountNumber);
        params.put("bankCode", bankCode);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // The data is parsed without a blank check, and null passes to onResult.
                        AddBankCardResultNetBean bean = JsonUtil.parseObject(json, AddBankCardResultNetBean.class);
                        if (listener != null) {
                            listener.onResult(bean);
                        }
                    }
                });
    }

    /**
     * bind new bank card
     *
     * @param httpReqParams the request params
     * @param listener
     */
    public static void loadBindNewBank(RequestConfig httpReqParams, final EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "bindNewBank");
        params.put("v", "1.0");
        params.put("userId", PersonalPrefs.getInstance().getUserId());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // The data is parsed as a BankCardListNetBean and passed on, null
                        // included.
                        BankCardListNetBean bankCardListNetBean = JsonUtil.parseObject(json, BankCardListNetBean.class);
                        if (listener != null) {
                            listener.onResult(bankCardListNetBean);
                        }
                    }
                });
    }

    /**
     * Check bank card bind status
     *
     * @param httpReqParams the request params
     * @param listener
     */
    public static void checkBankBind(RequestConfig httpReqParams, final EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "bankBindCheck");
        params.put("v", "1.0");
        params.put("userId", PersonalPrefs.getInstance().getUserId());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // Same reply type and handling as loadBindNewBank, with method
                        // bankBindCheck.
                        BankCardListNetBean bankCardListNetBean = JsonUtil.parseObject(json, BankCardListNetBean.class);
                        if (listener != null) {
                            listener.onResult(bankCardListNetBean);
                        }
                    }
                });
    }


    /**
     * check the call service response
     *
     * @param httpReqParams the http params
     * @param listener
     */
    public static void loadCallServiceNum(RequestConfig httpReqParams, final EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "call.service.num");
        params.put("v", "1.0");
        params.put("userId", PersonalPrefs.getInstance().getUserId());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        // Goes to the call endpoint. The reply counts as success only when the bean's isSuccess()
        // is true.
        sendRequest(httpReqParams, 0, ApiUrls.getCallApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        DataBaseNetBean baseNetBean = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        if (baseNetBean == null) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // A failed bean passes its own message and code on, and a successful bean
                        // goes to onResult.
                        if (!baseNetBean.isSuccess()) {
                            if (listener != null) {
                                listener.onStatus(baseNetBean.getMsg(), baseNetBean.getCode());
                            }
                        } else {
                            if (listener != null) {
                                listener.onResult(baseNetBean);
                            }
                        }
                    }
                });
    }

    /**
     * the return service providers list
     *
     * @param httpReqParams the http params
     * @param reqParams the request params
     * @param listener biz listener
     */
    public static void planBid(RequestConfig httpReqParams, OrderLocationParams reqParams, final EventListener listener) {
        // A null params object or a blank order id returns without any callback at all.
        if (reqParams == null || StringUtil.isBlank(reqParams.getOrderId())) {
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "planBid");
        params.put("v", "1.1");
        params.put("orderId", reqParams.getOrderId());
        params.put("lon", reqParams.getLongitude());
        params.put("lat", reqParams.getLatitude());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        BidRespNetBean bidRespNetBean = JsonUtil.parseObject(json, BidRespNetBean.class);
                        if (bidRespNetBean == null) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // Success here means code 0 exactly. Any other code is reported with the
                        // bean's msg and code.
                        if (bidRespNetBean.getCode() != 0) {
                            if (listener != null) {
                                listener.onStatus(bidRespNetBean.getMsg(), bidRespNetBean.getCode());
                            }
                        } else {
                            if (listener != null) {
                                listener.onResult(bidRespNetBean);
                            }
                        }
                    }
                });
    }

    /**
     * load user brief info
     *
     * @param httpReqParams the http params
     * @param userId the user id
     * @param listener
     */
    public static void loadUserBriefInfo(RequestConfig httpReqParams, String userId, final EventListener listener) {
        if (StringUtil.isBlank(userId)) {
            if (listener != null) {
                listener.onStatus(App.getAppContext().getString(R.string.error_null_params), NetCode.CODE_NETWORK_ERROR);
            }
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        // userBriefInfo is one of the two methods updateMethodState tracks, so NetManager's
        // brief-info flag is false while this request is pending.
        params.put("method", "userBriefInfo");
        params.put("v", "1.0");
        params.put("userId", userId);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // The parsed brief is saved to PersonalPrefs before the listener runs, and
                        // a null parse result is saved and passed on the same way.
                        UserBriefVONetBean userBriefBean = JsonUtil.parseObject(json, UserBriefVONetBean.class);
                        PersonalPrefs.getInstance().saveUserBrief(userBriefBean);

                        if (listener != null) {
                            listener.onResult(userBriefBean);
                        }
                    }
                });
    }

    /**
     * Reports a skill click to the user endpoint with method code 1 and no TextCallback. A
     * successful reply therefore reaches no callback from this call, while failures and Volley
     * errors still go to the listener through sendRequest. A blank skill id stops before anything
     * is sent.
     */
    public static void clickSkill(RequestConfig httpReqParams, String skillId, EventListener listener) {
        if (StringUtil.isBlank(skillId)) {
            if (listener != null) {
                listener.onStatus(App.getAppContext().getString(R.string.error_null_params), NetCode.CODE_NETWORK_ERROR);
            }
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "skills.click");
        params.put("v", "1.0");
        params.put("skillId", skillId);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 1, ApiUrls.getUserApiUrl(), params,
                listener, null);
    }

    
    /**
     * The checkChannel call asks the deal endpoint about a buyer–seller pair for a skill. A null
     * params object stops with CODE_NETWORK_ERROR, and the reply counts as success only when the
     * CheckChannelNetBean code is 0.
     */
    public static void checkChannel(RequestConfig httpReqParams, OrderQueryParams channelParams, EventListener listener) {
        if (channelParams == null) {
            if (listener != null) {
                listener.onStatus(App.getAppContext().getString(R.string.error_null_params),
                        NetCode.CODE_NETWORK_ERROR);
            }
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "checkChannel");
        params.put("v", "1.1");
        params.put("buyerId", channelParams.getBuyerId());
        params.put("sellerId", channelParams.getSellerId());
        params.put("skillId", channelParams.getSkillId());
        // source and type are sent as the decimal text of their int values. The three ids are
        // passed through unchanged.
        params.put("source", String.valueOf(channelParams.getSource()));
        params.put("type", String.valueOf(channelParams.getType()));

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        CheckChannelNetBean channelNetBean = JsonUtil.parseObject(json, CheckChannelNetBean.class);
                        if (channelNetBean == null) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        if (channelNetBean.getCode() != 0) {
                            if (listener != null) {
                                listener.onStatus(channelNetBean.getMsg(), channelNetBean.getCode());
                            }
                        } else {
                            if (listener != null) {
                                listener.onResult(channelNetBean);
                            }
                        }
                    }
                });
    }

    /**
     * delete user's demand
     *
     * @param httpReqParams the request parameters
     * @param orderId the demand orderId
     * @param listener
     */
    public static void deleteDemand(RequestConfig httpReqParams, String orderId, final EventListener listener) {
        if (StringUtil.isBlank(orderId)) {
            if (listener != null) {
                listener.onStatus(App.getAppContext().getString(R.string.error_null_params), NetCode.CODE_NETWORK_ERROR);
            }
            return;
        }

        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "demandDelete");
        params.put("v", "1.1");
        params.put("orderId", orderId);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        DataBaseNetBean baseNetBean = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        if (baseNetBean == null) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // A failed bean passes its own message and code on, and a successful bean
                        // goes to onResult.
                        if (!baseNetBean.isSuccess()) {
                            if (listener != null) {
                                listener.onStatus(baseNetBean.getMsg(), baseNetBean.getCode());
                            }
                        } else {
                            if (listener != null) {
                                listener.onResult(baseNetBean);
                            }
                        }
                    }
                });
    }

    /**
     * load notelist
     *
     * @param httpReqParams         the request parameter
     * @param goalid     goal id
     * @param notetype   note type
     * @param pagenum    page no
     * @param listener
     */
    public static void loadNotes(RequestConfig httpReqParams, String goalid,
                                 int notetype, int pagenum, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "user.note.list");
        params.put("v", "1.0");
        params.put("goalid", goalid);
        params.put("notetype", "" + notetype);
        // The note calls use the lower-case keys goalid, notetype, pagenum and noteid, unlike the
        // pageNum used by other calls.
        params.put("pagenum", "" + pagenum);
        params.put("userId", "" + PersonalPrefs.getInstance().getUserId());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // Blank data or a parse exception leaves noteBean null, and the listener
                        // then gets no callback at all.
                        NoteNetBean noteBean = null;

                        if (!StringUtil.isBlank(json)) {
                            try {
                                noteBean = JsonUtil.parseObject(json, NoteNetBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (listener != null && noteBean != null) {
                            listener.onResult(noteBean);
                        }
                    }
                });
    }

    /**
     * save a note
     *
     * @param httpReqParams       the request parameters
     * @param goalid   the goal id
     * @param notetype the note type
     * @param content  the note message
     * @param listener
     */
    public static void saveNote(RequestConfig httpReqParams, String goalid, int notetype, String content,
                                final EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "user.note.save");
        params.put("v", "1.0");
        params.put("goalid", goalid);
        params.put("notetype", "" + notetype);
        params.put("content", content);
        params.put("userId", "" + PersonalPrefs.getInstance().getUserId());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // A null bean is reported as an empty reply, and otherwise isSuccess()
                        // decides between onStatus and onResult.
                        DataBaseNetBean baseNetBean = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        if (baseNetBean == null) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        if (!baseNetBean.isSuccess()) {
                            if (listener != null) {
                                listener.onStatus(baseNetBean.getMsg(), baseNetBean.getCode());
                            }
                        } else {
                            if (listener != null) {
                                listener.onResult(baseNetBean);
                            }
                        }
                    }
                });
    }

    /**
     * query note detail
     *
     * @param httpReqParams      the request parameters
     * @param noteid   the note id
     * @param listener
     */
    public static void loadNoteDetail(RequestConfig httpReqParams, String noteid,
                                      EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "user.note.detail");
        params.put("v", "1.0");
        params.put("noteid", noteid);
        params.put("userId", "" + PersonalPrefs.getInstance().getUserId());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        // As in loadNotes, blank data or a parse failure gives no callback.
                        NoteItemNetBean leaveWordsBean = null;
                        if (!StringUtil.isBlank(json)) {
                            try {
                                leaveWordsBean = JsonUtil.parseObject(json, NoteItemNetBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (listener != null && leaveWordsBean != null) {
                            listener.onResult(leaveWordsBean);
                        }
                    }
                });
    }


    /**
     * send reply content to a note
     *
     * @param httpReqParams        request paramter
     * @param noteid    the note id
     * @param pid       parent note id
     * @param content   the content that need to be send
     * @param listener
     */
    public static void replyNote(RequestConfig httpReqParams, String noteid,
                                 String pid, String content, final EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "user.notereply.save");
        params.put("v", "1.0");
        params.put("noteid", noteid);
        // pid is sent as given, with no blank check, so a reply without a parent still sends the
        // field.
        params.put("pid", pid);
        params.put("content", content);
        params.put("userId", "" + PersonalPrefs.getInstance().getUserId());

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getUserApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        DataBaseNetBean baseNetBean = JsonUtil.parseObject(json, DataBaseNetBean.class);
                        if (baseNetBean == null) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // A failed bean passes its own message and code on, and a successful bean
                        // goes to onResult.
                        if (!baseNetBean.isSuccess()) {
                            if (listener != null) {
                                listener.onStatus(baseNetBean.getMsg(),
                                        baseNetBean.getCode());
                            }
                        } else {
                            if (listener != null) {
                                listener.onResult(baseNetBean);
                            }
                        }
                    }
                });
    }


    /**
     * construct basic request paramter, including appKey, plantform,
     * loginToken and app version
     *
     * @param context current page
     * @return HashMap<String></>
     */
    public static HashMap<String, String> buildBaseParams(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();

        // The token key is spelled "loginTocken" and is added only when a token is stored, so
        // requests made with no stored token carry no token field.
        if (!StringUtil.isBlank(PersonalPrefs.getInstance().getToken())) {
            params.put("loginTocken", PersonalPrefs.getInstance().getToken());
        }

        params.put("platform", "android");
        // appKey is the text form of RequestSigner.getAppId(), and appVersion comes from the given
        // context.
        params.put("appKey", String.valueOf(RequestSigner.getAppId()));
        params.put("appVersion", DeviceInfo.getAppVersion(context));

        // A new map is returned on every call, so callers can add fields without affecting any
        // other request.
        return params;
    }

    public static void reportLoadError(EventListener listener, String err) {
        if (listener != null) {
            String errMsg = App.getAppContext().getString(R.string.failed_to_load_data_for_net);
            // A non-blank err replaces the default failed_to_load_data_for_net text. The code is
            // always CODE_LOAD_FAILED.
            if (!StringUtil.isBlank(err)) {
                errMsg = err;
            }
            listener.onStatus(errMsg, NetCode.CODE_LOAD_FAILED);
        }
    }

    /**
     * post http request
     *
     * @param httpReqParams        the request parameters
     * @param method    post/get method
     * @param url       request api path
     * @param params    request params
     * @param listener
     * @param jsonParser the parser to parse result in the interface callback method
     */
    public static void sendRequest(final RequestConfig httpReqParams, int method,
                                   String url, Map<String, String> params,
                                   final EventListener listener, final TextCallback jsonParser) {
        // Translates the class's int method code to a Volley method. An unknown code shows a toast
        // and sends nothing, and the listener is not told.
        int volleyMethod = HttpRequest.toVolleyMethod(method);
        if (volleyMethod == -1) {
            ToastUtil.showLong(App.getAppContext().getString(R.string.error_request_method_invalid));
            return;
        }

        // A null or empty map also stops with a toast only. Every map built here holds at least
        // the base fields.
        if (params == null || params.isEmpty()) {
            ToastUtil.showLong(App.getAppContext().getString(R.string.error_null_params));
            return;
        }

        // The method name is read from the map to drive updateMethodState and isSessionFreeMethod.
        // Both reply paths turn the flag back on first, so a reply that is later ignored still
        // re-enables it.
        final String methodApi = params.get("method");
        ServerApi.updateMethodState(methodApi, false);

        HttpRequest httpReq = HttpRequest.create(volleyMethod, url, params,
                //success callback
                new Response.Listener<NetBean>() {
                    @Override
                    public void onResponse(NetBean result) {
                        ServerApi.updateMethodState(methodApi, true);

                        // Replies for a RequestConfig whose callback reports invalid are dropped
                        // here, after the flag reset. A null config, or a null callback, always
                        // lets them through.
                        if (!shouldHandleResponse(httpReqParams)) {
                            return;
                        }

                        if (result == null) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        // For a failed envelope, handleResultError runs first and may open the
                        // login screen. For a handled code, session-free methods and configs
                        // without a context send the code to the listener; otherwise the callback
                        // is reset and notifyServerError runs. Unhandled codes reach the listener
                        // with CODE_VERSION_TOO_LOW.
                        if (!result.isSuccess()) {
                            if (handleResultError(listener, result)) {
                                int cmdError = 0;

                                // A non-numeric errCode leaves cmdError at 0, so the session-free
                                // shortcut below is skipped.
                                try {
                                    cmdError = Integer.parseInt(result.getErrCode());
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                                // For example, errCode "401" on "initApp" gives onStatus(msg,
                                // 401), while the same code on "skills.list" with a context in its
                                // config goes to notifyServerError instead.
                                if (cmdError != 0 && isSessionFreeMethod(methodApi)) {
                                    if (listener != null) {
                                        listener.onStatus(result.getMsg(),
                                                cmdError);
                                    }
                                    return;
                                }

                                if (httpReqParams == null || httpReqParams.getContext() == null) {
                                    if (listener != null) {
                                        if (cmdError != 0) {
                                            listener.onStatus(result.getMsg(),
                                                    cmdError);
                                        } else {
                                            listener.onStatus(result.getMsg(),
                                                    NetCode.CODE_VERSION_TOO_LOW);
                                        }
                                    }
                                } else {
                                    // The config's callback is reset before the error screen is
                                    // shown, as long as one was supplied.
                                    HttpCommonInterface httpCommoncallback = httpReqParams.getCallback();

                                    if (httpCommoncallback != null) {
                                        httpCommoncallback.reset();
                                    }

                                    int errorCode = Integer.parseInt(result.getErrCode());
                                    notifyServerError(httpReqParams.getContext(), errorCode, result.getMsg());
                                }
                            } else {
                                if (listener != null) {
                                    listener.onStatus(result.getMsg(),
                                            NetCode.CODE_VERSION_TOO_LOW);
                                }
                            }
                            return;
                        }

                        // Only the data string reaches the per-call parser. A null parser, as in
                        // clickSkill, skips this step.
                        if (jsonParser != null) {
                            jsonParser.onResult(result.getData());
                        }

                        // After the parser has run, the same data is checked for a notify message.
                        // When hasNotifyMsg() is true and the msg is non-blank, it is shown
                        // through notifyServerError using the config's context.
                        if (!StringUtil.isBlank(result.getData())) {
                            DataBaseNetBean dataBaseNetBean = null;

                            try {
                                dataBaseNetBean = JsonUtil.parseObject(result.getData(),
                                        DataBaseNetBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (dataBaseNetBean != null && dataBaseNetBean.hasNotifyMsg() &&
                                    !StringUtil.isBlank(dataBaseNetBean.getMsg())) {
                                notifyServerError(httpReqParams.getContext(),
                                        dataBaseNetBean.getCode(), dataBaseNetBean.getMsg());
                            }
                        }
                    }

                    /*
                    error callback
                     */
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ServerApi.updateMethodState(methodApi, true);

                        if (!shouldHandleResponse(httpReqParams)) {
                            return;
                        }
                        // Any Volley error becomes the default load-failed status. The VolleyError
                        // itself is not passed on.
                        reportLoadError(listener, null);
                    }
                }
        );

        // The request is queued with the config's tag, or with null when no config is given.
        RequestManager.addRequest(httpReq, httpReqParams != null ? httpReqParams.getTag() : null);
    }

    
    /**
     * Requests a card list for paying an order from the deal endpoint, sending lastCardId and
     * orderId as given. Any parsed CouponListNetBean, null included, goes to onResult, and only
     * blank data is reported as empty.
     */
    public static void payWithCard(RequestConfig httpReqParams, String orderId,
                                   String lastCardId, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "cardListPay");
        params.put("v", "1.0");
        params.put("lastCardId", lastCardId);
        params.put("orderId", orderId);

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        CouponListNetBean bean = JsonUtil.parseObject(json, CouponListNetBean.class);
                        if (listener != null) {
                            listener.onResult(bean);
                        }
                    }
                });
    }

    
    /**
     * Loads one page of the user's cards as a CouponListNetBean. The page goes out as pageNum
     * text, and only a blank reply is reported as empty.
     */
    public static void loadMyCards(RequestConfig httpReqParams, int pageNum, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "cardListMy");
        params.put("v", "1.0");
        params.put("pageNum", String.valueOf(pageNum));

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getDealApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }

                        CouponListNetBean bean = JsonUtil.parseObject(json, CouponListNetBean.class);
                        if (listener != null) {
                            listener.onResult(bean);
                        }
                    }
                });
    }

    /**
     * get hot search words
     *
     * @param httpReqParams callback bean
     * @param version        cache version
     * @param listener
     */
    public static void loadHotWords(RequestConfig httpReqParams, String version, EventListener listener) {
        HashMap<String, String> params = buildBaseParams(App.getAppContext());
        params.put("method", "system.hotwords");
        params.put("v", "1.0");
        // A blank version leaves ver_id out of the request, so no cached version is sent.
        if (!StringUtil.isBlank(version)) {
            params.put("ver_id", version);
        }

        String sign = RequestSigner.sign(params);
        params.put("sign", sign);

        sendRequest(httpReqParams, 0, ApiUrls.getSystemApiUrl(), params,
                listener, new TextCallback() {
                    @Override
                    public void onResult(String json) {
                        if (StringUtil.isBlank(json)) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_server_resp_empty),
                                        NetCode.CODE_VERSION_TOO_LOW);
                            }
                            return;
                        }
                        Map<String, String> map = JsonUtil.parseMap(json);
                        // Only a null map is rejected here. An empty map passes on, and parseList
                        // then gets a null "items" value.
                        if (map == null) {
                            if (listener != null) {
                                listener.onStatus(App.getAppContext().getString(R.string.error_json_parse),
                                        NetCode.CODE_SERVER_BUSY);
                            }
                            return;
                        }
                        List<HotWordNetBean> list = JsonUtil.parseList(map.get("items"), HotWordNetBean.class);
                        if (listener != null) {
                            listener.onResult(list);
                        }
                    }
                });
    }

    /**
     * Lets a reply through when there is no config, no callback, or a callback whose isValid() is
     * true. For example, a config whose callback now reports invalid makes both reply paths in
     * sendRequest return right after the flag reset.
     */
    private static boolean shouldHandleResponse(RequestConfig httpReqParams) {
        return httpReqParams == null || httpReqParams.getCallback() == null ||
                httpReqParams.getCallback().isValid();
    }

    /**
     * Wraps a code and a message in a new DataBaseNetBean and passes it, with the given context,
     * to Navigator.handleErrorBean. sendRequest uses it for handled error codes and for notify
     * messages on successful replies.
     */
    private static void notifyServerError(Context context, int errCode, String errMsg) {
        DataBaseNetBean dataBaseNetBean = new DataBaseNetBean();
        dataBaseNetBean.setCode(errCode);
        dataBaseNetBean.setMsg(errMsg);
        Navigator.handleErrorBean(context, dataBaseNetBean);
    }
}
