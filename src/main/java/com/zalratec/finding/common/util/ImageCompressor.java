/*
 * Shrinks an image file before upload and returns the path of a new JPEG, or an empty string on
 * any failure. A first decode reads only the bounds to choose a power-of-two sample size. A second
 * decode loads the pixels at that size, and if the long side is still over MAX_SIDE the bitmap is
 * scaled down exactly to it. The result is written at QUALITY under the cache's "upload" folder,
 * and every bitmap is recycled once it is no longer needed.
 */
package com.zalratec.finding.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传前压缩图片：长边不超过 MAX_SIDE，JPEG 质量 QUALITY，写入缓存目录
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * @return 压缩后的文件路径，失败返回空串
     */
    public static String compress(Context context, String srcPath) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, opts);
            // A missing file or one whose bounds cannot be read leaves both sizes at zero or
            // below, so the method returns "" before doing any real decoding.
            int side = Math.max(opts.outWidth, opts.outHeight);
            if (side <= 0) {
                return "";
            }
            int sample = 1;
            // Doubles the sample only while the halved size would still be at least MAX_SIDE, so
            // the decoded image is never smaller than the limit. For example, side 4000 gives
            // sample 2 (4000/4 = 1000 is too small), decoding to about 2000, which is then scaled
            // down to 1280. Side 2000 keeps sample 1.
            while (side / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
            if (bitmap == null) {
                return "";
            }
            int decodedSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (decodedSide > MAX_SIDE) {
                // scale is below 1 here. Math.max(1, …) keeps a very thin image from rounding a
                // side down to zero pixels.
                float scale = (float) MAX_SIDE / decodedSide;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                // createScaledBitmap can return the same instance. Recycling it in that case would
                // destroy the bitmap that is about to be written.
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            File dir = new File(context.getCacheDir(), "upload");
            dir.mkdirs();
            // The millisecond prefix keeps repeated compressions of the same source apart. ".jpg"
            // is appended after the source name, extension included.
            File out = new File(dir, System.currentTimeMillis() + "_" + new File(srcPath).getName() + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            } finally {
                // Closes the stream and recycles the bitmap even if compress throws. The exception
                // then reaches the outer catch, which returns "".
                fos.close();
                bitmap.recycle();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
