/*
 * Collects per-task completion values for several task groups (daily, new-user, advanced and three
 * fission groups), each parsed into a small nested object. Each getter copies one group's fields
 * into a fixed array and returns it. Every getter reads its nested object directly, so that object
 * must be non-null first.
 */
package com.melnoro.ednet.retrofit.model.task;

import java.io.Serializable;

public class FinishWorkDetailData implements Serializable {
    EveryDayData everyday;
    NewUserData newuser;
    AdvanceData advance;
    FissionData1 fission1;
    FissionData2 fission2;
    FissionData3 fission3;

    /**
     * Allocated once per instance and refilled on every getter call. Callers get the same array
     * each time, and a later call overwrites values they still hold.
     */
    int[] everydayArr = new int[4];
    int[] newuserArr = new int[4];
    int[] advanceArr = new int[2];

    int[] fissionArr1 = new int[1];
    int[] fissionArr2 = new int[1];
    int[] fissionArr3 = new int[1];

    /**
     * Index 0 is SHAREONCE and index 1 is PUBLISH.
     */
    public int[] getAdvanceArr() {
        advanceArr[0] = advance.SHAREONCE;
        advanceArr[1] = advance.PUBLISH;

        return advanceArr;
    }

    public int[] getEverydayArr() {
        // The order is fixed: CLOCKIN, WRITE, VIEW5, SHARE1. For values 1, 0, 2, 0 this returns
        // [1, 0, 2, 0].
        everydayArr[0] = everyday.CLOCKIN;
        everydayArr[1] = everyday.WRITE;
        everydayArr[2] = everyday.VIEW5;
        everydayArr[3] = everyday.SHARE1;

        return everydayArr;
    }

    public int[] getFissionArr1() {
        fissionArr1[0] = fission1.REGIST1;
        return fissionArr1;
    }

    public int[] getFissionArr2() {
        fissionArr2[0] = fission2.INVITEBUY1M;
        return fissionArr2;
    }

    public int[] getFissionArr3() {
        fissionArr3[0] = fission3.INVITEBUY1A;
        return fissionArr3;
    }

    public int[] getNewuserArr() {
        // The order is NEW1, LIKE1, USE1, LOGINPC.
        newuserArr[0] = newuser.NEW1;
        newuserArr[1] = newuser.LIKE1;
        newuserArr[2] = newuser.USE1;
        newuserArr[3] = newuser.LOGINPC;
        return newuserArr;
    }

    /**
     * This inner class shadows the package-level EveryDayData, so the everyday field has this
     * type. The nested types are non-static, so creating one needs an enclosing instance.
     */
    public class EveryDayData implements Serializable {
        int CLOCKIN;
        int WRITE;
        int VIEW5;
        int SHARE1;
    }

    public class NewUserData implements Serializable {
        int NEW1;
        int LIKE1;
        int USE1;
        int LOGINPC;
    }

    public class AdvanceData implements Serializable {
        int SHAREONCE;
        int PUBLISH;
    }

    public class FissionData1 implements Serializable {
        int REGIST1;
    }

    public class FissionData2 implements Serializable {
        int INVITEBUY1M;
    }

    public class FissionData3 implements Serializable {
        int INVITEBUY1A;
    }


}
