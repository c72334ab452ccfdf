/*
 * Callbacks that switch the login and validation controls on or off and mark when validation
 * starts and ends.
 */
package com.zalratec.finding.personal.login.view;

public interface LoingView {

    void unEnableLogin();

    void enableLogin();

    void enableValidate();

    void unEnableValidate();

    void startValidate();

    void endValidate();

}
