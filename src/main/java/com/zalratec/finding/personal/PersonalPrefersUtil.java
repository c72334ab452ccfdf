/*
 * Keeps the signed-in user's profile as key/value pairs in one preferences store, using the
 * saveString, saveInt, getString, getInt and clear calls of its base class. Callers normally reach
 * it through ins, which builds one shared instance. Three bulk writers copy server responses into
 * the keys: saveUserInfo after login, and updateUserInfo and updateUserBriefInfo for later profile
 * answers, each touching a different set of keys. Getters return a fixed default when a key was
 * never written. The login state, the self check and the filled flag are all worked out from the
 * stored values.
 */
package com.zalratec.finding.personal;

import android.content.Context;
import android.util.Log;

import com.zalratec.finding.common.dataStore.BaseSharedPrefersStore;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.net.bean.LoginVONetBean;
import com.zalratec.finding.net.bean.UserBriefVONetBean;
import com.zalratec.finding.net.bean.UserInfoNetBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：用户个人信息存储
 */

public class PersonalPrefersUtil extends BaseSharedPrefersStore {
    /**
     * Store name given to the base class; every key below is read and written under it.
     */
    private static final String PREFERSFILENAME = "PersonalPrefersUtil";
    /**
     * Shared instance created lazily by ins.
     */
    private static PersonalPrefersUtil mSelf;

    /**
     * Public, so more instances can be made besides the one from ins; they use the same store
     * name.
     */
    public PersonalPrefersUtil(Context context) {
        super(context, PREFERSFILENAME);
    }

    /**
     * Double-checked creation: only the context from the first call is used, and later contexts
     * are ignored.
     */
    public static PersonalPrefersUtil ins(Context context) {
        if (mSelf == null) {
            synchronized (PersonalPrefersUtil.class) {
                if (mSelf == null) {
                    mSelf = new PersonalPrefersUtil(context);
                }
            }
        }
        return mSelf;
    }

    /**
     * Copies the whole login response. Constellation must be empty or a numeric string, because
     * Integer.parseInt throws on non-digits, and the fields after it (intro, birthday,
     * number, register days) are then not saved.
     */
    public void saveUserInfo(LoginVONetBean vo) {
        saveCreateTime(vo.getCreateTime());
        saveAuth(vo.getAuth());
        saveFilled(vo.getIsFilled());
        saveHead(vo.getHead());
        saveMobile(vo.getMobile());
        saveName(vo.getName());
        saveLevel(vo.getLevel());
        saveRefuseCall(vo.getRefuseCall());
        saveSex(vo.getSex());
        saveToken(vo.getLoginTocken());
        saveUseMessage(vo.getRemindUseMessage());
        saveUseShock(vo.getRemindUseShock());
        saveUseVoice(vo.getRemindUseVoice());
        saveUserId(vo.getUserid());
        saveUserNick(vo.getNick());
        saveSkillCount(vo.getSkillCount());
        saveUserNickCheck(vo.getUserNickCh());
        // An empty value removes the key, so getConstellation then falls back to 0.
        if (StringUtil.isEmpty(vo.getConstellation())) {
            clear("constellation");
        } else {
            saveConstellation(Integer.parseInt(vo.getConstellation()));
        }
        saveUserIntro(vo.getBrief());
        Log.e("devuser","line..66:" + vo.getBrithday());
        saveBirthday(vo.getBrithday());
        saveBangBangNumber(vo.getBangbangno());
        saveRegDays(vo.getRegDays());
    }

    /**
     * Kept as text; its getter returns "0" when nothing was saved.
     */
    private void saveBangBangNumber(String bn){
        saveString("user_bangbang_number",bn);
    }

    private String getBangBangNumber(){
        return getString("user_bangbang_number","0");
    }

    private void saveRegDays(String dateCount){
        saveString("user_register_days",dateCount);
    }

    /**
     * Default is the text "0天" when no value was saved.
     */
    private String getRegDays(){
        return getString("user_register_days","0天");
    }


    /**
     * 0 means the nick may still be changed, as read by userNickCanModify.
     */
    public void saveUserNickCheck(int check ){
        saveInt("user_nick_check",check);
    }

    /**
     * Writes only the keys this bean carries; mobile, token, auth, level and the counts keep their
     * earlier values.
     */
    public void updateUserInfo(UserInfoNetBean info){
        saveUserId(info.getUserId());
        saveHead(info.getUserHead());
        saveUserNick(info.getUserNick());
        saveSex(info.getGender());
        saveUserIntro(info.getUserIntro());
        Log.e("devuser","line..81:" + info.getBrithday() );
        saveBirthday(info.getBrithday());
        saveConstellation(info.getConstellation());
        saveBirthday(info.getBrithday());
        saveBangBangNumber(info.getBangbangno());
        saveRegDays(info.getRegDays());
    }

    /**
     * Unlike updateUserInfo, this one also refreshes the name, skill and comment counts, level and
     * auth, but still not the token or mobile.
     */
    public void updateUserBriefInfo(UserBriefVONetBean info){
        saveUserId(info.getUserId());
        saveHead(info.getUserHead());
        saveUserNick(info.getUserNick());
        saveName(info.getUserName());
        saveSex(info.getGender());
        saveUserIntro(info.getUserIntro());
        Log.e("devuser","line..94:" + info.getBrithday() );
        saveBirthday(info.getBrithday());
        saveConstellation(info.getConstellation());
        saveSkillCount(info.getSkillCount());
        saveCommentCount(info.getCommentedcount());
        saveLevel(info.getLevel());
        saveAuth(info.getAuth());
        saveBangBangNumber(info.getBangbangno());
        saveRegDays(info.getRegDays());
    }


    public void saveConstellation(int index ){
        saveInt("constellation", index);
    }

    /**
     * A missing key counts as 0, so the nick can be changed; any non-zero value blocks it.
     */
    public boolean userNickCanModify(){
        int modify = getInt("user_nick_check",0);
        return modify == 0;
    }

    public int getConstellation(){
        return getInt("constellation", 0);
    }

    public void saveBirthday(String birthday){
        saveString("birthday", birthday);
    }

    public String getBirthdayString() {
        return getString("birthday", "");
    }

    /**
     * Parses the stored text as yyyy-MM-dd and returns null if it is empty or cannot be parsed;
     * for example, "1990-05-20" gives midnight of that day in the default time zone. The parser is
     * lenient, so "1990-13-01" rolls over to 1991-01-01.
     */
    public Date getBirthdayDate(){
        Date date = null;
        String date1 = getString("birthday", "");
        if(!StringUtil.isEmpty(date1)){
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = df.parse(date1);
            } catch (Exception e) {
                //ignore
            }
        }
        return date;
    }

    public void saveUserIntro(String intro){
        saveString("usrIntro", intro);
    }

    public String getUserIntro(){
        return getString("usrIntro", "");
    }

    public void saveSkillCount(int skillCount) {
        saveInt("skill_count", skillCount);
    }

    public int getSkillCount(){
        return getInt("skill_count", 0);
    }

    public void saveCommentCount(int skillCount) {
        saveInt("comment_count", skillCount);
    }

    public int getCommentCount(){
        return getInt("comment_count", 0);
    }

    public void saveCode(String code) {
        saveString("code", code);
    }

    public String getCode() {
        return getString("code", "");
    }

    public String getUserId() {
        // "0" stands for no saved user; isMySelf compares against this value too.
        return getString("userid", "0");
    }

    public void saveUserId(String userId) {
        saveString("userid", userId);
    }

    public void saveUserNick(String nick) {
        saveString("nick", nick);
    }

    public String getUserNick() {
        return getString("nick", "");
    }

    public void saveName(String name) {
        saveString("name", name);
    }

    public void saveMobile(String mobile) {
        saveString("mobile", mobile);
    }

    public String getMobile() {
        return getString("mobile", "");
    }

    public void saveHead(String head) {
        saveString("head", head);
    }

    public String getHead() {
        return getString("head", "");
    }

    public void saveSex(int sex) {
        saveInt("sex", sex);
    }

    public int getSex() {
        // Defaults to 1 when unsaved, which getFilled counts as a set sex.
        return getInt("sex", 1);
    }

    public void saveToken(String token) {
        saveString("token", token);
    }

    /**
     * Removing the token makes isLogin return false.
     */
    public void clearToken(){
        clear("token");
    }

    public String getToken() {
        return getString("token", "");
    }

    public void saveCreateTime(String createTime) {
        saveString("create_time", createTime);
    }

    public String getCreateTime() {
        return getString("create_time", "");
    }

    public void saveAuth(int auth) {
        saveInt("auth", auth);
    }

    public int getAuth() {
        // -1 means auth was never saved.
        return getInt("auth", -1);
    }

    public boolean isAuth(){
        // Only the stored value 4 counts as authenticated; the default -1 and all other values do
        // not.
        return getAuth() == 4;
    }

    public void saveFilled(int filled) {
        saveInt("isFilled", filled);
    }

    /**
     * A stored 1 wins. Otherwise the flag is worked out: for example, with isFilled 0, head "a",
     * nick "b" and sex never saved (default 1), the result is true.
     */
    public boolean getFilled() {
        boolean filled = getInt("isFilled", 0) == 1;
        if (!filled) {
            filled = !StringUtil.isEmpty(getHead()) && !StringUtil.isEmpty(getUserNick()) && getSex() != 0;
        }
        return filled;
    }

    public void saveLevel(String level) {
        saveString("level", level);
    }

    public String getLevel() {
        // Defaults to "1" as text when no level was saved.
        return getString("level", String.valueOf(1));
    }

    public void saveUseVoice(int remind_use_voice) {
        saveInt("remind_user_voice", remind_use_voice);
    }

    public int getUseVoice() {
        return getInt("remind_user_voice", 0);
    }

    /**
     * The key text is spelled differently from its siblings; saved data sits under this exact
     * string, so changing it would leave old values unread.
     */
    public void saveUseShock(int useShock) {
        saveInt("reming_use_shock", useShock);
    }

    public int getUseShock() {
        return getInt("reming_use_shock", 0);
    }

    public void saveUseMessage(int useMessage) {
        saveInt("remind_use_message", useMessage);
    }

    public int getUseMessage() {
        return getInt("remind_use_message", 0);
    }

    public void saveRefuseCall(int refuseCall) {
        saveInt("refuse_call", refuseCall);
    }

    public int getRefuseCall() {
        return getInt("refuse_call", 0);
    }

    public String getName() {
        return getString("name", "");
    }

    /**
     * Compares the stored id with the argument; with nothing saved the stored side is "0", and a
     * null argument gives false.
     */
    public boolean isMySelf(String userId) {
        String localUserid = getUserId();
        return localUserid.equals(userId);
    }

    /**
     * Logged in just when StringUtil reports the saved token as not empty.
     */
    public boolean isLogin() {
        return !StringUtil.isEmpty(getToken());
    }
}
