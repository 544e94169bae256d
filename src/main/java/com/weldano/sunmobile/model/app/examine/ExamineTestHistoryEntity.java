package com.weldano.sunmobile.model.app.examine;

import java.io.Serializable;

/**
 * The attempt an answer sheet belongs to.
 */
public class ExamineTestHistoryEntity implements Serializable {
}
