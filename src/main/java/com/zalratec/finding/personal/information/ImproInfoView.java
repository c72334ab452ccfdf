/*
 * Screen callback that loads an avatar URI using the given loader, display options and pixel size.
 */
package com.zalratec.finding.personal.information;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public interface ImproInfoView {

    void fillAvatar(String url, ImageLoader imageLoader, DisplayImageOptions imageOptions,
                    int width, int height);

}
