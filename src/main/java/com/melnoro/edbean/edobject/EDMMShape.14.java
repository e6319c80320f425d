package com.melnoro.edbean.edobject;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.view.StyleFollowUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EDMMShape extends EDShape {
    /**
     * Per-side margins written by measureWithMargins. A value below EDConst.Mini_Margin counts as
     * unset, and the loaded margin is used instead.
     */
    private float leftMargin=0;
    private float rightMargin=0;
    private float bottomMargin=0;
    private float topMargin=0;
    protected LayoutMode layout;
    float extraHeight;
    float mStartAngle=0f;
    private boolean isDragged=false ;

    /**
     * Turns a text size into a shape size. Both textSize and outMargins are read and overwritten;
     * outMargins holds left, top, right, bottom from the template edge of branchFormat's shape.
     * Returns the template's edge size.
     */
    public float[] measureWithMargins(float[] textSize , float[] outMargins)
    {
        float amendx = 0.f;
        if(EDConst.isFishLayout(layout))
        {
            // Fish layouts need a text width of at least 30. Half the added width is kept and
            // added to the left and right margins at the end, so a width of 20 gives 5 per side.
            if(textSize[0] < 30.f)
            {
                amendx =( 30.f - textSize[0] )*.5f;
                textSize[0] = 30;
            }
        }

        // Taken after the fish widening, so tx0 already includes it.
        float tx0 = textSize[0];
        float ty0 = textSize[1];

        float[] edgeSize = new float[]{0,0};

        // Without a mind map the sizes are left as they are, apart from the fish widening, and a
        // zero edge size is returned.
        if(null == page.getMindMap()) {
            return edgeSize;
        }
        int id=page.getMindMap().getTheme().getTemplate().getEdgeInfo(branchFormat.getShapeId() ,edgeSize,outMargins);
        // A template that gives no margins at all falls back to the defaults for its edge kind.
        if(outMargins[0] == 0 && outMargins[1] == 0
                && outMargins[2] == 0 && outMargins[3] == 0) {
            fillDefaultMargins(outMargins , id);
        }
        if(id == 0){

            // Loaded margins go into a copy so outMargins keeps the template values. Stored
            // margins at or above Mini_Margin override the loaded ones side by side and turn off
            // the default-spacing path.
            float[] newOut = {outMargins[0],outMargins[1],outMargins[2],outMargins[3]};
            boolean enableMargin = EDDocument.getInstance().loadMargins(newOut , getTopicType());

            if(!hasSmallMargins()){
                newOut[0] = leftMargin<EDConst.Mini_Margin?newOut[0]:leftMargin;
                newOut[1] = topMargin<EDConst.Mini_Margin?newOut[1]:topMargin;
                newOut[2] = rightMargin<EDConst.Mini_Margin?newOut[2]:rightMargin;
                newOut[3] = bottomMargin<EDConst.Mini_Margin?newOut[3]:bottomMargin;
                enableMargin = false;
            }


            if(enableMargin){
                textSize[0] = tx0 + outMargins[0] + outMargins[2];
                textSize[1] = ty0 + outMargins[1] + outMargins[3];
                float amend[] = new float[]{0,0};
                fillDefaultSpacing(id , amend);

                // Each side loses the spacing and the size loses twice that, so size still equals
                // text plus margins. Text of 100 with margins of 10 and spacing of 2 gives margins
                // of 8 and a width of 116.
                outMargins[0] -= amend[0];
                outMargins[1] -= amend[1];
                outMargins[2] -= amend[0];
                outMargins[3] -= amend[1];

                textSize[0] -= amend[0] * 2;
                textSize[1] -= amend[1] * 2;
            }
            else {

                outMargins[0] =leftMargin = newOut[0];
                outMargins[1] =topMargin= newOut[1];
                outMargins[2] =rightMargin= newOut[2];
                outMargins[3] = bottomMargin=newOut[3];
                textSize[0] = tx0 + outMargins[0] + outMargins[2];
                textSize[1] = ty0 + outMargins[1] + outMargins[3];
            }
        }
        else if(id == 1){

            float[] Imargins = {outMargins[0], outMargins[1], outMargins[2], outMargins[3]};
            float[] newOut = {outMargins[0], outMargins[1], outMargins[2], outMargins[3]};
            boolean enableMargin = EDDocument.getInstance().loadMargins(newOut, getTopicType());
            if (!hasSmallMargins()) {
                newOut[0] = leftMargin < EDConst.Mini_Margin ? newOut[0] : leftMargin;
                newOut[1] = topMargin < EDConst.Mini_Margin ? newOut[1] : topMargin;
                newOut[2] = rightMargin < EDConst.Mini_Margin ? newOut[2] : rightMargin;
                newOut[3] = bottomMargin < EDConst.Mini_Margin ? newOut[3] : bottomMargin;
                enableMargin = false;
            }


            if (enableMargin) {


                textSize[1] = ty0 + outMargins[1] + outMargins[3];
                // For this edge the left and right template margins act as multiples of the
                // height. With top and bottom 10, a text height of 20 and sides of 0.5, the width
                // is 20 + text + 20.
                textSize[0] = outMargins[0] * textSize[1] + tx0 + textSize[1] * outMargins[2];

                float amend[] = new float[]{0, 0};
                fillDefaultSpacing(id, amend);

                float ratioLeft = 0.f;
                if(outMargins[0] + outMargins[2] != 0.f)
                    ratioLeft = outMargins[0] / (outMargins[0] + outMargins[2]);

                float ratioTop = 0.f;
                if(outMargins[1] + outMargins[3] != 0.f)
                    ratioTop = outMargins[1] / (outMargins[1] + outMargins[3]);

                outMargins[0] = (textSize[0] - tx0) * ratioLeft - amend[0];
                outMargins[1] = (textSize[1] - ty0) * ratioTop - amend[1];
                outMargins[2] = (textSize[0] - tx0) * (1.f - ratioLeft) - amend[0];
                outMargins[3] = (textSize[1] - ty0) * (1.f - ratioTop) - amend[1];

                textSize[0] -= amend[0]*2.f;
                textSize[1] -= amend[1]*2.f;

            } else {
                // The fields keep the loaded or stored margins, not the adjusted values written to
                // outMargins below.
                leftMargin=outMargins[0] = newOut[0];
                topMargin=outMargins[1] = newOut[1];
                rightMargin=outMargins[2] = newOut[2];
                bottomMargin=outMargins[3] = newOut[3];

                textSize[1] = Imargins[1] + ty0 + Imargins[3];
                textSize[0] = Imargins[0] * textSize[1] + tx0 + textSize[1] * Imargins[2];

                // Sizing uses the template margins kept in Imargins. Each side then moves by the
                // gap between its stored margin and 16 (18 for top and bottom), and the size
                // changes by the same totals, so it still equals text plus margins.
                float amendLeft = 16.f - outMargins[0];
                float amendRight = 16.f - outMargins[2];

                float ratioLeft = 0.f;
                if(Imargins[0] + Imargins[2] != 0.f)
                    ratioLeft = Imargins[0] / (Imargins[0] + Imargins[2]);

                outMargins[0] = (textSize[0] - tx0) * ratioLeft - amendLeft;
                outMargins[2] = (textSize[0] - tx0) * (1.f - ratioLeft) - amendRight;

                float amendUp = 18.f - outMargins[1];
                float amendDown = 18.f - outMargins[3];

                float ratioTop = 0.f;
                if(Imargins[3] + Imargins[1] != 0.f)
                    ratioTop = Imargins[1] / (Imargins[3] + Imargins[1]);

                outMargins[1] = (textSize[1] - ty0) * ratioTop - amendUp;
                outMargins[3] = (textSize[1] - ty0) * (1.f - ratioTop) - amendDown;

                textSize[0] -= (amendLeft + amendRight);
                textSize[1] -= (amendUp + amendDown);

            }

        }
        else if(id == 2){

            if(branchFormat.getShapeId() == 28 ||
                    branchFormat.getShapeId() == 29 ||
                    branchFormat.getShapeId() == 30)
            {
                // A topic with empty text and no sub-items is sized from its margins alone, plus 6
                // on each axis.
                if(null != text && text.getContent().getPlainText().isEmpty() && getSubItemCount() == 0){
                    textSize[0] = outMargins[0] + outMargins[2] + 6.f;
                    textSize[1] = outMargins[1] + outMargins[3] + 6.f;
                }else{
                    if(getSubItemCount()==0) {
                        textSize[0] = tx0 + outMargins[0] + outMargins[2];
                        textSize[1] = ty0 + outMargins[1] + outMargins[3];
                        if(textSize[0] > textSize[1]){
                            // Pads the short axis so the shape is square, with both opposite
                            // margins taking the first side's padded value. 100 by 20 text with
                            // margins of 10 gives 120 by 40, so top and bottom both become 50.
                            outMargins[1] = outMargins[1] + ((textSize[0] - textSize[1])*0.5f);
                            outMargins[3] = outMargins[1];
                            textSize[1] = textSize[0];
                        }

                        // This test reads the updated sizes, so at most one of the two pads
                        // applies.
                        if(textSize[1] > textSize[0]){
                            outMargins[0] = outMargins[0] + ((textSize[1] - textSize[0])*0.5f);
                            outMargins[2] = outMargins[0];
                            textSize[0] = textSize[1];
                        }
                    }else{
                        if (textSize[0] > textSize[1]) {
                            // The square's side is the larger side plus half the smaller one: 100
                            // by 40 gives 120.
                            textSize[1] = textSize[0] = (0.5f * textSize[0] + 0.25f * textSize[1]) * 2;
                        } else {
                            textSize[0] = textSize[1] =(0.5f * textSize[1] + 0.25f * textSize[0]) * 2;
                        }
                        // amend is a thirtieth of the larger text side. Taking it off every margin
                        // and twice off the size keeps size equal to text plus margins: 100 wide
                        // text in a 120 square gives amend 3.33, margins of 6.67 and a size of
                        // 113.33.
                        float amend = Math.max(tx0/30 , ty0/30);
                        outMargins[0] = (textSize[0] - tx0) * 0.5f - amend;
                        outMargins[2] = (textSize[0] - tx0) * 0.5f - amend;
                        outMargins[1] = (textSize[1] - ty0) * 0.5f - amend;
                        outMargins[3] = (textSize[1] - ty0) * 0.5f - amend;
                        textSize[0] -= amend*2;
                        textSize[1] -= amend*2;
                    }
                }

            }
            else{
                float[] newOut = {outMargins[0], outMargins[1], outMargins[2], outMargins[3]};
                boolean enableMargin = EDDocument.getInstance().loadMargins(newOut, getTopicType());

                if (!hasSmallMargins()) {
                    newOut[0] = leftMargin < EDConst.Mini_Margin ? newOut[0] : leftMargin;
                    newOut[1] = topMargin < EDConst.Mini_Margin ? newOut[1] : topMargin;
                    newOut[2] = rightMargin < EDConst.Mini_Margin ? newOut[2] : rightMargin;
                    newOut[3] = bottomMargin < EDConst.Mini_Margin ? newOut[3] : bottomMargin;
                    enableMargin = false;
                }

                if (textSize[0] > textSize[1]) {
                    textSize[1] = textSize[0] = (0.5f * textSize[0] + 0.25f * textSize[1]) * 2;
                } else {
                    textSize[0] = textSize[1] =(0.5f * textSize[1] + 0.25f * textSize[0]) * 2;
                }

                if (enableMargin) {
                    float amend[] = new float[]{0, 0};
                    fillDefaultSpacing(id, amend);
                    outMargins[0] = (textSize[0] - tx0) * 0.5f + amend[0];
                    outMargins[1] = (textSize[1] - ty0) * 0.5f + amend[1];
                    outMargins[2] = (textSize[0] - tx0) * 0.5f + amend[0];
                    outMargins[3] = (textSize[1] - ty0) * 0.5f + amend[1];
                    textSize[0] +=  amend[0]+amend[0];
                    textSize[1] +=  amend[1]+amend[1];

                } else {
                    leftMargin=outMargins[0] = newOut[0];
                    topMargin=outMargins[1] = newOut[1];
                    rightMargin=outMargins[2] = newOut[2];
                    bottomMargin=outMargins[3] = newOut[3];
                    // delta is the larger of the average horizontal and average vertical margin,
                    // less 7, and both sides grow by twice that. Margins of 10 all round give a
                    // delta of 3. When both averages are under 7 the shape shrinks.
                    float delta = Math.max( (leftMargin + rightMargin)*0.5f , (topMargin + bottomMargin)*0.5f) - 7.f;
                    textSize[0] += delta + delta;
                    textSize[1] += delta + delta;

                    // spread the grown width and height over the margins in their ratio, evenly when both are zero
                    float sumX = outMargins[0] + outMargins[2];
                    float deltaX = textSize[0] - tx0;
                    outMargins[0] = sumX == 0.f ? deltaX * 0.5f : outMargins[0] * deltaX / sumX;
                    outMargins[2] = sumX == 0.f ? deltaX * 0.5f : deltaX * outMargins[2] / sumX;
                    float sumY = outMargins[1] + outMargins[3];
                    float deltaY = textSize[1] - ty0;
                    outMargins[1] = sumY == 0.f ? deltaY * 0.5f : outMargins[1] * deltaY / sumY;
                    outMargins[3] = sumY == 0.f ? deltaY * 0.5f : deltaY * outMargins[3] / sumY;

                }
            }

        }
        else if(id == 3)
        {
            // Template margins here are fractions of the card, so text = size * (1 - left -
            // right), and dividing gives the size back. With 0.1 on each side, 80 of text gives
            // 100. Left plus right, and top plus bottom, must stay below 1.
            textSize[0] = textSize[0]/(1.f - outMargins[0] - outMargins[2]);
            textSize[1] = textSize[1]/(1.f - outMargins[1] - outMargins[3]);
            // ratioCard is the template edge's width over its height. The short axis grows to
            // match it, half of the spare text room on that axis comes back off the other axis,
            // and the first axis is then recomputed from the ratio.
            float ratioCard = edgeSize[0]/edgeSize[1];
            if(textSize[0]/textSize[1] > ratioCard){
                textSize[1] = textSize[0]/ratioCard;
                textSize[0] -= (textSize[1]*(1.f - outMargins[1] - outMargins[3])- ty0)*0.5;
                textSize[1] = textSize[0]/ratioCard;
            }else{
                textSize[0] = textSize[1]*ratioCard;
                textSize[1] -= (textSize[0]*(1.f - outMargins[0] - outMargins[2])-tx0)*0.5/ratioCard;
                textSize[0] = textSize[1]*ratioCard;
            }
            // These shares must be taken before loadMargins, which writes straight into outMargins
            // here rather than into a copy.
            float ratioLeft = (outMargins[0] + outMargins[2]) == 0 ?
                    0.f : outMargins[0]/(outMargins[0] + outMargins[2]);
            float ratioRight = (outMargins[0] + outMargins[2]) == 0 ?
                    0.f : outMargins[2]/(outMargins[0] + outMargins[2]);
            float ratioTop = (outMargins[1] + outMargins[3]) == 0 ?
                    0.f : outMargins[1]/(outMargins[1] + outMargins[3]);
            float ratioBottom = (outMargins[1] + outMargins[3]) == 0 ?
                    0.f : outMargins[3]/(outMargins[1] + outMargins[3]);

            boolean enableMargin = EDDocument.getInstance().loadMargins(outMargins, getTopicType());

            if(!hasSmallMargins()){
                outMargins[0] = leftMargin < EDConst.Mini_Margin ? outMargins[0] : leftMargin;
                outMargins[1] = topMargin < EDConst.Mini_Margin ? outMargins[1] : topMargin;
                outMargins[2] = rightMargin < EDConst.Mini_Margin ? outMargins[2] : rightMargin;
                outMargins[3] = bottomMargin < EDConst.Mini_Margin ? outMargins[3] : bottomMargin;
                enableMargin = false;
            }

            float[] amend = {0,0};
            fillDefaultSpacing(id, amend);

            if(enableMargin){
                outMargins[0] = (textSize[0] - tx0)*ratioLeft + amend[0];
                outMargins[1] = (textSize[1] - ty0)*ratioTop + amend[1];
                outMargins[2] = (textSize[0] - tx0)*ratioRight + amend[0];
                outMargins[3] = (textSize[1] - ty0)*ratioBottom + amend[1];
                textSize[0] += amend[0]*2.f ;
                textSize[1] += amend[1]*2.f ;

            }
            else {
                // Insets are the stored margins less 4 horizontally and less 2 vertically. The
                // fields take the stored margins in the same expression.
                float[] inset = {(leftMargin = outMargins[0]) - 4.f, (topMargin = outMargins[1]) - 2.f,
                        (rightMargin = outMargins[2]) - 4.f, (bottomMargin = outMargins[3]) - 2.f};
                outMargins[0] = ratioLeft * (textSize[0] - tx0);
                outMargins[1] = ratioTop * (textSize[1] - ty0);
                outMargins[2] = (textSize[0] - tx0) * ratioRight;
                outMargins[3] = (textSize[1] - ty0) * ratioBottom;

                // grow the card by the insets while keeping its aspect ratio
                float aspect = textSize[1] / textSize[0];
                float insetX = inset[0] + inset[2];
                float insetY;
                // The axis whose inset needs more room, once scaled by the aspect ratio, drives
                // the growth. The other axis grows in proportion, with its share split by the
                // insets, or evenly when they sum to zero.
                if(insetX > (inset[1] + inset[3]) * aspect) {
                    insetY = aspect * insetX;
                    outMargins[0] += insetX == 0 ? insetX * 0.5f : inset[0] * insetX / insetX;
                    outMargins[2] += insetX == 0 ? insetX * 0.5f : inset[2] * insetX / insetX;
                    float sumY = inset[1] + inset[3];
                    if(sumY == 0) {
                        outMargins[1] += insetY * 0.5f;
                        outMargins[3] += insetY * 0.5f;
                    } else {
                        outMargins[1] += inset[1] / sumY * insetY;
                        outMargins[3] += inset[3] / sumY * insetY;
                    }
                }else{
                    insetY = inset[1] + inset[3];
                    insetX = insetY / aspect;
                    outMargins[1] += insetY == 0 ? insetY * 0.5f : inset[1] * insetY / insetY;
                    outMargins[3] += insetY == 0 ? insetY * 0.5f : inset[3] * insetY / insetY;
                    float sumX = inset[0] + inset[2];
                    if(sumX == 0) {
                        outMargins[0] += insetX * 0.5f;
                        outMargins[2] += insetX * 0.5f;
                    } else {
                        outMargins[0] += inset[0] / sumX * insetX;
                        outMargins[2] += inset[2] / sumX * insetX;
                    }
                }
                textSize[0] += insetX;
                textSize[1] += insetY;

            }


        }
        outMargins[0] += amendx;
        outMargins[2] += amendx;

        if(layout == LayoutMode.OLyt_FishLeft || layout == LayoutMode.OLyt_FishRight)
        {
            // Fish left and right layouts keep the longer edge axis at least 90 (110 for a large
            // topic), with the other axis following the edge ratio. An edge of 200 by 100 turns a
            // width of 60 into 90 by 45. The growth is split over the margins in their ratio, and
            // a pair summing to zero gets none.
            float minsize =  isLargeTopic() ? 110.f : 90.f;
            float originx = textSize[0];
            float originy = textSize[1];

            boolean bMinEdged = false;
            if (edgeSize[0] > edgeSize[1]) // x-direction
            {
                if (textSize[0] < minsize)
                {
                    textSize[0] = minsize;
                    textSize[1] = edgeSize[1] / edgeSize[0] * minsize;
                    bMinEdged = true;
                }
            }
            else
            {
                if (textSize[1] < minsize)
                {
                    textSize[1] = minsize;
                    textSize[0] = edgeSize[0] / edgeSize[1] * minsize;
                    bMinEdged = true;
                }
            }
            if (bMinEdged)
            {
                float newoutx = 0.f;
                newoutx = ( outMargins[0] + outMargins[2] ) == 0 ?
                        0 : outMargins[0] * ( textSize[0] - originx ) / ( outMargins[0] + outMargins[2] );
                float newoutx2 = ( outMargins[0] + outMargins[2] ) == 0 ?
                        0 : outMargins[2] * ( textSize[0] - originx ) / ( outMargins[0] + outMargins[2] );

                float newouty = 0.f;
                newouty = (outMargins[1] + outMargins[3]) == 0 ?
                        0 : outMargins[1] * (textSize[1] - originy) / (outMargins[1] + outMargins[3]);
                float newouty2 = (outMargins[1] + outMargins[3]) == 0 ?
                        0 : outMargins[3] * (textSize[1] - originy) / (outMargins[1] + outMargins[3]);


                outMargins[0] += newoutx;
                outMargins[1] += newouty;
                outMargins[2] += newoutx2;
                outMargins[3] += newouty2;
            }

            // Left-facing fish mirrors the shape, so the left and right margins swap.
            if(this.layout == LayoutMode.OLyt_FishLeft)
            {
                float point = outMargins[0];
                outMargins[0] = outMargins[2];
                outMargins[2] = point;
            }

        }

        if(type == ID_Schema4.ID4_MainTopic) {
            EDMMShape master = findMaster(false, true);
            // Trims 3 off the height, split 1 from the top and 2 from the bottom, so size still
            // equals text plus margins.
            if (null != master && EDConst.isFishLayout(master.getLayoutMode())){
                textSize[1] -= 3.f;
                outMargins[1] -= 1.f;
                outMargins[3] -= 2.f;
            }
            else if(isCompactTopic()){
                textSize[1] -= 3.f;
                outMargins[1] -= 1.f;
                outMargins[3] -= 2.f;
            }
        }
        return edgeSize;
    }

    public void setStartAngle(float mStartAngle) {
        this.mStartAngle = mStartAngle;
    }

    /**
     * Adds a new topic under this one. With isAsChild, it takes objShape's direction and is
     * inserted at objShape's id; otherwise getInsertDir picks both. Returns null with no page,
     * with isAsChild and no objShape, or when creation fails.
     */
    public EDMMShape addTopic(EDMMShape objShape, boolean isAsChild, boolean bLayout){

        if(page == null)
            return null;

        int idInsert = 0;
        if(isAsChild){
            if(null == objShape)
                return null;
            idInsert = objShape.getId();
        }

        EDObject object;

        // The main idea gets MainTopic children; every other topic gets SubTopic.
        if(this.getTopicType()==ID_Schema4.ID4_MainIdea)
            object = page.createObject("MainTopic" , true);
        else
            object = page.createObject("SubTopic", true);

        if(object==null || null == object.asMMShape())
            return null;

        EDMMShape topic = object.asMMShape();
        topic.setNewlyAdded(true);
        topic.setLayoutMode(layout);
        topic.getFormat().getFill().setColor(-1);
        topic.getFormat().getLine().setColor(-1);

        page.addObject(topic);
        prepareChild(topic);

        EDMMConnector mmConnector = page.createObject("MMConnector", true).asMMConnector();
        page.addObject(mmConnector);

        // The change on this topic is recorded before insertChild alters its children.
        ActionManager.recordChange(this, layout==LayoutMode.OLyt_Circle?8197:1);


        // getInsertDir fills this with the insert position.
        int[] idPath = {0};

        int layIndex = EDLayoutMindmap.getInsertDir(this, idPath, objShape);

        if(isAsChild){
            topic.setLayoutDir(objShape.getLayoutDir());
            insertChild(topic, idInsert, false);
        }else{
            topic.setLayoutDir(layIndex);
            insertChild(topic, idPath[0], true);
        }

        // The topic points at the connector and the connector starts at this topic; both are then
        // recorded as one add.
        topic.setToSuperId(mmConnector.getId());
        mmConnector.setFromSuperId(getId());
        topic.setParentTopic(this , true);

        Vector<EDObject> vec = new Vector<>();
        vec.add(topic);
        vec.add(mmConnector);
        ActionManager.recordAdd(vec);

        // Auto routing stays off through styling, relayout and the optional page layout, and is
        // turned back on at the end.
        mmConnector.setAutoRoute(false);

        topic.inheritStyle(this);
        topic.inheritTextStyle(this , false);

        page.refreshView(false);

        if(page.needsRelayout(topic)){
            EDLayoutAny.relayout(topic.getRootShape(), topic);
        }

        if(page.getFocus().isValid()){
            page.setFocus(page.getFocus().getTarget(), false, false);
        }

        StyleFollowUtil.applyFollowStyle(objShape, objShape, topic, isAsChild);
        page.getEditor().getToolState().setMode( 0);

        page.refresh();

        // With bLayout false, only the subtree relayout above runs.
        if(bLayout){
            EDLayoutMindmap.layoutPage(page);

        }
        mmConnector.setAutoRoute(true);


        return topic;

    }

    public float getExtraHeight() {
        return extraHeight;
    }

    public boolean isDragged() {
        return isDragged;
    }



	/**
	 * Moves mark children to the end of the child list in a new order. Only the first mark of each
	 * named type is promoted; the rest keep their relative order.
	 */
	public void sortMarks(){
		List<EDMark> list_delete = new ArrayList<EDMark>();
		for(int i=0;i<getChildren().size();i++){
			EDMark mark = ((EDObject)getChildren().get(i)).asMark();
			if(mark!=null){
				list_delete.add(mark);
			}
		}

		// order: to-do mark first, then priority, then progress, then the rest

		Vector<EDMark> list = new Vector<EDMark>();

		for(int i=0;i<list_delete.size();i++){

			if(list_delete.get(i).getMarkType().equals("daibanGrpFuncUsed")){
				list.add(list_delete.get(i));
				// The break right after the removal means the shifted index is never read again.
				list_delete.remove(i);
				break;
			}
		}

		for(int i=0;i<list_delete.size();i++){
			if(list_delete.get(i).getMarkType().equals("priority")){
				list.add(list_delete.get(i));
				list_delete.remove(i);
				break;
			}
		}

		for(int i=0;i<list_delete.size();i++){
			if(list_delete.get(i).getMarkType().equals("progress")){
				list.add(list_delete.get(i));
				list_delete.remove(i);
				break;
			}
		}

		list.addAll(list_delete);
		Vector<EDMark> vec =list;
		Vector<EDObject> list_temp = getChildren();
		// Each mark is taken out and appended, so marks end up after all non-mark children. A mark
		// still present after one removal was listed twice; sorting stops there, leaving the later
		// marks in place.
		for(int i=0;i<vec.size();i++){
			list_temp.remove(vec.get(i));
			int index = list_temp.indexOf(vec.get(i));
			if(index!= -1)
				return;
			list_temp.add(vec.get(i));
		}

	}


    /**
     * Copies line settings onto the linked line, if there is one, after recording the change. A
     * property is set only when both feature and shapeFormat carry its bit; 0x2000 is 8192 and
     * 0x1000 is 4096.
     */
    public void applyLineFormat(EDShapeFormat shapeFormat, int feature){
        EDItem line = getLinkedItem();
        if(null!= line) {
            ActionManager.recordChange(line, 1054600);
            if ((feature & 0x2000) != 0 && shapeFormat.hasFeature(8192)) {
                line.setProperty(shapeFormat.line, 490);
            }
            if ((feature & 0x1000) != 0 && shapeFormat.hasFeature(4096)) {
                line.setProperty(shapeFormat.line, 491);
            }

        }
    }
    
}
