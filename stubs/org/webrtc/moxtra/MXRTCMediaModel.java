package org.webrtc.moxtra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrazo.mxtp.MXNetworkProxy;
import com.belrazo.mxtracer.MXLogLevel;
import com.belrazo.mxtracer.OnNativeLogListener;
import com.belrazo.mxtracer.OnServerLogListener;

import java.util.Random;

/**
 * Stand-in for the native audio engine, a device that is not rebuilt. There is one instance at a
 * time. Joining takes an SSRC and the config's mute state, and reports joining then joined to the
 * callback on the main looper; DTMF takes the valid tones; each step is logged through the log
 * listeners. A test raises the engine's other events through getCallback().
 */
public class MXRTCMediaModel {

    public static class MXRTCExcpetion extends Exception {
        public MXRTCExcpetion(String message) {
            super(message);
        }
    }

    private static final String DTMF_TONES = "0123456789*#ABCD";
    private static MXRTCMediaModel instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MXRTCMediaModelCallback callback;
    private OnServerLogListener serverLogListener;
    private OnNativeLogListener nativeLogListener;
    private MXLogLevel nativeLogLevel = MXLogLevel.Info;
    private MXAudioConfConfig audioConfConfig;
    private boolean muted;
    private long ssrc;

    public static boolean createInst(Context context) throws MXRTCExcpetion {
        if (context == null) {
            throw new MXRTCExcpetion("no context");
        }
        if (instance == null) {
            instance = new MXRTCMediaModel();
        }
        return true;
    }

    public static MXRTCMediaModel getInst() {
        return instance;
    }

    public static void releaseInst() {
        instance = null;
    }

    public MXRTCMediaModelCallback getCallback() {
        return callback;
    }

    public void setCallback(MXRTCMediaModelCallback callback) {
        this.callback = callback;
    }

    public void setOnServerLogListener(OnServerLogListener listener) {
        serverLogListener = listener;
    }

    public void setOnNativeLogListener(OnNativeLogListener listener) {
        nativeLogListener = listener;
    }

    public void setNativeLogLevel(MXLogLevel level) {
        nativeLogLevel = level;
    }

    public void joinAudioConference(MXAudioConfConfig config, MXNetworkProxy proxy) {
        audioConfConfig = config;
        muted = config.isMute;
        ssrc = 1 + new Random().nextInt(Integer.MAX_VALUE);
        log(MXLogLevel.Info, "join " + config + (proxy == null ? "" : " through " + proxy.proxy));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onACStreamStatusJoining();
                    callback.onACStreamStatusJoined();
                }
            }
        });
    }

    /**
     * The config of the last join.
     */
    public MXAudioConfConfig getAudioConfConfig() {
        return audioConfConfig;
    }

    public void leaveAudioConference() {
        log(MXLogLevel.Info, "leave ssrc=" + ssrc);
    }

    public long getSSRC() {
        return ssrc;
    }

    public boolean isMuted() {
        return muted;
    }

    public void muteAudio() {
        muted = true;
        log(MXLogLevel.Info, "mute");
    }

    public void unmuteAudio() {
        muted = false;
        log(MXLogLevel.Info, "unmute");
    }

    public boolean sendDTMF(char tone) {
        boolean sent = DTMF_TONES.indexOf(tone) >= 0;
        log(sent ? MXLogLevel.Info : MXLogLevel.Warn, "DTMF " + tone + (sent ? " sent" : " is no tone"));
        return sent;
    }

    private void log(MXLogLevel level, String log) {
        if (nativeLogListener != null && level.compareTo(nativeLogLevel) >= 0) {
            nativeLogListener.onOutputLocalLog(level, log);
        }
        if (serverLogListener != null) {
            serverLogListener.onOutputServerLog(level.ordinal(), log);
        }
    }
}
