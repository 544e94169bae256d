package com.weldano.sunmobile.utils.eventbus;

/**
 * Carries the cache size, as display text, from the worker thread that measured it to the
 * settings screen (posted sticky).
 */
public class MineSettingEvent {

    private String cacheSize;

    public MineSettingEvent(String cacheSize) {
        this.cacheSize = cacheSize;
    }

    public String getCacheSize() {
        return cacheSize;
    }
}
