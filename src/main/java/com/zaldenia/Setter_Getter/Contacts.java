/*
 * Holds one contact row for the invite screen: name and phone are fixed at construction with no
 * setters, and only the tick changes afterwards.
 */
package com.zaldenia.Setter_Getter;

/**
 * One phone contact of the invite list, with its tick.
 */
public class Contacts {
    private String Name;
    private String Phone;
    /**
     * Starts false, so a new contact is unticked until setSelected(true) runs.
     */
    private boolean Selected;

    public Contacts(String name, String phone) {
        this.Name = name;
        this.Phone = phone;
    }

    public String getName() {
        return this.Name;
    }

    public String getPhone() {
        return this.Phone;
    }

    public boolean isSelected() {
        return this.Selected;
    }

    public void setSelected(boolean selected) {
        this.Selected = selected;
    }
}
