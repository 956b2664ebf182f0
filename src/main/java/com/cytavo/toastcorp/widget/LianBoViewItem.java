/*
 * Builds a frame in code with a centre-cropped image filling it and a translucent label strip
 * pinned to the bottom that holds two centred white text lines. bind fills both texts and starts
 * the image load from the given simulcast. It also stores the simulcast as dayText's tag and
 * installs a click listener that receives this view.
 */
package com.cytavo.toastcorp.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.toastcorp.bean.Simulcast;

import net.tsz.afinal.FinalBitmap;

/**
 * 发现页的一期联动（早报）：展示图，底部是日期和"今天/明天"标签。点击打开这一期的联动页。
 * 子视图在代码中创建。
 */
public class LianBoViewItem extends FrameLayout {

	final Context context;
	/** 日期，tag中保存绑定的联动 */
	TextView dayText;
	private TextView typeText;
	private ImageView imageView;

	public LianBoViewItem(Context context) {
		this(context, null);
	}

	public LianBoViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The grey background shows until the loader puts a bitmap in, and stays if no bitmap ever
		// arrives.
		imageView.setBackgroundColor(Color.parseColor("#b3b3b3"));
		addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout labelLayout = new LinearLayout(context);
		labelLayout.setOrientation(LinearLayout.VERTICAL);
		labelLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Black at 0x66 alpha darkens the image behind the labels so the white text stays
		// readable.
		labelLayout.setBackgroundColor(0x66000000);
		dayText = new TextView(context);
		dayText.setTextColor(Color.WHITE);
		dayText.setGravity(Gravity.CENTER);
		typeText = new TextView(context);
		typeText.setTextColor(Color.WHITE);
		typeText.setGravity(Gravity.CENTER);
		labelLayout.addView(dayText);
		labelLayout.addView(typeText);
		addView(labelLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/**
	 * 绑定一期联动
	 * 
	 * @param simulcast 联动
	 * @param bitmapLoader 图片加载器
	 * @param index 在发现页三个位置中的序号（0-2）
	 */
	public void bind(Simulcast simulcast, FinalBitmap bitmapLoader, int index) {
		dayText.setTag(simulcast);
		dayText.setText(simulcast.getShowDate());
		typeText.setText(simulcast.getShowType());
		bitmapLoader.display(imageView, simulcast.getShowImg());
		// Each call installs a fresh listener, replacing the one from any earlier bind.
		setOnClickListener(new LianBoItemClickListener(this));
	}
}
