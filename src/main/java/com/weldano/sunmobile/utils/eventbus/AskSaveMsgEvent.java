package com.weldano.sunmobile.utils.eventbus;

/**
 * Posted after a question or answer is saved: the question lists reload.
 */
public class AskSaveMsgEvent {
}
