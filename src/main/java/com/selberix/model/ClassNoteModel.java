package com.selberix.model;

/**
 * 课堂笔记model
 */
public class ClassNoteModel {

    private String id;
    private String content;
    private String time;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    /** The same note (by id), so fetching the note again does not list it twice. */
    @Override
    public boolean equals(Object obj) {
        // Only id is compared, so edited content or time still matches the earlier note.
        return obj instanceof ClassNoteModel && String.valueOf(id).equals(((ClassNoteModel) obj).id);
    }
}
