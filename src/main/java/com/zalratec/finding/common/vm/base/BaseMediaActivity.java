/*
 * Activity base that forwards a media-picker result to WBEditorActivity. The result's image URI
 * and two editor extras are copied into a new intent and the editor is started for a result.
 */
package com.zalratec.finding.common.vm.base;

import android.content.Intent;
import android.net.Uri;

import com.dortefen.wbsdkwrapper.WBEditorActivity;

public abstract class BaseMediaActivity extends BaseActivity {
	public void handleMediaResult(Intent data) {
		// The result code comes back to onActivityResult as request code 2.
		openPhotoEditor(data,2);

	}
	
 public void openPhotoEditor(Intent data,int reqCode){
	 // A null data intent throws inside the try block; the exception is printed and no editor is
	 // started.
	 try {
			Uri selectedImage=data.getData();
			String mSelfPhotoFilter=data.getStringExtra("self_photo_filter");
			boolean isOrgJpegData=data.getBooleanExtra("from_camera_to_editor", false);
			Intent intent = new Intent(this, WBEditorActivity.class);
			intent.setAction("android.photoeditor");
            intent.putExtra("filter_photo_uri", selectedImage);
            intent.putExtra("from_camera_to_editor", isOrgJpegData);
            intent.putExtra("self_photo_filter", mSelfPhotoFilter);
            startActivityForResult(intent, reqCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
 }
}
