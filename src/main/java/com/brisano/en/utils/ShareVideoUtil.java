/*
 * Uploads a video or an image and turns it into share data, through a chain of async callbacks.
 * shareVideo picks the branch from type (1 video, which may be compressed first; 2 image), fetches
 * an upload token, and uploadFile sends the file at path. The result is then saved to the server
 * by one of two pfop overloads: one reads a short link straight from the reply, the other passes
 * the new record id to share, which fetches a ShareBean. Each step starts the next from its
 * success callback, so the mutable fields must be set before shareVideo is called. Any failing
 * step ends in onShareFail.
 */
package com.brisano.en.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brisano.en.model.ImageToken;
import com.brisano.en.model.ShareBean;
import com.brisano.en.model.VideoToken;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.env.Constant;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.widget.toast.SWToast;

import org.json.JSONObject;

public class ShareVideoUtil {

	/**
	 * Read only for type 1 in shareVideo; when true the video is compressed before upload.
	 */
	private boolean isCompress;
	/**
	 * Local file that uploadFile uploads; shareVideo replaces it with the compressed output once
	 * encoding succeeds.
	 */
	private String path;// 路径
	/**
	 * Second file, uploaded after the main one as a cover (type 2 with videoCoverisImage) or in
	 * uploadGif (type 1).
	 */
	private String gifPath;// gif动图路径
	/**
	 * Any value other than 1 or 2 makes shareVideo do nothing.
	 */
	private int type;// 类型 1：视频 2:图片
	private String title;// 标题
	private String profile;// 内容
	private int playTime;// 播放时长
	/**
	 * For type 1, true skips the cover upload and saves through the short-link pfop overload.
	 */
	private boolean isThirdPlat;// 选取的是否是第三方平台
	/**
	 * Sent with the record by the three-string pfop overload; the other overload takes its own
	 * value.
	 */
	private int isSecret;
	/**
	 * For type 2 it adds a cover upload; for type 1 it picks an image token instead of a GIF token
	 * in uploadGif.
	 */
	private boolean videoCoverisImage;
	private Context mContext;
	/**
	 * Only the main file's upload progress is forwarded; the second file's upload reports none.
	 */
	private ShareProgressListener shareProgressListener;
	/**
	 * Every callback checks it for null before use, except the short-link branch of the int-taking
	 * pfop.
	 */
	private ShareVideoListener shareVideoListener;

	/**
	 * Receives the single end result of a shareVideo run: success with a ShareBean, or failure.
	 */
	public interface ShareVideoListener {
		public void onShareSuccess(ShareBean shareBean);

		public void onShareFail();
	}

	public interface ShareProgressListener {
		public void onShareProgress(double progress);
	}

	/**
	 * Only stores the values; nothing starts until shareVideo. Compression, cover mode and
	 * listeners come through setters.
	 */
	public ShareVideoUtil(Context mContext, String path, String gifPath,
						  int type, String title, String profile, int playTime, int isSecret,
						  boolean isThirdPlat) {
		super();
		this.mContext = mContext;
		this.path = path;
		this.gifPath = gifPath;
		this.type = type;
		this.title = title;
		this.profile = profile;
		this.playTime = playTime;
		this.isSecret = isSecret;
		this.isThirdPlat = isThirdPlat;
	}

	/**
	 * 保存上传信息到后台，isSecret 为 2 时直接返回短链接
	 */
	private void pfop(String videoKey, String coverimg, int isSecret) {
		String userId = Constant.userId;
		RequestParem par = JavaRequestParemUtils.postUpLoadVideoParem(mContext,
				userId, 0, 960, 640, title, profile, videoKey, coverimg,
				playTime, isSecret, type, "");
		IonNetInterface.get().doRequest(par,
				new RequestListner<String>("", String.class) {

					@Override
					public void onEnd(ResultMessage message) {
						super.onEnd(message);
						if (!message.isSuccess()) {
							LogUtils.e("图片或者视频信息保存后台失败");
							if (shareVideoListener != null) {
								SWToast.show(message.getMessage());
								shareVideoListener.onShareFail();
							}
						}
					}

					@Override
					public boolean onSuccess(String resultObj) throws Exception {
						LogUtils.e("图片或者视频信息保存后台成功 : " + resultObj);
						JSONObject jsonObject = new JSONObject(resultObj);
						// This is the isSecret parameter captured by the anonymous class, not the
						// field.
						if (isSecret == 2) {
							String videoUrl = jsonObject.optString("shorturl");
							LogUtils.e("videoUrl=" + videoUrl);
							// An empty or missing "shorturl" counts as a failure even though the
							// save succeeded.
							if (!TextUtils.isEmpty(videoUrl)) {
								ShareBean shareBean = new ShareBean();
								shareBean.setShorturl(videoUrl);
								shareVideoListener.onShareSuccess(shareBean);
							} else {
								shareVideoListener.onShareFail();
							}
						}
						return true;
					}
				});
	}

	/**
	 * 保存上传信息到后台，成功后获取分享数据
	 */
	private void pfop(String videoKey, String coverimg, String imageCoverKey) {
		String userId = Constant.userId;
		RequestParem par = JavaRequestParemUtils.postUpLoadVideoParem(mContext,
				userId, 0, 960, 640, title, profile, videoKey, coverimg,
				playTime, isSecret, type, imageCoverKey);
		IonNetInterface.get().doRequest(par,
				new RequestListner<String>("", String.class) {

					@Override
					public void onEnd(ResultMessage message) {
						super.onEnd(message);
						if (!message.isSuccess()) {
							LogUtils.e("图片或者视频信息保存后台失败");
							if (shareVideoListener != null) {
								SWToast.show(message.getMessage());
								shareVideoListener.onShareFail();
							}
						}
					}

					@Override
					public boolean onSuccess(String resultObj) throws Exception {
						LogUtils.e("图片或者视频信息保存后台成功 : " + resultObj);
						JSONObject jsonObject = new JSONObject(resultObj);
						int shareId = jsonObject.optInt("id");
						share(shareId);
						return true;
					}
				});
	}

	/**
	 * Fetches the share data for a saved record and passes the parsed ShareBean to the listener on
	 * success.
	 */
	private void share(int shareId) {
		IonNetInterface.get().doRequest(
				JavaRequestParemUtils.getShare(mContext, shareId),
				new RequestListner<ShareBean>("", ShareBean.class) {

					@Override
					public void onEnd(ResultMessage message) {
						super.onEnd(message);
						if (!message.isSuccess()) {
							LogUtils.e("获取分享数据失败");
							if (shareVideoListener != null) {
								SWToast.show(message.getMessage());
								shareVideoListener.onShareFail();
							}
						}
					}

					@Override
					public boolean onSuccess(ShareBean bean) throws Exception {
						LogUtils.e("获取分享数据成功 " + bean.toString());
						if (shareVideoListener != null) {
							shareVideoListener.onShareSuccess(bean);
						}
						return true;
					}
				});
	}

	/**
	 * Uploads the file at path with the given key and token, then routes by type. Type 2 saves at
	 * once or first uploads gifPath as a cover. Type 1 saves at once through the short-link
	 * overload or uploads a GIF first.
	 */
	private void uploadFile(String fileKey, final String fileToken) {
		VideoUploadUtil.videoUpload(path, fileKey, fileToken,
				new VideoUploadUtil.VideoUpLoadListener() {

					@Override
					public void onSuccess(String key) {
						LogUtils.e("上传成功 : " + key);
						// For images, the uploaded key goes in the coverimg slot and videoKey
						// stays empty.
						if (type == 2) {
							if (videoCoverisImage) {
								LogUtils.e("图片选择了封面-------------");
								IonNetInterface
										.get()
										.doRequest(
												JavaRequestParemUtils
														.getImageToken(mContext),
												new RequestListner<ImageToken>(
														"", ImageToken.class) {

													@Override
													public boolean onSuccess(
															ImageToken imageToken)
															throws Exception {
														LogUtils.e("获取七牛token  :  "
																+ imageToken
																.toString());
														// Nothing is uploaded when either the key or the
														// token is empty.
														if (!TextUtils
																.isEmpty(imageToken
																		.getImageKey())
																&& !TextUtils
																.isEmpty(imageToken
																		.getImageToken())) {
															final String imageKey = imageToken
																	.getImageKey();
															VideoUploadUtil
																	.videoUpload(
																			gifPath,
																			imageKey,
																			imageToken
																					.getImageToken(),
																			new VideoUploadUtil.VideoUpLoadListener() {

																				@Override
																				public void onSuccess(
																						String imageKeyGIF) {
																					LogUtils.e("上传成功 : "
																							+ imageKeyGIF);
																					// key is the main image's upload key, captured from
																					// the outer callback. imageKey is the cover's key
																					// from the token reply, not the key this callback
																					// reports.
																					pfop("",
																							key,
																							imageKey);
																				}

																				@Override
																				public void onProgress(
																						double progress) {

																				}

																				@Override
																				public void onError() {
																					LogUtils.e("上传失败");
																					if (shareVideoListener != null) {
																						SWToast.show("Upload Failed");
																						shareVideoListener
																								.onShareFail();
																					}
																				}
																			});
															return true;
														}
														return false;
													}

													@Override
													public void onEnd(
															ResultMessage message) {
														super.onEnd(message);
														if (!message
																.isSuccess()) {
															LogUtils.e("图片上传失败");
															if (shareVideoListener != null) {
																SWToast.show(message
																		.getMessage());
																shareVideoListener
																		.onShareFail();
															}
														}
													}
												});
							} else {
								pfop("", key, "");
							}

						} else if (type == 1) {
							if (isThirdPlat) {
								// Calls the int-taking overload, so the reply's short link is
								// reported instead of going through share.
								pfop(key, "", 2);
							} else {
								uploadGif(key);
							}
						}
					}

					@Override
					public void onProgress(double progress) {
						if (shareProgressListener != null) {
							shareProgressListener.onShareProgress(progress);
						}
					}

					@Override
					public void onError() {
						LogUtils.e("上传失败");
						if (shareVideoListener != null) {
							SWToast.show("Upload Failed");
							shareVideoListener.onShareFail();
						}
					}
				});
	}

	/**
	 * 获取七牛token 上传gif
	 *
	 * @param videoKey
	 */
	private void uploadGif(final String videoKey) {
		RequestParem requestParem = null;
		if (videoCoverisImage) {
			requestParem = JavaRequestParemUtils.getImageToken(mContext);
		} else {
			requestParem = JavaRequestParemUtils.getGifToken(mContext);
		}
		IonNetInterface.get().doRequest(requestParem,
				new RequestListner<ImageToken>("", ImageToken.class) {

					@Override
					public boolean onSuccess(ImageToken gifToken)
							throws Exception {
						LogUtils.e("获取七牛token  :  " + gifToken.toString());
						if (!TextUtils.isEmpty(gifToken.getImageKey())
								&& !TextUtils.isEmpty(gifToken.getImageToken())) {
							uploadGif(videoKey, gifToken.getImageKey(),
									gifToken.getImageToken());
							return true;
						}

						return false;
					}

					@Override
					public void onEnd(ResultMessage message) {
						super.onEnd(message);
						if (!message.isSuccess()) {
							LogUtils.e("视频上传失败");
							if (shareVideoListener != null) {
								SWToast.show(message.getMessage());
								shareVideoListener.onShareFail();
							}
						}
					}
				});
	}

	/**
	 * 上传gif
	 */
	private void uploadGif(final String videoKey, final String gifKey,
						   final String gifToken) {
		VideoUploadUtil.videoUpload(gifPath, gifKey, gifToken,
				new VideoUploadUtil.VideoUpLoadListener() {

					@Override
					public void onSuccess(String key) {
						LogUtils.e("上传成功 : " + key);
						pfop(videoKey, gifKey, "");
					}

					@Override
					public void onProgress(double progress) {
					}

					@Override
					public void onError() {
						LogUtils.e("上传失败");
						if (shareVideoListener != null) {
							SWToast.show("Upload Failed");
							shareVideoListener.onShareFail();
						}
					}
				});
	}

	/**
	 * Entry for type 2: gets an image token and uploads path with it through uploadFile.
	 */
	private void uploadImage() {
		IonNetInterface.get().doRequest(
				JavaRequestParemUtils.getImageToken(mContext),
				new RequestListner<ImageToken>("", ImageToken.class) {

					@Override
					public boolean onSuccess(ImageToken imageToken)
							throws Exception {
						LogUtils.e("获取七牛token  :  " + imageToken.toString());
						if (!TextUtils.isEmpty(imageToken.getImageKey())
								&& !TextUtils.isEmpty(imageToken.getImageToken())) {
							uploadFile(imageToken.getImageKey(),
									imageToken.getImageToken());
							return true;
						}

						return false;
					}

					@Override
					public void onEnd(ResultMessage message) {
						super.onEnd(message);
						if (!message.isSuccess()) {
							LogUtils.e("图片上传失败");
							if (shareVideoListener != null) {
								SWToast.show(message.getMessage());
								shareVideoListener.onShareFail();
							}
						}
					}
				});
	}

	/**
	 * Entry for type 1, directly or after compression: gets a video token and uploads path with it
	 * through uploadFile.
	 */
	private void uploadVideo() {
		IonNetInterface.get().doRequest(
				JavaRequestParemUtils.getVideoToken(mContext),
				new RequestListner<VideoToken>("", VideoToken.class) {

					@Override
					public boolean onSuccess(VideoToken videoToken)
							throws Exception {
						LogUtils.e("获取七牛token  :  " + videoToken.toString());
						if (!TextUtils.isEmpty(videoToken.getVideoKey())
								&& !TextUtils
								.isEmpty(videoToken.getVideoToken())) {
							uploadFile(videoToken.getVideoKey(),
									videoToken.getVideoToken());
							return true;
						}

						return false;
					}

					@Override
					public void onEnd(ResultMessage message) {
						super.onEnd(message);

						if (!message.isSuccess()) {
							LogUtils.e("视频上传失败");
							if (shareVideoListener != null) {
								SWToast.show(message.getMessage());
								shareVideoListener.onShareFail();
							}
						}
					}
				});
	}

	public boolean isCompress() {
		return isCompress;
	}

	public void setCompress(boolean isCompress) {
		this.isCompress = isCompress;
	}

	public void setShareProgressListener(ShareProgressListener shareProgressListener) {
		this.shareProgressListener = shareProgressListener;
	}

	public void setShareVideoListener(ShareVideoListener shareVideoListener) {
		this.shareVideoListener = shareVideoListener;
	}

	public void setVideoCoverisImage(boolean videoCoverisImage) {
		this.videoCoverisImage = videoCoverisImage;
	}

	/**
	 * Starts the whole chain; set the listeners and flags first, because the async callbacks read
	 * them later.
	 */
	public void shareVideo() {
		switch (type) {
			case 1:
				if (isCompress) {//视频压缩
					LogUtils.e("视频压缩");
					final FFmpegUtils fFmpegUtils = new FFmpegUtils(mContext);
					final String output = fFmpegUtils.getVideoPath();
					// The listener is registered before execute so the encoding result is not
					// missed.
					fFmpegUtils.setOnEncoderGifListener(new FFmpegUtils.onEncoderGifListener() {
						@Override
						public void onEncoderSuccess() {
							// Pointing path at the compressed output makes uploadFile send the
							// smaller file.
							path = output;
							uploadVideo();
						}

						@Override
						public void onEncoderFail() {
							if (shareVideoListener != null) {
								shareVideoListener.onShareFail();
							}
						}
					});
					//压缩命令
					String compressVideo = fFmpegUtils.getCompressVideo(path, output);
					fFmpegUtils.execute(new String[]{compressVideo});
				} else {
					uploadVideo();
				}

				break;
			case 2:
				uploadImage();
				break;
		}
	}

}
