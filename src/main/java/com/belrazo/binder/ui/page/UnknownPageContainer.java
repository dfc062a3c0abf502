/*
 * Fallback page container that shows a file's name, its size in readable form and a type icon.
 * Each constructor calls init, which looks up the three views by id after the superclass
 * constructor has returned. The views are filled only when the container is attached to a window,
 * from the tag that PageFragment sets to the page entity. Only a BinderFile tag fills anything in;
 * with any other tag the views keep their layout defaults.
 */
package com.belrazo.binder.ui.page;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrazo.binder.R;
import com.belrazo.binder.model.entity.BinderFile;
import com.belrazo.binder.model.entity.BinderResource;
import com.belrazo.binder.model.util.CoreFileUtil;

public class UnknownPageContainer extends PageContainer {

    private ImageView fileIconView;
    private TextView fileNameView;
    private TextView fileSizeView;

    public UnknownPageContainer(Context context) {
        super(context);
        init();
    }

    public UnknownPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UnknownPageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The tag is read here rather than in a constructor because PageFragment sets it after the
        // container is created.
        Object obj = getTag();
        if (obj instanceof BinderFile) {

            if (fileNameView != null) {
                fileNameView.setText(((BinderFile) obj).getName());
            }

            if (fileSizeView != null) {
                // Without an original resource the size view keeps its layout text.
                BinderResource res = ((BinderFile) obj).getOriginalResource();
                if (res != null) {
                    long size = res.getContentLength();
                    // Formats the byte count as a short human-readable size using the context's
                    // locale.
                    String fileSize = Formatter.formatFileSize(getContext(), size);
                    fileSizeView.setText(fileSize);
                }
            }

            if (fileIconView != null) {
                fileIconView.setImageResource(CoreFileUtil.getFileTypeIcon((BinderFile) obj, true));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_unknown_page;
    }

    /**
     * A view whose id is missing from the layout stays null; onAttachedToWindow checks each one
     * before using it.
     */
    protected void init() {
        fileNameView = super.findViewById(R.id.tv_file_name);
        fileSizeView = super.findViewById(R.id.tv_file_size);

        fileIconView = super.findViewById(R.id.files_unknown_big);
    }

}
