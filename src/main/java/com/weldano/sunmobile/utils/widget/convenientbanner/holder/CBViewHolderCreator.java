package com.weldano.sunmobile.utils.widget.convenientbanner.holder;

/**
 * Makes a new Holder for each banner page.
 *
 * @param <H> the holder type
 */
public interface CBViewHolderCreator<H extends Holder<?>> {

    H createHolder();
}
