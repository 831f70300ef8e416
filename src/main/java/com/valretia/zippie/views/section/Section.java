/*
 * Holds one list section, identified by either a name or an arbitrary object, with an expanded
 * flag that both constructors start as true.
 */
package com.valretia.zippie.views.section;

public class Section {


    public Object mObject;
    public boolean isExpanded;
    public String name;

    public Section(String name) {
        this.name = name;
        isExpanded = true;
    }

    public String getName() {
        return name;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        this.mObject = object;
    }

    /**
     * This constructor leaves name null, so getName returns null for sections built from an
     * object.
     */
    public Section(Object object) {
        this.mObject = object;
        isExpanded = true;
    }
}
