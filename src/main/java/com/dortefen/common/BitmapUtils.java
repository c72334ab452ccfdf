/*
 * Decodes, downsamples, rotates and mirrors camera JPEGs. makeFitBitmap picks a sample size and
 * passes the decoded bitmap to rotateAndFlipY. The second rotateAndFlipY builds the same kind of
 * transform as a GL model matrix. flipJpegY mirrors and re-encodes bytes, and saveJpegData writes
 * data to a file.
 */
package com.dortefen.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.camera.fileencrypt.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    // 编辑用图的最长边
    private static final int MAX_SIDE = 2048;
    /**
     * Limit on the longest side when small is true.
     */
    private static final int MAX_SIDE_SMALL = 1024;

    public BitmapUtils(Context context) {
    }

    /** 解码 jpeg, 缩到屏幕可用的大小并按 orientation 转正 */
    public static Bitmap makeFitBitmap(byte[] jpeg, int orientation, boolean small) {
        return makeFitBitmap(jpeg, orientation, 0, 0, small);
    }

    /** flip 非 0 时左右镜像, addOrientation 再加一次旋转 */
    public static Bitmap makeFitBitmap(byte[] jpeg, int orientation, int flip, int addOrientation, boolean small) {
        if (jpeg == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixels are allocated before the sample
        // size is known.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, opts);
        int max = small ? MAX_SIDE_SMALL : MAX_SIDE;
        int sample = 1;
        // The sample size doubles until the longest side fits. Example: 4000x3000 with a limit of
        // 2048 fails at 4000, then 2000 fits, so sample 2 gives 2000x1500. With a limit of 1024
        // the sample becomes 4.
        while (Math.max(opts.outWidth, opts.outHeight) / sample > max) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, opts);
        // Null when the bytes do not decode as an image. That includes the case where the bounds
        // pass already failed and the loop never ran.
        if (bitmap == null) {
            return null;
        }
        return rotateAndFlipY(bitmap, orientation + addOrientation, flip, 0);
    }

    /** 旋转 orientation + jpegRotation 度, flip 非 0 时左右镜像; 原图被替换时回收 */
    public static Bitmap rotateAndFlipY(Bitmap bitmap, int orientation, int flip, int jpegRotation) {
        // Example: 270 + 180 = 450 wraps to 90.
        int degree = (orientation + jpegRotation) % 360;
        // With no rotation and no mirror, the input is returned as is and is not recycled.
        if (degree == 0 && flip == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        if (flip != 0) {
            // Post-concatenation applies the mirror before the rotation.
            m.postScale(-1, 1);
        }
        m.postRotate(degree);
        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        // The input is recycled whenever a new bitmap replaces it, so callers must keep only the
        // returned bitmap.
        if (out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }

    /** GPU 滤镜的模型矩阵 (列主序 4x4): 先镜像再旋转 */
    public static float[] rotateAndFlipY(Bitmap bitmap, int orientation, int jpegRotation, int flip, BaseFilter filter) {
        float[] m = new float[16];
        // rotateM and scaleM post-multiply, so a vertex is mirrored first and then rotated about
        // the z axis. Note that this overload takes jpegRotation before flip.
        android.opengl.Matrix.setIdentityM(m, 0);
        android.opengl.Matrix.rotateM(m, 0, (orientation + jpegRotation) % 360, 0, 0, 1);
        if (flip != 0) {
            android.opengl.Matrix.scaleM(m, 0, -1, 1, 1);
        }
        return m;
    }

    /** 前置摄像头的 jpeg 左右镜像后重新编码 */
    public static byte[] flipJpegY(byte[] jpeg, int cameraId, int orientation) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            // If decoding fails, the input bytes are returned unchanged.
            return jpeg;
        }
        Matrix m = new Matrix();
        // At 90 or 270 degrees the stored pixels lie sideways, so flipping the stored image
        // vertically shows as a left-right mirror once it is displayed upright.
        if (orientation % 180 == 0) {
            m.postScale(-1, 1);
        } else {
            m.postScale(1, -1);
        }
        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        out.compress(Bitmap.CompressFormat.JPEG, 95, bos);
        return bos.toByteArray();
    }

    public static Bitmap decodeBitmap(Context context, int rawId) {
        return BitmapFactory.decodeStream(context.getResources().openRawResource(rawId));
    }

    public static Bitmap getBitmapFromUri(Uri uri, Activity activity) {
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            // The whole stream is read into memory because both the orientation lookup and the
            // decoder need the bytes.
            byte[] data = IOUtils.toByteArray(in);
            return makeFitBitmap(data, Exif.getOrientation(data), false);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Close errors are ignored because the result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** 把 jpeg 数据写成 dir/name.jpg; 不是 jpeg 格式时先解码再按 format 压缩 */
    public File saveJpegData(byte[] data, String dir, String name, Bitmap.CompressFormat format, String extra) {
        File folder = new File(dir);
        folder.mkdirs();
        // Only PNG gets a .png name; every other format ends in .jpg.
        File file = new File(folder, name + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG data is written byte for byte; other formats are decoded and re-compressed at
            // quality 95.
            if (format == Bitmap.CompressFormat.JPEG) {
                out.write(data);
            } else {
                BitmapFactory.decodeByteArray(data, 0, data.length).compress(format, 95, out);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null when writing fails; bytes written before the failure stay in the file.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
