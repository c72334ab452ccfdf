/*
 * Lets a user publish a new service skill or edit an existing one: title, description, pictures
 * with a cover, service mode with a location or range, and price. onCreate reads the mode and the
 * bean from the intent, initViews wires the listeners and the picture grid, and in edit mode
 * bindSkill fills the form from the bean. Pictures arrive from the camera, the photo editor and
 * the gallery through onActivityResult and EventBus events. They are kept in coverBean and
 * extraPics and flattened into allMedia for both the grid and submission. submitSkill validates
 * the form, builds request params from the widgets plus values held in skillBean, and sends them
 * through ServerApi. On success it posts EVENT_SUBMIT_SKILL and finishes, for new posts sometimes
 * after a rate dialog.
 */
package com.zalratec.finding.personal.skills;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.dialog.CommonDialog;
import com.zalratec.finding.common.customview.dialog.CommonPicDialog;
import com.zalratec.finding.common.customview.dialog.MediaMenuDialog;
import de.greenrobot.event.EventBus;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.ActionListener;
import com.zalratec.finding.common.vm.base.BaseMediaActivity;
import com.zalratec.finding.location.LocationActivity;
import com.zalratec.finding.location.ServiceRangeActivity;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.multiMedias.MediaCoverGridAdapter;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.MySkillListItemNetBean;
import com.zalratec.finding.net.wrapper.SubmitSkillBeanParams;
import com.zalratec.finding.personal.skills.helper.SkillType;
import com.zalratec.finding.photomodule.GalleryActivity;
import com.zalratec.finding.photomodule.ImageBrowseBean;
import com.zalratec.finding.photomodule.ImageBrowseParam;
import com.zalratec.finding.photomodule.ImageBrowseShareBean;
import com.zalratec.finding.photomodule.MediaPicSelection;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.web.bean.HtmlJsonDataBean;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortefen.wbsdkwrapper.WBCameraActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ServicePostActivity
 * @Description: 服务详情编辑页面
 */
public class ServicePostActivity extends BaseMediaActivity {
    /**
     * The view fields are filled through the xUtils ViewInject annotation from ids in the layout
     * named by getLayoutId. initViews reads them, so they must be in place before it runs.
     */
    @ViewInject(R.id.tv_back)
    TextView backButton;

    @ViewInject(R.id.tv_title)
    TextView titleView;

    @ViewInject(R.id.et_title_content_skill_details)
    EditText titleInput;

    @ViewInject(R.id.tv_number_modify_slogan)
    TextView titleCounter;

    @ViewInject(R.id.ll_fill_model)
    View fillModelContainer;

    @ViewInject(R.id.tv_fill_model)
    TextView fillModelLink;

    @ViewInject(R.id.et_skill_details_content)
    TextView contentInput;

    @ViewInject(R.id.tv_number_content)
    TextView contentCounter;

    @ViewInject(R.id.gridview)
    GridView mediaGrid;

    @ViewInject(R.id.rg_type)
    RadioGroup typeGroup;

    /**
     * The three mode radios are selected by id through typeGroup.check in bindServiceMode. Their
     * isChecked state is read in validateInput, buildSubmitParams and the location click handler.
     */
    @ViewInject(R.id.btn_type_0)
    RadioButton typeHomeRadio;

    @ViewInject(R.id.btn_type_1)
    RadioButton typeSiteRadio;

    @ViewInject(R.id.btn_type_2)
    RadioButton typeOnlineRadio;

    @ViewInject(R.id.rl_location_address)
    View locationContainer;

    /**
     * Holds either a placeholder set by the typeGroup listener or the stored area from
     * bindServiceMode. validateInput tells the two apart by comparing against the placeholder
     * strings, and buildSubmitParams sends whatever it shows as the areas.
     */
    @ViewInject(R.id.tv_location_address)
    TextView locationText;

    @ViewInject(R.id.rg_price)
    RadioGroup priceGroup;

    @ViewInject(R.id.btn_price_0)
    RadioButton priceFixedRadio;

    @ViewInject(R.id.btn_price_1)
    RadioButton priceNegotiableRadio;

    /**
     * getPriceText joins priceInput and unitInput into one price string, and bindPrice splits that
     * string back into the two fields.
     */
    @ViewInject(R.id.tv_price)
    EditText priceInput;

    @ViewInject(R.id.tv_unit)
    EditText unitInput;

    @ViewInject(R.id.ll_price)
    View priceContainer;

    @ViewInject(R.id.btn_preview)
    Button previewButton;

    @ViewInject(R.id.btn_submit)
    Button submitButton;


    private int skillStatus; // 已有技能，新增技能
    private MediaCoverGridAdapter mediaAdapter;

    /**
     * Source of the values the form does not edit: buildSubmitParams copies its map scale,
     * coordinates, radius, skill id and category id, and hasUnsavedChanges compares the form
     * against it. In publish mode it stays an empty bean until a range or location result changes
     * it.
     */
    private MySkillListItemNetBean skillBean = new MySkillListItemNetBean();
    /**
     * Non-cover pictures in display order; validateInput requires at least one.
     */
    private List<BaseMediaBean> extraPics = new ArrayList<BaseMediaBean>();
    /**
     * Shared with mediaAdapter and rebuilt by refreshMediaGrid as the cover followed by extraPics.
     * buildSubmitParams reads the picture URLs from it in this order.
     */
    private List<BaseMediaBean> allMedia = new ArrayList<BaseMediaBean>();
    /**
     * Every place that sets the cover gives it type 4, which makes a tap on it open the add dialog
     * instead of the browser. It is null until set from a loaded URL, the camera or the gallery,
     * and validateInput refuses to submit while it is null.
     */
    private BaseMediaBean coverBean;

    private MediaMenuDialog addPicDialog;
    private CommonPicDialog rateDialog;

    /**
     * Entry source taken from the "from" extra; inside this class it is only logged.
     */
    int entryFrom;

    /**
     * Created at the end of onCreate; showErrorToast and onSubmitSuccess do nothing while it is
     * null.
     */
    private Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.service_post_activity;
    }

    /**
     * The three extras are read back in onCreate, where a missing status means publish mode and a
     * missing from means 0.
     */
    public static Intent createIntent(Context context, int skill_status, MySkillListItemNetBean skillBean, int from) {
        Intent intent = new Intent(context, ServicePostActivity.class);
        intent.putExtra(SkillType.KEY_SKILL_DETAILS_STATUS, skill_status);
        intent.putExtra(SkillType.SKILL_BEAN, skillBean);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entryFrom = getIntent().getIntExtra("from", 0);

        // Logs the screen view with the entry source as extra c7, e.g. from 2 gives c7 = "2".
        Map<String,String> map = new HashMap();
        map.put("c7",""+entryFrom);
        AppLogger.logEventWithExtras(this, LogEnum.LOG_POST_DETAIL_SHOW, map);
        // Publish is the default, so an intent without the status extra opens an empty form.
        skillStatus = getIntent().getIntExtra(SkillType.KEY_SKILL_DETAILS_STATUS, SkillType.SKILL_DETAILS_PUBLISH);
        // This must run before bindSkill(): it creates mediaAdapter, which refreshMediaGrid() uses,
        // and it attaches the typeGroup listener that bindServiceMode() depends on.
        initViews();
        if (skillStatus == SkillType.SKILL_DETAILS_MODIFY) {
            // Only modify mode reads the bean. A missing bean falls back to an empty one, so later
            // getters on skillBean never meet null and the form stays blank.
            skillBean = (MySkillListItemNetBean) getIntent().getSerializableExtra(SkillType.SKILL_BEAN);
            if (skillBean != null){
                bindSkill();
            } else {
                skillBean = new MySkillListItemNetBean();
            }
        }

        // Handler() binds to the looper of the thread running onCreate, the main thread, so
        // Runnables posted from the ServerApi callbacks run on the UI thread.
        handler = new Handler();
    }

    /**
     * Sets the title by mode and attaches every listener. It fills nothing from skillBean;
     * bindSkill does that afterwards.
     */
    private void initViews() {

        if (skillStatus == SkillType.SKILL_DETAILS_MODIFY) {
            setLogTag(5);
            titleView.setText(R.string.modify_skills);
        } else if (skillStatus == SkillType.SKILL_DETAILS_PUBLISH) {
            setLogTag(1);
            titleView.setText(R.string.publish_skills);
        }
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        titleInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 10, e.g. typing "Piano" gives "5/10". The
                // counter only displays; validateInput checks just a minimum of 4.
                titleCounter.setText(s.length() + "/10");
            }
        });

        fillModelLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        fillModelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.logEvent(ServicePostActivity.this, LogEnum.LOG_SERVICE_POST_MODEL);
                Navigator.openSkillTemplate(ServicePostActivity.this);
            }
        });

        contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts against 500, e.g. 120 characters show "120/500"; submission needs at
                // least 20.
                contentCounter.setText(s.length() + "/500");
            }
        });

        // The adapter is given allMedia itself, so the list that refreshMediaGrid clears and
        // refills is the one backing the grid.
        mediaAdapter = new MediaCoverGridAdapter(this, allMedia, true, 10);
        mediaGrid.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemClickListener(new MediaCoverGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, BaseMediaBean bean) {
                // 类型 0、3、4 为添加按钮
                if (bean.getType() == 0
                        || bean.getType() == 3
                        || bean.getType() == 4) {
                    // Type 4 is the cover, so tapping an existing cover reopens the add dialog to
                    // replace it. The type is passed on to pick the cover or description wording
                    // and the camera request code.
                    showAddPicDialog(bean.getType());
                } else {
                    // The on-screen rectangle of the tapped cell goes to buildBrowseParam, which
                    // stores its position and size in the share bean.
                    Rect gl = new Rect();
                    view.getGlobalVisibleRect(gl);
                    ImageBrowseParam mediaBrowseParam = buildBrowseParam(position, gl);
                    if (mediaBrowseParam != null) {
                        Navigator.openImageBrowser(ServicePostActivity.this, mediaBrowseParam);
                    }
                }
            }
        });

        // allMedia is still empty at this point, so the grid starts with no pictures in either
        // mode.
        refreshMediaGrid();

        // Only the checked mode gets white text. Home and site show the location row with a
        // placeholder; online hides it.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == typeHomeRadio.getId()) {
                    typeHomeRadio.setTextColor(getResources().getColor(R.color.white));
                    typeSiteRadio.setTextColor(getResources().getColor(R.color.gray_middle_light));
                    typeOnlineRadio.setTextColor(getResources().getColor(R.color.gray_middle_light));

                    // The placeholder is rewritten on every check, so bindServiceMode has to set
                    // the stored area after calling typeGroup.check, or the placeholder would
                    // overwrite it.
                    locationContainer.setVisibility(View.VISIBLE);
                    locationText.setText(getString(R.string.service_post_home));
                } else if (checkedId == typeSiteRadio.getId()) {
                    typeSiteRadio.setTextColor(getResources().getColor(R.color.white));
                    typeHomeRadio.setTextColor(getResources().getColor(R.color.gray_middle_light));
                    typeOnlineRadio.setTextColor(getResources().getColor(R.color.gray_middle_light));

                    locationContainer.setVisibility(View.VISIBLE);
                    locationText.setText(getString(R.string.service_post_place));
                } else {
                    typeOnlineRadio.setTextColor(getResources().getColor(R.color.white));
                    typeSiteRadio.setTextColor(getResources().getColor(R.color.gray_middle_light));
                    typeHomeRadio.setTextColor(getResources().getColor(R.color.gray_middle_light));

                    // With the row gone its click handler cannot fire in online mode, and
                    // validateInput skips the address check for it.
                    locationContainer.setVisibility(View.GONE);
                }
            }
        });

        locationContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Home mode opens the range screen with the current bean under request 30, and
                // onActivityResult then replaces skillBean with the bean that comes back.
                if (typeHomeRadio.isChecked()){
                    Intent intent = ServiceRangeActivity.createIntent(ServicePostActivity.this,skillBean);
                    startActivityForResult(intent,30);
                } else {
                    // Any other mode opens the location picker under request 31, whose result sets
                    // site mode, the address and the coordinates on skillBean.
                    Intent intent = new Intent();
                    intent.setClass(ServicePostActivity.this, LocationActivity.class);
                    startActivityForResult(intent, 31);
                }

            }
        });

        priceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Fixed price shows the amount and unit inputs. Any other checked id, negotiable
                // included, hides them.
                if (checkedId == priceFixedRadio.getId()) {
                    priceFixedRadio.setTextColor(getResources().getColor(R.color.white));
                    priceNegotiableRadio.setTextColor(getResources().getColor(R.color.gray_middle_light));

                    priceContainer.setVisibility(View.VISIBLE);
                } else {
                    priceNegotiableRadio.setTextColor(getResources().getColor(R.color.white));
                    priceFixedRadio.setTextColor(getResources().getColor(R.color.gray_middle_light));

                    priceContainer.setVisibility(View.GONE);
                }
            }
        });


        previewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppLogger.logEvent(ServicePostActivity.this, LogEnum.LOG_SERVICE_POST_PREVIEW);
                // Preview skips validateInput, so it can show a half-filled skill built by
                // buildSubmitParams.
                openPreview();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onEventMainThread reaches the same submit path through
                // EVENT_SERVICE_POST_SUBMIT.
                submitSkill();
            }
        });
    }

    /**
     * Called after every change to coverBean or extraPics; the adapter only sees those edits once
     * this method rebuilds allMedia and resizes the grid.
     */
    private void refreshMediaGrid() {
        // 先根据新图片生成新的网格
        allMedia.clear();
        if (coverBean != null) {
            // Keeping the cover at index 0 lets loadPics treat the first stored URL as the cover
            // after a submit and reload.
            allMedia.add(0, coverBean);
        }
        allMedia.addAll(extraPics);
        mediaAdapter.setItems(allMedia);
        resizeMediaGrid();
    }

    /**
     * Sizes the grid so all rows show without scrolling: four fixed-width columns and enough rows
     * for the extra pictures plus two cells.
     */
    private void resizeMediaGrid() {
        int itemWidth = getResources().getDimensionPixelOffset(R.dimen.grid_scroll_midview_length);
        int padding = getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_padding);
        int columnCount = 4;
        mediaAdapter.setItemSize(itemWidth, itemWidth, columnCount/2);
        // For example, 5 extras give ceil(7 / 4) = 2 rows, and 0 extras give ceil(2 / 4) = 1 row.
        int rowCount = (int) Math.ceil(1.0f * (extraPics.size() + 2) / columnCount);
        rowCount = Math.round(rowCount);
        if (rowCount < 1) {
            rowCount = 1;
        }
        mediaGrid.setNumColumns(columnCount);
        // Each cell takes its width plus one padding in both directions, e.g. 4 × (w + p) wide and
        // 2 × (w + p) high for 5 extras.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((itemWidth + padding) * columnCount,
                (itemWidth + padding) * rowCount);
        mediaGrid.setLayoutParams(params);
        mediaGrid.setVerticalSpacing(padding);
        mediaGrid.setHorizontalSpacing(padding);
    }

    /**
     * 获得多媒体详情大图参数
     */
    private ImageBrowseParam buildBrowseParam(int position, Rect rect) {
        // Stays null unless the tapped item is matched to a picture in the adapter's list.
        ImageBrowseParam param = null;
        if (mediaAdapter != null) {
            List<BaseMediaBean> mBeans = mediaAdapter.getItems();
            // A position outside the adapter's current items returns null.
            if (mBeans != null && !mBeans.isEmpty() && position < mBeans.size()) {
                BaseMediaBean selBean = mBeans.get(position);
                int selIndex = -1;
                ArrayList<ImageBrowseBean> baseBeans = new ArrayList<>();
                for (BaseMediaBean baseBean : mBeans) {
                    // Only types 1 and 4 enter the browser list, so indices shift past other
                    // cells. For example, items of types [4, 0, 1] with URLs A, -, B and B tapped
                    // give the list [A, B] and index 1.
                    if (baseBean.getType() == 1 ||
                            baseBean.getType() == 4) {
                        ImageBrowseBean bean = new ImageBrowseBean();
                        bean.setUrl(baseBean.getUrl());
                        bean.setWidth(AppConstants.screenWidth);
                        bean.setHeight(AppConstants.screenHeight);
                        baseBeans.add(bean);

                        // The index is the first browser entry whose URL equals the tapped one, so
                        // a duplicate URL opens at its first copy.
                        if (selIndex == -1) {
                            if (selBean.getUrl().equals(baseBean.getUrl())) {
                                selIndex = baseBeans.size() - 1;
                            }
                        }
                    }
                }

                // A tapped item of any other type never matches, so selIndex stays -1 and the
                // result is null.
                if (selIndex >= 0) {
                    ImageBrowseShareBean bdInfo = new ImageBrowseShareBean();
                    bdInfo.setWidth(rect.width());
                    bdInfo.setHeight(rect.height());
                    bdInfo.setX(rect.left);
                    bdInfo.setY(rect.top);

                    param = new ImageBrowseParam();
                    param.setBrowseBeanList(baseBeans);
                    param.setIndex(selIndex);
                    param.setShareBean(bdInfo);
                    param.setType(4);
                }
            }
        }

        return param;
    }

    /**
     * bindSkillFields already calls loadPics, so the pictures are loaded and the grid refreshed
     * twice, with the same result both times.
     */
    private void bindSkill() {
        bindSkillFields();
        loadPics();
    }

    /**
     * Text is filled first, then pictures, then the mode and price radios. Their listeners set
     * visibility and placeholders that the later bind steps overwrite.
     */
    private void bindSkillFields() {
        if (skillBean != null) {
            titleInput.setText(skillBean.getSkillName());
            if (skillBean.getSkillName() != null) {
                // A null name leaves the counter at its layout text instead of failing on
                // length().
                titleCounter.setText(skillBean.getSkillName().length() + "/10");
            }

            contentInput.setText(skillBean.getSkillDesc());
            if (skillBean.getSkillDesc() != null) {
                contentCounter.setText(skillBean.getSkillDesc().length() + "/500");
            }
            loadPics();

            bindServiceMode();

            bindPrice();
        }
    }

    private void loadPics() {
        extraPics.clear();
        if (skillBean == null) {
            skillBean = new MySkillListItemNetBean();
        }
        List<String> pics = skillBean.getPics();
        for (int i = 0; i < pics.size(); i++) {
            String url = pics.get(i);
            if (i == 0) {
                coverBean = new MediaPicBean(url);
                coverBean.setType(4);
            } else {
                BaseMediaBean bean = new MediaPicBean(url);
                if(bean.getUrl().startsWith("http")){
                    bean.setLocal(false);
                }else{
                    bean.setLocal(true);
                }
                extraPics.add(bean);
            }
        }
        refreshMediaGrid();
    }

    /**
     * Applies the stored mode flags to the radios, then replaces the placeholder with the stored
     * area when one exists.
     */
    private void bindServiceMode() {
        Log.e("step","laile3 1:"+skillBean.getCustHomeMode()+"3:--"+skillBean.getOnlineMode());
        // Home wins over site, and site over online, when several flags are 1. With none set no
        // radio changes, yet a stored area is still written below.
        if (skillBean.getCustHomeMode() == 1){
            typeGroup.check(R.id.btn_type_0);
        } else if (skillBean.getSpecSiteMode() == 1){
            typeGroup.check(R.id.btn_type_1);
        } else if (skillBean.getOnlineMode() == 1){
            typeGroup.check(R.id.btn_type_2);
        }
        Log.e("step","laile3.1");
        // When online mode is stored the text is left alone. Otherwise a non-blank area or a
        // non-zero radius counts as a chosen range, and the text turns dark to mark a real value.
        if (skillBean.getOnlineMode() != 1) {
            if (StringUtil.isBlank(skillBean.getAreas()) && skillBean.getSkillSerRadius() == 0) {
                Log.e("step","laile4");
            } else {
                Log.e("step","laile5");
                locationText.setText(skillBean.getAreas());
                locationText.setTextColor(getResources().getColor(R.color.gray_dark));
            }
        }
    }


    /**
     * Reverses getPriceText: a price containing the literal written for the negotiable radio
     * checks that radio, and anything else checks fixed and is split on "/".
     */
    private void bindPrice() {
        String price = skillBean.getSkillPrice();
        // A blank price checks neither price radio, so validateInput will then ask for an amount
        // and a unit.
        if (!StringUtil.isBlank(price)) {
            if (price.contains("面议")) {
                priceGroup.check(R.id.btn_price_1);
            } else {
                priceGroup.check(R.id.btn_price_0);
                // E.g. "80/hour" fills 80 and hour, and "80/a/b" fills 80 and a. "80/" splits to
                // just ["80"], so reading the unit throws and is caught after the amount is
                // already set.
                if (price.contains("/")) {
                    String[] priceArray = price.split("/");
                    try {
                        priceInput.setText(priceArray[0]);
                        unitInput.setText(priceArray[1]);
                    } catch (IndexOutOfBoundsException e) {
                    }
                } else {
                    // A price with no slash goes entirely into the amount field and leaves the
                    // unit untouched.
                    priceInput.setText(skillBean.getSkillPrice());
                }
            }
        }
    }

    @Override
    public void onEventMainThread(EventMessage action) {
        switch (action.getType()) {
            case EVENT_GRIDVIEW_ITEM_CLOSE:
                MediaPicBean mediaPicBean = (MediaPicBean) action.data;
                // Removes the first element of extraPics equal to the sent bean, as List.remove
                // does. The cover lives outside extraPics and is never touched here.
                extraPics.remove(mediaPicBean);
                refreshMediaGrid();
                break;

            case EVENT_SELECTED_AVATAR:
                MediaPicSelection photoBean = (MediaPicSelection) action.data;
                if (photoBean != null) {
                    // Selection type 2 replaces all extra pictures and type 8 replaces the cover.
                    // These are the values openGalleryWithPics and openGallery pass as the second
                    // createIntent argument, and both paths keep only type-1 beans.
                    if (photoBean.getType() == 2) {
                        setPicList(filterLocalPics(photoBean.getBeans()));
                    } else if (photoBean.getType() == 8) {
                        setCoverPic(filterLocalPics(photoBean.getBeans()));
                    }
                }
                break;
            case EVENT_SERVICE_POST_SUBMIT:
                submitSkill();
                break;
            case EVENT_SKILL_TEMPLATE_INPUT_FINISH:
                HtmlJsonDataBean htmlJsonDataBean = (HtmlJsonDataBean) action.data;
                // The received data replaces the whole description, and the text watcher then
                // updates the counter.
                contentInput.setText(htmlJsonDataBean.getData());
                break;
            default:
                super.onEventMainThread(action);
                break;
        }
    }

    /**
     * Reuses one dialog but sets its content and listener on every call, so the callbacks always
     * use the latest addType.
     */
    public void showAddPicDialog(final int addType) {
        if (addPicDialog == null) {
            addPicDialog = new MediaMenuDialog(this);
        }
        // Types 3 and 4 are the cover cases: cover wording here, camera request 11 in openCamera,
        // and an unseeded gallery below.
        if (addType == 4
                || addType == 3) {
            addPicDialog.setContent(getString(R.string.skill_add_cover_pic_tip));
        } else {
            addPicDialog.setContent(getString(R.string.skill_add_desc_pic_tip));
        }
        addPicDialog.setListener(new MediaMenuDialog.MediaMenuListener() {
            @Override
            public void onTakePhoto() {
                openCamera(addType);
            }

            @Override
            public void onSelectFromGallery() {
                // Type 0 opens the gallery seeded with the current extras, because its result
                // replaces the whole extra list.
                if (addType == 0) {
                    openGalleryWithPics(ServicePostActivity.this, collectLocalPics());
                } else {
                    openGallery(ServicePostActivity.this);
                }
            }
        });
        if (!addPicDialog.isShowing()) {
            addPicDialog.show();
        }
    }

    /**
     * 拍照
     */
    private void openCamera(int type) {
        // Without mounted external storage only a long toast appears and no camera starts.
        if (!Environment.MEDIA_MOUNTED.equals
                (Environment.getExternalStorageState())) {
            Toast.makeText(this, getString(R.string.sd_card_does_not_exist), Toast.LENGTH_LONG).show();
        } else {
            try {
                Intent intent = new Intent(this, WBCameraActivity.class);
                intent.putExtra("gotoEditor", true);
                // Cover shots return under request 11 and description shots under 10;
                // onActivityResult maps them to editor codes 21 and 20.
                if (type == 4
                        || type == 3) {
                    startActivityForResult(intent, 11);
                } else {
                    startActivityForResult(intent, 10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开相册
     */
    public void openGalleryWithPics(Context context, ArrayList<MediaPicBean> path) {
        // 2 is the selection type that onEventMainThread routes to setPicList.
        Intent intent = GalleryActivity.createIntent(context, 9, 2, path);
        context.startActivity(intent);
    }

    public void openGallery(Context context) {
        Intent intent = GalleryActivity.createIntent(context, 1, 8, null);
        context.startActivity(intent);
    }

    /**
     * Copies the type-1 extras into a new list, first refreshing each bean's local flag from its
     * http prefix.
     */
    private ArrayList<MediaPicBean> collectLocalPics() {
        ArrayList<MediaPicBean> picBeans = new ArrayList<>();
        int size = extraPics.size();
        for (int i = 0; i < size; i++) {
            BaseMediaBean bean = extraPics.get(i);
            if (bean.getType() == 1) {
                MediaPicBean picBean = (MediaPicBean) bean;
                if(picBean.getUrl().startsWith("http")){
                    picBean.setLocal(false);
                }else{
                    picBean.setLocal(true);
                }
                picBeans.add(picBean);
            }
        }
        return picBeans;
    }

    /**
     * Replaces all non-cover pictures with the given list; an empty list clears them.
     */
    private void setPicList(List<MediaPicBean> picBeans) {
        extraPics.clear();
        extraPics.addAll(picBeans);
        refreshMediaGrid();
    }

    /**
     * Only the first bean becomes the cover. An empty or null list keeps the old cover but still
     * refreshes the grid.
     */
    private void setCoverPic(List<MediaPicBean> picBeans) {
        if (picBeans != null && picBeans.size() > 0) {
            coverBean = picBeans.get(0);
            coverBean.setType(4);
        }
        refreshMediaGrid();
    }

    /**
     * Returns a new list of the type-1 beans with their local flag set. Null input gives an empty
     * list, which setPicList turns into no extra pictures.
     */
    private List<MediaPicBean> filterLocalPics(List<MediaPicBean> picBeans) {
        List<MediaPicBean> baseBeans = new ArrayList<>();
        if (picBeans != null) {
            int size = picBeans.size();
            for (int i = 0; i < size; i++) {
                BaseMediaBean bean = picBeans.get(i);
                if (bean.getType() == 1) {
                    MediaPicBean picBean = (MediaPicBean) bean;
                    if(picBean.getUrl().startsWith("http")){
                        picBean.setLocal(false);
                    }else{
                        picBean.setLocal(true);
                    }
                    baseBeans.add(picBean);
                }
            }
        }
        return baseBeans;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results 11 and 10 go to the photo editor under 21 and 20. The editor's saved path
        // comes back under those codes, where 21 sets the cover and 20 adds an extra picture.
        if (requestCode == 11) { // 拍摄的封面图
            openPhotoEditor(data, 21);
        } else if (requestCode == 10) { // 拍摄的描述图
            openPhotoEditor(data, 20);
        } else if ((requestCode == 21 || requestCode == 20)
                && RESULT_OK == resultCode) {
            // Only an OK result with data adds a picture, taken from the save_path extra.
            if (data != null) {
                addPicFromPath(data.getStringExtra("save_path"), requestCode);
            }
        }else if (requestCode == 30) {
            Log.e("step","laile");
            if (data != null){
                Log.e("step","laile1");
                // The returned bean replaces skillBean wholesale, so its area, radius and
                // coordinates feed later submissions. Home mode is forced on and online off before
                // rebinding.
                skillBean = (MySkillListItemNetBean) data.getSerializableExtra(SkillType.SKILL_BEAN);
                skillBean.setCustHomeMode(1);
                skillBean.setOnlineMode(0);
                if (skillBean != null){
                    Log.e("step","laile2");
                    bindServiceMode();
                }
            }

        } else if (requestCode == 31){
            // Sets site mode, clears the other two flags, and stores the address and the
            // coordinates as strings; a missing lat or lon extra becomes "0.0".
            if (data != null){
                skillBean.setSpecSiteMode(1);
                skillBean.setCustHomeMode(0);
                skillBean.setOnlineMode(0);
                skillBean.setAreas(data.getStringExtra("address"));
                skillBean.setSkillLat(String.valueOf(data.getDoubleExtra("lat", 0)));
                skillBean.setSkillLon(String.valueOf(data.getDoubleExtra("lon", 0)));
                bindServiceMode();
            }

        }
    }

    /**
     * Editor code 21 sets a new cover from the saved path, and any other code appends to the
     * extras.
     */
    private void addPicFromPath(String path, int editType) {
        MediaPicBean picBean = new MediaPicBean(path);
        if (editType == 21) {
            coverBean = picBean;
            coverBean.setType(4);
        } else {
            extraPics.add(picBean);
        }
        refreshMediaGrid();
    }

    private void openPreview() {
        // Preview shows the same bean a submission would send, built from the current widgets.
        Intent intent = ServicePreviewActivity.createIntent(this, 0, buildSubmitParams().getItemBean());
        startActivity(intent);
    }

    private void submitSkill() {
        // Nothing is built or sent unless every check passes; the failing check has already shown
        // its toast.
        if (validateInput()) {
            SubmitSkillBeanParams submitSkillBeanParams  = buildSubmitParams();
            showLoading();
            // Every callback hides the loading indicator, and errors and success are handed to the
            // main thread through handler.
            ServerApi.submitSkill(this, submitSkillBeanParams, new ActionListener() {

                @Override
                public void onCancel() {
                    hideLoading();
                }

                @Override
                public void onStatus(String err, int errorCode) {
                    hideLoading();
                    showErrorToast(err);
                }

                @Override
                public void onResult(Object o) {
                    hideLoading();
                    onSubmitSuccess();
                }
            });
        }
    }

    /**
     * Builds a fresh bean rather than editing skillBean. Text, price, modes and area come from the
     * widgets; ids, coordinates, radius and map scale come from skillBean.
     */
    private SubmitSkillBeanParams buildSubmitParams() {
        StringBuilder sb = new StringBuilder();
        SubmitSkillBeanParams submitSkillBeanParams = new SubmitSkillBeanParams();
        submitSkillBeanParams.itemBean = new MySkillListItemNetBean();
        submitSkillBeanParams.itemBean.setSkillName(titleInput.getText() + "");
        submitSkillBeanParams.itemBean.setSkillPrice(getPriceText());
        submitSkillBeanParams.itemBean.setMapScale(skillBean.getMapScale());
        // Only the checked radio sets its flag to 1; the others keep the new bean's defaults.
        if (typeHomeRadio.isChecked()){
            submitSkillBeanParams.itemBean.setCustHomeMode(1);
        }
        if (typeSiteRadio.isChecked()){
            submitSkillBeanParams.itemBean.setSpecSiteMode(1);
        }
        if (typeOnlineRadio.isChecked()){
            submitSkillBeanParams.itemBean.setOnlineMode(1);

        }
        submitSkillBeanParams.itemBean.setAreas(locationText.getText().toString());
        submitSkillBeanParams.itemBean.setSkillDesc(contentInput.getText() + "");
        submitSkillBeanParams.itemBean.setSkillLat(skillBean.getSkillLat());
        submitSkillBeanParams.itemBean.setSkillLon(skillBean.getSkillLon());
        submitSkillBeanParams.itemBean.setSkillSerRadius(skillBean.getSkillSerRadius());
        // The service time is the same constant on every submission, whatever the form holds.
        submitSkillBeanParams.itemBean.setSkillSerTime("1-a|1-b|1-c|2-a|2-b|2-c|3-a|3-b|3-c|4-a|4-b|4-c|5-a|5-b|5-c|6-a|6-b|6-c|7-a|7-b|7-c");
        submitSkillBeanParams.itemBean.setSkillId(skillBean.getSkillId() + "");
        submitSkillBeanParams.itemBean.setCateId(skillBean.getCateId());
        // pics is rebuilt from allMedia with the cover first, so the stored order matches what
        // loadPics expects.
        submitSkillBeanParams.itemBean.getPics().clear();
        for (int i = 0; i < allMedia.size(); i++) {
            submitSkillBeanParams.itemBean.getPics().add(allMedia.get(i).getUrl());
        }

        submitSkillBeanParams.imageFiles.clear();
        int urlSize = 0;
        urlSize = submitSkillBeanParams.itemBean.getPics().size();
        String url;
        // imageUrls keeps one comma-terminated slot per picture, in allMedia order. Entries that
        // don't start with "http:" or "https:" get an empty slot, so positions line up with imageFiles. For
        // example, [http:a, /sd/b] gives "http:a,,", and no pictures gives "".
        for (int index = 0; index < urlSize; index++) {
            url = submitSkillBeanParams.itemBean.getPics().get(index);
            if(url.startsWith("http:") || url.startsWith("https:")){
                sb.append(url);
            }else{
                sb.append("");
            }
            // imageFiles was cleared above and index counts up from 0, so add(index, url) appends,
            // and position i holds picture i whether it is local or remote.
            submitSkillBeanParams.imageFiles.add(index,url);
            sb.append(",");
        }
        submitSkillBeanParams.imageUrls = sb.toString();
        return submitSkillBeanParams;
    }

    /**
     * Checks run in order and stop at the first failure with a toast: title, description, cover,
     * extras, service mode, range for home mode, then price.
     */
    private boolean validateInput() {
        boolean valid = false;
        String skillTitle = titleInput.getText().toString();
        // E.g. a 3-character title fails and a 4-character one passes.
        if (StringUtil.isBlank(skillTitle) || skillTitle.length() < 4) {
            Toast.makeText(this, getString(R.string.skill_title_not_enough), Toast.LENGTH_SHORT).show();
            return valid;
        } else {
            String skillDesc = contentInput.getText().toString();
            if (StringUtil.isBlank(skillDesc) || skillDesc.length() < 20) {
                Toast.makeText(this, getString(R.string.skill_content_not_enough), Toast.LENGTH_SHORT).show();
                return valid;
            } else {
                // Pictures need both a cover and at least one extra picture.
                if (coverBean == null) {
                    Toast.makeText(this, "请填加封面图片", Toast.LENGTH_SHORT).show();
                    return valid;
                }
                int picSize = extraPics.size();
                if (picSize <= 0) {
                    Toast.makeText(this, "请至少添加一张非封面图片", Toast.LENGTH_SHORT).show();
                    return valid;
                }
            }
        }

        if (!typeHomeRadio.isChecked() && !typeSiteRadio.isChecked() && !typeOnlineRadio.isChecked()){
            Toast.makeText(this, "请选择服务方式", Toast.LENGTH_SHORT).show();
            return valid;
        }

        // Only home mode reaches this check, since the none-checked case returned above. An area
        // still equal to either placeholder means no range was picked.
        if (!typeOnlineRadio.isChecked() && !typeSiteRadio.isChecked()) {
            String address = locationText.getText().toString();
            if (StringUtil.isBlank(address)) {
                Toast.makeText(this, "请选择服务范围", Toast.LENGTH_SHORT).show();
                return valid;
            }

            if (address.equals(getString(R.string.service_post_home))
                    || address.equals(getString(R.string.service_post_place))) {
                Toast.makeText(this, "请选择服务范围", Toast.LENGTH_SHORT).show();
                return valid;
            }
        }

        // Fixed price, or no price radio checked, needs both an amount and a unit; negotiable
        // skips this check.
        if (!priceNegotiableRadio.isChecked()) {
            if (StringUtil.isBlank(priceInput.getText().toString()) || StringUtil.isBlank(unitInput.getText().toString())) {
                Toast.makeText(this, getString(R.string.skill_price_not_enough), Toast.LENGTH_SHORT).show();
                return valid;
            }
        }

        valid = true;

        return valid;
    }

    /**
     * Posted through handler so the toast shows on the main thread, whatever thread ServerApi
     * calls back on.
     */
    private void showErrorToast(final String err) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ServicePostActivity.this, err, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Edits finish right away, while new posts may first show the rate dialog; closing that dialog
     * also ends in finishWithEvent.
     */
    private void onSubmitSuccess() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (skillStatus == SkillType.SKILL_DETAILS_MODIFY) {
                        ToastUtil.showLong(App.getAppContext().getString(R.string.service_modify_success));
                        finishWithEvent();
                    } else {
                        ToastUtil.showLong(App.getAppContext().getString(R.string.service_publish_success));

                        // AppPrefs decides whether the rate prompt is offered.
                        if (AppPrefs.canShowCancelComment()) {
                            showRateDialog();
                        } else {
                            finishWithEvent();
                        }

                    }
                }

                // Posts EVENT_SUBMIT_SKILL with the mode value as a string, so listeners can tell
                // publish from modify, then finishes the screen.
                private void finishWithEvent() {
                    EventMessage action = new EventMessage(EventType.EVENT_SUBMIT_SKILL, String.valueOf(skillStatus));
                    EventBus.getDefault().post(action);
                    finish();
                }

                private void showRateDialog() {
                    rateDialog = new CommonPicDialog(ServicePostActivity.this);
                    // Any dismissal, whether by OK, cancel or back, finishes the screen through
                    // this listener.
                    rateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finishWithEvent();
                        }
                    });
                    rateDialog.setButtonMode(0);
                    rateDialog.setImageRes(R.drawable.img_rate_market_post);
                    rateDialog.setCancelText(getString(R.string.next_time));
                    rateDialog.setOkText(getString(R.string.contact_ok));
                    rateDialog.setListener(new CommonDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("c14", "1");
                            AppLogger.logEventWithExtras(ServicePostActivity.this, LogEnum.LOG_RATE_DIALOG_OK_CLICK, map);
                            // Accepting sets the stored cancel count to 3 before opening the
                            // rating page.
                            AppPrefs.getInstance().setCancelCommentCount(3);

                            Navigator.openRateApp(ServicePostActivity.this);
                            rateDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            // Declining adds 1 to the stored cancel count.
                            int count = AppPrefs.getInstance().getCancelCommentCount();
                            AppPrefs.getInstance().setCancelCommentCount(count + 1);
                            rateDialog.dismiss();
                        }
                    });

                    rateDialog.show();

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("c14", "1");
                    AppLogger.logEventWithExtras(ServicePostActivity.this, LogEnum.LOG_SHOW_RATE_DIALOG, map);

                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picture menu, then an open rate dialog (whose dismiss listener
        // finishes the screen), and only after that asks for confirmation or finishes.
        if (addPicDialog != null && addPicDialog.isShowing()) {
            addPicDialog.dismiss();
        } else if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        } else if (hasUnsavedChanges() && !isFormEmpty()) {
            final CommonDialog dialog = new CommonDialog(ServicePostActivity.this);
            dialog.setContent("确认要放弃辛苦编辑的内容吗？");
            dialog.setListener(new CommonDialog.ConfirmListener() {

                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Compares description, title and price against skillBean, using the same getPriceText format
     * that a submission would send.
     */
    private boolean hasUnsavedChanges() {
        return !StringUtil.isEqual(skillBean.getSkillDesc(), contentInput.getText().toString())
                || !StringUtil.isEqual(skillBean.getSkillName(), titleInput.getText().toString())
                || !StringUtil.isEqual(skillBean.getSkillPrice(), getPriceText());
    }

    /**
     * E.g. amount 80 and unit hour give 80, then the divider string resource, then hour.
     * Negotiable gives the fixed literal that bindPrice looks for.
     */
    private String getPriceText() {
        String price;
        if (priceNegotiableRadio.isChecked()) {
            price = "面议";
        } else {
            price = priceInput.getText().toString() + App.getAppContext().getString(R.string.publish_service_input_divider) + unitInput.getText().toString();
        }
        return price;
    }

    /**
     * True only for a new post with all four text inputs blank; pictures and radios are not
     * checked.
     */
    private boolean isFormEmpty() {
        return (skillStatus == SkillType.SKILL_DETAILS_PUBLISH) && StringUtil.isBlank(contentInput.getText().toString())
                && StringUtil.isBlank(titleInput.getText().toString())
                && StringUtil.isBlank(priceInput.getText().toString())
                && StringUtil.isBlank(unitInput.getText().toString());
    }
}
