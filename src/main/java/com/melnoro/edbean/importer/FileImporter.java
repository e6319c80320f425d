package com.melnoro.edbean.importer;

/**
 * {@link FileImporter} A basic abstract class for file import
 */

public abstract class FileImporter {

    /**
     * Starts false and is read through isEncrypt().
     */
    protected boolean isEncrypt = false;

    public abstract boolean importFile(String filePath);

    public boolean isEncrypt() {
        return isEncrypt;
    }
}
