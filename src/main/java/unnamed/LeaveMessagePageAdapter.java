/*
 * Shows a list of leave messages as rows of two kinds, video clips and voice clips, and turns taps
 * on a row's controls into messages for the Handler given at construction. The constructor sizes
 * rows from a given pixel width, gets the helper singleton and starts an asynchronous avatar load,
 * whose listener stores the bitmap for voice rows bound later. getView picks a holder by content
 * type, binds time, duration and state views from each item, and tags every clickable view with
 * the row position so one shared click listener can find the item. Each video row owns a
 * PlaySurfaceCallback that keeps the helper's surface registration in step with the row's current
 * position and surface lifecycle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hikvision.hikconnect.R;
import com.videogo.accountmgt.UserInfo;
import com.videogo.leavemessage.LeaveMessageHelper;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Adapter positions are the key shared by getView, the click listener and PlaySurfaceCallback, so
 * any change to items shifts what existing tags and callbacks point at until the rows are bound
 * again.
 */
public final class LeaveMessagePageAdapter extends BaseAdapter {
    /**
     * Target of every click message; while it is null, taps on any control do nothing.
     */
    private Handler messageHandler = null;
    /**
     * Backing list in display order; it is public and is changed by addItem and addItemToFront,
     * neither of which tells the list view to refresh.
     */
    public List<LeaveMessageItem> items = null;
    /**
     * Full pixel width passed to the constructor; used both for the shared row params and for the
     * voice bubble width in getView.
     */
    private int width = 0;
    /**
     * Shared by every newly inflated voice bubble, with weight 1; getView replaces it on each bind
     * with params sized for that message.
     */
    private LinearLayout.LayoutParams itemLayoutParams = null;
    /**
     * Stays null until the avatar load succeeds; voice rows bound before then keep whatever owner
     * icon their layout defines.
     */
    private Bitmap avatarBitmap = null;
    private LeaveMessageHelper leaveMessageHelper = null;
    private final Context context;
    /**
     * Only a successful load with a non-null bitmap changes state; a failure is just logged, and a
     * start or cancel does nothing. The listener does not refresh the list, so the bitmap appears
     * on rows bound after it arrives.
     */
    private final ImageLoadingListener avatarLoadingListener = new ImageLoadingListener() {
        @Override
        public final void onLoadingCancelled(String str, View view) {
        }

        @Override
        public final void onLoadingFailed(String str, View view, FailReason failReason) {
            LogUtil.d("LeaveMessageAdapter", "onLoadingFailed: " + failReason.toString());
        }

        @Override
        public final void onLoadingStarted(String str, View view) {
        }

        @Override
        public final void onLoadingComplete(String str, View view, Bitmap bitmap) {
            if (bitmap != null) {
                LeaveMessagePageAdapter.this.avatarBitmap = bitmap;
            }
        }
    };
    /**
     * The row position comes from the Integer tag that getView sets on each clickable view. Which
     * message is sent depends on the view id and on the item's b or d value; every message carries
     * the position in arg1 and the item in obj, and no message is sent while messageHandler is
     * null.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            int intValue = ((Integer) view.getTag()).intValue();
            LeaveMessageItem itemAt = LeaveMessagePageAdapter.this.getItemAt(intValue);
            switch (view.getId()) {
                case R.id.play_iv:
                    // Only b values 4 through 8 send what 100; any other b ignores the tap.
                    switch (itemAt.b) {
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            if (LeaveMessagePageAdapter.this.messageHandler != null) {
                                Message obtainMessage = LeaveMessagePageAdapter.this.messageHandler.obtainMessage();
                                obtainMessage.what = 100;
                                obtainMessage.arg1 = intValue;
                                obtainMessage.obj = itemAt;
                                LeaveMessagePageAdapter.this.messageHandler.sendMessage(obtainMessage);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                case R.id.send_tip_iv:
                    // b 10 sends what 103, b 2 sends 101 and b 6 sends 100; any other b ignores
                    // the tap.
                    int i = itemAt.b;
                    if (i != 10) {
                        switch (i) {
                            case 2:
                                if (LeaveMessagePageAdapter.this.messageHandler != null) {
                                    Message obtainMessage2 = LeaveMessagePageAdapter.this.messageHandler.obtainMessage();
                                    obtainMessage2.what = 101;
                                    obtainMessage2.arg1 = intValue;
                                    obtainMessage2.obj = itemAt;
                                    LeaveMessagePageAdapter.this.messageHandler.sendMessage(obtainMessage2);
                                    return;
                                }
                                return;
                            case 6:
                                if (LeaveMessagePageAdapter.this.messageHandler != null) {
                                    Message obtainMessage3 = LeaveMessagePageAdapter.this.messageHandler.obtainMessage();
                                    obtainMessage3.what = 100;
                                    obtainMessage3.arg1 = intValue;
                                    obtainMessage3.obj = itemAt;
                                    LeaveMessagePageAdapter.this.messageHandler.sendMessage(obtainMessage3);
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    } else if (LeaveMessagePageAdapter.this.messageHandler != null) {
                        Message obtainMessage4 = LeaveMessagePageAdapter.this.messageHandler.obtainMessage();
                        obtainMessage4.what = 103;
                        obtainMessage4.arg1 = intValue;
                        obtainMessage4.obj = itemAt;
                        LeaveMessagePageAdapter.this.messageHandler.sendMessage(obtainMessage4);
                        return;
                    } else {
                        return;
                    }
                case R.id.video_content_ly:
                    // A nonzero d sends what 104 whatever the status; with d at 0, only an item
                    // whose status is 0 sends 102.
                    if (itemAt.d != 0) {
                        if (LeaveMessagePageAdapter.this.messageHandler != null) {
                            Message obtainMessage5 = LeaveMessagePageAdapter.this.messageHandler.obtainMessage();
                            obtainMessage5.what = 104;
                            obtainMessage5.arg1 = intValue;
                            obtainMessage5.obj = itemAt;
                            LeaveMessagePageAdapter.this.messageHandler.sendMessage(obtainMessage5);
                            return;
                        }
                        return;
                    } else if (itemAt.getStatus() != 0 || LeaveMessagePageAdapter.this.messageHandler == null) {
                        return;
                    } else {
                        Message obtainMessage6 = LeaveMessagePageAdapter.this.messageHandler.obtainMessage();
                        obtainMessage6.what = 102;
                        obtainMessage6.arg1 = intValue;
                        obtainMessage6.obj = itemAt;
                        LeaveMessagePageAdapter.this.messageHandler.sendMessage(obtainMessage6);
                        return;
                    }
                case R.id.voice_content_ly:
                    // A nonzero d sends what 104; with d at 0, only b values 2, 3, 4, 6, 7, 8 or
                    // 10 send 100, so for example b 5 ignores the tap.
                    if (itemAt.d != 0) {
                        if (LeaveMessagePageAdapter.this.messageHandler != null) {
                            Message obtainMessage7 = LeaveMessagePageAdapter.this.messageHandler.obtainMessage();
                            obtainMessage7.what = 104;
                            obtainMessage7.arg1 = intValue;
                            obtainMessage7.obj = itemAt;
                            LeaveMessagePageAdapter.this.messageHandler.sendMessage(obtainMessage7);
                            return;
                        }
                        return;
                    } else if ((itemAt.b == 2 || itemAt.b == 3 || itemAt.b == 4 || itemAt.b == 6 || itemAt.b == 7 || itemAt.b == 8 || itemAt.b == 10) && LeaveMessagePageAdapter.this.messageHandler != null) {
                        Message obtainMessage8 = LeaveMessagePageAdapter.this.messageHandler.obtainMessage();
                        obtainMessage8.what = 100;
                        obtainMessage8.arg1 = intValue;
                        obtainMessage8.obj = itemAt;
                        LeaveMessagePageAdapter.this.messageHandler.sendMessage(obtainMessage8);
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    };

    @Override
    public final Object getItem(int i) {
        return getItemAt(i);
    }

    /**
     * The activity must also implement View.OnCreateContextMenuListener, because getView casts the
     * context to that type when it wires the content layout of both row kinds.
     */
    public LeaveMessagePageAdapter(AppCompatActivity registeredActivity, Handler handler, int width) {
        this.context = registeredActivity;
        this.leaveMessageHelper = LeaveMessageHelper.getInstance(registeredActivity.getApplication());
        this.items = new ArrayList<>();
        this.messageHandler = handler;
        this.width = width;
        // Row height is 0.5625 (9/16) of the width left after subtracting Utils.dip2px(context, 72). If
        // width is 1080 and Utils.dip2px returns 216, the height is (1080 - 216) * 0.5625 = 486. The
        // width stays the full width passed in.
        this.itemLayoutParams = new LinearLayout.LayoutParams(this.width, (int) (((float) (this.width - Utils.dip2px(this.context, 72.0f))) * 0.5625f));
        this.itemLayoutParams.weight = 1.0f;
        // The avatar load starts only when user info exists and its path is not empty; it runs
        // asynchronously with disk caching and EXIF orientation handling, and reports to
        // avatarLoadingListener.
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            String avaterPath = userInfo.getAvaterPath();
            if (!TextUtils.isEmpty(avaterPath)) {
                LogUtil.debugLog("LeaveMessageAdapter", "getAvaterPath:".concat(String.valueOf(avaterPath)));
                ImageLoader.getInstance().loadImage(avaterPath, new DisplayImageOptions.Builder().cacheOnDisk(true).considerExifParams(true).build(), this.avatarLoadingListener);
            }
        }
    }

    public final void addItem(LeaveMessageItem leaveMessageItem) {
        // Appends at the end; the caller has to call notifyDataSetChanged for the new row to show.
        this.items.add(leaveMessageItem);
    }

    public final void addItemToFront(LeaveMessageItem leaveMessageItem) {
        // Inserting at 0 shifts every existing position up by one, so row tags and
        // PlaySurfaceCallback positions point at the previous indices until the list redraws its
        // rows.
        this.items.add(0, leaveMessageItem);
    }

    @Override
    public final int getCount() {
        // Guards against items being set to null through the public field, in which case the list
        // is treated as empty.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    public final LeaveMessageItem getItemAt(int i) {
        // Any negative or too-large position returns null instead of throwing, which lets
        // PlaySurfaceCallback pass its initial -1 and lets callers probe positions freely.
        if (i < 0 || getCount() <= i) {
            return null;
        }
        return this.items.get(i);
    }

    /**
     * Linear, case-insensitive search on message id that returns the first match. A null id, a
     * null list and no match all give 0, the same result as a match on the first item, so a caller
     * cannot tell these apart by the value alone.
     */
    public final int findPositionByMessageId(String str) {
        int i = 0;
        if (str == null || this.items == null) {
            return 0;
        }
        int size = this.items.size();
        for (int i2 = 0; i2 < size; i2++) {
            if (this.items.get(i2).getMessageId().equalsIgnoreCase(str)) {
                return i2;
            }
        }
        return i;
    }

    @Override
    public final long getItemId(int i) {
        // Ids are just positions, so an item's id changes when addItemToFront inserts ahead of it.
        LogUtil.debugLog("LeaveMessageAdapter", "getItemId arg0:".concat(String.valueOf(i)));
        return (long) i;
    }

    @Override
    public final int getViewTypeCount() {
        // Two row layouts, voice as type 0 and video as type 1, matching getItemViewType.
        return 2;
    }

    @Override
    public final int getItemViewType(int i) {
        // Content type 2 selects the video layout and every other type the voice layout. The list
        // recycles a view only into a row of the same type, which is what makes the holder casts
        // in getView hold.
        LeaveMessageItem itemAt = getItemAt(i);
        return 2 == itemAt.getContentType() ? 1 : 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        LeaveMessageItem itemAt = getItemAt(i);
        // With an out-of-range position the recycled view comes back as passed, with no binding.
        if (itemAt == null) {
            return view;
        }
        boolean z = true;
        if (2 != itemAt.getContentType()) {
            z = false;
        }
        if (z) {
            VideoItemHolder videoItemHolder = null;
            // Each inflated video row gets its own PlaySurfaceCallback, attached to the surface
            // and kept as the surface view's tag so later binds can move it to a new position.
            if (view == null) {
                videoItemHolder = new VideoItemHolder();
                view2 = LayoutInflater.from(this.context).inflate(R.layout.leavemessage_video_item, viewGroup, false);
                videoItemHolder.createTimeView = (TextView) view2.findViewById(R.id.create_time_tv);
                videoItemHolder.contentLayout = (RelativeLayout) view2.findViewById(R.id.video_content_ly);
                videoItemHolder.surfaceView = (SurfaceView) view2.findViewById(R.id.play_sv);
                videoItemHolder.loadingBar = (ProgressBar) view2.findViewById(R.id.watting_pb);
                videoItemHolder.playButton = (ImageView) view2.findViewById(R.id.play_iv);
                videoItemHolder.newMessageIcon = (ImageView) view2.findViewById(R.id.new_iv);
                videoItemHolder.durationView = (TextView) view2.findViewById(R.id.duration_tv);
                PlaySurfaceCallback playSurfaceCallback = new PlaySurfaceCallback();
                // A fresh callback starts at -1, so this registers the item right away; the
                // surface does not exist yet, so the helper receives null until surfaceCreated.
                playSurfaceCallback.setPosition(i);
                videoItemHolder.surfaceView.getHolder().addCallback(playSurfaceCallback);
                videoItemHolder.surfaceView.setTag(playSurfaceCallback);
                videoItemHolder.contentLayout.setOnClickListener(this.itemClickListener);
                videoItemHolder.contentLayout.setTag(Integer.valueOf(i));
                videoItemHolder.contentLayout.setOnCreateContextMenuListener((View.OnCreateContextMenuListener) this.context);
                videoItemHolder.playButton.setOnClickListener(this.itemClickListener);
                videoItemHolder.playButton.setTag(Integer.valueOf(i));
                view2.setTag(videoItemHolder);
            } else {
                videoItemHolder = (VideoItemHolder) view.getTag();
                view2 = view;
            }
            // Fetched from the tag for both fresh and recycled rows, so the code below handles
            // both the same way.
            PlaySurfaceCallback playSurfaceCallback2 = (PlaySurfaceCallback) videoItemHolder.surfaceView.getTag();
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());
            String str = (String) DateFormat.format("yyyy-MM-dd", instance);
            String createTime = itemAt.getCreateTime();
            // For a 19-character time containing today's date, cutting at the last colon drops the
            // seconds and keeping characters from index 11 leaves hour and minute only, so a time
            // ending 13:45:30 shows 13:45. Any other time shows its date, hour and minute, and a
            // string with no colon is shown whole.
            if (createTime.contains(str) && createTime.length() == 19) {
                if (createTime.contains(":")) {
                    createTime = TextUtils.substring(createTime, 0, createTime.lastIndexOf(":"));
                }
                videoItemHolder.createTimeView.setText(TextUtils.substring(createTime, 11, createTime.length()));
            } else {
                if (createTime.contains(":")) {
                    createTime = TextUtils.substring(createTime, 0, createTime.lastIndexOf(":"));
                }
                videoItemHolder.createTimeView.setText(createTime);
            }
            videoItemHolder.createTimeView.setVisibility(0);
            // Status 0 shows the new-message icon; every other status hides it.
            if (itemAt.getStatus() == 0) {
                videoItemHolder.newMessageIcon.setVisibility(0);
            } else {
                videoItemHolder.newMessageIcon.setVisibility(8);
            }
            // Duration gets a double-quote suffix, so 12 shows as 12".
            videoItemHolder.durationView.setText(itemAt.getDuration() + "\"");
            // Tags are set again on every bind so a tap on a recycled row reports this row's
            // position, not the one it showed before.
            videoItemHolder.contentLayout.setTag(Integer.valueOf(i));
            videoItemHolder.playButton.setTag(Integer.valueOf(i));
            videoItemHolder.surfaceView.setTag(playSurfaceCallback2);
            // Moves the helper's surface registration from the row's previous position to this
            // one, as described on setPosition.
            playSurfaceCallback2.setPosition(i);
            // d 1 shows the surface with the loading bar, d 2 the surface alone, d 3 the surface
            // with the play button, and any other value hides the surface and shows only the play
            // button.
            switch (itemAt.d) {
                case 1:
                    videoItemHolder.surfaceView.setVisibility(0);
                    videoItemHolder.loadingBar.setVisibility(0);
                    videoItemHolder.playButton.setVisibility(8);
                    break;
                case 2:
                    videoItemHolder.surfaceView.setVisibility(0);
                    videoItemHolder.loadingBar.setVisibility(8);
                    videoItemHolder.playButton.setVisibility(8);
                    break;
                case 3:
                    videoItemHolder.surfaceView.setVisibility(0);
                    videoItemHolder.loadingBar.setVisibility(8);
                    videoItemHolder.playButton.setVisibility(0);
                    break;
                default:
                    videoItemHolder.surfaceView.setVisibility(8);
                    videoItemHolder.loadingBar.setVisibility(8);
                    videoItemHolder.playButton.setVisibility(0);
                    break;
            }
            view2.setTag(videoItemHolder);
        } else {
            VoiceItemHolder voiceItemHolder = null;
            if (view == null) {
                voiceItemHolder = new VoiceItemHolder();
                view2 = LayoutInflater.from(this.context).inflate(R.layout.leavemessage_voice_item, viewGroup, false);
                voiceItemHolder.createTimeView = (TextView) view2.findViewById(R.id.create_time_tv);
                voiceItemHolder.sendTipIcon = (ImageView) view2.findViewById(R.id.send_tip_iv);
                voiceItemHolder.sendingBar = (ProgressBar) view2.findViewById(R.id.sending_pb);
                voiceItemHolder.contentLayout = (RelativeLayout) view2.findViewById(R.id.voice_content_ly);
                voiceItemHolder.durationView = (TextView) view2.findViewById(R.id.duration_tv);
                voiceItemHolder.statusIcon = (ImageView) view2.findViewById(R.id.status_iv);
                voiceItemHolder.ownerIcon = (ImageView) view2.findViewById(R.id.owner_iv);
                // The shared params apply only until the bind below replaces them with per-message
                // params.
                voiceItemHolder.contentLayout.setLayoutParams(this.itemLayoutParams);
                voiceItemHolder.contentLayout.setOnClickListener(this.itemClickListener);
                voiceItemHolder.contentLayout.setTag(Integer.valueOf(i));
                voiceItemHolder.contentLayout.setOnCreateContextMenuListener((View.OnCreateContextMenuListener) this.context);
                voiceItemHolder.sendTipIcon.setOnClickListener(this.itemClickListener);
                voiceItemHolder.sendTipIcon.setTag(Integer.valueOf(i));
                view2.setTag(voiceItemHolder);
            } else {
                voiceItemHolder = (VoiceItemHolder) view.getTag();
                view2 = view;
            }
            // The avatar is applied only once loaded; until then the icon keeps its earlier image.
            if (this.avatarBitmap != null) {
                voiceItemHolder.ownerIcon.setImageBitmap(this.avatarBitmap);
            }
            // Bubble width grows with the message duration
            int max = Math.max(0, this.width - Utils.dip2px(this.context, 208.0f));
            // The duration is multiplied before dividing by 20 so short clips are not truncated to
            // zero. With max = 400, a duration of 10 adds 200 and a duration of 20 adds all 400,
            // on top of the Utils.dip2px(context, 70) base. These params replace the shared
            // itemLayoutParams set when the row was inflated.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((itemAt.getDuration() * max) / 20 + Utils.dip2px(this.context, 70.0f), Utils.dip2px(this.context, 50.0f));
            voiceItemHolder.contentLayout.setLayoutParams(layoutParams);
            // Same time formatting as the video row: hour and minute for today's 19-character
            // times, otherwise date, hour and minute.
            Calendar instance2 = Calendar.getInstance();
            instance2.setTimeInMillis(System.currentTimeMillis());
            String str2 = (String) DateFormat.format("yyyy-MM-dd", instance2);
            String createTime2 = itemAt.getCreateTime();
            if (createTime2.contains(str2) && createTime2.length() == 19) {
                if (createTime2.contains(":")) {
                    createTime2 = TextUtils.substring(createTime2, 0, createTime2.lastIndexOf(":"));
                }
                voiceItemHolder.createTimeView.setText(TextUtils.substring(createTime2, 11, createTime2.length()));
            } else {
                if (createTime2.contains(":")) {
                    createTime2 = TextUtils.substring(createTime2, 0, createTime2.lastIndexOf(":"));
                }
                voiceItemHolder.createTimeView.setText(createTime2);
            }
            voiceItemHolder.createTimeView.setVisibility(0);
            // Both send indicators are hidden first, so a recycled row shows neither unless b
            // selects one. b 1, 5 or 9 shows the progress bar; b 2, 6 or 10 shows the tip icon,
            // which is also the view the click listener handles for these rows.
            int i2 = itemAt.b;
            voiceItemHolder.sendTipIcon.setVisibility(8);
            voiceItemHolder.sendingBar.setVisibility(8);
            switch (i2) {
                case 1:
                    voiceItemHolder.sendingBar.setVisibility(0);
                    break;
                case 2:
                    voiceItemHolder.sendTipIcon.setVisibility(0);
                    break;
                case 5:
                    voiceItemHolder.sendingBar.setVisibility(0);
                    break;
                case 6:
                    voiceItemHolder.sendTipIcon.setVisibility(0);
                    break;
                case 9:
                    voiceItemHolder.sendingBar.setVisibility(0);
                    break;
                case 10:
                    voiceItemHolder.sendTipIcon.setVisibility(0);
                    break;
            }
            // d 2 or 3 sets the animated background and posts its start, so the animation begins
            // after this bind returns and the drawable is attached. Any other d sets the static
            // drawable, which replaces a running animation left from an earlier bind.
            switch (itemAt.d) {
                case 2:
                case 3:
                    voiceItemHolder.statusIcon.setBackgroundResource(R.anim.leavemessage_dialog_anim);
                    final AnimationDrawable animationDrawable = (AnimationDrawable) voiceItemHolder.statusIcon.getBackground();
                    if (animationDrawable != null) {
                        voiceItemHolder.statusIcon.post(new Runnable() {
                            @Override
                            public final void run() {
                                animationDrawable.start();
                            }
                        });
                        break;
                    }
                    break;
                default:
                    voiceItemHolder.statusIcon.setBackgroundResource(R.drawable.leave_message_dialog3);
                    break;
            }
            // Same double-quote suffix as the video row, so 5 shows as 5".
            voiceItemHolder.durationView.setText(itemAt.getDuration() + "\"");
            voiceItemHolder.contentLayout.setTag(Integer.valueOf(i));
            voiceItemHolder.sendTipIcon.setTag(Integer.valueOf(i));
            view2.setTag(voiceItemHolder);
        }
        return view2;
    }

    /**
     * Caches a voice row's child views so binds avoid findViewById; kept as the row view's tag.
     */
    static final class VoiceItemHolder {
        public TextView createTimeView;
        public ImageView sendTipIcon;
        public ProgressBar sendingBar;
        public RelativeLayout contentLayout;
        public TextView durationView;
        public ImageView statusIcon;
        public ImageView ownerIcon;

        VoiceItemHolder() {
        }
    }

    /**
     * Caches a video row's child views; kept as the row view's tag, while its PlaySurfaceCallback
     * is kept on the surface view's tag.
     */
    static final class VideoItemHolder {
        public TextView createTimeView;
        public RelativeLayout contentLayout;
        public SurfaceView surfaceView;
        public ProgressBar loadingBar;
        public ImageView playButton;
        public ImageView newMessageIcon;
        public TextView durationView;

        VideoItemHolder() {
        }
    }

    /**
     * One instance per video row view. position is the adapter position the row is bound to, and
     * surfaceHolder is the row's live surface or null; every helper call is keyed by the message
     * id of the item at position.
     */
    final class PlaySurfaceCallback implements SurfaceHolder.Callback {
        /**
         * -1 means not yet bound; getItemAt(-1) returns null, so no helper call is made for it.
         */
        private int position = -1;
        private SurfaceHolder surfaceHolder = null;

        private PlaySurfaceCallback() {
        }

        /**
         * The initial position of -1 makes the first call always take the branch. When a recycled
         * row moves to a different position, the surface of the item at the old position is
         * cleared and the item now at that position gets this row's current surface, or null if
         * there is none. surfaceCreated and surfaceDestroyed then register or clear the
         * surface for whatever item the stored position points at.
         */
        public final void setPosition(int i) {
            if (this.position != i) {
                LeaveMessageItem oldItem = LeaveMessagePageAdapter.this.getItemAt(this.position);
                if (oldItem != null) {
                    LeaveMessagePageAdapter.this.leaveMessageHelper.setPlaySurface(oldItem.getMessageId(), null);
                }
                LeaveMessageItem itemAt = LeaveMessagePageAdapter.this.getItemAt(i);
                if (itemAt != null) {
                    LeaveMessagePageAdapter.this.leaveMessageHelper.setPlaySurface(itemAt.getMessageId(), this.surfaceHolder);
                }
            }
            this.position = i;
        }

        @Override
        public final void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Kept so a later setPosition can hand the live surface to whichever item the row
            // moves to.
            this.surfaceHolder = surfaceHolder;
            LeaveMessageItem itemAt = LeaveMessagePageAdapter.this.getItemAt(this.position);
            if (itemAt != null) {
                LeaveMessagePageAdapter.this.leaveMessageHelper.setPlaySurface(itemAt.getMessageId(), surfaceHolder);
            }
        }

        @Override
        public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Cleared first so a setPosition arriving after destruction registers null rather than
            // a dead surface.
            this.surfaceHolder = null;
            LeaveMessageItem itemAt = LeaveMessagePageAdapter.this.getItemAt(this.position);
            if (itemAt != null) {
                LeaveMessagePageAdapter.this.leaveMessageHelper.setPlaySurface(itemAt.getMessageId(), null);
            }
        }
    }
}
