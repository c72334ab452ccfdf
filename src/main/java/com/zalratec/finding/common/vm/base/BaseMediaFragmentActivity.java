/*
 * Fragment-activity counterpart of BaseMediaActivity. It copies the picker result's image URI,
 * filter name and camera flag into an intent for WBEditorActivity and starts it with the fixed
 * request code 2. A null data intent or failed start is printed and ignored.
 */
package com.zalratec.finding.common.vm.base;

import android.content.Intent;
import android.net.Uri;

import com.dortefen.wbsdkwrapper.WBEditorActivity;

public abstract class BaseMediaFragmentActivity extends BaseFragmentActivity {

	
 public void openPhotoEditor(Intent data){
	 try {
			Uri selectedImage=data.getData();
			String mSelfPhotoFilter=data.getStringExtra("self_photo_filter");
			boolean isOrgJpegData=data.getBooleanExtra("from_camera_to_editor", false);
			Intent intent = new Intent(this, WBEditorActivity.class);
			intent.setAction("android.photoeditor");
            intent.putExtra("filter_photo_uri", selectedImage);
            intent.putExtra("from_camera_to_editor", isOrgJpegData);
            intent.putExtra("self_photo_filter", mSelfPhotoFilter);
            startActivityForResult(intent, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
 }
}
