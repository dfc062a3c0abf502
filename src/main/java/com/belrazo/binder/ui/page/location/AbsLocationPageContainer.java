/*
 * Reads the tagged page's location text when the view is attached and passes it to the subclass,
 * which decides how to show it.
 */
package com.belrazo.binder.ui.page.location;

import android.content.Context;

import com.belrazo.binder.model.entity.BinderPage;
import com.belrazo.binder.ui.page.PageContainer;

/**
 * Container of a location page: shows the location of the page set as this view's tag.
 */
public abstract class AbsLocationPageContainer extends PageContainer {

    public AbsLocationPageContainer(Context context) {
        super(context);
    }

    /**
     * The tag is read only on attach, as UnknownPageContainer does.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BinderPage page = getTagPage();
        // A missing tag, a tag of another type or a file without pages leaves the view as it was.
        if (page != null) {
            showLocation(page.getLocation());
        }
    }

    protected abstract void showLocation(String location);
}
