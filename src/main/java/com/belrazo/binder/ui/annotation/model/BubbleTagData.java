package com.belrazo.binder.ui.annotation.model;

/**
 * An audio bubble recorded for a page.
 */
public class BubbleTagData {
}
