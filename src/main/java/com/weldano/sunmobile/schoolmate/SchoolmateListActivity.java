package com.weldano.sunmobile.schoolmate;

/**
 * The schoolmate circle: the shares of all schoolmates, newest first. It is the share list
 * opened without a user id, under the default title.
 */
public class SchoolmateListActivity extends SchoolmateShareActivity {
}
