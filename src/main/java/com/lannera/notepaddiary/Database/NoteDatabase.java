/*
 * Builds the Room database lazily on first call with double-checked locking and shares that one
 * instance afterwards. The builder gets the application context, not the caller's context. The DAO
 * accessor is implemented by the concrete subclass.
 */
package com.lannera.notepaddiary.Database;

import android.content.Context;

import app.notes.NoteDao;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Room database holding the single note_table; one process-wide instance is shared through
 * getDatabase.
 */
public abstract class NoteDatabase extends RoomDatabase {

    public abstract NoteDao noteDao();

    /**
     * This field is volatile so that a thread skipping the lock in getDatabase sees a fully built
     * instance, never a half-constructed one.
     */
    private static volatile NoteDatabase instance;

    public static NoteDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (NoteDatabase.class) {
                if (instance == null) {
                    // Because of fallbackToDestructiveMigration, a schema version change with no
                    // registered migration drops and recreates the tables, so stored notes are
                    // lost.
                    instance = Room.databaseBuilder(
                            context.getApplicationContext(),
                            NoteDatabase.class,
                            "note_database"
                    ).fallbackToDestructiveMigration().build();
                }
            }
        }
        return instance;
    }
}
