/*
 * Provides static bitmap helpers: writing a bitmap to a file, rasterising a Drawable, rounding
 * corners, and rendering a barcode with an optional centred logo. Each method stands alone, with
 * no shared state beyond the QR_SIZE constant used for barcode dimensions.
 */
package com.zalratec.finding.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片文件工具: 保存图片, Drawable转Bitmap, 圆角, 生成带logo的二维码
 */
public class FileUtil {
    // 二维码边长(像素)
    private static final int QR_SIZE = 500;

    /**
     * 保存图片; 文件名以.png结尾存PNG, 否则存JPEG
     */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Missing parent directories are created first. If that fails, opening the stream
            // throws, and the method returns false.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The extension check ignores case, so "a.PNG" is also written as PNG. Every other
            // name, including names without an extension, is written as JPEG.
            Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // Quality 100 is the best JPEG quality, and PNG is lossless regardless of this value.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The drawable's own bitmap is returned directly, not a copy, so the caller shares it with
        // the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as colors, report -1, so both sides are
        // clamped to at least 1 pixel.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 圆角图片, radius为像素
     */
    public static Bitmap roundedCorners(Bitmap bitmap, int radius, Context context) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP with a same-size output maps the source one to one, and pixels outside the rounded
        // corners stay transparent.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    /**
     * 生成二维码, logo不为空时画在中间(边长为二维码的1/5)
     */
    public static Bitmap createQrCode(String content, Bitmap logo, BarcodeFormat format) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // The character set hint lets non-ASCII content encode as UTF-8. The margin hint keeps a
        // quiet zone one module wide.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, QR_SIZE, QR_SIZE, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row, so (x, y) sits at index y * w + x, as setPixels
                // expects with stride w.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap qr = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        qr.setPixels(pixels, 0, w, 0, 0, w, h);
        if (logo != null) {
            // The logo is scaled to a square one fifth of the code width and centred. At width
            // 500, for example, it becomes 100×100 and is drawn at (200, 200).
            int side = w / 5;
            Bitmap small = Bitmap.createScaledBitmap(logo, side, side, true);
            Canvas canvas = new Canvas(qr);
            canvas.drawBitmap(small, (w - side) / 2f, (h - side) / 2f, null);
        }
        return qr;
    }
}
