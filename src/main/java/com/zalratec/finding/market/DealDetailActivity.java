/*
 * Hosts one of several market pages in a single fragment container, picked by the integer type
 * extra that the static intent builders set. onCreate reads that type, installs the matching
 * posting or detail fragment and keeps it in the fragment field; an unknown type shows a toast and
 * calls finish. A shared picture-picker overlay sends gallery requests to the current posting
 * fragment and camera requests through takeCamera, whose output path survives recreation and is
 * handed to that fragment in onActivityResult. Fragments call the goto methods to push the modify,
 * bid or second demand step page onto the back stack, and view events arriving in
 * onEventMainThread are reposted under fragment-facing types.
 */
package com.zalratec.finding.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.PickPictureOpView;
import com.zalratec.finding.common.eventbus.EventAction;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.utils.ToastUtils;
import com.zalratec.finding.common.vm.base.BaseFragmentActivity;
import com.zalratec.finding.market.fragment.DealDetailFragment;
import com.zalratec.finding.market.fragment.DealPostFragment;
import com.zalratec.finding.market.fragment.DemandPostFragment;
import com.zalratec.finding.market.fragment.DemandPostStepTwoFragment;
import com.zalratec.finding.net.bean.DealDetailNetBean;
import com.zalratec.finding.net.wrapper.DemandSubmitParams;
import com.zalratec.finding.personal.bean.DealSellerSkillBean;
import com.zalratec.finding.thirdBean.EventType;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * @Description: 约定详情页面
 */
public class DealDetailActivity extends BaseFragmentActivity {

    /**
     * Values of the KEY_TYPE extra. onCreate maps each of 1 to 4 to a fragment and treats any
     * other value, including the -1 default used when the extra is absent, as an error.
     */
    public static final int DEAL_TYPE_CREATE_DEMAND = 1;
    public static final int DEAL_TYPE_CREATE_DEAL = 2;
    public static final int DEAL_TYPE_DETAIL = 3;
    public static final int DEAL_TYPE_DETAIL_DEMAND = 4;
    public static final int DEAL_TYPE_MODIFY_DEAL = 5;

    /**
     * Fragment tags. The goto methods look fragments up by these tags, so a repeated call reuses
     * the existing fragment instead of stacking a duplicate.
     */
    public static final String PAGE_DEMAND_POST_FRAGMENT = "demandPostFragment";
    public static final String PAGE_DEMAND_POST_NEXT_STEP_FRAGMENT = "demandPostNextStepFragment";
    public static final String PAGE_DEAL_POST_FRAGMENT = "dealPostFragment";
    public static final String PAGE_DEAL_DETAIL_FRAGMENT = "dealDetailFragment";

    /**
     * Intent extra keys shared by the builders below and by onCreate.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_DEAL_ORDER_ID = "orderId";
    public static final String KEY_DEAL_PLAN_ID = "planId";
    public static final String KEY_CREATE_DEAL_DATA = "sellerSkillBean";
    public static final String KEY_MODIFY_DEAL_DATA = "modifyDealBean";
    public static final String KEY_SUB_TYPE = "subType";

    /**
     * Read once in onCreate and decides which fragment is installed.
     */
    private int mType;
    private DealDetailNetBean beans;
    /**
     * The fragment that camera and gallery results go to. It is set in onCreate and whenever
     * gotoModifyDealPage or gotoBidDealPage adds a new fragment.
     */
    Fragment fragment = null;


    @Override
    public int getContentViewResId() {
        return R.layout.deal_detail_activity;
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes Android clear any activities above an existing instance of
     * this activity in the task, rather than piling up a new one on top of them.
     */
    public static Intent newDemandIntent(Context context) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_TYPE, DEAL_TYPE_CREATE_DEMAND);
        return intent;
    }

    /**
     * The bean must be Serializable, because onCreate reads it back with getSerializableExtra and
     * casts it.
     */
    public static Intent newDealIntent(Context context, DealSellerSkillBean data) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DealDetailActivity.KEY_TYPE, DEAL_TYPE_CREATE_DEAL);
        intent.putExtra(KEY_CREATE_DEAL_DATA, data);
        return intent;
    }

    /**
     * Only orderId is checked in onCreate; planId may be null and is passed on as is.
     */
    public static Intent newDetailIntent(Context context, String orderId, String planId) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DealDetailActivity.KEY_TYPE, DEAL_TYPE_DETAIL);
        intent.putExtra(DealDetailActivity.KEY_DEAL_ORDER_ID, orderId);
        intent.putExtra(DealDetailActivity.KEY_DEAL_PLAN_ID, planId);
        return intent;
    }

    /**
     * Carries only the order id. onCreate opens the same detail fragment for this type but through
     * newInstance with 2, where the plain detail type uses 1.
     */
    public static Intent newDemandDetailIntent(Context context, String orderId) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DealDetailActivity.KEY_TYPE, DEAL_TYPE_DETAIL_DEMAND);
        intent.putExtra(DealDetailActivity.KEY_DEAL_ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file path, so a camera result delivered after the activity
        // was recreated still knows which file was written.
        if (savedInstanceState != null) {
            photo_path = savedInstanceState.getString("photo_path");
        }
        // A missing extra gives -1 and falls through to the error branch.
        mType = getIntent().getIntExtra(KEY_TYPE, -1);
        if (mType == DEAL_TYPE_CREATE_DEMAND) {
            fragment = DemandPostFragment.newInstance(this);
            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, fragment, PAGE_DEMAND_POST_FRAGMENT);
                ft.commit();
            }
        } else if (mType == DEAL_TYPE_CREATE_DEAL) {
            DealSellerSkillBean sellerData = (DealSellerSkillBean) getIntent().getSerializableExtra(KEY_CREATE_DEAL_DATA);
            fragment = DealPostFragment.newInstance(this, sellerData);
            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, fragment, PAGE_DEAL_POST_FRAGMENT);
                ft.commit();
            }
        } else if (mType == DEAL_TYPE_DETAIL) {
            String orderId = getIntent().getStringExtra(KEY_DEAL_ORDER_ID);
            String planId = getIntent().getStringExtra(KEY_DEAL_PLAN_ID);
            // An empty order id shows a toast and calls finish.
            if (StringUtil.isEmpty(orderId)) {
                ToastUtils.showLong("约定Id为空，无法进入约定详情");
                finish();
            }
            // The last argument is 1 here and 2 in the demand-detail branch below.
            fragment = DealDetailFragment.newDealDetailInstance(this, orderId, planId, 1);
            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, fragment, PAGE_DEAL_DETAIL_FRAGMENT);
                ft.commit();
            }
        } else if (mType == DealDetailActivity.DEAL_TYPE_DETAIL_DEMAND) {
            String orderId = getIntent().getStringExtra(KEY_DEAL_ORDER_ID);
            if (StringUtil.isEmpty(orderId)) {
                ToastUtils.showLong("需求Id为空，无法进入需求详情");
                finish();
            }
            fragment = DealDetailFragment.newInstance(this, orderId, 2);
            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, fragment, PAGE_DEAL_DETAIL_FRAGMENT);
                ft.commit();
            }
        } else {
            ToastUtils.showLong("约定页面类型有误，无法显示");
            finish();
        }

        // The overlay must exist in the layout, because showPicView and onBackPressed dereference
        // it without a null check.
        ppOpView = (PickPictureOpView) findViewById(R.id.ppOpView);
        ppOpView.setOnPPViewClickListener(new PickPictureOpView.OnPPViewClickListener() {

            @Override
            public void onTakePhotoClick() {
                takeCamera();
            }

            @Override
            public void onPickGalleryClick() {
                // Gallery picks go to whichever posting fragment is current. Detail fragments
                // match neither check, so for them the click does nothing. The two fragment types
                // spell the method differently.
                if (fragment instanceof DemandPostFragment) {
                    DemandPostFragment dpFragment = (DemandPostFragment) fragment;
                    dpFragment.goToPicture();
                }
                if (fragment instanceof DealPostFragment) {
                    DealPostFragment postFragment = (DealPostFragment) fragment;
                    postFragment.gotoPicture();
                }
            }
        });

    }

    /**
     * Re-posts view-level events as their fragment-level counterparts, carrying the payload along
     * where there is one. Only these four types are handled and every other type is ignored.
     */
    public void onEventMainThread(EventAction action) {
        switch (action.getType()) {
            case EVENT_DEAL_SELECT_BID_SUCCESS_FROM_VIEW:
                EventBus.getDefault().post(new EventAction(EventType.EVENT_DEAL_SELECT_BID_SUCCESS));
                break;
            case EVENT_DEAL_TEL_FROM_VIEW:
                EventBus.getDefault().post(new EventAction(EventType.EVENT_DEAL_TEL_FROM_VIEW_FRAGMENT, action.data));
                break;
            case EVENT_DEAL_EDIT_INPUT_CONTENT_FROM_VIEW:
                EventBus.getDefault().post(new EventAction(EventType.EVENT_DEAL_EDIT_INPUT_CONTENT, action.getData()));
                break;
            case EVENT_DEAL_LOGINTOKEN_INVALID_FROM_VIEW:
                EventBus.getDefault().post(new EventAction(EventType.EVENT_DEAL_LOGINTOKEN_INVALID, action.getData()));
                break;
        }
    }


    /**
     * Shows the picture overlay. onBackPressed hides it again before any other back handling runs.
     */
    public void showPicView() {
        ppOpView.setVisibility(View.VISIBLE);
    }

    PickPictureOpView ppOpView;

    @Override
    public void onBackPressed() {
        // While the overlay is visible, back only hides it. Only when it is already hidden does
        // back pop a fragment or close the activity.
        if (ppOpView.getVisibility() == View.VISIBLE) {
            ppOpView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    // 用于控制拍照
    private String photo_path;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate restores.
        outState.putString("photo_path", photo_path);
    }

    /**
     * Needs mounted external storage, otherwise shows a toast and returns. It creates a Sherlock
     * folder under the storage root and names the file from the current time, so at time 1700 the
     * file is sherkock1700.JPEG. The path is stored before the camera starts.
     */
    private void takeCamera() {
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, getString(R.string.sd_card_does_not_exist), Toast.LENGTH_LONG).show();
            return;
        }
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            String dirPath = Environment.getExternalStorageDirectory().toString() + "/Sherlock";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "sherkock" + System.currentTimeMillis() + ".JPEG");
            Uri mOutPutFileUri = Uri.fromFile(file);
            // Must be set before the camera launches, because the camera writes to EXTRA_OUTPUT
            // and returns no path. onActivityResult reads this field.
            photo_path = file.getPath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
            // Request code 10 is what onActivityResult checks for.
            startActivityForResult(intent, 10);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相机
        if ((Activity.RESULT_OK == resultCode) && (requestCode == 10)) {
            // Runs only for an OK result with request code 10, so a cancelled capture leaves the
            // fragment untouched. The returned intent is ignored and the saved path is passed on
            // instead.
            if (fragment instanceof DemandPostFragment) {
                DemandPostFragment demandPostFragment = (DemandPostFragment) fragment;
                demandPostFragment.addCameraPath(photo_path);
            }
            if (fragment instanceof DealPostFragment) {
                DealPostFragment dealPostFragment = (DealPostFragment) fragment;
                dealPostFragment.addCameraPath(photo_path);
            }

        }
    }

    /**
     * A null bean does nothing. If a fragment tagged dealPostFragment already exists, it is
     * detached, given the modify bundle and reattached in one transaction, which rebuilds its view
     * with the new data. Otherwise a new one is added above the current page, with a back stack
     * entry so back returns to the detail page. The fragment field changes only in that second
     * branch.
     */
    public void gotoModifyDealPage(Context context, DealDetailNetBean dealDetailBean) {
        if (dealDetailBean != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            DealPostFragment newFragment = (DealPostFragment) getSupportFragmentManager().findFragmentByTag(PAGE_DEAL_POST_FRAGMENT);
            if (newFragment != null) {
                ft.detach(newFragment);
                Bundle detailData = DealPostFragment.newBundleForDealModify(dealDetailBean);
                newFragment.updateData(detailData);
                ft.attach(newFragment);
                ft.commit();
            } else {
                fragment = DealPostFragment.newInstanceForDealModify(this, dealDetailBean);
                ft.add(R.id.fragment_container, fragment, PAGE_DEAL_POST_FRAGMENT);
                ft.addToBackStack(PAGE_DEAL_POST_FRAGMENT);
                ft.commit();
            }
        }
    }

    /**
     * Works like gotoModifyDealPage but with the bid bundle. Both methods share one tag, so a
     * fragment created by either is reused by the other.
     */
    public void gotoBidDealPage(Context context, DealDetailNetBean dealDetailBean) {
        if (dealDetailBean != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            DealPostFragment newFragment = (DealPostFragment) getSupportFragmentManager().findFragmentByTag(PAGE_DEAL_POST_FRAGMENT);
            if (newFragment != null) {
                ft.detach(newFragment);
                Bundle detailData = DealPostFragment.newBundleForBid(dealDetailBean);
                newFragment.updateData(detailData);
                ft.attach(newFragment);
                ft.commit();
            } else {
                fragment = DealPostFragment.newInstanceForBid(this, dealDetailBean);
                ft.add(R.id.fragment_container, fragment, PAGE_DEAL_POST_FRAGMENT);
                ft.addToBackStack(PAGE_DEAL_POST_FRAGMENT);
                ft.commit();
            }
        }
    }

    /**
     * Same reuse-or-add pattern for the second demand step. The fragment field is not changed
     * here, so camera and gallery results keep going to the fragment stored earlier.
     */
    public void gotoDemandNextStep(Context context, DemandSubmitParams reqParams) {
        if (reqParams != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            DemandPostStepTwoFragment newFragment = (DemandPostStepTwoFragment) getSupportFragmentManager().findFragmentByTag(PAGE_DEMAND_POST_NEXT_STEP_FRAGMENT);
            if (newFragment != null) {
                ft.detach(newFragment);
                Bundle detailData = DemandPostStepTwoFragment.newBundleForPost(reqParams);
                newFragment.updateData(detailData);
                ft.attach(newFragment);
                ft.commit();
            } else {
                DemandPostStepTwoFragment stepTwoFragment = DemandPostStepTwoFragment.newInstanceForPost(this, reqParams);
                ft.add(R.id.fragment_container, stepTwoFragment, PAGE_DEMAND_POST_NEXT_STEP_FRAGMENT);
                ft.addToBackStack(PAGE_DEMAND_POST_NEXT_STEP_FRAGMENT);
                ft.commit();
            }
        }
    }
}
