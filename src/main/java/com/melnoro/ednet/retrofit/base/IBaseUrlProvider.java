/*
 * Single-method contract for supplying a base URL string.
 */
package com.melnoro.ednet.retrofit.base;

/**
 * 提供Base Url
 */
public interface IBaseUrlProvider {
    String baseUrl();
}
