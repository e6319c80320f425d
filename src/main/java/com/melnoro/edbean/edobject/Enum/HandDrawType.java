package com.melnoro.edbean.edobject.Enum;

public enum HandDrawType   {
    HDT_default,          //!<Invalid Type
    HDT_AnyLine,         //!<A brush
    HDT_Eraser,           //!<A eraser
    HDT_HighLighter,      //!<Fill a area with color
    HDT_Rect,             //!<Return a rect
    HDT_Ellipse,          //!<Return a ellipse
    HDT_Arrow,            //!<Return a arrow
    HDT_CorrectionTape,   //!<Return a correction tape
    HDT_Crayon,           //!<Return a crayon
    HDT_StraightLine;        //!<Return a straight line;

    public static HandDrawType[] getAll()
    {
        // Must list every constant in declaration order.
        return new HandDrawType[]{HDT_default,HDT_AnyLine,HDT_Eraser,HDT_HighLighter,HDT_Rect,HDT_Ellipse,HDT_Arrow,HDT_CorrectionTape,HDT_Crayon,HDT_StraightLine};
    }

    /**
     * The number is the ordinal, so inserting or reordering constants changes stored values. Out
     * of range returns HDT_default.
     */
    public static HandDrawType getHandDrayType( int type)
    {
        for(HandDrawType t:values())
        {
            if(t.ordinal()==type)
            {
                return t;
            }
        }
        return HDT_default;
    }

}
