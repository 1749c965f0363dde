// Stand-in for Umeng share's Renren share content.
package com.umeng.socialize.media;

public class RenrenShareContent extends BaseShareContent {
}
