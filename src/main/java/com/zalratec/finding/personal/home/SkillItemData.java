/*
 * Wraps one row of the personal home skill list: an int type tag, an untyped payload whose class
 * the row views check, and a selected skill index that starts at 0.
 */
package com.zalratec.finding.personal.home;

public class SkillItemData {

    private int type;
    private Object data;
    private int selectedSkillIndex;

    public SkillItemData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getSelectedSkillIndex() {
        return selectedSkillIndex;
    }

    public void setSelectedSkillIndex(int selectSkillIndex) {
        selectedSkillIndex = selectSkillIndex;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
