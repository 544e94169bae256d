package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.mine.RankListEntity;
import com.weldano.sunmobile.model.app.mine.TotalIntegralEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply with the user's points and one page of the points ranking.
 */
public class IntegralApiResponse extends ApiResponse {

    private TotalIntegralEntity totalIntegral;
    // 调用方直接 addAll，缺省为空列表
    private List<RankListEntity> rankingList = new ArrayList<>();

    public TotalIntegralEntity getTotalIntegral() {
        return totalIntegral;
    }

    public List<RankListEntity> getRankingList() {
        return rankingList;
    }
}
