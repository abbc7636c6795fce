/*
 * TextView that applies an asset typeface named by the first FontView styleable attribute; only
 * the two-argument constructor reads that attribute, so the three-argument one keeps the default
 * font.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import oms.mmc.R;
import oms.mmc.util.FileUtil;

/**
 * 用来显示自定义字体
 */
public class FontTextView extends TextView {

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontView);
		String fontPath = a.getString(0);
		// 如果有自定义字体,那么设置自定义的字体,否则使用系统默认
		if (!FileUtil.isEmpty(fontPath)) {
			setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
		}
		// Recycling returns the TypedArray for reuse, so it must come after the path has been
		// read.
		a.recycle();
	}
}
