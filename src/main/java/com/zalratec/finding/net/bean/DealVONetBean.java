/*
 * Holds a list of order items plus the last order id and last plan id as received. Instances are
 * built from JSON by parse and are also nested in DealNetBean.
 */
package com.zalratec.finding.net.bean;

import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;

import java.util.List;

public class DealVONetBean {

    private String lastOrderId;     //最后订单Id
    private String lastPlanId;     //最后Id
    private List<DealItemNetBean> list;

    public String getLastOrderId() {
        return lastOrderId;
    }

    public void setLastOrderId(String lastOrderId) {
        this.lastOrderId = lastOrderId;
    }

    public String getLastPlanId() {
        return lastPlanId;
    }

    public void setLastPlanId(String lastPlanId) {
        this.lastPlanId = lastPlanId;
    }

    public List<DealItemNetBean> getList() {
        return list;
    }

    public void setList(List<DealItemNetBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString. For a standard List this shows each
        // DealItemNetBean through its toString, so the output grows with the list.
        return "DealVONetBean{" +
                "lastOrderId='" + lastOrderId + '\'' +
                ", lastPlanId='" + lastPlanId + '\'' +
                ", list=" + list +
                '}';
    }

    public static DealVONetBean parse(String pJson)
    {
        // Blank input returns null, so callers must handle a null result as well as a null list.
        if (StringUtil.isBlank(pJson))
            return null;

        return JsonUtil.parseObject(pJson, DealVONetBean.class);

    }
}
