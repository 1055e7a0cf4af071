package com.zaldemex.beebird.ui.main.tabs.entity;

/**
 * One entry of the device filter popup: its title and whether it is the current filter.
 */
public class DeviceTitleSelectPopEntity {

    private String type;
    private boolean selected;

    public DeviceTitleSelectPopEntity(String type, boolean selected) {
        this.type = type;
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
