/*
 * String constants for actions, labels and events; interface fields are implicitly public static
 * final, so they are read without an instance.
 */
package com.example.middleware.app.um;

public interface UMDataEvent {

    String Action_Tab = "Tab" ;
    String Label_Document ="Document" ;

    String Label_Community ="Community" ;

    String Label_Mine ="Mine" ;
    String LABEL_SAVE_DOC_RECORD = "Save_Doc_Record";


    String EVENT_SAVE_DOC_FAIL = "Save_Doc_fail";
    String LABEL_SAVE_DOC_FAIL_REASON = "Save_Doc_Fail_Reason";
    String PATCH_UPDATE_FAIL = "phone_patch_update_fail";
}
