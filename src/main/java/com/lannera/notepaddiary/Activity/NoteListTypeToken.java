/*
 * Captures the generic type List<List<Note>> so Gson can rebuild the nested note lists read from a
 * backup file.
 */
package com.lannera.notepaddiary.Activity;

import com.lannera.notepaddiary.Model.Note;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class NoteListTypeToken extends TypeToken<List<List<Note>>> {
    private final BackupAndSyncActivity activity;

    NoteListTypeToken(BackupAndSyncActivity activity) {
        this.activity = activity;
    }
}
