/*
 * Callbacks LoginPresenter uses to show phone field state and toggle submit.
 */
package com.zalratec.finding.personal.login.view;

public interface LoginView {
	public void clearPhoneError();
	public void showPhoneValid();
	public void showPhoneInvalid();
    public void enableSubmit();
	public void disableSubmit();
}
