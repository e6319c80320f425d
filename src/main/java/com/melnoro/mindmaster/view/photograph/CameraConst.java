/*
 * Integer codes for camera uses: avatar 0, photo 1, OCR 2, picture-based AI generation 3.
 */
package com.melnoro.mindmaster.view.photograph;

public class CameraConst {
    public static int InsertPhoto = 1;
    public static int InsertOcr = 2;
    public static int InsertAvatars = 0;

    public static int AiGenerateByPicture = 3;
}
