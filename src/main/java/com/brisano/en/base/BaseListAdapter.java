/*
 * Generic ListView adapter backed by a List<T> that subclasses fill through two hooks:
 * getViewHolder creates a BaseViewHolder for a new row, and setItem binds the item at a position
 * into it. getView keeps the holder in the row view's tag and reads it back when the list recycles
 * that view, so each row and its holder stay paired. The remaining methods are null-tolerant
 * helpers that subclasses call from setItem for text, time formatting, images, visibility and
 * listeners. setList and setListContent refill an existing list in place and then notify the view.
 */
package com.brisano.en.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.net.env.Constant;
import com.brisano.en.utils.DisplayUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.TextViewClickUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * listview的adapter基类
 *
 */
public abstract class BaseListAdapter<T> extends BaseAdapter
{
	/**上下文 */
    protected Context context;
    
    /**列表对象*/
    protected List<T> list;
    
    protected int rownum = 1;
    
    /**15sp的px值*/
    protected int sp2Px15;
    
    protected LayoutInflater mInflater;
    
    /**
     * 构造函数
     */
    public BaseListAdapter(Context context, List<T> list)
    {
    	this.context = context;
    	this.list = list;
    	sp2Px15 = DisplayUtils.sp2px(15);
    	// The inflater is built from the given context and kept for subclasses that build row
    	// views.
    	mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public T getItem(int position)
    {
        // A null list or an out-of-range position returns null instead of throwing, so setItem
        // code reading getItem must handle null.
        return (list != null && position > -1 && position < list.size()) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids change when items move or are removed.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
    	// Binding runs before the view is returned, so a recycled row always shows the data for
    	// the current position.
    	BaseViewHolder mViewHolder = getViewHolder(convertView);
    	if(mViewHolder != null){
    		setItem(mViewHolder, position);
			return mViewHolder.getView(parent);
		}
		// When the subclass supplies no holder, null is returned to the list.
		return null;
    }
    
    /**
     * 封装BaseViewHolder
     * @param convertView
     * @return
     */
    private BaseViewHolder getViewHolder(View convertView) {
    	BaseViewHolder mViewHolder;
		// A new holder is made only when there is no view to recycle. Its root view gets the
		// holder as its tag, so a later call with that view can fetch it.
		if(convertView == null){
			mViewHolder = getViewHolder();
			if(mViewHolder != null){
				convertView = mViewHolder.getView();
			}
			if(convertView != null){
				convertView.setTag(mViewHolder);
			}
		}else{
			// A recycled view must carry a BaseViewHolder tag. This holds for views made above,
			// but a view with any other tag would fail the cast.
			mViewHolder = (BaseViewHolder) convertView.getTag();
		}
		return mViewHolder;
	}

	/**
     * 显示内容
     */
    protected abstract void setItem(BaseViewHolder viewHolder, int position);

    /**
     * 获取viewHolder
     */
    protected abstract BaseViewHolder getViewHolder();
    
	/**
     * 设置文字
     * @param view
     * @param content
     */
    protected void setTextView(TextView view, String content)
    {
        if (view != null)
        {
            // Null becomes an empty string. Trimming happens before toDBC, so a leading
            // ideographic space (12288) survives the trim and ends up as an ordinary space.
            content = toDBC(content == null ? "" : content.trim());
            view.setText(content);
        }
    }
    
    /**
     * 清除TextView旁边设置的图片
     */
    protected void removeDraw(TextView view)
    {
    	if (view != null)
    	{
    		// Zero for all four resource ids clears every compound drawable, not only the left or
    		// right one.
    		view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    	}
    }
    
    /**
     * textview内容前部加图片
     * @param view TextView
     * @param res 图片
     */
    protected void setDrawLeft(TextView view, int res)
    {
    	if (view != null && context != null)
    	{
    		Drawable img = context.getResources().getDrawable(res);
    		if (img != null)
    		{
    			// setCompoundDrawables draws with the drawable's current bounds, so they are first
    			// set to its minimum size. The call also removes any top, right and bottom
    			// drawables.
    			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
    			view.setCompoundDrawables(img, null, null, null);
    		}
    	}
    }
    
    /**
     * textview内容后部加图片
     * @param view TextView
     * @param res 图片
     */
    protected void setDrawRight(TextView view, int res)
    {
    	if (view != null && context != null)
    	{
    		Drawable img = context.getResources().getDrawable(res);
    		if (img != null)
    		{	
    			// Same bounds rule as setDrawLeft. Here the left, top and bottom drawables are
    			// removed.
    			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
    			view.setCompoundDrawables(null, null, img, null);
    		}
    	}
    }
    
    /**
     * 设置带超链接的TextView
     */
    protected void setTxtViewWithHyperlink(TextView view, String text)
    {
        if (view != null && text != null && context != null && context instanceof Activity)
        {
            // Link handling needs an Activity, so with a non-Activity context or null text nothing
            // happens and the view keeps its old text.
            TextViewClickUtils.setUrlTextView(view, text, (Activity) context);
        }
    }
    
    /**
     * 设置布局隐藏
     * 
     */
    protected void setItemGone(View view)
    {
    	if(view != null){
    		// A gone row keeps full width and a 1-pixel height. Existing params are edited in
    		// place; otherwise AbsListView params are attached.
    		if(view.getLayoutParams() != null){
    			view.getLayoutParams().width = AbsListView.LayoutParams.MATCH_PARENT;
        		view.getLayoutParams().height = 1;
    		}else{
    			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
    		}
    		setVisible(view, false);
    	}
    }
    
    /**
     * 设置布局显示
     * 
     */
    protected void setItemVisible(View view)
    {
    	if(view != null){
    		if(view.getLayoutParams() != null){
    			view.getLayoutParams().width = AbsListView.LayoutParams.MATCH_PARENT;
        		// Restoring wrap-content height lets the row measure to its content again after
        		// setItemGone.
        		view.getLayoutParams().height = AbsListView.LayoutParams.WRAP_CONTENT;
    		}else{
    			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    		}
    		setVisible(view, true);
    	}
    }
    
    /**
     * 设置文字大小
     * @param view 
     * @param size 文字大小(sp)
     */
    protected void setTextSize(TextView view, int size)
    {
    	if (view != null && size > 0)
        {
    		// The size is in sp (unit 2). Zero and negative sizes are ignored.
    		view.setTextSize(2, size);
        }
    }
    
    /**
     * 显示时间
     * @param view
     * @param time
     */
    protected void setTime(TextView view, String time)
    {
        // Only strings of at least ten characters are shown, cut to their first ten (8 + 2).
        // Shorter or empty input leaves the view unchanged rather than clearing it.
        if (!TextUtils.isEmpty(time) && time.length() > 9)
        {
            setTextView(view, time.substring(0, 8 + 2));
        }
    }
    
    /**
     * 显示 时：分 格式时间
     * @param view
     * @param time 单位：毫秒
     */
    protected void setHourMinTime(TextView view, long time)
    {
    	setTextView(view, getHourMinTime(time));
    }
    
    /**
     * 显示时间
     * @param time
     */
    protected void setTime(TextView view, long time)
    {
    	setTextView(view, getTime(time));
    }
    
    /**
     * 获取 时：分 格式时间
     * @param time 单位：毫秒
     */
    protected String getHourMinTime(long time)
    {
    	// The input is in milliseconds and is formatted in the default time zone. Zero or negative
    	// input gives an empty string.
    	if (time > 0)
        {
            SimpleDateFormat f = new SimpleDateFormat("HH:mm");
            return f.format(time);
        }else{
        	return "";
        }
    }
    
    /**
     * 获取格式时间
     * @param time 单位：秒
     */
    protected String getTime(long time)
    {
        if (time > 0)
        {
            SimpleDateFormat f = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            // The input is in seconds and is multiplied by 1000 before formatting; for example, 90
            // becomes 90000 ms. Zero or negative input gives an empty string.
            return f.format(time * 1000);
        }else{
        	return "";
        }
    }
    
    /**
     * 设置TextView文字颜色
     * @param view
     * @param color
     */
    protected void setTextColor(TextView view, int color)
    {
        if (view != null)
        {
            view.setTextColor(color);
        }
    }
    
    protected void setTextColorById(TextView view, int color_id)
    {
    	if (view != null && context != null)
        {
            // The id is resolved to a color through the context's resources, whereas setTextColor
            // takes a color value directly.
            view.setTextColor(context.getResources().getColor(color_id));
        }
    }
    
    /**
     * 设置默认值
     * @param view
     * @param content
     */
    protected void setTextDefault(TextView view, String content)
    {
        if (view != null && !TextUtils.isEmpty(content))
        {
            // Unlike setTextView, null or empty content keeps the existing text, and no full-width
            // conversion is done.
            view.setText(content.trim());
        }
    }
    
    /**
     * 设置图片
     * @param view
     * @param res
     */
    protected void setImageView(ImageView view, int res)
    {
        if (view != null)
        {
            view.setImageResource(res);
        }
    }
    
    
    /**
     * 设置背景
     * @param view
     * @param res
     */
    protected void setBackground(View view, int res)
    {
        if (view != null)
        {
        	view.setBackgroundResource(res);
        }
    }
    
    protected void setImageResource(ImageView view, int resId)
    {
        if (view != null)
        {
            view.setImageResource(resId);
        }
    }

    /**
     * 加载本地图片资源
     * @param view
     * @param img
     */
    protected void loadImage(ImageView view, int img)
    {
        if (view != null)
        {
        	view.setImageResource(img);
        }
    }
    
    /**
     * 加载网络图片
     * @param view
     * @param imgUrl
     */
    protected void loadImage(ImageView view, String imgUrl)
    {
    	if (imgUrl != null)
        {
    		// Strings starting with "http" get the placeholder first and then load remotely. Any
    		// other non-null string goes to the thumbnail loader at 0.1 scale.
    		if (imgUrl.startsWith("http")||imgUrl.startsWith("https"))
    		{
    			//设置图片
                setImageResource(view, R.drawable.app_default);
                
    			// Only URLs containing both "_w" and "_h" are parsed. The parsed height is
    			// compared with the screen width to pick the loader. If parsing yields null, the
    			// default loader is used.
    			if (imgUrl.contains("_w") && imgUrl.contains("_h")) {
					int[] parm = getImgParm(imgUrl);
					if (parm != null && parm.length == 2) {
						if (parm[1] > Constant.SCREEN_WIDTH) {
							LoadImgUtils.loadImageWithGilde(context, view, imgUrl);
						} else {
							LoadImgUtils.loadImage(context, view, imgUrl);
						}
					} else {
						LoadImgUtils.loadImage(context, view, imgUrl);
					}
				}else {
					LoadImgUtils.loadImage(context, view, imgUrl);
				}
			}else {
				LoadImgUtils.loadImageWithGildeThumbnail(context, view, imgUrl, 0.1f);
			}
        }else{
        	// A null URL shows the default placeholder directly, without any loader.
        	if (view != null) {
        		view.setImageResource(R.drawable.app_default);
			}
        }
    }
    
    /**
     * 分析图片规格 如_w650_h1150.png
     * @param url imgUrl
     * @return
     */
    private int[] getImgParm(String url) {
		// For example, "a_w650_h1150.png" splits into "a", "w650", "h1150.png". The last part
		// splits into "h1150" and "png", and the result is {650, 1150}. The result is null when
		// there is no "_", when the last part lacks exactly one ".", or when no middle segment
		// starts with w or h, or when the digits are not numeric.
		if (url == null) {
			return null;
		}
		int[] rect = new int[2];
		String w_h = "";
		String[] split1 = url.split("_");
		int length1 = split1.length;
		if (length1 < 2) {
			return null;
		}
		//最后一个标准，后缀
		String[] split2 = split1[length1 - 1].split("\\.");
		length1 = split2.length;
		if (length1 != 2) {
			return null;
		}
		// The loop checks middle segments from the one just before the last back to index 1, so
		// the segment nearest the suffix wins and the first segment is never examined. For
		// "w10_h20.png" there is no middle segment, so the result is null.
		for (int i = 1; i < split1.length-1; i++) {
			if (!split1[split1.length - i - 1].equals("")) {
				if (split1[split1.length - i - 1].startsWith("w")
						|| split1[split1.length - i - 1].startsWith("h")) {
					w_h = split1[split1.length - i - 1];
					break;
				}
			}
		}
		if (w_h.equals("")) {
			return null;
		}
		// The first character of the last part is dropped without being checked; its digits fill
		// whichever dimension the found segment did not.
		String last = split2[0];
		try {
			// A w segment fills the width and the last part the height; an h segment fills the
			// height and the last part the width. For example, "a_h30_w20.png" gives {20, 30}.
			if (w_h.startsWith("w")) {
				rect[0] = Integer.parseInt(w_h.substring(1));
				rect[1] = Integer.parseInt(last.substring(1));
			}else{
				rect[1] = Integer.parseInt(w_h.substring(1));
				rect[0] = Integer.parseInt(last.substring(1));
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return rect;
	}
    
    /**
     * 设置可见
     * @param view
     * @param visible
     */
    protected void setVisible(View view, boolean visible){
        if (view != null)
        {
            if (visible)
            {
                view.setVisibility(View.VISIBLE);
            }
            else
            {
                // GONE frees the view's layout space, whereas setInvisible uses INVISIBLE, which
                // keeps it.
                view.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 设置不可见
     * @param view
     * @param visible
     */
    protected void setInvisible(View view, boolean visible)
    {
        if (view != null)
        {
            if (visible)
            {
                view.setVisibility(View.VISIBLE);
            }
            else
            {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * 设置点击事件
     * @param view
     * @param listener
     */
    protected void setOnClickListener(View view, View.OnClickListener listener)
    {
        if (view != null)
        {
        	view.setOnClickListener(listener);
        }
    }
    
    /**
     * 长按事件
     * @param view
     * @param listener
     */
    protected void setOnLongClickListener(View view, View.OnLongClickListener listener)
    {
    	if (view != null)
        {
        	view.setOnLongClickListener(listener);
        }
    }
    
    /**
     * 触摸事件
     * @param view
     * @param listener
     */
    protected void setOnTouchListener(View view, View.OnTouchListener listener)
    {
    	if (view != null)
        {
        	view.setOnTouchListener(listener);
        }
    }
    
    /**
     * 设置布局
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    protected void setPadding(View view, int left, int top, int right, int bottom)
    {
    	if (view != null)
        {
    		view.setPadding(left, top, right, bottom);
        }
    }
    
    public List<T> getList()
    {
        return list;
    }
    
    public void remove(int position)
    {
        // Out-of-range or negative positions are ignored, and no change is notified.
        if (list != null && list.size() > position && position > -1)
        {
            list.remove(position);
            notifyDataSetChanged();
        }
    }
    
    public void setList(List<T> list)
    {
    	if (this.list != null)
    	{
    		if (list != null)
        	{
				// The incoming items are copied before clearing, so passing the adapter's own list
				// back in does not empty it. The adapter keeps the same list object, so other
				// references to it see the new contents.
				List<T> mList = new ArrayList<T>();
				mList.addAll(list);
    			this.list.clear();
        		this.list.addAll(mList);
        	}else{
        		// A null argument clears the existing list rather than dropping it; setListContent
        		// instead sets the field to null.
        		this.list.clear();
        	}
		}else{
    		// With no current list, the argument itself is adopted, so later remove and setList
    		// calls change the caller's list.
    		this.list = list;
		}
        notifyDataSetChanged();
    }
    
    /**
     * 设置list内容
     * @param list
     */
    public void setListContent(List<T> list)
    {
    	if (list != null) {
			if (this.list != null) {
				List<T> mList = new ArrayList<T>();
				mList.addAll(list);
				this.list.clear();
				this.list.addAll(mList);
			} else {
				this.list = list;
			}
		}else{
			// Null replaces the list with null, after which getCount reports zero.
			this.list = list;
		}
        notifyDataSetChanged();
    }
    
    /**
     * 转成半角
     *
     * @param input
     * @return
     */
    protected String toDBC(String input)
    {
    	if (input != null)
    	{
    		char[] c = input.toCharArray();
            for (int i = 0; i < c.length; i++)
            {
                // 12288 is the ideographic space, and it becomes an ASCII space.
                if (c[i] == 12288)
                {
                    c[i] = (char) 32;
                    continue;
                }
                // Full-width forms 65281 to 65374 shift down by 65248 to ASCII 33 to 126; for
                // example, full-width A (65313) becomes 65.
                if (c[i] > 65280 && c[i] < 65375)
                    c[i] = (char) (c[i] - 65248);
            }
            return new String(c);
    	}
        return "";
    }
    
    /**
     * @param fontSize
     * @return
     */
    protected int getFontHeight(float fontSize)
    {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fontSize is in pixels, as Paint expects. top is negative above the baseline, so descent
        // - top is the full glyph extent; it is rounded up and 2 pixels are added.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }
    
}
