/*
 * Groups the buyer, seller and payment beans of one trade in a single holder with plain getters
 * and setters and no validation. Each field starts null and is set independently.
 */
package com.zalratec.finding.market.bean;

import com.zalratec.finding.net.bean.DealDetailBuyerInfoNetBean;
import com.zalratec.finding.net.bean.DealDetailPayInfoNetBean;
import com.zalratec.finding.net.bean.DealDetailSellerInfoNetBean;

/**
 * 功能描述：交易中买卖双方及支付的信息
 */
public class DealOrderUserTradeInfoBean {

    /**
     * Any of the three parts can be missing, so readers should expect null for any getter.
     */
    private DealDetailBuyerInfoNetBean buyer;
    private DealDetailSellerInfoNetBean seller;
    private DealDetailPayInfoNetBean payInfo;

    public DealDetailBuyerInfoNetBean getBuyer() {
        return buyer;
    }

    public void setBuyer(DealDetailBuyerInfoNetBean buyer) {
        this.buyer = buyer;
    }

    public DealDetailSellerInfoNetBean getSeller() {
        return seller;
    }

    public void setSeller(DealDetailSellerInfoNetBean seller) {
        this.seller = seller;
    }

    public DealDetailPayInfoNetBean getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(DealDetailPayInfoNetBean payInfo) {
        this.payInfo = payInfo;
    }
}
