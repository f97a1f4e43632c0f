/*
 * A LinearLayout overlay for a video call that inflates a control bar and a Gallery strip. The
 * mask, filter and effect buttons each load their own list into one shared GalleryAdapter (types
 * 1, 2 and 3) and open or close the strip. When a touch on the strip is released, a delayed
 * handler reads the centred item and sends it to MaskViewListener as a reset, a filter, a mask, a
 * download request or a load-more request. The record button runs a 30-second CountDownTimer that
 * drives the CircleProgressView and tells the listener when recording starts and ends. Effects
 * come from loadEffect, which needs setEffectSdPath to be called first.
 */
package com.brisano.en.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.brisano.en.R;
import com.brisano.en.adapter.GalleryAdapter;
import com.brisano.en.bean.EffectLayers;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class VideoCallMaskView extends LinearLayout {
	/**
	 * 半透明 模板
	 */
	private static final String DEFAULT_TRAN = "default_tran";
	/**
	 * Matches the 30-second timer with its 1-second ticks, so one tick moves the ring one step of
	 * 30.
	 */
	private static final int MAX_PROGRESS = 30;
	private ImageView mIvMaskWriteCircle;
	private ImageView mIvColseMask;

	private Gallery mMaskGallery;
	private LinearLayout mLayoutMask;

	private GalleryAdapter galleryAdapter;

	/**
	 * Set true on each timer tick, and set false only by setNewUserRecord; onFinish leaves it
	 * true, so the record button ignores clicks until the host calls setNewUserRecord.
	 */
	private boolean isRecording = false;
	/**
	 * Record clicks return at once until the host calls setUserRecord(true).
	 */
	private boolean isUserRecord = false;

	private ImageView mIvMask;
	private ImageView mIvFilter;
	private ImageView mIvFun;
	private ImageView mIvHangUp;
	private ImageView mIvRecord;
	private CircleProgressView mProgressBar;
	private ImageView ivSwitchFlash;
	private ImageView ivSwitchCamera;

	/**
	 * The tab opened last: 0 mask, 1 filter, 2 effect. Clicking the same tab again toggles the
	 * strip, while a different tab always opens it; the default 0 makes the first mask click a
	 * toggle.
	 */
	private int switchType;
	
	private MaskViewListener maskViewListener;
	
	private Context mContext;

	public interface MaskViewListener {
		
		void onSwitchFlash();
		
		void onSwitchCamera();

		void takePicture();
		
		void onSelectFilter(MaskBean maskBean);
		
		void onSelectMask(MaskBean maskBean);
		
		void maskDownLoadUrl(int index, int id);
		
		void onRest(int type);
		
		void onLoadMoreMasks();

		void onStartRecord();

		void onFinishRecord(int duration);
		
		void onHangup(View v);
	}

	/**
	 * Counts timer ticks; onFinish passes the count to onFinishRecord and then resets it to 0.
	 */
	private int videoTime;
	
	private CountDownTimer countDownTimer = new CountDownTimer(30000,
			1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			videoTime++;
			isRecording = true;
			// Converts the time left into seconds elapsed, e.g. 25400 ms left gives 25400/1000 =
			// 25, and 30 - 25 + 1 = 6.
			int value = 30 - (int) (millisUntilFinished / 1000) + 1;
			mProgressBar.setProgress(value);
		}

		@Override
		public void onFinish() {
			if (maskViewListener != null) {
				maskViewListener.onFinishRecord(videoTime);
			}
			mProgressBar.setVisibility(View.GONE);
			mProgressBar.setProgress(0);
			videoTime = 0;
			mIvRecord.setImageResource(R.drawable.icon_btn_pop_replay);
		}
	};
	
	public void setMaskViewListener(MaskViewListener maskViewListener) {
		this.maskViewListener = maskViewListener;
	}
	
	private boolean isGalleryMove = false;

	/**
	 * Parallel to filterNames: initFilter reads filterNames[i] for each index of this array, so
	 * both arrays must keep the same length and order.
	 */
	private int[] filters = new int[] {
			R.drawable.filter_1_normal,
			R.drawable.filter_2_1900,
			R.drawable.filter_3_amelie,
			R.drawable.filter_4_beach,
			R.drawable.filter_6_hongkong_film,
			R.drawable.filter_7_modern,
			R.drawable.filter_8_nashville,
			R.drawable.filter_10_pink,
			R.drawable.filter_12_story,
			R.drawable.filter_11_smooth_toon };
	private String[] filterNames = new String[] { 
			"normal", 
			"1900",
			"amelie",
			"beach", 
			"hongkong", 
			"modern",
			"nashville", 
			"pink", 
			"story", 
			"sweety" };

	/**
	 * Index 0 is always the transparent placeholder, and updateData appends masks after it;
	 * filterBeans and effectBeans follow the same rule of placeholder first.
	 */
	private List<MaskBean> maskBeans = new ArrayList<MaskBean>();
	private List<MaskBean> filterBeans = new ArrayList<MaskBean>();
	private String effectSdPath;
	private List<MaskBean> effectBeans = new ArrayList<MaskBean>();

	public VideoCallMaskView(Context context) {
		this(context, null);
	}

	public VideoCallMaskView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public VideoCallMaskView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}
	
	/**
	 * The DEFAULT_TRAN title is what onItemSelected checks to decide that position 0 means
	 * "reset".
	 */
	private MaskBean getTransparentMask() {
		MaskBean mask = new MaskBean();
		mask.setFilterRes(R.drawable.icon_transparent_mask);
		mask.setTitle(DEFAULT_TRAN);
		return mask;
	}
	
	/**
	 * Rebuilt on every filter-tab click: the placeholder plus the 10 filters gives 11 items, so
	 * gallery position p maps to filterBeans.get(p).
	 */
	private void initFilter() {
		filterBeans.clear();
		filterBeans.add(getTransparentMask());
		MaskBean bean = null;
		for(int i = 0, len = filters.length; i < len; i ++) {
			bean = new MaskBean();
			bean.setFilterRes(filters[i]);
			bean.setTitle(filterNames[i]);
			filterBeans.add(bean);
		}
		galleryAdapter.updateDatas(filterBeans);
		mMaskGallery.setSelection(0);
	}
	

	private void init(Context context) {
		// Placeholders go in before the adapter is built around maskBeans, so the strip starts
		// with one transparent item.
		maskBeans.add(getTransparentMask());
		filterBeans.add(getTransparentMask());
		View.inflate(context, R.layout.layout_video_calll_mask_view, this);
		
		mLayoutMask = (LinearLayout) findViewById(R.id.layout_mask);
		mIvMaskWriteCircle = (ImageView) findViewById(R.id.iv_mask_write_circle);
		mIvColseMask = (ImageView) findViewById(R.id.iv_colse_mask);

		mIvMask = (ImageView) findViewById(R.id.iv_mask);
		mIvFilter = (ImageView) findViewById(R.id.iv_filter);
		mIvFun = (ImageView) findViewById(R.id.iv_fun);
		mIvRecord = (ImageView) findViewById(R.id.iv_record);
		mIvHangUp = (ImageView) findViewById(R.id.iv_hang_up);
		mMaskGallery = (Gallery) findViewById(R.id.mask_gallery);
		mProgressBar = (CircleProgressView) findViewById(R.id.progressBar);
		ivSwitchFlash = (ImageView) findViewById(R.id.iv_switch_flash);
		ivSwitchCamera = (ImageView) findViewById(R.id.iv_switch_camera);

		mProgressBar.setMaxProgress(MAX_PROGRESS);
		mProgressBar.setProgress(0);

		mIvColseMask.setVisibility(View.INVISIBLE);
		mLayoutMask.setVisibility(View.GONE);
		
		ivSwitchCamera.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (maskViewListener != null) {
					maskViewListener.onSwitchCamera();
				}
			}
		});
		
		ivSwitchFlash.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (maskViewListener != null) {
					maskViewListener.onSwitchFlash();
				}
			}
		});

		mIvMask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//改变一下播放列表信息
				galleryAdapter.setType(1);
				galleryAdapter.updateDatas(maskBeans);
				mMaskGallery.setSelection(0);
				
				if (switchType != 0) {
					mLayoutMask.setVisibility(View.VISIBLE);
					mIvMask.setImageResource(R.drawable.icon_btn_pop_face_h);
					mIvFilter.setImageResource(R.drawable.icon_btn_pop_filter);
					mIvFun.setImageResource(R.drawable.icon_btn_pop_fun);
				} else {
					if (mLayoutMask.getVisibility() == View.VISIBLE) {
						mLayoutMask.setVisibility(View.GONE);
						mIvMask.setImageResource(R.drawable.icon_btn_pop_face_n);
					} else if (mLayoutMask.getVisibility() == View.GONE) {
						mLayoutMask.setVisibility(View.VISIBLE);
						mIvMask.setImageResource(R.drawable.icon_btn_pop_face_h);
					}
				}
				switchType = 0;
			}
		});

		mIvFun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (switchType != 2) {
					mLayoutMask.setVisibility(View.VISIBLE);
					mIvMask.setImageResource(R.drawable.icon_btn_pop_face_n);
					mIvFilter.setImageResource(R.drawable.icon_btn_pop_filter);
					mIvFun.setImageResource(R.drawable.icon_btn_pop_fun_h);
				} else {
					if (mLayoutMask.getVisibility() == View.VISIBLE) {
						mLayoutMask.setVisibility(View.GONE);
						mIvFun.setImageResource(R.drawable.icon_btn_pop_fun);
					} else if (mLayoutMask.getVisibility() == View.GONE) {
						mLayoutMask.setVisibility(View.VISIBLE);
						mIvFun.setImageResource(R.drawable.icon_btn_pop_fun_h);
					}
				}
				switchType = 2;
				
				//改变一下播放列表信息
				galleryAdapter.setType(3);
				galleryAdapter.updateDatas(effectBeans);
				mMaskGallery.setSelection(0);
			}
		});

		// Each start cancels the timer first, so the countdown always begins again from 30
		// seconds.
		mIvRecord.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isUserRecord) {
					return;
				}
				if (!isRecording) {
						mIvRecord.setImageResource(R.drawable.icon_btn_pop_replay_h);
						countDownTimer.cancel();
						mProgressBar.setVisibility(View.VISIBLE);
						countDownTimer.start();
						if (maskViewListener != null) {
							maskViewListener.onStartRecord();
						}
					}
				}
			});

		mIvColseMask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLayoutMask.setVisibility(View.GONE);
				mIvMask.setImageResource(R.drawable.icon_btn_pop_face_n);
				mIvFilter.setImageResource(R.drawable.icon_btn_pop_filter);
				mIvFun.setImageResource(R.drawable.icon_btn_pop_fun);
				
				//恢复特效
				if (maskViewListener != null) {
					maskViewListener.onRest(galleryAdapter.getType());
				}
			}
		});

		mIvFilter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (switchType != 1) {
					mLayoutMask.setVisibility(View.VISIBLE);
					mIvMask.setImageResource(R.drawable.icon_btn_pop_face_n);
					mIvFilter.setImageResource(R.drawable.icon_btn_pop_filit_h);
					mIvFun.setImageResource(R.drawable.icon_btn_pop_fun);
				} else {
					if (mLayoutMask.getVisibility() == View.VISIBLE) {
						mLayoutMask.setVisibility(View.GONE);
						mIvFilter.setImageResource(R.drawable.icon_btn_pop_filter);
					} else if (mLayoutMask.getVisibility() == View.GONE) {
						mLayoutMask.setVisibility(View.VISIBLE);
						mIvFilter.setImageResource(R.drawable.icon_btn_pop_filit_h);
					}
				}
				switchType = 1;
				
				//改变一下播放列表信息
				galleryAdapter.setType(2);
				initFilter();
				mMaskGallery.setSelection(0);
			}
		});

		mIvHangUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (maskViewListener != null) {
					maskViewListener.onHangup(v);
				}
			}
		});

		galleryAdapter = new GalleryAdapter(context,
				R.layout.item_mask2, maskBeans);
		// With fling callbacks off, the selection settles only after scrolling stops; the touch
		// handler below also waits 1000 ms before reading it.
		mMaskGallery.setCallbackDuringFling(false);
		mMaskGallery.setAdapter(galleryAdapter);

		mMaskGallery.setSelection(0);

		mMaskGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		mMaskGallery.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					// Each release posts its own runnable, so several quick releases each run
					// onItemSelected once, all with the selection at that later moment.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isGalleryMove = true;
							onItemSelected(mMaskGallery
									.getSelectedItemPosition());
							LogUtils.e("gallery 抬起 " + mMaskGallery.getSelectedItemPosition());
						}
					}, 1000);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					isGalleryMove = false;
				}
				// Returning false leaves scrolling and clicks to the Gallery itself.
				return false;
			}
		});

		mMaskGallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only a tap on the item that is already selected takes a picture.
						if (position == mMaskGallery.getSelectedItemPosition()) {
							if (maskViewListener != null) {
								maskViewListener.takePicture();
							}
						}
						LogUtils.e("click : position : " + position + " : " + mMaskGallery.getSelectedItemPosition());
					}
				});
	}
	
	
	public List<MaskBean> getMaskBeans() {
		return maskBeans;
	}

	public int getSelectMaskPosition() {
		return mMaskGallery.getSelectedItemPosition();
	}

	/**
	 * Appends to the mask list without checking for duplicates; a null list only refreshes the
	 * adapter.
	 */
	public void updateData(List<MaskBean> list) {
		if (list != null) {
			maskBeans.addAll(list);
		}

		galleryAdapter.notifyDataSetChanged();
	}
	/**
	 * Sends the settled item to the listener according to the adapter type. Filters include
	 * position 0, the transparent reset. Effects skip position 0, because onItemSelected has
	 * already handled it. For masks, position 0 resets, and any other position either starts a
	 * download or selects the mask.
	 */
	private void onItemClick(int position) {
		if(galleryAdapter.getType() == 2) {
			if(maskViewListener != null) {
				maskViewListener.onSelectFilter(filterBeans.get(position));
			}
		}else if(galleryAdapter.getType() == 3) {
			if(maskViewListener != null && position > 0) {
				maskViewListener.onSelectMask(effectBeans.get(position));
			}
		}else {
			if (position == 0) {
				if(maskViewListener != null) {
					maskViewListener.onRest(galleryAdapter.getType());
				}
			}else {
				MaskBean bean = maskBeans.get(position);
				boolean isDownload = GalleryAdapter.checkMaskDownload(bean);
				// Download status 1 marks a mask that is still downloading: the first tap sets it
				// and requests the download, a tap on a downloaded mask selects it, and a tap on a
				// mask still downloading does nothing.
				if(!isDownload && bean.getDownloadStatus() != 1) {
					bean.setDownloadStatus(1);
					galleryAdapter.notifyDataSetChanged();
					if(maskViewListener != null) {
						maskViewListener.maskDownLoadUrl(position, bean.getId());
					}
				}else if(isDownload){
					if(maskViewListener != null) {
						maskViewListener.onSelectMask(bean);
					}
					LogUtils.e("选中的面具已经下载,通知摄像头界面 onSelectMask  ");
				}else {
					LogUtils.e("下载中,不要重复点击下载");
				}
			}
		}
		
	}

	/**
	 * Called about one second after the gallery is released. Position 0 hides the close button and
	 * resets when its title is DEFAULT_TRAN. The method then runs onItemClick, highlights the item
	 * and may ask for more masks.
	 */
	private void onItemSelected(int position) {
		LogUtils.e("position : " + position);
		if (position == 0) {
			mIvColseMask.setVisibility(View.INVISIBLE);
			int type = galleryAdapter.getType();
			
			MaskBean bean = null;
			switch (type) {
			case 1:
				 bean = maskBeans.get(position);
				break;
			case 2:
				 bean = filterBeans.get(position);
				break;
			case 3:
				 bean = effectBeans.get(position);
				break;
			}
			// An adapter type outside 1–3 leaves bean null, so no reset is sent.
			if(maskViewListener != null && bean != null && bean.getTitle().equals(DEFAULT_TRAN)) {
				maskViewListener.onRest(galleryAdapter.getType());
			}
		} else {
			mIvColseMask.setVisibility(View.VISIBLE);
		}
		onItemClick(position);
		// The load-more threshold is 80% of the real masks, with the placeholder left out. For
		// example, 11 entries give (10 × 0.8) = 8, so selecting position 9 or 10 calls
		// onLoadMoreMasks, again on each such selection.
		int bifShowZipCount = (int) ((maskBeans.size() - 1) * 0.8);
		galleryAdapter.setSelectIndex(position);
		galleryAdapter.notifyDataSetChanged();
		
		switch(galleryAdapter.getType()) {
		case 1:
			if (position > bifShowZipCount) {
				LogUtils.e("加载更多面具");
				if(maskViewListener != null) {
					maskViewListener.onLoadMoreMasks();
				}
			}
			break;
		case 2:
			break;
		case 3:
			break;
		}
	}
	
	

	/**
	 * Lists only the files directly inside path, not those in subfolders, as absolute paths; a
	 * missing path or a path that is not a directory returns an empty list.
	 */
	public static List<String> getAllFileName(String path) {
		List<String> list = new ArrayList<String>();
		File file = new File(path);
		File[] tempList = file.listFiles();
		if (tempList == null) {
			return list;
		}
		for (int i = 0; i < tempList.length; i++) {
			if (tempList[i].isDirectory()) {
			} else {
				list.add(tempList[i].getAbsolutePath());
			}
		}
		return list;
	}

	/**
	 * Clears isRecording and restores the idle icon, so the record button can start a new
	 * recording.
	 */
	public void setNewUserRecord() {
		isRecording = false;
		mIvRecord.setImageResource(R.drawable.icon_btn_pop_replay);
	}

	public void setUserRecord(boolean isUserRecord) {
		this.isUserRecord = isUserRecord;
	}

	public void setEffectSdPath(String effectSdPath) {
		this.effectSdPath = effectSdPath;
	}
	
	/**
	 * Clears the list first, so an empty path leaves no effects and the effect tab shows an empty
	 * strip. Cover paths are joined to effectSdPath with no separator, so the path must end with
	 * one. Layers are read from the app assets, not from effectSdPath.
	 */
	public void loadEffect() {
		effectBeans.clear();
		
		//模板为空
		if(StringUtil.isEmpty(effectSdPath)) {
			return;
		}
		
		//半透明
		MaskBean m = getTransparentMask();
		m.setEffect(true);
		effectBeans.add(m);
		
		//奶油
		MaskBean b1 = new MaskBean();
		b1.setTitle("EFFECT_CREAM");
		b1.setCover(effectSdPath + "EFFECT_CREAM/cream.png");
		b1.setEffect(true);
		// Layers are set only when the JSON parses; if it fails, the bean keeps its cover and has
		// no layers.
		EffectLayers creamLayers = getJson("effect/EFFECT_CREAM/cream.json");
		if(creamLayers != null) {
			b1.setEffectLayers(creamLayers);
		}
		effectBeans.add(b1);
		
		//鸡蛋 
		MaskBean b2 = new MaskBean();
		b2.setTitle("EFFECT_EGG");
		b2.setCover(effectSdPath + "EFFECT_Egg/Egg.png");
		b2.setEffect(true);
		EffectLayers eggLayers = getJson("effect/EFFECT_Egg/Egg.json");
		if(eggLayers != null) {
			b2.setEffectLayers(eggLayers);
		}
		effectBeans.add(b2);
		
		//枪 
		MaskBean b3 = new MaskBean();
		b3.setTitle("EFFECT_GUN");
		b3.setCover(effectSdPath + "EFFECT_GUN/gun.png");
		b3.setEffect(true);
		effectBeans.add(b3);
		
		//马桶 
		MaskBean b4 = new MaskBean();
		b4.setTitle("EFFECT_TOILET");
		b4.setCover(effectSdPath + "EFFECT_TOILET/toilet.png");
		b4.setEffect(true);
		EffectLayers toiletLayers = getJson("effect/EFFECT_TOILET/toilet.json");
		if(toiletLayers != null) {
			b4.setEffectLayers(toiletLayers);
		}
		effectBeans.add(b4);
		
		//水 
		MaskBean b5 = new MaskBean();
		b5.setTitle("EFFECT_WATER");
		b5.setCover(effectSdPath + "EFFECT_WATER/water.png");
		b5.setEffect(true);
		EffectLayers waterLayers = getJson("effect/EFFECT_WATER/water.json");
		if(waterLayers != null) {
			b5.setEffectLayers(waterLayers);
		}
		effectBeans.add(b5);

	}
	
	 /**
	  * Reads an asset as UTF-8 and joins its lines without line breaks, which JSON does not need,
	  * then maps the text with Gson. A missing asset or bad JSON prints the stack trace and
	  * returns null, so callers must check for null.
	  */
	 public  EffectLayers getJson(String fileName ) {   
		 EffectLayers layers = null;
	     try {    
	    	 InputStream  is  =  mContext.getAssets().open(fileName);  
	    	 
	    	 
	         InputStreamReader isr = new InputStreamReader(is,  "UTF-8");  
	         BufferedReader br = new BufferedReader(isr);  
	         StringBuilder builder = new StringBuilder();
	         String line = "";
	         while((line=br.readLine())!=null){
	         	builder.append(line);
	         }   
	         br.close();   
	         isr.close();   
	         Gson gson = new Gson();
	         layers = gson . fromJson ( builder.toString () , EffectLayers.class);
	     }  catch (Exception e) {    
	         e.printStackTrace();   
	     }
		return layers;
	 }
	 
	 /**
	  * Returns the list this view uses itself, not a copy, so changes made by callers show up in
	  * the effect tab.
	  */
	 public List<MaskBean> getEffectBeans() {
		return effectBeans;
	}
}
