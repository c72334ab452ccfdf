/*
 * Shows every category in a two-column grid and opens the skill list for a tapped one. onCreate
 * wires the search and back buttons, binds the adapter to the categories list, sets up the request
 * helper and only then starts loading. The load callback appends results to that same list, pads
 * it to an even count and tells the adapter to redraw. The item click handler reads positions from
 * this list, so it must match what the grid shows.
 */
package com.zalratec.finding.market;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.market.adapter.CategoryListAdapter;
import com.zalratec.finding.net.bean.CategoryNetBean;
import com.zalratec.finding.net.ServerApi;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ALlCategoryActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.search_ll)
    private LinearLayout searchLayout;
    @ViewInject(R.id.tv_back)
    private TextView backButton;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.category_gridview)
    private GridView categoryGridView;

    private CategoryListAdapter categoryAdapter;

    /**
     * Backing list shared with the adapter; it is changed in place, so the adapter sees new
     * entries once notifyDataSetChanged runs.
     */
    private ArrayList<CategoryNetBean> categories;

    @Override
    public int getLayoutId() {
        return R.layout.all_category_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);
        titleView.setText("全部类目");

        categories = new ArrayList<>();
        categoryAdapter = new CategoryListAdapter(this, categories);
        categoryGridView.setAdapter(categoryAdapter);
        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryNetBean netBean = categories.get(position);
                String cateName = netBean.getCateName();
                int cateId = netBean.getCateId();
                // Only entries with a non-zero id open the skill list; a tap on any other cell
                // does nothing.
                if (cateId != 0) {
                    startActivity(SkillListActivity.createIntent(ALlCategoryActivity.this, cateId, cateName, ""));
                }
            }
        });

        // 初始化工具
        setupRequestHelper();

        // 加载类目列表
        loadCategories();

    }

    // 设置HTTP访问工具类
    private void setupRequestHelper() {
        // Stored in the inherited requestHelper field, which loadCategories hands to ServerApi, so
        // this must run before loading.
        this.requestHelper = new RequestConfig();
        this.requestHelper.setContext(this);
        this.requestHelper.setTag(this);
        this.requestHelper.setCallback(this);
    }

    private void loadCategories() {
        ServerApi.loadCategories(requestHelper, "0", new EventListener() {
            @Override
            public void onStatus(String err, int errorCode) {

            }

            @Override
            public void onResult(Object result) {
                if (result != null) {
                    // A result that is not a List throws ClassCastException here; element types
                    // are not checked at this point.
                    List<CategoryNetBean> mCategoryNetBeans = (List<CategoryNetBean>) result;
                    if (mCategoryNetBeans != null && mCategoryNetBeans.size() != 0) {
                        // Appends rather than replaces, so each call of loadCategories adds to
                        // what is already listed.
                        categories.addAll(mCategoryNetBeans);
                        // 补齐为偶数个，使网格两列对齐
                        if (categories.size() != 0) {
                            // Example: 5 categories get one blank bean, giving 6 cells in three
                            // full rows, while 4 stay as they are.
                            if (categories.size() % 2 != 0) {
                                categories.add(new CategoryNetBean());
                            }
                        }
                        // Reached only when new entries arrived; a null or empty result leaves the
                        // grid untouched.
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the search bar and back button register this listener; any other id falls to the
        // default and does nothing.
        switch (v.getId()) {
            case R.id.search_ll:
                startActivity(SearchActivity.createIntent(this));
                break;
            case R.id.tv_back:
                ALlCategoryActivity.this.finish();
                break;
            default:
                break;
        }
    }
}
