/*
 * Loads cached notice and ad data once, at construction, from the "videoGo" shared preferences.
 * Each stored JSON string is filled into a NoticeInfo or NoticeMessage through
 * ReflectionUtils.convertJsonObject. A key that is missing, empty or holds malformed JSON leaves
 * its field null. Nothing here writes back to the preferences.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.videogo.alarm.NoticeInfo;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.NoticeMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoticeStore {

    private NoticeInfo notice;
    private NoticeMessage noticeMsg;
    private NoticeInfo loadingAd;
    private
    @Deprecated
    NoticeInfo mainAd;

    private NoticeInfo messageAd;
    private Context context;
    public static NoticeStore instance;

    public NoticeStore(Application application) {
        this.context = application;
        // Mode 0 is Context.MODE_PRIVATE; every field below is read from this one preferences
        // file.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("videoGo", 0);
        this.notice = parseNotice(sharedPreferences.getString("pref_key_notice", null));
        this.noticeMsg = parseNoticeMsg(sharedPreferences.getString("pref_key_notice_msg", null));
        this.loadingAd = parseNotice(sharedPreferences.getString("pref_key_loading_ad", null));
        this.mainAd = parseNotice(sharedPreferences.getString("pref_key_main_ad", null));
        this.messageAd = parseNotice(sharedPreferences.getString("pref_key_message_ad", null));
    }

    /**
     * Null or empty input returns null without parsing. A JSONException is printed and also gives
     * null, so callers cannot tell a bad value from a missing one.
     */
    private static NoticeInfo parseNotice(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        NoticeInfo noticeInfo = new NoticeInfo();
        try {
            ReflectionUtils.convertJsonObject(new JSONObject(str), noticeInfo);
            return noticeInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same contract as parseNotice, but fills a NoticeMessage: null or empty input and malformed
     * JSON both give null.
     */
    private static NoticeMessage parseNoticeMsg(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        NoticeMessage noticeMessage = new NoticeMessage();
        try {
            ReflectionUtils.convertJsonObject(new JSONObject(str), noticeMessage);
            return noticeMessage;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
