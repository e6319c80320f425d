/*
 * Pairs the Mubu import presenter, which starts an import from a link and password, with the view
 * that receives password prompts and success.
 */
package com.melnoro.mindmaster.biz.cloudfile.mubu;

import com.melnoro.mindmaster.biz.base.IPresenter;
import com.melnoro.mindmaster.biz.base.IView;

public interface MubuContract {
    interface IMubuFilePresenter extends IPresenter {

        void importMubu(String link, String pwd);
    }

    interface IMubuFileView extends IView {

        void showPasswordInput(String shareLink);

        void onImportSuccess(String data);
    }
}
