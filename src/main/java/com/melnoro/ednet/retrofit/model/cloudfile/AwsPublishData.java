/*
 * Holds publish details for each language, one optional AwsPublishItemData per code. The two
 * getters reduce them to a single status and work id.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import java.io.Serializable;

public class AwsPublishData implements Serializable {

    public AwsPublishItemData CN;
    public AwsPublishItemData DE;
    public AwsPublishItemData EN;
    public AwsPublishItemData ES;
    public AwsPublishItemData FR;
    public AwsPublishItemData JP;
    public AwsPublishItemData KO;
    public AwsPublishItemData RU;

    /**
     * Scans in the fixed order CN, EN, FR, DE, JP, ES, RU, KO, which differs from the field order,
     * and returns the status of the first non-null entry. For example, with only FR and KO set,
     * FR's status wins. That status can itself be null. The method returns "" only when all eight
     * are null.
     */
    public String getStatus(){
        if (null != CN) return CN.getStatus();
        if (null != EN) return EN.getStatus();
        if (null != FR) return FR.getStatus();
        if (null != DE) return DE.getStatus();
        if (null != JP) return JP.getStatus();
        if (null != ES) return ES.getStatus();
        if (null != RU) return RU.getStatus();
        if (null != KO) return KO.getStatus();
        return "";
    }

    /**
     * Uses the same priority order as getStatus, so both values come from the same language entry.
     * It returns 0 when no language is present.
     */
    public int getWorkId(){
        if (null != CN) return CN.getWork_id();
        if (null != EN) return EN.getWork_id();
        if (null != FR) return FR.getWork_id();
        if (null != DE) return DE.getWork_id();
        if (null != JP) return JP.getWork_id();
        if (null != ES) return ES.getWork_id();
        if (null != RU) return RU.getWork_id();
        if (null != KO) return KO.getWork_id();
        return 0;
    }

}
