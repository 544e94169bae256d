package com.weldano.sunmobile.model.app.study;

import java.io.Serializable;

/**
 * A condition for completing a course.
 */
public class CompletedConditionEntity implements Serializable {
}
