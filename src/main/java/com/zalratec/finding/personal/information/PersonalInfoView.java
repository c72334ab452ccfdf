/*
 * Screen callback that loads an avatar URI with the given loader, options and target size in
 * pixels.
 */
package com.zalratec.finding.personal.information;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public interface PersonalInfoView {
    void fillAvatar(String url, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, int targetHeight, int targetWidth);
}
