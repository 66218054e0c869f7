// Stand-in for ShareSDK's entry class, which cannot be had here: only the member ShareActivity calls.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** The real SDK reads its app key here; the stand-in needs no set-up. */
	public static void initSDK(Context context) {
	}
}
