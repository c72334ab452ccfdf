/*
 * Drives a color-adjust bar in the photo editor with five detail panels (brightness, contrast,
 * saturation, temperature, tone), each holding seek bars. showEffectBar builds the layout through
 * the base class, wires every seek bar to one shared SeekBarListener, installs click handlers on
 * the five type buttons, hides every panel and pushes a fresh ColorGroup onto the action group
 * stack. Type-button clicks track the open panel in mEffectsId and mLastActionView and swap panels
 * with bar switch animations. When a finger lifts from a seek bar, the listener picks the adjust
 * or temperature action by which panel is shown and begins it on the stack.
 */
package com.dortefen.wbsdkwrapper.effects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dortefen.api.editor.IWBEditorView;
import com.dortefen.api.editor.actiongroup.ActionGroup;
import com.dortefen.api.editor.actiongroup.ActionGroupStack;
import com.dortefen.api.editor.actiongroup.ColorGroup;
import com.dortefen.api.editor.actions.ColorAdjustAction;
import com.dortefen.api.editor.actions.ColorTemperatureAction;
import com.dortefen.wbsdkwrapper.R;
import com.dortefen.wbsdkwrapper.ui.AnimationManager;
import com.dortefen.wbsdkwrapper.ui.BarSwitchAnimation;

import java.util.ArrayList;
import java.util.List;

public class ColorEffects extends AbsEffects
{

    /**
     * One listener serves all five seek bars and tells them apart by view id. Its stored ratios
     * outlive a single opening of the bar, which is why showEffectBar calls reset() on it.
     */
    private SeekBarListener mListener = new SeekBarListener();

    /**
     * These detail panels are looked up in showEffectBar and stay null until it runs, so
     * isAdjustColor and the click handlers depend on that call coming first.
     */
    private View 			mBrightnessActionView;
    private View 			mContrastActionView;
    private View 			mSaturationActionView;
    private View 			mTemperatureActionView;
    private View 			mToneActionView;

    /**
     * The panel currently shown, or null when none is. Animation callbacks update it only when an
     * animation ends, and the switch branch hides whatever it holds at that moment.
     */
    private View 			mLastActionView;

    /**
     * A new group is created and pushed onto mActionGroupStack on each showEffectBar call.
     * getActionGroup returns the latest one, which is null before the first call.
     */
    private ColorGroup 		mGroup;
    /**
     * Brightness, contrast and saturation go to mAdjustAction, and temperature and tint go to
     * mTempAction. Both are replaced on each showEffectBar.
     */
    private ColorAdjustAction 		mAdjustAction;
    private ColorTemperatureAction 	mTempAction;

    /**
     * Holds the layout id of the type last chosen, or 0 right after showEffectBar. Each click
     * handler compares it with its own layout id to choose between toggling its panel and
     * switching to it.
     */
    private int 			mEffectsId;

    /**
     * Decides which action onStopTrackingTouch begins. isShown also needs every ancestor to be
     * visible, so with the whole bar hidden this returns false and the temperature branch is
     * taken.
     */
    public boolean isAdjustColor()
    {
        return mBrightnessActionView.isShown() || mContrastActionView.isShown()||
                mSaturationActionView.isShown();
    }

    public ColorEffects(IWBEditorView view, ActionGroupStack stack)
    {
        super(view, stack);
    }

    @Override
    public void showEffectBar(int id) {
        // Android resource ids are never 0, so this reset makes the first type-button click after
        // opening take the switch branch rather than the toggle branch. The same 0 is the id
        // reported to onChangeToEffect below.
        mEffectsId = 0;
        List<Integer> layoutids = new ArrayList<Integer>();
        layoutids.add(R.layout.wb_photoeditor_color_effects_brightness);
        layoutids.add(R.layout.wb_photoeditor_color_effects_contrast);
        layoutids.add(R.layout.wb_photoeditor_color_effects_saturation);
        layoutids.add(R.layout.wb_photoeditor_color_effects_temperature);
        layoutids.add(R.layout.wb_photoeditor_color_effects_tone);
        // The base class builds the layout from these five panel layouts and the detail layout.
        // Everything below reads the result through mEffectActionLayout, so this call must come
        // first.
        addToNoneScrollContainer(layoutids, R.layout.wb_photoeditor_detail_color);
        // Cleared before wiring so the first switch animation has no earlier panel to hide.
        mLastActionView = null;
        // After this and the reset below, the bars (set to 50 inside) and the listener's ratios
        // agree on the same midpoint, 50 / 100 = 0.5.
        addColorEffects(mEffectActionLayout);
        mListener.reset();
        initializeFirstBar(mEffectActionLayout);
        // New actions are made each time the bar opens, and the shared listener's ratios are
        // reset above.
        mAdjustAction = new ColorAdjustAction();
        mTempAction = new ColorTemperatureAction();
        mBrightnessActionView = mEffectActionLayout.findViewById(R.id.editor_color_effects_brightness);
        mContrastActionView = mEffectActionLayout.findViewById(R.id.editor_color_effects_contrast);
        mSaturationActionView = mEffectActionLayout.findViewById(R.id.editor_color_effects_saturation);
        mTemperatureActionView = mEffectActionLayout.findViewById(R.id.editor_color_effects_temperature);
        mToneActionView = mEffectActionLayout.findViewById(R.id.editor_color_effects_tone);
        // All five panels start hidden and each opens only through its type button, so
        // isAdjustColor is false until the user picks brightness, contrast or saturation.
        mBrightnessActionView.setVisibility(View.GONE);
        mContrastActionView.setVisibility(View.GONE);
        mSaturationActionView.setVisibility(View.GONE);
        mTemperatureActionView.setVisibility(View.GONE);
        mToneActionView.setVisibility(View.GONE);
        mEffectActionContainer.addView(mEffectActionLayout);
        mGroup = new ColorGroup();
        // A new ColorGroup for each opening, which getActionGroup then returns.
        mActionGroupStack.pushActionGroup(mGroup);
        // Reports id 0 here, since no type has been chosen yet.
        mCallback.onChangeToEffect(mEffectsId, R.string.photoedit_color_adjust);
        showEffectBarAnim(true);
    }
    @Override
    public int getEffectIconResId() {
        return R.drawable.photoedit_type_color;
    }

    @Override
    public int getEffectNameResId() {
        return R.string.photoedit_color_adjust;
    }

    /**
     * Looks up the five seek bars in group and, for each one present, sets progress 50 and
     * attaches mListener. A bar missing from the layout is skipped by its null check, and its
     * ratio keeps whatever value the listener holds.
     */
    void addColorEffects(ViewGroup group)
    {
        SeekBar seekbarBrightness = (SeekBar)group.findViewById(R.id.seekbar_brightness);
        SeekBar seekbarContrast = (SeekBar)group.findViewById(R.id.seekbar_contrast);
        SeekBar seekbarSauration = (SeekBar)group.findViewById(R.id.seekbar_sauration);

        SeekBar seekbarColorTemperature = (SeekBar)group.findViewById(R.id.seekbar_color_temperature);
        SeekBar seekbarColorTint = (SeekBar)group.findViewById(R.id.seekbar_color_tint);
        if (null != seekbarBrightness) {
            // The progress is set before the listener is attached, so this starting 50 never
            // reaches onProgressChanged. The listener's ratios are set back to 0.5 by reset().
            seekbarBrightness.setProgress(50);
            seekbarBrightness.setOnSeekBarChangeListener(mListener);
        }
        if (null != seekbarContrast) {
            seekbarContrast.setProgress(50);
            seekbarContrast.setOnSeekBarChangeListener(mListener);
        }
        if (null != seekbarSauration) {
            seekbarSauration.setProgress(50);
            seekbarSauration.setOnSeekBarChangeListener(mListener);
        }
        if (null != seekbarColorTemperature) {
            seekbarColorTemperature.setProgress(50);
            seekbarColorTemperature.setOnSeekBarChangeListener(mListener);
        }
        if (null != seekbarColorTint) {
            seekbarColorTint.setProgress(50);
            seekbarColorTint.setOnSeekBarChangeListener(mListener);
        }
    }

    /**
     * Installs one click handler per type button, and all five follow the same pattern. Clicking
     * the type already chosen toggles its panel open or closed, while clicking another type
     * selects it and animates from mLastActionView to its panel. Visibility and mLastActionView
     * change only in the animation callbacks, so each check reads the state left by the last
     * finished animation.
     */
    private void initializeFirstBar(ViewGroup group)
    {
        group.findViewById(R.id.edit_color_type_brightness).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggle branch, taken on a further click of brightness once it is chosen. For
                // example, after one click opens the panel, a second click closes it and a third
                // reopens it, all without changing mEffectsId.
                if (mEffectsId == R.layout.wb_photoeditor_color_effects_brightness) {
                    // Reads the panel's own visibility, which the callbacks below set, rather than
                    // mLastActionView.
                    if (mBrightnessActionView.getVisibility() == View.VISIBLE) {
                        // The button's selected state changes at once, while the panel hides only
                        // when the animation ends.
                        mEffectActionLayout.findViewById(R.id.edit_color_type_brightness).setSelected(false);
                        // Passes the open panel in the first view slot and null in the second. The
                        // callback then hides the panel and clears mLastActionView, so a later
                        // switch has nothing to hide.
                        AnimationManager.addBarSwitchAnimation(mEffectActionLayout.findViewById(R.id.editor_color_effects_brightness)
                                , 0, 1, null, 1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {

                                    @Override
                                    public void onAnimationEnd() {
                                        mBrightnessActionView.setVisibility(View.GONE);
                                        mLastActionView = null;
                                    }
                                }
                        );
                    } else {
                        mEffectActionLayout.findViewById(R.id.edit_color_type_brightness).setSelected(true);
                        // The reverse of the closing call: null goes first and the panel second.
                        // The callback shows the panel and records it as mLastActionView.
                        AnimationManager.addBarSwitchAnimation(null, 0, 1, mBrightnessActionView,1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {
                            @Override
                            public void onAnimationEnd() {
                                mBrightnessActionView.setVisibility(View.VISIBLE);
                                mLastActionView = mBrightnessActionView;
                            }
                        });
                    }
                } else {
                    // Switch branch. Brightness is recorded as chosen before animating, so a click
                    // during the animation already takes the toggle branch.
                    mEffectsId = R.layout.wb_photoeditor_color_effects_brightness;
                    setSelectedStatus(R.id.edit_color_type_brightness);
                    // Animates from the previously shown panel, which is null when none is open,
                    // to the brightness panel.
                    AnimationManager.addBarSwitchAnimation(mLastActionView, 0, 1,
                            mEffectActionLayout.findViewById(R.id.editor_color_effects_brightness),
                            1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {
                                @Override
                                public void onAnimationEnd() {
                                    // mLastActionView is read when the animation ends, not at
                                    // click time. It is null when no panel was open, as after
                                    // showEffectBar or after a toggle closed one.
                                    if (null != mLastActionView) {
                                        mLastActionView.setVisibility(View.GONE);
                                    }
                                    mBrightnessActionView.setVisibility(View.VISIBLE);
                                    mLastActionView = mBrightnessActionView;
                                }
                            });
                }
            }
        });
        group.findViewById(R.id.edit_color_type_contrast).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle-or-switch pattern as the brightness handler, applied to the contrast
                // panel.
                if (mEffectsId == R.layout.wb_photoeditor_color_effects_contrast) {
                    if (mContrastActionView.getVisibility() == View.VISIBLE) {
                        mEffectActionLayout.findViewById(R.id.edit_color_type_contrast).setSelected(false);
                        AnimationManager.addBarSwitchAnimation(mEffectActionLayout.findViewById(R.id.editor_color_effects_contrast)
                                , 0, 1, null, 1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {

                                    @Override
                                    public void onAnimationEnd() {
                                        mContrastActionView.setVisibility(View.GONE);
                                        mLastActionView = null;
                                    }
                                }
                        );
                    } else {
                        mEffectActionLayout.findViewById(R.id.edit_color_type_contrast).setSelected(true);
                        AnimationManager.addBarSwitchAnimation(null, 0, 1, mContrastActionView,1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {
                            @Override
                            public void onAnimationEnd() {
                                mContrastActionView.setVisibility(View.VISIBLE);
                                mLastActionView = mContrastActionView;
                            }
                        });
                    }
                } else {
                    // Choosing contrast while another panel is open hides that panel and shows
                    // contrast in one animation.
                    mEffectsId = R.layout.wb_photoeditor_color_effects_contrast;
                    setSelectedStatus(R.id.edit_color_type_contrast);
                    AnimationManager.addBarSwitchAnimation(mLastActionView, 0, 1,
                            mEffectActionLayout.findViewById(R.id.editor_color_effects_contrast),
                            1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {
                                @Override
                                public void onAnimationEnd() {
                                    if (null != mLastActionView) {
                                        mLastActionView.setVisibility(View.GONE);
                                    }
                                    mContrastActionView.setVisibility(View.VISIBLE);
                                    mLastActionView = mContrastActionView;
                                }
                            });
                }
            }
        });
        // Saturation handler. Along with brightness and contrast, its panel is one of the three
        // that make isAdjustColor true, so while it is shown a seek bar release begins
        // mAdjustAction.
        group.findViewById(R.id.edit_color_type_saturation).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mEffectsId == R.layout.wb_photoeditor_color_effects_saturation) {
                    if (mSaturationActionView.getVisibility() == View.VISIBLE) {
                        mEffectActionLayout.findViewById(R.id.edit_color_type_saturation).setSelected(false);
                        AnimationManager.addBarSwitchAnimation(mEffectActionLayout.findViewById(R.id.editor_color_effects_saturation)
                                , 0, 1, null, 1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {

                                    @Override
                                    public void onAnimationEnd() {
                                        mSaturationActionView.setVisibility(View.GONE);
                                        mLastActionView = null;
                                    }
                                }
                        );
                    } else {
                        mEffectActionLayout.findViewById(R.id.edit_color_type_saturation).setSelected(true);
                        AnimationManager.addBarSwitchAnimation(null, 0, 1, mSaturationActionView,1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {
                            @Override
                            public void onAnimationEnd() {
                                mSaturationActionView.setVisibility(View.VISIBLE);
                                mLastActionView = mSaturationActionView;
                            }
                        });
                    }
                } else {
                    mEffectsId = R.layout.wb_photoeditor_color_effects_saturation;
                    setSelectedStatus(R.id.edit_color_type_saturation);
                    AnimationManager.addBarSwitchAnimation(mLastActionView, 0, 1,
                            mEffectActionLayout.findViewById(R.id.editor_color_effects_saturation),
                            1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {
                                @Override
                                public void onAnimationEnd() {
                                    if (null != mLastActionView) {
                                        mLastActionView.setVisibility(View.GONE);
                                    }
                                    mSaturationActionView.setVisibility(View.VISIBLE);
                                    mLastActionView = mSaturationActionView;
                                }
                            });
                }
            }
        });
        // Temperature handler. Its panel is not checked by isAdjustColor, so while it is the only
        // panel shown, a seek bar release begins mTempAction.
        group.findViewById(R.id.edit_color_type_temperature).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mEffectsId == R.layout.wb_photoeditor_color_effects_temperature) {
                    if (mTemperatureActionView.getVisibility() == View.VISIBLE) {
                        mEffectActionLayout.findViewById(R.id.edit_color_type_temperature).setSelected(false);
                        AnimationManager.addBarSwitchAnimation(mEffectActionLayout.findViewById(R.id.editor_color_effects_temperature)
                                , 0, 1, null, 1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {

                                    @Override
                                    public void onAnimationEnd() {
                                        mTemperatureActionView.setVisibility(View.GONE);
                                        mLastActionView = null;
                                    }
                                }
                        );
                    } else {
                        mEffectActionLayout.findViewById(R.id.edit_color_type_temperature).setSelected(true);
                        AnimationManager.addBarSwitchAnimation(null, 0, 1, mTemperatureActionView,1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {
                            @Override
                            public void onAnimationEnd() {
                                mTemperatureActionView.setVisibility(View.VISIBLE);
                                mLastActionView = mTemperatureActionView;
                            }
                        });
                    }
                } else {
                    mEffectsId = R.layout.wb_photoeditor_color_effects_temperature;
                    setSelectedStatus(R.id.edit_color_type_temperature);
                    AnimationManager.addBarSwitchAnimation(mLastActionView, 0, 1,
                            mEffectActionLayout.findViewById(R.id.editor_color_effects_temperature),
                            1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {
                                @Override
                                public void onAnimationEnd() {
                                    if (null != mLastActionView) {
                                        mLastActionView.setVisibility(View.GONE);
                                    }
                                    mTemperatureActionView.setVisibility(View.VISIBLE);
                                    mLastActionView = mTemperatureActionView;
                                }
                            });
                }
            }
        });
        // Tone handler, with the same pattern. Like temperature, its panel is not checked by
        // isAdjustColor.
        group.findViewById(R.id.edit_color_type_tone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mEffectsId == R.layout.wb_photoeditor_color_effects_tone) {
                    if (mToneActionView.getVisibility() == View.VISIBLE) {
                        mEffectActionLayout.findViewById(R.id.edit_color_type_tone).setSelected(false);
                        AnimationManager.addBarSwitchAnimation(mEffectActionLayout.findViewById(R.id.editor_color_effects_tone)
                                , 0, 1, null, 1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {

                                    @Override
                                    public void onAnimationEnd() {
                                        mToneActionView.setVisibility(View.GONE);
                                        mLastActionView = null;
                                    }
                                }
                        );
                    } else {
                        mEffectActionLayout.findViewById(R.id.edit_color_type_tone).setSelected(true);
                        AnimationManager.addBarSwitchAnimation(null, 0, 1, mToneActionView,1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {
                            @Override
                            public void onAnimationEnd() {
                                mToneActionView.setVisibility(View.VISIBLE);
                                mLastActionView = mToneActionView;
                            }
                        });
                    }
                } else {
                    mEffectsId = R.layout.wb_photoeditor_color_effects_tone;
                    setSelectedStatus(R.id.edit_color_type_tone);
                    AnimationManager.addBarSwitchAnimation(mLastActionView, 0, 1,
                            mEffectActionLayout.findViewById(R.id.editor_color_effects_tone),
                            1.0f, 0.0f, 0, new BarSwitchAnimation.Callback() {
                                @Override
                                public void onAnimationEnd() {
                                    if (null != mLastActionView) {
                                        mLastActionView.setVisibility(View.GONE);
                                    }
                                    mToneActionView.setVisibility(View.VISIBLE);
                                    mLastActionView = mToneActionView;
                                }
                            });
                }
            }
        });
    }

    /**
     * Deselects all five type buttons and then selects the one with id, so only that one stays
     * selected. id must name a view inside mEffectActionLayout, since the result of findViewById
     * is used without a null check.
     */
    public void setSelectedStatus(int id) {
        mEffectActionLayout.findViewById(R.id.edit_color_type_brightness).setSelected(false);
        mEffectActionLayout.findViewById(R.id.edit_color_type_contrast).setSelected(false);
        mEffectActionLayout.findViewById(R.id.edit_color_type_saturation).setSelected(false);
        mEffectActionLayout.findViewById(R.id.edit_color_type_temperature).setSelected(false);
        mEffectActionLayout.findViewById(R.id.edit_color_type_tone).setSelected(false);
        mEffectActionLayout.findViewById(id).setSelected(true);
    }
    /**
     * Returns the group created by the latest showEffectBar, or null if it has not run.
     */
    @Override
    public ActionGroup getActionGroup()
    {
        return mGroup;
    }

    /**
     * Keeps the latest ratio for each of the five bars, so a release sends the current values of
     * every bar in the chosen action, not only the bar just moved.
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener
    {
        /**
         * Each ratio is progress / 100 and starts at the 0.5 midpoint, which matches a bar at 50.
         */
        private float mBrightnessRatio = 0.5f;
        private float mContrastRatio = 0.5f;
        private float mSaurationRatio = 0.5f;
        private float mColorTempationRatio = 0.5f;
        private float mColorTintRatio = 0.5f;

        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            // Bars are told apart by view id, and a bar with any other id changes nothing. For
            // example, dragging contrast to 75 sets mContrastRatio to 0.75 and leaves the others
            // as they were. Each drag step only stores a ratio; no action runs until the finger
            // lifts.
            int id = seekbar.getId();
            if (id == R.id.seekbar_brightness) {
                mBrightnessRatio = ((float)progress)/100f;
            } else if (id == R.id.seekbar_contrast) {
                mContrastRatio = ((float)progress)/100f;
            } else if (id == R.id.seekbar_sauration) {
                mSaurationRatio = ((float)progress)/100f;
            } else if (id == R.id.seekbar_color_temperature) {
                mColorTempationRatio = ((float)progress)/100f;
            } else if (id == R.id.seekbar_color_tint) {
                mColorTintRatio = ((float)progress)/100f;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Runs on every release of any of the five bars, and this is where stored ratios become an
         * editor action.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Brightness, contrast and saturation share one action; temperature and tint use the other
            if (isAdjustColor()) {
                // Sends all three ratios together. For example, after brightness is moved to 80
                // with the others untouched, the action gets 0.8, 0.5 and 0.5.
                mAdjustAction.setColorAdjustParam(mBrightnessRatio, mContrastRatio, mSaurationRatio);
                mAdjustAction.begin(mActionGroupStack, mToolFactory);
            } else {
                // The panel check, not the bar that was moved, chooses this branch. The
                // temperature and tint ratios are sent as a pair.
                mTempAction.setTemParam(mColorTempationRatio, mColorTintRatio);
                mTempAction.begin(mActionGroupStack, mToolFactory);
            }
            // Called after either branch, so the owner hears of every release.
            mCallback.onEffectActionClick();
        }

        /**
         * Sets all stored ratios back to the 0.5 midpoint that the seek bars start at.
         */
        public void reset() {
            // showEffectBar calls this before it makes new actions, so the first release after
            // opening uses the midpoint for every bar not yet moved.
            mBrightnessRatio = 0.5f;
            mContrastRatio = 0.5f;
            mSaurationRatio = 0.5f;
            mColorTempationRatio = 0.5f;
            mColorTintRatio = 0.5f;
        }

    };

}
