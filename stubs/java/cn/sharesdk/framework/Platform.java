package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the ShareSDK Platform. No real service is contacted: authorize makes an account
 * from the platform name, showUser reports that account, listFriend reports the friends put in
 * {@link #FRIENDS} for the platform (none unless set) and share reports completion. Every outcome reaches the listener on the main thread.
 */
public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean valid;
    private boolean ssoDisabled;

    protected Platform() {
        db = new PlatformDb(getName());
    }

    /** The platform's NAME constant. */
    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public boolean isValid() {
        return valid;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void authorize() {
        db.fill();
        valid = true;
        complete(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    /** Reports the account of this platform; authorises first when needed. */
    public void showUser(String account) {
        if (!valid) {
            db.fill();
            valid = true;
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", db.getUserId());
        res.put("name", db.getUserName());
        res.put("icon", db.getUserIcon());
        complete(ACTION_USER_INFOR, res);
    }

    /**
     * The friends each platform's account has, by platform name: maps of "name" and
     * "profile_image_url_https", as the platform's friend list gives them.
     */
    public static final HashMap<String, ArrayList<Object>> FRIENDS = new HashMap<String, ArrayList<Object>>();

    /** Reports the account's friends on this platform. */
    public void listFriend(int count, int page, String account) {
        HashMap<String, Object> res = new HashMap<String, Object>();
        ArrayList<Object> friends = FRIENDS.get(getName());
        res.put("users", friends == null ? new ArrayList<Object>() : new ArrayList<Object>(friends));
        complete(ACTION_GETTING_FRIEND_LIST, res);
    }

    /** What was shared, oldest first: each share's parameters and the platform's name ("platform"). */
    public static final java.util.List<HashMap<String, Object>> SHARED =
            java.util.Collections.synchronizedList(new ArrayList<HashMap<String, Object>>());

    public void share(ShareParams params) {
        HashMap<String, Object> shared = new HashMap<String, Object>(params.params);
        shared.put("platform", getName());
        SHARED.add(shared);
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    public void removeAccount() {
        db.clear();
        valid = false;
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                if (l != null) {
                    l.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    /** Stand-in for the ShareSDK share parameters: a plain holder of the fields the app sets. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setFilePath(String filePath) {
            params.put("filePath", filePath);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setLatitude(float latitude) {
            params.put("latitude", latitude);
        }

        public void setLongitude(float longitude) {
            params.put("longitude", longitude);
        }
    }
}
