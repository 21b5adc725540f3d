/*
 * A dialog that builds its own layout in code: a spinner over a text line, on a dimmed background.
 * Text can be set before or after the dialog is shown. It is kept in a field and applied once the
 * view exists, and the line is hidden while the text is empty.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal wait dialog: a spinner with an optional line of text under it.
 */
public class LoadingDialog extends Dialog {

    private TextView textView;
    private CharSequence text;

    /**
     * requestWindowFeature has to run before setContentView, which happens only in onCreate, so
     * the constructor is the place for it.
     */
    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only taps outside are ignored; cancelability is left at the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 16 dp converted to pixels, so a density of 2.0 gives 32 px of padding on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        layout.addView(textView);
        setContentView(layout);
        if (getWindow() != null) {
            // The alpha byte 0x99 makes the black backdrop about 60% opaque.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        }
        // Text set before the first show is held in the text field until now, because textView was
        // still null then.
        updateText();
    }

    public void setLoadingText(String text) {
        this.text = text;
        updateText();
    }

    public void setMessage(String text) {
        setLoadingText(text);
    }

    public void setMessageText(String text) {
        setLoadingText(text);
    }

    private void updateText() {
        // textView is null until onCreate runs, so an earlier call only stores the text.
        if (textView != null) {
            textView.setText(text);
            // Null or empty text hides the line, leaving only the spinner.
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
