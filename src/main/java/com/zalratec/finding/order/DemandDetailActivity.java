/*
 * Hosts the demand screens in one fragment container: two-step posting, viewing a demand by order
 * id, and modifying it. onCreate picks the first fragment from the type extra written by the
 * static intent builders. A back-stack listener keeps currentFragment on whatever sits on top of
 * the container. showActionDialog offers camera or gallery, onActivityResult routes the results,
 * and handleCameraResult gives the photo path to the current post or modify fragment.
 * refreshDemandPost and showPostStepTwo push further fragments onto the back stack.
 */
package com.zalratec.finding.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.dialog.MediaMenuDialog;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.vm.base.BaseMediaFragmentActivity;
import com.zalratec.finding.net.bean.DemandDetailNetBean;
import com.zalratec.finding.net.wrapper.DemandSubmitParams;
import com.zalratec.finding.order.fragment.DemandDetailFragment;
import com.zalratec.finding.order.fragment.DemandModifyFragment;
import com.zalratec.finding.order.fragment.DemandPostFragment;
import com.zalratec.finding.order.fragment.DemandPostStepTwoFragment;
import com.zalratec.finding.thirdBean.EventType;
import com.dortefen.wbsdkwrapper.WBCameraActivity;

import de.greenrobot.event.EventBus;

public class DemandDetailActivity extends BaseMediaFragmentActivity {

    private int type;

    /**
     * The post screen needs no other extra. CLEAR_TOP removes activities above an existing
     * instance of this one.
     */
    public static Intent newPostIntent(Context context) {
        Intent intent = new Intent(context, DemandDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", TYPE_POST);
        return intent;
    }

    /**
     * onCreate shows a toast and finishes when this order id is blank.
     */
    public static Intent newDetailIntent(Context context, String orderId) {
        Intent intent = new Intent(context, DemandDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", TYPE_DETAIL);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    /**
     * Any other value, including the -1 default read in onCreate, is rejected with a toast.
     */
    private final static int TYPE_POST = 1;
    private final static int TYPE_DETAIL = 4;

    @Override
    public int getLayoutId() {
        return R.layout.deal_detail_activity;
    }

    /**
     * Read by the dialog listener and the camera handler. Besides the back-stack listener, it is
     * set whenever a fragment is built.
     */
    Fragment currentFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", -1);
        // Any pop or push (back key, the fragments' own back buttons) makes the top fragment current.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // If the container is empty after the change, currentFragment keeps its old value.
                Fragment top = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (top != null) {
                    currentFragment = top;
                }
            }
        });
        if (type == TYPE_POST) {
            currentFragment = DemandPostFragment.newInstance(this);
            if (currentFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Tagged demandPostFragment, which showPostStepTwo looks up to hide.
                ft.replace(R.id.fragment_container, currentFragment, "demandPostFragment");
                ft.commit();
            }
        } else if (type == TYPE_DETAIL) {
            String orderId = getIntent().getStringExtra("orderId");
            if(StringUtil.isBlank(orderId)){
                ToastUtil.showLong("\u9700\u6c42Id\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u8fdb\u5165\u9700\u6c42\u8be6\u60c5");
                finish();
            }
            currentFragment = DemandDetailFragment.newInstance(this, orderId);
            if (currentFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Tagged dealDetailFragment. refreshDemandPost looks for dealPostFragment, not
                // this tag.
                ft.replace(R.id.fragment_container, currentFragment, "dealDetailFragment");
                ft.commit();
            }
        } else {
            ToastUtil.showLong("\u8ba2\u5355\u9875\u9762\u7c7b\u578b\u6709\u8bef\uff0c\u65e0\u6cd5\u663e\u793a");
            finish();
        }
    }

    private MediaMenuDialog actionDialog;

    /**
     * Built once and reused, and the choice acts on currentFragment at click time. Gallery goes to
     * DemandPostFragment.openGallery or DemandModifyFragment.openPicker; other fragments, such as
     * the step-two or detail ones, ignore it.
     */
    public void showActionDialog(){
        if(actionDialog == null){
            actionDialog = new MediaMenuDialog(this);
            actionDialog.setListener(new MediaMenuDialog.MediaMenuListener() {
                @Override
                public void onTakePhoto() {
                    openCamera();
                }

                @Override
                public void onSelectFromGallery() {
                    if(currentFragment instanceof DemandPostFragment){
                        DemandPostFragment postFragment = (DemandPostFragment) currentFragment;
                        postFragment.openGallery();
                    }else if(currentFragment instanceof DemandModifyFragment){
                        DemandModifyFragment postFragment = (DemandModifyFragment) currentFragment;
                        postFragment.openPicker();
                    }
                }
            });
        }
        if(!actionDialog.isShowing()){
            actionDialog.show();
        }
    }

    @Override
    public void onEventMainThread(EventMessage action) {
        // Re-posts view-level call and invalid-token events as fragment-level events on the
        // default bus. Other types go to the base class.
        switch (action.getType()) {
            case EVENT_DEAL_TEL_FROM_VIEW:
                //转给fragment去处理
                EventBus.getDefault().post(new EventMessage(EventType.EVENT_DEAL_TEL_FROM_VIEW_FRAGMENT,action.data));
                break;
            case EVENT_DEAL_LOGINTOKEN_INVALID_FROM_VIEW:
                //转给fragment去处理
                EventBus.getDefault().post(new EventMessage(EventType.EVENT_DEAL_LOGINTOKEN_INVALID,action.getData()));
                break;
            default:
                super.onEventMainThread(action);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // An open media dialog absorbs the back press. Otherwise the back stack pops, and the
        // listener in onCreate moves currentFragment to the new top.
        if(actionDialog != null && actionDialog.isShowing()){
            actionDialog.dismiss();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Requires mounted external storage. Starts the camera with request code 3 and the editor
     * flag, and only prints launch failures.
     */
    private void openCamera() {
        //打开相机
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, getString(R.string.sd_card_does_not_exist),
                    Toast.LENGTH_LONG).show();
            return;
        }
        try {
            Intent intent = new Intent(this, WBCameraActivity.class);
            intent.putExtra("gotoEditor", true); // 拍照后跳到编辑页面
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null data is ignored. The save_path extra goes to addMediaPath on the post fragment or
     * addPicture on the modify fragment, and nowhere else.
     */
    private void handleCameraResult(Intent data) {
        if (data != null) {
            String path = data.getStringExtra("save_path");
            Log.i("debug", "path = " + path);
            if(currentFragment instanceof DemandPostFragment){
                DemandPostFragment demandPostFragment = (DemandPostFragment) currentFragment;
                demandPostFragment.addMediaPath(path);
            }else if(currentFragment instanceof DemandModifyFragment){
                DemandModifyFragment demandModifyFragment = (DemandModifyFragment) currentFragment;
                demandModifyFragment.addPicture(path);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3's data goes to openPhotoEditor regardless of result code, while request 2
        // needs RESULT_OK.
        if (requestCode == 3) {
            //处理照片编辑返回结果
            openPhotoEditor(data);
        } else if (requestCode == 2 && RESULT_OK == resultCode) {
            //处理拍照结果
            handleCameraResult(data);
        }
    }

    /**
     * A null bean does nothing. The modify fragment lives under the dealPostFragment tag, so the
     * cast throws if that tag holds another type. currentFragment is set when a new fragment is
     * built and follows the back stack (onCreate).
     */
    public void refreshDemandPost(Context context, DemandDetailNetBean dealDetailBean){
        if(dealDetailBean != null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            DemandModifyFragment newFragment = (DemandModifyFragment) getSupportFragmentManager().findFragmentByTag("dealPostFragment");
            if(newFragment != null){
                ft.detach(newFragment);
                Bundle detailData = DemandModifyFragment.buildArguments(dealDetailBean);
                newFragment.setSavedArguments(detailData);
                ft.attach(newFragment);
                ft.commit();
            }else {
                // newInstance gets the bean, and the same arguments are then set again. Both
                // happen before the add, while setArguments is still allowed.
                currentFragment = DemandModifyFragment.newInstance(this, dealDetailBean);
                Bundle detailData = DemandModifyFragment.buildArguments(dealDetailBean);
                currentFragment.setArguments(detailData);
                ft.add(R.id.fragment_container, currentFragment, "dealPostFragment");
                // Placed on the back stack, so back removes the modify fragment and the listener
                // makes the previous one current again.
                ft.addToBackStack("dealPostFragment");
                ft.commit();
            }
        }
    }

    /**
     * Does nothing for null params. Step one is hidden, not removed, so its input survives. When
     * step two is new, the hide is in the same back-stack transaction, so popping shows step one
     * again. An existing step-two fragment is instead detached and reattached with fresh
     * arguments, so its view is rebuilt.
     */
    public void showPostStepTwo(Context context,DemandSubmitParams reqParams){
        if(reqParams != null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            DemandPostStepTwoFragment newFragment = (DemandPostStepTwoFragment) getSupportFragmentManager().findFragmentByTag("demandPostNextStepFragment");
            ft.hide(getSupportFragmentManager().findFragmentByTag("demandPostFragment"));
            if(newFragment != null){
                ft.detach(newFragment);
                Bundle detailData = DemandPostStepTwoFragment.createArguments(reqParams);
                newFragment.setArgs(detailData);
                ft.attach(newFragment);
                ft.commit();
            }else {
                currentFragment = DemandPostStepTwoFragment.newInstance(this, reqParams);
                ft.add(R.id.fragment_container, currentFragment, "demandPostNextStepFragment");
                ft.addToBackStack("demandPostNextStepFragment");
                ft.commit();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
