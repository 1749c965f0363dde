// Stand-in for Umeng share's media type: the common type of the share contents.
package com.umeng.socialize.media;

public interface UMediaObject {
}
