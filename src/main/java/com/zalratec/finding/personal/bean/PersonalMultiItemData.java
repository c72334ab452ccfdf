/*
 * Tags one row of a multi-type list with a layout type and an untyped data object, and can also
 * carry request settings and a selected skill index for that row.
 */
package com.zalratec.finding.personal.bean;

import com.zalratec.finding.common.http.RequestConfig;

public class PersonalMultiItemData {
    
    /**
     * Layout types form a chain from 0 to 6, each the previous plus one, so PERSONAL_LAYOUT_COUNT
     * is 7; inserting a type mid-chain shifts every later value and the count.
     */
    public static final int LAYOUT_SKILL_COVER = 0;//技能封面
    public static final int LAYOUT_SKILL_DESC = LAYOUT_SKILL_COVER + 1;//技能描述
    public static final int LAYOUT_SKILL_PIC = LAYOUT_SKILL_DESC + 1;//技能部分图片
    public static final int LAYOUT_SKILL_EVALUATE = LAYOUT_SKILL_PIC + 1;//对本技能的评价
    public static final int LAYOUT_SKILL_EMPTY_DESC = LAYOUT_SKILL_EVALUATE + 1;//无技能描述占位
    public static final int LAYOUT_SKILL_LEAVE_WORDS = LAYOUT_SKILL_EMPTY_DESC + 1;//留言信息
    public static final int LAYOUT_SKILL_LEAVE_WORDS_BAR = LAYOUT_SKILL_LEAVE_WORDS + 1;//留言信息底部bar信息
    public static final int PERSONAL_LAYOUT_COUNT = LAYOUT_SKILL_LEAVE_WORDS_BAR + 1;//个人页item layout 总数
    
    /**
     * These match the notetype values in LeaveWordsBean.
     */
    public static final int NOTE_TYPE_DEMAND = 1;//需求留言信息
    public static final int NOTE_TYPE_SKILL = 2;//技能留言信息
    
    private int type;
    private Object data;
    private RequestConfig httpReqParams;//请求参数
    private int selectSkillIndex;//选中的技能下标
    
    /**
     * The constructor sets only type and data; httpReqParams stays null and selectSkillIndex stays
     * 0 until their setters run.
     */
    public PersonalMultiItemData(int layoutType, Object obj){
        type = layoutType;
        data = obj;
    }
    
    public int getSelectSkillIndex() {
        return selectSkillIndex;
    }

    public void setSelectSkillIndex(int selectSkillIndex) {
        this.selectSkillIndex = selectSkillIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public RequestConfig getHttpReqParams() {
        return httpReqParams;
    }

    public void setHttpReqParams(RequestConfig httpReqParams) {
        this.httpReqParams = httpReqParams;
    }
    
}
