package com.weldano.sunmobile.utils.eventbus;

/**
 * Posted (sticky) when the project list should be loaded again.
 */
public class StudyInfoViewMsgEvent {
}
