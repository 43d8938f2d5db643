// Stand-in for the Google Mobile Ads SDK's InitializationStatus
// (com.google.android.gms.ads.initialization): the code reads none of its members.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
