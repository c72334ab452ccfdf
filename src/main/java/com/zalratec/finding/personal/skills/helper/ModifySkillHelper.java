/*
 * Shared logic for publishing and editing a skill: it tracks the title length and sends the skill
 * to the server through NetReqManager. The TextWatcher built in the constructor stores each new
 * length in a field and then pushes it to the view. This means getInputLength returns the length
 * after the last edit, or 0 before any edit. submitSkillDetails builds the request from the skill
 * item plus one File per media URL, while submitSkillDetailsMethod sends a request the caller has
 * already built.
 */
package com.zalratec.finding.personal.skills.helper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.net.bean.MySkillListItemBean;
import com.zalratec.finding.net.wrapper.SubmitSkillBeanParams;
import com.zalratec.finding.personal.skills.view.ModifySkillView;

import java.io.File;
import java.util.List;

/**
 * 类描述：技能发布和修改的复用业务逻辑
 */
public class ModifySkillHelper {
    private TextWatcher watcher;
    private ModifySkillView view;
    private int length;

    public ModifySkillHelper(final ModifySkillView view){
        this.view = view;
        this.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is stored before the view is told, so the view can also read it back
                // through getInputLength during its callback.
                length = s.length();
                view.onSkillTitleChange(length);
            }
        };
    }

    /*
        *返回标题改变Listener
        */
    public TextWatcher getTitleTextWatchListener(){
        return watcher;
    }

    /**
     * 返回title字数长度
     * @return
     */
    public int getInputLength(){
        return length;
    }

    /**
     * 点击提交后，相关信息
     * @param context
     * @param skillListItemBean
     * @param mediaBeans
     * @param callBack
     */
    public void submitSkillDetails(Context context, MySkillListItemBean skillListItemBean, List<BaseMediaBean> mediaBeans, UICallBack callBack){
        NetReqManager.modifySkillsSubmitMethod(context,getSubmitParams(skillListItemBean,mediaBeans),callBack);

    }

    /**
     * Sends ready-made params and skips the media-to-file step that submitSkillDetails performs.
     */
    public void submitSkillDetailsMethod(Context context, SubmitSkillBeanParams skillBeanParams, UICallBack callBack){
        NetReqManager.modifySkillsSubmitMethod(context,skillBeanParams,callBack);

    }

    /**
     * 构建各参数
     * @param mediaBeans
     */
    private SubmitSkillBeanParams getSubmitParams(MySkillListItemBean skillListItemBean, List<BaseMediaBean> mediaBeans){
        SubmitSkillBeanParams submitSkillBeanParams = new SubmitSkillBeanParams(skillListItemBean);
        // Each media URL is taken as a local file path and added to the upload list in list order;
        // an empty list adds no files.
        for(int i=0;i<mediaBeans.size();i++){
            submitSkillBeanParams.imageFiles.add(new File(mediaBeans.get(i).getUrl()));
        }
        return submitSkillBeanParams;
    }

}
