/*
 * Presents a choice between male and female and reports the confirmed choice to an
 * OnGenderSelectedListener. Tapping a gender button only restyles the two buttons and records the
 * choice in pendingGender. The sure button copies pendingGender into gender, calls the listener
 * and dismisses the dialog. Each show() first restyles the buttons from the committed gender, so a
 * tap that was never confirmed is discarded the next time the dialog opens. The not-sure button
 * opens a secondary CommonDialog, and its confirm closes this dialog without calling the listener.
 */
package com.zalratec.finding.personal.information.gender;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.dialog.CommonDialog;
import com.zalratec.finding.personal.information.GenderConstans;

/**
 * 性别选择弹窗
 *
 */
public class GenderDialog extends Dialog implements View.OnClickListener {

    /**
     * Committed choice: it changes only in the sure branch of onClick, and refreshGender reads it
     * on every show.
     */
    private int gender = GenderConstans.MALE;//默认为男性
    /**
     * Choice shown on screen but not yet confirmed; selectMale and selectFemale write it, and the
     * sure button commits it.
     */
    private int pendingGender = GenderConstans.MALE;//待定中的选择

    //确定按钮
    private Button sureButton;
    //女性按钮
    private Button femaleButton;
    //男性按钮
    private Button maleButton;
    //不确定按钮
    private Button notSureButton;
    private Context context;
    private CommonDialog confirmDialog;

    /**
     * initWindow runs after context is stored because inflateView reads that field; it calls
     * requestWindowFeature before setContentView, the order Android requires for window features.
     */
    public GenderDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initWindow();
        showConfirmDialog(context);
    }

    /**
     * Only builds and configures the confirmation dialog; the not-sure click shows it later. Its
     * confirm dismisses this gender dialog, and its onCancel does nothing here.
     */
    private void showConfirmDialog(Context context) {
        confirmDialog = new CommonDialog(context, R.style.MyDialog);
        confirmDialog.setListener(new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dismiss();
            }
            @Override
            public void onCancel() {

            }
        });
        confirmDialog.setContent(App.getAppContext().getString(R.string.you_sure_you_not_sure));
    }

    public interface OnGenderSelectedListener {
        /**
         * @param gender 性别：1表示男，2表示女
         */
        void onGenderSelected(int gender);
    }

    public void setListener(OnGenderSelectedListener listener) {
        this.listener = listener;
    }

    private OnGenderSelectedListener listener;

    /**
     * Back press cancels the dialog, but touches outside it do not.
     */
    private void initWindow() {
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        View view = inflateView(context);
        setContentView(view);
        bindViews(view);
    }

    /**
     * The buttons are looked up on the inflated view, so they exist before setClickListeners
     * routes all four clicks to onClick.
     */
    private void bindViews(View view) {
        maleButton = (Button) view.findViewById(R.id.dialog_btn_male);
        femaleButton = (Button) view.findViewById(R.id.dialog_btn_female);
        sureButton = (Button) view.findViewById(R.id.dialog_btn_sure);
        notSureButton = (Button) view.findViewById(R.id.dialog_btn_not_sure);
        setClickListeners();
    }

    private void setClickListeners() {
        sureButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        maleButton.setOnClickListener(this);
        notSureButton.setOnClickListener(this);
    }

    /**
     * 加载视图
     */
    private View inflateView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        return mInflater.inflate(getLayoutId(), null);
    }

    private int getLayoutId() {
        return R.layout.layout_dialog_gender;
    }

    @Override
    public void show() {
        // Restyling before super.show() means the dialog never appears showing an unconfirmed tap
        // from an earlier opening.
        refreshGender();
        super.show();
    }

    /**
     * 默认选中性别
     */
    private void refreshGender() {
        Log.e("devuser", "sex:"+gender);
        // If gender holds neither constant, neither button is restyled and pendingGender keeps its
        // last value.
        if (gender == GenderConstans.MALE) {
            selectMale();
        } else if (gender == GenderConstans.FEMALE) {
            selectFemale();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_sure:
                //选择的性别数据缓存到内存中
                gender = pendingGender;

                if (listener != null) {
                    //将选择的性别回调给调用方
                    listener.onGenderSelected(gender);
                }
                dismiss();
                break;
            case R.id.dialog_btn_male:
                //设置为男性
                selectMale();
                break;
            case R.id.dialog_btn_female:
                //设置为女性
                selectFemale();
                break;
            case R.id.dialog_btn_not_sure:
                // The listener is not called on this path; this dialog closes only if the
                // confirmation dialog's confirm is pressed.
                confirmDialog.show();
                break;
        }
    }

    //选择男
    private void selectMale() {
        // selectMale and selectFemale mirror each other: the chosen button gets the checked
        // background and white text, the other gets the unchecked background and black text, and
        // pendingGender follows while gender is untouched.
        maleButton.setBackgroundResource(R.drawable.bg_gender_circle_checked);
        maleButton.setTextColor(context.getResources().getColor(R.color.white));
        femaleButton.setBackgroundResource(R.drawable.bg_gender_circle_unchecked);
        femaleButton.setTextColor(context.getResources().getColor(R.color.black));
        pendingGender = GenderConstans.MALE;

    }

    /**
     * 选择女
     */
    private void selectFemale() {
        maleButton.setBackgroundResource(R.drawable.bg_gender_circle_unchecked);
        maleButton.setTextColor(context.getResources().getColor(R.color.black));
        femaleButton.setBackgroundResource(R.drawable.bg_gender_circle_checked);
        femaleButton.setTextColor(context.getResources().getColor(R.color.white));
        pendingGender = GenderConstans.FEMALE;
    }

}
