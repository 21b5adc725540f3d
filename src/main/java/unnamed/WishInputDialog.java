package unnamed;

import android.content.Context;

/**
 * The wish dialog opened from the message list banner; it reports a submitted wish as a commit.
 */
public class WishInputDialog extends WishWriteDialog {

    public interface OnCommitListener {
        void onCommit();
    }

    public OnCommitListener commitListener;

    public WishInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onSubmitted() {
        if (commitListener != null) {
            commitListener.onCommit();
        }
    }
}
