/*
 * Hosts one of the deal screens in a single fragment container, chosen in onCreate from the int
 * type extra that the static intent builders write. It also serves as the media hub for its
 * fragments: showActionDialog offers camera or gallery, onActivityResult routes the results, and
 * picked paths go to whichever fragment currentFragment points at. View-level EventBus events are
 * re-posted as fragment-level events. refreshDealPost reloads or adds the post fragment with a
 * fetched deal detail.
 */
package com.zalratec.finding.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.dialog.MediaMenuDialog;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.vm.base.BaseMediaFragmentActivity;
import com.zalratec.finding.net.bean.DealDetailNetBean;
import com.zalratec.finding.order.bean.DealPostInvokeBean;
import com.zalratec.finding.order.fragment.DealDetailFragment;
import com.zalratec.finding.order.fragment.DealPostFragment;
import com.zalratec.finding.order.fragment.DemandPostFragment;
import com.zalratec.finding.thirdBean.EventType;
import com.dortefen.wbsdkwrapper.WBCameraActivity;

public class DealDetailActivity extends BaseMediaFragmentActivity {

    private int type;

    /**
     * Puts postParams in as a Serializable extra. CLEAR_TOP removes any activities stacked above
     * an existing instance of this one.
     */
    public static Intent newPostIntent(Context context, DealPostInvokeBean postParams) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", TYPE_POST);
        intent.putExtra("postParams", postParams);
        return intent;
    }

    /**
     * Uses the same channel-id extra as newDealDetailIntent. Only the type differs, and it makes
     * onCreate pick the special detail fragment instead of the simple one.
     */
    public static Intent newFragmentIntent(Context context, String channelId) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", TYPE_FRAGMENT);
        intent.putExtra("channelId", channelId);
        return intent;
    }

    public static Intent newDealDetailIntent(Context context, String channelId) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", TYPE_DEALDETAIL);
        intent.putExtra("channelId", channelId);
        return intent;
    }

    /**
     * Values read back from the type extra. onCreate also accepts the literal 5, which no builder
     * here writes.
     */
    private final static int TYPE_POST = 2;
    private final static int TYPE_FRAGMENT = 6;
    private final static int TYPE_DEALDETAIL = 3;

    @Override
    public int getLayoutId() {
        return R.layout.deal_detail_activity;
    }

    /**
     * The fragment that the media callbacks deliver to. It changes only when onCreate or
     * refreshDealPost builds a fragment, not when the back stack pops.
     */
    Fragment currentFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", -1);
        if (type == TYPE_POST) {
            //展示发布互助界面
            DealPostInvokeBean postParms = (DealPostInvokeBean) getIntent().getSerializableExtra("postParams");
            // Uses replace, so the container holds just this fragment. The tag lets
            // refreshDealPost find it later.
            currentFragment = DealPostFragment.newPostInstance(this, postParms);
            if (currentFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, currentFragment, "dealPostFragment");
                ft.commit();
            }
        } else if (type == 5) {
            //展示接单界面，带有ChannelId
            String channelId = getIntent().getStringExtra("channelId");
            // The role defaults to 1 when the launching intent did not set it.
            int loginRole= getIntent().getIntExtra("role", 1);
            currentFragment = DealPostFragment.newChannelInstance(this, channelId,loginRole);
            if (currentFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, currentFragment, "dealPostFragment");
                ft.commit();
            }
        } else if(type == TYPE_DEALDETAIL || type == TYPE_FRAGMENT) {
            String channelId = getIntent().getStringExtra("channelId");

            if(StringUtil.isBlank(channelId)){
                ToastUtil.showLong("\u8ba2\u5355Id\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u8fdb\u5165\u8ba2\u5355\u8be6\u60c5");
                finish();
            }
            // TYPE_FRAGMENT builds the special detail instance and TYPE_DEALDETAIL builds the
            // simple one. Both share the dealDetailFragment tag.
            if(type == TYPE_FRAGMENT){
                currentFragment = DealDetailFragment.newSpecialDealInstance(this, channelId);
            }else {
                currentFragment = DealDetailFragment.newSimpleDealInstance(this, channelId);
            }
            if (currentFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, currentFragment, "dealDetailFragment");
                ft.commit();
            }
        } else {
            // Any other type, including the -1 default for a missing extra, shows a toast and
            // closes the activity.
            ToastUtil.showLong("\u8ba2\u5355\u9875\u9762\u7c7b\u578b\u6709\u8bef\uff0c\u65e0\u6cd5\u663e\u793a");
            finish();
        }
    }

    private MediaMenuDialog actionDialog;

    /**
     * Creates the dialog once and reuses it. The listener reads currentFragment when an option is
     * chosen, so it follows fragment changes made after the dialog was built. show is skipped
     * while the dialog is already on screen.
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
                    // Gallery picking is left to the fragment. A current fragment of neither type
                    // ignores the choice.
                    if(currentFragment instanceof DemandPostFragment){
                        DemandPostFragment postFragment = (DemandPostFragment) currentFragment;
                        postFragment.openGallery();
                    }else if(currentFragment instanceof DealPostFragment){
                        DealPostFragment postFragment = (DealPostFragment) currentFragment;
                        postFragment.openGalleryWithSelection();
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
        // Relays view-originated call, chat and invalid-token events as their fragment
        // counterparts on the default EventBus, where fragments handle them. All other types go to
        // the base class.
        switch (action.getType()) {
            case EVENT_DEAL_TEL_FROM_VIEW:
                //转给fragment去处理
                de.greenrobot.event.EventBus.getDefault().post(new EventMessage(EventType.EVENT_DEAL_TEL_FROM_VIEW_FRAGMENT,action.data));
                break;
            case EVENT_DEAL_CHAT_FROM_VIEW:
                de.greenrobot.event.EventBus.getDefault().post(new EventMessage(EventType.EVENT_DEAL_CHAT_FROM_VIEW_FRAGMENT,action.data));
                break;
            case EVENT_DEAL_LOGINTOKEN_INVALID_FROM_VIEW:
                //转给fragment去处理
                de.greenrobot.event.EventBus.getDefault().post(new EventMessage(EventType.EVENT_DEAL_LOGINTOKEN_INVALID,action.getData()));
                break;

            default:
                super.onEventMainThread(action);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // While the media dialog is open, back only closes it.
        if(actionDialog != null && actionDialog.isShowing()){
            actionDialog.dismiss();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Needs mounted external storage; otherwise it shows a toast and returns. The camera is asked
     * to go on to its editor and is started with request code 3, which onActivityResult passes to
     * openPhotoEditor. Launch errors are printed and dropped.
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
     * Hands the save_path extra to the current fragment: addMediaPath on DemandPostFragment,
     * addPicUrl on DealPostFragment. Null data or any other fragment gets nothing.
     */
    private void handleCameraResult(Intent data) {
        if (data != null) {
            String path = data.getStringExtra("save_path");
            Log.i("debug", "path = " + path);
            if(currentFragment instanceof DemandPostFragment){
                DemandPostFragment demandPostFragment = (DemandPostFragment) currentFragment;
                demandPostFragment.addMediaPath(path);
            }
            if(currentFragment instanceof DealPostFragment){
                DealPostFragment dealPostFragment = (DealPostFragment) currentFragment;
                dealPostFragment.addPicUrl(path);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 is the one openCamera starts, and its data goes to openPhotoEditor whatever
        // the result code. Request 2 is handled only with RESULT_OK.
        if (requestCode == 3) {
            //处理照片编辑返回结果
            openPhotoEditor(data);
        } else if (requestCode == 2 && RESULT_OK == resultCode) {
            //处理拍照结果
            handleCameraResult(data);
        }
    }

    /**
     * Does nothing for a null bean. If the dealPostFragment tag is in use, the same fragment is
     * detached and reattached in one transaction, after setPendingArgs stores the new detail, so
     * its view is recreated. The cast throws if that tag holds another type.
     */
    public void refreshDealPost(Context context, DealDetailNetBean dealDetailBean){
        if(dealDetailBean != null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            DealPostFragment newFragment = (DealPostFragment) getSupportFragmentManager().findFragmentByTag("dealPostFragment");
            if(newFragment != null){
                ft.detach(newFragment);
                Bundle detailData = DealPostFragment.buildDetailArgs(dealDetailBean);
                newFragment.setPendingArgs(detailData);
                ft.attach(newFragment);
                ft.commit();
            }else {
                // Otherwise a new detail fragment is added on top and put on the back stack, so
                // back removes it and shows the earlier fragment again.
                currentFragment = DealPostFragment.newDetailInstance(this, dealDetailBean);
                ft.add(R.id.fragment_container, currentFragment, "dealPostFragment");
                ft.addToBackStack("dealPostFragment");
                ft.commit();
            }
        }
    }
}
