/*
 * Exposes one shared Intent with no action, data or extras.
 */
package com.netease.community.utils;

import android.content.Intent;

public class EmptyIntentHolder{
	
	public static final Intent EMPTY_INTENT = new Intent();

}
