package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.train.TrainingListEntity;

import java.util.List;

/**
 * Reply of a training class sign-in: the class's sessions with the signed one marked.
 */
public class TrainClassSignApiResponse extends ApiResponse {

    private List<TrainingListEntity> trainingList;

    public List<TrainingListEntity> getTrainingList() {
        return trainingList;
    }
}
