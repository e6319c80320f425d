/*
 * Concrete strategy that adds a from layout beside the inherited shapes.
 */
package com.melnoro.edbean.edobject.mixlayout;

public class LinePathStrategyBase extends ILinePathStrategy {
    protected EDLayout mFromLayout;
}
