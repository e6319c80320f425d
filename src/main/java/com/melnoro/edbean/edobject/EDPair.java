/*
 * Holds two values of independent generic types, set by the constructor or by setters that take
 * any Object and cast it unchecked.
 */
package com.melnoro.edbean.edobject;

public class EDPair<A, B> {
    private A first;
    private B second;

    public EDPair() {
    }

    public A getFirst() {
        return first;
    }

    public void setFirst(Object first) {
        this.first = (A) first;
    }

    public B getSecond() {
        return second;
    }

    public void setSecond(Object second) {
        this.second = (B) second;
    }

    public EDPair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
