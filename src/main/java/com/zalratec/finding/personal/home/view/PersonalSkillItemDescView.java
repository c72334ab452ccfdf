/*
 * Renders the text block for one skill: name, price, description, deal count and comment count.
 * bind expects a SkillItemData whose payload is a PersonalSkillDetailNetBean and redraws every
 * field from it. The comment area opens the skill through the outside OnSkillSelectedListener only
 * when the skill has at least one comment; otherwise it is made non-clickable and its arrow is
 * hidden.
 */
package com.zalratec.finding.personal.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.home.adapter.OnSkillSelectedListener;
import com.zalratec.finding.net.bean.PersonalSkillDetailNetBean;
import com.zalratec.finding.order.OrderActionHelper;
import com.zalratec.finding.personal.home.SkillItemData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonalSkillItemDescView extends LinearLayout implements ItemBindable {

    @ViewInject(R.id.tv_skill_name)
    private TextView skillNameView;

    @ViewInject(R.id.tv_price)
    private TextView priceView;
    
    @ViewInject(R.id.tv_skill_desc)
    private TextView descView;

    @ViewInject(R.id.ll_evaluate)
    private View evaluateLayout;

    @ViewInject(R.id.tv_deal_count)
    private TextView dealCountView;

    @ViewInject(R.id.tv_evaluate_count)
    private TextView evaluateCountView;
    
    @ViewInject(R.id.iv_right_arrow)
    private ImageView arrowView;
    
    private OnSkillSelectedListener listener;
    /**
     * Skill shown by the last bind; the comment-area click handler reads this field when tapped.
     */
    private PersonalSkillDetailNetBean skillDetail;
	private Context context;
    
    public PersonalSkillItemDescView(Context context) {
        super(context);
    }

    public PersonalSkillItemDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.personal_home_skill_desc_layout, this);
        this.context = context;
        this.setOrientation(VERTICAL);
    }

    public PersonalSkillItemDescView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewUtils.inject(this, this);
        if(isInEditMode()) return;
    }

    @Override
    public void bind(Object data, int position) {
        if(data == null) return;
        if(data instanceof SkillItemData){
        	SkillItemData skillData = (SkillItemData) data;
        	// The cast throws ClassCastException if the wrapped payload is some other type; a null
        	// payload is allowed and leaves the view unchanged.
        	skillDetail = (PersonalSkillDetailNetBean) skillData.getData();
        	updateView();
        }
    }

	private void updateView() {
		if(skillDetail == null) return;
		skillNameView.setText(skillDetail.getSkillName());
		String skillPrice = skillDetail.getSkillPrice();
		// The price row is hidden unless OrderActionHelper accepts the string, and the currency
		// sign from resources goes in front of it.
		if (OrderActionHelper.isValidPrice(skillPrice)) {
			priceView.setVisibility(VISIBLE);
			priceView.setText(App.getAppContext().getString(R.string.rmb_sign) + skillPrice);
		} else {
			priceView.setVisibility(GONE);
		}

		descView.setText(skillDetail.getSkillDesc());
		// The numbers are concatenated with an empty string so setText gets text; an int would be
		// taken as a resource id.
		evaluateCountView.setText(""+skillDetail.getCommentCount());
		dealCountView.setText(""+skillDetail.getSkillOrderCount());
		if(skillDetail.getCommentCount() <= 0){
			evaluateLayout.setClickable(false);
			// INVISIBLE rather than GONE keeps the arrow's space, so the row layout stays the same
			// with or without comments.
			arrowView.setVisibility(INVISIBLE);
		}else{
			evaluateLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						// The listener receives the skill bound at the time of the tap, not a copy
						// taken when the handler was made.
						listener.onSkillSelected(skillDetail);
					}
				}
			});
			arrowView.setVisibility(VISIBLE);
		}
	}

	public void setListener(OnSkillSelectedListener listener) {
		this.listener = listener;
	}
	
}
