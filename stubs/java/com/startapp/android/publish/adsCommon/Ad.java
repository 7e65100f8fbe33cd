// Stand-in for the StartApp SDK (an ad service, not rebuilt): an ad that never arrives.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
