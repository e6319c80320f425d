/*
 * Plain int constants numbered 0 to 3, one for each cloud storage back end; as ints, they get no
 * type check against other integers.
 */
package com.melnoro.eddata2.entity;

public class CloudFileType {

    /**
     * OSS
     */
    public static final int Type_Cloud_File_Oss = 0;
    /**
     * Amazon Web Service
     */
    public static final int Type_Cloud_File_Aws = 1;
    /**
     * dropbox
     */
    public static final int Type_Cloud_File_Dropbox = 2;

    /**
     * google drive
     */
    public static final int Type_Cloud_File_Google_Drive = 3;

}
