/*
 * Connects the views of the video intercom screen to fields of VideoIntercomActivity and sends
 * clicks on six buttons to the activity's single onClick method. The constructor finds each view
 * inside the given root view and casts it to the field's type. For the buttons, it also keeps the
 * view in a field of this binding so that unbind can later remove its listener. unbind reverses
 * all of this once: it clears every bound field on the activity and removes each listener, and a
 * second call fails.
 */
package com.hikvision.hikconnect.pre.videointercom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class VideoIntercomActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
     * bindings were already released.
     */
    private VideoIntercomActivity activity;
    /**
     * Each of these six fields keeps one clickable button view only so that unbind can remove its
     * click listener; views bound without a listener are not kept here.
     */
    private View playButtonView;
    private View unlockButtonView;
    private View closeButtonView;
    private View answerButtonView;
    private View muteButtonView;
    private View unlock2ButtonView;

    public VideoIntercomActivity_ViewBinding(VideoIntercomActivity activity, View view) {
        this.activity = activity;
        // Unlike the other lookups, the title bar id is written as a literal number rather than an
        // R.id constant, so renaming that layout id will not update this line.
        activity.mTitleBar = ViewFinder.findRequiredViewAsType(view, 2131298938, "field 'mTitleBar'", TitleBar.class);
        activity.mRealplayLayout = ViewFinder.findRequiredViewAsType(view, R.id.realplay_layout, "field 'mRealplayLayout'", ViewGroup.class);
        activity.mNoVideoPromptView = ViewFinder.findRequiredViewAsType(view, R.id.no_video_prompt, "field 'mNoVideoPromptView'", TextView.class);
        // A button is looked up as a plain View first, so the same object can be cast into the
        // activity field and also kept here for unbind; the description names both the field and
        // the onClick method it feeds.
        View playBtn = ViewFinder.findRequiredView(view, R.id.play_btn, "field 'mPlayButton' and method 'onClick'");
        activity.mPlayButton = ViewFinder.castView(playBtn, R.id.play_btn, "field 'mPlayButton'", TextView.class);
        this.playButtonView = playBtn;
        // ButterKnife's DebouncingOnClickListener filters out a click that follows too closely on
        // one it has just accepted, so a fast double tap reaches the activity once; doClick
        // receives only the accepted clicks.
        playBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                // All six buttons share this one activity method, which must tell them apart by
                // the clicked view's id.
                activity.onClick(view);
            }
        });
        View unlockBtn = ViewFinder.findRequiredView(view, R.id.unlock_button, "field 'mUnlockButton' and method 'onClick'");
        activity.mUnlockButton = ViewFinder.castView(unlockBtn, R.id.unlock_button, "field 'mUnlockButton'", Button.class);
        this.unlockButtonView = unlockBtn;
        unlockBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                activity.onClick(view);
            }
        });
        View closeBtn = ViewFinder.findRequiredView(view, R.id.close_button, "field 'mCloseButton' and method 'onClick'");
        activity.mCloseButton = ViewFinder.castView(closeBtn, R.id.close_button, "field 'mCloseButton'", Button.class);
        this.closeButtonView = closeBtn;
        closeBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                activity.onClick(view);
            }
        });
        View answerBtn = ViewFinder.findRequiredView(view, R.id.answer_button, "field 'mAnswerButton' and method 'onClick'");
        activity.mAnswerButton = ViewFinder.castView(answerBtn, R.id.answer_button, "field 'mAnswerButton'", Button.class);
        this.answerButtonView = answerBtn;
        answerBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                activity.onClick(view);
            }
        });
        View mute = ViewFinder.findRequiredView(view, R.id.mute_button, "field 'mMuteButton' and method 'onClick'");
        // The mute button is bound as CheckTextButton rather than Button, so the activity field
        // must keep that type.
        activity.mMuteButton = ViewFinder.castView(mute, R.id.mute_button, "field 'mMuteButton'", CheckTextButton.class);
        this.muteButtonView = mute;
        mute.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                activity.onClick(view);
            }
        });
        View unlock2Btn = ViewFinder.findRequiredView(view, R.id.unlock2_button, "field 'mUnlock2Button' and method 'onClick'");
        activity.mUnlock2Button = ViewFinder.castView(unlock2Btn, R.id.unlock2_button, "field 'mUnlock2Button'", Button.class);
        this.unlock2ButtonView = unlock2Btn;
        unlock2Btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                activity.onClick(view);
            }
        });
        // These three layouts are bound without listeners, so this binding keeps no reference to
        // them.
        activity.mTwoLockLayout = ViewFinder.findRequiredViewAsType(view, R.id.two_lock_layout, "field 'mTwoLockLayout'", LinearLayout.class);
        activity.mCallLayout = ViewFinder.findRequiredViewAsType(view, R.id.call_layout, "field 'mCallLayout'", LinearLayout.class);
        activity.mControlLayout = ViewFinder.findRequiredViewAsType(view, R.id.control_layout, "field 'mControlLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VideoIntercomActivity videoIntercomActivity = this.activity;
        // A second unbind finds the activity already cleared and fails loudly instead of doing
        // nothing.
        if (videoIntercomActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the remaining steps, so any later call is reported as already cleared.
        this.activity = null;
        // Nulling the activity's view fields stops the activity from holding on to these views.
        videoIntercomActivity.mTitleBar = null;
        videoIntercomActivity.mRealplayLayout = null;
        videoIntercomActivity.mNoVideoPromptView = null;
        videoIntercomActivity.mPlayButton = null;
        videoIntercomActivity.mUnlockButton = null;
        videoIntercomActivity.mCloseButton = null;
        videoIntercomActivity.mAnswerButton = null;
        videoIntercomActivity.mMuteButton = null;
        videoIntercomActivity.mUnlock2Button = null;
        videoIntercomActivity.mTwoLockLayout = null;
        videoIntercomActivity.mCallLayout = null;
        videoIntercomActivity.mControlLayout = null;
        // Each anonymous listener holds the activity, so removing it from the view breaks the
        // view's path back to the activity; the kept view field is then cleared as well.
        this.playButtonView.setOnClickListener(null);
        this.playButtonView = null;
        this.unlockButtonView.setOnClickListener(null);
        this.unlockButtonView = null;
        this.closeButtonView.setOnClickListener(null);
        this.closeButtonView = null;
        this.answerButtonView.setOnClickListener(null);
        this.answerButtonView = null;
        this.muteButtonView.setOnClickListener(null);
        this.muteButtonView = null;
        this.unlock2ButtonView.setOnClickListener(null);
        this.unlock2ButtonView = null;
    }
}
