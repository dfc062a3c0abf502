package com.belrazo.binder.model.entity;

/**
 * A comment on a page.
 */
public class BinderComment extends EntityBase {
}
