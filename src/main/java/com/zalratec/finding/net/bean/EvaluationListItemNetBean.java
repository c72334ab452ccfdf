/*
 * One entry of an evaluation list, wrapping a list of EvaluationItemNetBean. The list is null
 * until set, and the getter returns the stored list itself.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评价列表中的一组（评价及回复）
 */
public class EvaluationListItemNetBean implements Serializable {

    private ArrayList<EvaluationItemNetBean> commentVOList;

    public ArrayList<EvaluationItemNetBean> getCommentVOList() {
        return commentVOList;
    }

    public void setCommentVOList(ArrayList<EvaluationItemNetBean> commentVOList) {
        this.commentVOList = commentVOList;
    }
}
