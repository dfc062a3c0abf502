package com.belrazo.binder.model.entity;

/**
 * An annotation element drawn on a page.
 */
public class BinderPageElement extends EntityBase {
}
