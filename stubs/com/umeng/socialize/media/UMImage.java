// Stand-in for Umeng share's image: the stand-in uploads nothing, so the image is not kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {

	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, Bitmap bitmap) {
	}
}
