/*
 * Holds one package-private size, unmapped and without accessors.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import java.io.Serializable;

public class OpeFileData implements Serializable {
    long size;

}
