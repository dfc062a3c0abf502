package com.belrazo.binder.ui.annotation.pageview.control;

/**
 * The host's control over the page that a container shows.
 */
public interface IPageControl {
}
