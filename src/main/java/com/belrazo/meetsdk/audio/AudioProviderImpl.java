/*
 * Connects the app to a session's audio conference: it reads conference settings from binder
 * properties, drives a native media model to join, leave, mute and send tones, and tells the
 * server about this state with MUTE/UNMUTE and JOIN_AUDIO/LEAVE_AUDIO requests. initWith must run
 * first, because it stores the SDK and interactor and subscribes to voice events that can start a
 * parked join, force a quit or apply a host mute. joinVoip either parks itself until the
 * conference start event or builds the media model. The media model's callbacks set the joined and
 * valid flags and feed the left, error, speaker and quality listeners. Reconnect events release
 * the media model and, if a join had completed, rejoin with the last mute state; cleanup clears
 * everything.
 */
package com.belrazo.meetsdk.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrazo.binder.model.entity.SessionRoster;
import com.belrazo.binder.model.interactor.LiveSessionEvents;
import com.belrazo.binder.model.interactor.LiveSessionInteractor;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.meetsdk.ApiCallback;
import com.belrazo.meetsdk.MxSession;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.SessionError;
import com.belrazo.meetsdk.error.SessionErrorImp;
import com.belrazo.meetsdk.internal.MxComponent;
import com.belrazo.meetsdk.util.ErrorConverter;
import com.belrazo.meetsdk.util.MXProxyInfoUtil;
import com.belrazo.mxtp.MXNetworkProxy;
import com.belrazo.mxtracer.MXLogLevel;
import com.belrazo.mxtracer.OnNativeLogListener;
import com.belrazo.mxtracer.OnServerLogListener;
import com.belrazo.util.Log;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.moxtra.MXAudioConfConfig;
import org.webrtc.moxtra.MXEdgeServerInfo;
import org.webrtc.moxtra.MXRTCMediaModel;
import org.webrtc.moxtra.MXRTCMediaModelCallback;
import org.webrtc.moxtra.MXRosterNetwork;

/**
 * Audio component implement class<br/>
 * Let app to handle audio in the session<br/>
 */
public class AudioProviderImpl implements MxVoipProvider, MxComponent {
    private final static String logTag = AudioProviderImpl.class.getSimpleName();
    private MxBinderSdk sdk;
    private LiveSessionInteractor sessionInteractor;
    /**
     * Holds the caller's join callback until the media model reports joined or an error; both
     * paths null it after use, and so does the failure where no media model can be created.
     */
    private ApiCallback<Void> joinCallback;
    /**
     * One-shot listener: notifyLeft clears it after calling it, so the caller must set it again to
     * hear about a later leave.
     */
    private OnVoipLeftListener leftListener;
    /**
     * False until the media model reports joined, and reset by cleanup; it gates muteSelf,
     * unmuteSelf and sendDTMF, and changes what isMuted returns.
     */
    private boolean valid = false;
    /**
     * Set when the stream joins and cleared by quitVoip and cleanup; onSessionReconnecting leaves
     * it set so onSessionReconnected can rejoin.
     */
    private boolean wasJoined;
    /**
     * Last mute state applied through applyMute or applyUnmute, reused as the mute flag of the
     * rejoin config after a reconnect.
     */
    private boolean selfMuted;
    private Context context;
    /**
     * At most one parked join; onAudioConfStarted runs and clears it, or the 15 second timer in
     * joinVoip drops it.
     */
    private PendingJoinAction pendingJoin;

    /**
     * Voip configurations
     */
    public static class VoipConfig {

        /**
         * Whether is muted when join voip
         */
        public boolean isMuted;

        @Override
        public String toString() {
            return "isMute=" + isMuted;
        }
    }

    /**
     * The context is kept only for creating the native media model in joinVoip.
     */
    public AudioProviderImpl(Context context) {
        this.context = context;
    }

    /**
     * joinVoip and loadAudioConfig dereference sdk and sessionInteractor without null checks, so
     * this must be called before any join.
     */
    @Override
    public void initWith(MxBinderSdk sdk, final LiveSessionInteractor sessionInteractor) {
        Log.i(logTag, "initWith sessionInteractor=" + sessionInteractor);
        this.sdk = sdk;
        this.sessionInteractor = sessionInteractor;
        // Voice events are bound to this session's binder id; the field itself is declared near
        // the end of the class.
        this.sessionEvents = new LiveSessionEvents(this.sdk, this.sessionInteractor.getBinderId());
        this.sessionEvents.setOnVoiceEventCallback(new LiveSessionEvents.OnVoiceEventListener() {
            @Override
            public void onAudioConfStarted() {
                // execute re-enters joinVoip with the arguments saved when the join was parked,
                // and the field is cleared only after that call returns.
                if (pendingJoin != null) {
                    pendingJoin.execute();
                    pendingJoin = null;
                }
            }

            @Override
            public void onAudioConfUpdated() {
                // Any update to the audio conference is handled as a quit, which leaves the
                // conference and reports the left event.
                quitVoip(null);
            }

            @Override
            public void onAudioConfEnded() {
                // Only the left listener is told; the media model is not released and wasJoined
                // stays as it was.
                Log.w(logTag, "onAudioConfEnded");
                notifyLeft();
            }

            @Override
            public void onAudioMutedByHost() {
                Log.i(logTag, "onAudioMutedByHost audio muted by host!");
                // Goes through muteSelf with no callback, so before the stream has joined (valid
                // false) the host request is dropped apart from an error log.
                muteSelf(null);
            }

            @Override
            public void onAudioUnmutedByHost() {
                Log.i(logTag, "onAudioMutedByHost audio unmuted by host!");
                unmuteSelf(null);
            }
        });
        this.sessionEvents.subscribeEvents();
    }

    @Override
    public void cleanup() {
        Log.i(logTag, "cleanup");
        // releaseVoip runs before sdk and sessionInteractor are nulled, so the LEAVE_AUDIO request
        // can still be sent and the roster status reset.
        valid = false;
        releaseVoip();
        if (sessionEvents != null) {
            sessionEvents.cleanup();
            sessionEvents = null;
        }
        wasJoined = false;
        selfMuted = false;
        sessionInteractor = null;
        sdk = null;
    }

    @Override
    public void postLogToServer(String log) {
        // Before initWith or after cleanup there is no interactor, so the message falls back to a
        // local warning log.
        if (sessionInteractor != null) {
            sessionInteractor.postServerLog(logTag, log);
        } else {
            Log.w(logTag, log);
        }
    }

    @Override
    public void setOnLeftListener(OnVoipLeftListener listener) {
        leftListener = listener;
    }

    // Join voip
    public void joinVoip(final VoipConfig cfg, final OnVoipEventListener listener, final ApiCallback<Void> callback) {
        Log.i(logTag, "joinVoip cfg=" + cfg + " callback=" + callback);
        postLogToServer("joinVoip cfg=" + cfg.toString());
        // Readiness is judged only by the audio_conf_address property; if it is empty the join is
        // parked until the conference start event.
        if (isServerInfoNotReady()) {
            Handler handler = new Handler(Looper.getMainLooper());
            // Each parked call posts its own timer on the main looper; after 15000 ms it fails
            // that call's callback with error 1025, but only if some join is still parked at that
            // moment, and then drops the parked join.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingJoin != null) {
                        if (callback != null) {
                            callback.onFailed(SessionErrorImp.getError(1025));
                        }
                        pendingJoin = null;
                    }
                }
            }, 15000);

            // Only the first parked join is kept, so later calls made while one waits keep the
            // earlier arguments, though each still posts its own timer.
            if (pendingJoin == null) {
                pendingJoin = new PendingJoinAction() {
                    @Override
                    public void execute() {
                        joinVoip(cfg, listener, callback);
                    }
                };
            }
            return;
        }
        // Conference settings are read fresh on every join, so server changes made between joins
        // are picked up.
        loadAudioConfig();
        this.audioConfig.isMute = cfg.isMuted;
        this.joinCallback = callback;
        this.eventListener = listener;
        // A media model is built only when none exists; releaseVoip nulls it, so each join after a
        // quit or reconnect creates a new native instance.
        if (this.mediaModel == null) {
            try {
                // A false return or an MXRTCExcpetion leaves mediaModel null, which the check
                // below turns into failure with error 260.
                if (MXRTCMediaModel.createInst(context)) {
                    this.mediaModel = MXRTCMediaModel.getInst();
                    setupMediaCallback();
                    this.mediaModel.setOnServerLogListener(new OnServerLogListener() {
                        @Override
                        public void onOutputServerLog(int level, String log) {
                            postLogToServer(log);
                        }
                    });
                    this.mediaModel.setNativeLogLevel(MXLogLevel.Info);
                    this.mediaModel.setOnNativeLogListener(new OnNativeLogListener() {
                        @Override
                        public void onOutputLocalLog(MXLogLevel level, String log) {
                            // Native log levels map to Android logs with Info written as debug;
                            // any other level is dropped.
                            switch (level) {
                                case Info:
                                    Log.d("MXAudio_JNI", log);
                                    break;
                                case Warn:
                                    Log.w("MXAudio_JNI", log);
                                    break;
                                case Error:
                                    Log.e("MXAudio_JNI", log);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            } catch (MXRTCMediaModel.MXRTCExcpetion e) {
                e.printStackTrace();
            }
            // Without a media model there is nothing to join, so the join fails here.
            if (this.mediaModel == null) {
                joinCallback = null;
                if (callback != null) {
                    callback.onFailed(SessionErrorImp.getError(260));
                }
                return;
            }
        }
        MXNetworkProxy proxy = null;
        // A proxy object is passed only when a proxy exists and its host is non-empty; otherwise
        // null is passed to the join.
        if (MXProxyInfoUtil.getInstance().getProxy() != null &&
                (!TextUtils.isEmpty(MXProxyInfoUtil.getInstance().getProxy().proxy))) {
            proxy = new MXNetworkProxy();
            proxy.proxy = MXProxyInfoUtil.getInstance().getProxy().proxy;
            proxy.port = MXProxyInfoUtil.getInstance().getProxy().port;
            proxy.authorization = MXProxyInfoUtil.getInstance().getProxy().authorization;
            proxy.name = MXProxyInfoUtil.getInstance().getProxy().name;
            proxy.pass = MXProxyInfoUtil.getInstance().getProxy().pass;
            proxy.httpEnabled = MXProxyInfoUtil.getInstance().getProxy().httpEnabled;
            proxy.httpsEnabled = MXProxyInfoUtil.getInstance().getProxy().httpsEnabled;
            proxy.socket5Enabled = MXProxyInfoUtil.getInstance().getProxy().socket5Enabled;
        }
        // Joining is asynchronous: onACStreamStatusJoined or onACStreamStatusError in
        // setupMediaCallback finishes the join.
        mediaModel.joinAudioConference(this.audioConfig, proxy);
    }

    @Override
    public void quitVoip(ApiCallback<Void> callback) {
        Log.i(logTag, "quitVoip mRtcMode=" + mediaModel);
        // The validity check only logs here, so the quit goes ahead and the callback is completed
        // even when the component never joined.
        if (!valid) {
            Log.w(logTag, "quitVoip failed because of invalid component");
        }
        // Leaves the conference and releases the media model; no rejoin follows a reconnect.
        releaseVoip();
        wasJoined = false;
        notifyLeft();
        if (null != callback) {
            callback.onCompleted(null);
        }
    }

    /**
     * Tells the server it left, leaves the native conference, detaches this object's callback and
     * releases the shared instance, in that order. The roster status is reset to None even when no
     * media model existed.
     */
    private void releaseVoip() {
        if (this.mediaModel != null) {
            // For a leave, sendAudioConfState adds no ssrc or mute items, so the SSRC value only
            // reaches the log.
            sendAudioConfState(this.mediaModel.getSSRC(), false, false);
            mediaModel.leaveAudioConference();
            mediaModel.setCallback(null);
            MXRTCMediaModel.releaseInst();
            this.mediaModel = null;
        }
        if (sessionInteractor != null) {
            ((SessionRoster) sessionInteractor.getMyRoster()).setSelfVoipStatus(Participant.VoipStatus.None);
        }
    }

    //Mute self
    @Override
    public void muteSelf(ApiCallback<Void> callback) {
        Log.w(logTag, "muteSelf callback=" + callback);
        postLogToServer("muteSelf");
        if (!valid) {
            if (null != callback) {
                callback.onFailed(SessionErrorImp.getError(260));
            }
            Log.e(logTag, "muteSelf failed because of invalid component");
            return;
        }
        // After cleanup there is no interactor, so nothing is muted, yet a non-null callback is
        // still completed.
        if (sessionInteractor != null) {
            applyMute();
        }
        if (callback != null) {
            callback.onCompleted(null);
        }
    }

    //UnMute self
    @Override
    public void unmuteSelf(ApiCallback<Void> callback) {
        Log.w(logTag, "unmuteSelf");
        postLogToServer("unmuteSelf");
        if (!valid) {
            if (null != callback) {
                callback.onFailed(SessionErrorImp.getError(260));
            }
            Log.e(logTag, "unmuteSelf failed because of invalid component");
            return;
        }
        if (sessionInteractor != null) {
            applyUnmute();
        }
        if (callback != null) {
            callback.onCompleted(null);
        }
    }

    //Send DTMF
    @Override
    public void sendDTMF(char dtmf, ApiCallback<Boolean> callback) {
        Log.w(logTag, "sendDTMF " + dtmf);
        postLogToServer("sendDTMF " + dtmf);
        if (!valid) {
            if (null != callback) {
                callback.onFailed(SessionErrorImp.getError(260));
            }
            Log.e(logTag, "sendDTMF failed because of invalid component");
            return;
        }
        if (mediaModel == null) {
            if (null != callback) {
                Log.w(logTag, "sendDTMF but mRtcMode == null");
                callback.onCompleted(false);
            }
        } else {
            boolean res = mediaModel.sendDTMF(dtmf);
            if (callback != null)
                callback.onCompleted(res);
        }
    }

    /**
     * Returns true while the component is not valid, false when valid but without a media model,
     * and otherwise the media model's own mute state.
     */
    @Override
    public boolean isMuted() {
        if (!valid) {
            Log.e(logTag, "isMuted failed because of invalid component");
            return true;
        }
        if (null == mediaModel) {
            return false;
        }
        return mediaModel.isMuted();
    }

    /**
     * Local audio and roster status change only when a media model exists, but selfMuted and the
     * server MUTE request change in every case, so server state and rejoin state follow even
     * without local audio.
     */
    private void applyMute() {
        if (mediaModel != null) {
            mediaModel.muteAudio();
            if (null != sessionInteractor) {
                ((SessionRoster) sessionInteractor.getMyRoster()).setSelfVoipStatus(Participant.VoipStatus.Mute);
            }
        }

        selfMuted = true;

        // No roster id is passed, so the request carries no roster_id item; completion is ignored
        // and only failures are logged.
        sendMuteRequest(true, null, new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void result) {

            }

            @Override
            public void onFailed(SessionError error) {
                Log.e(logTag, "Self mute status notify biz error and error message is " + error.getErrorMessage());
            }
        });
    }

    /**
     * Same steps as applyMute with the opposite state: unmute locally, set roster status Unmute,
     * clear selfMuted and send UNMUTE.
     */
    private void applyUnmute() {
        if (mediaModel != null) {
            mediaModel.unmuteAudio();
            if (null != sessionInteractor) {
                ((SessionRoster) sessionInteractor.getMyRoster()).setSelfVoipStatus(Participant.VoipStatus.Unmute);
            }
        }
        selfMuted = false;
        sendMuteRequest(false, null, new ApiCallback<Void>() {
            @Override
            public void onCompleted(Void result) {

            }

            @Override
            public void onFailed(SessionError error) {
                Log.e(logTag, "Notify self unmute to biz server error and error is " + error.getErrorMessage());
            }
        });
    }

    /**
     * Releases the media model but keeps wasJoined and selfMuted so the reconnect handler can
     * rejoin with the same mute state.
     */
    @Override
    public void onSessionReconnecting() {
        releaseVoip();
    }

    @Override
    public void onSessionReconnected() {
        // Example: muted before the drop gives selfMuted true, then config.isMuted true, then
        // audioConfig.isMute true on rejoin; with a null callback the outcome is seen only through
        // the listeners.
        if (wasJoined) {
            VoipConfig config = new VoipConfig();
            config.isMuted = selfMuted;
            joinVoip(config, eventListener, null);
        }
    }

    @Override
    public void onSessionReconnectingTimeout() {

    }

    /**
     * Send update to biz to update the Meet participant voip mute and unmute state.
     */
    private void sendMuteRequest(final boolean isMuted, String rosterId, final ApiCallback<Void> callback) {
        if (sdk == null || sessionInteractor == null) {
            Log.w(logTag, "updateVoipMuteState(), <mSdk> or <mLiveSessionInteractor> cannot be null!");
            return;
        }
        JsonRequest request = new JsonRequest("UNMUTE");
        if (isMuted) {
            request.setType("MUTE");
        }
        request.setObjectId(this.sessionInteractor.getBinderId());
        request.setRequestId(UUID.randomUUID().toString());
        if (rosterId != null) {
            request.addDataItem("roster_id", rosterId);
        }
        Log.i(logTag, "updateVoipMuteState(), request=" + request);
        this.sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String requestId) {
                // A successful response completes the callback; a done but unsuccessful one fails
                // it with the server's code and text; any other response is ignored.
                if (response.isRequestSuccess()) {
                    Log.i(logTag, "onResponse updateWithEmail myVoipStatue isMuted=" + isMuted);
                    if (callback != null) {
                        callback.onCompleted(null);
                    }
                } else if (response.isRequestDone()) {

                    Log.e(logTag, "onResponse, fail to updateWithEmail my Voip state");
                    if (callback != null) {
                        SessionError error = SessionErrorImp.getError(
                                response.getErrorCode(),
                                response.getErrorDescription());
                        callback.onFailed(error);
                    }
                }
            }
        });
    }

    /**
     * A join carries the mute flag and SSRC; a leave carries only its type and binder id.
     * Responses are only logged, never reported to a caller.
     */
    private void sendAudioConfState(long ssrc, boolean isJoin, final boolean isMuted) {
        postLogToServer("updateVoipConfState ssrc=" + ssrc + " isJoin=" + isJoin + " isMuted=" + isMuted);
        if (sdk == null || sessionInteractor == null) {
            Log.w(logTag, "updateVoipConfState(), <mSdk> or <mLiveSessionInteractor> cannot be null!");
            return;
        }

        JsonRequest request = new JsonRequest("JOIN_AUDIO");
        if (!isJoin) {
            request.setType("LEAVE_AUDIO");
        }
        request.setObjectId(this.sessionInteractor.getBinderId());
        request.setRequestId(UUID.randomUUID().toString());
        if (isJoin) {
            request.addDataItem("mute", isMuted);
            request.addDataItem("ssrc", ssrc);
        }

        this.sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String requestId) {
                if (response.isRequestSuccess()) {
                    Log.i(logTag, "onResponse updateWithEmail myVoipStatue isMuted=" + isMuted);
                } else if (response.isRequestDone()) {

                    Log.e(logTag, "onResponse, fail to updateWithEmail my Voip state");
                }
            }
        });
    }

    /**
     * Each value is a binder property looked up by binder id with an empty second argument; the
     * UDP and TCP ports are narrowed from long to int.
     */
    private void loadAudioConfig() {
        audioConfig.meetId = sdk.getPropertyStringValue(this.sessionInteractor.getBinderId(), "", "audio_conf_id");
        audioConfig.token = sdk.getPropertyStringValue(this.sessionInteractor.getBinderId(), "", "audio_conf_token");
        String serverUrl = sdk.getPropertyStringValue(this.sessionInteractor.getBinderId(), "", "audio_conf_server_url");
        postLogToServer("Audio server url: " + serverUrl);
        audioConfig.serverUrl = serverUrl;
        audioConfig.serverAddr = sdk.getPropertyStringValue(this.sessionInteractor.getBinderId(), "", "audio_conf_address");
        audioConfig.rosterId = this.sessionInteractor.getMyRoster().getParticipantId();
        audioConfig.udpPort = (int) sdk.getPropertyLongValue(this.sessionInteractor.getBinderId(), "", "audio_udp_port");
        audioConfig.tcpPort = (int) sdk.getPropertyLongValue(this.sessionInteractor.getBinderId(), "", "audio_tcp_port");
        String edgeServers = sdk.getPropertyStringValue(this.sessionInteractor.getBinderId(), "", "audio_edge_servers");
        audioConfig.zone = sdk.getPropertyStringValue(this.sessionInteractor.getBinderId(), "", "user_zone");
        Log.i(logTag, "QueryAudioConfInfo and zone is " + audioConfig.zone);
        MXEdgeServerInfo info = new MXEdgeServerInfo();
        try {
            // audio_edge_servers must be a JSON array of objects with these exact keys. A
            // JSONException stops parsing, keeps the servers already added and is only printed.
            JSONArray jsEdge = new JSONArray(edgeServers);
            for (int i = 0; i < jsEdge.length(); i++) {
                JSONObject jsEdgeInfo = jsEdge.getJSONObject(i);
                info = new MXEdgeServerInfo();
                info.avaiabilityZone = jsEdgeInfo.getString("availability_Zone");
                info.serverAddr = jsEdgeInfo.getString("server_addr");
                info.udpPort = jsEdgeInfo.getInt("port");
                info.tcpPort = jsEdgeInfo.getInt("tcp_port");
                audioConfig.addEdgeServer(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The conference token is a secret, so only its presence is logged
        String maskedToken = TextUtils.isEmpty(audioConfig.token) ? audioConfig.token : "***";
        // info is the last parsed edge server, or an empty instance when none was parsed, so the
        // log shows at most one edge server.
        String log = String.format("queryAudioConfInfo meetId=%s, token=%s, serverAddr=%s, zone=%s, rosterId=%s edgeServer=%s",
                audioConfig.meetId, maskedToken, audioConfig.serverAddr, audioConfig.zone, audioConfig.rosterId, info);
        Log.i(logTag, log);
        postLogToServer(log);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing address property also counts as not
     * ready.
     */
    private boolean isServerInfoNotReady() {
        String address = sdk.getPropertyStringValue(this.sessionInteractor.getBinderId(), "", "audio_conf_address");
        postLogToServer("serverInfoNotReady and serverAddress is " + address);
        Log.i(logTag, "serverInfoNotReady and serverAddress is " + address);
        return TextUtils.isEmpty(address);
    }

    private void setupMediaCallback() {
        if (this.mediaModel == null) {
            Log.w(logTag, "<mRtcMode> cannot be null!");
            return;
        }
        this.mediaModel.setCallback(new MXRTCMediaModelCallback() {

            @Override
            public void onACStreamActivedSpeakers(long[] speakers) {
                Log.i(logTag, "");
                if (speakers == null || speakers.length == 0)
                    return;
                postLogToServer("onACStreamActivedSpeakers speakers=" + speakers.toString());
                if (eventListener != null) {
                    ArrayList<Participant> activeSpeakers = new ArrayList<>();
                    for (int i = 0; i < speakers.length; i++) {
                        activeSpeakers.add(sessionInteractor.getParticipantBySSRC(speakers[i]));
                    }
                    eventListener.onActiveSpeakers(AudioProviderImpl.this, activeSpeakers);
                }
            }

            @Override
            public void onACStreamStatusJoined() {
                Log.w(logTag, "onACStreamStatusJoined mAudioConfCfg=" + audioConfig);
                postLogToServer("onACStreamStatusJoined mAudioConfCfg=" + audioConfig);
                wasJoined = true;
                valid = true;
                if (joinCallback != null) {
                    joinCallback.onCompleted(null);
                    joinCallback = null;
                }
                sendAudioConfState(mediaModel.getSSRC(), true, mediaModel.isMuted());
                if (sessionInteractor != null) {
                    ((SessionRoster) sessionInteractor.getMyRoster()).setSelfVoipStatus(
                            mediaModel.isMuted() ? Participant.VoipStatus.Mute : Participant.VoipStatus.Unmute);
                }

                Log.i(logTag, "onACStreamStatusJoined");
            }

            @Override
            public void onACStreamStatusJoining() {
                Log.i(logTag, "onACStreamStatusJoining");
            }

            @Override
            public void onACStreamStatusLeft() {
                Log.i(logTag, "onACStreamStatusLeft");
                postLogToServer("onACStreamStatusLeft");
                notifyLeft();
            }

            @Override
            public void onACStreamStatusError(int error, int errorCodeID) {
                Log.e(logTag, "onACStreamStatusError code=" + error + " codeType=" + errorCodeID);
                postLogToServer("onACStreamStatusError code=" + error + " codeType=" + errorCodeID);
                SessionError sessionError = ErrorConverter.convert(MxSession.ComponentType.Audio,
                        errorCodeID,
                        error);
                if (null != joinCallback) {
                    joinCallback.onFailed(sessionError);
                    joinCallback = null;
                } else if (sessionError.getErrorCode() == 3) {
                    notifyLeft();
                    if (null != eventListener) {
                        eventListener.onVoipDisconnected(AudioProviderImpl.this, sessionError);
                    }
                }
            }

            @Override
            public void onACNetworkIndication(int connType, int delay, int lossRate) {
                Log.i(logTag, "onACNetworkIndication connType= " + connType + " latency=" + delay + " lossRate=" + lossRate);
                postLogToServer("onACNetworkIndication connType=" + connType + " latency=" + delay + " lossRate=" + lossRate);
            }

            @Override
            public void onACDeviceVolumeLevel(long speaker, long micphone) {
                Log.i(logTag, "onACDeviceVolumeLevel speaker= " + speaker + " micphone=" + micphone);
            }

            @Override
            public void onACRostersNetwork(MXRosterNetwork[] mxRosterNetworks) {
                if (null == mxRosterNetworks || mxRosterNetworks.length <= 0) {
                    return;
                }
                Log.i(logTag, "onACNetworkIndication mxRosterNetworks size= " + mxRosterNetworks.length);
                ArrayList<VoipQualityData> lstParticipantsAudioQoS = new ArrayList<>();
                for (int i = 0; i < mxRosterNetworks.length; i++) {
                    VoipQualityData qos = new VoipQualityData();
                    Participant participant = sessionInteractor.getParticipantBySSRC(mxRosterNetworks[i].ssrc);
                    if (participant != null) {
                        qos.participant = participant;
                        VoipQuality quality = VoipQuality.valueOf(mxRosterNetworks[i].quality.getValue());
                        qos.quality = quality;
                        lstParticipantsAudioQoS.add(qos);
                    } else {
                        Log.e(logTag, "onACRostersNetwork can't find the participant! ssrc=" + mxRosterNetworks[i].ssrc);
                    }
                }
                if (null != eventListener) {
                    eventListener.onVoipQualityUpdated(AudioProviderImpl.this, lstParticipantsAudioQoS);
                }
            }
        });
    }

    /**
     * Later calls do nothing until setOnLeftListener is called again, because the listener is
     * cleared after its first call.
     */
    private void notifyLeft() {
        if (leftListener != null) {
            leftListener.onVoipLeft(this);
            leftListener = null;
        }
    }

    /**
     * The single native instance from createInst/getInst; null before the first join and after
     * releaseVoip.
     */
    private MXRTCMediaModel mediaModel;
    /**
     * One config object is reused for every join; loadAudioConfig overwrites its fields before
     * each one.
     */
    private MXAudioConfConfig audioConfig = new MXAudioConfConfig();


    /**
     * Set by joinVoip and kept through releases, so a rejoin after reconnect reports to the same
     * listener.
     */
    private OnVoipEventListener eventListener;
    /**
     * Created in initWith and cleaned up and nulled in cleanup.
     */
    private LiveSessionEvents sessionEvents;


    /**
     * Captures one deferred joinVoip call together with its config, listener and callback.
     */
    private interface PendingJoinAction {
        void execute();
    }

}
