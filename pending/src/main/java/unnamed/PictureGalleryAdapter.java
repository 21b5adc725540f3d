package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.hikvision.hikconnect.R;
import com.videogo.filesmgt.Image;

import java.util.List;

/**
 * The pictures and videos of the preview gallery, one screen each: the picture scaled to the
 * screen (a video shows its first frame and a play mark), with a progress bar while it loads. The
 * item that has a playback session hides its picture so the video surface behind shows; the item
 * that plays hides its play mark. When a video's frame has loaded the listener hears its path.
 * context is cleared by the screen when it closes; items are then left empty.
 */
public class PictureGalleryAdapter extends BaseAdapter {

    public interface OnUpdateTimeListener {
        void onUpdateTime(String path);
    }

    public static class ViewHolder {
        public ImageView image;
        public ImageView playMark;
        public ProgressBar bar;
    }

    public Context context;
    public int statusBarHeight;
    public OnUpdateTimeListener listener;

    private final List<Image> images;
    private int screenWidth;
    private int screenHeight;
    private int sessionPosition = -1;
    private int playingPosition = -1;

    public PictureGalleryAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /** sessionPosition owns a playback session, playingPosition plays; -1 for none. */
    public void updateSelection(int sessionPosition, int playingPosition) {
        this.sessionPosition = sessionPosition;
        this.playingPosition = playingPosition;
    }

    public Image getImage(int position) {
        return images == null || position < 0 || position >= images.size() ? null : images.get(position);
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
        Context ctx = context != null ? context : parent.getContext();
        ViewHolder holder;
        if (convertView == null) {
            FrameLayout item = new FrameLayout(ctx);
            holder = new ViewHolder();
            holder.image = new ImageView(ctx);
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            item.addView(holder.image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder.playMark = new ImageView(ctx);
            holder.playMark.setImageResource(R.drawable.liveview_play_selector);
            item.addView(holder.playMark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            holder.bar = new ProgressBar(ctx);
            item.addView(holder.bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            item.setTag(holder);
            convertView = item;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convertView.setLayoutParams(new Gallery.LayoutParams(screenWidth, Math.max(0, screenHeight - statusBarHeight)));
        Image image = getImage(position);
        if (context == null || image == null) {
            holder.image.setImageDrawable(null);
            holder.playMark.setVisibility(View.GONE);
            holder.bar.setVisibility(View.GONE);
            return convertView;
        }
        boolean video = image.mediaType == Image.TYPE_VIDEO;
        holder.bar.setVisibility(View.VISIBLE);
        Bitmap bitmap = video ? ThumbnailUtils.createVideoThumbnail(image.path, MediaStore.Images.Thumbnails.MINI_KIND)
                : decodeToScreen(image.path);
        holder.image.setImageBitmap(bitmap);
        holder.bar.setVisibility(View.GONE);
        holder.image.setVisibility(position == sessionPosition ? View.INVISIBLE : View.VISIBLE);
        holder.playMark.setVisibility(video && position != playingPosition ? View.VISIBLE : View.GONE);
        if (video && bitmap != null && listener != null) {
            listener.onUpdateTime(image.path);
        }
        return convertView;
    }

    /** Decodes the picture at a sample size that keeps it no larger than about twice the screen. */
    private Bitmap decodeToScreen(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (screenWidth > 0 && screenHeight > 0) {
            while (options.outWidth / (sample * 2) >= screenWidth && options.outHeight / (sample * 2) >= screenHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
