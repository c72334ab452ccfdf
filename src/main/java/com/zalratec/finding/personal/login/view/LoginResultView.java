/*
 * Callback contract for a login screen: it receives the login result or error, and the result of a
 * validation-number request.
 */
package com.zalratec.finding.personal.login.view;

import com.zalratec.finding.net.bean.LoginBean;
import com.zalratec.finding.net.bean.ValidateNumberBean;

public interface LoginResultView {

  void onLoginSuccess(LoginBean loginBean);

  void onLoginFailure(String err);

  void onGetNumberSuccess(ValidateNumberBean bean);

}
