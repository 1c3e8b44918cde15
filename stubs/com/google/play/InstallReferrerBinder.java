// Stand-in for the Play Store's install referrer service: answers the referrer it was given,
// clicked and installed at the time it was made.
package com.google.play;

import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

public class InstallReferrerBinder extends IGetInstallReferrerService.Stub {
    private final String referrer;
    private final long installSeconds = System.currentTimeMillis() / 1000;

    public InstallReferrerBinder(String referrer) {
        this.referrer = referrer;
    }

    @Override
    public Bundle c(Bundle request) {
        Bundle details = new Bundle();
        details.putString("install_referrer", referrer);
        details.putLong("referrer_click_timestamp_seconds", installSeconds);
        details.putLong("install_begin_timestamp_seconds", installSeconds);
        return details;
    }
}
