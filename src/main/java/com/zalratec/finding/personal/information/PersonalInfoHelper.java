/*
 * Helpers for the profile screens: one opens the gallery for picking an avatar, and two render the
 * stored auth state into a TextView. Both auth methods read PersonalPrefs.getAuth and map each
 * LoginVONetBean state to a string. showAuthState also sets a left icon and underlines every state
 * except finished. applyAuthStyle sets only the text, plus a blue background and white text for
 * the failed and unrecognised states. PersonalInfoActivity calls applyAuthStyle when it opens and
 * on AUTH_STATE_CHANGED.
 */
package com.zalratec.finding.personal.information;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.bean.LoginVONetBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.photomodule.GalleryActivity;

import java.util.ArrayList;

public class PersonalInfoHelper {
    Context context;
    public PersonalInfoHelper(Context context){
        this.context=context;
    }

    /**
     * Starts the activity from the context passed in, not from the stored field.
     */
    public void openAvatarGallery(Context context, ArrayList<MediaPicBean> path){
        Intent gIntent = GalleryActivity.createIntent(context,1,4,path);
        context.startActivity(gIntent);
    }

    /**
     * Does nothing for a null view. Strings come from the application context.
     */
    public static void showAuthState(Context context, TextView tvAuthState) {
        if(tvAuthState != null) {
            int authState = PersonalPrefs.getInstance().getAuth();
            switch (authState) {
                case LoginVONetBean.USER_AUTH_STATE_WAIT:
                    // Html.fromHtml with <u> tags underlines the label, which is done for every
                    // state except finished.
                    tvAuthState.setText(Html.fromHtml("<u>" + App.getAppContext().getString(R.string.user_auth_state_wait) + "</u>"));
                    tvAuthState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_center_icon_real_name_no_auth, 0, 0, 0);
                    break;
                case LoginVONetBean.USER_AUTH_STATE_FAILED:
                    tvAuthState.setText(Html.fromHtml("<u>" + App.getAppContext().getString(R.string.user_auth_state_failed) + "</u>"));
                    tvAuthState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_center_icon_real_name_no_auth, 0, 0, 0);
                    break;
                case LoginVONetBean.USER_AUTH_STATE_FORBIDDEN:
                    tvAuthState.setText(Html.fromHtml("<u>" + App.getAppContext().getString(R.string.user_auth_state_forbidden) + "</u>"));
                    tvAuthState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_center_icon_real_name_no_auth, 0, 0, 0);
                    break;
                // Finished is the only state shown as plain text with the authed icon.
                case LoginVONetBean.USER_AUTH_STATE_FINISH:
                    tvAuthState.setText(App.getAppContext().getString(R.string.user_auth_state_finish));
                    tvAuthState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_center_icon_real_name_authed, 0, 0, 0);
                    break;
                case LoginVONetBean.USER_AUTH_STATE_EXCEPTION:
                    tvAuthState.setText(Html.fromHtml("<u>" + App.getAppContext().getString(R.string.user_auth_state_exception) + "</u>"));
                    tvAuthState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_center_icon_real_name_no_auth, 0, 0, 0);
                    break;
                // Any unlisted auth value uses the not-authenticated text and the
                // real_name_no_auth drawable, not the personal-center icon used by the other
                // unfinished states.
                default:
                    tvAuthState.setText(Html.fromHtml("<u>" + App.getAppContext().getString(R.string.user_auth_state_not_auth) + "</u>"));
                    tvAuthState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.real_name_no_auth, 0, 0, 0);
                    break;
            }
        }
    }

    /**
     * Does nothing for a null view. The passed context supplies colours, while strings come from
     * the application context.
     */
    public static void applyAuthStyle(Context context, TextView tvAuthState) {
        if(tvAuthState != null) {
            int authState = PersonalPrefs.getInstance().getAuth();
            // Default label, used only when the stored state matches none of the listed cases.
            String state = App.getAppContext().getString(R.string.user_auth_state_immediate);
            switch (authState) {
                case LoginVONetBean.USER_AUTH_STATE_WAIT:
                    state = App.getAppContext().getString(R.string.user_auth_state_wait);
                    tvAuthState.setText(state);
                    break;
                case LoginVONetBean.USER_AUTH_STATE_FINISH:
                    state = App.getAppContext().getString(R.string.user_auth_state_finish);
                    tvAuthState.setText(state);
                    break;
                case LoginVONetBean.USER_AUTH_STATE_FAILED:
                    state = App.getAppContext().getString(R.string.user_auth_state_failed);
                    tvAuthState.setText(state);
                    // Only FAILED and the default branch set colours; the other branches leave the
                    // view's background and text colour as they are.
                    tvAuthState.setBackgroundColor(context.getResources().getColor(R.color.blue));
                    tvAuthState.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case LoginVONetBean.USER_AUTH_STATE_FORBIDDEN:
                    state = App.getAppContext().getString(R.string.user_auth_state_forbidden);
                    tvAuthState.setText(state);
                    break;
                case LoginVONetBean.USER_AUTH_STATE_EXCEPTION:
                    state = App.getAppContext().getString(R.string.user_auth_state_exception);
                    tvAuthState.setText(state);
                    break;
                default:
                    tvAuthState.setText(state);
                    tvAuthState.setBackgroundColor(context.getResources().getColor(R.color.blue));
                    tvAuthState.setTextColor(context.getResources().getColor(R.color.white));
                    break;

            }
        }
    }
}
