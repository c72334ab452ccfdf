/*
 * One page of notes: a count, an islast flag and a list of NoteItemNetBean that is null until set.
 */
package com.zalratec.finding.net.bean;

import java.util.ArrayList;

/**
 * 留言列表
 */
public class NoteNetBean {

    private int count;
    /**
     * An int, not a boolean; this bean defines no values beyond the default 0.
     */
    private int islast;
    private ArrayList<NoteItemNetBean> noteList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIslast() {
        return islast;
    }

    public void setIslast(int islast) {
        this.islast = islast;
    }

    public ArrayList<NoteItemNetBean> getNoteList() {
        return noteList;
    }

    public void setNoteList(ArrayList<NoteItemNetBean> noteList) {
        this.noteList = noteList;
    }
}
