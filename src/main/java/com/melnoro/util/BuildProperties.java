/*
 * Loads the system partition's build.prop into a Properties object in a private constructor. An
 * IOException while reading is swallowed, keeping whatever was loaded up to that point.
 */
package com.melnoro.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProperties {
    private final Properties properties;

    private BuildProperties() {
        properties = new Properties();
        try (FileInputStream stream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))){
            properties.load(stream);
        } catch (IOException e) {
        }
    }
}
