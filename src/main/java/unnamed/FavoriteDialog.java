/*
 * Shows a bottom-anchored dialog that lists the favorite groups held by the favorite manager and
 * reports the group the user taps. The constructor builds the view, attaches a list adapter to
 * that group list and shows the dialog at once, so creating an instance is what displays it. A tap
 * on a group that already holds 32 entries shows a toast and leaves the dialog open. Any other tap
 * passes the group to the listener and then closes the dialog. The dialog field is set to null on
 * every dismissal path, so calling dismiss again does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hikvision.hikconnect.R;
import com.videogo.util.Utils;

import java.util.List;

/**
 * Favorite dialog
 *
 */
public final class FavoriteDialog implements AdapterView.OnItemClickListener {
    /**
     * dismissDialog casts this to AppCompatActivity, so the caller must pass such an activity or
     * dismissal throws ClassCastException.
     */
    private Context context;
    /**
     * Null after dismissal, whether through dismiss or the dismiss listener; the null checks in
     * dismiss rely on this.
     */
    private Dialog dialog;
    /**
     * The adapter gets this same list, so a clicked position indexes the same group that row
     * shows.
     */
    private List<FavoriteGroup> favorites;
    private OnFavoriteSelectedListener listener;

    /**
     * 收藏点弹窗初始化
     * @param context  上下文
     * @param listener 收藏点监听器
     */
    public FavoriteDialog(Context context, OnFavoriteSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        //解析XML文件，把收藏弹窗的布局找到
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's own root size is not applied; the window attributes set
        // below decide the size.
        ViewGroup mPopView = (ViewGroup) inflate.inflate(R.layout.live_favorite_wnd, null, true);

        favorites = FavoriteManagerImpl.getInstance().getGroups();
        ListView favoriteListView = (ListView) mPopView.findViewById(R.id.favorite_list);
        FavoriteAdapter favoriteAdapter = new FavoriteAdapter(context, favorites);
        favoriteListView.setAdapter(favoriteAdapter);
        favoriteListView.setOnItemClickListener(this);

        // A fixed height of 180 dp, converted to pixels for this screen and used as the window
        // height.
        int yheight = Utils.dip2px(context, 180);
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(mPopView);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = yheight;
        dialog.getWindow().setAttributes(lp);
        // Touching outside cancels the dialog, which also runs the dismiss listener below.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The qualified name targets the outer field, not the listener's parameter of the
                // same name.
                FavoriteDialog.this.dialog = null;
            }

        });
        dialog.show();
    }

    /**
     * 弹窗隐藏
     *
     * @param dialog 窗口
     */
    private void dismissDialog(Dialog dialog) {
        // Does nothing while the activity is finishing; any exception from dismiss is printed and
        // swallowed.
        if (null == dialog || ((AppCompatActivity) context).isFinishing()) {
            return;
        }

        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭收藏点弹窗
     */
    public final void dismiss() {
        if (null != dialog) {
            dismissDialog(dialog);
            // Cleared even when dismissDialog returned early, so a second call does nothing.
            dialog = null;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //如果这个收藏点组里面的收藏点已达到32个，不允许再添加收藏点进去
        FavoriteGroup favoriteGroup = favorites.get(position);
        // Only an exact count of 32 is refused: a group with 31 entries passes and the dialog
        // closes.
        if (favoriteGroup.getEntries().size() == 32) {
            Utils.showToast(context, R.string.kSelectTooManyChannels);
            return;
        }
        //监听器不等于空
        if (listener != null) {
            listener.onFavoriteSelected(favoriteGroup);
        }
        // Runs after the listener, so the listener sees the dialog still open.
        dismiss();
    }

    /**
     * Each row shows a group's name and its current entry count, with row views reused through a
     * tagged holder.
     */
    final class FavoriteAdapter extends BaseAdapter {
        private List<FavoriteGroup> favorites;
        private Context context;

        public FavoriteAdapter(Context context, List<FavoriteGroup> favorites) {
            this.favorites = favorites;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing.
            return null == favorites ? 0 : favorites.size();
        }

        @Override
        public Object getItem(int position) {
            // Clicks are resolved through the outer list by position, so this placeholder item and
            // the zero id below are never consulted.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final FavoriteViewHolder holder;
            if (convertView == null) {
                holder = new FavoriteViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.favorite_adapter, null);
                holder.countText = (TextView) convertView.findViewById(R.id.favorite_count_tv);
                holder.nameText = (TextView) convertView.findViewById(R.id.favorite_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (FavoriteViewHolder) convertView.getTag();
            }

            holder.nameText.setText(favorites.get(position).name);
            // Converted to a string because setText(int) would read the number as a resource id.
            holder.countText.setText(String.valueOf(favorites.get(position).getEntries().size()));
            return convertView;
        }

        final class FavoriteViewHolder {
            TextView nameText;
            TextView countText;
        }
    }

    /**
     * 收藏点选择监听器
     */
    public interface OnFavoriteSelectedListener {
        /**
         * 收藏点选择 事件
         * @param favoriteGroup 收藏点组
         */
        void onFavoriteSelected(FavoriteGroup favoriteGroup);
    }
}
