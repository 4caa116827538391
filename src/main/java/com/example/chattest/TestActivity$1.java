/*
 * Asks before dialing by showing a non-cancelable dialog; its positive button hands off to
 * TestActivity$1$1, and its negative button has no listener, so it only dismisses the dialog.
 */
package com.example.chattest;

import android.view.View;

class TestActivity$1
	implements View.OnClickListener
{

	TestActivity$1(TestActivity testactivity)
	{
		activity = testactivity;
	}

	public void onClick(View v)
	{
		(new android.app.AlertDialog.Builder(activity)).setTitle("\u662F\u5426\u62E8\u6253\u6B64\u7535\u8BDD\uFF1F").setMessage("13900000000").setPositiveButton("\u662F", new TestActivity$1$1(this)).setNegativeButton("\u5426", null).setCancelable(false).show();
	}

	final TestActivity activity;
}
