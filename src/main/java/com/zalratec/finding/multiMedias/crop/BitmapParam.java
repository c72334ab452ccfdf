/*
 * Describes one image load: a URL, a type and size code that pick a target pixel size, and flags
 * for rounding, center cropping, default image, release tag and a result callback. The sizing
 * constructors derive width and height from type and size through the application context's
 * resources. setPXSize or the one-argument setters can overwrite them afterwards. URL, width and
 * height are then hashed into one integer, which serves both as the key and as the cache file
 * name.
 */
package com.zalratec.finding.multiMedias.crop;

import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;

public class BitmapParam {
  private BitmapCallback callback;
  private String url = null;
  private int resId = 0;
  private int type = 0;
  /**
   * Default 1. In the shown branches every size gives the same dimension within a type, so only
   * the type changes the result.
   */
  private int size = 1;
  private int defaultImage = 0;
  private String releaseTag = null;
  private boolean mIsRound = false;
  /**
   * In pixels. ORIGINAL type stores -1 and unlisted types store 0.
   */
  private int mWidth = 0;
  private int mHeight = 0;
  /**
   * 加载图片时直接居中裁剪
   */
  private boolean isMiddleCut = false;

  public static final String LOCAL_PREFIX = "localfile:";

  public interface ImageType {
    int OTHER = 6;
    int ORIGINAL = 10;
  }

  /**
   * Both values come from the display's widthPixels, read once when this nested class is first
   * loaded, so later configuration changes do not update them.
   */
  public static class DefaultDimen {
    public static final int default_width =
        App.getAppContext().getResources().getDisplayMetrics().widthPixels;
    public static final int default_height =
        App.getAppContext().getResources().getDisplayMetrics().widthPixels;
  }

  public BitmapParam() {
  }

  public BitmapParam(String url, int type, int size) {
    this.url = url;
    this.type = type;
    this.size = size;
    // Type and size must already be assigned here, because both derivations switch on them.
    setBitmapHeight();
    setBitmapWidth();
  }

  public BitmapParam(String url, int type, int size, boolean isRound) {
    this(url, type, size);
    mIsRound = isRound;
  }

  public void setMiddleCut(boolean middleCut) {
    isMiddleCut = middleCut;
  }

  /**
   * Overrides the derived size; a later call to the no-argument setBitmapWidth or setBitmapHeight
   * replaces it again.
   */
  public void setPXSize(int width, int height) {
    this.mWidth = width;
    this.mHeight = height;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public int getResId() {
    return resId;
  }

  /**
   * Does not recompute width or height; call the no-argument setBitmapWidth and setBitmapHeight
   * afterwards for that.
   */
  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public int getSize() {
    return size;
  }

  public void setDefaultImage(int resid) {
    this.defaultImage = resid;
  }

  public int getDefaultImage() {
    return defaultImage;
  }

  public void setReleasedTag(String releaseTag) {
    this.releaseTag = releaseTag;
  }

  public String getReleaseTag() {
    return releaseTag;
  }


  public boolean getIsRound() {
    return mIsRound;
  }

  public void setIsRound(boolean isRound) {
    this.mIsRound = isRound;
  }

  public int getBitmapWidth() {
    return this.mWidth;
  }

  public BitmapCallback getCallback() {
    return callback;
  }

  public void setCallback(BitmapCallback callback) {
    this.callback = callback;
  }


  public void setBitmapWidth(int bitmapWidth) {
    this.mWidth = bitmapWidth;
  }

  public void setBitmapHeight(int bitmapHeight) {
    this.mHeight = bitmapHeight;
  }

  /**
   * Example: type OTHER gives the image_url_large_width dimension for any size, ORIGINAL gives -1
   * and returns early, and any other type such as 0 gives 0.
   */
  public void setBitmapWidth() {
    switch (type) {
      case ImageType.OTHER:
        switch (size) {
          case 3:
            mWidth = App.getAppContext().getResources()
                .getDimensionPixelSize(R.dimen.image_url_large_width);
            break;
          default:
            mWidth = App.getAppContext().getResources()
                .getDimensionPixelSize(R.dimen.image_url_large_width);
            break;
        }
        break;
      case ImageType.ORIGINAL:
        mWidth = -1;
        return;
      default:
        switch (size) {
          case 1:
            mWidth = 0;
            break;
          case 2:
            mWidth = 0;
            break;
          case 3:
            mWidth = 0;
            break;
          case 4:
            mWidth = 0;
            break;
          default:
            mWidth = 0;
            break;
        }
        break;
    }
  }

  public int getBitmapHeight() {
    return mHeight;
  }

  /**
   * Mirrors setBitmapWidth, using image_url_large_height for OTHER.
   */
  public void setBitmapHeight() {
    switch (type) {
      case ImageType.OTHER:
        switch (size) {
          case 3:
            this.mHeight = App.getAppContext().getResources()
                .getDimensionPixelSize(R.dimen.image_url_large_height);
            break;
          default:
            this.mHeight = App.getAppContext().getResources()
                .getDimensionPixelSize(R.dimen.image_url_large_height);
            break;
        }
        break;
      case ImageType.ORIGINAL:
        mHeight = -1;
        return;
      default:
        switch (size) {
          case 1:
            this.mHeight = 0;
            break;
          case 2:
            this.mHeight = 0;
            break;
          case 3:
            this.mHeight = 0;
            break;
          case 4:
            this.mHeight = 0;
            break;
          default:
            this.mHeight = 0;
        }
        break;
    }
  }

  public int getKey() {
    // This is string concatenation, not arithmetic: url "a" with width 0 and height 0 hashes
    // "a00", and a null url contributes "null". Different sizes can collide: width 1 with height
    // 23 and width 12 with height 3 both give the same string.
    return (getUrl() + getBitmapWidth() + getBitmapHeight()).hashCode();
  }

  /**
   * 获取本地图片路径
   */
  public String getLocalPath() {
    // Same expression as getKey, so the file name equals the key; a negative hash gives a name
    // starting with a minus sign.
    int tag = (getUrl() + getBitmapWidth() + getBitmapHeight()).hashCode();
    return AppConstants.StoragePaths.cacheDir.concat(String.valueOf(tag));
  }

  /**
   * 获取网络图片路径
   */
  public String getNetUrl() {
    return url;
  }

  public boolean getIsMiddleCut() {
    return isMiddleCut;
  }

  @Override
  public String toString() {
    return "BitmapParam{" +
            "url='" + url + '\'' +
            ", mWidth=" + mWidth +
            ", mHeight=" + mHeight +
            '}';
  }
}
