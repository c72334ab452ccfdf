/*
 * Bottom-anchored dialog that lists banks and reports the display name of the one tapped. Its
 * content is inflated again on every show(): show first opens the window, then builds a ListView
 * whose inner adapter reads the bank list passed to the constructor, and finally sets that view as
 * content at full screen width and wrapped height. A tap hands the name to the BanKLinstener and
 * dismisses. showFullScreen replaces that content with the caller's view, sized to the whole
 * screen.
 */
package com.zalratec.finding.common.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.net.bean.BankInfoNetBean;

import java.util.ArrayList;

/**
 * 选择银行卡 dialog
 */
public class SelectBankDialog extends Dialog {
    private Context mContext;


    private ListView mBankListView;

    private ArrayList<BankInfoNetBean> mBankList;

    /**
     * Places the dialog at the bottom of the screen by default.
     */
    public SelectBankDialog(Context context, ArrayList<BankInfoNetBean> bankList, BanKLinstener linstener) {
        this(context, Gravity.BOTTOM, bankList, linstener);

    }

    public SelectBankDialog(Context context, int gravity, ArrayList<BankInfoNetBean> bankList, BanKLinstener linstener) {
        super(context, R.style.bottom_dialog);
        // Gravity, outside-touch cancelling and the stored list are set up here because show
        // builds the content from them.
        Window w = getWindow();//对话框窗口
        w.setGravity(gravity);
        setCanceledOnTouchOutside(true);
        mContext = context;
        this.linstener = linstener;
        mBankList = bankList;
    }

    @Override
    public void setContentView(View view) {
        // Reads the screen size through the context's window manager, so the context must be an
        // Activity. The window width then equals the screen width, for example 1080 pixels on a
        // display 1080 pixels wide, while the height wraps the list.
        DisplayMetrics dm = new DisplayMetrics();
        // 屏幕的宽度，像素点
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = mScreenWidth;
        getWindow().setAttributes(wl);
        super.setContentView(view, wl);
    }

    private void setFullContentView(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        // 屏幕的宽度，像素点
        ((MainActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        // 屏幕的高度，像素点
        int mScreenHeight = dm.heightPixels;
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.height = mScreenHeight;
        wl.width = mScreenWidth;
        getWindow().setAttributes(wl);
        super.setContentView(view, wl);
    }


    @Override
    public void show() {
        super.show();
        View contentView = getLayoutInflater().inflate(R.layout.choose_bank_dialog, null);
        initContentView(contentView);
        // Goes through the override above, so every show resets the window to full width and
        // wrapped height.
        setContentView(contentView);
    }

    private void initContentView(View contentView) {
        mBankListView = (ListView) contentView.findViewById(R.id.bank_list_view);
        BankListAdapter adapter = new BankListAdapter();
        mBankListView.setAdapter(adapter);
        mBankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap does nothing and the dialog stays open.
                if (linstener != null) {
                    linstener.onReslut(mBankList.get(position).getBankDispName());
                    dismiss();
                }
            }
        });
    }


    public void showFullScreen(View contentView) {
        show();
        // The bank list from show is set first and is then replaced by the given view at
        // full-screen size.
        setFullContentView(contentView);
    }

    class BankListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBankList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_bank_name);
                convertView.setTag(viewHolder);
            }
            // The holder comes from the tag for both fresh and recycled rows, so each row shows
            // the name for its current position.
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.textView.setText(mBankList.get(position).getBankDispName());


            return convertView;
        }
    }

    class ViewHolder {
        TextView textView;
    }


    public interface BanKLinstener {
        void onReslut(String result);
    }

    //事件监听回调
    BanKLinstener linstener;

}
