/*
 * Process-wide LRU bitmap cache keyed by string and reached through getInstance. Entries are
 * weighed by their byte count against a budget of one twentieth of the VM's maximum heap, so
 * eviction follows memory use, not entry count.
 */
package com.zalratec.finding.message.smile;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 缓存图片信息
 */
public class BitmapMemoryCache {
	private LruCache<String, Bitmap> cache = null;
	private static BitmapMemoryCache instance = null;

	private BitmapMemoryCache() {
		// Example: a maxMemory of 268435456 gives a budget of 13421772 bytes. A 1000×1000
		// ARGB_8888 bitmap weighs 4000000, so three fit.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 20)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return getByteSize(key, value);
			}

			protected int getByteSize(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static synchronized BitmapMemoryCache getInstance() {
		if (instance == null) {
			synchronized (BitmapMemoryCache.class) {
				if (instance == null)
					instance = new BitmapMemoryCache();
			}
		}
		return instance;
	}

	public Bitmap put(String key, Bitmap value) {
		return cache.put(key, value);
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

}
