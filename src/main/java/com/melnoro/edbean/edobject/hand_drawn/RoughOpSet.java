/*
 * Groups a Vector of RoughOp with a set type, a Size and a string. The default constructor leaves
 * type and size null and string empty.
 */
package com.melnoro.edbean.edobject.hand_drawn;

import android.util.Size;

import java.util.Vector;

public class RoughOpSet {
     RoughConst.OpSetType type;
     Vector<RoughOp> ops;
     Size size;
     String string="";

    public RoughOpSet() {
        ops=new Vector<>();
    }

    public RoughOpSet(RoughConst.OpSetType t, Vector<RoughOp> o, Size sz, String str) {
        type=t;
        ops=new Vector<>(o.size());
        // Each element gets a new RoughOp, but RoughOp's copy constructor shares the point Vector,
        // so point edits show in both sets; a null o throws NullPointerException.
        for(int i=0;i<o.size();i++){
            ops.add(new RoughOp(o.get(i)));
        }
        size=sz;
        string=str;
    }

    public RoughOpSet(RoughOpSet opSet) {
        type=opSet.type;
        ops=new Vector<>(opSet.ops.size());
        for(int i=0;i<opSet.ops.size();i++){
            ops.add(new RoughOp(opSet.ops.get(i)));
        }
        size=opSet.size;
        string=opSet.string;
    }
}
