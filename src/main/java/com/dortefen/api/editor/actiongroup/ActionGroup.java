/*
 * Base for groups of editing actions: it owns a filter list, created empty here, while subclasses
 * decide how addFilter fills it, how processAction applies it to an origin and a swap photo, and
 * how makeOriginalFilter rebuilds the preview original.
 */
package com.dortefen.api.editor.actiongroup;

import com.dortefen.api.editor.Photo;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.WImage;
import com.dortefen.camera.editor.filters.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 *  动作组
 */
public abstract class ActionGroup {

    /**
     * 滤镜列表
     */
    protected List<Filter> mFilterList;

    public ActionGroup() {
        mFilterList = new ArrayList<>();
    }

    /**
     * 添加动作
     */
    public abstract void addFilter(Filter filter);

    /**
     * 清空列表
     */
    public void clearList() {
        // Clearing the shared list means subclasses that test the list size, such as AutoGroup,
        // then report no change.
        mFilterList.clear();
    }

    /**
     * 开始操作修改
     */
    public abstract void processAction(Photo origin, Photo swap);

    /**
     * 释放资源
     */
    public abstract void cleanup();

    /**
     * 处理过后的操作为原图还是原图处理过后的图
     * 
     */
    public abstract boolean isChangePhoto();

    /**
     * 能否生成用于预览的原图
     */
    public abstract boolean canMakeOriginalFilter();

    /**
     * 根据当前的动作信息更新原图
     * @param context 上下文环境
     * @param originalImage 原图
     */
    public abstract void makeOriginalFilter(GLFrame context, WImage originalImage);
}
