/*
 * Row type for note_table; the schema validation message names this class for that table. Each
 * field maps to one column of the same name. Content is an ordered list of ContentList items, each
 * tagged with a ContentType and optionally holding Checklist entries. ContentListTypeConverter
 * turns that list into Gson JSON and back, and null maps to null in both directions. One
 * constructor keeps a supplied id, and the other makes a fresh random one.
 */
package com.lannera.notepaddiary.Model;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.gson.Gson;

@Keep
public class Note {

    /**
     * Primary key, stored as TEXT NOT NULL. Both constructors assign it, the second one from a
     * random UUID.
     */
    private String id;
    private String title;
    private int category;
    private boolean pinned;
    private int bgColor;
    private String timeStamp;
    private boolean favourite;
    private boolean reminder;
    private String reminderDateTime;
    private String remindRepeat;
    private int moveTrash;
    private int archive;
    /**
     * Boxed so it can be null, which matches the nullable INTEGER trashDate column. The primitive
     * fields map to NOT NULL columns instead.
     */
    private Long trashDate;
    private List<ContentList> contentList;

    /**
     * Keeps the caller's id unchanged, so a note rebuilt from stored values keeps its primary key
     * and replaces rather than duplicates its row.
     */
    public Note(String id, String title, int category, boolean pinned, int bgColor, String timeStamp, boolean favourite, boolean reminder, String reminderDateTime, String remindRepeat, int moveTrash,int archive, Long trashDate, List<ContentList> contentList) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.pinned = pinned;
        this.bgColor = bgColor;
        this.timeStamp = timeStamp;
        this.favourite = favourite;
        this.reminder = reminder;
        this.reminderDateTime = reminderDateTime;
        this.remindRepeat = remindRepeat;
        this.moveTrash = moveTrash;
        this.archive = archive;
        this.trashDate = trashDate;
        this.contentList = contentList;
    }

    public Note(String title, int category, boolean pinned, int bgColor, String timeStamp, boolean favourite, boolean reminder, String reminderDateTime, String remindRepeat, int moveTrash, int archive, Long trashDate, List<ContentList> contentList) {
        // A random UUID string such as 8-4-4-4-12 hex groups gives two notes built with identical
        // fields distinct keys.
        this.id = UUID.randomUUID().toString();
        this.title = title;
        this.category = category;
        this.pinned = pinned;
        this.bgColor = bgColor;
        this.timeStamp = timeStamp;
        this.favourite = favourite;
        this.reminder = reminder;
        this.reminderDateTime = reminderDateTime;
        this.remindRepeat = remindRepeat;
        this.moveTrash = moveTrash;
        this.archive = archive;
        this.trashDate = trashDate;
        this.contentList = contentList;
    }


    public int getBgColor() {
        return bgColor;
    }

    public int getCategory() {
        return category;
    }

    /**
     * Returns the field itself rather than a copy, so changes the caller makes to the list change
     * this note.
     */
    public List<ContentList> getContentList() {
        return contentList;
    }

    public String getId() {
        return id;
    }

    public int getMoveTrash() {
        return moveTrash;
    }

    public String getRemindRepeat() {
        return remindRepeat;
    }

    public String getReminderDateTime() {
        return reminderDateTime;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public Long getTrashDate() {
        return trashDate;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isReminder() {
        return reminder;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setReminder(boolean reminder) {
        this.reminder = reminder;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setContentList(List<ContentList> contentList) {
        this.contentList = contentList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoveTrash(int moveTrash) {
        this.moveTrash = moveTrash;
    }

    public void setRemindRepeat(String remindRepeat) {
        this.remindRepeat = remindRepeat;
    }

    public void setReminderDateTime(String reminderDateTime) {
        this.reminderDateTime = reminderDateTime;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrashDate(Long trashDate) {
        this.trashDate = trashDate;
    }

    public int getArchive() {
        return archive;
    }

    public void setArchive(int archive) {
        this.archive = archive;
    }

    /**
     * Gson writes enum constants by name by default, so renaming or removing one prevents
     * previously stored JSON from reading back.
     */
    public enum ContentType {
         TEXT, IMAGE, DOCUMENT, AUDIO, VIDEO, LIST
    }

    /**
     * The fields are private and non-final, so Gson can fill them by reflection when reading JSON
     * back.
     */
    public static class ContentList {
        private ContentType contentType;
        private String contentUri;
        private String contentDescription;
        private List<Checklist> checklist;

        public ContentList(ContentType contentType, String contentUri, String contentDescription, List<Checklist> checklist) {
            this.contentType = contentType;
            this.contentUri = contentUri;
            this.contentDescription = contentDescription;
            this.checklist = checklist;
        }

        public List<Checklist> getChecklist() {
            return checklist;
        }

        public String getContentDescription() {
            return contentDescription;
        }

        public ContentType getContentType() {
            return contentType;
        }

        public String getContentUri() {
            return contentUri;
        }

        public void setChecklist(List<Checklist> checklist) {
            this.checklist = checklist;
        }

        public void setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
        }

        public void setContentType(ContentType contentType) {
            this.contentType = contentType;
        }

        public void setContentUri(String contentUri) {
            this.contentUri = contentUri;
        }
    }

    /**
     * position is stored explicitly, separate from the entry's index in its list. The constructor
     * takes (checkString, checked, position), which differs from the field order.
     */
    public static class Checklist {
        private int position;
        private String checkString;
        private boolean checked;

        public Checklist(String checkString, boolean checked,int position) {
            this.checkString = checkString;
            this.checked = checked;
            this.position = position;
        }

        public String getCheckString() {
            return checkString;
        }

        public int getPosition() {
            return position;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setCheckString(String checkString) {
            this.checkString = checkString;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public static class ContentListTypeConverter {

        /**
         * A single shared Gson instance serves both directions. Gson instances can be used from
         * several threads.
         */
        private static final Gson gson = new Gson();

        /**
         * The list is copied into an ArrayList before serialising, and Gson skips null fields by
         * default. For example, new ContentList(TEXT, null, "hi", null) becomes
         * [{"contentType":"TEXT","contentDescription":"hi"}].
         */
        public static String fromContentList(List<ContentList> contentList) {
            // A null list is stored as a null column value, which the reverse direction reads back
            // as null.
            return contentList == null ? null : gson.toJson(new ArrayList<>(contentList));
        }

        public static List<ContentList> toContentList(String json) {
            if (json == null) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the generic type List<ContentList>, so Gson
            // builds ContentList objects instead of generic maps.
            Type listType = new TypeToken<List<ContentList>>() {}.getType();
            return gson.fromJson(json, listType);
        }
    }
}
