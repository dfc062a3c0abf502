package com.belrazo.meetsdk.audio;

import android.support.annotation.NonNull;

import com.belrazo.binder.model.interactor.LiveSessionInteractor;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.meetsdk.ApiCallback;
import com.belrazo.meetsdk.VoipProvider;

/**
 * Voip provider with the lifecycle and DTMF calls used inside the session.
 */
public interface MxVoipProvider extends VoipProvider {
    /**
     * Listener to be called when voip left
     */
    interface OnVoipLeftListener {
        /**
         * The voip left
         *
         * @param vp the left provider
         */
        void onVoipLeft(@NonNull VoipProvider vp);
    }

    /**
     * Must be called before any join.
     */
    void initWith(MxBinderSdk sdk, LiveSessionInteractor sessionInteractor);

    void setOnLeftListener(OnVoipLeftListener listener);

    /**
     * The callback gets whether the media model sent the tone.
     */
    void sendDTMF(char dtmf, ApiCallback<Boolean> callback);
}
