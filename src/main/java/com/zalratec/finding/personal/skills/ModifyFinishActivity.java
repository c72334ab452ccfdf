/*
 * An activity with a back control and a contact button; pressing the button asks the server for a
 * service phone number and starts a call to it. The reply comes through a UICallBack. An invalid
 * login token opens the login-expired dialog, and other errors show a toast. On success the number
 * is read from the msg entry of the returned map.
 */
package com.zalratec.finding.personal.skills;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.utils.ToastUtils;
import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.net.NetErrorCodes;
import com.zalratec.finding.net.NetReqManager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

public class ModifyFinishActivity extends BaseActivity implements View.OnClickListener {

  @ViewInject(R.id.tv_back) TextView tv_back;
  @ViewInject(R.id.tv_title) TextView tv_title;
  @ViewInject(R.id.btn_modify_finish_contact) Button btn_modify_finish_contact;

  @Override public int getContentViewResId() {
    return R.layout.modify_finish_activity;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tv_back.setOnClickListener(this);
    tv_title.setText(R.string.add_new_skill);
    btn_modify_finish_contact.setOnClickListener(this);
  }

  /**
   * Handles only the two views registered in onCreate; clicks from any other id are ignored.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_modify_finish_contact:
        getServiceNum();
        break;
      case R.id.tv_back:
        onBackPressed();
        break;
    }
  }

  // Fetches the service number and calls it.
  private void getServiceNum() {
    NetReqManager.getServiceNum(this, new UICallBack() {
      @Override public void onLoadingFailure(String err, int errorCode) {
        // An expired token goes to the shared login-invalid dialog rather than a toast, while any
        // other failure shows the server's message.
        if (errorCode == NetErrorCodes.LOGIN_TOKEN_INVALIDATE) {
          showLoginInvalidateDialog(errorCode);
        } else {
          ToastUtils.showShort(err);
        }
      }

      @Override public void onLoadingSuccess(Object result) {
        // A null result is dropped silently, so no call or dialer appears.
        if (result != null) {
          // The success result is cast to a string map, and the number is carried in msg; for
          // example, msg "12345" becomes the URI tel:12345.
          Map<String, String> map = (Map<String, String>) result;
          String code = map.get("code");
          String msg = map.get("msg");
          // A missing or empty msg means there is no number, so no call is attempted.
          if (msg != null && msg.length() != 0) {
            // ACTION_CALL dials at once and needs the call permission; without it startActivity
            // throws SecurityException.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + msg));
            try {
              startActivity(intent);
            } catch (SecurityException e) {
              // Without the permission, open the dialer with the number filled in instead.
              startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + msg)));
            }
          }
        }
      }
    });
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }
}
