/*
 * Lets a user rate and review a deal partner with a star score, optional text and pictures from
 * the camera or gallery. The CommentBean from the intent supplies the partner's name, avatar,
 * order, channel and role. The rating bar, text field and the shared mediaList collect the input,
 * and submitComment turns it into AddCommentParams through CommentActionHelper. Picture changes
 * arrive through event-bus events and activity results, and each one pushes mediaList back into
 * the grid adapter. A success code leads to a share dialog, a rate dialog or closing the screen,
 * and also sends a command message to the partner and posts an evaluation event.
 */
package com.zalratec.finding.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.App;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.comment.bean.CommentBean;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.customview.dialog.CommonDialog;
import com.zalratec.finding.common.customview.dialog.CommonPicDialog;
import com.zalratec.finding.common.customview.dialog.MediaMenuDialog;
import de.greenrobot.event.EventBus;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.KeyboardUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.ActionListener;
import com.zalratec.finding.common.vm.base.BaseMediaActivity;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.message.domain.ServiceMessage;
import com.zalratec.finding.message.utils.CmdMessageHelper;
import com.zalratec.finding.message.utils.CMDEnum;
import com.zalratec.finding.multiMedias.MediaGridAdapter;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.multiMedias.view.NoScrollGridView;
import com.zalratec.finding.net.bean.AddCommentVONetBean;
import com.zalratec.finding.net.wrapper.AddCommentParams;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.share.ShareBean;
import com.zalratec.finding.personal.share.ShareDialog;
import com.zalratec.finding.photomodule.MediaPicSelection;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortefen.wbsdkwrapper.WBCameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>评价页面</p>
 */
public class CommentDealActivity extends BaseMediaActivity implements View.OnClickListener {
    @ViewInject(R.id.rb_comment)
    RatingBar ratingBar;
    @ViewInject(R.id.rating_text)
    TextView ratingTextView;
    @ViewInject(R.id.et_comment_rating)
    EditText commentEditText;
    @ViewInject(R.id.tv_number_comment)
    TextView countTextView;
    @ViewInject(R.id.gridView_comment_rating)
    NoScrollGridView mediaGridView;
    @ViewInject(R.id.tv_back)
    TextView backTextView;
    @ViewInject(R.id.tv_title)
    TextView titleTextView;
    @ViewInject(R.id.tv_comment_deal_name)
    TextView dealNameTextView;
    @ViewInject(R.id.iv_comment_deal)
    FrescoImageView dealImageView;
    @ViewInject(R.id.btn_comment_deal_submit)
    Button submitButton;
    /**
     * Carries out the gallery launch and the comment submit. It is created in onCreate after
     * initViews, before any click can reach it.
     */
    CommentActionHelper submitHelper;
    MediaGridAdapter mediaAdapter;
    private MediaMenuDialog mediaPickDialog;
    private CommentBean commentBean;
    private CommonDialog giveUpDialog;
    private ShareDialog shareDialog;
    /**
     * Score sent with the comment: twice the whole stars chosen. 0 means no star is chosen yet,
     * and validateInput blocks submission while it stays 0.
     */
    private int rating = 0;
    /**
     * The one list behind the picture grid and the uploaded files. Code changes it in place and
     * then calls setItems with it. Items of type 1 are handled as MediaPicBean pictures throughout
     * this class.
     */
    List<BaseMediaBean> mediaList = new ArrayList<BaseMediaBean>();

    @Override
    public int getLayoutId() {
        return R.layout.comment_deal_activity;
    }

    public static Intent createIntent(Context context, CommentBean commentBean) {
        Intent it = new Intent(context, CommentDealActivity.class);
        // If this activity is already in the task, the activities above it are cleared instead of
        // a second review screen stacking on top.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The key must match the one read in readCommentBean.
        it.putExtra("commentBean", commentBean);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initViews, which reads commentBean. A missing bean calls
        // finish(), but onCreate still runs to the end, so later steps check for null.
        readCommentBean();
        initViews();
        submitHelper = new CommentActionHelper(CommentDealActivity.this);
        // Half stars are dropped before doubling. For example, 3.5 stars becomes 3, giving a score
        // of 6, which falls in the 4 to 6 band of updateRatingText.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // 星级转化为分值
                CommentDealActivity.this.rating = ((int) rating) * 2;
                updateRatingText(CommentDealActivity.this.rating);
            }
        });
        mediaAdapter = new MediaGridAdapter(this, mediaList, true, 9);
        mediaGridView.setAdapter(mediaAdapter);
    }

    /**
     * Reads the extra under the key written by createIntent. A missing bean shows an error toast
     * and calls finish(), but the method returns normally, so onCreate keeps going.
     */
    private void readCommentBean() {
        commentBean = (CommentBean) getIntent().getSerializableExtra("commentBean");
        if (commentBean == null) {
            ToastUtil.showLong(App.getAppContext().getString(R.string.comment_params_error));
            finish();
        }
    }

    private void initViews() {
        titleTextView.setText(R.string.rating_title);
        backTextView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        if (commentBean != null) {
            dealNameTextView.setText(commentBean.getTargetUserName());
            String targetHeadUrl = MediaUrlUtils.buildImageUrl(commentBean.getTargetUserHead(), 2, 1);
            FrescoImageLoader.getInstance().loadAvatar(this, targetHeadUrl, dealImageView);
        }
        // The LengthFilter stops typing or pasting past 1000 characters, so the counter never goes
        // beyond 1000/1000.
        commentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});// 评论字数控制
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the counter follows the filtered text. For example, 12
                // characters shows "12/1000".
                countTextView.setText(s.length() + "/1000");
            }
        });
        // Set directly because the watcher fires only on later edits.
        countTextView.setText("0/1000");
    }

    @Override
    public void onEventMainThread(EventMessage action) {
        // Grid taps, picture removal and gallery results arrive here on the main thread. Any other
        // event type is passed to the base class.
        switch (action.getType()) {
            case EVENT_GRIDVIEW_ITEM:
                BaseMediaBean bean = (BaseMediaBean) action.data;
                // Only a type-0 item opens the picker, and tapping a picture (type 1) does nothing
                // here. The keyboard is closed before the dialog appears.
                if (bean.getType() == 0) {
                    KeyboardUtil.hideKeyboard(this);
                    showMediaPickDialog();
                }
                break;
            case EVENT_GRIDVIEW_ITEM_CLOSE:
                // The closed picture is removed from mediaList with List.remove(Object), and then
                // the grid is refreshed from the same list.
                MediaPicBean baen = (MediaPicBean) action.data;
                mediaList.remove(baen);
                mediaAdapter.setItems(mediaList);
                break;
            case EVENT_SELECTED_AVATAR:
                MediaPicSelection photoBean = (MediaPicSelection) action.data;
                // Only a non-null selection of type 1 replaces the pictures. Other selections are
                // ignored.
                if (photoBean != null && photoBean.getType() == 1) {
                    setMediaList(photoBean.getBeans());
                }
                break;
            default:
                super.onEventMainThread(action);
                break;
        }
    }

    private void setMediaList(List<MediaPicBean> picBeans) {
        // This replaces the list instead of appending to it. The gallery is opened with the
        // current pictures from getSelectedPics, so its result is taken as the full selection.
        mediaList.clear();
        mediaList.addAll(picBeans);
        mediaAdapter.setItems(mediaList);
    }

    /**
     * 拍照/相册选择对话框
     */
    public void showMediaPickDialog() {
        // The dialog and its listener are created once and reused. It is shown only when not
        // already showing, so repeated taps do not stack it.
        if (this.mediaPickDialog == null) {
            mediaPickDialog = new MediaMenuDialog(this);
            mediaPickDialog.setListener(new MediaMenuDialog.MediaMenuListener() {
                @Override
                public void onTakePhoto() {
                    openCamera();
                }

                @Override
                public void onSelectFromGallery() {
                    submitHelper.openGallery(CommentDealActivity.this, getSelectedPics());
                }
            });
        }
        if (!mediaPickDialog.isShowing()) {
            mediaPickDialog.show();
        }
    }

    /**
     * Keeps only the type-1 items, cast to MediaPicBean, so the gallery opens with the current
     * pictures. For example, items of types 1, 1 and 0 give a list of the first two.
     */
    private ArrayList<MediaPicBean> getSelectedPics() {
        ArrayList<MediaPicBean> picBeans = new ArrayList<MediaPicBean>();
        int size = mediaList.size();
        for (int i = 0; i < size; i++) {
            BaseMediaBean bean = mediaList.get(i);
            if (bean.getType() == 1) {
                MediaPicBean picBean = (MediaPicBean) bean;
                picBeans.add(picBean);
            }
        }
        return picBeans;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment_deal_submit:
                submitComment();
                break;
            case R.id.tv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when submission must stop, after a toast that says why. Empty or blank text is
     * allowed, but non-blank text needs at least 10 characters, counted on the untrimmed string;
     * "good job" (8) is rejected. The text is checked before the rating, so with both wrong only
     * the text toast shows. A score of 0 is rejected.
     */
    private boolean validateInput() {
        String msg = commentEditText.getText().toString();
        if (!StringUtil.isBlank(msg.trim()) && msg.length() < 10) {
            ToastUtil.showShort(R.string.min_comment);
            return true;
        }
        if (rating <= 0) {
            ToastUtil.showShort("请您选择星级后提交,谢谢");
            return true;
        }
        return false;
    }

    private void submitComment() {
        if (!validateInput()) {
            // Loading is shown before the request, and each listener callback hides it, so it ends
            // whether the submit is cancelled, fails or returns.
            showLoading();
            submitHelper.submitComment(buildSubmitParams(), new ActionListener() {
                @Override
                public void onCancel() {
                    hideLoading();
                }

                @Override
                public void onStatus(String err, int errorCode) {
                    hideLoading();
                    ToastUtil.showLong(err);
                }

                @Override
                public void onResult(Object o) {
                    hideLoading();
                    // Only code 0 counts as success. Codes 1 to 4 each show their own failure
                    // message, and any other code just hides the loader. A result of another type
                    // is shown as a generic failure.
                    if (o instanceof AddCommentVONetBean) {
                        AddCommentVONetBean voNetBean = (AddCommentVONetBean) o;
                        int code = voNetBean.getCode();
                        switch (code) {
                            case 0:
                                handleSubmitSuccess(voNetBean);
                                break;
                            case 1:
                                ToastUtil.showLong(R.string.comment_submit_failure);
                                break;
                            case 2:
                                ToastUtil.showLong(R.string.comment_submit_failure_sensetive_code);
                                break;
                            case 3:
                                ToastUtil.showLong(R.string.comment_submit_failure_submitted);
                                break;
                            case 4:
                                ToastUtil.showLong(R.string.comment_submit_failure_unfinish);
                                break;
                            default:
                                break;
                        }
                    } else {
                        ToastUtil.showLong(R.string.comment_submit_failure);
                    }
                }
            });
        }
    }

    /**
     * Does nothing when commentBean is null. onResult always passes a non-null bean, so a buyer
     * gets the share dialog, which then handles closing. A non-buyer gets a toast and then the
     * rate dialog when AppPrefs.canShowCancelComment() allows it, and otherwise the screen
     * finishes. finish() does not end this method, so the command and event below are still sent.
     */
    private void handleSubmitSuccess(AddCommentVONetBean voNetBean) {
        if (commentBean != null) {
            if (commentBean.isBuyerRole() && voNetBean != null) {
                showShareDialog(voNetBean);
            } else {
                ToastUtil.showLong(R.string.comment_submit_success);
                if (!commentBean.isBuyerRole()) {// 商家评论买家
                    if (AppPrefs.canShowCancelComment()) {// 满足条件时弹出评分对话框
                        showRateDialog();
                    } else {// 商家评论买家的时候关闭该页面
                        finish();
                    }
                } else {// 买家评价成功后直接关闭该页面
                    finish();
                }
            }
            // 发送已评价透传消息
            ServiceMessage bean = new ServiceMessage();
            bean.setConversationId(commentBean.getChannelId());
            bean.setMessage("我已评价");
            // Notifies the partner with a MAKEORDER command carrying the channel id and a fixed
            // text.
            CmdMessageHelper.sendCmd(commentBean.getTargetUserId(), CMDEnum.MAKEORDER, bean);
            // 发送已评价完成后刷新列表信息
            EventMessage action = new EventMessage(EventType.EVENT_DEAL_EVALUATE_SUCCESS, commentBean.getOrderId());
            EventBus.getDefault().post(action);
        }
    }

    /**
     * <p>显示评分对话框</p>
     */
    private void showRateDialog() {
        // Any close of this dialog runs the dismiss listener and finishes the activity. Both
        // buttons dismiss it after updating the cancel count.
        final CommonPicDialog mCommonPicDialog = new CommonPicDialog(this);
        mCommonPicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mCommonPicDialog.setButtonMode(0);
        mCommonPicDialog.setImageRes(R.drawable.img_rate_market_comment);
        mCommonPicDialog.setCancelText(getString(R.string.next_time));
        mCommonPicDialog.setOkText(getString(R.string.contact_ok));
        mCommonPicDialog.setListener(new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Map<String, String> map = new HashMap<>();
                map.put("c14", "2");
                AppLogger.logEventWithExtras(CommentDealActivity.this, LogEnum.LOG_RATE_DIALOG_OK_CLICK, map);
                // Confirm sets the count to 3 before opening the rating page. Cancel instead adds
                // one to the stored count each time.
                AppPrefs.getInstance().setCancelCommentCount(3);
                Navigator.openRateApp(CommentDealActivity.this);
                mCommonPicDialog.dismiss();
            }

            @Override
            public void onCancel() {
                int count = AppPrefs.getInstance().getCancelCommentCount();
                AppPrefs.getInstance().setCancelCommentCount(count + 1);
                mCommonPicDialog.dismiss();
            }
        });
        mCommonPicDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("c14", "2");
        AppLogger.logEventWithExtras(this, LogEnum.LOG_SHOW_RATE_DIALOG, map);
    }

    private void showShareDialog(final AddCommentVONetBean voNetBean) {
        // A dialog left over from an earlier success is dismissed before the field is replaced, so
        // at most one stays visible.
        if (giveUpDialog != null && giveUpDialog.isShowing()) {
            giveUpDialog.dismiss();
        }
        giveUpDialog = new CommonDialog(this);
        giveUpDialog.setCancelText(App.getAppContext().getString(R.string.give_up));
        giveUpDialog.setOkText(App.getAppContext().getString(R.string.share));
        giveUpDialog.setContent(App.getAppContext().getString(R.string.evaluate_share_dialog_content));
        giveUpDialog.setListener(new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                shareEvaluation(voNetBean);// 分享评论
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        // Closing the dialog with the back key or an outside tap also ends the screen, the same as
        // the give-up button.
        giveUpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        giveUpDialog.show();
    }

    /**
     * Only runs with both beans present. The title includes the skill name when it is not blank.
     * One link, built from the partner id and skill id, serves as both title URL and URL. The text
     * falls back to a stock string when the review is blank, and the image falls back to the
     * partner's avatar. Dismissing the share dialog finishes the activity.
     */
    private void shareEvaluation(AddCommentVONetBean voNetBean) {
        if (commentBean != null && voNetBean != null) {
            ShareBean shareBean = new ShareBean();
            String skillName = voNetBean.getSkillName();
            if (StringUtil.isBlank(skillName)) {
                shareBean.setTitle("我在帮帮约了『" + commentBean.getTargetUserName() + "』，感觉很nice,你也来试试吧~");
            } else {
                shareBean.setTitle("我在帮帮约了『" + commentBean.getTargetUserName() + "』的『" + skillName + "』，感觉很nice,你也来试试吧~");
            }
            String shareLink = AppPrefs.getInstance().buildSkillUrl(commentBean.getTargetUserId(), voNetBean.getSkillId());
            shareBean.setTitleUrl(shareLink);
            String evaluateContent = commentEditText.getText().toString();
            if (StringUtil.isBlank(evaluateContent)) {
                shareBean.setText(getString(R.string.qrcode_share_content));
            } else {
                shareBean.setText(evaluateContent);
            }
            if (StringUtil.isBlank(voNetBean.getSkillPicUrl())) {
                shareBean.setImageUrl(commentBean.getTargetUserHead());
            } else {
                shareBean.setImageUrl(voNetBean.getSkillPicUrl());
            }
            shareBean.setUrl(shareLink);
            shareBean.setSite(getString(R.string.app_name));
            shareBean.setSiteUrl(AppPrefs.getInstance().getMDomainBase());
            shareBean.setLogEnum(LogEnum.LOG_EVALUATE_SHARE_TO_PLATFORM);
            shareDialog = new ShareDialog(this, shareBean);
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            shareDialog.show();
        }
    }

    /**
     * Dereferences commentBean without a check, so it relies on the bean being present. The level
     * is the score as a string, e.g. "8" for 4 stars. The commentId field receives the current
     * user's id.
     */
    private AddCommentParams buildSubmitParams() {
        AddCommentParams addCommentBeanParams = new AddCommentParams();
        addCommentBeanParams.setCommentId(PersonalPrefs.getInstance().getUserId());
        addCommentBeanParams.setContent(commentEditText.getText().toString());
        addCommentBeanParams.setLevel("" + this.rating);
        addCommentBeanParams.setOrderId(commentBean.getOrderId());
        addCommentBeanParams.setChannelId(commentBean.getChannelId());
        addCommentBeanParams.setCommentRole("" + commentBean.getCommentRole());
        return attachMediaFiles(addCommentBeanParams);
    }

    /**
     * The images list is cleared first, so it holds only the current pictures. Each type-1 item's
     * URL becomes a File path, and other items are skipped.
     */
    private AddCommentParams attachMediaFiles(AddCommentParams addCommentBeanParams) {
        int size = mediaList.size();
        addCommentBeanParams.getImages().clear();
        for (int index = 0; index < size; index++) {
            BaseMediaBean baseMediaBean = mediaList.get(index);
            if (baseMediaBean.getType() == 1) {
                addCommentBeanParams.getImages().add(new File(baseMediaBean.getUrl()));
            }
        }
        return addCommentBeanParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 is the camera started by openCamera, and its result goes to handleMediaResult.
        // Request 2 appends one picture from "save_path" only with RESULT_OK (-1) and non-null
        // data.
        if (requestCode == 3) {
            handleMediaResult(data);
        } else if (requestCode == 2 && -1 == resultCode && data != null) {
            BaseMediaBean mediaBean = new MediaPicBean(data.getStringExtra("save_path"));
            mediaList.add(mediaBean);
            mediaAdapter.setItems(mediaList);
        }
    }

    private void openCamera() {
        // The camera needs mounted external storage, and otherwise only a toast is shown. It is
        // started with gotoEditor set and request code 3, which onActivityResult matches. Any
        // exception when starting it is printed, and the screen stays as it was.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, getString(R.string.sd_card_does_not_exist), Toast.LENGTH_LONG).show();
        } else {
            try {
                Intent intent = new Intent(this, WBCameraActivity.class);
                intent.putExtra("gotoEditor", true);
                startActivityForResult(intent, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bands: 0 or below shows the prompt, and 1–3, 4–6, 7–8 and 9–10 each get their own label.
     * Above 10 leaves the text unchanged. Doubling yields only even scores, e.g. 2 stars gives 4,
     * which is in the second band.
     */
    private void updateRatingText(int rate) {
        if (rate <= 0) {
            ratingTextView.setText(App.getAppContext().getString(R.string.rating_please));
        } else if (rate <= 3) {
            ratingTextView.setText("较差");
        } else if (rate <= 6) {
            ratingTextView.setText("一般");
        } else if (rate <= 8) {
            ratingTextView.setText("推荐");
        } else if (rate <= 10) {
            ratingTextView.setText("极力推荐");
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the picker. A later one dismisses any share-related
        // dialog and then uses the default back behaviour.
        if (mediaPickDialog != null && mediaPickDialog.isShowing()) {// 让点击返回键先隐藏弹窗
            mediaPickDialog.dismiss();
        } else {
            if (giveUpDialog != null && giveUpDialog.isShowing()) {
                giveUpDialog.dismiss();
            }
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            super.onBackPressed();
        }
    }
}
