/*
 * One SDK object from SdkFactory serves both halves. The page part reads the file properties set
 * first, and the audio part reads the binder-level properties set later. The requests the SDK
 * recorded are printed last. Robolectric builds a real FragmentActivity to host the page, and the
 * main looper is idled so the audio join finishes before muting.
 */
package com.belrazo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.belrazo.binder.R;
import com.belrazo.binder.model.SdkFactory;
import com.belrazo.binder.model.entity.BinderFile;
import com.belrazo.binder.model.interactor.LiveSessionInteractor;
import com.belrazo.binder.ui.page.PageFragment;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.meetsdk.audio.AudioProviderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An app's part, run alone with `mvn -B test -Dtest=Example`: shows a file's page, then joins the
 * session's audio and mutes. The SDK stand-in plays the server. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        MxBinderSdk sdk = SdkFactory.getBinderSdk();
        sdk.setProperty("binder", "file", "name", "minutes.pdf");
        // The size shown comes through the file's original_resource item, so content_length is set
        // on "res", not on "file".
        sdk.setProperty("binder", "file", "original_resource", "res");
        sdk.setProperty("binder", "res", "content_length", 123456L);

        // The object id and id must match the "binder" and "file" keys used above, so that the
        // fragment reads those properties.
        BinderFile file = new BinderFile();
        file.setObjectId("binder");
        file.setId("file");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PageFragment.newInstance(file, 0)).commitNow();
        System.out.println("Page shows: "
                + ((TextView) activity.findViewById(R.id.tv_file_name)).getText() + ", "
                + ((TextView) activity.findViewById(R.id.tv_file_size)).getText());

        // An empty item id addresses the binder itself rather than one of its items.
        sdk.setProperty("binder", "", "my_roster_id", "me");
        sdk.setProperty("binder", "", "audio_conf_address", "localhost");
        // An empty JSON array gives the join no edge servers.
        sdk.setProperty("binder", "", "audio_edge_servers", "[]");
        AudioProviderImpl audio = new AudioProviderImpl(activity);
        audio.initWith(sdk, new LiveSessionInteractor(sdk, "binder"));
        audio.joinVoip(new AudioProviderImpl.VoipConfig(), null, null);
        // Runs whatever joinVoip posted to the main looper, so the join has finished before
        // muteSelf is called.
        shadowOf(Looper.getMainLooper()).idle();
        // A null callback is accepted; here the outcome shows only in the requests printed below.
        audio.muteSelf(null);
        for (JsonRequest request : sdk.getRequests()) {
            if (!request.getType().equals("SERVER_LOG")) {
                System.out.println("Server got: " + request);
            }
        }
    }
}
