/*
 * Declares the op kinds stored in RoughOp and the set kinds stored in RoughOpSet.
 */
package com.melnoro.edbean.edobject.hand_drawn;

public class RoughConst {
    public enum OpType {
        OT_Move, OT_BcurveTo, OT_LineTo
    }

    public enum OpSetType {
        OST_Path, OST_FillPath, OST_FillSketch
    }
}
