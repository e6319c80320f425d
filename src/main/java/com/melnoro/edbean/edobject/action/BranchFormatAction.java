/*
 * Builds undo records for a branch formatting change, giving each item a set of flag values
 * OR-combined and passed to addUndoItem. With belType 16, every item child of the shapes' page is
 * recorded and layout is marked as needed. Otherwise only the given items and shapes are recorded.
 * The page is taken from the first shape.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;

import java.util.Vector;

public class BranchFormatAction extends LayoutAction{

    public BranchFormatAction(Vector<EDMMShape> shapes, Vector<EDItem> items, int belType, String actName){
        super(null, actName);

        // An empty shape list leaves the action with no page and no saved state.
        if(shapes.size() == 0){
            return;
        }

        EDPage page = shapes.firstElement().getHostPage();
        if(page == null){
            return;
        }

        setPage(page);
        initState();

        // execType: bit flags selecting which states are saved for undo
        if(belType == 16){
            m_isNeedLayout = true;
            for(int i = 0; i < page.getChildCount(); i++){
                EDItem item = page.getChild(i).asItem();
                if(item == null){
                    continue;
                }

                if(item.isImageLike()){
                    addUndoItem(item, 2);
                }
                else{
                    // Listed items get 8714 if they are shapes and 522 otherwise, and the 0x100000
                    // bit is added for selected shapes; for a shape in both lists this gives 8714
                    // | 0x100000 = 1057290.
                    int execType = 10;
                    if(items.contains(item)){
                        if(item.asMMShape() != null){
                            execType = 8714;
                        }
                        else{
                            execType = 522;
                        }
                    }
                    if(shapes.contains(item.asMMShape())){
                        execType |= 0x100000;
                    }
                    if(item.asConnector() != null || item.asBoundary() != null || item.asCallout() != null){
                        execType |= 4;
                    }

                    addUndoItem(item, execType);
                }
            }
        }
        else{
            for(int i = 0; i < items.size(); i++){
                EDMMShape branch = items.get(i).asMMShape();
                // Shapes that are also in the shapes list are skipped here, so each of them gets
                // only the 1054600 record below.
                if(shapes.contains(branch)){
                    continue;
                }

                int execType = 6016;
                addUndoItem(items.get(i), execType);
            }

            for(int i = 0; i < shapes.size(); i++){
                int execType = 1054600;
                addUndoItem(shapes.get(i), execType);
            }
        }

    }
}
