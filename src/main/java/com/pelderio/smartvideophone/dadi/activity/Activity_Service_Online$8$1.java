/*
 * OK-button handler for the JavaScript alert dialog: calling confirm on the stored JsResult lets
 * the page's alert call return.
 */
package com.pelderio.smartvideophone.dadi.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class Activity_Service_Online$8$1
  implements DialogInterface.OnClickListener
{
  final Activity_Service_Online$8 chromeClient;
  final JsResult result;
  
  Activity_Service_Online$8$1(Activity_Service_Online$8 chromeClient, JsResult result)
  {
    this.chromeClient = chromeClient;
    this.result = result;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.result.confirm();
  }
}
