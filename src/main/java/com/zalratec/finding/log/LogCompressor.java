/*
 * Turns a string into compact single-line text by gzipping its UTF-8 bytes and Base64-encoding the
 * result without line breaks.
 */
package com.zalratec.finding.log;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * 日志压缩：UTF-8 文本先 gzip，再 Base64（不换行）成字符串
 */
public class LogCompressor {

    public static String compress(String str) throws IOException {
        // Null and empty input come back unchanged and are not encoded. For example, "" returns
        // "".
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes("UTF-8"));
        // Closing before reading the buffer flushes the remaining compressed data and the gzip
        // trailer. Without it the output would be truncated.
        gzip.close();
        // NO_WRAP yields one line with no newline characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
