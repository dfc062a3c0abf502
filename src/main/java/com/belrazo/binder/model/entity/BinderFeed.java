package com.belrazo.binder.model.entity;

/**
 * An activity of a page.
 */
public class BinderFeed extends EntityBase {
}
