package com.weldano.sunmobile.utils.eventbus;

/**
 * Posted when the count of unread messages (AppConstants.MESSAGE_TOTAL) has changed, so the
 * unread dot on the home page is redrawn.
 */
public class PushMessageEvent {
}
