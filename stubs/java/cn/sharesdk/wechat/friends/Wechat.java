// Stand-in for ShareSDK's WeChat friends platform (cn.sharesdk.wechat.friends.Wechat, not on the
// build path): only its name, passed to ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
