package com.zalratec.finding.message.domain;

/**
 * 视屏信息实体对象
 */
public class VideoEntity {
    /**
     * Plain data holder whose public fields are read and written directly.
     */
    public int ID;//文件序号
    public String title;//文件名称
    public String filePath;//文件路径
    public int size;//文件大小
    public int duration;//文件时长
}
