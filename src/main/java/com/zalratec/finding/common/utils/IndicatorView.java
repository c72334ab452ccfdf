/*
 * Drives a five-tab header inside an existing layout. Tapping a tab posts an EventAction of type
 * EVENT_MY_DEAL carrying the tab index on the default EventBus. The host feeds the chosen index
 * back through onTitleChange, which highlights that tab. setViewLineParams sizes the underline and
 * records its base margin, then startAnimation slides the underline as the pager scrolls.
 * setRootView must run first, because every view field is null until then.
 */
package com.zalratec.finding.common.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.eventbus.EventAction;
import com.zalratec.finding.thirdBean.EventType;

import de.greenrobot.event.EventBus;

public class IndicatorView {

    /**0表示全部，1表示未确认，2表示未归还，3表示未评价，4表示已完成*/
    public static final int INDEX_ALL = 0;
    public static final int INDEX_UNCONFIRMED=1;
    public static final int INDEX_UNSERVICED=2;
    public static final int INDEX_UNCOMMENT=3;
    public static final int INDEX_DONE=4;

    /**
     * Layout the tab views are looked up in. It is set only by setRootView.
     */
    private View rootView;
    private Context context;
    private RelativeLayout rl_indicator_all,rl_indicator_done,rl_indicator_uncomment,rl_indicator_unconfirmed,rl_indicator_unservice;
    private TextView tv_indicator_all,tv_indicator_done,tv_indicator_uncomment,tv_indicator_unconfirmed,tv_indicator_unservice;

    private View view_line;

    /**
     * Left margin captured by setViewLineParams. It is also the gap used between tabs when
     * startAnimation places the underline, and it is 0 until that call.
     */
    private int initialMargin;
    public IndicatorView() {
    }

    /**
     * Binds the views and click listeners, so call it once before onTitleChange, setViewLineParams
     * or startAnimation.
     */
    public void setRootView(Context context , View rootView) {
        this.context = context;
        this.rootView = rootView;
        inflateView();
    }
    private void inflateView(){
        rl_indicator_all = (RelativeLayout)rootView.findViewById(R.id.rl_indicator_all);
        rl_indicator_done = (RelativeLayout) rootView.findViewById(R.id.rl_indicator_done);
        rl_indicator_uncomment = (RelativeLayout)rootView.findViewById(R.id.rl_indicator_uncomment);
        rl_indicator_unconfirmed = (RelativeLayout)rootView.findViewById(R.id.rl_indicator_unconfirmed);
        rl_indicator_unservice = (RelativeLayout) rootView.findViewById(R.id.rl_indicator_unservice);

        tv_indicator_all = (TextView)rootView.findViewById(R.id.tv_indicator_all);
        tv_indicator_done = (TextView) rootView.findViewById(R.id.tv_indicator_done);
        tv_indicator_uncomment = (TextView)rootView.findViewById(R.id.tv_indicator_uncomment);
        tv_indicator_unconfirmed = (TextView)rootView.findViewById(R.id.tv_indicator_unconfirmed);
        tv_indicator_unservice = (TextView) rootView.findViewById(R.id.tv_indicator_unservice);

        view_line = rootView.findViewById(R.id.view_line);

        initListener();
    }
    private void initListener(){
        rl_indicator_unservice.setOnClickListener(indicator_listenet);
        rl_indicator_all.setOnClickListener(indicator_listenet);
        rl_indicator_done.setOnClickListener(indicator_listenet);
        rl_indicator_uncomment.setOnClickListener(indicator_listenet);
        rl_indicator_unconfirmed.setOnClickListener(indicator_listenet);
    }

    /**
     * Maps a tapped tab to the same 0 to 4 numbering as the INDEX_ constants. A view id that
     * matches no tab posts -1.
     */
    View.OnClickListener indicator_listenet = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = -1;
            switch (view.getId()){
                case R.id.rl_indicator_all:
                    index = 0;
                    break;
                case R.id.rl_indicator_unconfirmed:
                    Log.e("ashen","hahaha");
                    index = 1;
                    break;
                case R.id.rl_indicator_unservice:
                    index = 2;
                    break;
                case R.id.rl_indicator_uncomment:
                    index = 3;
                    break;
                case R.id.rl_indicator_done:
                    index = 4;
                    break;
            }
            // The tab colours are not changed here. The highlight changes only when a caller
            // invokes onTitleChange with the index.
            EventBus.getDefault().post(new EventAction(EventType.EVENT_MY_DEAL, Integer.valueOf(index)));
        }
    };


    /**
     * Recolours all five labels at once. Any index outside 0 to 4 leaves the colours as they were.
     */
    public void onTitleChange(int index){
        switch (index){
            case INDEX_ALL:
                changeTextColor(tv_indicator_all,tv_indicator_done,tv_indicator_uncomment,tv_indicator_unconfirmed,tv_indicator_unservice);
                break;
            case INDEX_UNCONFIRMED:
                changeTextColor(tv_indicator_unconfirmed, tv_indicator_all, tv_indicator_done, tv_indicator_uncomment, tv_indicator_unservice);
                break;
            case INDEX_UNSERVICED:
                changeTextColor(tv_indicator_unservice,tv_indicator_unconfirmed,tv_indicator_all,tv_indicator_done,tv_indicator_uncomment);
                break;
            case INDEX_UNCOMMENT:
                changeTextColor(tv_indicator_uncomment,tv_indicator_unservice,tv_indicator_unconfirmed,tv_indicator_all,tv_indicator_done);
                break;
            case INDEX_DONE:
                changeTextColor(tv_indicator_done,tv_indicator_uncomment,tv_indicator_unservice,tv_indicator_unconfirmed,tv_indicator_all);
                break;
        }
    }
    /**
     * Sets the first label to R.color.red and every other label to R.color.gray_light, so exactly
     * one tab appears selected after each call.
     */
    private void changeTextColor(TextView tv_selected,TextView ... tv_unselected){
        tv_selected.setTextColor(context.getResources().getColor(R.color.red));
        for (int i = 0 ; i < tv_unselected.length; i++){
            tv_unselected[i].setTextColor(context.getResources().getColor(R.color.gray_light));
        }
    }

    /**
     * Sets the underline's width and left margin and stores the margin as initialMargin. Call it
     * before startAnimation, otherwise the spacing term there is 0.
     */
    public void setViewLineParams(int width, int leftMargin){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view_line.getLayoutParams();
        params.width = width;
        params.leftMargin = leftMargin;
        view_line.setLayoutParams(params);
        initialMargin = params.leftMargin;
    }
    private int getLineWidth(){
       return rootView.getWidth();
    }

    /**
     * Reads the position of the "all" tab, which is 0 until the layout pass has run.
     */
    public int getLeftMargin(){
        return rl_indicator_all.getLeft();
    }
    /**
     * Width of the "all" tab, which startAnimation applies to every tab. It is 0 before layout.
     */
    public int getItemWidth(){
        return rl_indicator_all.getWidth();
    }
    /**
     * Takes the pager's current page and its scroll fraction between 0 and 1 toward the next page.
     */
    public void startAnimation(int position, float positionOffset){
        int width = getItemWidth();
        Log.e("indicator","position:"+position+",offset:"+positionOffset);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view_line.getLayoutParams();
        // Equals m*(p+1) + p*w + offset*(w+m), so each page step moves the line by one tab width
        // plus one gap. With m=10, w=100, p=1 and offset=0.5: 20 + (int)150 + 5 gives 175.
        params.leftMargin = (int)(initialMargin * (position+1) + (int)( position * width + width * positionOffset ) + initialMargin * positionOffset);
        params.rightMargin = initialMargin;
        view_line.setLayoutParams(params);
    }

}
