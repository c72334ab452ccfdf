/*
 * Slide-up panel that previews a captured photo with cancel and save buttons and works through a
 * WBCameraPresenter. The showView variants load the image, reset the state flags and slide the
 * panel in; the variant with data enables the buttons at once, while the bitmap-only variant shows
 * a spinner after the slide until showFilteredBitmap delivers the processed image. Saving passes
 * bitmap, bytes and location to the presenter and waits with a spinner; showViewAfterStorage then
 * returns the saved URI and path as the result. quit sends the presenter back to preview and
 * slides the panel out.
 */
package com.dortefen.wbsdkwrapper.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.api.camera.WBCameraPresenter;
import com.dortefen.camera.editor.ui.SpinnerProgressDialog;
import com.dortefen.wbsdkwrapper.R;

public class PicturePreview extends RelativeLayout{

    ImageView mPhotoView;
    Bitmap mSrcBitmap;
    byte[] mData;
    Location mLocation;
    WBCameraPresenter mCameraPresenter;
    /**
     * Buttons act only when mIsFilteredBitmap is true and mIsProcessing is false; the first action
     * sets mIsProcessing, and only a new image clears it, so repeated taps do nothing.
     */
    boolean mIsFilteredBitmap ;
    boolean mIsProcessing = false ;

    /**
     * At most one spinner is kept; showProgress dismisses any existing one before showing another.
     */
    SpinnerProgressDialog mSpinnerProgressDialog;

    public PicturePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        mPhotoView = (ImageView) findViewById(R.id.photo_view);

        ImageView mLeftButton = (ImageView) findViewById(R.id.left_btn);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops the image references before leaving the preview.
                if(mIsFilteredBitmap
                        && !mIsProcessing){
                    mIsProcessing = true ;
                    mSrcBitmap = null;
                    mData = null;
                    quit();
                }
            }
        });

        TextView textView = (TextView) findViewById(R.id.middle_text);
        textView.setText(R.string.camera_pic_preview);
        textView.setVisibility(View.VISIBLE);

        ImageView mRightButton = (ImageView) findViewById(R.id.right_btn);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save does not quit; the panel stays until showViewAfterStorage is called.
                if(mIsFilteredBitmap
                        && !mIsProcessing){
                    mIsProcessing = true ;
                    mCameraPresenter.saveBitmap(mSrcBitmap,mData,mLocation);
                    showProgress();
                }
            }
        });

    }

    //显示progress
    public void showProgress() {
        if(mSpinnerProgressDialog != null){
            mSpinnerProgressDialog.dismiss();
        }
        mSpinnerProgressDialog = SpinnerProgressDialog.show(getContext());
    }

    //隐藏progress
    public void hiddenProgress() {
        if(mSpinnerProgressDialog != null){
            mSpinnerProgressDialog.dismiss();
            mSpinnerProgressDialog = null;
        }
    }

    public void setPhotoModule(WBCameraPresenter cameraPresenter){
        mCameraPresenter = cameraPresenter;
    }

    /**
     * Leaves visibility and location unchanged; it re-enables the buttons and removes the spinner
     * shown after a bitmap-only slide-in.
     */
    public void showFilteredBitmap(final Bitmap bitmap, final byte[] data){
        mPhotoView.setImageBitmap(bitmap);
        mSrcBitmap = bitmap;
        mData = data;
        mIsFilteredBitmap = true ;
        mIsProcessing = false ;
        hiddenProgress();
    }

    public void showView(final Bitmap bitmap, final byte[] data, WBCameraPresenter cameraPresenter, Location loc){
        mCameraPresenter = cameraPresenter;
        mPhotoView.setImageBitmap(bitmap);
        mSrcBitmap = bitmap;
        mData = data;
        // The image is final, so the slide-in end check finds it set and shows no spinner.
        mIsFilteredBitmap = true ;
        mIsProcessing = false ;
        mLocation = loc;

        setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!mIsFilteredBitmap) {
                    showProgress();
                }
            }
        });
        startAnimation(animation);
    }

	public void showViewAfterStorage(Uri uri, String savePath) {
		hiddenProgress();
		setVisibility(GONE);
		Intent intent = new Intent();
		intent.setData(uri);
		intent.putExtra("save_path", savePath);
		// Returns result code 1 with an intent carrying the saved URI and the "save_path" extra,
		// then the presenter finishes.
		mCameraPresenter.setResultExAndFinish(1, intent);
		mSrcBitmap = null;
		mData = null;
	}

    /**
     * Keeps the previous mData and mLocation; the flag set to false disables the buttons and shows
     * a spinner once the slide-in ends.
     */
    public void showView(final Bitmap bitmap, WBCameraPresenter cameraPresenter){
        mCameraPresenter = cameraPresenter;
        mSrcBitmap = bitmap;
        mPhotoView.setImageBitmap(bitmap);
        mIsFilteredBitmap = false ;
        mIsProcessing = false ;
        setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!mIsFilteredBitmap) {
                    showProgress();
                }
            }
        });
        startAnimation(animation);
    }

    public void onBackPressed(){
        AlertDialog.Builder dialogExit = new AlertDialog.Builder(getContext());
        dialogExit.setCancelable(true);
        dialogExit.setMessage(R.string.giveup_picture_ornot);
        // The negative button discards the photo and leaves the preview.
        dialogExit.setNegativeButton(R.string.giveup_photo_revision_no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSrcBitmap = null;
                mData = null;
                quit();
            }
        });
        dialogExit.setPositiveButton(R.string.giveup_photo_revision_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saves and quits at once without waiting for storage; if no processed image is
                // ready, or an action is already running, the dialog just closes.
                if(mIsFilteredBitmap
                        && !mIsProcessing){
                    mIsProcessing = true ;
                    mCameraPresenter.saveBitmap(mSrcBitmap,mData,mLocation);
                    mSrcBitmap = null;
                    mData = null;
                    quit();
                }
            }
        });
        dialogExit.show();
    }

    public void quit(){
        // The presenter returns to preview first; the image is cleared and the panel hidden only
        // when the slide-out finishes.
        mCameraPresenter.goBackPreview();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPhotoView.setImageBitmap(null);
                setVisibility(View.GONE);
            }
        });
        startAnimation(animation);
    }
}
