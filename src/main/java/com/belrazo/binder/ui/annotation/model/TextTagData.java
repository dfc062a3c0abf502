/*
 * Plain holder of text style values, read and written through its fields directly.
 */
package com.belrazo.binder.ui.annotation.model;

/**
 * Style of annotation text. A null outline colour means no outline.
 */
public class TextTagData {
    public int mFontColor;
    public Integer mOutlineColor;
    public float mFontSize;
}
