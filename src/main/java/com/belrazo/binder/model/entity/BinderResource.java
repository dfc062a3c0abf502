/*
 * Reads a file's stored content length from its content_length property.
 */
package com.belrazo.binder.model.entity;

/**
 * The stored content of a file.
 */
public class BinderResource extends EntityBase {

    public long getContentLength() {
        return getPropertyLongValue("content_length");
    }
}
