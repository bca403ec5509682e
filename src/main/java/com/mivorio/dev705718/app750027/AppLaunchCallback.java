/*
 * When a() is called, passes the package name to a.a(String, String) and then sends an app_launch
 * event whose only parameter is the package name.
 */
package com.mivorio.dev705718.app750027;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchCallback implements com.flurry.android.b {
    @Override
    public final void a() {
        a.a("package_name", "com.mivorio.dev705718.app750027");
        Map<String, String> params = new HashMap<>();
        params.put("package_name", "com.mivorio.dev705718.app750027");
        a.a("app_launch", params);
    } 
}
