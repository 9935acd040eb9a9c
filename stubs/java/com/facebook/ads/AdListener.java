/* Stand-in for the Facebook Audience Network SDK's ad listener (see AdView). */
package com.facebook.ads;

public interface AdListener {

    void onError(AdView ad, String errorMessage);
}
