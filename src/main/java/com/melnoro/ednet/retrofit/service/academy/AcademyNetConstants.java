/*
 * Query name and relative path for the academy banner list request.
 */
package com.melnoro.ednet.retrofit.service.academy;

public interface AcademyNetConstants {
    String apiParamClass = "class";
    String bannerList = "viewer/banner/list";
}
