/*
 * Builds the views of a folder list that the screen fills through the public folders field.
 * getView makes a new row on each call, without reusing convertView, and builds one thumbnail per
 * image. A thumbnail marked as downloading looks up its task in DownloadManager by file path. Only
 * when a task is found does the thumbnail get the progress, text and retry views and the long
 * press. Both listeners are public fields and are read when a tap happens, so they can be set or
 * replaced after the views exist.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity.FolderItem;
import com.videogo.filesmgt.Image;
import com.videogo.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The captured pictures and videos, one row per folder (day): its name, then the thumbnails four
 * to a line. A row's view id is its position, and each thumbnail is tagged with its file path, so
 * the screen can find the thumbnail of a download. A file still downloading shows the download's
 * progress, text and retry mark (pbRound1, tvDownloadInfo1, imgRetry1); a tap on the retry mark
 * retries it and a long press asks to delete it. A tap on a thumbnail goes to imageClickListener
 * with the thumbnail's selection mark.
 */
public class ImageAdapter extends BaseAdapter {

    /**
     * The selection mark is passed to the listener so it can show or hide the mark itself; the
     * adapter only sets the mark's first visibility.
     */
    public interface ImageClickListener {
        void onImageClick(Image image, ImageView picked);
    }

    /**
     * Delete gets the task, the image and its folder, so the receiver can take the image out of
     * the folder; retry gets only the task.
     */
    public interface DownloadActionListener {
        void onDeleteClick(DownloadTask task, Image item, FolderItem group);

        void onRetryClick(DownloadTask task);
    }

    /**
     * Thumbnails per line, and the divisor of the parent's width for their size.
     */
    private static final int COLUMNS = 4;

    private final Context context;
    /**
     * getCount treats a null list as empty, but getItem does not check for null.
     */
    public List<FolderItem> folders = new ArrayList<FolderItem>();
    public ImageClickListener imageClickListener;
    public DownloadActionListener downloadActionListener;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    /** Empties every folder and the list. */
    public void clear() {
        // Each folder is emptied before the list itself; a null list is skipped.
        if (folders != null) {
            for (FolderItem folder : folders) {
                folder.clear();
            }
            folders.clear();
        }
    }

    @Override
    public int getCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public FolderItem getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Matches the view id getView gives the row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderItem folder = getItem(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setId(position);
        int padding = dp(8);
        TextView title = new TextView(context);
        title.setPadding(padding, padding, padding, padding);
        title.setText(folder.folderName);
        row.addView(title);
        // Square side in pixels. A parent 1080 px wide gives 270 px squares; before layout the
        // width is 0 and the side falls back to 80 dp.
        int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS : dp(80);
        LinearLayout line = null;
        // A folder without an image list shows only its title.
        List<Image> images = folder.images == null ? new ArrayList<Image>() : folder.images;
        for (int i = 0; i < images.size(); i++) {
            // A new line starts at every fourth image, so 6 images give a line of 4 and a line of
            // 2; the last line is not filled up.
            if (i % COLUMNS == 0) {
                line = new LinearLayout(context);
                row.addView(line);
            }
            // line is never null here, because i = 0 always opens a line first.
            line.addView(thumbnail(images.get(i), folder), new LinearLayout.LayoutParams(size, size));
        }
        return row;
    }

    private View thumbnail(final Image image, final FolderItem folder) {
        FrameLayout item = new FrameLayout(context);
        item.setTag(image.filePath);
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (image.thumbPath != null) {
            // decodeFile returns null for a missing or unreadable file, which leaves the thumbnail
            // blank.
            thumb.setImageBitmap(BitmapFactory.decodeFile(image.thumbPath));
        }
        item.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final ImageView picked = new ImageView(context);
        picked.setImageResource(R.drawable.common_title_confirm_selector);
        picked.setVisibility(image.selected ? View.VISIBLE : View.GONE);
        item.addView(picked, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(image, picked);
                }
            }
        });
        // The lookup is skipped for images not marked as downloading. When no task matches the
        // path, the thumbnail shows no download views and gets no long press.
        final DownloadTask task = image.downloading ? DownloadManager.getInstance().findTask(image.filePath) : null;
        if (task != null) {
            addDownloadViews(item, task);
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (downloadActionListener != null) {
                        downloadActionListener.onDeleteClick(task, image, folder);
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }
        return item;
    }

    private void addDownloadViews(FrameLayout item, final DownloadTask task) {
        RoundProgressBar progressBar = new RoundProgressBar(context);
        progressBar.setId(R.id.pbRound1);
        // Percent done, e.g. 512000 of 2048000 bytes gives 25. Without a cloud file, or with a
        // size of 0, the bar shows 0 and no division is made.
        progressBar.setProgress(task.cloudFile == null || task.cloudFile.getFileSize() == 0 ? 0
                : (int) (100 * task.totalBytes / task.cloudFile.getFileSize()));
        item.addView(progressBar, new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.CENTER));
        TextView info = new TextView(context);
        info.setId(R.id.tvDownloadInfo1);
        // Every download starts with the waiting text; the screen finds this view by its id to
        // update it.
        info.setText(R.string.wait_to_download);
        item.addView(info, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        ImageView retry = new ImageView(context);
        retry.setId(R.id.imgRetry1);
        retry.setImageResource(R.drawable.camera_getchannelfail_selector);
        // Hidden until the screen shows it, so the retry listener can fire only after that.
        retry.setVisibility(View.GONE);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadActionListener != null) {
                    downloadActionListener.onRetryClick(task);
                }
            }
        });
        item.addView(retry, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private int dp(int value) {
        // Converts dp to pixels, truncating toward zero; at density 2.75, dp(8) gives 22.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
