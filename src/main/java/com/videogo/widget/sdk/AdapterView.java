package com.videogo.widget.sdk;

/** Listeners of the app's galleries. */
public final class AdapterView {

    private AdapterView() {
    }

    /** The item at position became the selected one. */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
