/*
 * Shows a list of bank display names in a dialog and passes the chosen name to a listener. The
 * constructor sets the window gravity (bottom by default) and allows cancelling by touching
 * outside. Each show() inflates the layout, binds a BankAdapter over the shared bankList and swaps
 * that layout in; setContentView stretches the window to the full screen width. A tap reports
 * getBankDispName() of the clicked entry to OnBankSelectedListener and then dismisses the dialog.
 */
package com.zalratec.finding.common.customview.dialog;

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

import com.zalratec.finding.R;
import com.zalratec.finding.net.bean.BankInfoNetBean;

import java.util.ArrayList;

public class BankChooseDialog extends Dialog {

    private Context context;
    private ListView bankListView;
    private ArrayList<BankInfoNetBean> bankList;
    /**
     * Package-private; read by the item click handler set up in initBankList.
     */
    OnBankSelectedListener listener;

    /**
     * Delegates with Gravity.BOTTOM, so this form anchors the dialog to the bottom edge.
     */
    public BankChooseDialog(Context context, ArrayList<BankInfoNetBean> bankList, OnBankSelectedListener listener) {
        this(context, Gravity.BOTTOM, bankList, listener);
    }

    public BankChooseDialog(Context context, int gravity, ArrayList<BankInfoNetBean> bankList, OnBankSelectedListener listener) {
        super(context, R.style.bottom_dialog);
        Window window = getWindow();
        window.setGravity(gravity);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.listener = listener;
        this.bankList = bankList;
    }

    @Override
    public void setContentView(View view) {
        // The context passed to the constructor must be an Activity, or the cast below throws
        // ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is the display's full pixel width and height wraps the content; the same params
        // are also handed to super.setContentView as the view's layout params.
        params.width = mScreenWidth;
        getWindow().setAttributes(params);

        super.setContentView(view, params);
    }


    @Override
    public void show() {
        // The layout is inflated again on every show, so each call builds a fresh ListView and
        // adapter from whatever bankList holds at that moment.
        super.show();
        View contentView = getLayoutInflater()
                .inflate(R.layout.choose_bank_dialog, null);
        initBankList(contentView);
        setContentView(contentView);
    }

    private void initBankList(View contentView) {
        bankListView = (ListView) contentView.findViewById(R.id.bank_list_view);
        BankAdapter adapter = new BankAdapter();
        bankListView.setAdapter(adapter);
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener a tap does nothing and the dialog stays open; dismiss only runs
                // after the name is reported.
                if (listener != null) {
                    listener.onBankSelected(bankList.get(position).getBankDispName());
                    dismiss();
                }
            }
        });
    }

    /**
     * Event handler Interface of bank choose selected.
     *
     */
    public interface OnBankSelectedListener {
        /**
         * Call when user choose bank item.
         *
         */
        void onBankSelected(String bankItem);
    }

    class BankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows as an empty list instead of failing.
            return bankList != null ? bankList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return bankList != null ? bankList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change if bankList is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; the holder is created and stored in the tag only when a new row
            // is inflated, and reused rows get their text rewritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.bank_list_item, null);
                BankViewHolder holder = new BankViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
                convertView.setTag(holder);
            }

            BankViewHolder holder = (BankViewHolder) convertView.getTag();
            // bankList is non-null here because getCount returned more than zero for this
            // position.
            holder.nameView.setText(bankList.get(position).getBankDispName());

            return convertView;
        }

    }

    class BankViewHolder {
        TextView nameView;
    }
}
