/*
 * Holds a snapshot of one mind-map shape's comment sheets. On undo it exchanges the snapshot with
 * the shape's current comments before reapplying layout, so repeated calls toggle between the two
 * states.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;

/**
 *@Description: 描述信息的任务操作类，用来进行还原
 */
public class CommentAction extends LayoutAction {
    private EDCommentSheets mComments;
    private int             mShapeId;

    public CommentAction(EDMMShape shape, String actName){
        super((shape != null) ? shape.getHostPage():null, actName);

        // Without a shape or page, mComments stays null and no state is initialized.
        if(shape == null ||
                mPage == null){
            return;
        }

        initState();

        mComments = new EDCommentSheets();
        mShapeId = shape.getObjectId();
        mComments.copyFrom(shape.getCommentSheets());
    }

    @Override
    public void clearPage() {

        // The snapshot is emptied and dropped before the superclass clears its own state.
        if(mComments != null){
            mComments.clearComments();
            mComments = null;
        }

        super.clearPage();
    }

    @Override
    public boolean undo() {
        if(mPage == null){
            return false;
        }

        super.undo();

        EDPage page = mPage.getHostPage();
        if(page != null){
            EDObject object = page.getObjectById(mShapeId);
            EDMMShape shape = (object != null)?object.asMMShape():null;
            if(shape != null){
                // The current comments are copied out first because the next line overwrites them
                // in place.
                EDCommentSheets comment = new EDCommentSheets();
                comment.copyFrom(shape.getCommentSheets());
                shape.getCommentSheets().copyFrom(mComments);

                mComments.copyFrom(comment);
            }
        }

        return super.applyLayout();
    }
}
