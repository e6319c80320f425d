/*
 * Interface declaring no members, so any class can implement it.
 */
package com.melnoro.mindmaster.biz.chain;

public interface IProcessChainContext {
}
