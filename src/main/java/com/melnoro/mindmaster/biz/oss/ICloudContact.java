/*
 * Holds an empty presenter interface and the executor contract the task manager starts, restarts
 * and destroys.
 */
package com.melnoro.mindmaster.biz.oss;

public interface ICloudContact {


    public interface IBaseOssFileInfoPresenter {

    }
    public interface IOssFileTaskExecutor {

        public boolean start();

        public void destroy();
    }
}
