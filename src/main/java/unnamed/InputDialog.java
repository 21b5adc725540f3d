/*
 * A full-screen bottom dialog with a text field, an optional image preview, an emoji panel toggle
 * and a confirm button. Text longer than maxLength (500 by default) is cut back on each change.
 * The confirm button is enabled only when there is an image or text that is not blank. Each time
 * the dialog starts, it checks the image file, refreshes the button and posts a task that focuses
 * the field and opens the soft keyboard. dismiss hides the keyboard first. show goes through
 * showWithoutImage, which clears imageFile before showing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.R;
import com.videogo.emoji.EmojiListLayout;
import com.videogo.util.BitmapUtils;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.NoEmojiEdtiText;

import java.io.File;

/**
 * 公共输入窗口
 *
 */

public class InputDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

    protected Activity activity;
    private CompoundButton emojiSwitch;
    private LinearLayout contentLayout;
    private View outerView;
    public NoEmojiEdtiText inputEdit;
    ImageView imageView;
    Button confirmButton;
    private EmojiListLayout emojiLayout;
    /**
     * The largest number of characters the text watcher keeps.
     */
    int maxLength;
    /**
     * Read only in onCreate, so it must be set before the dialog is first created for the emoji
     * switch to be wired.
     */
    private boolean emojiEnabled = false;
    private InputMethodManager inputMethodManager;
    protected OnConfirmListener confirmListener;
    File imageFile;
    private boolean keyboardPending = false;


    public InputDialog(Activity activity) {
        super(activity, R.style.BottomDialog_Fullscreen);
        this.activity = activity;
        getWindow().setGravity(Gravity.BOTTOM);
        // Asks for the keyboard to be shown when the window opens and resizes the window above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        maxLength = 500;
        emojiEnabled = false;
    }



    private boolean emojiShowing;
    private boolean emojiChecked;


    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.common_input_dialog);
        // Created here, so showKeyboard and hideKeyboard must not run before onCreate.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);

        contentLayout = (LinearLayout) findViewById(R.id.layout);

        outerView = findViewById(R.id.outer);
        imageView = (ImageView) findViewById(R.id.image);
        inputEdit = (NoEmojiEdtiText) findViewById(R.id.input);
        emojiSwitch = (CheckTextButton) findViewById(R.id.emoji_switch);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        emojiLayout = (EmojiListLayout) findViewById(R.id.emoji_layout);

        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every edit; text made only of whitespace counts as empty.
                confirmButton.setEnabled(imageFile != null || !TextUtils.isEmpty(s.toString().trim()));

                // Pasting 520 characters with a limit of 500 shows a toast, keeps the first 500
                // and puts the cursor at the end. The setText call runs this watcher again with
                // 500 characters, which passes.
                if (s.length() > maxLength) {
                    Utils.showToastMessage(activity, getContext().getString(R.string.input_maxlength_prompt, maxLength));
                    String subString = s.toString().substring(0, maxLength);
                    inputEdit.setText(subString);
                    inputEdit.setSelection(maxLength);
                    return;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace on an empty field removes the attached image instead, and the key is
                // consumed.
                if (keyCode == KeyEvent.KEYCODE_DEL && imageFile != null && TextUtils.isEmpty(inputEdit.getText())) {
                    imageFile = null;
                    imageView.setVisibility(View.GONE);
                    confirmButton.setEnabled(imageFile != null || !TextUtils.isEmpty(inputEdit.getText().toString().trim()));
                    return true;
                }
                return false;
            }
        });
        confirmButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        // The outer area behind the content closes the dialog when touched.
        outerView.setOnTouchListener(this);


        if (emojiEnabled) {
            emojiSwitch.setOnClickListener(this);
            emojiLayout.setEditText(inputEdit);
            emojiSwitch.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // The image must exist and be a regular file; otherwise it is dropped and the preview
        // hidden.
        if (imageFile != null && imageFile.exists() && imageFile.isFile()) {
            // 加载本地图片
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Decoded at the preview's layout size to limit memory.
            Bitmap bm = BitmapUtils.decodeSampledBitmap(imageFile, layoutParams.width, layoutParams.height);
            imageView.setImageBitmap(bm);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageFile = null;
            imageView.setVisibility(View.GONE);
        }

        confirmButton.setEnabled(imageFile != null || !TextUtils.isEmpty(inputEdit.getText().toString().trim()));
        // Each start begins with the emoji switch off.
        emojiSwitch.setChecked(false);
        // Posted so the keyboard request runs after the current start finishes.
        contentLayout.post(showKeyboardTask);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.emoji_switch:
                // Checked shows the emoji panel and hides the keyboard; unchecked brings the
                // keyboard back.
                if (emojiSwitch.isChecked()) {
                    emojiChecked = true;
                    if (!emojiShowing) {
                        emojiLayout.setVisibility(View.VISIBLE);
                    }
                    hideKeyboard();
                } else {
                    showKeyboard();
                }
                break;
            case R.id.image:
                if (confirmListener != null) {
                    imageFile.getPath();
                }
                break;
            case R.id.confirm_button:
                if (confirmListener != null) {
                    confirmListener.onConfirm(view);
                }
                break;
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.outer:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // cancel leads to dismiss, which also hides the keyboard. Every event on this
                    // area is consumed, not only ACTION_UP.
                    cancel();
                }
                return true;
            default:
                break;
        }
        return false;
    }


    @Override
    public void dismiss() {
        // Done before super.dismiss, while the focused view still has a window token.
        hideKeyboard();
        super.dismiss();
    }


    //--------------------------------------------------------------

    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };

    public final void showKeyboard() {
        inputEdit.requestFocus();
        inputMethodManager.showSoftInput(inputEdit, 0);
    }

    private void hideKeyboard() {
        // With no focused view, nothing is hidden.
        View localView = getCurrentFocus();
        if (localView != null)
            inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void showWithoutImage() {
        imageFile = null;
        super.show();
    }

    @Override
    public void show() {
        // Every plain show clears the image first.
        showWithoutImage();
    }

    //---------------------------------------------------------------

    public interface OnConfirmListener {

        void onConfirm(View view);
    }
}
