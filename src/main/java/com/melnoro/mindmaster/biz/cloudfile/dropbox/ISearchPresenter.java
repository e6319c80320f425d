/*
 * Marks search presenters as file-list presenters without adding any members.
 */
package com.melnoro.mindmaster.biz.cloudfile.dropbox;

import com.melnoro.mindmaster.biz.cloudfile.intefaces.IFileListPresenter;

public interface ISearchPresenter extends IFileListPresenter {
}
