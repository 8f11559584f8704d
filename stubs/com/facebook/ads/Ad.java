/* Stand-in for the Facebook Audience Network SDK (not the real SDK): only what this project calls. */
package com.facebook.ads;

/** An ad the listener is told about. */
public interface Ad {

    void destroy();
}
