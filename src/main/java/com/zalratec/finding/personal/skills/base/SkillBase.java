/*
 * Base class holding an integer skill type that subclasses set through the protected field.
 */
package com.zalratec.finding.personal.skills.base;

public class SkillBase {
    protected int type;

    public int getSkillType() {
        return type;
    }
}
