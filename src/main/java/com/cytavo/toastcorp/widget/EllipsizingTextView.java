/*
 * Replaces TextView's own ellipsizing. The full text is kept from onTextChanged, and before the
 * next draw after the text or maxLines changes, the shown text is shortened to fit maxLines with
 * "..." appended. Measurements use a StaticLayout built with the view's paint, content width and
 * line spacing. The shortened text is set under the settingText flag so it does not overwrite
 * fullText, and listeners are told only when the ellipsized state changes.
 */
package com.cytavo.toastcorp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {

	private static final String ELLIPSIS = "...";

	public static interface EllipsizeListener {
		void onEllipsizeChanged(boolean ellipsized);
	}

	private final List<EllipsizeListener> listeners = new ArrayList<EllipsizeListener>();
	private boolean ellipsized;
	private int maxLines = -1;
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;
	private boolean settingText;
	private String fullText;
	// 初始化的时候就设置需要
	private boolean needsEllipsize;

	public EllipsizingTextView(Context context) {
		super(context);
		readSuperValues();
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readSuperValues();
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readSuperValues();
	}

	/**
	 * Max lines and line spacing are cached for buildLayout. A maxLines of -1 means no truncation.
	 */
	private void readSuperValues() {
		maxLines = super.getMaxLines();
		lineSpacingMultiplier = super.getLineSpacingMultiplier();
		lineSpacingExtra = super.getLineSpacingExtra();
	}

	/**
	 * Setting a new limit marks the text for re-truncation on the next draw.
	 */
	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
		this.needsEllipsize = true;
	}

	@Override
	public int getMaxLines() {
		return maxLines;
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		this.lineSpacingMultiplier = mult;
		this.lineSpacingExtra = add;
		super.setLineSpacing(add, mult);
	}

	/**
	 * settingText marks text this class set itself. Any other change becomes the new full text and
	 * is truncated again on the next draw.
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (!settingText) {
			fullText = text.toString();
			needsEllipsize = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (needsEllipsize) {
			// super.setEllipsize is called directly because this class's own override ignores
			// every call.
			super.setEllipsize(null);
			ellipsize();
		}
		super.onDraw(canvas);
	}

	/**
	 * 超出最大行数时截断文字并加上省略号
	 */
	private void ellipsize() {
		final int maxLine = getMaxLines();
		String workingText = fullText;
		boolean ellipsized = false;
		if (maxLine != -1) {
			Layout layout = buildLayout(workingText);
			// With maxLine 2 and text that wraps to 4 lines, the text is cut at the end of the
			// second line and trimmed, before words are dropped below.
			if (layout.getLineCount() > maxLine) {
				// 截取到最大行数
				workingText = fullText.substring(0, layout.getLineEnd(maxLine - 1)).trim();
				// 递减  如果当前字符加入...后有最后一个空格，则去除 同样去除最后一格空格的字体
				while (buildLayout(workingText + ELLIPSIS).getLineCount() > maxLine) {
					// Trailing words are dropped at the last space until the text plus ellipsis
					// fits. Text with no space leaves the loop unchanged, and the ellipsis is
					// appended anyway.
					int lastSpace = workingText.lastIndexOf(' ');
					//未找到，中止循环，说明此段text无空格。
					if (lastSpace == -1) {
						break;
					}
					workingText = workingText.substring(0, lastSpace);
				}
				workingText = workingText + ELLIPSIS;
				ellipsized = true;
			}
		}
		
		// setText runs only when the result differs from what is shown, which skips redundant text
		// changes.
		if (!workingText.equals(getText())) {
			settingText = true;
			try {
				setText(workingText);
			} finally {
				settingText = false;
			}
		}
		needsEllipsize = false;
		
		// Listeners are notified only on a change between ellipsized and not ellipsized, not on
		// every truncation.
		if (ellipsized != this.ellipsized) {
			this.ellipsized = ellipsized;
			for (EllipsizeListener listener : listeners) {
				listener.onEllipsizeChanged(ellipsized);
			}
		}
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt where) {
		// 屏蔽父类的省略处理
	}

	/**
	 * 构造新的layout
	 */
	private Layout buildLayout(String workingText) {
		// The layout width is the view width minus horizontal padding, matching the space TextView
		// draws into.
		return new StaticLayout(workingText, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
				lineSpacingMultiplier, lineSpacingExtra, false);
	}

}
