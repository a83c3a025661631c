/*
 * A selectable entry built on BaseInfo's id and name, adding a selected flag and a one-line
 * toString.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubBatch extends BaseInfo {
    private boolean selected;

    public SubBatch() {

    }

    /**
     * Passes id and name straight to the BaseInfo constructor.
     */
    public SubBatch(int id, String name) {
        super(id, name);
    }

    // The argument is ignored; the stored flag is returned.
    public boolean getSelected(boolean selected) {
        return this.selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Stores the flag and hands back the same value, so the call can sit inside an expression.
     */
    public boolean setSelected(boolean selected) {
        this.selected = selected;
        return selected;
    }

    @Override
    public String toString() {
        return "SubBatch{" +
                "id=" + getId() +
                ", name='" + getName() + '\'' +
                ", selected=" + selected +
                '}';
    }
}
