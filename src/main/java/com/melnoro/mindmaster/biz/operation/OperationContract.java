/*
 * Declares the presenter contract for operation data, adding nothing beyond IPresenter.
 */
package com.melnoro.mindmaster.biz.operation;

import com.melnoro.mindmaster.biz.base.IPresenter;

public interface OperationContract {


    interface IOperationPresenter extends IPresenter {

    }

}
