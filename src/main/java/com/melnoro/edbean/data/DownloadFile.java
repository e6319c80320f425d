package com.melnoro.edbean.data;

/**
 * Fields have no accessors here, so only same-package code or reflection can reach them.
 */
public class DownloadFile {
    String exp;
    String host;
    String oSSAccessKeyId;
    String prefix;
    String sign;
}
