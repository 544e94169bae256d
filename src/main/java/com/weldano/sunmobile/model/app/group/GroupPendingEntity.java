package com.weldano.sunmobile.model.app.group;

import java.io.Serializable;

/**
 * A request to join a group, waiting for approval.
 */
public class GroupPendingEntity implements Serializable {
}
