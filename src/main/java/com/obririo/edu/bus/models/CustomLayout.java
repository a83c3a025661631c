/*
 * Holds the settings of one layout entry as three ints, a class reference and an optional partner
 * entry, all set through setters after the no-argument constructor.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomLayout {
    private int titleText;
    private int imageResource;
    private int backgroundColor;
    private Class clazz;
    /**
     * May point to another CustomLayout. setPartner links only this side, so a two-way pair needs
     * a call on each object, and nothing here stops a chain or a cycle.
     */
    private CustomLayout partner;

    public CustomLayout getPartner() {
        return partner;
    }

    public void setPartner(CustomLayout partner) {
        this.partner = partner;
    }

    public CustomLayout() {
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Class getClazz() {
        return clazz;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getTitleText() {
        return titleText;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setTitleText(int titleText) {
        this.titleText = titleText;
    }
}
