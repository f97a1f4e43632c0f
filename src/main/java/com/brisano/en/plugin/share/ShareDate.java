/*
 * A plain holder for share content: a title and its links, text, an image given as a path, a URL
 * or an in-memory Bitmap, a video path and an int share type, each with a getter and setter and no
 * validation.
 */
package com.brisano.en.plugin.share;

import android.graphics.Bitmap;

public class ShareDate {
	private String title;
	private String titleUrl;
	private String siteUrl;
	private String site;
	private String text;
	private String shareUrl;
	private String imagePath;
	private String imageUrl;
	/**
	 * The setter stores the caller's Bitmap reference as given.
	 */
	private Bitmap imageData;
	/**
	 * Stays 0 until set; nothing here limits it to the SDK's share-type constants.
	 */
	private int shareType;
	private String videoPath;
	
	public Bitmap getImageData() {
		return imageData;
	}
	public String getImagePath() {
		return imagePath;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public int getShareType() {
		return shareType;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public String getSite() {
		return site;
	}
	public String getSiteUrl() {
		return siteUrl;
	}
	public String getText() {
		return text;
	}
	public String getTitle() {
		return title;
	}
	public String getTitleUrl() {
		return titleUrl;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public void setImageData(Bitmap imageData) {
		this.imageData = imageData;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public void setSite(String site) {
		this.site = site;
	}
	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	
	
}
