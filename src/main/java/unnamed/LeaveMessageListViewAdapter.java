/*
 * Binds a list of leave-message items to two row layouts, one for video messages (content type 2)
 * and one for voice messages, and turns taps on those rows into Handler messages for the owner to
 * handle. The owner fills the public items list through addItem, removeItem or removeItemById. The
 * list view reads it back through getCount, getItemViewType and getView, and all three use
 * getMessageItem as a bounds-checked accessor. Each row stores its list position as the tag of its
 * clickable views, and the shared click listener reads that tag back to find the item and to fill
 * the message it sends. The user's avatar is requested once, asynchronously, in the constructor
 * and kept in a field that later voice rows read.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.accountmgt.UserInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * None of the add or remove methods call notifyDataSetChanged, so callers that change items must
 * do so themselves for the list to redraw.
 */
public final class LeaveMessageListViewAdapter extends BaseAdapter {
    /**
     * Log tag used by the avatar load messages and by getItemId.
     */
    private static final String TAG = "LeaveMessageListViewAdapter";

    /** 播放留言 **/
    private static final int PLAY_LEAVE_MESSAGE = 100;

    /** 重新发送留言 **/
    private static final int REFRESH_MESSAGE = 101;

    /** 修改留言已读状态 **/
    private static final int CHANGE_LEAVE_MESSAGE_STATUS = 102;

    /** 回复留言 **/
    private static final int REPLY_LEAVE_MESSAGE = 103;

    /** 修改播放状态 **/
    private static final int CHANGE_PLAY_STATUS = 104;

    /** 上下文  **/
    private final Context context;
    
    /** Handler **/
    private Handler handler = null;
    
    /** 留言信息列表  **/
    public List<LeaveMessageItem> items = null;
    
    /** 语音留言内容上下文菜单 **/
    public View.OnCreateContextMenuListener contextMenuListener = null;
    
    /** 屏幕宽度  **/
    private int screenWidth = 0;
    
    /**
     * Set from the image loader's completion callback, possibly after rows have already been
     * drawn. It stays null when there is no avatar path or the load fails, and voice rows then
     * keep whatever image their layout supplies.
     */
    private Bitmap avatarBitmap = null;
    /**
     * 构造函数
     * @param context         上下文
     * @param handler         接收留言操作消息
     * @param screenWidth     屏幕宽度
     */
    public LeaveMessageListViewAdapter(Context context, Handler handler, int screenWidth){
        this.context = context;
        this.items = new ArrayList<LeaveMessageItem>();
        this.handler = handler;
        this.screenWidth = screenWidth;
        
        
        // The avatar load starts only when user info is available and its avatar path is
        // non-empty. loadImage returns at once, and avatarLoadingListener receives the bitmap
        // later.
        final UserInfo userinfo = UserInfoManager.getInstance().getUserInfo();		
		if(userinfo != null){
			String strUrl = userinfo.getAvaterPath();
			if (!TextUtils.isEmpty(strUrl)) {
				LogUtil.info(TAG, "getAvaterPath:" + strUrl);
				// Disk caching lets a later adapter get the avatar from the cache, and the EXIF
				// option applies the orientation stored in the image.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
				// 加载图片
				ImageLoader.getInstance().loadImage(strUrl, options, avatarLoadingListener);
			}
		}
    	
    }
    
	/**
	 * This is declared below the constructor, but as an instance field initializer it is assigned
	 * before the constructor body runs, so it is not null when it is passed to loadImage.
	 */
	private final ImageLoadingListener avatarLoadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// 加载失败
			LogUtil.d(TAG, "onLoadingFailed: " + failReason.toString());
		}

		// Only a non-null bitmap replaces the field. This listener does not call
		// notifyDataSetChanged, so rows already on screen show the avatar only when they are next
		// bound.
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// 加载成功
			if (null != loadedImage) {
				avatarBitmap = loadedImage;
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

    /**
     * 添加一条留言信息
     * @param item
     */
    public void addItem(LeaveMessageItem item){
    	// The item is appended at the end, so it becomes the last row.
    	items.add(item);
    }

    /**
     * 删除一个message对象
     * @param item
     */
    public void removeItem(LeaveMessageItem item){
        // Removes the first element equal to item by equals, and does nothing if the item is
        // absent.
        items.remove(item);
    }
    
    /**
     * 通过留言ID删除一个message对象
     * @param messageId
     */
    public void removeItemById(String messageId){
        // A null id or a null list leaves the data unchanged.
        if(messageId == null || items == null){
            return;
        }
        
        LeaveMessageItem item;
        int size = items.size();
        for(int i = 0; i < size; i++){
            item = items.get(i); 
            // Ids are compared without regard to case. Only the first match is removed, and
            // returning straight after the removal keeps the cached size from being used against
            // the shortened list.
            if(item.getMessageId().equalsIgnoreCase(messageId)){
                items.remove(item);
                return;
            }
        }
        
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
	public int getCount() {
        // Returns 0 when items is null, which can happen because the field is public and can be
        // replaced from outside.
        int count = 0;
        if(items != null){
            count = items.size();
        }
        
        return count;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
	public Object getItem(int position) {
        // Returns null for positions outside the list, through getMessageItem.
        return getMessageItem(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
	public long getItemId(int position) {
        // Logs every call and uses the position itself as the id, so an item's id changes when
        // items are inserted or removed before it.
        LogUtil.info(TAG, "getItemId arg0:" + position);
        return position;
    }
    
    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#getItemViewType(int)
     */
    @Override
	public int getItemViewType(int position){
        // Returns 1 for a video row and 0 for a voice row. The value must stay below
        // getViewTypeCount(), and it keeps the list from handing a voice row to the video branch
        // of getView, whose holder cast depends on it.
        LeaveMessageItem item = getMessageItem(position);
        int contenType = item.getContentType();
        
        int ret = 0;
        // 2: 视频留言
        if(2 == contenType){
            ret = 1;
        }
        
        return ret;
    }
    
    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
	public int getViewTypeCount(){
        // Two layouts are recycled separately: video_mail_list_item and voice_mail_list_item.
        return 2;
    }
    
    /* (non-Javadoc) 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        LeaveMessageItem item = getMessageItem(position);
        if(item == null){
            // An out-of-range position hands back the recycled view unchanged, which is null when
            // none was supplied.
            return convertView;
        }
        int contenType = item.getContentType();
        // The previous row's item decides whether this row shows a time header. At position 0,
        // getMessageItem(-1) returns null, so the first row shows a header whenever it has a
        // create time.
        final LeaveMessageItem lastItem = getMessageItem(position - 1);
       
        boolean isVideo = (2 == contenType);
        if(isVideo){//视频信息
            VideoMailHolder holder = null;
            if (convertView == null) {
                holder = new VideoMailHolder();
                // Inflating with the parent but without attaching lets the layout's params be
                // resolved against the list while the list view stays in charge of adding the row.
                convertView = LayoutInflater.from(this.context).inflate(R.layout.video_mail_list_item, parent, false);
                holder.createTimeText = (TextView)convertView.findViewById(R.id.create_data_tv);
                holder.ownerNameText = (TextView)convertView.findViewById(R.id.owner_name_tv);
                holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.video_mail_content_ly);
                holder.playImage = (ImageView)convertView.findViewById(R.id.video_play_imageview);
                holder.newImage = (ImageView)convertView.findViewById(R.id.content_new_imageview);
                
                // Listeners are attached only when a row is created. A recycled row keeps the same
                // shared listener, and only its position tags are refreshed further down.
                holder.contentLayout.setOnClickListener(clickListener);
                holder.contentLayout.setTag(position);
                holder.contentLayout.setOnCreateContextMenuListener(contextMenuListener);

                holder.playImage.setOnClickListener(clickListener);
                holder.playImage.setTag(position);

                convertView.setTag(holder);
            } else {
                holder = (VideoMailHolder) convertView.getTag();
            }
            
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTimeInMillis(System.currentTimeMillis());
            // Today's date as yyyy-MM-dd, used below to tell whether the create time falls on the
            // current day.
            String currentDate = (String) DateFormat.format("yyyy-MM-dd", tempCalendar);
            
            String currentCreateTime = item.getCreateTime();
            // The header is shown when this item has a create time and either the previous item
            // has none or the two times differ by more than 60 000 ms in either direction. For
            // example, items 30 s apart hide the second header, while items 90 s apart show it.
            boolean shouldContainDate = (currentCreateTime != null);
            if(shouldContainDate){
            	if(lastItem != null && lastItem.getCreateTime() != null){
            		long currentLong = DateTimeUtil.parseToMillis(currentCreateTime);
            		long lastLong = DateTimeUtil.parseToMillis(lastItem.getCreateTime());
            		long time = Math.abs(lastLong - currentLong);
            		shouldContainDate = time > 60L * 1000L;
            	}
            }
            if(shouldContainDate){
                
                // A 19-character value containing today's date keeps only the hour and minute. For
                // a value laid out as yyyy-MM-dd HH:mm:ss, cutting at the last colon drops the
                // seconds and leaves 16 characters, and taking from index 11 leaves HH:mm.
                if (currentCreateTime.contains(currentDate) && currentCreateTime.length() == 19){// 同一天
                    if (currentCreateTime.contains(":")){
                    	currentCreateTime = TextUtils.substring(currentCreateTime, 0, currentCreateTime.lastIndexOf(":"));
                    }
                    currentCreateTime = TextUtils.substring(currentCreateTime, 11, currentCreateTime.length()); // 只显示时间

                } else {
                	// On other days the date is kept and only the seconds are dropped, so
                	// yyyy-MM-dd HH:mm:ss is shown as yyyy-MM-dd HH:mm.
                	if (currentCreateTime.contains(":")){
                		currentCreateTime = TextUtils.substring(currentCreateTime, 0, currentCreateTime.lastIndexOf(":"));
                    }
                }
                
                holder.createTimeText.setText(currentCreateTime);
                holder.createTimeText.setVisibility(View.VISIBLE);
            }else{
                holder.createTimeText.setVisibility(View.GONE);
            }

            // Status 0 is the unread case and shows the new image; every other status hides it.
            if (item.getStatus() == 0) {// 未读
                holder.newImage.setVisibility(View.VISIBLE);
            }else{
                holder.newImage.setVisibility(View.GONE);
            }
            
            // The owner name comes from the camera that matches this item's device serial and
            // channel. When no camera or name is found, the text view is not changed.
            CameraInfoEx cameraInfo = CameraInfoManager.getInstance().getCameraInfoEx(item.getDeviceSerial(), item.channelNo);
            if(cameraInfo != null && cameraInfo.getName() != null){
                holder.ownerNameText.setText(cameraInfo.getName());
            }
            // Tags are refreshed on every bind because a recycled row may have been created for
            // another position, and the click listener reads the position back from these tags.
            holder.contentLayout.setTag(position);
            holder.playImage.setTag(position);
            
            convertView.setTag(holder);

        }else{//语音信息
        	VoiceMailHolder holder = null;
            if (convertView == null) {
                holder = new VoiceMailHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.voice_mail_list_item, parent, false);
				holder.createTimeText = (TextView) convertView.findViewById(R.id.create_data_tv);
				holder.tipImage = (ImageView) convertView.findViewById(R.id.tip_imageview);
				holder.sendingProgress = (ProgressBar)convertView.findViewById(R.id.sending_pb);
                
                holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.voice_mail_content_ly);
                holder.durationText = (TextView)convertView.findViewById(R.id.content_duration_tv);
                holder.playStatusImage = (ImageView)convertView.findViewById(R.id.play_status_imageview);
                holder.ownerImage = (ImageView)convertView.findViewById(R.id.owner_imageview);

                holder.contentLayout.setOnClickListener(clickListener);
                holder.contentLayout.setTag(position);
                holder.contentLayout.setOnCreateContextMenuListener(contextMenuListener);
                holder.tipImage.setOnClickListener(clickListener);
                holder.tipImage.setTag(position);

                convertView.setTag(holder);
            } else {
                holder = (VoiceMailHolder) convertView.getTag();
            }
            
            if(null != avatarBitmap){
            	holder.ownerImage.setImageBitmap(avatarBitmap);
            }
            
            // Width left for the voice bubble after 190 dp is reserved for the rest of the row,
            // clamped so it never goes below 0.
            int width = Math.max(0, screenWidth - Utils.dip2px(context, 190));
            
			final int VOICE_DRUATION = 15;
            // The bubble grows with duration in proportion to 15. For example, a width of 510 px
            // and a duration of 6 give 510 * 6 / 15 = 204 px, which is added to the 70 dp minimum.
            // Durations above 15 make the bubble wider than the space computed above.
            int mDurationWidth = width * item.getDuration() / VOICE_DRUATION;
            int minWidth = Utils.dip2px(context, 70);
            int contentWidth = minWidth + mDurationWidth;
            
            // The bubble's layout params are replaced on every bind with that width and a fixed
            // height of 50 dp, as LinearLayout params for its parent.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(contentWidth, Utils.dip2px(context, 50));
            holder.contentLayout.setLayoutParams(linearParams);
            
			Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String currentDate = (String) DateFormat.format("yyyy-MM-dd", calendar);
            
            // The time header here follows the same 60-second rule and the same trimming as the
            // video branch.
            String currentCreateTime = item.getCreateTime();
            boolean shouldContainDate = (currentCreateTime != null);
            if(shouldContainDate){
            	if(lastItem != null && lastItem.getCreateTime() != null){
            		long currentLong = DateTimeUtil.parseToMillis(currentCreateTime);
            		long lastLong = DateTimeUtil.parseToMillis(lastItem.getCreateTime());
            		long time = Math.abs(lastLong - currentLong);
            		shouldContainDate = time > 60L * 1000L;
            	}
            }
            if(shouldContainDate){
                
                if (currentCreateTime.contains(currentDate) && currentCreateTime.length() == 19){// 同一天
                    if (currentCreateTime.contains(":")){
                        currentCreateTime = TextUtils.substring(currentCreateTime, 0, currentCreateTime.lastIndexOf(":"));
                    }
                    currentCreateTime = TextUtils.substring(currentCreateTime, 11, currentCreateTime.length()); // 只显示时间

                } else {
                    if (currentCreateTime.contains(":")){
                        currentCreateTime = TextUtils.substring(currentCreateTime, 0, currentCreateTime.lastIndexOf(":"));
                    }
                }
                
                holder.createTimeText.setText(currentCreateTime);
                holder.createTimeText.setVisibility(View.VISIBLE);
            }else{
                holder.createTimeText.setVisibility(View.GONE);
            }
            
            int status = item.sendStatus;
            // Both indicators are hidden first so a recycled row does not keep the previous item's
            // state. Send statuses 1, 5 and 9 then show the progress bar, 2, 6 and 10 show the tip
            // icon, and any other value shows neither.
            holder.tipImage.setVisibility(View.GONE);
            holder.sendingProgress.setVisibility(View.GONE);
            if(status == 1 || status == 5 || status == 9){// 显示发送进度
            	holder.sendingProgress.setVisibility(View.VISIBLE);
            } else if(status == 2 || status == 6 || status == 10){// 显示提示图标
            	holder.tipImage.setVisibility(View.VISIBLE);
            }
            
            int playType = item.playStatus;
            int maxVolume = item.volume;
            
            // For play statuses 2 and 3, the icon follows the item's volume: below 20 gives level
            // 1, 20 to 59 gives level 2, and 60 or more gives level 3. For example, volume 45
            // picks voice_mail_volume2. All other play statuses show level 3.
            if(playType == 2 || playType == 3){
                if(maxVolume < 20){
                    holder.playStatusImage.setImageResource(R.drawable.voice_mail_volume1);
                }else if(maxVolume < 60){
                    holder.playStatusImage.setImageResource(R.drawable.voice_mail_volume2);
                }else{
                    holder.playStatusImage.setImageResource(R.drawable.voice_mail_volume3);
                }
            }else{
                holder.playStatusImage.setImageResource(R.drawable.voice_mail_volume3);
            }

            // The duration is shown followed by a double-quote character.
            holder.durationText.setText(item.getDuration()+"\"");
            holder.contentLayout.setTag(position);
            holder.tipImage.setTag(position);
            
            convertView.setTag(holder);
        }
        
        return convertView;
    }
    
    /**
     * 获取指定位置的LeaveMessageItem对象
     * @param position
     * @return
     */
    public LeaveMessageItem getMessageItem(int position){
        // Negative positions and positions at or past getCount() return null instead of throwing,
        // which both getView and the previous-item lookup rely on.
        if(position < 0){
            return null;
        }
        
        LeaveMessageItem item = null;
        int count = getCount();
        if(count > position){
            item = items.get(position);
        }
        
        return item;
    }
    
    private View.OnClickListener clickListener = new View.OnClickListener(){
        
        @Override
		public void onClick(View v) {
            // The tag is the position stored in getView. The item is looked up again here, so the
            // message carries whatever item sits at that position now.
            int pos = (Integer) v.getTag();
            LeaveMessageItem item = getMessageItem(pos);
            switch (v.getId()) {
                case R.id.video_mail_content_ly:{
                    // Tapping a video row's content reports only unread items (status 0). Like
                    // every message below, it puts the position in arg1 and the item in obj, and
                    // nothing is sent when the handler is null.
                    if(item.getStatus() == 0){// 未读
                        if(handler != null){
                            Message msg = handler.obtainMessage();
                            msg.what = CHANGE_LEAVE_MESSAGE_STATUS;
                            msg.arg1 = pos;
                            msg.obj = item;
                            handler.sendMessage(msg);
                        }
                    }
                    
                    break;
                }
                case R.id.video_play_imageview:{
                    int status = item.sendStatus;
                    // The play button sends a play request only for send statuses 4, 6 and 7.
                    if(status == 4 || status == 6 || status == 7){
                        if(handler != null){
                            Message msg = handler.obtainMessage();
                            msg.what = PLAY_LEAVE_MESSAGE;
                            msg.arg1 = pos;
                            msg.obj = item;
                            handler.sendMessage(msg);
                        }
                    }

                    break;
                }
                case R.id.tip_imageview:{
                    
    				int status = item.sendStatus;
    				// The tip icon sends a different request for each send status: 2 asks to
    				// resend, 6 to play and 10 to reply. Any other status sends nothing.
    				if(status == 2){
                        if(handler != null){
                            Message msg = handler.obtainMessage();
                            msg.what = REFRESH_MESSAGE;
                            msg.arg1 = pos;
                            msg.obj = item;
                            handler.sendMessage(msg);
                        }
    				}
    				else if(status == 6){
                        if(handler != null){
                            Message msg = handler.obtainMessage();
                            msg.what = PLAY_LEAVE_MESSAGE;
                            msg.arg1 = pos;
                            msg.obj = item;
                            handler.sendMessage(msg);
                        }
                    }
                    else if(status == 10){//回复
                        if(handler != null){
                            Message msg = handler.obtainMessage();
                            msg.what = REPLY_LEAVE_MESSAGE;
                            msg.arg1 = pos;
                            msg.obj = item;
                            handler.sendMessage(msg);
                        }
                    }

                    
                    break;
                }
                case R.id.voice_mail_content_ly:{
                    int playType = item.playStatus;
                    // Play statuses 1 and 2 send a play request and then a play-status change, in
                    // that order. Any other non-zero play status sends only the status change.
                    if(playType == 1 || playType == 2){
                        if(handler != null){
                            Message msg = handler.obtainMessage();
                            msg.what = PLAY_LEAVE_MESSAGE;
                            msg.arg1 = pos;
                            msg.obj = item;
                            handler.sendMessage(msg);
                        }
                    }
                        
                    if(playType != 0){
                        if(handler != null){
                            Message msg = handler.obtainMessage();
                            msg.what = CHANGE_PLAY_STATUS;
                            msg.arg1 = pos;
                            msg.obj = item;
                            handler.sendMessage(msg);
                        }
                    }else if(item.getStatus() == 0){
                        int status = item.sendStatus;
                        if(status == 2 || status == 3 || status == 4 || status == 6 || 
                        		status == 7 || status == 10){
                            if(handler != null){
                                Message msg = handler.obtainMessage();
                                msg.what = PLAY_LEAVE_MESSAGE;
                                msg.arg1 = pos;
                                msg.obj = item;
                                handler.sendMessage(msg);
                            }
                            
                        }
                    }

                    break;
                }
            }
        }
    };
    
    /**
     * Views of one voice row, found once when the row is inflated and kept as the row's tag so
     * that recycled rows skip findViewById.
     */
    static final class VoiceMailHolder {
    	public TextView createTimeText;// 时间
		public ImageView tipImage;// 状态提示信息  重试
        public ProgressBar sendingProgress;//发送中
        
        public RelativeLayout contentLayout;//语音留言内容
        public TextView durationText;//语音长度
        public ImageView playStatusImage;//播放状态
        public ImageView ownerImage;//头像
    }
    
    /**
     * Views of one video row, kept as the row's tag in the same way.
     */
    static final class VideoMailHolder {
        public TextView createTimeText;// 时间
        public TextView ownerNameText;// 发送者名称
        public RelativeLayout contentLayout;//视频留言内容
        public ImageView playImage;// video播放按钮
        public ImageView newImage;// 是否未读
    
    }
    
}
