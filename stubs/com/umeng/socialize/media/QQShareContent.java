// Stand-in for Umeng share's QQ share content.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
