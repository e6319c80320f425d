/*
 * Records a copy of one mind-map shape's attachment sheets so the change can be reverted. On undo
 * it swaps that copy with the shape's current attachments and reapplies layout. The shape is
 * remembered by object id and looked up again on the page when undo runs.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;

/**
 *@Description: 附件信息的任务操作类，用来进行还原
 */
public class AttachmentAction extends LayoutAction {
    private EDAttachmentSheet mAttachments;
    private int               mShapeId;

    public AttachmentAction(EDMMShape shape, String actName){
        super((shape != null) ? shape.getHostPage():null, actName);

        // Returning here leaves mAttachments null and skips initState.
        if(shape == null ||
                shape.getHostPage() == null){
            return;
        }

        initState();

        mAttachments = new EDAttachmentSheet();
        mShapeId = shape.getObjectId();
        mAttachments.copyFrom(shape.getAttachmentSheets());
    }

    @Override
    public void clearPage() {
        if(mAttachments != null){
            mAttachments.clearAttachments();
            mAttachments = null;
        }

        super.clearPage();
    }

    @Override
    public boolean undo() {
        if(mPage == null){
            return false;
        }

        super.undo();

        EDPage page = mPage;
        if(page != null){
            EDObject object = page.getObjectById(mShapeId);
            EDMMShape shape = (object != null)?object.asMMShape():null;
            if(shape != null){
                EDAttachmentSheet attachmentSheet = new EDAttachmentSheet();
                attachmentSheet.copyFrom(shape.getAttachmentSheets());
                // This swaps rather than only restores: the snapshot goes into the shape, and the
                // shape's previous sheets become the new snapshot, so a second call reverses the
                // first.
                shape.getAttachmentSheets().copyFrom(mAttachments);

                mAttachments.copyFrom(attachmentSheet);
            }
        }

        return super.applyLayout();
    }
}
