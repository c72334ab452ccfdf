/*
 * Row view that renders one reply: a colored title built from the sender's and recipient's
 * nicknames and role names, plus the content and the time. Its children come from
 * personal_skill_reply_item, which only the two-argument constructor inflates; that is the
 * constructor used for XML inflation. onFinishInflate then binds the fields.
 */
package com.zalratec.finding.personal.note;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.net.bean.NoteReplyItemNetBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ReplyView extends LinearLayout {
    /**
     * Set only by the two-argument constructor.
     */
    private Context context;

    @ViewInject(R.id.tv_reply_title)
    TextView titleView;

    @ViewInject(R.id.tv_reply_content)
    TextView contentView;

    @ViewInject(R.id.tv_reply_time)
    TextView timeView;

    private int maxLineCount = 2;

    /**
     * The one- and three-argument constructors inflate no children, so only the two-argument form
     * builds the row content.
     */
    public ReplyView(Context context) {
        super(context);
    }

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.personal_skill_reply_item, this);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public ReplyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Injection runs before the edit-mode return, so the fields are bound in layout preview
        // too.
        ViewUtils.inject(this, this);
        if (isInEditMode()) {
            return;
        }
    }

    public void bind(NoteReplyItemNetBean reply) {
        if (reply != null) {

           // Example: nick "a", role "b", to-nick "c", to-role "d" gives "a(b)  回复@c(d)". "(b)"
           // and "(d)" are gray_normal, "  回复@c" is user_name_color, and "a" keeps the TextView's
           // own color.
           SpannableStringBuilder titleBuider = new SpannableStringBuilder();
            titleBuider.append(reply.getFromusernick());
            // start marks the end of the last written segment, so each span covers only the text
            // appended since then.
            int start = titleBuider.length();
            if (!StringUtil.isBlank(reply.getFromRoleName())){
                titleBuider.append("(" + reply.getFromRoleName() + ")");
                int end = titleBuider.length();
                ForegroundColorSpan grayStyle = new ForegroundColorSpan(this.getResources().getColor(R.color.gray_normal));
                // With an inclusive end, this span also grows over text appended later at its end;
                // each later segment sets its own span over that text.
                titleBuider.setSpan(grayStyle, start, end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                start = titleBuider.length();
            }
            if (!StringUtil.isBlank(reply.getTousernick())){
                titleBuider.append("  回复@" + reply.getTousernick());
                int end = titleBuider.length();
                ForegroundColorSpan blackStyle = new ForegroundColorSpan(this.getResources().getColor(R.color.user_name_color));
                titleBuider.setSpan(blackStyle, start, end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                start = titleBuider.length();
            }
            // When the to-nick is blank, the to-role still starts where the last written segment
            // ended.
            if (!StringUtil.isBlank(reply.getToRoleName())){
                titleBuider.append("(" + reply.getToRoleName() + ")");
                int end = titleBuider.length();
                ForegroundColorSpan blackStyle = new ForegroundColorSpan(this.getResources().getColor(R.color.gray_normal));
                titleBuider.setSpan(blackStyle, start, end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            titleView.setText(titleBuider);

            timeView.setText(reply.getReplytime());
              contentView.setText(reply.getContent());

        }
    }

    public void setMaxLines(int count){
        this.maxLineCount = count;
    }
}
