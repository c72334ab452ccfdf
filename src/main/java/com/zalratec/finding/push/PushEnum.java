/*
 * Push message categories, each tied to the integer type code that comes with a push.
 */
package com.zalratec.finding.push;

public enum PushEnum {

    /**
     * 接单的相关信息
     */
    PERSION(1),

    /**
     * 后台审核技能的信息(不要介意、、)
     */
    SKILL(2),

    /**
     * 您发布的需求来了竞标信息
     */
    DEMAND(3),

    /**
     * 您所投标需求受到捉收
     */
    BIDDING(4),

    /**
     * 匹配到的需求来了(你的技能已经被他人关注)
     */
    DEMAND_FOR_YOU(5),

    /**
     * 活动/优惠券活动群发介绍
     */
    ACTIVITY(6),
    /**
     * 跳转订单动态的状态信息
     */
    ORSER_STATE(7),

    /**
     * undefine
     */
    OTHERPUSH(8);

    private int type;

    private PushEnum(int type) {
        this.type = type;
    }

    /**
     * @param type 推送类型
     * @return
     */
    public static PushEnum getPushEnumByType(int type) {
        // Scans the values in declaration order and returns the first one with a matching code, or
        // null when none matches; for example, 3 gives DEMAND and 9 gives null.
        PushEnum pe = null;
        for (PushEnum ef : PushEnum.values()) {
            if (ef.type == type) {
                pe = ef;
                break;
            }
        }
        return pe;
    }
}
