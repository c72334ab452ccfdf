/*
 * Binds one coupon list row. bind() looks up each child view by id once, and setCoupon copies the
 * price, category, mapped status text and limit lines from a CouponNetBean into them. ivCouponUse
 * and llCouponItemMain stay public so the adapter can set them itself.
 */
package com.zalratec.finding.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.net.bean.CouponNetBean;
import com.zalratec.finding.personal.coupon.CouponStatus;

import java.util.Map;

/* coupon_list_item 的绑定类 (数据绑定生成代码的替代): 变量 coupon */
public class CouponListItemBinding extends ViewDataBinding {
    public final ImageView ivCouponUse;
    public final View llCouponItemMain;
    private final TextView priceView;
    private final TextView cateView;
    private final TextView statusView;
    private final TextView limitView;
    private CouponNetBean coupon;

    private CouponListItemBinding(View root) {
        super(root);
        ivCouponUse = (ImageView) root.findViewById(R.id.iv_coupon_use);
        llCouponItemMain = root.findViewById(R.id.ll_coupon_item_main);
        priceView = (TextView) root.findViewById(R.id.tv_coupon_price);
        cateView = (TextView) root.findViewById(R.id.tv_coupon_cate);
        statusView = (TextView) root.findViewById(R.id.tv_coupon_status);
        limitView = (TextView) root.findViewById(R.id.tv_coupon_limit);
    }

    public static CouponListItemBinding bind(View view) {
        return new CouponListItemBinding(view);
    }

    public CouponNetBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponNetBean coupon) {
        this.coupon = coupon;
        // A null coupon is stored but leaves the views untouched, so a recycled row keeps showing
        // the previous coupon's text.
        if (coupon == null) {
            return;
        }
        priceView.setText(coupon.getCardPrice());
        cateView.setText(coupon.getLimitCateName());
        statusView.setText(CouponStatus.getStatusText(coupon.getCardState()));
        StringBuilder limits = new StringBuilder();
        if (coupon.getCardLimit() != null) {
            // Only the map values are used, one per line, in the map's iteration order. Two
            // entries give "first\nsecond", and a null or empty map gives empty text.
            for (Map.Entry<String, String> entry : coupon.getCardLimit().entrySet()) {
                if (limits.length() > 0) {
                    limits.append('\n');
                }
                limits.append(entry.getValue());
            }
        }
        limitView.setText(limits);
    }
}
