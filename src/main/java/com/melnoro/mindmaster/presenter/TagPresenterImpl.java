/*
 * Holds the tag request object and the TagListener that both tag callbacks report to.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.ednet.request.NetRequestTag;

public class TagPresenterImpl implements TagPresenter {

    NetRequestTag request = new NetRequestTag();
    TagListener listener;
    public TagPresenterImpl(TagListener listener) {
        this.listener = listener;
    }
}
