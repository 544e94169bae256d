package com.weldano.sunmobile.model.app.home;

import java.io.Serializable;

/**
 * A goods item shown on the home screen.
 */
public class ShoppingEntity implements Serializable {
}
