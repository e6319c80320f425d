/*
 * Gives each file operation an integer type code that is reported with its result.
 */
package com.melnoro.mindmaster.biz.fileope;

public interface IFileOperation {

    public int getOperationType();

}
