/*
 * Sets up Universal-Image-Loader's shared ImageLoader once for the whole app. A lazily created
 * singleton holds the library's ImageLoader. initImageLoaderConfig sizes the memory cache from the
 * device's per-app memory class, builds default display options through ImageOptions, combines
 * both into an ImageLoaderConfiguration and passes it to ImageLoader.init.
 */
package com.zalratec.finding.common.imgLoader;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Universal-Image-Loader的全局配置
 */
public class ImageLoaderConfig {
    // 线程池内加载的数量
    public static final int THREAD_POOL_SIZE = 3;

    // 默认的内存缓存的大小（4M）
    public static final int DEFAULT_MEMORY_CACHE_SIZE = 1024 * 1024 * 4;

    // 磁盘缓存文件的最大值
    public static final int DISK_CACHE_SIZE = 52480000;

    /**
     * The library's global ImageLoader, fetched once in the constructor; init is applied to this
     * shared object.
     */
    private ImageLoader innerImageLoader;

    private static ImageLoaderConfig iLInstance = null;

    private ImageLoaderConfig() {
        innerImageLoader = ImageLoader.getInstance();
    }

    public static ImageLoaderConfig getInstance() {
        if (iLInstance == null) {
            synchronized (ImageLoaderConfig.class) {
                if (iLInstance == null) {
                    // Double-checked locking: the inner null test stops two threads that both
                    // passed the outer test from each creating an instance.
                    iLInstance = new ImageLoaderConfig();
                }
            }
        }
        return iLInstance;
    }

    /**
     * 初始化ImageLoader配置
     *
     * @param context
     */
    public void initImageLoaderConfig(Context context) {
        int memorySize = getMemoryCacheSize(context);

        DisplayImageOptions displayImageOption = getDefaultDisplayImageOptions();

        ImageLoaderConfiguration imageLoaderConfiguration = getImageLoaderConfiguration(
                context, memorySize, displayImageOption);

        // The configuration needs both the cache size and the default options first, which is why
        // those two steps come before init.
        innerImageLoader.init(imageLoaderConfiguration);
    }

    /**
     * 用于设置ImageLoader的配置信息
     *
     * @param context
     * @return
     */
    private ImageLoaderConfiguration getImageLoaderConfiguration(
            Context context, int memorySize, DisplayImageOptions options) {
        // Loader threads run at NORM_PRIORITY - 2, which is 3. LIFO makes the most recently queued
        // image load first. Disk cache files are named by the MD5 of the image URI.
        return new ImageLoaderConfiguration.Builder(context)
                // 加载图片的线程数
                .threadPoolSize(THREAD_POOL_SIZE)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheSize(memorySize)
                .memoryCache(new WeakMemoryCache())
                // 设置自定义的文件名
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(DISK_CACHE_SIZE)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
    }

    /**
     * 设置ImageLoader默认的图片缓存等配置
     *
     * @return
     */
    private DisplayImageOptions getDefaultDisplayImageOptions() {
        // Uses a transparent placeholder for empty URIs and for failures. Memory caching is on
        // only from HONEYCOMB onward; disk caching is always on.
        return ImageOptions.createOptions(
                android.R.color.transparent, android.R.color.transparent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB,
                true);
    }

    /**
     * 获得设置的内存值
     *
     * @param context
     * @return
     */
    private int getMemoryCacheSize(Context context) {
        int memCountSize = DEFAULT_MEMORY_CACHE_SIZE;
        // Below HONEYCOMB the fixed 4 MB default is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The division happens before the multiplication, so the size is whole megabytes
            // rounded down. A memory class of 64 gives 8 * 1024 * 1024 = 8388608 bytes; 100 gives
            // 12 MB, not 12.5.
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // The memory cache for the current application in MB
            // 每个应用程序最大可用内存
            int memClass = am.getMemoryClass();
            // use 1/8th of the available memory for this memory cache.
            // 使用1/8的内存作为缓存
            memCountSize = memClass / 8 * 1024 * 1024;// 1M = 1024*1024B
        }

        return memCountSize;
    }
}
