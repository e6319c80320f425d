/*
 * A group item with its own type ID and size. On load it applies width and height only when the
 * object carries them, before the base class runs. Moving it also moves each child shape's
 * connector to its parent by the same delta. On save, width and height are written after the
 * children.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;

import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.kiwi.KWObject;

public class EDNewGroup extends EDItem {

    public EDNewGroup(Context con) {
        super(con);
        this.type = ID_Schema4.ID4_NewGroup;
    }

    @Override
    public void onSchemaLoaded(EDDocument doc, KWObject obj, int nFlags, ID_Schema4 schema) {
        // Absent values keep the current size instead of being read as null.
        if (obj._getWidth() != null)
            setWidth(obj.getWidth());
        if (obj._getHeight() != null)
            setHeight(obj.getHeight());

        super.onSchemaLoaded(doc, obj, nFlags, schema);
    }

    /**
     * The connectors of child shapes move by the same delta, so they stay in place relative to the
     * group.
     */
    @Override
    public void moveItem(float deltaX, float deltaY) {
        super.moveItem(deltaX, deltaY);

        // Children that are null, or that are not shapes, or that have no connector to their
        // parent, are skipped.
        for (int i = 0; i < children.size(); ++i) {
            EDObject childObject = children.get(i);
            if (childObject != null)
                if (childObject.asShape() != null && childObject.asShape().getToSuperConnector() != null)
                    childObject.asShape().getToSuperConnector().moveItem(deltaX, deltaY);
        }
    }

    @Override
    public void writeChildrenToObject(EDDocument doc, KWObject obj, int flag) {
        super.writeChildrenToObject(doc, obj, flag);
        // These run after the base call, so they are the last width and height set on obj here.
        obj.setWidth(getWidth2());
        obj.setHeight(getRawHeight());
    }
}
