/*
 * Collects a nickname, gender and avatar, then submits them as the user's profile and opens the
 * home screen. The avatar path is kept in avatarUrl, and several routes can set it: a camera
 * result, a gallery pick delivered as an EVENT_SELECTED_AVATAR message, a result carrying
 * save_path, or WeChat login. The WeChat route runs sendReq, then an EVENT_WX_CODE message, then
 * fetchWxUserInfo. That first stores the remote head-image URL, and once the image is processed it
 * replaces it with a locally saved copy. Whichever route writes avatarUrl last is what submitInfo
 * sends.
 */
package com.zalratec.finding.personal.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.customview.dialog.MediaMenuDialog;
import com.zalratec.finding.common.listener.ActionListener;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.util.FileUtil;
import com.zalratec.finding.common.util.KeyboardUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.vm.base.BaseMediaActivity;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.PersonalInfoNetBean;
import com.zalratec.finding.net.bean.UserInfoNetBean;
import com.zalratec.finding.net.bean.WXinfoNetBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.information.gender.GenderDialog;
import com.zalratec.finding.photomodule.MediaPicSelection;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortefen.wbsdkwrapper.WBCameraActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class ImproveInformationActivity extends BaseMediaActivity implements
        View.OnClickListener, GenderDialog.OnGenderSelectedListener {
    private Context context;


    @ViewInject(R.id.tv_back)
    TextView backView;

    @ViewInject(R.id.tv_title)
    TextView titleView;

    @ViewInject(R.id.ll_right_btn)
    RelativeLayout rightButtonLayout;

    @ViewInject(R.id.civ_improve_avatar)
    FrescoImageView avatarView;

    @ViewInject(R.id.btn_login)
    Button loginButton;

    @ViewInject(R.id.iv_improv_change_photo)
    ImageView changePhotoView;

    @ViewInject(R.id.get_wx_info)
    TextView wxInfoView;

    @ViewInject(R.id.click_men)
    LinearLayout menButton;

    @ViewInject(R.id.click_female)
    LinearLayout femaleButton;

    @ViewInject(R.id.rl_personal_info)
    RelativeLayout personalInfoLayout;

    GalleryLauncher profileHelper;

    @ViewInject(R.id.et_input_nickname)
    private EditText nickInput;

    @ViewInject(R.id.nick_edit_count)
    private TextView nickCountView;

    @ViewInject(R.id.iv_sex_men)
    private ImageView maleIcon;

    @ViewInject(R.id.iv_sex_female)
    private ImageView femaleIcon;

    private MediaMenuDialog avatarDialog;

    /**
     * Passed to the gallery picker and replaced with the pictures carried by an
     * EVENT_SELECTED_AVATAR message.
     */
    private ArrayList<MediaPicBean> selectedPics;

    /**
     * Local file path or remote URL of the avatar to submit; submitInfo refuses to send while it
     * is blank.
     */
    private String avatarUrl;

    /**
     * Defaults to male, matching the male icon being selected in initViews; changed by the two
     * gender buttons, the WeChat profile and onGenderSelected.
     */
    private int gender = GenderConstans.MALE;

    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;

    public static Intent newIntent(Context context) {
        return new Intent(context, ImproveInformationActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.improve_information_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        initViews();
        bindClickListeners();
        profileHelper = new GalleryLauncher(this);
        selectedPics = new ArrayList<>();

        wxApi= WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    private void bindClickListeners() {

        backView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        changePhotoView.setOnClickListener(this);
        wxInfoView.setOnClickListener(this);
    }



    private void initViews() {
        titleView.setText("完善个人信息");
        initSlogan();
        backView.setVisibility(View.VISIBLE);
        rightButtonLayout.setVisibility(View.INVISIBLE);
        menButton.setOnClickListener(this);
        maleIcon.setSelected(true);
        femaleButton.setOnClickListener(this);
        personalInfoLayout.setOnClickListener(this);

        // NickName length
        nickInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        // Updates the counter after each edit, so three characters show 3/8; the length filter
        // above keeps the count from going past 8.
        nickInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                nickCountView.setText(length + "/8");
            }
        });
    }

    private void initSlogan() {
        String title = getString(R.string.slogan_for_upload_avatar);
        SpannableString spanString = new SpannableString(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_wx_info:
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
                break;
            case R.id.btn_login://提交信息
                AppLogger.logEvent(this, LogEnum.LOG_COMMIT_PERFECT);
                submitInfo();
                break;
            case R.id.rl_personal_info:
            case R.id.civ_improve_avatar:
            case R.id.iv_change_photo://更改图像
            case R.id.iv_improv_change_photo:
                // Hides the keyboard first so it does not cover the picture menu.
                KeyboardUtil.hideKeyboard(this);
                showAvatarDialog();
                break;
            case R.id.click_men:
                gender = GenderConstans.MALE;
                showGender(true);
                break;
            case R.id.click_female:
                gender = GenderConstans.FEMALE;
                showGender(false);
                break;
            case R.id.tv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Sets both the selected state and the drawable of the two icons, so exactly one of them
     * always looks chosen.
     */
    private void showGender(boolean isMale) {
        maleIcon.setSelected(isMale);
        femaleIcon.setSelected(!isMale);

        if (isMale) {
            maleIcon.setImageResource(R.drawable.sex_selector);
            femaleIcon.setImageResource(R.drawable.sex_not_selector);
        } else {
            maleIcon.setImageResource(R.drawable.sex_not_selector);
            femaleIcon.setImageResource(R.drawable.sex_selector);
        }
    }

    public void showAvatarDialog() {
        // Builds the menu and its listener once and reuses them; show is skipped while it is
        // already open.
        if (avatarDialog == null) {
            avatarDialog = new MediaMenuDialog(this);
            avatarDialog.setListener(new MediaMenuDialog.MediaMenuListener() {
                @Override
                public void onTakePhoto() {
                    openCamera();
                }

                @Override
                public void onSelectFromGallery() {
                    profileHelper.openGallery(ImproveInformationActivity.this, selectedPics);
                }
            });
        }
        if (!avatarDialog.isShowing()) {
            avatarDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventMessage action) {
        switch (action.getType()) {
            case EVENT_SELECTED_AVATAR:
                MediaPicSelection bean = (MediaPicSelection) action.getData();
                if (bean != null && bean.getType() == 3) {
                    selectedPics = bean.getBeans();
                    if (selectedPics != null && selectedPics.size() > 0) {
                        avatarUrl = selectedPics.get(0).getUrl();
                        String headUrl = "file://" + avatarUrl;
                        FrescoImageLoader.getInstance().loadAvatar(this, headUrl, avatarView);
                    }
                }
                break;
            case EVENT_WX_CODE:
                final String code = (String) action.getData();
                if (code != null) {
                    // A null code is ignored, so no profile fetch happens.
                    fetchWxUserInfo(code);
                }
                break;
            default:
                super.onEventMainThread(action);
                break;
        }
    }

    private void fetchWxUserInfo(final String code) {
        ServerApi.fetchWechatUser(this, code, new EventListener() {
            @Override
            public void onStatus(String err, int errorCode) {
                ToastUtil.showShort("一键获取微信头像，昵称，性别失败");
            }

            @Override
            public void onResult(Object o) {
                WXinfoNetBean wXinfoNetBean = (WXinfoNetBean) o;
                // The remote URL is stored at once, so a submit before the image is processed
                // sends the remote URL instead of a local file.
                avatarUrl = wXinfoNetBean.getHeadImgUrl();
                ToastUtil.showShort("head url:" + avatarUrl);
                FrescoImageLoader.getInstance().loadImage(ImproveInformationActivity.this, avatarUrl, avatarView, new BasePostprocessor() {
                    @Override
                    public String getName() {
                        return "bangbangImprovePortrait";
                    }

                    @Override
                    public void process(Bitmap bitmap) {
                        super.process(bitmap);
                        // The processed bitmap is handed on to be saved under the authorization
                        // code, which later swaps avatarUrl to the local copy.
                        saveWxAvatar(code, bitmap);
                    }
                });
                nickInput.setText(wXinfoNetBean.getNickName());
                gender = wXinfoNetBean.getSex();
                // Any sex value other than male is shown as female, while gender keeps the raw
                // value from WeChat.
                if (gender == GenderConstans.MALE) {
                    showGender(true);
                }else{
                    showGender(false);
                }
            }
        });
    }

    /**
     * Nothing happens for a null bitmap or a blank key. Otherwise the file is written on the UI
     * thread, named after the key under the temp directory, for example key abc gives abc.jpg.
     * avatarUrl changes only if that file exists afterwards, so a failed save leaves the remote
     * URL in place.
     */
    private void saveWxAvatar(final String key, final Bitmap bitmap) {
        if (bitmap != null) {
            if (!StringUtil.isBlank(key)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            String wxLocalHeadUrl = AppConstants.StoragePaths.tempDir + key + ".jpg";
                            FileUtil.saveBitmap(new File(wxLocalHeadUrl), bitmap);
                            File headFile = new File(wxLocalHeadUrl);
                            if (headFile.exists()) {
                                avatarUrl = wxLocalHeadUrl;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 选择性别后提交信息
     *
     * @param sex 性别
     */
    @Override
    public void onGenderSelected(int sex) {
        // Stores the chosen gender and submits at once with the current nickname and avatar.
        gender = sex;
        submitInfo();
    }


    /**
     * The nickname is checked before the avatar, so with both missing only the nickname toast
     * shows. A valid form is sent with an empty birthday, and a loading view stays up until a
     * callback arrives.
     */
    private void submitInfo() {
        try {
            String nick = nickInput.getText().toString();
            if (!profileHelper.hasContent(nick)) {
                Toast.makeText(this, getString(R.string.void_nick), Toast.LENGTH_SHORT).show();
            } else if (StringUtil.isBlank(avatarUrl)) {
                Toast.makeText(this, getString(R.string.void_avatar), Toast.LENGTH_LONG).show();
            } else {
                PersonalInfoNetBean bean = new PersonalInfoNetBean();
                bean.setBirthday("");
                bean.setUserNick(nick);
                bean.setGender(gender);
                bean.setHeadUrl(avatarUrl);
                showLoading();
                //提交个人信息
                ServerApi.submitPersonalInfo(this, bean, new ActionListener() {
                    @Override
                    public void onCancel() {
                        hideLoading();
                    }

                    @Override
                    public void onStatus(String err, int errorCode) {
                        hideLoading();
                        if (StringUtil.isBlank(err)) {
                            Toast.makeText(context, App.getAppContext().getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResult(Object o) {
                        hideLoading();
                        // A null result still leads home; only a non-null user record is saved to
                        // the preferences.
                        if (o != null) {
                            UserInfoNetBean userInfo = (UserInfoNetBean) o;
                            Log.e("devuser", "userInfo" + userInfo.getBrithday());
                            //存起来
                            PersonalPrefs.getInstance().saveUserInfo(userInfo);
                        }
                        Navigator.toHome(context);
                        finish();
                    }
                });
            }
        } catch (Exception e1) {
            // Any exception while building or sending the request posts EVENT_QUIT_APP and backs
            // out of the screen.
            e1.printStackTrace();
            EventBus.getDefault().post(new EventMessage(EventType.EVENT_QUIT_APP));
            onBackPressed();
        }
    }

    private void openCamera() {
        // Without mounted external storage the camera is not opened and only a toast is shown.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(context, getString(R.string.sd_card_does_not_exist), Toast.LENGTH_LONG).show();
            return;
        }
        try {
            Intent intent = new Intent(this, WBCameraActivity.class);
            intent.putExtra("gotoEditor", true);
            // Started with request code 3, which onActivityResult sends to handleMediaResult.
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            handleMediaResult(data);
        } else if (requestCode == 2) {
            // For request code 2, only a RESULT_OK (-1) result with data is used; its save_path
            // extra becomes the avatar and is previewed.
            if (-1 == resultCode && data != null) {
                String path = data.getStringExtra("save_path");
                avatarUrl = path;
                showAvatar(path);
            }
        }
    }

    private void showAvatar(String photo_path) {
        String photoUrl = "file://" + photo_path;
        FrescoImageLoader.getInstance().loadAvatar(this, photoUrl, avatarView);
    }
}
