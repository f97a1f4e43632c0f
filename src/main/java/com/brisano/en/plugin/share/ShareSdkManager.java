/*
 * Wraps ShareSDK calls for authorizing accounts and posting to single platforms. Each share method
 * checks its required arguments and returns without any callback if one is missing. Otherwise it
 * looks up the platform, attaches the caller's PlatformActionListener, fills a
 * Platform.ShareParams and calls share, and the outcome arrives only through that listener. No
 * state is kept between calls; the singleton fields only control construction.
 */
package com.brisano.en.plugin.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;

public class ShareSdkManager {
	private static final String TAG = "ShareSdkManager";
	/**
	 * Monitor for the double-checked creation in getInstance.
	 */
	private static byte[] lock = new byte[0];
	private static ShareSdkManager instance = null;
	
	private ShareSdkManager() {}
	
	public static ShareSdkManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new ShareSdkManager();
			}
		}
		return instance;
	}
	
	/**
	 * action 0 starts authorization only when the account is not already valid. action 1 removes a
	 * valid account, calls removeCookieOnAuthorize(true) and reports success through listener on
	 * the calling thread. Any other action, or action 1 on an account that is not valid, does
	 * nothing, so listener is used only for a successful action 1.
	 */
	public void authorizeAction(Context context, int action , String type, PlatformActionListener platformActionListener, ShareManager.ShareCallbackListener listener){
		Platform tencentQzone = ShareSDK.getPlatform(context, type);
		tencentQzone.setPlatformActionListener(platformActionListener);
		switch (action) {
		case 0:{
			if(!tencentQzone.isValid())
				tencentQzone.authorize();
		}
			break;
		case 1:{
			if(tencentQzone.isValid()){
				tencentQzone.removeAccount();
				ShareSDK.removeCookieOnAuthorize(true);
				listener.doSuccess(type);
			}
		}
			break;
		}
		
	}
	
	/**
	 * Returns isValid for the platform named by type, as held by the SDK.
	 */
	public boolean getAuthorizeStatus(Context context, String type){
		Platform tencentQzone = ShareSDK.getPlatform(context, type);
		return tencentQzone.isValid();
	}
	

	//facebook
	public void shareToFacebook(String title, String content, String imagePath, boolean addLink, PlatformActionListener platformActionListener){
		// title and imagePath are both required, and imagePath is passed to setImageUrl. With
		// addLink, content is the link; if content is empty, no fields are set and an empty
		// ShareParams is still shared.
		if(TextUtils.isEmpty(title) || TextUtils.isEmpty(imagePath) || platformActionListener == null){
			return;
		}
		Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
		facebook.SSOSetting(true);
		facebook.setPlatformActionListener(platformActionListener);
		Platform.ShareParams sp = new Platform.ShareParams();
		// In link mode a webpage share is sent whose text and title are both title.
		if(addLink){
			if(!TextUtils.isEmpty(content)){
				sp.setText(title);
				sp.setImageUrl(imagePath);
				sp.setTitle(title);
				sp.setUrl(content);
				sp.setShareType(Platform.SHARE_WEBPAGE);
			}
		}else{
			sp.setText(title);
			sp.setImageUrl(imagePath);
		}
		facebook.share(sp);
	}
	
	//ins
	public void shareToInstagram(String title, String content, String imagePath, boolean addLink, PlatformActionListener platformActionListener){
		// Requires title and at least one of content or imagePath. content is used as the image
		// URL and, with addLink, also as the webpage link. A non-empty imagePath is attached as a
		// file path in both modes.
		if(TextUtils.isEmpty(title) || (TextUtils.isEmpty(content)&&TextUtils.isEmpty(imagePath)) || platformActionListener == null){
			return;
		} 
		Platform instagram = ShareSDK.getPlatform(Instagram.NAME);
		instagram.setPlatformActionListener(platformActionListener);
		Platform.ShareParams sp = new Platform.ShareParams();
		if(addLink){
			sp.setText(title);
			if(!TextUtils.isEmpty(content))
				sp.setImageUrl(content);
			// addLink is already true in this branch, so only the content check decides.
			if(!TextUtils.isEmpty(content)&&addLink){
				sp.setShareType(Platform.SHARE_WEBPAGE); 
				sp.setUrl(content);
			}
		}else{
			sp.setText(title);
			if(!TextUtils.isEmpty(content))
				sp.setImageUrl(content);
		}
		if(!TextUtils.isEmpty(imagePath))
			sp.setFilePath(imagePath);
		instagram.share(sp);
	}
	
	//qq
	public void shareToQQ(String title, String titleUrl, String text, String imagePath, String imageUrl, PlatformActionListener platformActionListener){
		// QQ needs title, titleUrl, text and at least one image source; if both imagePath and
		// imageUrl are given, both are set.
		if(TextUtils.isEmpty(title) || platformActionListener == null || TextUtils.isEmpty(titleUrl) || TextUtils.isEmpty(text)){
			return;
		}
		// TextUtils.isEmpty already returns true for null, so the explicit null tests add nothing
		// to the check.
		if((imagePath == null || TextUtils.isEmpty(imagePath)) && (imageUrl == null ||TextUtils.isEmpty(imageUrl)))
			return;
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(platformActionListener);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		if(imagePath != null && !TextUtils.isEmpty(imagePath))
			sp.setImagePath(imagePath);
		if(imageUrl != null && !TextUtils.isEmpty(imageUrl))
			sp.setImageUrl(imageUrl);
		qq.share(sp);
	}

	//qzone
	public void shareToQzone(String title, String titleUrl, String text, String site,
			String siteUrl, String imagePath, String imageUrl, PlatformActionListener platformActionListener){
		// site and siteUrl are required here, but unlike shareToQQ no image is; images are added
		// only when present.
		if((title == null || TextUtils.isEmpty(title)) || (titleUrl == null || TextUtils.isEmpty(titleUrl)) || (text == null || TextUtils.isEmpty(text)) || (site == null || TextUtils.isEmpty(site))
				|| (siteUrl == null || TextUtils.isEmpty(siteUrl)) || platformActionListener == null){
			return;
		}
		Platform qZone = ShareSDK.getPlatform(QZone.NAME);
		qZone.setPlatformActionListener(platformActionListener);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		sp.setSite(site);
		sp.setSiteUrl(siteUrl);
		if(imagePath != null && !TextUtils.isEmpty(imagePath))
			sp.setImagePath(imagePath);
		if(imageUrl != null && !TextUtils.isEmpty(imageUrl))
			sp.setImageUrl(imageUrl);
		
		qZone.share(sp);
	}
	
	//TritterShare
	public void shareToTritter(String title, String imageUrl, PlatformActionListener platformActionListener){
		// Only title is required and becomes the post text; an empty imageUrl gives a text-only
		// share.
		if(TextUtils.isEmpty(title) || platformActionListener == null)
				return;
		Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
	    twitter.setPlatformActionListener(platformActionListener);
		Platform.ShareParams sp = new Platform.ShareParams();
	    sp.setText(title);
	    if(!TextUtils.isEmpty(imageUrl)){
	    	sp.setImageUrl(imageUrl);
	    }
	    twitter.share(sp); 
	}
	
	//WeiboShare
	public void shareToWeibo(String platfrom, String text, float latitude, float longitude, PlatformActionListener platformActionListener){
		// platfrom picks the platform by name, so any platform name can be passed. A coordinate of
		// exactly 0 is treated as unset and left out, so a point on the equator or the prime
		// meridian loses that coordinate.
		if(platfrom == null || TextUtils.isEmpty(platfrom) || text == null || TextUtils.isEmpty(text) ||platformActionListener == null)
			return;
		Platform weixin = ShareSDK.getPlatform(platfrom);
		weixin.setPlatformActionListener(platformActionListener); //自己的回调实现类

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(text);
		if(latitude != 0)
			sp.setLatitude(latitude);
		if(longitude != 0)
			sp.setLongitude(longitude);
		weixin.share(sp);
	}
	
	/**
	 * Validation depends on shareType: text and webpage shares need text, image and webpage shares
	 * need an image path, URL or Bitmap, and webpage shares also need siteUrl. For example,
	 * SHARE_WEBPAGE with text, imageUrl and siteUrl passes, while SHARE_IMAGE with only text
	 * returns without sharing.
	 */
	public void shareToWeixin(String platfrom, int shareType ,String title, String text, String imagePath,
			String imageUrl, Bitmap imageData, String siteUrl, PlatformActionListener platformActionListener){
		if(platfrom == null || TextUtils.isEmpty(platfrom) || title == null || TextUtils.isEmpty(title) ||platformActionListener == null)
			return;
		if((shareType == Platform.SHARE_TEXT || shareType == Platform.SHARE_WEBPAGE) && (text == null || TextUtils.isEmpty(text) ) ){
			return;
		}
		if(shareType == Platform.SHARE_IMAGE || shareType == Platform.SHARE_WEBPAGE){
			if((imagePath == null || TextUtils.isEmpty(imagePath)) && (imageUrl == null ||TextUtils.isEmpty(imageUrl)) && imageData == null)
				return;
			if(shareType == Platform.SHARE_WEBPAGE && (siteUrl == null || TextUtils.isEmpty(siteUrl)))
				return;
		}
		
		Platform weixin = ShareSDK.getPlatform(platfrom);
		weixin.setPlatformActionListener(platformActionListener); //自己的回调实现类

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(shareType);
		sp.setTitle(title);
		if(text != null && !TextUtils.isEmpty(text)){
			// For text shares a non-null siteUrl is appended with no separator, so text "Hi " and
			// siteUrl "s" give "Hi s"; an empty siteUrl adds nothing.
			if(shareType == Platform.SHARE_TEXT && siteUrl != null){
				sp.setText(text + siteUrl);
			}else{
				sp.setText(text);
			}	
		}
		// Image arguments are ignored for text shares. For image and webpage shares every image
		// source given is set, not just the first.
		if(shareType == Platform.SHARE_IMAGE || shareType == Platform.SHARE_WEBPAGE){
			if(imagePath != null && !TextUtils.isEmpty(imagePath))
				sp.setImagePath(imagePath);
			if(imageUrl != null && !TextUtils.isEmpty(imageUrl))
				sp.setImageUrl(imageUrl);
			if(imageData != null){
				sp.setImageData(imageData);
			}
			if(shareType == Platform.SHARE_WEBPAGE)
				sp.setUrl(siteUrl);
		}
		
		weixin.share(sp);
	}
}
