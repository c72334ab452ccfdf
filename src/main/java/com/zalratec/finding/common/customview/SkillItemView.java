/*
 * A vertical LinearLayout card that shows a SkillNetBean's user name, skill name, distance, price,
 * certificate badge and picture. The two-argument constructor inflates skill_item_layout into this
 * view and stores the context. onFinishInflate then looks up the child views and sizes the picture
 * from the screen width. bind calls bindData with type 0, which loads the bean's picture; type 1
 * shows a fixed preview drawable instead.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.SkillNetBean;
import com.zalratec.finding.order.OrderActionHelper;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

public class SkillItemView extends LinearLayout implements ItemBindable{
    private TextView nameView;
    private TextView descView;
    private TextView distanceView;
    private TextView priceView;
    private FrescoImageView image;
    private ImageView certificateView;

    private Context context;
    public SkillItemView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the children and stores context, which onFinishInflate and
     * bindData both use.
     */
    public SkillItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.skill_item_layout, this);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public SkillItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = (FrescoImageView) findViewById(R.id.user_iv);
        descView = (TextView) findViewById(R.id.desc_tv);
        distanceView = (TextView) findViewById(R.id.distance_tv);
        priceView = (TextView) findViewById(R.id.price_tv);
        nameView = (TextView) findViewById(R.id.user_name_tv);
        certificateView = (ImageView) findViewById(R.id.certificate_iv);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        // The picture width is the screen width minus three paddings, halved, and its height is
        // 78% of that; for example 1080 px and 30 px padding give (1080-90)/2 = 495 wide and
        // 495*78/100 = 386 high.
        int imageWidth = (mDisplayMetrics.widthPixels -
                context.getResources().getDimensionPixelOffset(R.dimen.common_menu_padding) *3 )/2;
        image.getLayoutParams().width = imageWidth;
        image.getLayoutParams().height = imageWidth*78/100;
    }

    @Override
    public void bind(Object data,int position) {
        bindData(data,position,0);
    }
    public void bindData(Object data,int position,int type) {
        // Null data or data that is not a SkillNetBean leaves every view unchanged.
        if(data !=null && data instanceof SkillNetBean) {
            SkillNetBean domin = (SkillNetBean) data;
            descView.setText(domin.getSkillName());
            distanceView.setText(domin.getDistance());
            // The badge shows only when the flag equals 1; INVISIBLE keeps its space in the
            // layout.
            if(domin.getOfflineCert() == 1) {
                certificateView.setVisibility(View.VISIBLE);
            } else {
                certificateView.setVisibility(View.INVISIBLE);
            }
            // A valid price is shown after the rmb_sign string; otherwise the price view is hidden
            // but keeps its space.
            if(OrderActionHelper.isValidPrice(domin.getSkillPrice())) {
                priceView.setText(App.getAppContext().getString(R.string.rmb_sign)+domin.getSkillPrice());
                priceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.INVISIBLE);
            }
            if(domin.getUserName() != null) {
                // Names longer than four chars are cut to their first four UTF-16 units, so
                // "ABCDEFG" shows as "ABCD".
                String name = domin.getUserName().length()<=4 ? domin.getUserName():domin.getUserName().substring(0,4);
                nameView.setText(name);
            } else {
                nameView.setText("");
            }
            // Types other than 0 and 1 leave the picture as it was.
            if(type == 0) {
                String url=domin.getPicUrl();
                if(url!=null){
                    if(domin.getPicUrl().startsWith("http:") || domin.getPicUrl().startsWith("https:")){
                        url= MediaUrlUtils.buildImageUrl(domin.getPicUrl(), 1, 3);
                    }else{
                        url="file://"+url;
                    }
                }
                FrescoImageLoader.getInstance().loadImage(context,url,image);
            } else if(type ==1) {
                image.setImageResource(R.drawable.img_preview);
            }

        }
    }



}
