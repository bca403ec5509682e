/* Stand-in for the analytics SDK's listener that is called once the session has begun. */
package com.flurry.android;

public interface b {
    void a();
}
