// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (the share service SDK is not on the
// build path): a share target that records what was last shared to it instead of sending it to
// the service, with only the members the project calls.
package cn.sharesdk.framework;

import android.util.Log;

public class Platform {
    /** Share type: a web page (title, text, url, image). */
    public static final int SHARE_WEBPAGE = 4;

    /** What to share. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private String titleUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }
    }

    private final String name;
    private volatile ShareParams lastShared;

    Platform(String name) {
        this.name = name;
    }

    /** Records the params as the last shared to this platform and logs them. */
    public void share(ShareParams params) {
        // Nothing is sent to the service and no listener hears of the result, unlike ShareSDK,
        // which reports success or failure to a PlatformActionListener.
        lastShared = params;
        Log.i("ShareSDK", "share to " + name + ": type=" + params.shareType + " title=" + params.title
                + " text=" + params.text + " url=" + params.url + " imageUrl=" + params.imageUrl
                + " titleUrl=" + params.titleUrl);
    }
}
