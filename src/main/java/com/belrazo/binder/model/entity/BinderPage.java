/*
 * Reads a page's type, web address and location text from the SDK properties of this page's id
 * pair. getType narrows the stored long to an int.
 */
package com.belrazo.binder.model.entity;

/**
 * A page of a binder. Its type picks the container that shows it.
 */
public class BinderPage extends EntityBase {

    /**
     * These are the type values that the default container factory switches on.
     */
    public static final int PAGE_TYPE_WEB = 2;
    public static final int PAGE_TYPE_LOCATION = 5;

    public int getType() {
        return (int) getPropertyLongValue("type");
    }

    /**
     * The address of a web page.
     */
    public String getUrl() {
        return getPropertyStringValue("url");
    }

    /**
     * The location of a location page, as text.
     */
    public String getLocation() {
        return getPropertyStringValue("location");
    }
}
