/*
 * Stand-in for the channel SDK's entry point (sign-in, payment, floating window, lifecycle).
 * The real SDK is a third party's sign-in and billing service that no registry serves; this plain
 * replacement answers from what it is given and never charges anything unless a test asks it to.
 */
package com.bignox.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;

import java.util.UUID;

public class NoxSDKPlatform {

    public static final String TAG = "NoxSDK";

    private static final NoxSDKPlatform INSTANCE = new NoxSDKPlatform();

    private KSUserEntity user;
    private int logins;
    private OnLogoutListener logoutListener;
    private int nextLoginStatus = 0;
    private String nextLoginUid;
    private int nextConsumeStatus = 1509;

    public static void init(KSAppEntity app, Context context, OnInitListener listener) {
        boolean ok = !TextUtils.isEmpty(app.getAppId()) && !TextUtils.isEmpty(app.getAppKey());
        Log.d(TAG, "init appId=" + app.getAppId() + " -> " + (ok ? 1005 : 1006));
        listener.finish(new NoxEvent<KSAppEntity>(ok ? 1005 : 1006, app));
    }

    public static NoxSDKPlatform getInstance() {
        return INSTANCE;
    }

    /** A test's own call: the next login answers this status, or this uid. */
    public void setNextLogin(int status, String uid) {
        nextLoginStatus = status;
        nextLoginUid = uid;
    }

    /** A test's own call: the next payment answers this status (0 is paid) instead of 1509. */
    public void setNextConsumeStatus(int status) {
        nextConsumeStatus = status;
    }

    /** The player's logout from the floating window. */
    public void logoutFromFloatWindow() {
        user = null;
        if (logoutListener != null) {
            logoutListener.finish(new NoxEvent<KSUserEntity>(0, null));
        }
    }

    public void noxLogin(OnLoginListener listener) {
        int status = nextLoginStatus;
        String uid = nextLoginUid != null ? nextLoginUid : "nox" + (++logins);
        nextLoginStatus = 0;
        nextLoginUid = null;
        KSUserEntity entity = null;
        if (status == 0) {
            entity = new KSUserEntity(uid, UUID.randomUUID().toString());
            user = entity;
        }
        Log.d(TAG, "noxLogin -> " + status + " uid=" + uid);
        listener.finish(new NoxEvent<KSUserEntity>(status, entity));
    }

    public void noxLogout(OnLogoutListener listener) {
        KSUserEntity old = user;
        user = null;
        listener.finish(new NoxEvent<KSUserEntity>(old != null ? 0 : 1202, old));
    }

    public void registerLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public void noxConsume(KSConsumeEntity entity, OnConsumeListener listener) {
        int status = nextConsumeStatus;
        nextConsumeStatus = 1509;
        Log.d(TAG, "noxConsume " + entity + " -> " + status);
        listener.finish(new NoxEvent<KSConsumeEntity>(status, entity));
    }

    public void noxSendGameInfo(String roleId, String roleName, String roleLevel, String serverId,
                                String serverName, String zoneName, String roleType) {
        Log.d(TAG, "noxSendGameInfo role=" + roleId + "/" + roleName + "/" + roleLevel
                + " server=" + serverId + "/" + serverName + " zone=" + zoneName + " type=" + roleType);
    }

    public void noxResume() {
        Log.d(TAG, "noxResume");
    }

    public void noxPause() {
        Log.d(TAG, "noxPause");
    }

    public void noxDestroy() {
        Log.d(TAG, "noxDestroy");
    }
}
