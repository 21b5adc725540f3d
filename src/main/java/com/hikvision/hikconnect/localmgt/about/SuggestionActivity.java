/*
 * Collects feedback text, sends it to the server on a background thread and reports the result
 * back on the main thread. The title-bar confirm button calls submitFeedback, which rejects blank
 * input and starts SendFeedbackThread. The thread calls postResult, which posts message 1 to the
 * Handler made in onCreate. Result 1 shows a success dialog that closes the page when confirmed;
 * any other result shows a failure toast. A text watcher shows the trimmed text length.
 */
package com.hikvision.hikconnect.localmgt.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.Feedback;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.widget.TitleBar;

import androidx.appcompat.app.AlertDialog;
import unnamed.CloudFileClient;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.FeedbackReq;
import com.videogo.restful.model.other.FeedbackResp;

public class SuggestionActivity extends RootActivity {

    EditText contentEditText = null;

    TextView limitTextView = null;

    /**
     * Assigned in onCreate; postResult drops results while it is still null.
     */
    private Handler handler = null;

    private void showFailToast() {
        showToast(R.string.localmgt_fail_txt);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.localmgt_idea_suggestion_txt);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        // The no-argument Handler binds to the creating thread's looper, so handleMessage runs on
        // the UI thread and may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // arg1 carries the code from postResult: 1 is success, anything else is
                        // failure.
                        if (msg.arg1 == 1)
                            showSuccessDialog();
                        else
                            showFailToast();
                        break;
                }
            }

        };

        contentEditText = (EditText) findViewById(R.id.content_et);
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts trimmed characters, e.g. "  hi " shows 2. limitTextView is assigned a few
                // lines later, and this runs only when the text changes.
                int textLength = contentEditText.getText().toString().trim().length();
                limitTextView.setText(String.valueOf(textLength));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        limitTextView = (TextView) findViewById(R.id.weibosdk_text_limit);
        limitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finish so the fade_down exit animation plays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from the feedback thread; handing the result to the handler moves it onto the main
     * thread.
     */
    public final void postResult(int code) {
        if (null != handler) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = code;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish: no enter animation, fade_down as the exit.
        overridePendingTransition(0, R.anim.fade_down);
    }

    private void submitFeedback() {
        HikStat.onEvent(HikAction.MORE_suggestCommit);
        String content = contentEditText.getText().toString().trim();
        // Trimming first makes whitespace-only input count as empty and show the prompt toast.
        if (content.equals("")) {
            showToast(R.string.localmgt_input_content_txt);
            return;
        }
        Feedback feedback = new Feedback();
        feedback.setSession(CloudFileClient.getInstance().getSessionId());
        // Feedback type is the string "1", sent with the current cloud client's session id.
        feedback.setFeedbackType("1");
        feedback.setFeedbackContent(content);
        new SendFeedbackThread(this, feedback).start();
    }

    private void showSuccessDialog() {
        // Skips the dialog when the activity is already finishing, e.g. the user left while the
        // request ran.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(getString(R.string.localmgt_success_txt))
                    .setMessage(getString(R.string.localmgt_success_content_txt))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * Static nested thread that holds the activity explicitly, keeping it reachable until the
     * request returns.
     */
    static final class SendFeedbackThread extends Thread {
        final SuggestionActivity activity;
        final Feedback feedback;

        SendFeedbackThread(SuggestionActivity suggestionActivity, final Feedback localFeedback) {
            super();
            this.activity = suggestionActivity;
            this.feedback = localFeedback;
        }

        @Override
        public final void run() {
            try {
                CloudFileClient client = CloudFileClient.getInstance();
                Feedback localFeedback = feedback;
                // Blocking request to "/feedback"; the result is cast to Boolean, and null or
                // false both count as failure.
                Boolean isSuccess = (Boolean) client.restClient.request(
                    new FeedbackReq().buidParams(localFeedback),
                        "/feedback", new FeedbackResp());
                if ((isSuccess != null) && isSuccess.booleanValue()) {
                    activity.postResult(1);
                    return;
                }
                activity.postResult(0);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                activity.postResult(0);
            }
        }
    }
}
