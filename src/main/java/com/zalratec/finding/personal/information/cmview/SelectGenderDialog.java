/*
 * Modal dialog for choosing male or female. The gender buttons only change a pending choice and
 * its highlight. Sure copies that choice into the committed value, reports it to the listener and
 * closes the dialog. The "not sure" button opens a confirmation dialog, and confirming there
 * closes this dialog without committing. Each show() resets the highlight and the pending choice
 * to the committed value, so a choice that was abandoned is dropped.
 */
package com.zalratec.finding.personal.information.cmview;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CommonDialog;
import com.zalratec.finding.personal.information.GenderConstans;

public class SelectGenderDialog extends Dialog implements View.OnClickListener {

    private Button dialog_btn_not_sure, dialog_btn_sure;
    private Button dialog_btn_male, dialog_btn_female;
    private Context context;
    // 当前选择的性别
    private int sex = GenderConstans.MALE;
    /**
     * Pending choice, set by selectMale or selectFeMale; it becomes sex only when Sure is clicked.
     */
    private int tempSex = GenderConstans.MALE;
    // 回调接口对象
    private onGenderDialogListener listener;
    /**
     * Confirmation shown by the "not sure" button; it is built once in the constructor and reused.
     */
    private CommonDialog commonDialog;

    public interface onGenderDialogListener {
        public void onDialogSureButtonClicked(int sex);
    }

    public SelectGenderDialog(Context context) {
        this(context, -1);
    }

    public SelectGenderDialog(Context context, int theme) {
        super(context, theme);
        // Must be set before initDialog, which inflates the layout and later colors the buttons
        // from this field.
        this.context = context;
        initDialog();
        configCommonDialog(context);
    }

    private void configCommonDialog(Context context) {
        commonDialog = new CommonDialog(context, R.style.MyDialog);
        commonDialog.setOnCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onCommonDialogClickSure() {
                // Closes the gender dialog without touching sex or calling the listener;
                // cancelling the confirmation leaves the gender dialog open.
                dismiss();
            }

            @Override
            public void onCommonDialogClickCancel() {

            }
        });
        commonDialog.setContent(App.getAppContext().getString(R.string.you_sure_you_not_sure));
    }

    // 对外接口
    public void setOnGenderDialogListener(onGenderDialogListener listener) {
        this.listener = listener;
    }

    private void initDialog() {
        // Touches outside are ignored, but setCancelable(true) still lets Back cancel, which also
        // leaves sex unchanged.
        setCanceledOnTouchOutside(false);
        // Android requires window features to be requested before setContentView, which is called
        // two lines later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        View rootView = getDialogView(context);
        setContentView(rootView);
        inflateView(rootView);
    }

    private void inflateView(View view) {
        dialog_btn_male = (Button) view.findViewById(R.id.dialog_btn_male);
        dialog_btn_female = (Button) view.findViewById(R.id.dialog_btn_female);
        dialog_btn_not_sure = (Button) view.findViewById(R.id.dialog_btn_not_sure);
        dialog_btn_sure = (Button) view.findViewById(R.id.dialog_btn_sure);
        bindListener();
    }

    private void bindListener() {
        dialog_btn_sure.setOnClickListener(this);
        dialog_btn_not_sure.setOnClickListener(this);
        dialog_btn_female.setOnClickListener(this);
        dialog_btn_male.setOnClickListener(this);
    }

    private View getDialogView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // The view is inflated with no parent, so the root's layout params from the XML are not
        // applied.
        return mInflater.inflate(getDialogLayoutId(), null);
    }

    private int getDialogLayoutId() {
        return R.layout.layout_dialog_gender;
    }

    @Override
    public void show() {
        // Runs before the dialog appears so the buttons show the committed gender; sex is only
        // ever MALE or FEMALE, so one branch always applies.
        checkGender();
        super.show();
    }

    /**
     * 性别被选中
     */
    private void checkGender() {
        Log.e("wangfang", "sex:" + sex);
        if (sex == GenderConstans.MALE) {
            selectMale();
        } else if (sex == GenderConstans.FEMALE) {
            selectFeMale();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_male:
                selectMale();
                break;
            case R.id.dialog_btn_female:
                selectFeMale();
                break;
            case R.id.dialog_btn_not_sure:
                commonDialog.show();
                break;
            case R.id.dialog_btn_sure:
                // This is the only place a pending choice becomes the committed gender.
                sex = tempSex;
                if (listener != null) {
                    listener.onDialogSureButtonClicked(sex);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 选中男
     */
    private void selectMale() {
        dialog_btn_male.setBackgroundResource(R.drawable.bg_gender_circle_checked);
        dialog_btn_male.setTextColor(context.getResources().getColor(R.color.white));
        dialog_btn_female.setBackgroundResource(R.drawable.bg_gender_circle_unchecked);
        dialog_btn_female.setTextColor(context.getResources().getColor(R.color.black));
        // Updates the pending choice only; nothing is reported until Sure is clicked.
        tempSex = GenderConstans.MALE;
    }

    /**
     * 选中女
     */
    private void selectFeMale() {
        dialog_btn_male.setBackgroundResource(R.drawable.bg_gender_circle_unchecked);
        dialog_btn_male.setTextColor(context.getResources().getColor(R.color.black));
        dialog_btn_female.setBackgroundResource(R.drawable.bg_gender_circle_checked);
        dialog_btn_female.setTextColor(context.getResources().getColor(R.color.white));
        tempSex = GenderConstans.FEMALE;
    }

}
