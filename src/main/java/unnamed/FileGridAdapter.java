/*
 * Builds each grid cell in code as a square FrameLayout holding a thumbnail, a check mark and a
 * state label, and fills it from a FileInfo in bind. getView and refreshItem both go through bind.
 * refreshItem rebinds a cell only while its tag still points at the same FileInfo, because
 * scrolling reuses cells for other files. The list given to setFileInfos is kept by reference, and
 * changing it does not by itself redraw the grid.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.fileupdate.entity.FileInfo;
import com.hikvision.hikconnect.fileupdate.util.ThumbManager;
import com.hikvision.hikconnect.fileupdate.util.UploadFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The local files offered for upload, as a grid of thumbnails. Each cell is tagged with its
 * FileInfo, so the screen finds the cell of a file; it shows the thumbnail (asked of the
 * ThumbManager, which tells thumbListener once a missing one is made), the selection mark, and the
 * upload state while the file is being uploaded.
 */
public class FileGridAdapter extends BaseAdapter {

    /**
     * Files of this type get a fixed voice icon instead of a thumbnail.
     */
    private static final int TYPE_AUDIO = 1;

    private final Context context;
    private final ThumbManager thumbManager;
    private final ThumbLoadListener thumbListener;
    private List<FileInfo> fileInfos = new ArrayList<FileInfo>();

    public FileGridAdapter(Context context, ThumbManager thumbManager, ThumbLoadListener thumbListener) {
        this.context = context;
        this.thumbManager = thumbManager;
        this.thumbListener = thumbListener;
    }

    public void setFileInfos(List<FileInfo> fileInfos) {
        // A null list becomes an empty one, so getCount returns 0 rather than throwing.
        this.fileInfos = fileInfos == null ? new ArrayList<FileInfo>() : fileInfos;
    }

    @Override
    public int getCount() {
        return fileInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0 to size minus 1 give null instead of throwing.
        return position >= 0 && position < fileInfos.size() ? fileInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a FrameLayout, which every cell built by newCell
        // is.
        FrameLayout cell = convertView instanceof FrameLayout ? (FrameLayout) convertView : newCell(parent);
        FileInfo info = fileInfos.get(position);
        // This tag is what refreshItem compares against, by identity.
        cell.setTag(info);
        bind(info, cell);
        return cell;
    }

    /** Redraws the cell of the file, when it is on screen. */
    public void refreshItem(FileInfo info, View view) {
        // Compared by reference, so a cell recycled to show another FileInfo, even an equal one,
        // is left alone.
        if (info == null || view == null || view.getTag() != info) {
            return;
        }
        bind(info, view);
    }

    private FrameLayout newCell(ViewGroup parent) {
        FrameLayout cell = new FrameLayout(context);
        // Four cells per row at the parent's current width, so 1080 pixels gives 270-pixel
        // squares; before layout the width is 0 and 80 dp is used instead.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : dp(80);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageView thumb = new ImageView(context);
        thumb.setId(R.id.image);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView picked = new ImageView(context);
        picked.setId(R.id.upload_file_check);
        picked.setImageResource(R.drawable.common_title_confirm_selector);
        cell.addView(picked, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        TextView state = new TextView(context);
        state.setId(R.id.state);
        cell.addView(state, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return cell;
    }

    private void bind(FileInfo info, View cell) {
        ImageView thumb = (ImageView) cell.findViewById(R.id.image);
        if (info.getType() == TYPE_AUDIO) {
            thumb.setImageResource(R.drawable.ic_voice_message);
        } else {
            // May return null while the thumbnail is still being made; thumbListener is then told
            // when it is ready.
            Bitmap bitmap = thumbManager.loadThumb(info.getPath(), info.getType(), info, thumbListener);
            if (bitmap != null) {
                thumb.setImageBitmap(bitmap);
            } else {
                // Clearing the image keeps a recycled cell from showing the previous file's
                // thumbnail.
                thumb.setImageDrawable(null);
            }
        }
        cell.findViewById(R.id.upload_file_check).setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);
        TextView state = (TextView) cell.findViewById(R.id.state);
        UploadFile upload = info.uploadFile;
        if (upload == null) {
            state.setVisibility(View.GONE);
        } else {
            state.setVisibility(View.VISIBLE);
            // While uploading, the label shows the percentage, such as 42%; in any other state it
            // shows that state's text.
            state.setText(upload.uploadState == UploadFile.UPLOAD_UPLOADING
                    ? upload.getUploadPercent() + "%" : upload.getStateString(upload.uploadState));
        }
    }

    private int dp(int value) {
        // Converts dp to pixels by the screen density and truncates: 80 dp at density 2.75 gives
        // 220 pixels.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
