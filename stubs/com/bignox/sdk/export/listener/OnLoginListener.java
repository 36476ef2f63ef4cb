/* Stand-in for the channel SDK's login listener (see NoxSDKPlatform). */
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSUserEntity;

public interface OnLoginListener {

    void finish(NoxEvent<KSUserEntity> noxEvent);
}
