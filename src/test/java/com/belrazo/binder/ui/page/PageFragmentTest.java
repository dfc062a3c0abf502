/*
 * Robolectric tests drive PageFragment inside a real FragmentActivity. Each test seeds page or
 * file properties into the binder SDK under its own random binder id, shows the fragment at
 * position 3, and checks the views, the page kind, edit and selection state, text tool defaults,
 * the laser pointer and survival across recreation. The entity and page helpers build entities
 * that point at the seeded keys, show attaches the fragment and keeps the activity controller, and
 * container reaches the PageContainer inside the fragment's view.
 */
package com.belrazo.binder.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrazo.binder.R;
import com.belrazo.binder.model.SdkFactory;
import com.belrazo.binder.model.entity.BinderFile;
import com.belrazo.binder.model.entity.BinderPage;
import com.belrazo.binder.model.entity.EntityBase;
import com.belrazo.binder.model.interactor.Interactor;
import com.belrazo.binder.ui.annotation.model.ShapeDrawStyle;
import com.belrazo.binder.ui.annotation.model.TextTagData;
import com.belrazo.isdk.MxBinderSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PageFragmentTest {

    private final MxBinderSdk sdk = SdkFactory.getBinderSdk();
    /**
     * A fresh UUID per test instance keeps every property key this test sets apart from keys set
     * under any other binder id.
     */
    private final String binderId = UUID.randomUUID().toString();
    /**
     * Set by show and kept so tests can drive the host activity's lifecycle (pause, stop, destroy,
     * recreate); it is null until show is called.
     */
    private ActivityController<FragmentActivity> controller;

    /**
     * Gives the entity this test's binder id as object id and the given id, and returns the same
     * object so calls can be nested.
     */
    private <T extends EntityBase> T entity(T entity, String id) {
        entity.setId(id);
        entity.setObjectId(binderId);
        return entity;
    }

    /**
     * The type property is stored before the entity is built, so the fragment can read it when it
     * is shown.
     */
    private BinderPage page(String id, int type) {
        sdk.setProperty(binderId, id, "type", type);
        return entity(new BinderPage(), id);
    }

    /**
     * setup() takes the activity to resumed. Position 3 is what getPagePosition is checked
     * against, and the "page" tag lets pageSurvivesRecreate find the fragment again. commitNow
     * attaches synchronously, so getView works as soon as show returns.
     */
    private PageFragment show(EntityBase entity) {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PageFragment fragment = PageFragment.newInstance(entity, 3);
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "page").commitNow();
        return fragment;
    }

    /**
     * Relies on the fragment's root being a ViewGroup whose first child is the PageContainer;
     * otherwise a cast throws ClassCastException.
     */
    private static PageContainer container(PageFragment fragment) {
        return (PageContainer) ((ViewGroup) fragment.getView()).getChildAt(0);
    }

    @Test
    public void fileWithoutPagesShowsItsNameSizeAndIcon() {
        sdk.setProperty(binderId, "file", "name", "report.pdf");
        // The size is reached through original_resource: the file names item "res", and
        // content_length 2048 is set on that item.
        sdk.setProperty(binderId, "file", "original_resource", "res");
        sdk.setProperty(binderId, "res", "content_length", 2048L);

        PageFragment fragment = show(entity(new BinderFile(), "file"));

        View view = fragment.getView();
        assertEquals("report.pdf", ((TextView) view.findViewById(R.id.tv_file_name)).getText().toString());
        // The expected text is formatted with the same Formatter and context, so the check holds
        // whatever units and locale the runtime uses.
        assertEquals(Formatter.formatFileSize(view.getContext(), 2048),
                ((TextView) view.findViewById(R.id.tv_file_size)).getText().toString());
        ImageView icon = (ImageView) view.findViewById(R.id.files_unknown_big);
        // A .pdf name is expected to pick file_pdf_big, compared through the resource id the
        // shadow recorded for the drawable.
        assertEquals(R.drawable.file_pdf_big, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(fragment.isWebPage());
        assertFalse(fragment.isLocationPage());
        assertEquals(3, fragment.getPagePosition());
        // A fragment made without newInstance has no position argument and reports -1.
        assertEquals(-1, new PageFragment().getPagePosition());
    }

    @Test
    public void webPageLoadsItsAddressAndFollowsTheLifecycle() {
        BinderPage page = page("web", BinderPage.PAGE_TYPE_WEB);
        sdk.setProperty(binderId, "web", "url", "http://localhost/page.html");

        PageFragment fragment = show(page);
        assertTrue(fragment.isWebPage());
        assertFalse(fragment.isLocationPage());
        WebView webView = (WebView) fragment.getView().findViewById(R.id.web_view);
        // The URL must be loaded exactly as stored in the page's url property.
        assertEquals("http://localhost/page.html", shadowOf(webView).getLastLoadedUrl());

        // Pausing the activity must pause the WebView, and stop then destroy must destroy it, so
        // the fragment has to pass both lifecycle steps on.
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void fileWhoseFirstPageIsALocationShowsTheLocation() {
        // The file has no type of its own. It counts as a location page because its first_page
        // property names "map", whose type is location and whose location text fills tv_location.
        page("map", BinderPage.PAGE_TYPE_LOCATION);
        sdk.setProperty(binderId, "map", "location", "Main Street 1");
        sdk.setProperty(binderId, "file", "first_page", "map");

        PageFragment fragment = show(entity(new BinderFile(), "file"));
        assertTrue(fragment.isLocationPage());
        assertFalse(fragment.isWebPage());
        assertEquals("Main Street 1",
                ((TextView) fragment.getView().findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void pageSurvivesRecreate() {
        show(page("p1", 1));

        // recreate builds a new activity and a new fragment, so the fragment is looked up again by
        // its tag. The page entity, with its class, id and binder id, must come back after
        // recreation.
        controller.recreate();

        PageFragment fragment = (PageFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("page");
        assertTrue(fragment.getPage() instanceof BinderPage);
        assertEquals("p1", fragment.getPage().getId());
        assertEquals(binderId, fragment.getPage().getObjectId());
    }

    @Test
    public void editSessionAddsSelectsAndDeletesAnElement() {
        PageFragment fragment = show(page("p1", 1));

        fragment.startEdit();
        fragment.setAnnotationTool(ShapeDrawStyle.AudioBubble);
        // Adding an image during the edit selects it, so the new element's id can be read right
        // away.
        fragment.addImage("/sdcard/photo.png");
        assertTrue(fragment.isEditing());
        assertEquals(ShapeDrawStyle.AudioBubble, fragment.getCurrentAnnotationTool());
        String imageId = fragment.getCurrentElementId();
        assertTrue(fragment.isElementSelected());

        // An unknown id leaves the current selection as it was.
        fragment.selectElementById("unknown");
        assertEquals(imageId, fragment.getCurrentElementId());
        // After deletion nothing is selected, and selecting the deleted id finds nothing, so the
        // current id stays null.
        fragment.deleteSelectedElement();
        assertFalse(fragment.isElementSelected());
        fragment.selectElementById(imageId);
        assertNull(fragment.getCurrentElementId());

        fragment.doneEdit(true);
        assertFalse(fragment.isEditing());
    }

    @Test
    public void doneEditWithoutSaveDropsWhatWasAdded() {
        PageFragment fragment = show(page("p1", 1));
        // The signature is added before any edit or sign session, so it is not part of what the
        // later doneEdit(false) discards.
        fragment.onSignatureSaved("/sdcard/sign.png");
        String kept = fragment.getCurrentElementId();

        // startSign also counts as editing; doneSign closes it before startEdit opens the session
        // that is thrown away.
        fragment.startSign(true);
        assertTrue(fragment.isEditing());
        fragment.doneSign();
        fragment.startEdit();
        fragment.addImage("/sdcard/photo.png");
        String dropped = fragment.getCurrentElementId();
        // Discarding drops the image added in this session and clears the selection, while the
        // earlier signature can still be selected.
        fragment.doneEdit(false);

        assertNull(fragment.getCurrentElementId());
        fragment.selectElementById(dropped);
        assertNull(fragment.getCurrentElementId());
        fragment.selectElementById(kept);
        assertEquals(kept, fragment.getCurrentElementId());
    }

    @Test
    public void textToolResetsTheTextData() {
        PageFragment fragment = show(page("p1", 1));
        TextTagData red = new TextTagData();
        red.mFontColor = Color.RED;
        red.mOutlineColor = Color.BLUE;
        // This data is replaced when Text is chosen. The tool starts from black font, no outline
        // (null) and size 50, so data set before the tool choice does not survive.
        fragment.setTextTagData(red);

        fragment.setAnnotationTool(ShapeDrawStyle.Text);

        TextTagData data = container(fragment).getTextTagData();
        assertEquals(Color.BLACK, data.mFontColor);
        assertNull(data.mOutlineColor);
        assertEquals(50f, data.mFontSize, 0f);
    }

    @Test
    public void doneSelectedElementCompletesTheCallback() {
        PageFragment fragment = show(page("p1", 1));
        // The image is added without startEdit and is still selected, which doneSelectedElement
        // then finishes.
        fragment.addImage("/sdcard/photo.png");
        // A one-element array lets the anonymous callback write a flag the test reads. The check
        // right after the call, with no looper idling, shows the callback runs synchronously.
        final boolean[] completed = new boolean[1];

        fragment.doneSelectedElement(new Interactor.Callback<Void>() {
            @Override
            public void onCompleted(Void result) {
                completed[0] = true;
            }
        });

        assertTrue(completed[0]);
        assertFalse(fragment.isElementSelected());
    }

    @Test
    public void laserPointerShowsAndHides() {
        PageFragment fragment = show(page("p1", 1));

        // The given coordinates become the dot's x and y unchanged, and the dot turns visible.
        fragment.moveLaserPointerTo(40, 60);
        View dot = container(fragment).laserPointer;
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(40f, dot.getX(), 0f);
        assertEquals(60f, dot.getY(), 0f);

        fragment.clearLaserPointer();
        // Clearing uses GONE rather than INVISIBLE, so the dot takes no layout space.
        assertEquals(View.GONE, dot.getVisibility());
    }
}
