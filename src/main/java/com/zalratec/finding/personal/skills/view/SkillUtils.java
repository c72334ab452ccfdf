/*
 * One app-wide mutable flag kept in a public static field.
 */
package com.zalratec.finding.personal.skills.view;

//判断从自定义相机跳转回来时候，是否从skill发布的返回。如果是skill发布，则对Gallery相关判断放行
public class SkillUtils {
    public  static boolean listGo=false;
}
