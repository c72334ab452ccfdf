/*
 * Shows one flash button that cycles through the flash modes that are both requested by the caller
 * and supported by the camera. intial must run after inflation: it builds the mode list, hides the
 * button unless there are at least two modes, and shows the current mode's icon. Each tap changes
 * the icon at once, shows the mode's name in a label, and schedules two messages for 1.5 s later.
 * One passes the mode to the preference listener, and the other fades the label out.
 */
package com.dortefen.wbsdkwrapper.ui;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.camera.CameraPreference;
import com.dortefen.camera.ui.RotateImageView;
import com.dortefen.wbsdkwrapper.ActivityBase;
import com.dortefen.wbsdkwrapper.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraFlashModeSelectionView extends RelativeLayout {
    Camera.Parameters mParameters;
    Animation mFlashAnimationIn;
    Animation mFlashAnimationOut;
    ActivityBase mActivity;
    TextView mTextView;
    CameraPreference.OnPreferenceChangedListener mOnPreferenceChangedListener;
    RotateImageView mCurrentFlash;
    /**
     * These are the message codes that mHandler acts on.
     */
    private static final int SET_CURENT_TEXT_GONE = 3;
    private static final int UPDATE_CAMERA_PARAMETER = 2;
    public static final int CHECK_FLASHLIST_SHOW = 1;

    String mCurrentFlashMode;
    ArrayList<FlashItem> mFlashModeList = new ArrayList<FlashItem>();
    /**
     * Index in mFlashModeList of the mode on the button; set by updateCameraFlashIcon and advanced
     * by taps.
     */
    int mCurrentModeIndex;
    public long lastFlashListShowTime = 0;
    private boolean mFullScreen = true;

    public CameraFlashModeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires inflation from an ActivityBase context; any other context throws
        // ClassCastException.
        mActivity = (ActivityBase) context;
    }

    public void intial(String[] flashModes, Camera.Parameters parameters, boolean visible,
                       CameraPreference.OnPreferenceChangedListener onPreferenceChangedListener, String flashMode) {
        mParameters = parameters;
        mOnPreferenceChangedListener = onPreferenceChangedListener;
        mCurrentFlashMode = flashMode;
        // Without camera parameters the list stays empty, so the button ends up hidden.
        List<String> list = mParameters == null ? null : mParameters.getSupportedFlashModes();
        mFlashModeList.clear();
        // Keeps the caller's order. For example, requested {off, auto, torch} on a camera
        // supporting auto and off gives [off, auto].
        if (flashModes != null && list != null) {
            for (int i = 0; i < flashModes.length; i++) {
                if (list.contains(flashModes[i])) {
                    mFlashModeList.add(new FlashItem(flashModes[i], mFullScreen));
                }
            }
        }
        // A single mode leaves nothing to cycle, so the button shows only with two or more modes
        // and visible set to true.
        if (mFlashModeList.size() > 1 && visible) {
            mCurrentFlash.setVisibility(View.VISIBLE);
        } else {
            mCurrentFlash.setVisibility(View.GONE);
        }
        updateCameraFlashIcon(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled the event reaches no child, so the flash button ignores taps.
        if (!isEnabled()) return false;

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Also re-run by onFullScreenChange, which hides the label again and re-registers the
        // click listener.
        mTextView = (TextView) findViewById(R.id.current_flash_text);
        mTextView.setVisibility(View.GONE);

        mCurrentFlash = (RotateImageView) findViewById(R.id.current_flash);
        mCurrentFlash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFlashClick();
            }
        });

    }

    private void currentFlashClick() {
        if (mCurrentFlash != null && mFlashModeList.size() > 1) {
            int mAllSize = mFlashModeList.size();
            int mIndex = mCurrentModeIndex;
            // Wraps around: with 3 modes, index 2 goes back to 0.
            if (mIndex < mAllSize - 1) {
                mIndex++;
            } else {
                mIndex = 0;
            }

            FlashItem mItem = mFlashModeList.get(mIndex);
            mCurrentFlash.setImageResource(mItem.flashIconId);
            mCurrentModeIndex = mIndex;
            mTextView.setText(mActivity.getString(mItem.flashChineseName));

            mTextView.setVisibility(View.VISIBLE);
            mTextView.clearAnimation();
            mActivity.hideViewAnimation(mTextView, R.anim.flash_text_show,
                    View.VISIBLE);

            // Removing the pending message restarts the 1.5 s wait on every tap, so a quick run of
            // taps applies only the last mode and fades the label once.
            mHandler.removeMessages(UPDATE_CAMERA_PARAMETER);
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(UPDATE_CAMERA_PARAMETER), 1500);

            mHandler.removeMessages(SET_CURENT_TEXT_GONE);
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(SET_CURENT_TEXT_GONE), 1500);
        }
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CAMERA_PARAMETER:
                    // Bounds check in case a later intial call shrank the list before this delayed
                    // message ran.
                    if (mCurrentModeIndex < mFlashModeList.size()) {
                        FlashItem mItem = mFlashModeList.get(mCurrentModeIndex);
                        changedCameraFlashMode(mItem.flashMode);
                    }

                    break;
                case SET_CURENT_TEXT_GONE:
                    mTextView.clearAnimation();
                    mActivity.hideViewAnimation(mTextView,
                            R.anim.flash_text_hide, View.GONE);
                    break;
            }
        }

    };

    public void updateCameraFlashIcon(boolean firstChange) {
        // With fewer than two modes this does nothing. Otherwise it selects the mode equal to
        // mCurrentFlashMode, and falls back to the first mode when none matches.
        if (mFlashModeList.size() > 1) {
            boolean find = false;
            for (int i = 0; i < mFlashModeList.size(); i++) {
                FlashItem item = mFlashModeList.get(i);
                if (mCurrentFlashMode.equals(item.flashMode)) {
                    find = true;
                    mCurrentModeIndex = i;
                    mCurrentFlash.setImageResource(item.flashIconId);
                    // The tag carries the chosen FlashItem, so holders of getCurrentFlash can read
                    // the active mode.
                    mCurrentFlash.setTag(item);
                    break;
                }
            }
            if (!find && mFlashModeList.size() > 0) {
                mCurrentModeIndex = 0;
                mCurrentFlash.setImageResource(mFlashModeList.get(0).flashIconId);
                mCurrentFlash.setTag(mFlashModeList.get(0));
            }
        }
    }

    void changedCameraFlashMode(String flashMod) {
        // Stores the chosen mode and reports it under the flash-mode preference key; this class
        // itself does not write the camera parameters.
        mCurrentFlashMode = flashMod;

        if (mOnPreferenceChangedListener != null) {
            mOnPreferenceChangedListener.onSharedPreferenceChanged(
                    "pref_camera_flashmode_key", mCurrentFlashMode);
        }
    }

    public RotateImageView getCurrentFlash() {
        return mCurrentFlash;
    }

    /**
     * Reapplies every item's icon, then puts the current mode's icon and tag back on the button.
     */
    public void onFullScreenChange(boolean isFullScreen) {
        mFullScreen = isFullScreen;
        Iterator<FlashItem> it = mFlashModeList.iterator();
        while (it.hasNext()) {
            FlashItem flashItem = it.next();
            flashItem.setFullScreen(isFullScreen);
            if (mCurrentFlashMode != null && mCurrentFlashMode.equals(flashItem.flashMode)) {
                mCurrentFlash.setImageResource(flashItem.flashIconId);
                mCurrentFlash.setTag(flashItem);
            }
        }
        onFinishInflate();
    }

    /**
     * Maps a flash mode string to an icon and a name string resource. Modes other than auto, on,
     * off and torch leave both ids at 0.
     */
    static class FlashItem {
        String flashMode;
        int flashIconId;
        /**
         * 中文闪光灯模式标识，限于UI文案需要
         */
        int flashChineseName;

        FlashItem(String flashMode, boolean fullScreen) {
            this.flashMode = flashMode;
            if ("auto".equals(this.flashMode)) {
                this.flashIconId = R.drawable.ic_flash_full_auto;
                flashChineseName = R.string.camera_flash_auto;
            } else if ("on".equals(this.flashMode)) {
                this.flashIconId = R.drawable.ic_flash_full_on;
                flashChineseName = R.string.camera_flash_on;
            } else if ("off".equals(this.flashMode)) {
                this.flashIconId = R.drawable.ic_flash_full_off;
                flashChineseName = R.string.camera_flash_off;
            } else if ("torch".equals(this.flashMode)) {
                this.flashIconId = R.drawable.ic_flash_torch;
                flashChineseName = R.string.camera_flash_open_always;
            }
        }

        /**
         * Derives flashIconId from the mode alone; the same mode always gets the same icon.
         */
        public void setFullScreen(boolean fullScreen) {
            if ("auto".equals(this.flashMode)) {
                this.flashIconId = R.drawable.ic_flash_full_auto;
            } else if ("on".equals(this.flashMode)) {
                this.flashIconId = R.drawable.ic_flash_full_on;
            } else if ("off".equals(this.flashMode)) {
                this.flashIconId = R.drawable.ic_flash_full_off;
            } else if ("torch".equals(this.flashMode)) {
                this.flashIconId = R.drawable.ic_flash_torch;
            }
        }
    }
}
