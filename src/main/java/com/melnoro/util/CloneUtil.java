/*
 * Deep-copies a Serializable object graph by writing it to an in-memory byte array with Java
 * serialization and reading it back. Every reachable object must be serializable; otherwise the
 * resulting IOException propagates to the caller.
 */
package com.melnoro.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CloneUtil {
    /**
     深拷贝对象,不调用对象的构造函数
     */
    public static Serializable deepCopy(Serializable target) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bao);
        oos.writeObject(target);

        ByteArrayInputStream bis = new ByteArrayInputStream(bao.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bis);
        return (Serializable) ois.readObject();
    }
}
