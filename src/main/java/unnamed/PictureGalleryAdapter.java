/*
 * Each Gallery page is a black FrameLayout holding a full-size image view, a centred play icon and
 * a centred progress bar, tracked by a ViewHolder kept in the view's tag. Page size and decode
 * size both come from setScreenSize; with the default 0, pages get zero width and decoding does
 * not scale down. updateSelection tells getView which video owns the playback session and which is
 * playing. Loading runs on a new thread for each changed source and posts back to the main looper.
 * Results whose holder has since moved to another source are dropped.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.videogo.filesmgt.Image;

import java.util.List;

/**
 * 图片/录像预览的画廊：每页一张铺满屏幕的图，录像显示封面和播放图标。
 * 图在后台线程按屏幕大小解码，解码完隐藏进度条；录像封面就绪后通知 listener
 */
public class PictureGalleryAdapter extends BaseAdapter {

    /**
     * Receives the path of a video whose cover has just been shown, unless that video holds the
     * playback session.
     */
    public interface OnUpdateTimeListener {
        void onUpdateTime(String path);
    }

    public static final class ViewHolder {
        public ImageView image;
        public ImageView playIcon;
        public ProgressBar bar;
        /**
         * Source last requested for this holder. It lets load skip repeated requests and lets late
         * results for a recycled view be discarded.
         */
        String loadedPath;
    }

    private static final int MEDIA_TYPE_VIDEO = 1;

    public Context context;
    public int statusBarHeight;
    /**
     * May be null; no cover notifications are sent then.
     */
    public OnUpdateTimeListener listener;

    private final List<Image> images;
    /**
     * Decode results are posted here so that views are only touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int screenWidth;
    private int screenHeight;
    /** 占用播放会话的录像位置，-1 为没有 */
    private int sessionPosition = -1;
    /** 正在播放的录像位置，-1 为没有 */
    private int playingPosition = -1;

    public PictureGalleryAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void updateSelection(int sessionPosition, int playingPosition) {
        this.sessionPosition = sessionPosition;
        this.playingPosition = playingPosition;
    }

    public Image getImage(int position) {
        // A null list or an out-of-range position gives null, so getItem and getView accept any
        // position.
        if (images == null || position < 0 || position >= images.size()) {
            return null;
        }
        return images.get(position);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            Context viewContext = parent.getContext();
            FrameLayout layout = new FrameLayout(viewContext);
            holder = new ViewHolder();
            holder.image = new ImageView(viewContext);
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layout.addView(holder.image, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            holder.playIcon = new ImageView(viewContext);
            holder.playIcon.setImageResource(android.R.drawable.ic_media_play);
            layout.addView(holder.playIcon, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            holder.bar = new ProgressBar(viewContext);
            layout.addView(holder.bar, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            layout.setBackgroundColor(Color.BLACK);
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Applied on every call, recycled or not, so pages follow the latest setScreenSize. The
        // height loses the status bar and is clamped at 0; for example, 1080×1920 with a 60 px bar
        // gives 1080×1860.
        convertView.setLayoutParams(new Gallery.LayoutParams(screenWidth, Math.max(0, screenHeight - statusBarHeight)));

        Image image = getImage(position);
        boolean video = image != null && image.mediaType == MEDIA_TYPE_VIDEO;
        // 正在播放的录像由播放画面显示，封面隐藏
        holder.image.setVisibility(position == playingPosition ? View.INVISIBLE : View.VISIBLE);
        // Only videos other than the one holding the session show the play icon; pictures never
        // do.
        holder.playIcon.setVisibility(video && position != sessionPosition ? View.VISIBLE : View.GONE);
        if (image != null) {
            // A null image leaves the recycled view's previous bitmap and loadedPath as they were.
            load(holder, image, video, position);
        }
        return convertView;
    }

    private void load(final ViewHolder holder, final Image image, final boolean video, final int position) {
        // Videos load their thumbPath. Pictures prefer filePath and fall back to path when
        // filePath is null or empty.
        final String source = video ? image.thumbPath
                : (!TextUtils.isEmpty(image.filePath) ? image.filePath : image.path);
        // If the source is the one already loaded or loading, the method returns early. A repeated
        // getView on scroll then neither restarts the decode nor shows the bar again.
        if (source == null || source.equals(holder.loadedPath)) {
            return;
        }
        // Recorded before the thread starts, so a later request for another source on this holder
        // makes this result stale.
        holder.loadedPath = source;
        holder.image.setImageBitmap(null);
        holder.bar.setVisibility(View.VISIBLE);
        // Without a context the view stays cleared with the bar showing, and nothing is decoded.
        if (context == null) {
            return;
        }
        // Screen size is captured now; a later setScreenSize does not affect this decode.
        final int width = screenWidth;
        final int height = screenHeight;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(source, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The holder may have been recycled for another page during the decode;
                        // this bitmap is then dropped.
                        if (!source.equals(holder.loadedPath)) {
                            return;
                        }
                        // A failed decode gives null, which clears the image but still hides the
                        // bar.
                        holder.image.setImageBitmap(bitmap);
                        holder.bar.setVisibility(View.GONE);
                        // 占用播放会话的录像的时间由播放器给出，封面就绪不清零
                        if (video && listener != null && position != sessionPosition) {
                            listener.onUpdateTime(image.path);
                        }
                    }
                });
            }
        }).start();
    }

    /** 按目标大小取 2 的幂缩小解码 */
    static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options.outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // A zero or negative target skips scaling and decodes at full size.
        if (width > 0 && height > 0) {
            // Doubles the sample while one more halving still covers the target in both
            // directions. For example, 4000×3000 into 1000×700: /2 gives 2000×1500 and /4 gives
            // 1000×750, both of which fit, but /8 gives 500 < 1000, so the sample is 4.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
