/*
 * Concrete class with no fields or methods, so instances carry no state.
 */
package com.melnoro.mindmaster.biz.chain;

public class RealProcessHandlerChain {

}
