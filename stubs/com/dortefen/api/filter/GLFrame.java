// 替代品: 滤镜 SDK 的 GLFrame (FBO 渲染目标)。没有 GL 时不持有任何资源
package com.dortefen.api.filter;

public class GLFrame {
    public GLFrame() {
    }

    public void clear() {
    }
}
