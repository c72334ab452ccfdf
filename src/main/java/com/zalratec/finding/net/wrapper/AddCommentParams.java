/*
 * Carries the inputs for posting a comment on an order: order and channel identifiers, the
 * commenter's role, text, a score held as a string, and attached media files. Callers fill it
 * through the setters and by adding files to the list that getImages returns. toString renders the
 * fields for logging.
 */
package com.zalratec.finding.net.wrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddCommentParams {
    /**
     * 订单id
     */
    private String orderId;
    /**
     * 评论人ID
     */
    private String commentId;
    private String channelId;
    private String commentRole;
    /**
     * 评论内容
     */
    private String content;
    /**
     * 视频文件
     */
    private File video;
    /**
     * 录音文件
     */
    private File voice;
    /**
     * 评论分数
     */
    private String level;
    /**
     * 图片列表
     */
    private List<File> images = new ArrayList<File>();

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCommentRole() {
        return commentRole;
    }

    public void setCommentRole(String commentRole) {
        this.commentRole = commentRole;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Returns the live list, not a copy, and there is no setter, so images are added through this
     * list. It starts empty and is never null.
     */
    public List<File> getImages() {
        return images;
    }

    @Override
    public String toString() {
        // The string is labelled AddCommentBeanParams. It covers the order, comment, content,
        // media, level and images fields, but not channelId or commentRole.
        return "AddCommentBeanParams{" +
                "orderId='" + orderId + '\'' +
                ", commentId='" + commentId + '\'' +
                ", content='" + content + '\'' +
                ", video=" + video +
                ", voice=" + voice +
                ", level='" + level + '\'' +
                ", images=" + images +
                '}';
    }
}
