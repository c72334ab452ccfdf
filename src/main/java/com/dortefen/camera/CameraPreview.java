/*
 * Contract for a camera preview view: start, end, pause and resume callbacks, filter selection,
 * two ways to hand in frames (raw bytes with a size, or an image with its camera), and a message
 * listener.
 */
package com.dortefen.camera;

import android.hardware.Camera;
import android.os.Message;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.WImage;

public interface CameraPreview {
	
	public void onEndPreview();
	public void onStartPreview();
	
	public void onPreviewResume();
	public void onPreviewPause();
	
	public void setFilter(BaseFilterDes f);
	public void onPreviewFrame(byte[] data,int width,int height);
	public void onPreviewFrame(WImage image, Camera mCamera);
	
	public void setPreviewListener(PreviewListener listener);
	
	public interface PreviewListener{
		public void OnPreviewMessage(Message msg);
	}
	
}
