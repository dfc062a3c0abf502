/*
 * Reads a file's name and turns its original_resource and first_page properties into new handles
 * in the same binder, all through EntityBase's property lookups.
 */
package com.belrazo.binder.model.entity;

/**
 * A file in a binder, with its original resource and its pages.
 */
public class BinderFile extends EntityBase {

    public String getName() {
        return getPropertyStringValue("name");
    }

    /**
     * Null when the file has no original resource.
     */
    public BinderResource getOriginalResource() {
        // Builds a new BinderResource on each call, and getReference fills in its id and objectId.
        return getReference("original_resource", new BinderResource());
    }

    /**
     * Null when the file has no pages.
     */
    public BinderPage getFirstPage() {
        return getReference("first_page", new BinderPage());
    }
}
