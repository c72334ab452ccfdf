/*
 * Shows a push settings page with four toggles whose starting states come from PushSettingPrefs.
 * Flipping a toggle sends the new state to the server through ServerApi. The local flag is saved
 * only when the server answers with a result. On an error the toggle is flipped back and the
 * message is shown as a toast. A view id of -1 on the toggle carries the rollback from the error
 * callback to the change listener, so the reverted state is not sent again.
 */
package com.zalratec.finding.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.setting.view.SettingToggleGroup;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SettingPushFragment extends BaseFragment {

    @ViewInject(R.id.entry_group_items)
    private SettingToggleGroup toggleGroup;
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;

    public static SettingPushFragment newInstance(Context context) {
        return new SettingPushFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_push_page;
    }

    @Override
    protected void onViewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(inflater, container, savedInstanceState);
        // In Android, setOnClickListener makes a view clickable even when the listener is null, so
        // taps on empty parts of this page are consumed here rather than reaching views beneath
        // it.
        View rootView = getRootView();
        if(rootView != null) {
            rootView.setOnClickListener(null);
        }
        bindSettings();
    }

    /**
     * Wires the back button and title, then adds one entry per flag in a fixed order: sound,
     * vibrate, SMS, call. Each toggle starts from its stored flag, which is true if never saved,
     * and follows the same pattern: send a request, save on success, roll back on error.
     */
    private void bindSettings() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top entry of the activity's fragment back stack, returning to whatever
                // was shown before this page.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        titleView.setText(App.getAppContext().getString(R.string.push_setting));

        // These start values are read once when the page is built; after that only the toggles
        // themselves hold the live state.
        boolean sountState = PushSettingPrefs.getInstance(getActivity()).isPushSoundEnabled();
        toggleGroup.addEntry().setTitle(App.getAppContext().getString(R.string.alert_by_sound)).setToggleState(sountState)
                .setOnToggleChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                        // id -1 marks a rollback after a failed request, so that change is not sent again
                        if(buttonView.getId() == -1) {
                            buttonView.setId(0);
                        } else {
                            // Checked sends 1 and unchecked sends 2, so switching sound on calls
                            // setUseVoice with 1.
                            int i = isChecked ? 1 : 2;
                            RequestConfig httpReqParams = new RequestConfig();
                            httpReqParams.setContext(getActivity());
                            httpReqParams.setTag(this);
                            httpReqParams.setTag(SettingPushFragment.this);
                            ServerApi.setUseVoice(httpReqParams, i, new EventListener() {
                                @Override
                                public void onStatus(String err, int errorCode) {
                                    // The id is set before setChecked because setChecked calls the
                                    // change listener immediately; in that second call the -1
                                    // branch resets the id to 0, so afterwards the button's id is
                                    // 0.
                                    buttonView.setId(-1);
                                    buttonView.setChecked(!isChecked);
                                    ToastUtil.showLong(err);
                                }

                                @Override
                                public void onResult(Object o) {
                                    // Saves the button's state when the reply arrives, not the
                                    // isChecked captured when the request was sent, so if the user
                                    // flipped the toggle again in the meantime, that later state
                                    // is stored.
                                    PushSettingPrefs.getInstance(getActivity()).setPushSoundEnabled(buttonView.isChecked());
                                }
                            });
                        }

                    }
                });

        boolean vibrateState = PushSettingPrefs.getInstance(getActivity()).isPushVibrateEnabled();
        toggleGroup.addEntry().setTitle(App.getAppContext().getString(R.string.alert_by_vibrate)).setToggleState(vibrateState)
                .setOnToggleChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                        if(buttonView.getId() == -1) {
                            buttonView.setId(0);
                        } else {
                            // Same mapping as sound, checked 1 and unchecked 2, sent through
                            // setUseShock.
                            int i = isChecked ? 1 : 2;
                            RequestConfig httpReqParams = new RequestConfig();
                            httpReqParams.setContext(getActivity());
                            httpReqParams.setTag(this);
                            httpReqParams.setTag(SettingPushFragment.this);
                            ServerApi.setUseShock(httpReqParams, i, new EventListener() {
                                @Override
                                public void onStatus(String err, int errorCode) {
                                    // Same rollback as for sound: the -1 id makes the re-entered
                                    // listener skip the request.
                                    buttonView.setId(-1);
                                    buttonView.setChecked(!isChecked);
                                    ToastUtil.showLong(err);
                                }

                                @Override
                                public void onResult(Object o) {
                                    PushSettingPrefs.getInstance(getActivity()).setPushVibrateEnabled(buttonView.isChecked());
                                }
                            });
                        }

                    }
                });
        boolean smsState = PushSettingPrefs.getInstance(getActivity()).isPushSmsEnabled();
        toggleGroup.addEntry().setTitle(App.getAppContext().getString(R.string.alert_by_sms)).setToggleState(smsState).setOnToggleChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if(buttonView.getId() == -1) {
                    buttonView.setId(0);
                } else {
                    // SMS uses the same 1 and 2 mapping through setUseMessage.
                    int i = isChecked ? 1 : 2;
                    RequestConfig httpReqParams = new RequestConfig();
                    httpReqParams.setContext(getActivity());
                    httpReqParams.setTag(this);
                    httpReqParams.setTag(SettingPushFragment.this);
                    ServerApi.setUseMessage(httpReqParams, i, new EventListener() {
                        @Override
                        public void onStatus(String err, int errorCode) {
                            buttonView.setId(-1);
                            buttonView.setChecked(!isChecked);
                            ToastUtil.showLong(err);
                        }

                        @Override
                        public void onResult(Object o) {
                            PushSettingPrefs.getInstance(getActivity()).setPushSmsEnabled(buttonView.isChecked());
                        }
                    });
                }

            }
        });
        boolean callState = PushSettingPrefs.getInstance(getActivity()).isPushCallEnabled();
        toggleGroup.addEntry().setTitle(App.getAppContext().getString(R.string.alert_by_call)).setToggleState(callState)
                .setOnToggleChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                        if(buttonView.getId() == -1) {
                            buttonView.setId(0);
                        } else {
                            // Unlike the other three toggles, the mapping is reversed here:
                            // checked sends 2 and unchecked sends 1 to setRefuseCall, while the
                            // stored call flag still records the checked state.
                            int i = isChecked ? 2 : 1;
                            RequestConfig httpReqParams = new RequestConfig();
                            httpReqParams.setContext(getActivity());
                            httpReqParams.setTag(this);
                            httpReqParams.setTag(SettingPushFragment.this);
                            ServerApi.setRefuseCall(httpReqParams, i, new EventListener() {
                                @Override
                                public void onStatus(String err, int errorCode) {
                                    buttonView.setId(-1);
                                    buttonView.setChecked(!isChecked);
                                    ToastUtil.showLong(err);
                                }

                                @Override
                                public void onResult(Object o) {
                                    // As with the other toggles, success stores isChecked()
                                    // directly, so the saved flag follows the toggle rather than
                                    // the number that was sent.
                                    PushSettingPrefs.getInstance(getActivity()).setPushCallEnabled(buttonView.isChecked());
                                }
                            });
                        }

                    }
                });
    }

}
