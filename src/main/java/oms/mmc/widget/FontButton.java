/*
 * Button that, when inflated with attributes, loads a typeface from an asset path given as the
 * first FontView styleable attribute, keeping the system font when that path is empty.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import oms.mmc.R;
import oms.mmc.util.FileUtil;

/**
 * 与FontTextView类似,实现一个可以指定字体的按钮控件
 */
public class FontButton extends Button {

	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontView);
		String fontPath = a.getString(0);
		// 如果有自定义字体,那么设置自定义的字体,否则使用系统默认
		if (!FileUtil.isEmpty(fontPath)) {
			setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
		}
		a.recycle();
	}
}
