/*
 * Always throws IOException, so any asset read that reaches decryptFile fails; only plain assets
 * can be loaded.
 */
package com.dortefen.camera.fileencrypt;

import java.io.IOException;
import java.io.InputStream;

/**
 * 加密资源文件的读取。本工程只带明文资源 (DeviceMatchParse.useEncryptedAssets = false)，
 * 不提供解密。
 */
public class FileEncryptUtils {
    public static byte[] decryptFile(InputStream in) throws IOException {
        throw new IOException("不支持加密资源");
    }
}
