/*
 * Handles a click message: without a u parameter it logs and stops; otherwise, when the ad has a
 * click object and the URL's host ends with the checked suffix, it hands that object a path
 * fragment, then always defers to the parent handler.
 */
package com.google.ads;

import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Locale;

public final class av extends az {
  @Override
  public final void a(com.google.ads.a.r ad, HashMap urlParams, WebView view) {
    String url = (String) urlParams.get("u");
    if (url == null) {
      com.google.ads.util.d.e("Could not get URL from click gmsg.");
      return;
    }

    com.google.ads.a.w clickObject = ad.k();
    if (clickObject != null) {
      // For admob.com hosts, pass on the second and third path segments.
      Uri uri = Uri.parse(url);
      String host = uri.getHost();
      if (host != null) {
        host = host.toLowerCase(Locale.US);
        if (host.endsWith(".admob.com")) {
          String matchUrl = null;
          String path = uri.getPath();
          if (path != null) {
            // For the path "/x/aa/bb", split gives "", "x", "aa", "bb", so matchUrl becomes
            // "aa/bb".
            String[] components = path.split("/");
            // Fewer than four components pass null to clickObject.
            if (components.length >= 4) {
              matchUrl = components[2] + "/" + components[3];
            }
          }
          clickObject.a(matchUrl);
        }
      }
    }
    super.a(ad, urlParams, view);
  }
}
