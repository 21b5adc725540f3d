package com.hikvision.hikconnect.realplay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.videogo.util.Utils;

/**
 * A bottom-aligned, full-width dialog 204 dp high that reports which talk type was picked.
 */
public class TalkTypeDialog extends Dialog implements View.OnClickListener {

    public OnTalkTypeListener listener;
    /**
     * Set true on either choice and never reset here, so after dismissal it tells a choice apart
     * from a cancel.
     */
    public boolean selected = false;

    public TalkTypeDialog(Context context) {
        super(context, R.style.BottomDialog);
        // The window gravity is set before the content view, so the dialog sits at the bottom of
        // the screen.
        getWindow().setGravity(Gravity.BOTTOM);

        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.talk_type_dialog, null);

        int widthPixel = getContext().getResources().getDisplayMetrics().widthPixels;
        // The height is converted from 204 dp to pixels, so it scales with screen density.
        int heightPixel = Utils.dpToPx(context, 204f);
        setContentView(view, new ViewGroup.LayoutParams(widthPixel, heightPixel));
        // Wires clicks through TalkTypeDialog_ViewBinding, which forwards all three views to
        // onClick.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.voicetalk_nvr_layout, R.id.voicetalk_ipc_layout, R.id.voicetalk_cancel_btn})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The NVR row reports type 0 and the IPC row type 1; each then dismisses the dialog, with
        // or without a listener.
        if (id == R.id.voicetalk_nvr_layout) {
            selected = true;

            if (listener != null) {
                listener.onTalkTypeSelected(0);
            }
            dismiss();
        } else if (id == R.id.voicetalk_ipc_layout) {
            selected = true;

            if (listener != null) {
                listener.onTalkTypeSelected(1);
            }
            dismiss();
        } else {
            dismiss();
        }
    }

    public interface OnTalkTypeListener{
        void onTalkTypeSelected(int type);
    }
}
