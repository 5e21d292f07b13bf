// Stand-in for ShareSDK's share result callback (the real SDK is not available to this build).
// Here it is an empty object: the stand-in share never sends anything, so there is no result to report.
package com.cn.sharesdk.onekeyshare;

public class OneKeyShareCallback {
}
