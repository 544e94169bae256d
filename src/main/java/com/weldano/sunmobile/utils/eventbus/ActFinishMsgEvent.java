package com.weldano.sunmobile.utils.eventbus;

/**
 * Posted when an exchange order is submitted, so the cart that started it closes.
 */
public class ActFinishMsgEvent {
}
