/*
 * Relative endpoint paths used by DiversionApiService for the desk AI status calls.
 */
package com.melnoro.ednet.retrofit.service.diversion;

public interface DiversionUrlConstants {

    String SET_USER_DESK_AI = "api/mm_web/user/setUserDeskAi";

    String GET_USER_DESK_AI = "api/mm_web/user/getUserDeskAi";

}
