/*
 * Read-only holder for one session of a training schedule: topic, start and end times, teacher,
 * place and an integer alreadySign value. Times stay unparsed strings, and every field has a
 * getter only.
 */
package com.weldano.sunmobile.model.app.train;

import java.io.Serializable;

/**
 * A session in a training class schedule.
 */
public class TrainingListEntity implements Serializable {

    private String traningTopic;
    private String traningStartTime;
    private String traningEndTime;
    private String teacher;
    private String traningPlace;
    private int alreadySign;

    public String getTraningTopic() {
        return traningTopic;
    }

    public String getTraningStartTime() {
        return traningStartTime;
    }

    public String getTraningEndTime() {
        return traningEndTime;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTraningPlace() {
        return traningPlace;
    }

    public int getAlreadySign() {
        return alreadySign;
    }
}
