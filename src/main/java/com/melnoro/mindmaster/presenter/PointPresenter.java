/*
 * Declares requests to add a point and to fetch all points for a user and type.
 */
package com.melnoro.mindmaster.presenter;

public interface PointPresenter {
    void addPoint(int userId, String type);
    void obtainAllPoints(int userId, String type);
}
