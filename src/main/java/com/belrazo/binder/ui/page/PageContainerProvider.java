/*
 * Provides the factory that turns a page type into a container view, and lets the app replace it
 * through setPageContainerFactory. When none has been set, the first call to get builds the
 * default factory and keeps it for later calls.
 */
package com.belrazo.binder.ui.page;

import android.content.Context;

import com.belrazo.binder.model.entity.BinderPage;
import com.belrazo.binder.ui.page.location.LocationPageContainer;
import com.belrazo.binder.ui.page.web.WebPageContainer;

/**
 * Holds the factory that builds a page's container for its page type.
 */
public class PageContainerProvider {

    public interface PageContainerFactory {
        PageContainer create(Context context, int type);
    }

    /**
     * The field is static, so the whole process shares one factory until it is replaced.
     */
    private static PageContainerFactory pageContainerFactory;

    public static void setPageContainerFactory(PageContainerFactory factory) {
        // Passing null makes the next get build the default factory again.
        pageContainerFactory = factory;
    }

    /**
     * The factory the app set, or the default one: web and location pages get their own
     * containers, every other type the unknown page's.
     */
    public static PageContainerFactory getPageContainerFactory() {
        if (pageContainerFactory == null) {
            pageContainerFactory = new PageContainerFactory() {
                @Override
                public PageContainer create(Context context, int type) {
                    switch (type) {
                        case BinderPage.PAGE_TYPE_WEB:
                            return new WebPageContainer(context);
                        case BinderPage.PAGE_TYPE_LOCATION:
                            return new LocationPageContainer(context);
                        default:
                            // For example, PAGE_TYPE_WEB gives a WebPageContainer, while any type
                            // not listed, such as 0, gives the unknown page's container.
                            return new UnknownPageContainer(context);
                    }
                }
            };
        }
        return pageContainerFactory;
    }
}
