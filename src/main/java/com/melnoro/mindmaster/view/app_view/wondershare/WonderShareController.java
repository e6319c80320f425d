/*
 * Empty interface that WonderData implements.
 */
package com.melnoro.mindmaster.view.app_view.wondershare;

public interface WonderShareController {

}
