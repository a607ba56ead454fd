/*
 * Mutable record of an id, a creation-time string and an int size. It has getters, setters and a
 * readable toString, and no field is validated.
 */
package com.lannera.notepaddiary.Model;

import androidx.annotation.Keep;

@Keep
public class JsonFileInfo {
    private String id;
    private String createdTime;
    private int size;

    public JsonFileInfo(String id, String createdTime, int size) {
        this.id = id;
        this.createdTime = createdTime;
        this.size = size;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getId() {
        return id;
    }

    public int getSize() {
        return size;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Quotes id and createdTime but not size. For example, id a1, createdTime t and size 3
        // give JsonFileInfo{id='a1', createdTime='t', size=3}, and a null string prints as 'null'.
        return "JsonFileInfo{" +
                "id='" + id + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", size=" + size +
                '}';
    }
}
