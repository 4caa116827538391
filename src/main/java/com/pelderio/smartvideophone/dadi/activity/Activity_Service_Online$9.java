/*
 * WebView client that keeps each link inside the same WebView by loading the URL itself and
 * returning true. onPageFinished only passes the call on to the default.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class Activity_Service_Online$9
  extends WebViewClient
{
  final Activity_Service_Online activity;
  
  Activity_Service_Online$9(Activity_Service_Online activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
  }
  
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    view.loadUrl(url);
    return true;
  }
}
