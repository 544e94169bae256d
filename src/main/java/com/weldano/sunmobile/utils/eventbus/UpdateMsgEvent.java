/*
 * Carries an untyped type value and an int position, with setters that return the same instance so
 * both can be set in one chained expression.
 */
package com.weldano.sunmobile.utils.eventbus;

public class UpdateMsgEvent {
    private Object type;
    /**
     * Stays 0 if setPosition is never called.
     */
    private int position;

    public Object getType() {
        return type;
    }

    public UpdateMsgEvent setType(Object type) {
        this.type = type;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public UpdateMsgEvent setPosition(int position) {
        this.position = position;
        return this;
    }
}
