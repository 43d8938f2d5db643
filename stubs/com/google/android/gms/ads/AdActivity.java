// Stand-in for the Google Mobile Ads SDK's AdActivity (com.google.android.gms.ads.AdActivity), the
// screen of full-screen ads. The stand-in's ads open no screen; the code only tests for this type.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
