/*
 * Names of share-flow analytics events and their property keys, each value the same as its
 * constant's name. As interface fields they are implicitly public, static and final, so any class
 * can read them or implement the interface to use them unqualified.
 */
package com.example.middleware.app.sensor;

public interface SellDataEvent {
    //发送app
    String MindMaster_App_Share_Entry = "MindMaster_App_Share_Entry";
    String MindMaster_App_Share_Pop_Up = "MindMaster_App_Share_Pop_Up";
    String share_pop_up_view_type = "share_pop_up_view_type";

    String share_pop_up_phone = "share_pop_up_phone";

    String share_pop_up_click_rule = "share_pop_up_click_rule";

    String share_pop_up_click_channel = "share_pop_up_click_channel";

    String share_pop_up_save = "share_pop_up_save";

    String share_pop_up_expiration_time = "share_pop_up_expiration_time";

    String share_pop_up_password = "share_pop_up_password";

    String share_pop_up_sharing_awards = "share_pop_up_sharing_awards";

    String edit_pop_up_view_type = "edit_pop_up_view_type";

    String edit_pop_up_click_share = "edit_pop_up_click_share";
}
