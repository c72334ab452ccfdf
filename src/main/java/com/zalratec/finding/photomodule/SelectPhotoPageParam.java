/*
 * Serializable bundle of photo-picking state: the photo path list, the selected paths, the
 * selection limit, the selected count and an index. Being Serializable, it can travel in an Intent
 * or Bundle. The list setters keep the references they are given, and checkedSize is stored on its
 * own rather than derived from checkState.
 */
package com.zalratec.finding.photomodule;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectPhotoPageParam implements Serializable{
    private ArrayList<String> photoList;
    private ArrayList<String> checkState;
    private int maxCheckCount;
    private int checkedSize;
    private int index;

    public void setPhotoList(ArrayList<String> photoList){
        this.photoList = photoList;
    }

    public void setCheckState(ArrayList<String> checkState){
        this.checkState =checkState;
    }

    public int getMaxCheckCount() {
        return maxCheckCount;
    }

    public void setMaxCheckCount(int maxCheckCount) {
        this.maxCheckCount = maxCheckCount;
    }

    public int getCheckedSize() {
        return checkedSize;
    }

    public void setCheckedSize(int checkedSize) {
        this.checkedSize = checkedSize;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ArrayList<String> getPhotoList() {
        return photoList;
    }

    public ArrayList<String> getCheckState() {
        return checkState;
    }
}
