/*
 * Shows a user's skills as a horizontal strip of covers inside a scroll view, with a disabled seek
 * bar under it that marks the selected cover. bind pulls the skill list and selected index out of
 * a SkillItemData that wraps a UserFullInfoNetBean, then updateView sizes the strip, feeds the
 * adapter and wires cover clicks. Clicking a cover updates selectedIndex, tells the outside
 * listener, highlights the cover and moves the progress mark. A Handler posts the initial scroll
 * and progress, so that step runs after updateView returns.
 */
package com.zalratec.finding.personal.home.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.HorizontialListView;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.home.adapter.OnCoverClickListener;
import com.zalratec.finding.home.adapter.PersonalSkillCoverAdapter;
import com.zalratec.finding.net.bean.PersonalSkillDetailNetBean;
import com.zalratec.finding.net.bean.UserFullInfoNetBean;
import com.zalratec.finding.personal.home.SkillItemData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class PersonalSkillItemCoverView extends LinearLayout implements ItemBindable {

    @ViewInject(R.id.hlv_skill_cover)
    private HorizontialListView skillListView;

    @ViewInject(R.id.hscrollv_skill_cover)
    private HorizontalScrollView scrollView;

    @ViewInject(R.id.seekbar_process)
    private SeekBar progressBar;

    /**
     * Created on the first updateView and reused on later binds, so the list view gets its adapter
     * only once.
     */
    private PersonalSkillCoverAdapter adapter;
    private ArrayList<PersonalSkillDetailNetBean> skillDetails;
    private OnCoverClickListener itemSelectedListener;
    private Context context;
    private Handler handler;
    /**
     * Index of the highlighted cover, written by bind and by cover clicks, and read by the delayed
     * scroll.
     */
    private int selectedIndex;
    
    public PersonalSkillItemCoverView(Context context) {
        super(context);
    }

    public PersonalSkillItemCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.personal_home_skill_cover_layout, this);
        this.context = context;
        this.setOrientation(VERTICAL);
    }

    public PersonalSkillItemCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewUtils.inject(this, this);
        // Payloads whose data is not a UserFullInfoNetBean are ignored, so the view keeps whatever
        // it showed before.
        if(isInEditMode()) return;
    }

    public void setPersonalSkillCoverClickListener(OnCoverClickListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }
    
    @Override
    public void bind(Object data, int position) {
        if(data == null) return;
        if(data instanceof SkillItemData){
            SkillItemData skillData = (SkillItemData) data;
            if(skillData.getData() instanceof UserFullInfoNetBean) {
                UserFullInfoNetBean userFullSkilBean = (UserFullInfoNetBean) skillData.getData();
                skillDetails = userFullSkilBean.getSkillDetailVOs();
                selectedIndex = skillData.getSelectedSkillIndex();
                updateView();
            }
        }
    }

    private void updateView() {
        // A missing skill list is treated as empty, so the adapter and the size maths below never
        // see null.
        if (skillDetails == null) {
            skillDetails = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new PersonalSkillCoverAdapter(context);
            skillListView.setAdapter(adapter);
        }
        adapter.setData(skillDetails);
        adapter.setSelectedPosition(selectedIndex);

        // Each item's width is a third of the screen minus four paddings, capped by the cover
        // dimension; e.g. width 1080 and padding 20 give (1080 - 80) / 3 = 333.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_padding);
        int columnCount = 3;
        int tWidth = (getResources().getDisplayMetrics().widthPixels - padding * (columnCount + 1)) / columnCount;
        int itemWidth = Math.min(tWidth, App.getAppContext().getResources().getDimensionPixelOffset(R.dimen.personal_skill_cover_height));
        // The strip is sized for at least three items, so one or two skills still fill a
        // three-slot width.
        int size = Math.max(3, skillDetails.size());
        // Total width is each item plus half a padding; e.g. itemWidth 300, padding 20 and 5
        // skills give round(1500 + 50) = 1550.
        int allWidth = new Long(Math.round(itemWidth * (size) + padding * 0.5 * size)).intValue();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth,
        		Math.round(padding * 2.0f) + itemWidth);
        skillListView.setLayoutParams(params);
        int iv_height = itemWidth;
        adapter.setCoverSize(iv_height, iv_height);

        adapter.setOnCoverClickListener(new OnCoverClickListener() {
            @Override
            public void onCoverClick(int position) {
                // The outside listener is notified before the adapter redraws the highlight, so it
                // sees the new index first.
                selectedIndex = position;
                if(itemSelectedListener != null){
                    itemSelectedListener.onCoverClick(position);
                }
                adapter.setSelectedPosition(selectedIndex);
                // The mark sits at the middle of the selected slot on a 0–100 scale; e.g. index 2
                // of 5 gives round(2.5 * 100 / 5) = 50, and index 0 with the minimum size 3 gives
                // 17.
                long process = Math.round((selectedIndex + 0.5) * 100 / size);
                progressBar.setProgress(new Long(process).intValue());
            }
        });

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(allWidth,
                LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(params2);

        progressBar.setMax(100);
        // The bar only displays position; disabling it stops the user from dragging it.
        progressBar.setEnabled(false);

        if(handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scrolls so the selected cover starts at the left edge, then sets the same
                // progress value as a click would.
                scrollView.scrollTo(selectedIndex * itemWidth, 0);
                long process = Math.round((selectedIndex + 0.5) * 100 / size);
                progressBar.setProgress(new Long(process).intValue());
            }
        }, 20);

    }
}
