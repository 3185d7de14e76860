// Stand-in for the Audience Network ad SDK's ad type: the handle passed back to listeners.
package com.facebook.ads;

public interface Ad {
}
