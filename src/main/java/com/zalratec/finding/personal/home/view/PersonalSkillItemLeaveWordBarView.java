/*
 * Draws the header bar of the notes section: a title with the note count, a post button and an
 * empty-state text. bind expects a SkillItemData wrapping a NoteNetBean; the post tap is passed to
 * an optional LeaveWordPostListener.
 */
package com.zalratec.finding.personal.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.net.bean.NoteNetBean;
import com.zalratec.finding.personal.home.SkillItemData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonalSkillItemLeaveWordBarView extends LinearLayout implements ItemBindable{

     @ViewInject(R.id.tv_leaveword)
     TextView titleText;
    
     @ViewInject(R.id.tv_leaveword_post)
     TextView postText;

    @ViewInject(R.id.tv_no_leaveword)
    TextView noLeaveWordText;

    private Context context;
    /**
     * Optional; taps on the post button are dropped while it is null.
     */
    LeaveWordPostListener listener;

    public PersonalSkillItemLeaveWordBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.personal_home_skill_leave_word_bar_layout, this);
        this.context = context;
        this.setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewUtils.inject(this, this);
        if(isInEditMode()) return;
    }

    @Override
    public void bind(Object data, int position) {
        // No type or null checks: null data or a different payload throws here.
        NoteNetBean bean = (NoteNetBean) ((SkillItemData)data).getData();
        // The title shows the note count in parentheses after a fixed label.
        titleText.setText("留言区(" + bean.getCount() + ")");
        postText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onPost();
                }
            }
        });
        // The empty-state text appears only when the count is zero or negative.
        if(bean.getCount() > 0){
            noLeaveWordText.setVisibility(GONE);
        } else {
            noLeaveWordText.setVisibility(VISIBLE);
        }
    }

    /**
     * Callback for the post button; the bar only reports the tap and does nothing else.
     */
    public interface LeaveWordPostListener{
        public void onPost();
    }

    public LeaveWordPostListener getListener() {
        return listener;
    }

    public void setListener(LeaveWordPostListener listener) {
        this.listener = listener;
    }
    
}
