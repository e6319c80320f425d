/*
 * Declares an abstract class with no members beyond a public no-argument constructor.
 */
package com.huawei.stylus.penengine;

/**
 * PenEngine abstract class.
 */
public abstract class PenEngineBase {
    public PenEngineBase() {
        super();
    }
}
