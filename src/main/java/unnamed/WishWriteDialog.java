/*
 * Shows a dialog where the user types a wish and submits it through the wish list business layer.
 * A submit click trims and checks the text, blocks repeated submits with a flag and a disabled
 * button, then runs the add request off the main thread and handles its answer on the main thread.
 * Success clears the text, closes the dialog and calls the onSubmitted hook, which by default
 * tells onWriteSuccessListener and which WishInputDialog overrides to report a commit instead.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.wishList.IWishListBiz;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.util.Utils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Dialog for writing a wish: the text is sent to the wish list service, and the listener hears of
 * a successful submit.
 */
public class WishWriteDialog extends Dialog implements View.OnClickListener {

    public interface OnWriteSuccessListener {
        void onWriteSuccess();
    }

    /**
     * Null means a successful submit is not reported.
     */
    public OnWriteSuccessListener onWriteSuccessListener;

    private EditText contentEt;
    private View submitBtn;
    /**
     * True from sending a request until its answer or error arrives; only touched on the main
     * thread.
     */
    private boolean submitting;

    public WishWriteDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wish_write_dialog);
        contentEt = (EditText) findViewById(R.id.wish_content_et);
        submitBtn = findViewById(R.id.wish_submit_btn);
        submitBtn.setOnClickListener(this);
        findViewById(R.id.wish_cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wish_cancel_btn) {
            dismiss();
        } else if (id == R.id.wish_submit_btn) {
            submit();
        }
    }

    private void submit() {
        final String content = contentEt.getText().toString().trim();
        // Whitespace-only input such as "   " trims to empty and shows the empty-input toast
        // without sending anything.
        if (TextUtils.isEmpty(content)) {
            Utils.showToast(getContext(), R.string.wish_input_empty);
            return;
        }
        // A second click while the first request is pending is dropped, so the same wish is not
        // sent twice.
        if (submitting) {
            return;
        }
        submitting = true;
        submitBtn.setEnabled(false);
        BizFactory.create(IWishListBiz.class).addWish(content)
                .subscribeOn(Utils.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the form reopens for input with the typed text kept, so the
                        // user can retry.
                        submitting = false;
                        submitBtn.setEnabled(true);
                        Utils.showToast(getContext(), R.string.wish_submit_fail);
                    }

                    @Override
                    public void onNext(BaseResp resp) {
                        submitting = false;
                        submitBtn.setEnabled(true);
                        contentEt.setText("");
                        dismiss();
                        onSubmitted();
                    }
                });
    }

    /**
     * Called on the main thread once the wish is stored.
     */
    protected void onSubmitted() {
        if (onWriteSuccessListener != null) {
            onWriteSuccessListener.onWriteSuccess();
        }
    }
}
