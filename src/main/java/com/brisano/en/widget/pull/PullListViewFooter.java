/*
 * Footer view for a pull-to-load list: it inflates a layout holding a hint text, a progress bar
 * and two flag views, and switches them by an integer status. setStatus is the single place where
 * state changes; each known status sets the content visibility and the hint text, and calls
 * onDisplayFlag for the flags and the footer background. The finish and errorHint texts are copied
 * into the hint only when setStatus runs, so their setters must be called before the matching
 * status is set. show and hide change only the content height and colors, independently of the
 * status.
 */
package com.brisano.en.widget.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisano.en.R;

public class PullListViewFooter extends LinearLayout
{
	
	public final static int STATUS_NORMAL = 0;
	
	public final static int STATUS_LOADING = 1;
	
	public final static int STATUS_OVER = 2;
	
	public final static int STATUS_FAILURE = 3;
	
	public final static int STATUS_READY = 4;
	
	public final static int STATUS_GONE = 5;
	
	private Context context;
	
	private RelativeLayout layout;
	
	private TextView hintText;
	
	private ProgressBar progressBar;
	
	private View leftFlag;
	
	private View rightFlag;
	
	private String errorHint = "点击重新加载";
	
	private String finish;
	
	/**
	 * -1 matches no status constant; init replaces it with STATUS_LOADING before the constructor
	 * returns.
	 */
	private int status = -1;
	
	public PullListViewFooter(Context context)
	{
		super(context);
		init(context);
	}
	
	@SuppressLint("NewApi")
	public PullListViewFooter(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	public PullListViewFooter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context)
	{
		this.context = context;
		
		// Inflated without a parent, so the inflated root gets its match-parent width and
		// wrap-content height only after addView below.
		View view = LayoutInflater.from(context).inflate(
				R.layout.pull_listview_footer, null);
		
		finish = context.getResources().getString(R.string.list_footer_end);
		
		addView(view);
		view.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		// These lookups come after addView so that findViewById can reach into the inflated tree.
		layout = (RelativeLayout) findViewById(R.id.pull_listview_footer_content);
		hintText = (TextView) findViewById(R.id.pull_listview_footer_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.pull_listview_footer_progressbar);
		leftFlag = (View) findViewById(R.id.pull_listview_footer_left_flag);
		rightFlag = (View) findViewById(R.id.pull_listview_footer_right_flag);
		
		// Must stay last, because setStatus dereferences layout, hintText, progressBar and
		// context, which are only assigned above.
		setStatus(STATUS_LOADING);
	}
	
	/**
	 * Only STATUS_OVER passes true, showing both flags on the app background; every other status
	 * hides them and uses the pressed-item color. The background is set on the footer itself, not
	 * on the inner layout.
	 */
	private void onDisplayFlag(boolean on)
	{
		if (on)
		{
			leftFlag.setVisibility(VISIBLE);
			rightFlag.setVisibility(VISIBLE);
			setBackgroundColor(getResources().getColor(R.color.app_bg));
		}
		else
		{
			leftFlag.setVisibility(GONE);
			rightFlag.setVisibility(GONE);
			setBackgroundColor(getResources().getColor(
					R.color.app_listview_item_press));
		}
		
	}
	
	public String getErrorHint()
	{
		return errorHint;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	/**
	 * Collapses the content to zero height but leaves its visibility unchanged, so nothing shows
	 * until show restores WRAP_CONTENT, whatever status is set in between.
	 */
	public void hide()
	{
		LayoutParams lp = (LayoutParams) layout.getLayoutParams();
		lp.height = 0;
		layout.setLayoutParams(lp);
		layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
		hintText.setTextColor(Color.parseColor("#6C6C6C"));
	}
	
	/**
	 * The argument goes to setBackgroundResource, so it is a drawable or color resource id, not a
	 * color value.
	 */
	public void setBg(int color)
	{
		if (layout != null)
		{
			layout.setBackgroundResource(color);
		}
	}
	
	public void setErrorHint(String errorHint)
	{
		this.errorHint = errorHint;
	}
	
	public void setFinish(String finish)
	{
		this.finish = finish;
	}
	
	public void setFooterVisible(boolean visiable)
	{
		if (layout != null)
		{
			if (visiable)
			{
				layout.setVisibility(VISIBLE);
			}
			else
			{
				layout.setVisibility(GONE);
			}
		}
	}
	
	/**
	 * Values outside 0..5 are stored and returned by getStatus but change no view. Example:
	 * setErrorHint("x") then setStatus(STATUS_FAILURE) shows "x" with the progress bar gone.
	 */
	public void setStatus(int status)
	{
		this.status = status;
		
		// NORMAL and GONE act the same: they hide the whole content and leave the hint and
		// progress bar visibility as it was.
		if (STATUS_NORMAL == status)
		{
			onDisplayFlag(false);
			layout.setVisibility(View.GONE);
		}
		else if (STATUS_LOADING == status)
		{
			onDisplayFlag(false);
			layout.setVisibility(View.VISIBLE);
			hintText.setVisibility(VISIBLE);
			progressBar.setVisibility(VISIBLE);
			hintText.setText(context.getString(R.string.base_load_more));
		}
		else if (STATUS_OVER == status)
		{
			onDisplayFlag(true);
			layout.setVisibility(View.VISIBLE);
			hintText.setVisibility(VISIBLE);
			progressBar.setVisibility(GONE);
			hintText.setText(finish);
		}
		else if (STATUS_FAILURE == status)
		{
			onDisplayFlag(false);
			layout.setVisibility(View.VISIBLE);
			hintText.setVisibility(VISIBLE);
			progressBar.setVisibility(GONE);
			hintText.setText(errorHint);
		}
		else if (STATUS_READY == status)
		{
			onDisplayFlag(false);
			layout.setVisibility(View.VISIBLE);
			hintText.setVisibility(VISIBLE);
			progressBar.setVisibility(GONE);
			hintText.setText(context.getString(R.string.base_release_load_more));
		}
		else if (STATUS_GONE == status)
		{
			onDisplayFlag(false);
			this.layout.setVisibility(View.GONE);
		}
	}
	
	public void show()
	{
		LayoutParams lp = (LayoutParams) layout.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		layout.setLayoutParams(lp);
		layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
		hintText.setTextColor(Color.parseColor("#6C6C6C"));
	}
}
