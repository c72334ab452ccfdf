/*
 * Rewrites image urls for size and quality: a width read from a dimension resource is inserted
 * before the file extension, then a qa query parameter is appended, with the parameter value
 * depending on the url type.
 */
package com.zalratec.finding.multiMedias;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;

public class MediaUrlUtils {

    public static int defaultType = 5;

    /**
     * Modes 1 to 4 read separate width dimensions, mode 5 gives -1 so no width suffix is added,
     * and any other mode falls back to the large width.
     */
    private static int resolveWidth(int sizeMode){
        switch (sizeMode){
            case 1:
                return App.getAppContext().getResources().getDimensionPixelSize(R.dimen.image_url_small_width);
            case 2:
                return App.getAppContext().getResources().getDimensionPixelSize(R.dimen.image_url_medium_width);
            case 3:
                return App.getAppContext().getResources().getDimensionPixelSize(R.dimen.image_url_large_width);
            case 4:
                return App.getAppContext().getResources().getDimensionPixelSize(R.dimen.image_url_xlarge_width);
            case 5:
                return -1;
            default:
                return App.getAppContext().getResources().getDimensionPixelSize(R.dimen.image_url_large_width);
        }
    }

    public static String buildImageUrl(String imageUrl, int type, int sizeMode) {

        // Blank urls, and urls whose type is in neither group, come back unchanged.
        if (!StringUtil.isBlank(imageUrl)) {
            final int width = resolveWidth(sizeMode);
            switch (type) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 12:
                case 13:
                case 14:
                case 16:
                    imageUrl = appendQualityParam(appendWidthSuffix(imageUrl, width), 80);
                    imageUrl = passThrough(imageUrl, defaultType);
                    break;
                case 3:
                case 8:
                case 9:
                case 10:
                case 15:
                    // This group uses quality 40; for example, "a_200_200.jpg?x=1" becomes
                    // "a_200_200.jpg?x=1&qa=40".
                    imageUrl = appendQualityParam(appendWidthSuffix(imageUrl, width), 40);
                    imageUrl = passThrough(imageUrl, defaultType);
                    break;
                default:
                    break;
            }
        }
        return imageUrl;
    }

    private static String appendWidthSuffix(final String originUrl, final int width) {

        String result = originUrl;
        if (!StringUtil.isBlank(originUrl) && width > 0) {
            // The last dot marks the extension; a url with no dot gets no width suffix.
            int index = originUrl.lastIndexOf(".");
            if (index != -1) {
                String end = originUrl.substring(index);
                result = originUrl.substring(0, index) + "_" + width + "_" + width + end;
            }
        }
        return result;
    }

    private static String appendQualityParam(final String origin, final int quality) {
        String result = origin;
        // 100 means no quality parameter is appended
        int qa = 100;
        // Only 40 and 80 produce a parameter; any other value leaves the url untouched.
        switch (quality) {
            case 40:
            case 80:
                qa = quality;
                break;
            default:
                break;
        }
        if (qa != 100) {
            String suffix = "qa=" + qa;
            // A trailing ? takes the parameter directly, an existing = means a query is already
            // present so & is used, and otherwise ? starts a new query.
            if (result.endsWith("?")) {
                result = result + suffix;
            } else if (result.contains("=")){
                result = result + "&" + suffix;
            } else {
                result = result + "?" + suffix;
            }
        }

        return result;
    }

    // returns the url unchanged
    private static String passThrough(final String origin, final int type) {
        return origin;
    }
}
