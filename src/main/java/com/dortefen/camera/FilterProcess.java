/*
 * Draws the live camera preview through a GL shader that applies the current filter's color matrix
 * plus an exposure offset, and applies the same matrix on the CPU to a captured photo. Subclasses
 * supply the texture source: from intial() they call buildProgram with a sampler declaration, and
 * in showPreview() they bind their texture and then call draw(). changeFilter and setExposure may
 * be called from other threads. draw() reads each volatile field once per frame, so one frame
 * never mixes two filters.
 */
package com.dortefen.camera;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.WImage;
import com.dortefen.common.BitmapUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 实时滤镜预览: 把相机画面经着色器 (滤镜的颜色矩阵 + 曝光) 画到 GL 表面。除 makeFilter 外都在 GL 线程调用
 */
public abstract class FilterProcess {
    private static final String VERTEX = "attribute vec4 aPos;\nattribute vec4 aTex;\nuniform mat4 uTexMatrix;\n"
            + "varying vec2 vTex;\nvoid main() {\n  gl_Position = aPos;\n  vTex = (uTexMatrix * aTex).xy;\n}\n";
    private static final String FRAGMENT_BODY = "varying vec2 vTex;\nuniform mat3 uColor;\nuniform vec3 uOffset;\n"
            + "void main() {\n  vec4 c = texture2D(uTex, vTex);\n  gl_FragColor = vec4(clamp(uColor * c.rgb + uOffset, 0.0, 1.0), 1.0);\n}\n";
    /**
     * Four vertices for a triangle strip, each an x, y in clip space followed by a u, v texture
     * coordinate, so the stride is 16 bytes and texture data starts at float 2.
     */
    private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

    /**
     * Null means no filter. Otherwise it is read as rows of five, using the first three
     * coefficients of each row and the fifth as an offset on a 0..255 scale.
     */
    protected volatile float[] mColorMatrix;
    protected volatile float mExposure;
    protected double mAspectRatio;
    protected int mProgram;
    protected final float[] mTexMatrix = new float[16];
    private final FloatBuffer mQuad = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);

    public FilterProcess() {
        android.opengl.Matrix.setIdentityM(mTexMatrix, 0);
    }

    public void changeFilter(BaseFilterDes filter) {
        // A null filter selects the identity color transform in both draw() and makeFilter.
        mColorMatrix = filter == null ? null : filter.getColorMatrix();
    }

    /** step 为 -100..100, 换成 -0.3..0.3 的亮度偏移 */
    public void setExposure(int step) {
        // For example, step 50 gives 0.15, which is added to red, green and blue after the color
        // matrix; the shader's clamp keeps the result in 0..1.
        mExposure = step * 0.003f;
    }

    public void setScreenAspectRatio(double ratio) {
        mAspectRatio = ratio;
    }

    public void previewStart() {
    }

    public boolean isNormalFilter() {
        return mColorMatrix == null;
    }

    public abstract void intial();

    public abstract void clear();

    public abstract void showPreview(int width, int height);

    /** 拍下的图按方向转正 (前置摄像头镜像) 后做滤镜, CPU 处理 */
    public Bitmap makeFilter(Bitmap bitmap, int width, int height, int orientation, int cameraId) {
        // Rotation and the front-camera flip happen before the filter check, so an unfiltered
        // photo is still returned rotated and flipped. The local copy of mColorMatrix keeps a
        // concurrent changeFilter from switching matrices mid-call.
        Bitmap b = BitmapUtils.rotateAndFlipY(bitmap, orientation, CameraHolder.isFrontCamera(cameraId) ? 1 : 0, 0);
        float[] m = mColorMatrix;
        if (m == null) {
            return b;
        }
        WImage image = WImage.Bitmap2WImage(b);
        BaseFilter.applyMatrix(image.getPixels(), m);
        Bitmap out = image.toNewBitmap();
        image.Dispose();
        return out;
    }

    protected int buildProgram(String samplerDecl) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        // The subclass's declaration is placed first so it defines the precision and the uTex
        // sampler that the fragment body relies on.
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, samplerDecl + FRAGMENT_BODY));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int shader(int type, String src) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, src);
        GLES20.glCompileShader(s);
        return s;
    }

    /** 用当前程序把已绑定的纹理画满视口 */
    protected void draw(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(mProgram);
        int pos = GLES20.glGetAttribLocation(mProgram, "aPos");
        int tex = GLES20.glGetAttribLocation(mProgram, "aTex");
        mQuad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(pos);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, mTexMatrix, 0);
        float[] m = mColorMatrix;
        // With transpose false, a GLSL mat3 is column-major, so column j holds input channel j's
        // weights. This gives out.r = m[0]·r + m[1]·g + m[2]·b, and the same pattern with m[5..7]
        // for green and m[10..12] for blue.
        float[] color = m == null ? new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1}
                : new float[]{m[0], m[5], m[10], m[1], m[6], m[11], m[2], m[7], m[12]};
        float o = mExposure;
        GLES20.glUniformMatrix3fv(GLES20.glGetUniformLocation(mProgram, "uColor"), 1, false, color, 0);
        // Offsets m[4], m[9] and m[14] are scaled from 0..255 to 0..1 (51 becomes 0.2), and the
        // exposure is added to each.
        GLES20.glUniform3f(GLES20.glGetUniformLocation(mProgram, "uOffset"),
                (m == null ? 0 : m[4] / 255f) + o, (m == null ? 0 : m[9] / 255f) + o, (m == null ? 0 : m[14] / 255f) + o);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
