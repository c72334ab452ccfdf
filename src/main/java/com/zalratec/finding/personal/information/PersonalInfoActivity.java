/*
 * Profile screen that shows the user data stored in PersonalPrefs and lets the user change the
 * avatar, nickname and introduction. Nickname and introduction are edited in ModifyActivity, which
 * answers with EventBus events. onEventMainThread shows the new text, and updateInfo sends it to
 * the server and saves the returned user info when the request succeeds. A new avatar comes from
 * the camera through onActivityResult or from the gallery through an EVENT_SELECTED_AVATAR event;
 * its local path is kept in avatarPath and posted when leaving. The modifyType field, set when an
 * edit starts, decides which profile field updateInfo fills.
 */
package com.zalratec.finding.personal.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.App;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.customview.dialog.MediaMenuDialog;
import de.greenrobot.event.EventBus;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.KeyboardUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.ActionListener;
import com.zalratec.finding.common.vm.base.BaseMediaActivity;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.PersonalInfoNetBean;
import com.zalratec.finding.net.bean.UserInfoNetBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.information.gender.GenderDialog;
import com.zalratec.finding.photomodule.MediaPicSelection;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortefen.wbsdkwrapper.WBCameraActivity;

import java.util.ArrayList;

public class PersonalInfoActivity extends BaseMediaActivity implements View.OnClickListener,GenderDialog.OnGenderSelectedListener{
    @ViewInject(R.id.tv_back) TextView tvBack;
    @ViewInject(R.id.tv_title) TextView tvTitle;

    //内容
    @ViewInject(R.id.rl_personal_info) RelativeLayout rlPersonalInfo;
    @ViewInject(R.id.civ_user_portrait) FrescoImageView ivAvatar;
    @ViewInject(R.id.tv_auth_state) TextView tvAuthState;
    @ViewInject(R.id.tv_auth) TextView tvAuth;
    @ViewInject(R.id.iv_change_photo) ImageView ivChangePhoto;
    @ViewInject(R.id.tv_personal_nickname) TextView tvNickname;
    @ViewInject(R.id.rl_personal_gender) RelativeLayout rlGender;
    @ViewInject(R.id.tv_personal_gender_content) TextView tvGenderContent;
    @ViewInject(R.id.et_personal_mobile) EditText etMobile;
    @ViewInject(R.id.tv_personal_resume) TextView tvResume;
    @ViewInject(R.id.modify_nick) RelativeLayout modifyNick;
    @ViewInject(R.id.modify_resume) RelativeLayout modifyResume;

    GenderDialog genderDialog;
    /**
     * Filled by onGenderSelected; genderText is shown in tvGenderContent.
     */
    String genderText;
    int genderValue;


    PersonalInfoHelper picker;
    /**
     * Created lazily on first use in showAvatarDialog and reused afterwards.
     */
    private MediaMenuDialog avatarDialog;
    private Context context;
    /**
     * Latest gallery selection; it is passed back into openAvatarGallery when the gallery is
     * opened again.
     */
    ArrayList<MediaPicBean> picList = new ArrayList<>();
    /**
     * Local file path of a newly picked avatar, from the gallery event or the request code 2
     * result; null until one is picked.
     */
    private String avatarPath;

    /**
     * 0 for nickname and 1 for introduction, matching ModifyActivity.createIntent. It stays set
     * until the next edit starts, so the update event that follows is routed to the right field.
     */
    private int modifyType;

    @Override
    public int getLayoutId() {
        return R.layout.personal_info_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, the gender dialog and the helper are set up before showUserInfo fills them from
        // PersonalPrefs.
        context=this;
        bindClickListeners();
        genderDialog=new GenderDialog(this, R.style.MyDialog);
        genderDialog.setListener(this);
        picker = new PersonalInfoHelper(this);
        showUserInfo();
    }

    private void bindClickListeners() {
        tvTitle.setText(R.string.user_info);
        tvBack.setOnClickListener(this);
        rlPersonalInfo.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        ivChangePhoto.setOnClickListener(this);
        // The gender row gets no click handling and the mobile field is disabled, so both only
        // display stored data.
        rlGender.setClickable(false);
        etMobile.setEnabled(false);
        modifyNick.setOnClickListener(this);
        modifyResume.setOnClickListener(this);
        tvAuthState.setOnClickListener(this);
    }

    /**
     * Reads every value from PersonalPrefs on each call, so it reflects whatever saveUserInfo
     * stored last.
     */
    private void showUserInfo() {
        // The stored head value is turned into a loadable URL by MediaUrlUtils before Fresco loads
        // it into the avatar view.
        String userHead = MediaUrlUtils.buildImageUrl(PersonalPrefs.getInstance().getHead(), 11,2);
        FrescoImageLoader.getInstance().loadAvatar(this, userHead, ivAvatar);
        String nick = PersonalPrefs.getInstance().getNick();
        tvNickname.setText(nick);

        int gender = PersonalPrefs.getInstance().getSex();
        // MALE and FEMALE get their own strings, and any other stored value shows the
        // unknown-gender text.
        if (gender == GenderConstans.MALE) {
            tvGenderContent.setText(App.getAppContext().getString(R.string.male));
        } else if (gender == GenderConstans.FEMALE) {
            tvGenderContent.setText(App.getAppContext().getString(R.string.female));
        } else {
            tvGenderContent.setText(App.getAppContext().getString(R.string.gender_unknown));
        }
        String phone = PersonalPrefs.getInstance().getMobile();
        etMobile.setText(phone);

        String userIntro = PersonalPrefs.getInstance().getIntro();
        // A blank introduction shows the placeholder resume string in a lighter gray instead.
        if (!StringUtil.isBlank(userIntro)) {
            tvResume.setText(userIntro);
        } else {
            tvResume.setText(getString(R.string.resume));
            tvResume.setTextColor(getResources().getColor(R.color.gray_middle_light));
        }

        // The auth label is styled by PersonalInfoHelper, while tvAuth always gets the authed icon
        // whatever the state.
        PersonalInfoHelper.applyAuthStyle(this, tvAuthState);
        tvAuth.setCompoundDrawablesWithIntrinsicBounds(R.drawable.real_name_authed, 0, 0, 0);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.civ_user_portrait:
            // The portrait, the info row and the change-photo icon all open the same avatar menu.
            case R.id.rl_personal_info:
            case R.id.iv_change_photo:
                KeyboardUtil.hideKeyboard(this);
                showAvatarDialog();
                break;
            case R.id.modify_nick:
                // Set before launching so that the EVENT_UPDATE_NICK event coming back makes
                // updateInfo fill the nickname.
                modifyType = 0;
                String oldNick = PersonalPrefs.getInstance().getNick();
                startModify(modifyType, oldNick);
                break;
            case R.id.rl_personal_gender:
                KeyboardUtil.hideKeyboard(this);
                genderDialog.show();
                break;
            case R.id.modify_resume:
                // 1 makes the later EVENT_UPDATE_RESUME update fill the introduction field in
                // updateInfo.
                modifyType = 1;
                String oldResume = PersonalPrefs.getInstance().getIntro();
                startModify(modifyType, oldResume);
                break;
            case R.id.tv_auth_state:
                Navigator.openRealNameAuth(this);
                break;
        }
    }

    // 启动编辑页面
    private void startModify(int flag, String info) {
        startActivity(ModifyActivity.createIntent(PersonalInfoActivity.this, flag, info));
    }

    @Override
    public void onEventMainThread(EventMessage action) {
        switch (action.getType()) {
            case EVENT_SELECTED_AVATAR:
                MediaPicSelection bean = (MediaPicSelection) action.data;
                if (bean != null) {
                    if (bean.getType() == 4) {
                        picList = bean.getBeans();
                        if (picList != null) {
                            String url= picList.get(0).getUrl();
                            avatarPath=url;
                            FrescoImageLoader.getInstance().loadAvatar(this, "file://"+url, ivAvatar);
                        }
                    }
                }
                break;
            // Re-applies the auth label when another screen reports a change in auth state.
            case AUTH_STATE_CHANGED:
                PersonalInfoHelper.applyAuthStyle(this, tvAuthState);
                break;
            case EVENT_UPDATE_NICK:
                String newNick = (String)action.data;
                // The label changes at once, but PersonalPrefs is only updated if the server
                // answers with code 0.
                tvNickname.setText(newNick);
                updateInfo(newNick);
                break;
            case EVENT_UPDATE_RESUME:
                String newResume = (String)action.data;
                tvResume.setText(newResume);
                updateInfo(newResume);
                break;
            default:
                // Event types not handled here go to BaseMediaActivity.
                super.onEventMainThread(action);
                break;
        }
    }

    // 更新数据
    private void updateInfo(String newInfo) {
        PersonalInfoNetBean info = new PersonalInfoNetBean();
        if(modifyType == 0) {
            info.setUserNick(newInfo);
        } else {
            info.setUserIntro(newInfo);
        }
        // Each of the three callbacks hides the loading indicator again.
        showLoading();
        ServerApi.updatePersonalInfo(this, info, new ActionListener() {
            @Override
            public void onCancel() {
                hideLoading();
            }

            @Override
            public void onStatus(String err, int errorCode) {
                hideLoading();

                // A blank error text falls back to the generic response-error string.
                if(StringUtil.isBlank(err)) {
                    ToastUtil.showShort(App.getAppContext().getString(R.string.http_code_response_error));
                } else {
                    ToastUtil.showShort(err);
                }
            }

            @Override
            public void onResult(Object o) {
                hideLoading();

                if (o != null) {
                    // A non-null result is cast to UserInfoNetBean and its message is toasted
                    // whatever the code.
                    UserInfoNetBean userInfo = (UserInfoNetBean) o;
                    ToastUtil.showShort(userInfo.getMsg());
                    if (userInfo.getCode() == 0) {
                        Log.e("wk", "update info");
                        // Code 0 stores the returned user info, so the next showUserInfo reads the
                        // new values.
                        PersonalPrefs.getInstance().saveUserInfo(userInfo);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the media menu if it is open. Otherwise it posts MODIFY_INFOMATION
        // with avatarPath on EventBus before leaving. avatarPath is null when no new avatar was
        // picked.
        if (avatarDialog != null && avatarDialog.isShowing()) {
            avatarDialog.dismiss();
        } else {
            EventMessage action = new EventMessage(EventType.MODIFY_INFOMATION, avatarPath);
            EventBus.getDefault().post(action);
            super.onBackPressed();
        }
    }

    @Override
    public void onGenderSelected(int sex) {
        // Only MALE and FEMALE change genderText; any other value leaves the previous text. The
        // choice is only shown, not saved here.
        switch (sex){
            case GenderConstans.MALE:
                genderText="男";
                genderValue=GenderConstans.MALE;
                break;
            case GenderConstans.FEMALE:
                genderText="女";
                genderValue=GenderConstans.FEMALE;
                break;
        }
        tvGenderContent.setText(genderText);
    }

    /**
     * The menu's two actions start the camera or the gallery. show() is skipped while the menu is
     * already visible.
     */
    public void showAvatarDialog() {
        if (avatarDialog == null) {
            avatarDialog = new MediaMenuDialog(this);
            avatarDialog.setListener(new MediaMenuDialog.MediaMenuListener() {
                @Override
                public void onTakePhoto() {
                    openCamera();
                }

                @Override
                public void onSelectFromGallery() {
                    // The gallery reports its pick through an EVENT_SELECTED_AVATAR event, handled
                    // in onEventMainThread.
                    picker.openAvatarGallery(PersonalInfoActivity.this, picList);
                }
            });
        }

        if (!avatarDialog.isShowing()) {
            avatarDialog.show();
        }
    }

    /**
     * 打开自定义相机
     */
    private void openCamera() {
        // The camera opens only when external storage is mounted, and otherwise a long toast is
        // shown.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            try {
                Intent intent = new Intent(this, WBCameraActivity.class);
                intent.putExtra("gotoEditor", true);
                // Request code 3 is matched in onActivityResult and goes to handleMediaResult.
                startActivityForResult(intent, 3);
            } catch (Exception e) {
                // A failure to start the camera is only printed, so nothing changes on screen.
                e.printStackTrace();
            }
        } else{
            Toast.makeText(context, getString(R.string.sd_card_does_not_exist), Toast.LENGTH_LONG).show();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            // Camera results go to handleMediaResult from BaseMediaActivity.
            handleMediaResult(data);
        } else if (requestCode == 2) {
            // -1 equals Activity.RESULT_OK; without data the avatar stays as it was.
            if (-1 == resultCode && data != null) {
                avatarPath = data.getStringExtra("save_path");

                refreshAvatar(avatarPath);
            }
        }
    }

    private void refreshAvatar(String path) {
        String userHead = "file://" + path;
        FrescoImageLoader.getInstance().loadAvatar(this, userHead, ivAvatar);
    }
}
