// 替代品: 滤镜 SDK 的算法入口 FilterAlgorithm。直方图在 Java 里统计, 供自动增强使用
package com.dortefen.api.filter;

public class FilterAlgorithm {
    // 最近一次统计的 RGB 直方图, 各 256 格
    public static final int[][] sHistogram = new int[3][256];

    public static void nativeInitialize() {
    }

    public static void nativeUpdateRGBHistogram(WImage image) {
        synchronized (sHistogram) {
            for (int[] h : sHistogram) {
                java.util.Arrays.fill(h, 0);
            }
            int[] px = image.getPixels();
            if (px == null) {
                return;
            }
            for (int c : px) {
                sHistogram[0][(c >> 16) & 0xff]++;
                sHistogram[1][(c >> 8) & 0xff]++;
                sHistogram[2][c & 0xff]++;
            }
        }
    }
}
