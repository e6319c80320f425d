/*
 * Declares an empty public class with no fields or methods.
 */
package com.melnoro.mindmaster.biz.cloudfile;

public class CloudFileParser {

}
