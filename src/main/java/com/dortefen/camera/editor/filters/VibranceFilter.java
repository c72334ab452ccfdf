/*
 * Adjusts the brightness, saturation and contrast of a photo on the GPU. process binds the output
 * texture with linear filtering and edge clamping and builds the shader program on its first call.
 * It then remaps the three settings into shader uniforms and renders the input texture into the
 * output through a framebuffer. The fragment shader first scales the color by brightness, then
 * blends it away from its weighted luminance grey by saturation, then blends it away from mid-grey
 * 0.5 by contrast. setParameters only stores values, which take effect at the next process call.
 */
package com.dortefen.camera.editor.filters;

import android.opengl.GLES20;

import com.dortefen.api.editor.Photo;
import com.dortefen.camera.editor.RendererUtils;

public class VibranceFilter extends Filter {

    /**
     * Each texture coordinate pair belongs to the position pair in the same slot of POS_VERTICES,
     * so texture corner (0,1) is drawn at clip-space corner (-1,1).
     */
    private static final float TEX_VERTICES[] = {
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f
    };

    /**
     * Corners of a quad that spans the whole clip space, so the render covers the full output.
     */
    private static final float POS_VERTICES[] = {
            -1f, 1f,
            1f, 1f,
            -1f, -1f,
            1f, -1f
    };

    /**
     * With all three at 0.5, process sends contrast 1, saturation 1 and brightness 1, and each mix
     * in the shader then returns its second argument unchanged, so the photo is not altered.
     */
    public float mContrast = 0.5f;
    public float mSaturation = 0.5f;
    public float mBrightness = 0.5f;

    /**
     * Null until the first process call.
     */
    RendererUtils.FilterContext filterContext;

    @Override
    public void process(Photo input, Photo output) {
        // The filter and wrap parameters below apply to the output texture because it is the one
        // bound here.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, output.texture());
        GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // The program is built on the first call and kept in filterContext for later calls.
        if (filterContext == null) {
        // In the shader, sat 0 gives pure luminance grey and con 0 gives flat 0.5 grey; values
        // above 1 push colors past the original.
        filterContext = RendererUtils.createFilterProgram(
                "attribute vec4 a_position;\n" +
                        "attribute vec2 a_texcoord;\n" +
                        "varying vec2 v_texcoord;\n" +
                        "void main() {\n" +
                        "  gl_Position = a_position;\n" +
                        "  v_texcoord = a_texcoord;\n" +
                        "}\n",
                "precision mediump float;\n" +
                        "vec3 ContrastSaturationBrightness(vec3 color, float brt, float sat, float con)\n" +
                        "{\n" +
                        "\tconst float AvgLumR = 0.5;\n" +
                        "\tconst float AvgLumG = 0.5;\n" +
"const float AvgLumB = 0.5;\n" +

                        "\tconst vec3 LumCoeff = vec3(0.2125, 0.7154, 0.0721);\n" +

                        "\tvec3 AvgLumin = vec3(AvgLumR, AvgLumG, AvgLumB);\n" +
                        "\tvec3 brtColor = color * brt;\n" +
                        "\tvec3 intensity = vec3(dot(brtColor, LumCoeff));\n" +
                        "\tvec3 satColor = mix(intensity, brtColor, sat);\n" +
                        "\tvec3 conColor = mix(AvgLumin, satColor, con);\n" +
                        "\treturn conColor;\n" +
                        "\t}\n" +
                        "uniform sampler2D tex_sampler;\n" +
                        "uniform float contrast;\n" +
                        "uniform float saturation;\n" +
                        "uniform float brightness;\n" +
                        "varying vec2 v_texcoord;\n" +
                        "void main() {\n" +
                        "  vec4 original = texture2D(tex_sampler, v_texcoord);\n" +
                        " vec3 color = ContrastSaturationBrightness(original.rgb, brightness, saturation,contrast);\n" +
                        "  gl_FragColor = vec4(color.rgb, original.a);\n" +
                        "}\n",
                POS_VERTICES, TEX_VERTICES);
        }
        int shaderProgram = filterContext.shaderProgram;

        GLES20.glUseProgram(shaderProgram);
        // Uniform locations are looked up again on every call rather than cached.
        int contrastHandle = GLES20.glGetUniformLocation(
                filterContext.shaderProgram, "contrast");
        // Maps the field onto a factor around 1: 0 gives 0.5, halving each channel's distance from
        // 0.5, and 1 gives 1.5.
        GLES20.glUniform1f(contrastHandle, mContrast + 0.5f);

        int saturationHandle = GLES20.glGetUniformLocation(
                filterContext.shaderProgram, "saturation");
        // Maps the field onto 0 to 2: 0 gives greyscale, and 1 doubles each channel's distance
        // from its luminance.
        GLES20.glUniform1f(saturationHandle, mSaturation * 2);

        int brightnessHandle = GLES20.glGetUniformLocation(
                filterContext.shaderProgram, "brightness");
        // Example: 0.5 gives 1, leaving the color as is, and 0 gives 0.5, which halves every
        // channel before the other steps.
        GLES20.glUniform1f(brightnessHandle, mBrightness + 0.5f);


        // Draws the input into the output at the input's width and height, using the program set
        // up above.
        RendererUtils.renderTexture2FBO(
                filterContext,
                input.texture(),
                output.texture(),
                input.width(),
                input.height());
    }

    /**
     * The argument order differs from the field order; nothing is redrawn until process runs
     * again.
     */
    public void setParameters(float brightness, float contrast,
                              float saturation) {
        mBrightness = brightness;
        mContrast = contrast;
        mSaturation = saturation;
    }

    @Override
    public int getId() {
        return 1;
    }

}
