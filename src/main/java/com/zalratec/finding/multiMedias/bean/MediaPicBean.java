/*
 * Picture entry whose constructors fix type to 1 and whose equality depends only on type and url,
 * so two beans with the same URL count as one picture.
 */
package com.zalratec.finding.multiMedias.bean;

/**
 * 图片条目 (type 1); 同一url视为同一张图
 */
public class MediaPicBean extends BaseMediaBean {

    public MediaPicBean() {
        type = 1;
    }

    public MediaPicBean(String url) {
        type = 1;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaPicBean)) {
            return false;
        }
        MediaPicBean other = (MediaPicBean) o;
        return type == other.type && (url == null ? other.url == null : url.equals(other.url));
    }

    @Override
    public int hashCode() {
        // Agrees with equals: width, height and local are ignored, and a null url hashes to the
        // type alone.
        return url == null ? type : url.hashCode() * 31 + type;
    }
}
