/*
 * Holds a tag's numeric id and name, with plain getters and setters.
 */
package com.melnoro.edbean.data;

public class EDTagCls {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
