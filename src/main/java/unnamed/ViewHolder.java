/*
 * Pairs a view with a selection flag that starts false; volatile makes a write on one thread
 * visible to reads on another.
 */
package unnamed;

import android.view.View;

/**
 * 视图持有者
 */
public final class ViewHolder {

    public View view;
    public volatile boolean selected;

    /**
     * 构造方法
     *
     * @param view   当前布局
     */
    public ViewHolder(View view) {
        this.view = view;
        this.selected = false;
    }
}
