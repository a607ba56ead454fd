/*
 * Mutable holder for one restore entry: an id, a date-time string and a size. Unlike JsonFileInfo,
 * size here is a String, so its format is whatever the caller supplied.
 */
package com.lannera.notepaddiary.Model;

import androidx.annotation.Keep;

@Keep
public class RestoreNotes {
    private String restoreId;
    private String restoreDateTime;
    /**
     * Kept as text rather than a number, so it cannot be summed or compared numerically without
     * parsing.
     */
    private String size;

    public RestoreNotes(String restoreId, String restoreDateTime, String size) {
        this.restoreId = restoreId;
        this.restoreDateTime = restoreDateTime;
        this.size = size;
    }

    public String getRestoreDateTime() {
        return restoreDateTime;
    }

    public String getRestoreId() {
        return restoreId;
    }

    public String getSize() {
        return size;
    }

    public void setRestoreDateTime(String restoreDateTime) {
        this.restoreDateTime = restoreDateTime;
    }

    public void setRestoreId(String restoreId) {
        this.restoreId = restoreId;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
