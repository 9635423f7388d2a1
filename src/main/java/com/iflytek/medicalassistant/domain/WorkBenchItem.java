/*
 * Plain value holder for one workbench entry: an int icon, a label text and a flag saying whether
 * the entry is marked as building, with no other logic.
 */
package com.iflytek.medicalassistant.domain;

public class WorkBenchItem {
    public int getIcon() {
        return this.icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    private int icon;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private String text;

    public boolean isBuilding() {
        return isBuilding;
    }

    public void setIsBuilding(boolean isBuilding) {
        this.isBuilding = isBuilding;
    }

    private boolean isBuilding;

    public WorkBenchItem() {
    }

    /**
     * Leaves isBuilding at its default false, so only the three-argument constructor or
     * setIsBuilding marks an item as building.
     */
    public WorkBenchItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }


    public WorkBenchItem(int icon, boolean isBuilding, String text) {
        this.icon = icon;
        this.isBuilding = isBuilding;
        this.text = text;
    }
}
