/*
 * Shows a form for publishing or editing one skill listing, prefilled from a MySkillListItemBean
 * passed in the launching intent. onCreate reads the extras, fills the widgets and prepares an
 * empty placeholder file. The service range comes back from ServiceRangeActivity, and photos come
 * from the camera (onActivityResult) or from gallery and grid events (onEventMainThread). All
 * photos land in the shared beans list that the grid adapter displays. Submitting validates the
 * form, copies it into SubmitSkillBeanParams and hands it to ModifySkillHelper, whose callback
 * decides where to navigate; skillBean is replaced whenever the range picker returns one, so
 * submit reads its location fields at send time.
 */
package com.zalratec.finding.personal.skills;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CommonDialog;
import com.zalratec.finding.common.customview.DatePickView;
import com.zalratec.finding.common.customview.PickPictureOpView;
import com.zalratec.finding.common.dataStore.FileCache;
import com.zalratec.finding.common.eventbus.EventAction;
import com.zalratec.finding.common.eventbus.EventbusAgent;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.location.ServiceRangeActivity;
import com.zalratec.finding.multiMedias.MediaAdapter;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.NetErrorCodes;
import com.zalratec.finding.net.bean.MySkillListItemBean;
import com.zalratec.finding.net.wrapper.SubmitSkillBeanParams;
import com.zalratec.finding.personal.PersonalPrefersUtil;
import com.zalratec.finding.personal.RealAuthActivity;
import com.zalratec.finding.personal.skills.helper.ModifySkillHelper;
import com.zalratec.finding.personal.skills.view.ModifySkillView;
import com.zalratec.finding.photomodule.GalleryActivity;
import com.zalratec.finding.photomodule.PhotoBean;
import com.zalratec.finding.photomodule.ViewSinglePhotoActivity;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ModifySkillDetailsActivity extends BaseActivity implements View.OnClickListener, PickPictureOpView.OnPPViewClickListener, ModifySkillView {

    /**
     * Created each time a submit is blocked because the user is not verified; its sure button
     * opens RealAuthActivity and its cancel button does nothing.
     */
    private CommonDialog mNoAuthdialog;

    @Override
    public int getContentViewResId() {
        return R.layout.modify_skill_details_activity;
    }

    @ViewInject(R.id.tv_back)
    TextView tv_back;
    @ViewInject(R.id.btn_submit_modify_skill_details)
    Button btn_submit_modify_skill_details;
    @ViewInject(R.id.rl_location)
    RelativeLayout rl_location;
    @ViewInject(R.id.rl_skill_category)
    RelativeLayout rl_skill_category;
    @ViewInject(R.id.date_pick_view_change_skill)
    DatePickView date_pick_view_change_skill;
    @ViewInject(R.id.et_title_content_skill_details)
    EditText et_title_content_skill_details;
    @ViewInject(R.id.et_skill_details_content)
    EditText et_skill_details_content;
    @ViewInject(R.id.tv_category_content_skill_details)
    TextView tv_category_content_skill_details;
    @ViewInject(R.id.tv_number_modify_slogan)
    TextView tv_number_modify_slogan;
    @ViewInject(R.id.tv_location_address)
    TextView tv_location_address;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_location_size)
    TextView tv_location_size;
    @ViewInject(R.id.ppoView)
    PickPictureOpView ppoView;
    @ViewInject(R.id.ppoView_text)
    TextView ppoView_text;
    @ViewInject(R.id.gridview)
    GridView gridview;

    ModifySkillHelper helper;
    MediaAdapter adapter;
    /**
     * Backing list for the photo grid; initWidget replaces it with a fresh list handed to the
     * adapter, and later code mutates that list in place and calls refreshDatas so the grid
     * follows it.
     */
    List<BaseMediaBean> beans = new ArrayList<BaseMediaBean>();
    
    
    /**
     * Reused across submits; its itemBean is rebuilt and imageFiles cleared on every attempt.
     */
    SubmitSkillBeanParams submitSkillBeanParams;
    /**
     * Never null after onCreate, because a blank bean is used when the intent carries none.
     */
    MySkillListItemBean skillBean;
    private String initSkillTitle;
    private String initSkillDesc;
    private String initLocation;
    private String initTime;
    /**
     * Copy of the picture urls the activity was opened with, kept apart from beans, which the user
     * may edit.
     */
    private List<String> initialUrls = new ArrayList<String>();
    /**
     * Name of the empty cache file sent in place of each image that is already remote.
     */
    public static final String TEMP_FILE_EMPTY_NAME = "devuser_empty";
    private File tempFile = null;
    /**
     * Static factory, not the Activity onNewIntent callback; the two extra keys are the ones
     * onCreate reads back, and skill_details_status chooses the title (1 publish, 2 modify).
     */
    public static Intent onNewIntent(Context context, int skill_details_status, MySkillListItemBean skillBean) {
        Intent intent = new Intent(context, ModifySkillDetailsActivity.class);
        intent.putExtra("skill_details_status", skill_details_status);
        intent.putExtra("skill_bean", skillBean);
        return intent;
    }

    /**
     * -1 marks a missing status extra; onCreate then shows a toast but still builds the screen.
     */
    private int skill_status = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first so a camera result arriving after the activity was recreated can still
        // find the file the camera wrote.
        if (savedInstanceState != null) {
            photo_path = savedInstanceState.getString("photo_path");
        }
        skill_status = getIntent().getIntExtra("skill_details_status", -1);
        if (skill_status == -1) {
            Toast.makeText(this, getString(R.string.invalidate_app), Toast.LENGTH_SHORT).show();
        }
        ppoView.setOnPPViewClickListener(this);
        ppoView_text.setText(this.getString(R.string.skill_pick_photo));
        skillBean = (MySkillListItemBean) getIntent().getSerializableExtra("skill_bean");
        // Defaulted here because rememberSkillBean and initWidget dereference skillBean right
        // after.
        if(skillBean == null){
            skillBean = new MySkillListItemBean();
        }
        rememberSkillBean();

        btn_submit_modify_skill_details.setOnClickListener(this);
        initWidget();

        submitSkillBeanParams = new SubmitSkillBeanParams();
        judgeAndCreateTempFile();
        getDatas();
    }

	
	private void getDatas(){
		
	}

    /**
     * Makes sure the placeholder file exists on disk; an IOException is only printed, leaving
     * tempFile set to the path even if creation failed.
     */
    private void judgeAndCreateTempFile() {
        tempFile = FileCache.getInstance(this).createFile(TEMP_FILE_EMPTY_NAME);
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the incoming picture urls one by one into initialUrls; a null list leaves it empty.
     */
    private void rememberSkillBean() {
        List<String> pics = skillBean.getPics();
        if (pics != null) {
            int picSize = pics.size();
            for (int index = 0; index < picSize; index++) {
                String url = pics.get(index);
                initialUrls.add(url);
            }
        }
    }

    private void initWidget() {
        helper = new ModifySkillHelper(this);
        beans = new ArrayList<BaseMediaBean>();
        // The grid holds at most 9 media, the same limit passed to the gallery picker.
        adapter = new MediaAdapter(this, beans, true, 9);
        gridview.setAdapter(adapter);
        // Any status other than 1 or 2 keeps the layout's own title and button text.
        if (skill_status == 2) {
            tv_title.setText(R.string.modify_skills);
            btn_submit_modify_skill_details.setText(R.string.modify_skills);
        } else if (skill_status == 1) {
            tv_title.setText(R.string.publish_skills);
            btn_submit_modify_skill_details.setText(R.string.publish_skills);
        }
        tv_back.setOnClickListener(this);
        rl_location.setOnClickListener(this);
        initDatasFromBean();
        et_title_content_skill_details.addTextChangedListener(helper.getTitleTextWatchListener());
    }

    /**
     * Keeps the initial values and pushes each bean field into its widget; the category row is
     * hidden when the bean has no category name.
     */
    private void initDatasFromBean() {
        initSkillDesc = skillBean.getSkillDesc();
        initSkillTitle = skillBean.getSkillName();
        initLocation = skillBean.getAreas();
        initTime = skillBean.getSkillSerTime();

        et_title_content_skill_details.setText(skillBean.getSkillName());
        tv_category_content_skill_details.setText(skillBean.getCateName());
        if (StringUtil.isEmpty(skillBean.getCateName())) {
            rl_skill_category.setVisibility(View.GONE);
        }
        date_pick_view_change_skill.setDataSources(skillBean.getSkillSerTime());
        initArea();
        et_skill_details_content.setText(skillBean.getSkillDesc());
        fillImages();
        // Primes the counter with the prefilled title length, since the text watcher is attached
        // only after this runs.
        onSkillTitleChange(et_title_content_skill_details.getText().length());
    }

    private void initArea() {
        // Shows the hint only when there is neither an area text nor a radius; otherwise both
        // show, e.g. radius 500 gives "(500" plus the unit character and ")". Submit treats a
        // non-empty size label as proof that a range was picked.
        if (StringUtil.isEmpty(skillBean.getAreas()) && skillBean.getSkillSerRadius() == 0) {
            tv_location_address.setText(R.string.skill_area_hint);
        } else {
            tv_location_address.setText(skillBean.getAreas());
            tv_location_size.setText("(" + skillBean.getSkillSerRadius() + "米" + ")");
        }
    }

    /**
     * Rebuilds beans from the bean's picture list, marking an url as remote when it starts with
     * "http" and local otherwise; when the list is null nothing happens, not even grid sizing.
     */
    private void fillImages() {
        beans.clear();
        List<String> pics = skillBean.getPics();
        if (pics != null) {
            for (int i = 0; i < pics.size(); i++) {
                String url = pics.get(i);
                BaseMediaBean bean = new MediaPicBean(url);
                if (bean.getUrl().startsWith("http")) {
                    bean.setLocal(false);
                } else {
                    bean.setLocal(true);
                }
                beans.add(bean);
            }
            int itemWidth = getResources().getDimensionPixelOffset(R.dimen.grid_scroll_bigview_length);
            int padding = getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_padding);
            int columnCount = 3;
            adapter.refreshDatas(beans);
            adapter.setItemSize(itemWidth, itemWidth);
            // Rows are sized for all nine slots: ceil(9 / 3f) = 3, so the grid is 3 × (itemWidth +
            // padding) wide and tall however many pictures exist.
            double rCount = Math.ceil(9 / (columnCount * 1f));
            int rowCount = (int) Math.round(rCount);
            gridview.setNumColumns(columnCount);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((itemWidth + padding) * columnCount, (itemWidth + padding) * rowCount);
            gridview.setLayoutParams(params);
            gridview.setVerticalSpacing(padding);
            gridview.setHorizontalSpacing(padding);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_location:
                Intent intent = ServiceRangeActivity.newIntentForRange(this, skillBean);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_submit_modify_skill_details:
                // Submit is ignored while the photo picker panel is open.
                if (ppoView.getVisibility() != View.VISIBLE) {
                    initSubmitSkillBean();
                }
                break;
            case R.id.tv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the picker panel; only a second press leaves the screen.
        if (ppoView.getVisibility() == View.VISIBLE) {
            ppoView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private boolean judgeChangeSkill() {
        return false;
    }

    /**
     * Validates in order and stops at the first failure with a toast: a title of at least 4
     * characters, a description of at least 20, a non-empty range size label, at least one
     * picture, then verified status. Only when all pass does it show loading and build the
     * request.
     */
    private void initSubmitSkillBean() {
        String skillTitle = et_title_content_skill_details.getText().toString();
        if (StringUtil.isEmpty(skillTitle) || skillTitle.length() < 4) {
            Toast.makeText(this, getString(R.string.skill_title_not_enough), Toast.LENGTH_SHORT).show();
            return;
        }
        String skillDesc = et_skill_details_content.getText().toString();
        if (StringUtil.isEmpty(skillDesc) || skillDesc.length() < 20) {
            Toast.makeText(this, getString(R.string.skill_content_not_enough), Toast.LENGTH_SHORT).show();
            return;
        }
        String area_size = tv_location_size.getText().toString();
        if(StringUtil.isEmpty(area_size)){
        	Toast.makeText(this, "请选择服务范围", Toast.LENGTH_SHORT).show();
        	return;
        }
        
        int picSize = beans.size();
        if(picSize <= 0){
        	Toast.makeText(this, "最少添加一张图片", Toast.LENGTH_SHORT).show();
        	return;
        }
        
        boolean isAuth = PersonalPrefersUtil.ins(this).isAuth();
        if(!isAuth){
            mNoAuthdialog = new CommonDialog(this);
            mNoAuthdialog.setContent(App.getAppContext().getString(R.string.post_skill_error_no_auth_tip));
            mNoAuthdialog.setOnCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
                @Override
                public void onCommonDialogClickSure() {
                    Intent intent = RealAuthActivity.newIntent(ModifySkillDetailsActivity.this);
                    startActivity(intent);
                }
                @Override
                public void onCommonDialogClickCancel() {}
            });
            mNoAuthdialog.show();
        	return;
        }
        
        // Loading starts only after validation; both callback branches call stopLoading.
        startLoading();
        StringBuilder sb = new StringBuilder();
        submitSkillBeanParams.itemBean = new MySkillListItemBean();
        submitSkillBeanParams.itemBean.setSkillName("" + et_title_content_skill_details.getText().toString());
        submitSkillBeanParams.itemBean.setCateName("" + tv_category_content_skill_details.getText().toString());
        submitSkillBeanParams.itemBean.setMapScale(skillBean.getMapScale());
        submitSkillBeanParams.itemBean.setAreas(tv_location_address.getText().toString());
        submitSkillBeanParams.itemBean.setSkillDesc("" + et_skill_details_content.getText().toString());
        submitSkillBeanParams.itemBean.setSkillLat(skillBean.getSkillLat());
        submitSkillBeanParams.itemBean.setSkillLon(skillBean.getSkillLon());
        submitSkillBeanParams.itemBean.setSkillSerRadius(skillBean.getSkillSerRadius());
        // Service time is always sent as the full ALL_DATES set, not the value shown in the date
        // picker.
        submitSkillBeanParams.itemBean.setSkillSerTime(ALL_DATES);
        submitSkillBeanParams.itemBean.setSkillId("" + skillBean.getSkillId());
        submitSkillBeanParams.itemBean.setCateId(skillBean.getCateId());
        

        
        // Urls are copied in grid order so that index i of pics, imageFiles and the url string all
        // describe the same picture.
        submitSkillBeanParams.itemBean.getPics().clear();
        for (int i = 0; i < beans.size(); i++) {
            submitSkillBeanParams.itemBean.getPics().add(beans.get(i).getUrl());
        }
        
        // Remote images are sent as the empty placeholder file plus their url; local ones as the file itself
        submitSkillBeanParams.imageFiles.clear();
        // For pictures [remote R, local P] this yields imageFiles [tempFile, File(P)] and
        // imageUrls "R,,". Each entry gets a trailing comma, and local entries contribute an empty
        // segment.
        int urlSize = submitSkillBeanParams.itemBean.getPics().size();
        for(int index = 0; index < urlSize ; index++){
        	String url = submitSkillBeanParams.itemBean.getPics().get(index);
        	if(url.startsWith("http")){
        		submitSkillBeanParams.imageFiles.add(index, tempFile);
        		sb.append(url);
        	}else{
        		submitSkillBeanParams.imageFiles.add(index, new File(url));
        		sb.append("");
        	}
        	sb.append(",");
        }
        int fileSize = submitSkillBeanParams.imageFiles.size();
        submitSkillBeanParams.imageUrls = sb.toString();
        
        for(int i = 0; i < fileSize; i++){
        	File temp = submitSkillBeanParams.imageFiles.get(i);
        }
        // On failure, the token-invalid and user-forbidden codes go to the shared login dialog,
        // and any other error is shown as a toast.
        helper.submitSkillDetailsMethod(this, submitSkillBeanParams, new UICallBack() {
            @Override
            public void onLoadingFailure(String err, int errorCode) {
                stopLoading();
                if ((errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE) || errorCode == NetErrorCodes.USER_FORBIDDEN) {
                    showLoginInvalidateDialog(errorCode);
                }  else {
                    Toast.makeText(ModifySkillDetailsActivity.this, err, Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onLoadingSuccess(Object object) {
                // needJudge returns true, so success opens ModifyFinishActivity with the review
                // toast.
                if (needJudge()) {
                    goToModifyFinishActivity();
                    Toast.makeText(ModifySkillDetailsActivity.this, "你的技能已提交,客服会在第一时间审核哦", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ModifySkillDetailsActivity.this, MySkillListActivity.class);
                    startActivity(intent);
                    Toast.makeText(ModifySkillDetailsActivity.this, "技能修改成功", Toast.LENGTH_SHORT).show();
                }
                stopLoading();
                // Posts EVENT_SUBMIT_SKILL with "1" through EventbusAgent so listening screens can
                // react, then closes this screen.
                EventAction action = new EventAction(EventType.EVENT_SUBMIT_SKILL, "1");
                EventbusAgent.getInstance().post(action);
                finish();
            }
        });
    }

    private boolean needJudge() {
        return true;
    }

    private void goToModifyFinishActivity() {
        Intent intent = new Intent(this, ModifyFinishActivity.class);
        startActivity(intent);
        finish();
    }
    
    
    /**
     * Handles grid and gallery events. Tapping an item of type 0 opens the picker panel, and
     * tapping type 1 opens the viewer at that item's position in beans. Closing an item removes
     * it, and a selection with PhotoBean type 2 replaces the whole list.
     */
    public void onEventMainThread(EventAction action) {
        switch (action.getType()) {
            case EVENT_GRIDVIEW_ITEM:
                BaseMediaBean bean = (BaseMediaBean) action.data;
                if (bean.getType() == 0) {
                    ppoView.setVisibility(View.VISIBLE);
                } else if (bean.getType() == 1) {
                    int index = beans.indexOf(bean);
                    goToViewSinglePhotoActivity(index);
                }
                break;
            case EVENT_GRIDVIEW_ITEM_CLOSE:
                MediaPicBean baen = (MediaPicBean) action.data;
                int index = beans.indexOf(baen);
                beans.remove(baen);
                adapter.refreshDatas(beans);
                break;
            case EVENT_SELECTED_AVATAR:
                PhotoBean photoBean = (PhotoBean) action.data;
                // The 2 checked here matches the value pickGallery passes to GalleryActivity.
                if (photoBean != null && photoBean.getType() == 2) {
                    transferToMediaSource(checkMediaPicBean(photoBean.getBeans()));
                }
                break;
            default:
                break;
        }
    }
    
    

    /**
     * Sets each bean's local flag from its "http" prefix and returns the beans in a new list; a
     * null input yields an empty list, which transferToMediaSource then uses to clear the grid.
     */
    private List<MediaPicBean> checkMediaPicBean(List<MediaPicBean> picBeans) {
        List<MediaPicBean> picBeans1 = new ArrayList<MediaPicBean>();
        if(picBeans != null){
            for (int index = 0; index < picBeans.size(); index++) {
                MediaPicBean bean = picBeans.get(index);
                if (bean.getUrl().startsWith("http")) {
                    bean.setLocal(false);
                } else {
                    bean.setLocal(true);
                }
                picBeans1.add(bean);
            }
        }
        return picBeans1;
    }

    /**
     * Replaces rather than appends, so the gallery result must hold every picture to keep; this is
     * why pickGallery receives the current pictures.
     */
    private void transferToMediaSource(List<MediaPicBean> picBeans) {
        beans.clear();
        beans.addAll(picBeans);
        adapter.refreshDatas(beans);
    }
    
    
    
    private void goToViewSinglePhotoActivity(int index) {
        Intent intent = new Intent(this, ViewSinglePhotoActivity.class);
        intent.putExtra("index", index);
        intent.putParcelableArrayListExtra("view_photos", transferBaseToPic());
        startActivity(intent);
    }
	

    /**
     * Passes only type 1 items to the viewer, with local flags refreshed the same way as
     * elsewhere.
     */
    private ArrayList<MediaPicBean> transferBaseToPic() {
        ArrayList<MediaPicBean> baseBeans = new ArrayList<MediaPicBean>();
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getType() == 1) {
                MediaPicBean bean = (MediaPicBean) beans.get(i);
                if (bean.getUrl().startsWith("http")) {
                    bean.setLocal(false);
                } else {
                    bean.setLocal(true);
                }
                baseBeans.add(bean);
            }
        }
        return baseBeans;
    }
    

    /**
     * Current pictures, handed to the gallery as its preselection.
     */
    private ArrayList<MediaPicBean> getMeidaPicBeans() {
        ArrayList<MediaPicBean> picBeans = new ArrayList<MediaPicBean>();
        int size = beans.size();
        for (int i = 0; i < size; i++) {
            BaseMediaBean bean = beans.get(i);
            if (bean.getType() == 1) {
                MediaPicBean picBean = (MediaPicBean) bean;
                if (picBean.getUrl().startsWith("http")) {
                    picBean.setLocal(false);
                } else {
                    picBean.setLocal(true);
                }
                picBeans.add(picBean);
            }
        }
        return picBeans;
    }
    
    public void pickGallery(Context context, ArrayList<MediaPicBean> path) {
        // The 9 and 2 match the grid limit and the PhotoBean type checked in onEventMainThread.
        Intent intent = GalleryActivity.onNewIntent(context, 9, 2, path);
        context.startActivity(intent);
    }

    /**
     * 21 entries, each a number from 1 to 7 joined to a, b or c, separated by "|".
     */
    public static final String ALL_DATES = "1-a|1-b|1-c|2-a|2-b|2-c|3-a|3-b|3-c"
            + "|4-a|4-b|4-c|5-a|5-b|5-c|6-a|6-b|6-c|7-a|7-b|7-c";

    @Override
    public void onSkillTitleChange(int count) {
        // Shows the current length against 20, e.g. a 7-character title reads "7/20".
        tv_number_modify_slogan.setText(count + "/20");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("devuser", "requestCode:" + requestCode);
        // 10 is the camera request from takeCamera; every other code, including 1 from the range
        // row, is handled as a range result.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                addCameraPhoto(photo_path);
            }
        } else{
            if(resultCode == RESULT_OK){
                // The range screen returns an updated bean, and the area text and radius are
                // redrawn from it; submit later reads its coordinates and radius from skillBean.
                skillBean = (MySkillListItemBean) data.getSerializableExtra("skill_bean");
                if(skillBean != null){
                    initArea();
                }
            }
        }
    }

    /**
     * Appends the captured file path as a new picture after the existing ones.
     */
    private void addCameraPhoto(String path) {
        MediaPicBean picBean = new MediaPicBean(path);
        beans.add(picBean);
        adapter.refreshDatas(beans);
    }

    private String photo_path;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera path across recreation so onCreate can restore it.
        outState.putString("photo_path", photo_path);
    }

    @Override
    public void onTakePhotoClick() {
        takeCamera();
    }

    @Override
    public void onPickGalleryClick() {
        pickGallery(this, getMeidaPicBeans());
    }

    /**
     * Requires mounted external storage. The photo is written to a fixed folder under it with a
     * timestamped name, so each capture is a new file. photo_path is set before launching so the
     * result handler knows which file to add.
     */
    private void takeCamera() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, this.getString(R.string.sd_card_does_not_exist), Toast.LENGTH_LONG).show();
        } else {
            try {
                final String action = MediaStore.ACTION_IMAGE_CAPTURE;
                Intent intent = new Intent(action);
                String pathS = Environment.getExternalStorageDirectory().toString() + "/Sherlock";
                File path = new File(pathS);
                if (!path.exists())
                    path.mkdirs();
                File file = new File(path, "sherkock" + System.currentTimeMillis() + ".JPEG");
                Uri mOutPutFileUri = Uri.fromFile(file);
                photo_path = file.getPath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                startActivityForResult(intent, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
