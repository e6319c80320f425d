/*
 * Pairs one op type with its Vector of points; the default op is OT_Move with an empty vector.
 */
package com.melnoro.edbean.edobject.hand_drawn;

import android.graphics.PointF;

import java.util.Vector;

public class RoughOp {
    RoughConst.OpType op;
    Vector<PointF> data;

    public RoughOp() {
        op = RoughConst.OpType.OT_Move;
        data = new Vector<>(1);
    }

    /**
     * Shares rop's data Vector instead of copying it, so both ops see the same points.
     */
    public RoughOp(RoughOp rop) {
        op = RoughConst.OpType.OT_Move;
        op = rop.op;
        data = rop.data;
    }

    public RoughOp(RoughConst.OpType Ot, Vector<PointF> pts) {
        op = RoughConst.OpType.OT_Move;
        op = Ot;
        data = pts;
    }

}
