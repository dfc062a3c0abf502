/*
 * Checks that PagePresenterImpl, once initialized with a page, subscribes to that page in the
 * binder SDK and routes each event type to its own callback, and that cleanup unsubscribes. An
 * anonymous subclass overrides three callbacks to record strings. The push helper plays the server
 * by sending events to a binder and page pair.
 */
package com.belrazo.binder.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrazo.binder.model.SdkFactory;
import com.belrazo.binder.model.entity.BinderComment;
import com.belrazo.binder.model.entity.BinderPage;
import com.belrazo.binder.model.entity.BinderPageElement;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PagePresenterImplTest {

    private final MxBinderSdk sdk = SdkFactory.getBinderSdk();
    private final String binderId = UUID.randomUUID().toString();
    /**
     * Each callback appends one string here, so the order of entries is the order of delivery.
     */
    private final List<String> events = new ArrayList<>();

    private final PagePresenterImpl presenter = new PagePresenterImpl() {
        @Override
        public void onPageElementsCreated(List<BinderPageElement> elementList) {
            for (BinderPageElement element : elementList) {
                events.add("element " + element.getObjectId() + "/" + element.getId());
            }
        }

        @Override
        public void onPageCommentsDeleted(List<BinderComment> comments) {
            events.add("comments deleted " + comments.size());
        }

        @Override
        public void onPageDeleted() {
            events.add("page deleted");
        }
    };

    /**
     * Builds a successful event of the given type with the items as a list under "items" and
     * delivers it to subscribers of this binder and page; PAGE_DELETED goes out with an empty
     * list.
     */
    private void push(String pageId, String type, String... items) {
        JsonResponse event = new JsonResponse(type, JsonResponse.CODE_SUCCESS, null);
        event.addDataItem("items", Arrays.asList(items));
        sdk.pushEvent(binderId, pageId, event);
    }

    @Test
    public void pageEventsReachTheCallbackUntilCleanup() {
        BinderPage page = new BinderPage();
        page.setId("p1");
        page.setObjectId(binderId);
        presenter.initialize(page);

        push("p1", "PAGE_ELEMENTS_CREATED", "e1", "e2");
        push("p1", "PAGE_COMMENTS_DELETED", "c1");
        push("p1", "PAGE_DELETED");
        // The presenter subscribed only to p1, so this p2 event reaches no callback.
        push("p2", "PAGE_DELETED");
        // Each created element gets the page's binder id as object id and one item as id, and the
        // comment deletion reports its count of 1.
        assertEquals(Arrays.asList("element " + binderId + "/e1", "element " + binderId + "/e2",
                "comments deleted 1", "page deleted"), events);
        assertTrue(sdk.isSubscribed(binderId, "p1"));

        // After cleanup the subscription is gone, so the next p1 event is not delivered and the
        // list stays at four entries.
        presenter.cleanup();
        push("p1", "PAGE_DELETED");
        assertEquals(4, events.size());
        assertFalse(sdk.isSubscribed(binderId, "p1"));
    }
}
