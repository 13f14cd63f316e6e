// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ, not on the build path): only its
// name, passed to ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
