/*
 * A horizontal filter strip that slides vertically in and out of sight by scrolling its own
 * content, and lists filter descriptors through a RecyclerView adapter. showList and hiddenList
 * start a 200 ms Scroller run between scroll offset 0 (shown) and minus the list height (hidden).
 * computeScroll drives that run and, when it ends, requests a layout so onLayout can move any
 * in-between offset to the hidden position. Tapping an item makes its holder tag the view with its
 * descriptor and call setCurrentFilterView, which moves the selected background and notifies the
 * filter callback. The adapter reloads its list from WBFilterManager on every getItemCount, and
 * holders share mSelectedPos and mCurrentView with the outer view.
 */
package com.dortefen.wbsdkwrapper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.camera.PhoneProperty;
import com.dortefen.common.Log;
import com.dortefen.wbsdkwrapper.FilterRecord;
import com.dortefen.wbsdkwrapper.R;
import com.dortefen.wbsdkwrapper.WBFilterManager;
import com.dortefen.wbsdkwrapper.filterIcon.FilterIconProcess;
import com.dortefen.wbsdkwrapper.filterIcon.FilterSaveUtil;

import java.util.Vector;

public class IconBarListView extends LinearLayout{
    
    private static final String TAG = IconBarListView.class.getSimpleName();
    
    /**
     * HIDDEN_LIST_VIEW_MSG makes the handler call hiddenList(false); any pending one is removed by
     * a touch, by showList and by hiddenList.
     */
    private static final int HIDDEN_LIST_VIEW_MSG = 1;
    /**
     * Reports onListBarChanged(true, false, true) to the list-bar callback when handled.
     */
    private static final int HIDDEN_LIST_END_AND_SHOW_GROUP_BAR = 2;
    
    private Context mContext;
    private IIconBarListViewCallback mCallback;
    private IFilterBarListViewCallback mFilterBarListViewCallback;
    private RecyclerView mFilterBarListView;
    private View mFilterBar;
    
    /**
     * Set when a slide starts, not when it ends, so it holds the target state while the Scroller
     * is still running.
     */
    private boolean mListShow = false;
    /**
     * Cleared after onLayout first sees a non-zero list height and applies the starting position.
     */
    private boolean mFirstShow = true;
    private long mLastShowTime = 0;
    private RelativeLayout mNoEffectTipLayout;

    private Animation mAnimationNoEffectTipShow;
    private Animation mAnimationNoEffectTipHide;
    
    /**
     * True from showList or hiddenList until computeScroll sees the Scroller finish; onLayout
     * leaves the offset alone meanwhile.
     */
    private boolean mIsScrolling;
    private Scroller mScroller;
	private Bitmap mRawFilterIcon;
	private FilterIconProcess mFilterIconProcess;
    private View mCurrentView;
    /**
     * Adapter index of the highlighted item; holders compare their own position with it when
     * binding and on click.
     */
    private int mSelectedPos = 0;
    
    public interface IIconBarListViewCallback{
        public void onListBarChanged(boolean listShownOrHidden, boolean animate, boolean listEndShowGroup );
    }
    
    public interface IFilterBarListViewCallback{
        public void onFilterChanged(BaseFilterDes filter);
    }
    
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so
     * messages run there.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HIDDEN_LIST_VIEW_MSG:
                hiddenList(false);
                break;
            case HIDDEN_LIST_END_AND_SHOW_GROUP_BAR:
                if (mCallback != null) {
                    mCallback.onListBarChanged(true, false, true);
                }
                break;
            }
        };
    };
    public void setCallback(IIconBarListViewCallback callback){
        mCallback = callback;
    }
    
    public IconBarListView(Context context ,AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // AccelerateInterpolator makes each slide start slowly and speed up towards its end.
        mScroller = new Scroller(context,new AccelerateInterpolator());

        mAnimationNoEffectTipShow  = AnimationUtils.loadAnimation(getContext(), R.anim.flash_text_show);
        mAnimationNoEffectTipHide  = AnimationUtils.loadAnimation(getContext(), R.anim.flash_text_hide);
        
        mRawFilterIcon = BitmapFactory.decodeResource(context.getResources(),R.drawable.native_mini);
        mFilterIconProcess = new FilterIconProcess();
    }
    
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so the lookups and adapter setup happen here
        // rather than in the constructor.
        mFilterBarListView = (RecyclerView) findViewById(R.id.filter_bar_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterBarListView.setLayoutManager(layoutManager);

        if(mAdapter == null){
            mAdapter = new FilterListAdapter();
        }
        mFilterBarListView.setAdapter(mAdapter);
        mFilterBar = findViewById(R.id.filter_tip);
        mNoEffectTipLayout = (RelativeLayout)findViewById(R.id.no_filter_effect_layout);
        // With the front filter closed on this device and the "is_close_front_filter" preference
        // set (it defaults to true), the tip is shown from the start.
        if (PhoneProperty.instance().isCloseFrontFilter()) {
            boolean isCloseFrontFilter = mContext.getSharedPreferences(
                    "update_stat_preference", Context.MODE_PRIVATE).
                    getBoolean("is_close_front_filter", true);
            if (isCloseFrontFilter) {
                TextView textView = (TextView)findViewById(R.id.no_filter_effect_text);
                textView.setText(R.string.no_prefilter_tips);
                mNoEffectTipLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public RecyclerView getFilterBarListView(){
        return mFilterBarListView;
    }
    
    /**
     * A disabled bar returns false, so no touch reaches its children; any touch that gets through
     * cancels a pending auto-hide.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(!isEnabled())
            return false;
        resetListShowTime();
        return super.dispatchTouchEvent(ev);
    }
    
    void resetListShowTime(){
        mHandler.removeMessages(HIDDEN_LIST_VIEW_MSG);
    }
    
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(!mIsScrolling){
            Log.d(TAG,"FilterBarListView height ="+ mFilterBarListView.getHeight()) ;
            if (mFirstShow && mFilterBarListView.getHeight() > 0) {// 滤镜初次加载时，先不显示，现在该高度可以取到的时候，再移到需要的位置
                if(mListShow)
                    scrollTo(0,0);
                else
                    scrollTo(0,-mFilterBarListView.getHeight());
                mFirstShow = false;
            }
            
            // Example: with a list height of 120, an offset of -60 left by an interrupted slide is
            // moved to -120.
            if(getScrollY() != 0 && getScrollY() != -mFilterBarListView.getHeight()){// 不在显示或隐藏位置时，移到隐藏位置
                scrollTo(0,-mFilterBarListView.getHeight());
            }
        }
    };
    
    @Override
    public void computeScroll() {
        if(mScroller.computeScrollOffset()){
            scrollTo(0,mScroller.getCurrY());
            invalidate();
        }else if(mIsScrolling){
            mIsScrolling = false;
            this.requestLayout();
        }
    }
    
    public void showList(){
        resetListShowTime();
        if(!mListShow){
            // Scrolls from -height to 0 by +height over 200 ms; with a height of 120 that is -120
            // to 0. Does nothing if the list is already shown.
            mScroller.startScroll(0, -mFilterBarListView.getHeight(), 0, mFilterBarListView.getHeight(),200);
            mListShow = true;
            mIsScrolling = true;
            invalidate();
        }
    }
    
    public void hiddenList(boolean listEndShowGroup){
        if(mListShow){
            // Starts from offset 0 and moves by -height, so it assumes the list is fully shown.
            mScroller.startScroll(0, 0, 0, -mFilterBarListView.getHeight(),200);
            if (listEndShowGroup){
                // The message is queued at once, not after the 200 ms slide ends.
                mHandler.sendEmptyMessage(HIDDEN_LIST_END_AND_SHOW_GROUP_BAR);
            }
            mListShow = false;
            mIsScrolling = true;
            mHandler.removeMessages(HIDDEN_LIST_VIEW_MSG);
            invalidate();
        }
    }
    
    public boolean isListShown(){
        return mListShow;
    }
    
    public View getFilterBar(){
        return mFilterBar;
    }

    /**
     * 隐藏未开启前置滤镜提示.
     */
    public void hideNoEffectTip() {
        // The layout is set to GONE only when the hide animation ends, so the tip stays visible
        // while it fades.
        if (!PhoneProperty.instance().isCloseFrontFilter()) {
            mAnimationNoEffectTipHide.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mNoEffectTipLayout.setVisibility(GONE);
                }
            });
            mNoEffectTipLayout.startAnimation(mAnimationNoEffectTipHide);
        }
    }

    /**
     * 显示未开启前置滤镜提示.
     */
    public void showNoEffectTip() {
        if (!PhoneProperty.instance().isCloseFrontFilter()) {
            // Made visible before the animation starts, otherwise the show animation would not be
            // seen.
            mNoEffectTipLayout.setVisibility(View.VISIBLE);
            mAnimationNoEffectTipShow.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            mNoEffectTipLayout.startAnimation(mAnimationNoEffectTipShow);
        }
    }

    public void setTipsVisibility(int visibility) {
        mNoEffectTipLayout.setVisibility(visibility);
    }
    
    public void setFilterBarListViewCallback(IFilterBarListViewCallback callback){
        mFilterBarListViewCallback = callback;
    }
    
    void setCurrentFilterView(View newFilterView, int pos){
    	        // The position is stored before the view is checked, so a null or untagged view
    	        // still changes mSelectedPos while leaving the highlight and callback untouched.
    	        mSelectedPos = pos;
        if( newFilterView == null ||
                newFilterView.getTag() == null || 
                    ! (newFilterView.getTag() instanceof BaseFilterDes))
            return;
        if(mFilterBarListViewCallback != null){
            mFilterBarListViewCallback.onFilterChanged((BaseFilterDes) newFilterView.getTag());
        }
        // Clears the previous item's highlight; that view may have been recycled, which is why its
        // background layout is null-checked.
        if (mCurrentView != null) {
            RelativeLayout bgLayout = (RelativeLayout) mCurrentView.findViewById(R.id.filter_icon_bg);
            if (bgLayout != null) {
                bgLayout.setBackgroundResource(0);
            }
            mCurrentView.setSelected(false);
        }
        mCurrentView = newFilterView;
        // The new view must contain filter_icon_bg, since this lookup is not null-checked.
        mCurrentView.findViewById(R.id.filter_icon_bg).setBackgroundResource(R.drawable.filter_item_selected);
        
        newFilterView.setSelected(true);

        ImageView mImageView = (ImageView)newFilterView.findViewById(R.id.new_filter);
        // Hides the item's "new" badge once the filter has been picked.
        if (mImageView != null) {
        	if (mImageView.getVisibility() == View.VISIBLE) {
        		mImageView.setVisibility(GONE);
        	}
        }


    }
    
    private FilterListAdapter mAdapter;
    /**
     * Replaced both by setFilterList and by every adapter getItemCount call.
     */
    Vector<BaseFilterDes > mFilterList;


    public int setCurrentFilter(BaseFilterDes filter, boolean showLast)
    {
    	return 0;
    }
    
    /**
     * Counts descriptors of the default group that also appear in filterList. Example: group A, B,
     * C and list B, C, D give 2. The inner break counts each group entry at most once, and the
     * outer break stops at the first matching group. A null list or group id 0 returns 0 before
     * the layout and adapter are refreshed, though a non-null list is stored first.
     */
    public int setFilterList(Vector<BaseFilterDes > filterList, boolean useLens)
    {
    	int count = 0;
        if(filterList == null)
            return count;
        mFilterList = filterList;
        int groupId = FilterRecord.getDefaultGroupId();
        if (groupId == 0)
            return count;

        boolean hasFind = false;
        Vector<WBFilterManager.FilterGroup> groupList = WBFilterManager.getFilterGroupList();
        BaseFilterDes defaultFilter = WBFilterManager.default_tool;

        BaseFilterDes firstAddFilter = null;
        for (int i=0; i<groupList.size(); i++)
        {
            if (groupList.get(i).mGroupId == groupId)
            {
                for (int j=0; j<groupList.get(i).mFilterList.size(); j++)
                {
                    for (int m = 0; m < filterList.size(); m++)
                    {
                        if (filterList.get(m).equals(groupList.get(i).mFilterList.get(j)))
                        {
                            BaseFilterDes tmpFilter = groupList.get(i).mFilterList.get(j);
                            if (firstAddFilter == null)
                                firstAddFilter = tmpFilter;
                            count = count + 1;
                            if (tmpFilter.getName() == defaultFilter.getName())
                            {
                                hasFind = true;
                            }
                            break;
                        }
                    }
                }
                break;
            }
        }

        requestLayout();
        mAdapter.notifyDataSetChanged();
        return count;
    }
    
    /**
     * mPos is the bound adapter position; isAttached records whether the item is on screen, so a
     * holder that comes back can rebind.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public int mPos;
        public boolean isAttached = true;
        public ImageView mFilterIcon;
        public TextView mFilterName;
        public RelativeLayout mFilterBg;

        public FilterViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                mFilterIcon = (ImageView) itemView.findViewById(R.id.filter_icon);
                mFilterName = (TextView) itemView.findViewById(R.id.name);
                mFilterBg = (RelativeLayout) itemView.findViewById(R.id.filter_icon_bg);
                itemView.setSoundEffectsEnabled(false);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the already-selected item are ignored; the descriptor is put in
                        // the tag so the instanceof check in setCurrentFilterView passes.
                        if (mPos != mSelectedPos) {
                            v.setTag(mFilterList.get(mPos));
                            IconBarListView.this.setCurrentFilterView(v, mPos);
                        }
                    }
                });
            }
        }

        private void setData() {
            setData(mPos);
        }

        private void setData(int pos) {

            // Negative or past-the-end positions leave the holder as it was.
            if (pos < 0 || (mFilterList != null && pos >= mFilterList.size())) {
                return;
            }

            mPos = pos;
            if (mPos == mSelectedPos) {
                mFilterBg.setBackgroundResource(R.drawable.filter_item_selected);
                // A rebound selected item becomes mCurrentView, so the next selection clears the
                // highlight on the view actually showing it.
                mCurrentView = itemView;
                itemView.setSelected(true);
            } else {
                mFilterBg.setBackgroundResource(0);
                itemView.setSelected(false);
            }
            BaseFilterDes tool = mFilterList.get(mPos);
            // Looks for a cached icon file named by the descriptor's iconName. If none decodes,
            // the plain icon is used when the front filter is closed; otherwise the icon is
            // rendered now with a fresh FilterIconProcess, falling back to the plain icon when
            // rendering returns null.
            Bitmap cacheFilterIcon = BitmapFactory.decodeFile(FilterSaveUtil.
                    getFilterIconCacheDirectory(mContext).getAbsolutePath() + "/" + tool.iconName);
            if (cacheFilterIcon != null) {
                mFilterIcon.setImageBitmap(cacheFilterIcon);
            } else {
                if (PhoneProperty.instance().isCloseFrontFilter()) {
                    mFilterIcon.setImageResource(R.drawable.native_mini);
                } else {
                    long time = System.currentTimeMillis();
                    Bitmap rawIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.native_mini);
                    FilterIconProcess processor = new FilterIconProcess();
                    processor.init();
                    processor.changeFilter(tool);
                    Bitmap icon = processor.makeFilter(rawIcon);
                    if (icon != null) {
                        mFilterIcon.setImageBitmap(icon);
                    } else {
                        mFilterIcon.setImageResource(R.drawable.native_mini);
                    }
                    Log.d("quinn", mPos + "filter process time:" + (System.currentTimeMillis() - time));
                }

            }

            String label = tool.label;
            // Two-character labels get a space between the characters, so "AB" is shown as "A B".
            if(label.length() == 2){
                label = label.substring(0,1) + " " +label.substring(1,2);
            }
            mFilterName.setText(label);
        }
    }
    
    public class FilterListAdapter extends RecyclerView.Adapter<FilterViewHolder>{

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.d(TAG, "onCreateViewHolder, viewType: " + viewType);
            View view = LayoutInflater.from(mContext).inflate(R.layout.filter_item,parent,false);
            return new FilterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, int position) {
            Log.d(TAG, "onBindViewHolder, pos : " + position);
            if (holder != null) {
                holder.setData(position);
            }
        }

        @Override
        public int getItemCount() {
            int count = 0;
            // The list is fetched again on each count query, so the adapter always follows the
            // manager's current preferred filters.
            mFilterList = WBFilterManager.updatePreferFilters();
            if(mFilterList != null){
                count = mFilterList.size();
            }
            Log.d(TAG, "RecycleView count=" + count);
            return count;
        }

        @Override
        public void onViewAttachedToWindow(FilterViewHolder holder) {
            if (holder != null && !holder.isAttached) {
                Log.d(TAG, "onViewAttachedToWindow, pos: " + holder.mPos);
                holder.isAttached = true;
                holder.setData();
            }
        }

        @Override
        public void onViewDetachedFromWindow(FilterViewHolder holder) {
            Log.d(TAG, "onViewDetachedToWindow, pos: " + (holder != null?holder.mPos:-1));
            if (holder != null) {
                holder.isAttached = false;
            }
        }

    }

    public void updateView() {
    }
}
