/*
 * Full-screen dialog wrapping a DMCropView created for a crop type such as LOCAL or NETWORK; the
 * callback and view parameters set on the dialog pass straight through to that view.
 */
package com.zalratec.finding.multiMedias.crop;

import android.content.Context;

import com.zalratec.finding.common.vm.ViewParam;
import com.zalratec.finding.common.vm.base.BaseFullScreenDialog;

public class CropDialog extends BaseFullScreenDialog {
    DMCropView view;
    private SetImageCallback mCropImageCallback;

    public interface CropImageType {
        int LOCAL = 1;
        int NETWORK = 2;
    }

    public CropDialog(Context context, int type) {
        super(context);
        view = new DMCropView(getContext(), type);
        view.setDialog(this);
        view.init();
        setContentView(view);
    }

    public void setSetImageCallback(SetImageCallback setImageCallback) {
        mCropImageCallback = setImageCallback;
        view.setSetImageCallback(mCropImageCallback);

    }

    public void setViewParam(ViewParam param) {
        view.setViewParam(param);
        // Refresh runs after the parameter is stored so it draws with the new value.
        view.refresh();
    }

}
