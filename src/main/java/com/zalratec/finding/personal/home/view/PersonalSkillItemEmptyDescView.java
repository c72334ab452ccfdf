/*
 * Shows the placeholder row for a user with no skills. bind turns the payload into a user id
 * string. If that id is blank the whole view is hidden. If the id matches the signed-in user, an
 * add-skill button opens the post-service screen. Any other user instead sees a "no skill" text.
 */
package com.zalratec.finding.personal.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.home.SkillItemData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonalSkillItemEmptyDescView extends LinearLayout implements ItemBindable {

    @ViewInject(R.id.ll_add_skill)
    private LinearLayout addSkillLayout;

    @ViewInject(R.id.tv_no_skill)
    private TextView noSkillText;
    
    private Context context;
	/**
	 * Id of the user whose page is shown; updateView compares it with the current user.
	 */
	private String userId;
    
    public PersonalSkillItemEmptyDescView(Context context) {
        super(context);
    }

    public PersonalSkillItemEmptyDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.personal_home_no_skill_view, this);
        this.context = context;
        this.setOrientation(VERTICAL);
    }

    public PersonalSkillItemEmptyDescView(Context context, AttributeSet attrs, int defStyle) {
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
        	SkillItemData skillItemData = (SkillItemData) data;
        	// String.valueOf accepts any payload type, so a numeric id works as well as a string.
        	userId = String.valueOf(skillItemData.getData());
			updateView();
        }
    }

	private void updateView() {
		// A blank id hides the row entirely, rather than showing either of the two messages.
		if(StringUtil.isBlank(userId)){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
			// The add button and the no-skill text are exclusive; each branch sets both, so a
			// recycled view never shows them together.
			if(PersonalPrefs.getInstance().isCurrentUser(userId)){
				addSkillLayout.setVisibility(View.VISIBLE);
				addSkillLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Navigator.openPostService(context, 4);
					}
				});
				noSkillText.setVisibility(View.GONE);
			}else{
				addSkillLayout.setVisibility(View.GONE);
				noSkillText.setVisibility(View.VISIBLE);
			}
		}
	}
}
