/*
 * Replaces the WebView's built-in JavaScript alert with a native dialog that has a fixed title and
 * shows the page's message.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class Activity_Service_Online$8
  extends WebChromeClient
{
  final Activity_Service_Online activity;
  
  Activity_Service_Online$8(Activity_Service_Online activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle("提示");
    builder.setMessage(message);
    builder.setPositiveButton(android.R.string.ok, new Activity_Service_Online$8$1(this, result));
    // The dialog can't be cancelled, so the back key can't close it without the OK handler
    // confirming the JsResult.
    builder.setCancelable(false);
    builder.create().show();
    // Returning true tells the WebView that this client handles the alert and will confirm its
    // result.
    return true;
  }
}
