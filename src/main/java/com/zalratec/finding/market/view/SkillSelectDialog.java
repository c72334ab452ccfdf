/*
 * A centred dialog that loads one user's skill list from the network each time it is shown and
 * lets the caller pick one entry. show() displays a loading panel and starts the request. On
 * success the list adapter is filled; an empty user id, a null result or a failure shows a toast
 * and closes the dialog. A tap turns the row into a DealSellerSkillBean for the registered
 * listener and dismisses. setSelectedItem stores the entry to highlight, which is matched against
 * rows by category name.
 */
package com.zalratec.finding.market.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.vm.TextSelectListener;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.market.adapter.SkillSelectAdapter;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.net.bean.DealSkillSelectItemNetBean;
import com.zalratec.finding.net.bean.DealSkillSelectNetBean;
import com.zalratec.finding.personal.PersonalPrefersUtil;
import com.zalratec.finding.personal.bean.DealSellerSkillBean;

import java.util.List;

public class SkillSelectDialog extends Dialog implements AdapterView.OnItemClickListener{
    private Context mContext;
    private ListView list;
    private View lay_progress;
    private TextView tv_progress;
    private TextView tv_title;
    private List<DealSkillSelectItemNetBean> mDatas;
    private SkillSelectAdapter mSkillSelectAdapter;
    private OnItemClickListener itemClickListener;
    /**
     * Holds the entry to highlight; one instance is reused and overwritten by setSelectedItem.
     */
    private DealSkillSelectItemNetBean curCheckedItem;
    private String mUserId;

    public SkillSelectDialog(Context context,String userId) {
        super(context, R.style.DialogWithOutAnim);
        mContext = context;
        mUserId=userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowAttrs();
        initViews();
    }

    private void initWindowAttrs() {
        Window dialogWindow = this.getWindow();
        int scrWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int scrHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // getFraction multiplies the resource fraction by the screen size, so 0.8 of a 1080-pixel
        // width gives 864. Passing the size as both bases gives the same result for plain and
        // parent-relative fractions.
        int dialogWidth = (int) mContext.getResources().getFraction(R.fraction.common_dialog_width, scrWidth, scrWidth);
        int dialogHeight = (int) mContext.getResources().getFraction(R.fraction.skill_select_dialog_height, scrHeight, scrHeight);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = dialogHeight;
        lp.width = dialogWidth;
        dialogWindow.setAttributes(lp);
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.skill_select_dialog, null);
        int scrWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int scrHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        int dialogWidth = (int) mContext.getResources().getFraction(R.fraction.common_dialog_width, scrWidth, scrWidth);
        int dialogHeight = (int) mContext.getResources().getFraction(R.fraction.skill_select_dialog_height, scrHeight, scrHeight);
        // The content view gets the same computed size as the window, so the layout fills it.
        setContentView(view,new ViewGroup.LayoutParams(dialogWidth,dialogHeight));
        lay_progress = view.findViewById(R.id.lay_progress);
        tv_progress = (TextView)view.findViewById(R.id.tv_progress);
        list=(ListView)view.findViewById(R.id.list);
        tv_title=(TextView)view.findViewById(R.id.tv_title);
        // The heading depends on whether PersonalPrefersUtil treats mUserId as the current user.
        if(PersonalPrefersUtil.ins(mContext).isMySelf(mUserId)){
            tv_title.setText(App.getAppContext().getString(R.string.my_skill));
        }else{
            tv_title.setText(App.getAppContext().getString(R.string.it_skill));
        }
    }

    private void initData(){
        // Each show reloads the data, so an existing adapter is given the new list instead of
        // building a second one.
        if(mSkillSelectAdapter!=null){
            mSkillSelectAdapter.setData(mDatas);
        }else{
            mSkillSelectAdapter=new SkillSelectAdapter(mContext,mDatas);
        }
        mSkillSelectAdapter.setListener(new TextSelectListener<DealSkillSelectItemNetBean>() {
            @Override
            public String getTitle(DealSkillSelectItemNetBean data) {
                return (data != null ? data.getCateName() : "");
            }

            @Override
            public boolean isSelect(DealSkillSelectItemNetBean data) {
                // Rows are matched by category name, not by skill id. Rows with an empty name are
                // never highlighted, and every row that shares the chosen category name is.
                // curCheckedItem is read at call time, so later calls to setSelectedItem affect
                // rows drawn afterwards.
                return (data != null &&
                        !StringUtil.isEmpty(getTitle(data)) &&
                        curCheckedItem != null &&
                        getTitle(data).equals(getTitle(curCheckedItem)));
            }
        });
        list.setAdapter(mSkillSelectAdapter);
        list.setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(itemClickListener!=null){
            // The row is taken from the adapter by position and copied field by field, with the
            // user id coming from the dialog instead of the row.
            DealSkillSelectItemNetBean skillItem=(DealSkillSelectItemNetBean)parent.getAdapter().getItem(position);
            DealSellerSkillBean bean=new DealSellerSkillBean();
            bean.setSkillId(skillItem.getSkillId());
            bean.setSkillName(skillItem.getSkillName());
            bean.setUserId(mUserId);
            bean.setCatId(skillItem.getCateId());
            bean.setCatName(skillItem.getCateName());
            itemClickListener.onItemClick(position,bean);
        }
        // The dialog closes after any tap, even when no listener is registered.
        dismiss();
    }

    public static interface OnItemClickListener{
        public void onItemClick(int position,DealSellerSkillBean item);
    }

    public void setOnItemClickListener(OnItemClickListener itemListener){
        this.itemClickListener=itemListener;
    }

    public void setSelectedItem(DealSellerSkillBean item){
        // A null item is ignored and leaves any earlier selection in place.
        if(item!=null){
            if(curCheckedItem==null){
                curCheckedItem=new DealSkillSelectItemNetBean();
            }
            curCheckedItem.setSkillName(item.getSkillName());
            curCheckedItem.setSkillId(item.getSkillId());
            curCheckedItem.setCateId(item.getCatId());
            curCheckedItem.setCateName(item.getCatName());
        }
    }

    protected void hideLoadingView(){
        lay_progress.setVisibility(View.GONE);
    }
    private void showLoadingView(String tip){
        lay_progress.setVisibility(View.VISIBLE);
        tv_progress.setText(tip==null?"":tip);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first display, so the progress views exist by the time
        // the loading panel is shown.
        super.show();
        showLoadingView("正在获取Ta的技能...");
        getData();

    }

    private void getData(){
        // No request is made without a user id, and the dialog closes right after the toast.
        if(StringUtil.isEmpty(mUserId)){
            Toast.makeText(mContext,"用户Id为空，无法获取Ta的技能",Toast.LENGTH_LONG).show();
            dismiss();
        }else{
            NetReqManager.getSellerSkillList(mContext, mUserId, new UICallBack() {
                @Override
                public void onLoadingSuccess(Object data) {
                    // Both callbacks hide the loading panel first. Only a non-null result reaches
                    // initData, and a null one is handled like a failure.
                    hideLoadingView();
                    if(data!=null){
                        mDatas=((DealSkillSelectNetBean)data).getMyskilllist();
                        initData();
                    }else{
                        Toast.makeText(mContext,"获取失败，请稍后再试",Toast.LENGTH_LONG).show();
                        dismiss();
                    }
                }

                @Override
                public void onLoadingFailure(String err,int errorCode) {
                    hideLoadingView();
                    Toast.makeText(mContext,err,Toast.LENGTH_LONG).show();
                    dismiss();
                }
            });
        }

    }
}
