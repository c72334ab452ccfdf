/*
 * Persists the signed-in user's profile in a named preference store, reached through a lazily
 * created singleton. Three bulk savers copy fields from the login, user-info and user-brief
 * network beans, while the reminder and call flags go to PushSettingPrefs rather than this store.
 * Getters return fixed defaults for keys never written. isLoggedIn, isProfileFilled and
 * isLoginComplete derive session state from the stored token, fill flag, head, nick and sex.
 */
package com.zalratec.finding.personal;

import android.content.Context;
import android.util.Log;

import com.zalratec.finding.App;
import com.zalratec.finding.common.cache.BasePreferences;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.net.bean.LoginVONetBean;
import com.zalratec.finding.net.bean.UserBriefVONetBean;
import com.zalratec.finding.net.bean.UserInfoNetBean;
import com.zalratec.finding.setting.PushSettingPrefs;

public class PersonalPrefs extends BasePreferences {
    /**
     * Created on the first getInstance call with the application context, so it holds no activity.
     */
    private static PersonalPrefs instance;

    public PersonalPrefs(Context context) {
        super(context, "PersonalPrefersUtil");
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances.
     */
    public static PersonalPrefs getInstance(){
        if (instance == null){
            synchronized (PersonalPrefs.class){
                if (instance == null){
                    instance = new PersonalPrefs(App.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Called with the login response. loginVO must not be null, since every getter is called on it
     * directly.
     */
    public void saveLoginInfo(LoginVONetBean loginVO){
        saveCreateTime(loginVO.getCreateTime());
        saveAuth(loginVO.getAuth());
        saveFilled(loginVO.getIsFilled());
        saveHead(loginVO.getHead());
        saveMobile(loginVO.getMobile());
        saveName(loginVO.getName());
        saveLevel(loginVO.getLevel());
        saveRefuseCall(loginVO.getRefuseCall());
        saveSex(loginVO.getSex());
        saveToken(loginVO.getLoginTocken());
        // These four calls change push settings in PushSettingPrefs, not keys of this store.
        saveRemindMessage(loginVO.getRemindUseMessage());
        saveRemindShock(loginVO.getRemindUseShock());
        saveRemindVoice(loginVO.getRemindUseVoice());
        saveUserId(loginVO.getUserid());
        saveNick(loginVO.getNick());
        saveSkillCount(loginVO.getSkillCount());
        saveNickCheck(loginVO.getUserNickCh());
        // Constellation must arrive as a decimal integer string. Otherwise it is skipped, and
        // the fields below are still saved.
        try {
            saveConstellation(Integer.parseInt(loginVO.getConstellation()));
        } catch (NumberFormatException e) {
            Log.e("linfeng", "constellation not saved: " + loginVO.getConstellation());
        }
        // Birthday is stored as the raw string from the bean; only constellation is converted to
        // an int.
        saveIntro(loginVO.getBrief());
        Log.e("linfeng","line..66:"+loginVO.getBrithday());
        saveBirthday(loginVO.getBrithday());
        saveBangbangNumber(loginVO.getBangbangno());
        saveRegisterDays(loginVO.getRegDays());
        saveOfflineCert(loginVO.getOfflineCert());
        saveUserLikeCount(loginVO.getUserLikeCount());
        saveCardCount(loginVO.getCardCount());
        saveAccountBalance(loginVO.getAccountBalance());
    }

    //被用户点像的数量
    private void saveUserLikeCount(int count){
        saveInt("user_like_count",count);
    }
    public int getUserLikeCount(){
        return getInt("user_like_count",0);
    }

    //用户名片数
    private void saveCardCount(int count){
        saveInt("user_card_count",count);
    }
    public int getCardCount(){
        return getInt("user_card_count",0);
    }

    //余额
    public void saveAccountBalance(String balance){
        saveString("user_account_balance",balance);
    }
    public String getAccountBalance(){
        // Balance is kept as a string, so callers get "0" rather than a number when nothing was
        // saved.
        return getString("user_account_balance","0");
    }

    //用户线下认证状态
    private void saveOfflineCert(int state){
        saveInt("user_offlinecert",state);
    }

    public int getOfflineCert(){
        return getInt("user_offlinecert",0);
    }

    //邦邦号
    private void saveBangbangNumber(String bn){
        saveString("user_bangbang_number",bn);
    }
    public String getBangbangNumber(){
        return getString("user_bangbang_number","0");
    }

    //用户注册天数
    private void saveRegisterDays(String dateCount){
        saveString("user_register_days",dateCount);
    }
    public String getRegisterDays(){
        // The default is display text that includes its unit, not a bare number.
        return getString("user_register_days","0天");
    }

    //昵称检测状态
    public void saveNickCheck(int check){
        saveInt("user_nick_check",check);
    }


    /**
     * Refreshes the profile from a UserInfoNetBean. Unlike saveLoginInfo, it leaves token, mobile,
     * auth, level and the counts untouched. It has no null guard, so a null bean throws.
     */
    public void saveUserInfo(UserInfoNetBean userInfoNetBean){
        saveUserId(userInfoNetBean.getUserId());
        saveHead(userInfoNetBean.getUserHead());
        saveNick(userInfoNetBean.getUserNick());
        saveSex(userInfoNetBean.getGender());
        saveIntro(userInfoNetBean.getUserIntro());
        Log.e("linfeng","line..81:"+userInfoNetBean.getBrithday());
        saveBirthday(userInfoNetBean.getBrithday());
        try {
            saveConstellation(Integer.parseInt(userInfoNetBean.getConstellation()));
        } catch (NumberFormatException e) {
            Log.e("linfeng", "constellation not saved: " + userInfoNetBean.getConstellation());
        }
        saveBirthday(userInfoNetBean.getBrithday());
        saveBangbangNumber(userInfoNetBean.getBangbangno());
        saveRegisterDays(userInfoNetBean.getRegDays());
        saveOfflineCert(userInfoNetBean.getOfflineCert());

    }
    /**
     * A null bean is ignored silently. Besides the profile fields, it updates skill and comment
     * counts, level, auth, likes, cards and balance, but never the token, so it cannot change the
     * signed-in state.
     */
    public void saveUserBrief(UserBriefVONetBean briefVONetBean){
        if (briefVONetBean != null){
            saveUserId(briefVONetBean.getUserId());
            saveHead(briefVONetBean.getUserHead());
            saveNick(briefVONetBean.getUserNick());
            saveName(briefVONetBean.getUserName());
            saveSex(briefVONetBean.getGender());
            saveIntro(briefVONetBean.getUserIntro());
            Log.e("linfeng","line..94:"+briefVONetBean.getBrithday());
            saveBirthday(briefVONetBean.getBrithday());
            try {
                saveConstellation(Integer.parseInt(briefVONetBean.getConstellation()));
            } catch (NumberFormatException e) {
                Log.e("linfeng", "constellation not saved: " + briefVONetBean.getConstellation());
            }
            saveSkillCount(briefVONetBean.getSkillCount());
            saveCommentCount(briefVONetBean.getCommentedcount());
            saveLevel(briefVONetBean.getLevel());
            saveAuth(briefVONetBean.getAuth());
            saveBangbangNumber(briefVONetBean.getBangbangno());
            saveRegisterDays(briefVONetBean.getRegDays());
            saveOfflineCert(briefVONetBean.getOfflineCert());
            saveUserLikeCount(briefVONetBean.getUserLikeCount());
            saveCardCount(briefVONetBean.getCardCount());
            saveAccountBalance(briefVONetBean.getAccountBalance());

        }

    }
    public void saveConstellation(int cons){
        saveInt("constellation",cons);
    }
    public void saveBirthday(String birthday){
        saveString("birthday",birthday);
    }

    public String getBirthday(){
        return getString("birthday","");
    }

    public void saveIntro(String intro){
        saveString("usrIntro",intro);
    }

    public String getIntro(){
        return getString("usrIntro","");
    }

    public void saveSkillCount(int skillCount){
        saveInt("skill_count",skillCount);
    }
    public int getSkillCount(){
        return getInt("skill_count",0);
    }
    public void saveCommentCount(int skillCount){
        saveInt("comment_count",skillCount);
    }

    public String getUserId() {
        // "0" is returned when no user id was saved, so isCurrentUser compares against "0" before
        // login.
        return getString("userid","0");
    }

    public void saveUserId(String userId) {
        saveString("userid",userId);
    }

    public void saveNick(String nick){
        saveString("nick",nick);
    }

    public String getNick(){
        return getString("nick","");
    }

    public void saveName(String name) {
        saveString("name",name);
    }

    public void saveMobile(String mobile){
        saveString("mobile",mobile);
    }

    public String getMobile(){
        return getString("mobile","");
    }

    public void saveHead(String head){
        saveString("head",head);
    }

    public String getHead(){
        return getString("head","");
    }

    public void saveSex(int sex){
        saveInt("sex",sex);
    }

    public int getSex(){
        // The default of 1 means an unsaved sex passes the sex != 0 test in isProfileFilled.
        return getInt("sex",1);
    }

    public void saveToken(String token){
        saveString("token",token);
    }

    public String getToken(){
        return getString("token","");
    }

    public void saveCreateTime(String createTime){
        saveString("create_time",createTime);
    }

    public String getCreateTime(){
        return getString("create_time","");
    }

    public void saveAuth(int auth){
        saveInt("auth",auth);
    }

    public int getAuth(){
        // -1 is returned when no auth state was saved.
        return getInt("auth",-1);
    }

    public void saveFilled(int filled) {
        saveInt("isFilled",filled);
    }

    /**
     * A stored fill flag of 1 decides it at once. Otherwise the profile still counts as filled
     * when head and nick are non-blank and sex is not 0. Example: with flag 0, head and nick set,
     * and sex never saved (default 1), the result is true.
     */
    public boolean isProfileFilled() {
        boolean flag = getInt("isFilled", 0) == 1;
        if (!flag) {
            flag = !StringUtil.isBlank(getHead()) && !StringUtil.isBlank(getNick()) && getSex() != 0;
        }
        return flag;
    }

    public int getFilled(){
        return getInt("isFilled",0);
    }

    public void saveLevel(String level){
        saveString("level",level);
    }

    public String getLevel(){
        // Level is stored as text; the default is the string "1".
        return getString("level",String.valueOf(1));
    }

    //登录用户的提醒设置（1开 2关）存到设置页和通知读的PushSettingPrefs
    public void saveRemindVoice(int remind_use_voice){
        // Only the value 2 turns sound off; 1, 0 or any other value enables it.
        PushSettingPrefs.getInstance(App.getAppContext()).setPushSoundEnabled(remind_use_voice != 2);
    }

    public void saveRemindShock(int useShock) {
        PushSettingPrefs.getInstance(App.getAppContext()).setPushVibrateEnabled(useShock != 2);
    }
    public void saveRemindMessage(int useMessage) {
        PushSettingPrefs.getInstance(App.getAppContext()).setPushSmsEnabled(useMessage != 2);
    }

    //refuseCall 1 为拒接
    public void saveRefuseCall(int refuseCall){
        // Here 1 means calls are refused, so only 1 disables call pushes and every other value
        // enables them.
        PushSettingPrefs.getInstance(App.getAppContext()).setPushCallEnabled(refuseCall != 1);
    }

    public String getName() {
        return getString("name","");
    }

    public boolean isCurrentUser(String userId) {
        String currentUserId = getUserId();
        // The stored id is the receiver of equals, so ids must match exactly, case included.
        return currentUserId.equals(userId);
    }

    public boolean isLoggedIn() {
        // Logged in means only that a non-blank token is stored; nothing checks the token with the
        // server here.
        return !StringUtil.isBlank(getToken());
    }

    /**
     * Both checks always run; the result is true only with a token and a filled profile.
     */
    public boolean isLoginComplete() {
        boolean isLogin = isLoggedIn();
        boolean isFilled = isProfileFilled();
        return isLogin && isFilled;
    }


}
