/*
 * Handles the confirm button of the call dialog by building a tel: URI for the fixed number and
 * starting an ACTION_CALL intent through the activity held by the enclosing listener.
 */
package com.example.chattest;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class TestActivity$1$1
	implements android.content.DialogInterface.OnClickListener
{

	TestActivity$1$1(TestActivity$1 listener)
	{
		super();
		owner = listener;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse((new StringBuilder("tel:")).append("13900000000").toString()));
		owner.activity.startActivity(intent);
	}

	final TestActivity$1 owner;
}
