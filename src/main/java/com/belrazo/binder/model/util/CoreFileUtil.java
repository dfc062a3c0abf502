/*
 * Picks a drawable for a binder file from the lowercase text after the last dot in its name,
 * returning the big or the small variant as asked.
 */
package com.belrazo.binder.model.util;

import com.belrazo.binder.R;
import com.belrazo.binder.model.entity.BinderFile;

import java.util.Locale;

/**
 * Helpers for binder files.
 */
public class CoreFileUtil {

    /**
     * The icon of the file's kind, picked by the extension of its name.
     */
    public static int getFileTypeIcon(BinderFile file, boolean big) {
        String name = file.getName();
        // A null name is handled like a name without a dot, which leads to the unknown icon.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // For example, "Report.Final.PDF" gives "pdf", while "photo." and "notes" both give an
        // empty extension. Locale.ROOT keeps the lowercasing independent of the device language.
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "pdf":
                return big ? R.drawable.file_pdf_big : R.drawable.file_pdf;
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
                return big ? R.drawable.file_image_big : R.drawable.file_image;
            case "doc":
            case "docx":
            case "txt":
                return big ? R.drawable.file_doc_big : R.drawable.file_doc;
            // Any extension not listed, including the empty one, falls through to the unknown
            // icon.
            default:
                return big ? R.drawable.file_unknown_big : R.drawable.file_unknown;
        }
    }
}
