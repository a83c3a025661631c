/*
 * Groups a named, numbered chapter with its notes and video details, and offers positional access
 * into both lists.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Chapter {
    private String name;
    private int id;
    private List<Note> notes;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Calls List.get directly, so a position outside 0..size-1 throws IndexOutOfBoundsException,
     * and a chapter whose notes were never set throws NullPointerException.
     */
    public Note getNote(int position) {
        return notes.get(position);
    }

    public List<Note> getNotes() {
        return notes;
    }

    /**
     * The same rules as getNote apply, here to the videos list reached through getVideos.
     */
    public VideoDetail getVideoDetail(int position) {
        return getVideos().get(position);
    }

    public List<VideoDetail> getVideos() {
        return videos;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    public void setVideos(List<VideoDetail> videos) {
        this.videos = videos;
    }

    private List<VideoDetail> videos;

    /**
     * Only name and id are printed; the notes and videos lists are not.
     */
    @Override
    public String toString() {
        return "Chapter{" +
                "name='" + name + '\'' +
                ", id=" + id +
                '}';
    }
}
