// Stand-in for the StartApp ad SDK's ad.
package com.startapp.android.publish;

public class Ad {
}
