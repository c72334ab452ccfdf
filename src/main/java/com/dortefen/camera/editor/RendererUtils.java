/*
 * Builds GLSL programs with their quad vertex buffers and runs one filter pass from a source
 * texture into a destination texture. createFilterProgram compiles and links both shaders and
 * stores direct float buffers of the positions and texture coordinates in a FilterContext.
 * renderTexture2FBO then draws that quad through a temporary framebuffer. Every call needs a
 * current GLES 2.0 context on the calling thread.
 */
package com.dortefen.camera.editor;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLSL 滤镜的小工具: 建着色器程序, 把纹理经程序画进另一个纹理 (FBO)
 */
public class RendererUtils {
    /**
     * Holds the program handle plus the two vertex arrays that renderTexture2FBO feeds to
     * a_position and a_texcoord.
     */
    public static class FilterContext {
        public int shaderProgram;
        FloatBuffer posVertices;
        FloatBuffer texVertices;
    }

    /**
     * GL reads vertex arrays from native memory, so the buffer is direct, in native byte order,
     * with four bytes per float.
     */
    private static FloatBuffer toBuffer(float[] v) {
        FloatBuffer b = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end; resetting it to 0 makes GL read from the first
        // float.
        b.put(v).position(0);
        return b;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * pos and tex must each hold 8 floats, one 2D point for each of four vertices, because the
     * draw reads 2 components per vertex for 4 vertices.
     */
    public static FilterContext createFilterProgram(String vertexShader, String fragmentShader, float[] pos, float[] tex) {
        FilterContext ctx = new FilterContext();
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        ctx.shaderProgram = program;
        ctx.posVertices = toBuffer(pos);
        ctx.texVertices = toBuffer(tex);
        return ctx;
    }

    public static void renderTexture2FBO(FilterContext ctx, int srcTexId, int dstTexId, int width, int height) {
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, dstTexId);
        // Passing null gives the destination new, empty RGBA storage of width x height on every
        // pass, so the output size always follows the width and height passed here.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, dstTexId, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(ctx.shaderProgram);
        // The vertex shader must name its attributes a_position and a_texcoord exactly.
        int pos = GLES20.glGetAttribLocation(ctx.shaderProgram, "a_position");
        int tex = GLES20.glGetAttribLocation(ctx.shaderProgram, "a_texcoord");
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, ctx.posVertices);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 0, ctx.texVertices);
        GLES20.glEnableVertexAttribArray(tex);
        // The source is bound on unit 0, which is the unit a sampler uniform reads while it keeps
        // its default value.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTexId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Rebinding framebuffer 0 before the delete restores drawing to the default target; the
        // result stays in the destination texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
    }
}
