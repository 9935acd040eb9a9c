/* Stand-in for the Facebook Audience Network SDK's banner sizes (see AdView). */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
