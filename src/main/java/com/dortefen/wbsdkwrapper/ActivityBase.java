/*
 * Base camera activity that wraps setResult, warns when free storage is low, and forwards filter
 * changes to a presenter that subclasses must set.
 */
package com.dortefen.wbsdkwrapper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.dortefen.api.camera.WBCameraPresenter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.camera.Storage;

/**
 * 相机界面的基类: 结果、存储空间提示、滤镜切换
 */
public abstract class ActivityBase extends Activity {
    // 低于此空间不能拍照 (与 PhotoModule 相同)
    private static final long LOW_STORAGE = 6000000L;

    protected WBCameraPresenter mCameraPresenter;
    protected boolean mPaused;

    protected void setResultEx(int resultCode) {
        setResult(resultCode);
    }

    protected void setResultEx(int resultCode, Intent data) {
        setResult(resultCode, data);
    }

    /** 子类登记自己关心的广播 */
    protected void installIntentFilter() {
    }

    public boolean updateStorageHintOnResume() {
        return true;
    }

    /** 存储空间不足时提示 */
    public void updateStorageSpaceAndHint() {
        // The long toast appears when Storage.getAvailableSpace returns LOW_STORAGE (6,000,000) or
        // less.
        if (Storage.getAvailableSpace() <= LOW_STORAGE) {
            Toast.makeText(this, R.string.spaceIsLow_content, Toast.LENGTH_LONG).show();
        }
    }

    /** 播放 animId 动画, 并把 view 设为 visibility */
    public void hideViewAnimation(View view, int animId, int visibility) {
        // The visibility is set right after the animation starts, not when it ends.
        view.startAnimation(AnimationUtils.loadAnimation(this, animId));
        view.setVisibility(visibility);
    }

    public void onFilterChanged(BaseFilterDes filter) {
        // mCameraPresenter must be assigned before any filter change arrives.
        mCameraPresenter.onFilterChanged(filter);
    }
}
