/*
 * Subscribes to a binder's events through the SDK and turns the five audio-conference event types
 * into listener calls. Call subscribeEvents to start and cleanup to stop. The listener is read
 * when each event arrives, so it can be set or replaced at any time, even after subscribing.
 * Events of any other type, and all events that arrive while no listener is set, are dropped
 * without effect.
 */
package com.belrazo.binder.model.interactor;

import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonResponse;

/**
 * Hands the audio events of a binder's live session, which the server sends through the SDK, to
 * its listener.
 */
public class LiveSessionEvents {

    public interface OnVoiceEventListener {
        void onAudioConfStarted();

        void onAudioConfUpdated();

        void onAudioConfEnded();

        void onAudioMutedByHost();

        void onAudioUnmutedByHost();
    }

    private final MxBinderSdk sdk;
    private final String binderId;
    private OnVoiceEventListener listener;
    /**
     * Null while not subscribed. cleanup uses it to end the subscription.
     */
    private String subscriptionId;

    public LiveSessionEvents(MxBinderSdk sdk, String binderId) {
        this.sdk = sdk;
        this.binderId = binderId;
    }

    public void setOnVoiceEventCallback(OnVoiceEventListener listener) {
        this.listener = listener;
    }

    public void subscribeEvents() {
        // Each call stores the new subscription's id in place of the old one, so cleanup ends only
        // the most recent subscription.
        subscriptionId = sdk.subscribe(binderId, "", new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String requestId) {
                onSessionEvent(response.getType());
            }
        });
    }

    public void cleanup() {
        if (subscriptionId != null) {
            sdk.unsubscribe(subscriptionId);
            // Clearing the id makes a second cleanup do nothing and lets subscribeEvents start
            // afresh.
            subscriptionId = null;
        }
    }

    private void onSessionEvent(String type) {
        // Events that arrive with no listener are dropped, not queued for later.
        if (listener == null) {
            return;
        }
        switch (type) {
            case "AUDIO_CONF_STARTED":
                listener.onAudioConfStarted();
                break;
            case "AUDIO_CONF_UPDATED":
                listener.onAudioConfUpdated();
                break;
            case "AUDIO_CONF_ENDED":
                listener.onAudioConfEnded();
                break;
            case "AUDIO_MUTED_BY_HOST":
                listener.onAudioMutedByHost();
                break;
            case "AUDIO_UNMUTED_BY_HOST":
                listener.onAudioUnmutedByHost();
                break;
            default:
                break;
        }
    }
}
