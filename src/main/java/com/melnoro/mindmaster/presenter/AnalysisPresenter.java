/*
 * Contract for starting an analysis request for one user id.
 */
package com.melnoro.mindmaster.presenter;

public interface AnalysisPresenter {
    void startAnalysis(int userId);
}
