/*
 * Holds one push notification's fields and writes them as XMPP. toXML wraps the element built by
 * getChildElementXML in an iq of type set and adds the packet id as its id attribute when there is
 * one. Each child element is written only for a non-null value, and its text is escaped.
 */
package com.videogo.androidpn;

import com.videogo.smack.packet.Packet;

/** A push notification as the XMPP server sends it (namespace androidpn:iq:notification). */
public class NotificationIQ extends Packet {

    public static final String ELEMENT = "notification";
    public static final String NAMESPACE = "androidpn:iq:notification";

    private String apiKey;
    private String message;
    private String ext;
    private long t;

    /** The packet id of the notification. */
    public String getId() {
        return getPacketID();
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append('<').append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
        append(buf, "id", getId());
        append(buf, "apiKey", apiKey);
        append(buf, "message", message);
        append(buf, "ext", ext);
        // t is a long, so its element is always written, as "0" when never set.
        append(buf, "t", String.valueOf(t));
        buf.append("</").append(ELEMENT).append('>');
        return buf.toString();
    }

    private static void append(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
        }
    }

    private static String escape(String text) {
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped twice; for example, a<b becomes a&lt;b.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public String toXML() {
        return "<iq type=\"set\"" + (getId() != null ? " id=\"" + getId() + "\"" : "") + ">" + getChildElementXML() + "</iq>";
    }
}
