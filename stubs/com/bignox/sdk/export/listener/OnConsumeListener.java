/* Stand-in for the channel SDK's consume listener (see NoxSDKPlatform). */
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSConsumeEntity;

public interface OnConsumeListener {

    void finish(NoxEvent<KSConsumeEntity> noxEvent);
}
