/*
 * Hosts the photo editor screen and serves as the view side of an editor presenter, which calls
 * back into it to enable buttons, show a shared progress dialog and run bar animations. onCreate
 * reads the photo from the intent or from JPEG bytes handed over through SharedObject, then
 * initViews wires the two action bars and registers four effect components. onResume asks the
 * presenter to open the photo each time. Saving follows one of three paths: the source is returned
 * untouched, a JPEG is written into a caller-supplied SaveURI, or a SaveCopyTask writes the edited
 * bitmap and/or the raw JPEG. Each path ends in finishAndClear, which animates the screen out
 * before finishing.
 */
package com.dortefen.wbsdkwrapper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.api.SharedObject;
import com.dortefen.api.editor.EffectsMenu;
import com.dortefen.api.editor.IEffectsCallback;
import com.dortefen.api.editor.IWBEditorPresenter;
import com.dortefen.api.editor.IWBEditorView;
import com.dortefen.api.editor.OriginalPhotoProcess;
import com.dortefen.api.editor.PhotoView;
import com.dortefen.api.editor.PhotoViewWrapper;
import com.dortefen.api.editor.WBEditorPresenter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.camera.PhoneProperty;
import com.dortefen.camera.Setting;
import com.dortefen.camera.editor.OnDoneBitmapCallback;
import com.dortefen.camera.editor.SaveCopyTask;
import com.dortefen.camera.editor.ui.SpinnerProgressDialog;
import com.dortefen.common.CommonUtils;
import com.dortefen.common.Util;
import com.dortefen.wbsdkwrapper.effects.CropEffects;
import com.dortefen.wbsdkwrapper.effects.EnhanceEffects;
import com.dortefen.wbsdkwrapper.effects.FilterEffects;
import com.dortefen.wbsdkwrapper.effects.RotateEffects;
import com.dortefen.wbsdkwrapper.ui.AnimationManager;
import com.dortefen.wbsdkwrapper.ui.BarSwitchAnimation;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class WBEditorActivity extends Activity implements IWBEditorView {
    /**
     * Intent extra key; when a photo uri is present, any non-null value under this key sets
     * mNotGoShareView.
     */
    public static final String INVOKE_FROM = "invoke_from";

    /**
     * Static, so it is shared by every instance of this activity; onCreate sets it and onDestroy
     * clears it, and setSaveButtonEnabled and the save paths branch on whether it is null.
     */
    public static Uri mHandelUri = null;
    /**
     * Camera JPEG bytes taken from SharedObject in onCreate; the shared slot is then nulled, so
     * the handoff happens only once per capture.
     */
    private byte[] mJpegData;

    /**
     * Caller-supplied destination from the "SaveURI" extra; when set, the top buttons are
     * relabelled and saving goes through doSave instead of SaveCopyTask.
     */
    private Uri mSaveUri;
    /**
     * Set by doSave when writing fails and read straight afterwards in createSaveUriRunnable to
     * decide between a toast and finishing.
     */
    private boolean mSaveUriFailed = false;

    /**
     * True when there is no source uri or when INVOKE_FROM was supplied; createSaveRunnable
     * receives its negation.
     */
    private boolean mNotGoShareView = false;
    /**
     * One intent reused for every result path; it carries the data uri and a "save_path" extra.
     */
    private Intent mResultIntent = new Intent();
    private AlertDialog.Builder mDialogExit;

    private PhotoView mPhotoView;
    /**
     * Blocks a second save click while one is in progress; it is reset only when a save fails,
     * because a successful save finishes the activity.
     */
    private boolean mSaverRunning = false;

    /**
     * Dialog and counter shared by the activity methods and the effects callback: each create adds
     * one, each dismiss subtracts one (never below zero), and the dialog closes only at zero. Two
     * creates followed by one dismiss leave it showing.
     */
    private SpinnerProgressDialog mCurrentDialog;
    private int mProgressIndex = 0;
    private boolean mIsFromCamera = false;

    private Handler mHandler = new Handler();

    private TextView mButtonExit;
    private TextView mButtonSave;
    private ImageView mUndoButton;
    private ImageView mRedoButton;
    private ImageView mDiscardButton;
    private ImageView mConfirmButton;
    private TextView mDetailText;

    private RelativeLayout mTopActionBar;
    private RelativeLayout mSecondTopActionBar;

    private IWBEditorPresenter mWBEditorPresenter;
    /**
     * Filter name from the intent; "LensFilter" is handled specially, both as the fallback default
     * and when deciding what to save.
     */
    private String mSelfPhotoFilter;

    /**
     * Callback handed to the presenter; it swaps the top bar and the second bar as effects start,
     * finish or are discarded, and it keeps its own copy of the dialog counting.
     */
    private IEffectsCallback mEffectsCallback = new IEffectsCallback() {
        // Reused by onEffectDoneAnimation and onEffectDiscard, which reconfigure its views and
        // callback before each start.
        private BarSwitchAnimation mSwitchAnimation = new BarSwitchAnimation();

        @Override
        public boolean isUseOriginlPicture() {
            // Returning false makes createSaveRunnable take the saveJpegAndBitmap branch rather
            // than the original-photo process.
            return false;
        }

        @Override
        public void onChangeToEffect(int menuId, int itemId) {
            // Confirm stays disabled until onEffectActionClick reports that the user acted inside
            // the effect.
            setConfrimButtonEnabled(false);
            setDetailTextResId(itemId);
            //一级菜单栏移出，二级菜单栏滑入显示
            AnimationManager.addBarSwitchAnimation(
                    mTopActionBar, 0f, -1,
                    mSecondTopActionBar, -1f, 0,
                    0, new BarSwitchAnimation.Callback() {

                        @Override
                        public void onAnimationEnd() {
                            // Visibility is fixed only once the animation ends, so the bars stay
                            // where the animation left them.
                            mSecondTopActionBar.setVisibility(View.VISIBLE);
                            mTopActionBar.setVisibility(View.INVISIBLE);
                        }
                    });

            // Continuous display is turned off while an effect is being edited; the done and
            // discard paths turn it back on only if the photo has changed.
            getPhotoViewWrapper().setContinuousShow(false);
        }

        @Override
        public void onEffectActionClick() {
            setConfrimButtonEnabled(true);
        }

        @Override
        public void onEffectDoneAnimation() {
            mSwitchAnimation.setShowView(mTopActionBar, -1, 0);
            mSwitchAnimation.setHideView(mSecondTopActionBar, 0, -1);

            mSwitchAnimation.setCallback(new BarSwitchAnimation.Callback() {

                @Override
                public void onAnimationEnd() {
                    mTopActionBar.setVisibility(View.VISIBLE);
                    mSecondTopActionBar.setVisibility(View.INVISIBLE);
                    // An unchanged photo leaves continuous display off.
                    if (mWBEditorPresenter.isPhotoChange()) {
                        getPhotoViewWrapper().setContinuousShow(true);
                    } else {
                        getPhotoViewWrapper().setContinuousShow(false);
                    }
                }
            });
            mSwitchAnimation.startSwhich();
        }

        @Override
        public void onEffectDoneAnimationHide() {
            AnimationManager.addBarSwitchAnimation(
                    mSecondTopActionBar, 0f, -1,
                    null, -1f, 0,
                    0, new BarSwitchAnimation.Callback() {

                        @Override
                        public void onAnimationEnd() {
                            // GONE, not INVISIBLE, so the hidden second bar no longer takes layout
                            // space.
                            mSecondTopActionBar.setVisibility(View.GONE);
                        }
                    }
            );
        }

        @Override
        public void onEffectDoneAnimationShow() {
            AnimationManager.addBarSwitchAnimation(
                    null, 0f, -1,
                    mTopActionBar, -1f, 0,
                    0, new BarSwitchAnimation.Callback() {

                        @Override
                        public void onAnimationEnd() {
                            mTopActionBar.setVisibility(View.VISIBLE);
                            // After the top bar is back, continuous display is turned on without
                            // checking isPhotoChange, unlike the done and discard paths.
                            getPhotoViewWrapper().setContinuousShow(true);
                        }
                    });
        }

        @Override
        public void setTitleBarText(int resId) {
        }

        @Override
        public void onEffectDiscard() {
            mSwitchAnimation.setShowView(mTopActionBar, -1, 0);
            mSwitchAnimation.setHideView(mSecondTopActionBar, 0, -1);

            mSwitchAnimation.setCallback(new BarSwitchAnimation.Callback() {

                @Override
                public void onAnimationEnd() {
                    mTopActionBar.setVisibility(View.VISIBLE);
                    mSecondTopActionBar.setVisibility(View.INVISIBLE);
                    if (mWBEditorPresenter.isPhotoChange()) {
                        getPhotoViewWrapper().setContinuousShow(true);
                    } else {
                        getPhotoViewWrapper().setContinuousShow(false);
                    }
                }
            });
            mSwitchAnimation.startSwhich();
        }

        @Override
        public void onDoneSwitchAnimation() {
            // The presenter's menu is re-enabled only after the switch animation has finished.
            mWBEditorPresenter.setMenuEnable(true);
        }

        @Override
        public void createProgressDialog() {
            // Same counting as the activity's createProgressDialog, on the same fields, so creates
            // from one side are balanced by dismisses from the other.
            if (mCurrentDialog == null) {
                mCurrentDialog = SpinnerProgressDialog.show(WBEditorActivity.this);
            }
            ++mProgressIndex;
        }

        @Override
        public void dismissProgressDialog() {
            --mProgressIndex;
            // Flooring at zero keeps extra dismisses from driving the count negative and
            // swallowing a later create.
            if (mProgressIndex <= 0) {
                mProgressIndex = 0;
            }

            if (mCurrentDialog != null && mProgressIndex == 0) {
                mCurrentDialog.dismiss();
                mCurrentDialog = null;
            }
        }
    };


    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandelUri = getIntent().getParcelableExtra("filter_photo_uri");
        String filePath = getIntent().getStringExtra("filter_photo_path");
        if (mHandelUri == null && filePath != null && !filePath.isEmpty()) {
            mHandelUri = Uri.parse("file://" + filePath);
        }

        // Without GLES 2.0 support the source uri and its path are returned as an OK result and
        // finish() is requested.
        if (PhoneProperty.instance().isUnsupportGlES20()) {
            mResultIntent.setData(mHandelUri);
            mResultIntent.putExtra("save_path", CommonUtils.getPath(this, mHandelUri));
            this.setResult(RESULT_OK, mResultIntent);
            Log.d("WBEditor", "not support gles");
            finish();
        }
        mWBEditorPresenter = new WBEditorPresenter(this);
        // With no source uri, only camera JPEG data can be edited.
        if (mHandelUri == null) {
            mNotGoShareView = true;
        } else {
            String flag = getIntent().getStringExtra(INVOKE_FROM);
            if (flag != null) {
                mNotGoShareView = true;
            }
        }

        mIsFromCamera = getIntent().getBooleanExtra("from_camera_to_editor", false);
        mSelfPhotoFilter = getIntent().getStringExtra("self_photo_filter");
        // Read before the shared slot is cleared a few lines below.
        mJpegData = SharedObject.CameraJpegData;

        // The lens filter is used only when the intent named no filter and the device property
        // asks for it.
        if (mSelfPhotoFilter == null && PhoneProperty.instance().isUseLensFilterFirstInPhotoEditor()) {
            mSelfPhotoFilter = "LensFilter";
        }
        SharedObject.CameraJpegData = null;

        mSaveUri = getIntent().getParcelableExtra("SaveURI");

        // With neither JPEG bytes nor a uri there is nothing to edit, so the activity finishes
        // with an OK result and an empty intent.
        if (mJpegData == null && mHandelUri == null) {
            setResult(Activity.RESULT_OK, mResultIntent);
            finish();
            return;
        }

        setContentView(R.layout.wb_photoeditor_main);

        Util.initializeScreenBrightness(getWindow(), getContentResolver());

        initViews();
    }

    public void initViews() {

        mTopActionBar = (RelativeLayout) findViewById(R.id.control_bar);
        mSecondTopActionBar = (RelativeLayout) findViewById(R.id.second_control_bar);

        initialTopActionBar();

        mPhotoView = (PhotoView) findViewById(R.id.photo_view);

        // The filter tools are initialised before the presenter builds its views and before the
        // effect components are registered.
        WBFilterManager.initializeTools(this.getApplicationContext());
        WBFilterManager.initTools();
        mWBEditorPresenter.initViews();
        mWBEditorPresenter.setEffectsCallback(mEffectsCallback);

        // Component ids are the powers of two 1, 2, 4 and 8; id 2 is the filter component that
        // switchEffectMenu opens below.
        mWBEditorPresenter.addEffectComponent(1, new CropEffects(this, mWBEditorPresenter.getActionGroupStack()));
        mWBEditorPresenter.addEffectComponent(2, new FilterEffects(this, this, mWBEditorPresenter.getActionGroupStack()));
        mWBEditorPresenter.addEffectComponent(4, new EnhanceEffects(this, mWBEditorPresenter.getActionGroupStack()));
        mWBEditorPresenter.addEffectComponent(8, new RotateEffects(this, mWBEditorPresenter.getActionGroupStack()));

        mDialogExit = new AlertDialog.Builder(this);
        mDialogExit.setCancelable(true);
        mDialogExit.setMessage(R.string.giveup_photo_revision_ornot);
        mDialogExit.setNegativeButton(R.string.giveup_photo_revision_no, null);
        mDialogExit.setPositiveButton(R.string.giveup_photo_revision_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                quit();
            }
        });


        // The menu stays hidden until onPhotoOpened slides it in.
        getEffectsMenu().setVisibility(View.INVISIBLE);

        // Coming from the camera with a named filter other than the lens filter, the editor opens
        // straight into the filter menu at that filter.
        if (mIsFromCamera && mSelfPhotoFilter != null && !mSelfPhotoFilter.equals("LensFilter")) {

            // Stays -1 when the first group's list is null or has no matching name; if several
            // entries share the name, the loop keeps the last index.
            int filterPos = -1;
            Vector<WBFilterManager.FilterGroup> filterGroups = WBFilterManager.getFilterGroupList();
            if (filterGroups != null && filterGroups.get(0).mFilterList != null) {
                for (int i = 0; i < filterGroups.get(0).mFilterList.size(); ++i) {
                    BaseFilterDes filter = filterGroups.get(0).mFilterList.get(i);
                    if (filter.getName().equals(mSelfPhotoFilter)) {
                        filterPos = i;
                    }
                }
            }
            mWBEditorPresenter.switchEffectMenu(2, filterPos);
            mSecondTopActionBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the buttons of both bars and attaches their handlers; it needs mTopActionBar and
     * mSecondTopActionBar set first.
     */
    private void initialTopActionBar() {

        mButtonExit = (TextView) mTopActionBar.findViewById(R.id.topbar_cancel);

        if (mSaveUri != null) {
            mButtonExit.setText(R.string.recamera);
        }
        mButtonExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are ignored until the presenter reports the photo open; an unchanged
                // photo quits at once, otherwise the discard dialog asks first.
                if (mWBEditorPresenter.isPhotoOpened()) {
                    if (!mWBEditorPresenter.isPhotoChange()) {
                        quit();
                    } else {
                        mDialogExit.show();
                    }
                }
            }
        });

        mButtonSave = (TextView) mTopActionBar.findViewById(R.id.topbar_save);

        if (mSaveUri != null) {
            mButtonSave.setText(R.string.use_photo);
        }

        mButtonSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guarded by mSaverRunning and a disabled button so that only one save runs at a
                // time.
                if (mWBEditorPresenter.isPhotoOpened() && !mSaverRunning) {
                    mSaverRunning = true;

                    mButtonSave.setEnabled(false);

                    // An unchanged photo with a source uri is returned as-is, with its path, and
                    // nothing is written.
                    if (mHandelUri != null && !mWBEditorPresenter.isPhotoChange()) {
                        mResultIntent.setData(mHandelUri);
                        mResultIntent.putExtra("save_path",
                                CommonUtils.getPath(WBEditorActivity.this, mHandelUri));
                        setResult(RESULT_OK, mResultIntent);
                        finishAndClear();
                        return;
                    }

                    // A caller-supplied SaveURI takes priority over saving a copy.
                    if (mSaveUri != null) {
                        createSaveUriRunnable();
                    } else {
                        createSaveRunnable(!mNotGoShareView);
                    }
                }
            }
        });

        mDiscardButton = (ImageView) mSecondTopActionBar.findViewById(R.id.second_left_btn);

        mDiscardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mWBEditorPresenter.discardCurrentEffect();
            }
        });

        mConfirmButton = (ImageView) mSecondTopActionBar.findViewById(R.id.second_right_btn);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mWBEditorPresenter.confrimCurrentEffect();
            }
        });

        mDetailText = (TextView) mSecondTopActionBar.findViewById(R.id.middle_text2);

        // Starts disabled; onEffectActionClick enables it.
        mConfirmButton.setEnabled(false);

        mUndoButton = (ImageView) mTopActionBar.findViewById(R.id.topbar_back);
        mUndoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click adds one to the dialog count, so the dialog stays until a matching
                // dismiss arrives.
                WBEditorActivity.this.createProgressDialog();
                mWBEditorPresenter.undo();
            }
        });

        mRedoButton = (ImageView) mTopActionBar.findViewById(R.id.topbar_forward);
        mRedoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WBEditorActivity.this.createProgressDialog();
                mWBEditorPresenter.redo();
            }
        });
        // Both start disabled; the presenter turns them on through setUndoButtonEnabled and
        // setRedoButtonEnabled.
        mRedoButton.setEnabled(false);
        mUndoButton.setEnabled(false);

        // Hidden until onPhotoOpened, which slides the bar in only while it is not VISIBLE.
        mTopActionBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Inside an effect, back discards that effect; otherwise it behaves like the exit button,
        // but without the isPhotoOpened check.
        if (mWBEditorPresenter.isInGroup()) {
            mWBEditorPresenter.discardCurrentEffect();
        } else {
            if (!mWBEditorPresenter.isPhotoChange()) {
                quit();
            } else {

                mDialogExit.show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the presenter reports a reset, the count becomes 1, so a single dismiss will close
        // the dialog.
        boolean reset = mWBEditorPresenter.onPause();
        if (reset) {
            mProgressIndex = 1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWBEditorPresenter.onResume();

        // Runs on every resume, so the photo is reopened after each pause.
        mWBEditorPresenter.openPhoto(mHandelUri, mJpegData, mSelfPhotoFilter);
    }

    @Override
    protected void onDestroy() {
        // Removes one count; the dialog is closed only if this brings the count to zero.
        dismissProgressDialog();
        // Clears the static uri so a later instance does not see a stale value.
        mHandelUri = null;
        mJpegData = null;
        super.onDestroy();
    }

    public boolean isShowingProgressDialog() {
        return (mCurrentDialog != null);
    }

    @Override
    public void dismissProgressDialog() {
        --mProgressIndex;
        if (mProgressIndex <= 0) {
            mProgressIndex = 0;
        }

        if (mCurrentDialog != null && mProgressIndex == 0) {
            mCurrentDialog.dismiss();
            mCurrentDialog = null;
        }
    }


    /**
     * Marks the result cancelled and hands the save decision to createBackRunnable.
     */
    private void quit(boolean save) {

        setResult(RESULT_CANCELED);
        createBackRunnable(save);
    }

    /**
     * Cancels, flushes the photo view and animates out without saving.
     */
    private void quit() {

        setResult(RESULT_CANCELED);
        getPhotoView().flush();
        finishAndClear();
    }

    @Override
    public void createProgressDialog() {
        if (mCurrentDialog == null) {
            mCurrentDialog = SpinnerProgressDialog.show(this);
        }
        ++mProgressIndex;
    }

    /**
     * Saving is needed when the photo changed or a filter was preset; an unchanged photo with no
     * filter returns false, and createSaveRunnable then just finishes.
     */
    private boolean isNeedToSave() {
        if (!mWBEditorPresenter.isPhotoChange() && mSelfPhotoFilter == null) {
            return false;
        }

        return true;
    }

    /**
     * Runs three 400 ms exit animations; finish() is called only from the photo view's fade
     * callback, after the fade ends.
     */
    private void finishAndClear() {

        AnimationManager.addBarSwitchAnimation(
                mTopActionBar, 0f, -1f,
                null, -1f, 0f,
                400, new BarSwitchAnimation.Callback() {

                    @Override
                    public void onAnimationEnd() {
                        mTopActionBar.setVisibility(View.GONE);
                    }
                }
        );

        AnimationManager.addBarSwitchAnimation(
                getEffectsMenu(), 0f, 1f,
                null, 1f, 0f,
                400, new BarSwitchAnimation.Callback() {

                    @Override
                    public void onAnimationEnd() {
                        getEffectsMenu().setVisibility(View.GONE);

                    }
                }
        );
        if (mPhotoView != null) {
            mPhotoView.startAlphaAnim(1f, 0f, 400, new Runnable() {

                @Override
                public void run() {
                    // Exit transition applied just before finishing.
                    overridePendingTransition(R.anim.slide_stay, R.anim.on_screen_hint_exit);
                    finish();
                }
            });
        }
    }

    /**
     * A null uri leaves the current result untouched.
     */
    private void viewLastImage(Uri uri, String path) {
        if (uri != null) {
            mResultIntent.setData(uri);
            mResultIntent.putExtra("save_path", path);

            setResult(Activity.RESULT_OK, mResultIntent);
        }
    }

    /**
     * Posted to the handler so the work runs after the click handler returns.
     */
    private void createSaveUriRunnable() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                WBEditorActivity.this.createProgressDialog();

                mWBEditorPresenter.saveEffectedBitmap(new OnDoneBitmapCallback() {

                    @Override
                    public void onDone(Bitmap bitmap) {
                        // Reset before each attempt so an earlier failure does not stick.
                        mSaveUriFailed = false;
                        doSave(bitmap);

                        WBEditorActivity.this.dismissProgressDialog();
                        // On failure the save button is re-enabled and mSaverRunning cleared so
                        // the user can retry; on success the result is OK and the screen closes.
                        if (mSaveUriFailed) {
                            String message = getResources().getString(R.string.photoeditor_disk_full);
                            Toast.makeText(WBEditorActivity.this, message, Toast.LENGTH_SHORT).show();
                            mButtonSave.setEnabled(true);
                            mSaverRunning = false;
                            return;
                        }
                        setResult(Activity.RESULT_OK, mResultIntent);
                        finishAndClear();
                    }
                });
            }
        });
    }

    private void createSaveRunnable(final boolean sendURI) {
        if (!isNeedToSave()) {
            finishAndClear();
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    WBEditorActivity.this.createProgressDialog();
                    // isUseOriginlPicture is false here, so the else branch is taken.
                    if (mHandelUri != null && mEffectsCallback.isUseOriginlPicture()) {
                        saveJpegAndBitmapOriginal();
                    } else {
                        boolean isUseDefaultFilter = false;
                        Boolean saveRawPhoto = (Boolean) Setting.instance().getSettings(Setting.SETTING_SAVE_RAW_PHOTO);
                        // With an unchanged photo and the lens filter, only the raw JPEG is saved:
                        // saveJpeg is true and saveBitmap false. A changed photo, no filter and
                        // the raw setting off gives saveJpeg false and saveBitmap true.
                        if (!mWBEditorPresenter.isPhotoChange() && mSelfPhotoFilter != null && mSelfPhotoFilter.equals("LensFilter")) {
                            isUseDefaultFilter = true;
                        }
                        saveJpegAndBitmap(saveRawPhoto || isUseDefaultFilter,
                                mWBEditorPresenter.isPhotoChange() ||
                                        (mSelfPhotoFilter != null && !mSelfPhotoFilter.equals("LensFilter")) ? true : false);
                    }

                }
            });
        }

    }

    /**
     * Flushes the photo view, then on the handler either saves with the preset filter or just
     * animates out.
     */
    private void createBackRunnable(final boolean save) {
        getPhotoView().flush();
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Saves only when a filter is set, saving was requested and there is no SaveURI;
                // the lens filter saves the JPEG alone, and any other filter saves the bitmap as
                // well.
                if (mSelfPhotoFilter != null && save && mSaveUri == null) {
                    WBEditorActivity.this.createProgressDialog();
                    Boolean saveRawPhoto = (Boolean) Setting.instance().getSettings(Setting.SETTING_SAVE_RAW_PHOTO);
                    saveJpegAndBitmap(saveRawPhoto || mSelfPhotoFilter.equals("LensFilter"), mSelfPhotoFilter.equals("LensFilter") ? false : true);
                } else {
                    finishAndClear();
                }
            }
        });

    }

    /**
     * Asks the presenter to process the original uri with command 5; the callback's result is cast
     * to Uri and returned as the result.
     */
    private void saveJpegAndBitmapOriginal() {
        mWBEditorPresenter.addOrginalProcessCommand(5, mHandelUri,
                new OriginalPhotoProcess.Callback() {

                    @Override
                    public void onDone(Object success) {
                        WBEditorActivity.this.dismissProgressDialog();
                        viewLastImage((Uri) success, null);
                        finishAndClear();
                    }
                });
    }

    /**
     * Runs one SaveCopyTask for the source uri, given the effected bitmap, the camera JPEG or
     * both, as the flags select.
     */
    private void saveJpegAndBitmap(final boolean saveJpeg, final boolean saveBitmap) {

        SaveCopyTask.Callback callback = new SaveCopyTask.Callback() {

            @Override
            public void onComplete(Uri[] result) {
                // A null array only closes the dialog.
                if (result == null) {
                    WBEditorActivity.this.dismissProgressDialog();
                    return;
                }
                Uri resultUri = null;
                boolean sucess = false;
                String path = null;
                // Every non-null uri counts as success; the last one becomes the result, and its
                // path comes from saveURItoClipText.
                for (Uri uri : result) {
                    if (uri != null) {
                        sucess = true;
                        resultUri = uri;
                        path = CommonUtils.saveURItoClipText(WBEditorActivity.this, uri);
                    }
                }

                WBEditorActivity.this.dismissProgressDialog();

                // When no uri came back, a disk-full toast is shown and saving is unlocked for a
                // retry.
                if (!sucess) {
                    String message = getResources().getString(R.string.photoeditor_disk_full);
                    Toast.makeText(WBEditorActivity.this, message, Toast.LENGTH_SHORT).show();
                    mButtonSave.setEnabled(true);
                    mSaverRunning = false;
                }

                // viewLastImage ignores a null uri, so on failure the result is left as it was.
                viewLastImage(resultUri == null ? null : resultUri, path);
                if (sucess) {
                    finishAndClear();
                }
            }
        };

        final SaveCopyTask task = new SaveCopyTask(this, mHandelUri, false, null, callback);
        if (saveBitmap) {
            mWBEditorPresenter.saveEffectedBitmap(new OnDoneBitmapCallback() {

                @Override
                public void onDone(Bitmap bitmap) {
                    // The task runs only after the presenter delivers the bitmap, and the JPEG is
                    // attached at the same point when requested.
                    task.setBitmap(bitmap);

                    if (saveJpeg) {
                        task.setJpegData(mJpegData);
                    }
                    task.execute();
                }
            });
        } else if (saveJpeg) {
            // Without a bitmap the task runs at once with just the JPEG bytes.
            task.setJpegData(mJpegData);
            task.execute();
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into mSaveUri; a null bitmap opens and closes the
     * stream without writing.
     */
    private void doSave(Bitmap dstBitmap) {

        ContentResolver resolver = getContentResolver();

        if (mSaveUri != null) {

            OutputStream outputStream = null;

            try {
                outputStream = resolver.openOutputStream(mSaveUri);
                if (dstBitmap != null) {
                    dstBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
                outputStream.close();
            } catch (IOException e) {
                // the stream is closed in finally
                mSaveUriFailed = true;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * These getters look the views up by id on each call rather than caching them.
     */
    @Override
    public PhotoView getPhotoView() {
        return (PhotoView) findViewById(R.id.photo_view);
    }

    @Override
    public PhotoViewWrapper getPhotoViewWrapper() {
        return (PhotoViewWrapper) findViewById(R.id.outer3d);
    }

    @Override
    public FrameLayout getEffectToolPannel() {
        return (FrameLayout) findViewById(R.id.effect_tool_panel);
    }

    @Override
    public EffectsMenu getEffectsMenu() {
        return (EffectsMenu) findViewById(R.id.effects_menu);
    }

    @Override
    public ViewGroup getEffectActionContainer() {
        return (ViewGroup) findViewById(R.id.effects_bar_actions);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Acts only when there is no source uri; if the photo came from the camera, only enabling is
     * applied. With no uri, from the camera and enabled false, the call is ignored and the button
     * stays enabled.
     */
    @Override
    public void setSaveButtonEnabled(boolean enabled) {
        if (mHandelUri == null) {
            if (enabled || !mIsFromCamera) {
                mButtonSave.setEnabled(enabled);
            }
        }
    }

    @Override
    public void setRedoButtonEnabled(boolean enabled) {
        mRedoButton.setEnabled(enabled);
    }

    @Override
    public void setUndoButtonEnabled(boolean enabled) {
        mUndoButton.setEnabled(enabled);
    }

    @Override
    public void setConfrimButtonEnabled(boolean enabled) {
        mConfirmButton.setEnabled(enabled);
    }

    @Override
    public void setDetailTextResId(int resid) {
        mDetailText.setText(resid);
    }

    @Override
    public void onPhotoOpened() {
        // The visibility check keeps a reopen on later resumes from replaying the slide-in of the
        // top bar and menu.
        if (mTopActionBar.getVisibility() != View.VISIBLE) {
            //TopActionBar和效果菜单滑入显示
            AnimationManager.addBarSwitchAnimation(
                    null, 0f, -1,
                    mTopActionBar, -1f, 0,
                    0, new BarSwitchAnimation.Callback() {

                        @Override
                        public void onAnimationEnd() {
                            mTopActionBar.setVisibility(View.VISIBLE);
                        }
                    });
            AnimationManager.addBarSwitchAnimation(
                    null, 0f, -1,
                    getEffectsMenu(), 1f, 0,
                    0, new BarSwitchAnimation.Callback() {

                        @Override
                        public void onAnimationEnd() {
                            getEffectsMenu().setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

}
