/*
 * Overlay view offering take-photo and pick-from-gallery buttons. It inflates its layout into
 * itself during construction and sends every click through one shared listener. Any click, on
 * either button or on the background, first hides the whole view, and then the matching callback
 * of the registered OnPPViewClickListener runs if one is set.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalratec.finding.R;

public class PickPictureOpView extends RelativeLayout{
    private View rootView;

    private Button btn_took_photo;
    private Button btn_select_from_gallery;

    private OnPPViewClickListener ppViewClickListener;

    public PickPictureOpView(Context context) {
        this(context, null);
    }

    public PickPictureOpView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PickPictureOpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Field initializers have already run when the constructor body starts, so the listener
        // field exists by the time initView attaches it.
        initView();
    }

    public interface OnPPViewClickListener{
        void onTakePhotoClick();
        void onPickGalleryClick();
    }

    /**
     * Can be set at any point before a click; with none set, clicks only hide the view.
     */
    public void setOnPPViewClickListener(OnPPViewClickListener ppViewClickListener){
        this.ppViewClickListener = ppViewClickListener;
    }

    private void initView(){
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        addView(rootView);

        btn_select_from_gallery = (Button)rootView.findViewById(R.id.btn_select_from_gallery);
        btn_took_photo = (Button)rootView.findViewById(R.id.btn_take_photo);

        btn_took_photo.setOnClickListener(listener);
        btn_select_from_gallery.setOnClickListener(listener);

        // Background clicks reach the same listener, which hides the overlay; no case in the
        // switch matches the root, so no callback follows.
        rootView.setOnClickListener(listener);
    }

    private int getLayoutId(){
        return R.layout.view_pick_picture;
    }

    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setVisibility(View.GONE);

            switch (v.getId()){
                case R.id.btn_select_from_gallery:
                    if (ppViewClickListener != null)
                        ppViewClickListener.onPickGalleryClick();
                    break;

                case R.id.btn_take_photo:
                    if (ppViewClickListener != null)
                        ppViewClickListener.onTakePhotoClick();
                    break;
            }
        }
    };
}
