/*
 * Lists the annotation tools that a page container can be set to use.
 */
package com.belrazo.binder.ui.annotation.model;

/**
 * Annotation tools.
 */
public enum ShapeDrawStyle {
    Text,
    AudioBubble
}
