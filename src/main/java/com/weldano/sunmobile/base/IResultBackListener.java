package com.weldano.sunmobile.base;

/**
 * Hands a result value (an id or a position) back to the caller.
 */
public interface IResultBackListener {

    void resultBack(int value);
}
