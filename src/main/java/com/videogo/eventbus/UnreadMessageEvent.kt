package com.videogo.eventbus

/**
 * Unread message counts: all, alarms and leave messages.
 */
class UnreadMessageEvent(@JvmField val unreadCount: Int, @JvmField val alarmCount: Int, @JvmField val leaveCount: Int) {
    override fun toString(): String {
        return "UnreadMessageEvent(unreadCount=$unreadCount, alarmCount=$alarmCount, leaveCount=$leaveCount)"
    }
}
