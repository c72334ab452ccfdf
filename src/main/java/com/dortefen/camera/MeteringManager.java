/*
 * Measures scene brightness and turns it into exposure settings. A calculateLight method averages
 * a square window around the metering point into a 0–255 value, using the luma bytes of a preview
 * frame, a decoded front-camera frame or the GL framebuffer. getLightLevel maps that value to a
 * level code, and meteringParametersAdjust writes exposure compensation and the iso key for that
 * level into the given Camera.Parameters. resetMetering sets both back to defaults. The range,
 * ratio and on/off switches come from PhoneProperty, and the remaining methods turn NV21 frames
 * into bitmaps and save them to storage for inspection.
 */
package com.dortefen.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;

import com.dortefen.common.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class MeteringManager 
{
	/**
	 * Level codes returned by getLightLevel and matched in meteringParametersAdjust; LEVEL1 to
	 * LEVEL3 are offsets from the base, and 3 is the most extreme.
	 */
	public static final int LOW_LIGHT = 5000; // 低光照强度光环境基准
	public static final int LOW_LIGHT_LEVEL1 = LOW_LIGHT+1; // 低光照强度光环境基准 + 1
	public static final int LOW_LIGHT_LEVEL2 = LOW_LIGHT+2; // 低光照强度光环境基准 + 2
	public static final int LOW_LIGHT_LEVEL3 = LOW_LIGHT+3; // 低光照强度光环境基准 + 3
	public static final int NORMAL_LIGHT = 6000; // 正常光照强度光环境基准
	public static final int HIGHT_LIGHT = 7000; // 高光照强度光环境基准
	public static final int HIGHT_LIGHT_LEVEL1 = HIGHT_LIGHT+1; //高光照强度光环境基准 + 1
	public static final int HIGHT_LIGHT_LEVEL2 = HIGHT_LIGHT+2; //高光照强度光环境基准 + 2
	public static final int HIGHT_LIGHT_LEVEL3 = HIGHT_LIGHT+3; //高光照强度光环境基准 + 3
	
	public static final int SHOW_METERING_INFO = 8000; // 通知LSU显示光控结果
	public static final int SET_PARAMETERS_DELAY = 9000; // 光控及对焦参数设置延时
	public static final int START_FOCUS_DELAY = 10000; // 对焦
	
	//根据测光后的亮度值确定光环境的级别
	public static int getLightLevel (int iLightValue, boolean isFrontMetering)
	{
		// The back camera uses low thresholds of 10, 20 and 40, the front camera 40, 50 and 60,
		// and both share the high thresholds of 200, 215 and 230. So 30 gives LOW_LIGHT_LEVEL1 on
		// the back camera but LOW_LIGHT_LEVEL3 on the front, while 210 gives HIGHT_LIGHT_LEVEL1 on
		// both.
		int sensitive = 0;
		if (!isFrontMetering) {
			if (iLightValue < 10) {
				sensitive = LOW_LIGHT_LEVEL3;
			}
			else if (iLightValue < 20) {
				sensitive = LOW_LIGHT_LEVEL2;
			}
			else if (iLightValue < 40) {
				sensitive = LOW_LIGHT_LEVEL1;
			}
			else if (iLightValue >= 230) {
				sensitive = HIGHT_LIGHT_LEVEL3; 
			}
			else if (iLightValue >= 215) {
				sensitive = HIGHT_LIGHT_LEVEL2; 
			}
			else if (iLightValue >= 200) {
				sensitive = HIGHT_LIGHT_LEVEL1; 
			}
			else {
				sensitive = NORMAL_LIGHT;
			}
		} else {			
			if (iLightValue < 40) {
				sensitive = LOW_LIGHT_LEVEL3;
			}
			else if (iLightValue < 50) {
				sensitive = LOW_LIGHT_LEVEL2;
			}
			else if (iLightValue < 60) {
				sensitive = LOW_LIGHT_LEVEL1;
			}
			else if (iLightValue >= 230) {
				sensitive = HIGHT_LIGHT_LEVEL3; 
			}
			else if (iLightValue >= 215) {
				sensitive = HIGHT_LIGHT_LEVEL2; 
			}
			else if (iLightValue >= 200) {
				sensitive = HIGHT_LIGHT_LEVEL1; 
			}
			else {
				sensitive = NORMAL_LIGHT;
			}
		}
				
		return sensitive;
	}
	
	//根据光环境级别调整曝光补偿与ISO
	public static void meteringParametersAdjust(Camera.Parameters params, int sensitive, 
			Handler mHandler, boolean isFrontMetering)
	{	
    	int pars_exposureCompensation = 0;
    	// A positive PhoneProperty value overrides the range as a symmetric plus or minus max;
    	// otherwise the range the camera reports is used.
    	int pars_exposureMax = PhoneProperty.instance().getMaxExposureCompensation();
    	int pars_exposureMin = 0;
    	if (pars_exposureMax > 0) {
    		pars_exposureMin = -pars_exposureMax;
    	}
    	else {
    		pars_exposureMax = params.getMaxExposureCompensation(); 
    		pars_exposureMin = params.getMinExposureCompensation();
    	}
    	
    	String [] isoValues = null;   
    	// iso-values is a comma-separated list; when the camera does not report it, isoValues
    	// stays null and ISO is left alone.
    	if (params.get("iso-values") != null) {
    		isoValues = params.get("iso-values").split(",");
    	}    	    	
    	
    	float ratio = 0;
    	if (!isFrontMetering) {
    		// Sets the compensation step per level as a share of the max: a max of 12 with a
    		// setting of 1 gives 4, so levels 1 to 3 ask for 4, 8 and 12.
    		ratio = pars_exposureMax * PhoneProperty.instance().getUseMetering_ExposureRatio() / 3.0f;
    	} else {
    		ratio = pars_exposureMax * PhoneProperty.instance().getUseFrontMetering_ExposureRatio() / 3.0f;
    	}
    	    	    	
    	int iso = 0;
    	// Low levels raise compensation and pick an ISO counted from the end of the list; high
    	// levels lower it and take index 3, 2 or 1. NORMAL_LIGHT matches no case and leaves both
    	// at 0.
    	switch (sensitive)  {    	
    	case LOW_LIGHT_LEVEL1:
    		pars_exposureCompensation = clampExposureUp(pars_exposureCompensation,
    				pars_exposureMax, ratio * 1);
    		if (isoValues != null) 
    			iso = isoValues.length - 3;
    		break;
    		
    	case LOW_LIGHT_LEVEL2:
    		pars_exposureCompensation = clampExposureUp(pars_exposureCompensation, 
    				pars_exposureMax, ratio * 2);
    		if (isoValues != null) 
    			iso = isoValues.length - 2;
    		break;
    		
    	case LOW_LIGHT_LEVEL3:
    		pars_exposureCompensation = clampExposureUp(pars_exposureCompensation, 
    				pars_exposureMax, ratio * 3);
    		if (isoValues != null) 
    			iso = isoValues.length - 1;
    		break;
    		
    	case HIGHT_LIGHT_LEVEL1:
    		pars_exposureCompensation = clampExposureDown(pars_exposureCompensation, 
    				pars_exposureMax, ratio * 1);
    		if (isoValues != null) 
    			iso = 3;
    		break;
    		
    	case HIGHT_LIGHT_LEVEL2:
    		pars_exposureCompensation = clampExposureDown(pars_exposureCompensation, 
    				pars_exposureMax, ratio * 2);
    		if (isoValues != null) 
    			iso = 2;
    		break;
    		
    	case HIGHT_LIGHT_LEVEL3:
    		pars_exposureCompensation = clampExposureDown(pars_exposureCompensation, 
    				pars_exposureMax, ratio * 3);
    		if (isoValues != null) 
    			iso = 1;
    		break;   	
    	}
    	
    	// Any exception is swallowed, so a failure part-way can leave some settings written and
    	// others not.
    	try {
        	if (PhoneProperty.instance().isUseMetering_Exposure()) {
    			if (PhoneProperty.instance().isUseMetering_ExposureCompensationstep())	{
    				// The compound assignment casts back to int, truncating toward zero, so 8 with
    				// a step of 0.5 becomes 4.
    				pars_exposureCompensation *= params.getExposureCompensationStep();
    			}
    			// An out-of-range value is only logged, and the Parameters keep their previous
    			// compensation.
    			if(pars_exposureCompensation < pars_exposureMin
    					|| pars_exposureCompensation > pars_exposureMax)
    			{
    				Log.w("MeteringManager", "invalid exposure range: "
    						+ pars_exposureCompensation);
    			}
    			else
    			{
        			params.setExposureCompensation(pars_exposureCompensation);
    			}
        	}
        	// iso > 0 is tested first, so when isoValues is null (iso stays 0) its length is never
        	// read; index 0 is never chosen here.
        	if (PhoneProperty.instance().isUseMetering_ISO() && iso > 0
        			&& iso < isoValues.length 
        			) {
    			setIso(params, isoValues[iso]);
        	}
    	} catch (Exception ex) {
    	}
    }
	
	//重置光控相时机增加控制参数，恢复默认设置
	public static void resetMetering(Camera.Parameters params)
    {
    	// An exception from the iso step skips the compensation reset, and the exception is
    	// swallowed.
    	try
    	{
        	if (params.get("iso-values") != null) {
	        	String [] isoValues = params.get("iso-values").split(",");
	        	if (isoValues != null) {
	    			params.set("iso", isoValues[0]);
	    		}
        	}
        	
        	params.setExposureCompensation(0);
    	}
    	catch(Exception ex)
    	{
		}
    }
	
	/**
	 * Called here only with ec 0, where both conditions reduce to ratio <= emax. It then returns
	 * ratio truncated (8.7 gives 8), or ec unchanged when ratio exceeds emax.
	 */
	private static int clampExposureUp(int ec, int emax, float ratio)
	{
		int value = ec;
		if(ratio + ec <= emax) {
			value = (int) ratio;
		}
		else if(ratio <= emax)  {
			value = (int) ratio;
		}
		
		return value;
	}
	
	/**
	 * Called here only with ec 0. When ratio <= emax it returns minus ratio truncated toward zero
	 * (4.5 gives -4); when ratio exceeds emax both tests fail and ec is returned.
	 */
	private static int clampExposureDown(int ec, int emax, float ratio)
	{
		int value = ec;
		if(ec - ratio >=  -emax) {
			value = (int) (ec - ratio);
		}
		else if(-ratio >=  -emax)	{
			value = (int) ratio;
		}
		
		return value;
	}
	
	private static void setIso(Camera.Parameters params, String iso)
	{
		try {		
			params.set("iso", iso);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Averages the first width*height bytes (the luma plane of an NV21 frame) over a
	 * METERING_WIDTH square centred at x = meteringWidth and y = height - yOfMetering, so
	 * yOfMetering counts from the bottom edge.
	 */
	public static int calculateLight_23(byte[] data, int width, int height,
			int yOfMetering, int meteringWidth) {
		int luminousValue = 0;
		int ycenter = height - yOfMetering;
		Point leftTopPoint = new Point(meteringWidth - PhotoModule.METERING_WIDTH / 2,
												ycenter - PhotoModule.METERING_WIDTH / 2);
		// Clipping shrinks the window near an edge: a centre 20 pixels from the left with a
		// half-width of 50 starts at x 0, not -30.
		if (leftTopPoint.x < 0)
			leftTopPoint.x = 0;

		if (leftTopPoint.y < 0)
			leftTopPoint.y = 0;

		Point rightBottomPoint = new Point(meteringWidth
				+ PhotoModule.METERING_WIDTH / 2, ycenter
				+ PhotoModule.METERING_WIDTH / 2);
		if (rightBottomPoint.x > width)
			rightBottomPoint.x = width;

		if (rightBottomPoint.y > height)
			rightBottomPoint.y = height;

		long lumSum = 0;
		for (int i = leftTopPoint.y; i < rightBottomPoint.y; ++i) {
			for (int j = leftTopPoint.x; j < rightBottomPoint.x; ++j) {
				lumSum += (0x00FF & data[i * width + j]);
			}
		}
		// Divides by the clipped area; a window clipped to zero area makes this throw
		// ArithmeticException.
		luminousValue = (int) (lumSum / ((rightBottomPoint.y - leftTopPoint.y) * 
				(rightBottomPoint.x - leftTopPoint.x)));
		return luminousValue;
	}
	
	// 从GL帧缓冲读取像素来计算亮度值
	public static int calculateLight_40(int height, int meteringWidth,
			int yOfMetering) {
		// Must run on a thread with a current GL context, because it reads the bound framebuffer.
		long startTime = System.currentTimeMillis();
		ByteBuffer mRGBABuffer = ByteBuffer
				.allocate(PhotoModule.METERING_WIDTH * PhotoModule.METERING_WIDTH * 4);
		Point leftTopPoint = new Point(meteringWidth
				- PhotoModule.METERING_WIDTH / 2, yOfMetering
				- PhotoModule.METERING_WIDTH / 2);
		// Only the top-left corner is clamped; the full square is always read.
		if (leftTopPoint.x < 0)
			leftTopPoint.x = 0;

		if (leftTopPoint.y < 0)
			leftTopPoint.y = 0;

		// GL rows count from the bottom, so height 1000, top 100 and a width of 100 read from row
		// 800.
		GLES20.glReadPixels(leftTopPoint.x, height - leftTopPoint.y
				- PhotoModule.METERING_WIDTH, PhotoModule.METERING_WIDTH,
				PhotoModule.METERING_WIDTH, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
				mRGBABuffer);

		int luminousValue = 0;
		// 使用RGB对应的比重来计算亮度值
		int rRatio = 54; // R --> 54/256
		int gRatio = 183; // G --> 183/256
		int bRatio = 19; // B --> 19/256
		long lumSum = 0;
		for (int j = 0; j < PhotoModule.METERING_WIDTH
				* PhotoModule.METERING_WIDTH; ++j) {
			lumSum += (rRatio
					* (0x00FF & mRGBABuffer.get(j * 4)) + gRatio
					* (0x00FF & mRGBABuffer.get(j * 4 + 1)) + bRatio
					* (0x00FF & mRGBABuffer.get(j * 4 + 2))) >> 8;
		}
		luminousValue = (int) (lumSum / (PhotoModule.METERING_WIDTH * PhotoModule.METERING_WIDTH));
		long end = System.currentTimeMillis() - startTime;
		LogUtil.i("time = ", "" + end);
		return luminousValue;
	}
	
	public static int calculateLight_23_front(byte[] data, int height, int width, int meteringWidth,
			int yOfMetering) {
		// 将byte[] 转换为Bitmap 然后截取测光点中的范围内的像素点求平均值
		long startTime = System.currentTimeMillis();
		// After the mirror and rotate, meteringWidth and yOfMetering are the window centre in
		// rotated coordinates. The window is not clipped, so a point nearer than METERING_WIDTH/2
		// to an edge makes getPixel throw.
		Bitmap iamge = yuvToBitmap(data, height, width);
		Bitmap temp = transferBitmap(iamge);
		long lumSum = 0;
		for (int i = 0; i < PhotoModule.METERING_WIDTH; ++i) {
			for (int j = 0; j < PhotoModule.METERING_WIDTH; ++j) {
				Integer pixel = temp.getPixel((meteringWidth - PhotoModule.METERING_WIDTH / 2 + i), 
						(yOfMetering - PhotoModule.METERING_WIDTH / 2 + j));

				// OR-ing sets every byte except the wanted channel to FF, and the shift plus &
				// 0xFF keeps just that channel.
				final int r = 0xFF00FFFF | pixel;
				final int g = 0xFFFF00FF | pixel;
				final int b = 0xFFFFFF00 | pixel;
				final int R = (r >> 16) & 0xFF;
				final int G = (g >> 8) & 0xFF;
				final int B = b & 0xFF & 0xFF;
				// R = 54 G = 183 B = 19     除以256我们可以算出来R = 0.2109375  G = 0.71484375 B = 0.07421875
				// 将数据放大2的8次方倍 然后通过乘法和位运算 来取得到计算后的数据  防止0.2109375 0.71484375 0.07421875  精度溢出或者精度计算不准确
				lumSum += ((R * 54 + G * 183 + B * 19) >> 8);
			}
		}
		temp.recycle();

		int luminousValue = (int) (lumSum / (PhotoModule.METERING_WIDTH * PhotoModule.METERING_WIDTH));
		long end = System.currentTimeMillis() - startTime;
		LogUtil.i("time = ", "" + end);
		return luminousValue;
	}
	
	/**
	 * Round-trips NV21 through JPEG at quality 80. YuvImage takes width before height, so the
	 * second argument is the image width. Returns null if the JPEG cannot be decoded.
	 */
	private static Bitmap yuvToBitmap(byte[] data, int height, int width) {
		Bitmap temp = null;
		ByteArrayOutputStream byteOrNull = null;
		YuvImage image = new YuvImage(data, ImageFormat.NV21, height, width, null);
		//创建一个YuvImage用来通过YUV格式的数据生成图片
		if (image != null) {
			byteOrNull = new ByteArrayOutputStream();
			image.compressToJpeg(new Rect(0, 0, height, width), 80, byteOrNull);
			//将Yuv的数据按照80%的压缩比例压缩并保存到输出流中
			byte[] array = byteOrNull.toByteArray();
			temp = BitmapFactory.decodeByteArray(array, 0, byteOrNull.size());
			//把保存的数据中得到相应的信息 创建一个位图对象
		}
		return temp;
	}

	/**
	 * Mirrors left to right and then rotates 90 degrees, so the result has its width and height
	 * swapped; the caller still owns the source.
	 */
	public static Bitmap transferBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		//前置摄像头 进行 矩阵翻转
		matrix.postScale(-1, 1); 
		matrix.postRotate(90);
		Bitmap transfer = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return transfer;
	}
	
	/**
	 * Writes the whole frame as a JPEG, then a METERING_WIDTH square cut from the unrotated
	 * decoded frame with (meteringWidth, yOfMetering) as its top-left corner. Both go to fixed
	 * paths, and errors are only logged.
	 */
	public static void saveYUVData2File(byte[] data, int height, int width,
			int meteringWidth, int yOfMetering) {
		try {
			YuvImage image = new YuvImage(data, ImageFormat.NV21, height, width, null);
			if (image != null) {
				ByteArrayOutputStream mByteOut = new ByteArrayOutputStream();
				//创建一个YuvImage用来通过YUV格式的数据生成图片
				image.compressToJpeg(new Rect(0, 0, height, width), 80, mByteOut);
				//将Yuv的数据按照80%的压缩比例压缩并保存到一个mByteOut中
				FileOutputStream outstr = new FileOutputStream(String.format("/sdcard/test.jpg", System.currentTimeMillis()));
				outstr.write(mByteOut.toByteArray());
				outstr.close();
				LogUtil.i("Morgan", "write file to sdcard.");
				byte[] mByteContent = mByteOut.toByteArray();
				Bitmap mBitmap = BitmapFactory.decodeByteArray(mByteContent, 0, mByteOut.size());
				//把保存的数据中得到相应的信息 创建一个位图对象
				Matrix matrix = new Matrix();
				//前置摄像头 进行 矩阵翻转
				matrix.postScale(-1, 1); // 镜像水平翻转
				matrix.postRotate(90);
				Bitmap.createBitmap(mBitmap, 0, 0,
						mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
				Bitmap another = Bitmap.createBitmap(mBitmap, meteringWidth, yOfMetering, 
						PhotoModule.METERING_WIDTH, PhotoModule.METERING_WIDTH);
				saveBitmapToSdcard(another);
				//把截取的测光区域写到SD卡中
				if (mBitmap != null) {
					mBitmap.recycle();
				}
			}
		} catch (Exception ex) {
			LogUtil.e("Sys", "Error:" + ex.getMessage());
		}
	}
	
	/**
	 * Saves as JPEG at quality 90 to a fixed file, replacing any earlier one; failures are logged,
	 * not thrown.
	 */
	private static void saveBitmapToSdcard(Bitmap bitmap){
		// 该目录的绝对路径：/mnt/sdcard
		String sdCardDir = "/mnt/sdcard";
		String fileName = "des.jpg";
        FileOutputStream stream = null;
        try {
        	File file = new File(sdCardDir);
            if(!file.exists()){
                file.mkdirs();
            }
            File imageFile = new File(sdCardDir, fileName);
          
            stream = new FileOutputStream(imageFile);
          
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (FileNotFoundException e) {
            Log.w("MeteringManager", e);
        } catch (Exception e) {
            Log.w("MeteringManager", e);
        } finally {
            Util.closeSilently(stream);
        }
        
    }

}
