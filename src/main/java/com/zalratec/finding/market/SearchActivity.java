/*
 * Runs a search screen for skills. Typed text is debounced through a handler to fetch suggestion
 * words, and an explicit search (button or IME search key) is debounced again before it records
 * the query in history and loads a paged skill list. Suggestion, history and hot-word taps each
 * set either a category id with an empty keyword, or a keyword with category -1. They then tag the
 * request with a key source number and reload from page 1. The shared skillListRequest carries
 * page, key, category and location between calls. History is Java-serialized, Base64-encoded,
 * stored per user id and trimmed to the three newest entries on save.
 */
package com.zalratec.finding.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.home.adapter.SkillAdapter;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.market.adapter.AssociativeWordsAdapter;
import com.zalratec.finding.market.adapter.HotWordAdapter;
import com.zalratec.finding.market.adapter.SearchHistoryAdapter;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.HotWordNetBean;
import com.zalratec.finding.net.bean.SearchAssociativeWordsNetBean;
import com.zalratec.finding.net.bean.SkillListNetBean;
import com.zalratec.finding.net.bean.SkillNetBean;
import com.zalratec.finding.net.wrapper.ListQueryParams;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /** View层 */
    /** 搜索进入口 */
    @ViewInject(R.id.et_searchInput)
    private EditText searchInput;
    /** 搜索 */
    @ViewInject(R.id.tv_search)
    private TextView searchButton;
    /** 搜索历史 */
    @ViewInject(R.id.hos_listview)
    private ListView historyListView;
    /** 筛选列表 */
    @ViewInject(R.id.filter_list)
    private ListView filterListView;
    /** 热门搜索 */
    @ViewInject(R.id.hot_search_grid_view)
    private GridView hotSearchGrid;
    /** 清除历史 */
    @ViewInject(R.id.clear_hos_tv)
    private TextView clearHistoryText;
    /** 清除历史layout */
    @ViewInject(R.id.ll_clear_hos)
    LinearLayout historyClearLayout;
    /** 关闭 */
    @ViewInject(R.id.ll_close)
    private LinearLayout closeLayout;
    /** 热门搜索 */
    @ViewInject(R.id.hot_search_text_tv)
    private TextView hotSearchTitle;
    /** 清除输入框 */
    @ViewInject(R.id.clear_search_box_iv)
    private ImageView clearSearchBoxIcon;
    /** 提需求层 */
    @ViewInject(R.id.iv_add_demand)
    private ImageView addDemandIcon;
    /** 搜索结果展示 */
    @ViewInject(R.id.search_result_list_view)
    private PullToRefreshListView searchResultList;
    /** 无数据层 */
    @ViewInject(R.id.ll_empty_data)
    private LinearLayout emptyDataLayout;

    /** Adapter类 */
    /** 搜索历史 */
    private SearchHistoryAdapter historyAdapter;
    /** 智能词语 */
    private AssociativeWordsAdapter associativeAdapter;
    /** 热门词语 */
    private HotWordAdapter hotWordAdapter;
    /** 结果展现 */
    private SkillAdapter skillAdapter;

    /** 数据类 */
    /** 智能词语 */
    private List<SearchAssociativeWordsNetBean> associativeWords;
    /** 历史词语 */
    private List<SearchAssociativeWordsNetBean> historyWords;
    /** 热门搜索关键词 */
    private List<HotWordNetBean> hotWords;
    /** 结果列表 */
    private List<SkillNetBean> skillList;
    /** 请求配置 */
    private RequestConfig dataLoader;
    /** 请求参数信息 */
    private ListQueryParams skillListRequest;
    /** 搜索类目id */
    private int dispCateId = 0;
    /** 搜索关键词 */
    private String keyword;
    /** 延时处理联想词和搜索 */
    private Handler handler;

    /**
     * Builds an explicit intent for this screen; the caller starts it.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        return intent;
    }

    /**
     * 初始化列表接口请求参数
     */
    private void initListRequest() {
        // Creates the single request object reused by every search. Page size 20 and the stored
        // longitude/latitude are set once here, while page, category, key and key source are
        // overwritten per search.
        skillListRequest = new ListQueryParams();
        skillListRequest.setPageSize(20);
        skillListRequest.setLon(AppPrefs.getInstance().getLon());
        skillListRequest.setLat(AppPrefs.getInstance().getLat());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created before the text watcher and click listeners are attached, because
        // afterTextChanged and triggerSearch post messages to it.
        handler = new SearchHandler(this);
        // 初始化PullToRefreshListView
        com.handmark.pulltorefresh.library.PullToRefreshListViewUtils.initListView(searchResultList);
        // 加载数据
        historyWords = new ArrayList<>();
        // loadHistory runs before the emptiness check below, so the clear-history row is hidden
        // only when nothing was restored.
        loadHistory();
        // 初始化智能搜索
        associativeWords = new ArrayList<>();
        associativeAdapter = new AssociativeWordsAdapter(this, associativeWords);
        filterListView.setAdapter(associativeAdapter);
        // 热门搜索
        hotWords = new ArrayList<>();
        hotWordAdapter = new HotWordAdapter(this, hotWords);
        hotSearchGrid.setAdapter(hotWordAdapter);
        // 添加监听
        searchInput.addTextChangedListener(this);
        clearHistoryText.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        clearSearchBoxIcon.setOnClickListener(this);
        addDemandIcon.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // 无历史时隐藏清除历史
        if (historyWords == null || historyWords.size() == 0) {
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            historyClearLayout.setVisibility(View.INVISIBLE);
        }
        // 设置联想词的Item点击
        setupAssociativeClicks();
        // 设置热门搜索的Item点击
        setupHotWordClicks();
        // 回车键搜索设置
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    triggerSearch();
                    return true;
                }
                return false;
            }
        });
        // 初始化Loader
        initDataLoader();
        // 初始化列表配置
        initListRequest();
        // 初始化搜索结果列表
        initResultList();
        // 获取热门搜索词
        loadHotWords();
        // 切换界面虚拟键盘
        searchResultList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms the result and suggestion lists are hidden, leaving history and hot
                // words on screen. toggleSoftInput flips the keyboard's current state rather than
                // forcing it to a fixed state.
                searchResultList.setVisibility(View.INVISIBLE);
                filterListView.setVisibility(View.INVISIBLE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    /**
     * 初始化搜索结果列表
     */
    private void initResultList() {
        // 初始化技能列表
        skillList = new ArrayList<SkillNetBean>();
        // The adapter wraps skillList itself, so results are refreshed by clearing or appending to
        // that list and calling notifyDataSetChanged.
        skillAdapter = new SkillAdapter(this, skillList, false, null);
        searchResultList.setAdapter(skillAdapter);
        // 设置加载更多监听事件
        searchResultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down restarts the search at page 1; pull-up requests the next page and appends
            // it.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                loadSearchResults(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                loadSearchResults(true);
            }
        });
        // 设置列表List监听
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views of the wrapped ListView shift click positions, so they are
                // subtracted to index skillList; e.g. with one header, a click at position 3 opens
                // skillList.get(2).
                int pos = position - searchResultList.getRefreshableView().getHeaderViewsCount();
                openSkillDetail(skillList.get(pos));
            }

        });
    }

    /**
     * 搜索结果item点击
     */
    private void openSkillDetail(SkillNetBean item) {
        // Logs the click with skill, category and user ids under keys c1 to c3, then opens the
        // detail screen with a bean built from the same item.
        if (item != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("c1", item.getSkillId());//skillID
            hashMap.put("c2", item.getCateId());//品类ID
            hashMap.put("c3", item.getUserId());//用户ID
            AppLogger.logEventWithExtras(App.getAppContext(), LogEnum.LOG_CLICK_LIST_SKILL, hashMap);
            AppLogger.setCurrentEvent(LogEnum.LOG_CLICK_LIST_SKILL);
            DealSellerSkillBean skillBean = new DealSellerSkillBean();
            skillBean.setSkillName(item.getSkillName());
            skillBean.setSkillId(item.getSkillId());
            skillBean.setUserId(item.getUserId());
            // getCateId is a String here and must parse as an int; a non-numeric value throws
            // NumberFormatException.
            skillBean.setCatId(Integer.parseInt(item.getCateId()));
            skillBean.setCatName(item.getCateName());
            Navigator.openDealSkill(this, skillBean, 1);
        }

    }

    /**
     * 加载搜索结果
     *
     * @param loadMore 是否加载更多
     */
    private void loadSearchResults(boolean loadMore) {
        // 准备接口参数
        prepareList(loadMore);
        // 获取数据
        ServerApi.loadSkillList(dataLoader, skillListRequest, new EventListener() {
            @Override
            public void onStatus(String err, int errorCode) {
                // Failures go to onLoadError with the code. onResult casts the payload to
                // SkillListNetBean, so the request must deliver that type.
                onLoadError(errorCode);
            }

            @Override
            public void onResult(Object o) {
                // 处理数据
                onSkillListLoaded((SkillListNetBean) o);
            }
        });

    }

    /**
     * 加载异常
     */
    private void onLoadError(int errorCode) {
        // 隐藏刷新
        searchResultList.onRefreshComplete();
        // 修改页码
        int page = skillListRequest.getPage();
        // Moves the page counter back one so the next pull-up asks for the same page again; e.g. a
        // failed request for page 3 leaves page at 2.
        skillListRequest.setPage(--page);
        // 异常回调处理
        if (errorCode == NetCode.CODE_CONNECT_FAILED) {
            // --网络异常
            if (skillList != null && !skillList.isEmpty()) {
                // If results are already on screen, they stay and a toast reports the failure. If
                // the list is empty, a full error page replaces it. Connection failures and other
                // codes choose different messages and pages.
                hideLoading();
                ToastUtil.showLong(getResources().getString(R.string.failed_to_load_data_for_net));
            } else {
                showNetErrorPage();
            }
        } else {
            // 服务异常
            if (skillList != null && !skillList.isEmpty()) {
                hideLoading();
                ToastUtil.showLong(getResources().getString(R.string.failed_to_load_data));
            } else {
                showPageError("");
            }
        }
    }

    /**
     * 处理技能列表数据
     */
    private void onSkillListLoaded(SkillListNetBean skillListNetBean) {
        // Results are appended, not replaced. A fresh search relies on prepareList having cleared
        // skillList first.
        hideLoading();// 隐藏缓冲
        // 隐藏刷新
        searchResultList.onRefreshComplete();
        if (skillListNetBean != null) {
            List<SkillNetBean> list = skillListNetBean.getSkilllist();
            if (list != null && list.size() != 0) {
                skillList.addAll(list);
                skillAdapter.notifyDataSetChanged();
                Log.i("jsmith", " mSkillList.addAll(list)..........");
            }
            // A cursor of 0 is treated as the last page: mode drops to pull-down only, so no
            // further pull-up requests are made. A null body does the same.
            if (skillListNetBean.getCursor() == 0) {
                searchResultList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            // 数据为空
            searchResultList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // The empty layout appears only when the accumulated list is still empty after this
        // response; prepareList hides it again at the start of the next search.
        if (skillList.size() == 0) {
            emptyDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 准备搜索结果列表
     *
     * @param loadMore 是否加载更多
     */
    private void prepareList(boolean loadMore) {
        // Switches the screen into result mode: results visible, suggestion list and empty layout
        // hidden.
        if (searchResultList.getVisibility() != View.VISIBLE) {
            searchResultList.setVisibility(View.VISIBLE);
        }
        if (filterListView.getVisibility() != View.INVISIBLE) {
            filterListView.setVisibility(View.INVISIBLE);
        }
        if (emptyDataLayout.getVisibility() != View.INVISIBLE) {
            emptyDataLayout.setVisibility(View.INVISIBLE);
        }
        // 设置接口参数
        skillListRequest.setCateId(dispCateId);
        // The category and keyword come from the fields set just before by a click handler or
        // submitSearch. Each of those sets one of the two to a placeholder: an empty keyword, or
        // category -1.
        skillListRequest.setKey(keyword);
        // 设置页面
        if (loadMore) {
            // Incrementing relies on getPage holding the last page that loaded or was rolled back
            // by onLoadError.
            skillListRequest.setPage(skillListRequest.getPage() + 1);
        } else {
            // Clearing and notifying empties the visible list before the response arrives. The
            // page resets to 1, and mode BOTH re-enables pull-up, which onSkillListLoaded may have
            // turned off.
            skillList.clear();
            skillAdapter.notifyDataSetChanged();
            skillListRequest.setPage(1);
            searchResultList.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // 隐藏输入法
        View view = getWindow().peekDecorView();
        // peekDecorView returns null while the window has no decor view, so the keyboard is hidden
        // only once one exists.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 获取热门搜索词
     */
    private void loadHotWords() {
        // 获取热门关键词
        ServerApi.loadHotWords(dataLoader, "", new EventListener() {
            // Hot-word failures are ignored, leaving the grid empty.
            @Override
            public void onStatus(String err, int errorCode) {
            }

            @Override
            public void onResult(Object o) {
                if (o != null) {
                    // The local list shadows the field, hence the SearchActivity.this qualifier
                    // when appending to the adapter's backing list.
                    List<HotWordNetBean> hotWords = (List<HotWordNetBean>) o;
                    if (hotWords != null && hotWords.size() != 0) {
                        hotSearchTitle.setVisibility(View.VISIBLE);
                        SearchActivity.this.hotWords.addAll(hotWords);
                        hotWordAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 初始化请求用的dataLoader
     */
    private void initDataLoader() {
        // One RequestConfig, bound to this activity as context, tag and callback, is shared by the
        // hot-word, suggestion and skill-list requests. It must exist before loadHotWords runs in
        // onCreate.
        dataLoader = new RequestConfig();
        dataLoader.setContext(this);
        dataLoader.setTag(this);
        dataLoader.setCallback(this);
    }

    /**
     * 触发查找
     */
    private void triggerSearch() {
        // Empty input does nothing. Otherwise any pending search message (what 2) is replaced, so
        // presses within 500 ms of each other produce a single submitSearch.
        if (searchInput.getText().length() != 0) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 500);
        }
    }

    /**
     * 加载历史
     */
    private void loadHistory() {
        // History is stored per user id, and an empty string means none. If deserialization fails,
        // the error is printed and the list stays empty; in that case no history adapter or item
        // listener is set.
        String hisString = SearchHistoryPrefs.getInstance(this).loadHistory(PersonalPrefs.getInstance().getUserId());
        if (hisString.length() != 0) {
            try {
                historyWords.addAll(deserializeHistory(hisString));
                historyAdapter = new SearchHistoryAdapter(this, historyWords);
                historyListView.setAdapter(historyAdapter);
                setupHistoryClicks();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 联想词item点击
     */
    private void setupAssociativeClicks() {
        // A tapped suggestion is put at the front of history, which is persisted later by
        // saveHistory. The search uses its category when non-zero, otherwise its label with
        // category -1. Key source 2 marks the request.
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLogger.logEvent(SearchActivity.this, LogEnum.LOG_CLICK_RECOMMENDATION);
                SearchAssociativeWordsNetBean bean = associativeWords.get(position);
                historyWords.add(0, bean);
                int cateId = bean.getDispcateid();
                if (cateId != 0) {
                    dispCateId = cateId;
                    keyword = "";
                } else {
                    dispCateId = -1;
                    keyword = bean.getLable();
                }
                skillListRequest.setKeySource(2);
                loadSearchResults(false);
            }
        });
    }

    /**
     * 历史词item点击
     */
    private void setupHistoryClicks() {
        // A history tap reuses the stored entry without moving it in the list. It follows the same
        // category-or-label rule as suggestions, with key source 4.
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLogger.logEvent(SearchActivity.this, LogEnum.LOG_CLICK_HISTORY);
                SearchAssociativeWordsNetBean bean = historyWords.get(position);
                int cateId = bean.getDispcateid();
                if (cateId != 0) {
                    dispCateId = cateId;
                    keyword = "";
                } else {
                    dispCateId = -1;
                    keyword = bean.getLable();
                }
                skillListRequest.setKeySource(4);
                loadSearchResults(false);
            }
        });
    }

    /**
     * 热门词item点击
     */
    private void setupHotWordClicks() {
        // Hot words choose a category search only when cateid is greater than 0; otherwise the
        // search uses the word with category -1. Key source 3 marks the request, and a null bean
        // is ignored.
        hotSearchGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLogger.logEvent(SearchActivity.this, LogEnum.LOG_CLICK_HISTORY);
                HotWordNetBean bean = hotWords.get(position);
                if (bean != null) {
                    int cateId = bean.getCateid();
                    if (cateId > 0) {
                        dispCateId = cateId;
                        keyword = "";
                    } else {
                        dispCateId = -1;
                        keyword = bean.getWord();
                    }
                    skillListRequest.setKeySource(3);
                    loadSearchResults(false);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Empty text cancels any pending suggestion lookup and hides the list. Otherwise each edit
     * replaces the previous message 1 with a new one carrying the text, so only text left
     * unchanged for 500 ms is queried. E.g. typing "abc" quickly sends one request, for "abc".
     */
    @Override
    public void afterTextChanged(Editable s) {
        // 搜索智能词
        if (s.length() == 0) {
            handler.removeMessages(1);
            associativeWords.clear();
            associativeAdapter.notifyDataSetChanged();
            filterListView.setVisibility(View.INVISIBLE);
        } else {
            if (s != null) {
                String content = s.toString();
                handler.removeMessages(1);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = content;
                handler.sendMessageDelayed(msg, 500);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the suggestion list if it is showing; only a later press leaves the
        // screen.
        if (filterListView.getVisibility() == View.VISIBLE) {
            filterListView.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                // 关闭
                closeActivity();
                break;
            case R.id.clear_search_box_iv:
                // 清除输入
                searchInput.setText("");
                break;
            case R.id.tv_search:
                // 搜索
                triggerSearch();
                break;
            case R.id.clear_hos_tv:
                // 清除历史
                clearHistory();
                // The row is hidden after clearHistory has emptied the list and stored an empty
                // string for the user.
                historyClearLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_add_demand:
                // 发布需求
                openDemandPage();
                break;
        }
    }

    /**
     * 关闭搜索
     */
    private void closeActivity() {
        finish();
    }

    /**
     * 删除历史
     */
    private void clearHistory() {
        historyWords.clear();
        historyAdapter.notifyDataSetChanged();
        // An empty string is the value loadHistory treats as no saved history.
        SearchHistoryPrefs.getInstance(this).saveHistory(PersonalPrefs.getInstance().getUserId(), "");
    }

    /**
     * 保存历史
     */
    private void saveHistory() {
        Log.i("jsmith", " saveHistory......");
        // Nothing is written when history is empty, so the previously stored value remains.
        if (historyWords == null || historyWords.size() == 0) {
            return;
        } else {
            try {
                // Entries are inserted at index 0, so the first three are the newest. Trimming
                // runs only above three; e.g. [e,d,c,b,a] becomes [e,d,c] before being serialized
                // and stored.
                if (historyWords.size() > 3) {
                    List<SearchAssociativeWordsNetBean> recentWords = keepRecentWords(historyWords);
                    historyWords.clear();
                    historyWords.addAll(recentWords);
                }
                String hisString = serializeHistory(historyWords);
                SearchHistoryPrefs.getInstance(this).saveHistory(PersonalPrefs.getInstance().getUserId(), hisString);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("jsmith", "Exception e..............");
            }
        }
    }

    /**
     * 拿到最近搜索的三个
     */
    private ArrayList<SearchAssociativeWordsNetBean> keepRecentWords(List<SearchAssociativeWordsNetBean> list) {
        // Returns an empty list for null or three-or-fewer entries; saveHistory calls it only when
        // there are more than three.
        ArrayList<SearchAssociativeWordsNetBean> resultList = new ArrayList<>();
        if (list == null || list.size() <= 3)
            return resultList;
        for (int i = 0; i < 3; i++) {
            resultList.add(list.get(i));
        }
        return resultList;
    }

    /**
     * 打开发布需求界面
     */
    private void openDemandPage() {
        Navigator.openPostDemand(this);
    }

    /**
     * 历史词保存为String
     */
    public String serializeHistory(List<SearchAssociativeWordsNetBean> hisList) throws IOException {
        // 创建字节输出流
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 创建对象输出流，并封装字节流
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        // 将对象写入字节流
        objectOutputStream.writeObject(hisList);
        // 将字节流编码成base64的字符串
        String CategoryListString = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        objectOutputStream.close();
        return CategoryListString;
    }

    /**
     * String转变为历史词
     */
    public List<SearchAssociativeWordsNetBean> deserializeHistory(String hisString) throws StreamCorruptedException, IOException, ClassNotFoundException {
        // Reverses serializeHistory: Base64-decodes the string and reads the list back with Java
        // serialization. Corrupt data or an unknown class throws, and loadHistory catches it. The
        // cast is unchecked, so element types are not verified here.
        byte[] mobileBytes = Base64.decode(hisString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        @SuppressWarnings("unchecked")
        List<SearchAssociativeWordsNetBean> hisList = (List<SearchAssociativeWordsNetBean>) objectInputStream.readObject();
        objectInputStream.close();
        return hisList;
    }

    @Override
    protected void onDestroy() {
        // Pending debounced messages are dropped first, so neither a suggestion lookup nor
        // submitSearch runs after destruction; history is then persisted.
        handler.removeCallbacksAndMessages(null);
        saveHistory();
        super.onDestroy();
    }

    @Override
    public void execute() {
        super.execute();
        // Shows the page loading state, then loads page 1 with the current category and keyword
        // fields.
        showPageLoading();
        loadSearchResults(false);
    }

    /**
     * 加载相关联的搜索词
     */
    private void loadAssociativeWords(String content) {
        // Blank text, such as only spaces, sends nothing. Failures are ignored, and an empty
        // response leaves the previous suggestions in place.
        if (!StringUtil.isBlank(content)) {
            ServerApi.loadSearchSuggestions(dataLoader, content, new EventListener() {
                @Override
                public void onStatus(String err, int errorCode) {

                }

                @Override
                public void onResult(Object o) {
                    // Each non-empty response replaces the whole suggestion list and makes it
                    // visible.
                    List<SearchAssociativeWordsNetBean> datas = (List<SearchAssociativeWordsNetBean>) o;
                    if (datas != null && datas.size() != 0) {
                        associativeWords.clear();
                        associativeWords.addAll(datas);
                        associativeAdapter.notifyDataSetChanged();
                        filterListView.setVisibility(View.VISIBLE);
                    }
                }

            });
        }
    }

    /**
     * 输入框内容提交搜索
     */
    private void submitSearch() {
        // Records the typed text at the front of history as a keyword entry with category 0 and
        // saves at once. It then searches by that text with category -1 and key source 1.
        AppLogger.logEvent(this, LogEnum.LOG_CLICK_SEARCH);
        SearchAssociativeWordsNetBean bean = new SearchAssociativeWordsNetBean();
        bean.setDispcateid(0);
        bean.setLable(searchInput.getText().toString());
        historyWords.add(0, bean);
        saveHistory();
        dispCateId = -1;
        keyword = searchInput.getText().toString();
        skillListRequest.setKeySource(1);
        loadSearchResults(false);
    }

    /**
     * Holds the activity through a WeakReference so delayed messages do not keep it alive. Message
     * 1 carries text for suggestions; message 2 triggers submitSearch.
     */
    private static class SearchHandler extends Handler {

        WeakReference<SearchActivity> activityRef;

        SearchHandler(SearchActivity activity) {
            this.activityRef = new WeakReference<SearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchActivity theActivity = activityRef.get();
            // A cleared reference means the activity is gone, so the message is dropped.
            if (theActivity == null) {
                return;
            }
            if (msg.what == 1) {
                String content = (String) msg.obj;
                theActivity.loadAssociativeWords(content);
            } else if (msg.what == 2) {
                theActivity.submitSearch();
            }
        }

    }

}
