package com.cybevan.main.app.Batches.Model;

import java.io.Serializable;

/**
 * A phone-book contact picked for a batch; sent as an item of student_list. One object is made per
 * number, so a contact with two numbers gives a clone for the second one. The natural order is by
 * name.
 */
public class MobileContactsModel implements Serializable, Cloneable, Comparable<MobileContactsModel> {
    private long id;
    private String name;
    private String phoneNumber;
    private String imageUri;
    private boolean selected;

    public MobileContactsModel(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Shallow copy with the same id, name and picture; callers then set the other number on it.
     */
    @Override
    public MobileContactsModel clone() {
        try {
            return (MobileContactsModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Alphabetical by name, ignoring case, then by number; contacts without a name go last.
     */
    @Override
    public int compareTo(MobileContactsModel other) {
        if (name == null || other.name == null) {
            if (name != null) return -1;
            if (other.name != null) return 1;
        } else {
            int byName = name.compareToIgnoreCase(other.name);
            if (byName != 0) return byName;
        }
        if (phoneNumber == null) return other.phoneNumber == null ? 0 : 1;
        if (other.phoneNumber == null) return -1;
        return phoneNumber.compareTo(other.phoneNumber);
    }
}
