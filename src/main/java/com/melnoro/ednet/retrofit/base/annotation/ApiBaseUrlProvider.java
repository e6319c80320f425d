/*
 * Runtime-retained type annotation whose value names the class ServiceFactory instantiates and
 * casts to IBaseUrlProvider to obtain a base URL.
 */
package com.melnoro.ednet.retrofit.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description: Api正式地址
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiBaseUrlProvider {
    Class value();
}
