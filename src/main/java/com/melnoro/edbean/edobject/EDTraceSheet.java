/*
 * Collects traces into one sheet using a synchronized Vector.
 */
package com.melnoro.edbean.edobject;

import java.util.Vector;

public class EDTraceSheet {
    Vector<EDTrace> mTraces = new Vector<>();
}
