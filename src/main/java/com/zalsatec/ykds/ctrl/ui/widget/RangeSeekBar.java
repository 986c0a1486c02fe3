/*
 * Draws a track with one draggable thumb for the selected maximum, while the selected minimum
 * stays at its fraction, the lower end unless changed. Both selections are fractions from 0 to 1
 * and become T only when drawn or reported, typed after absoluteMinValue. The listener hears both
 * values only on finger up.
 */
package com.zalsatec.ykds.ctrl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.branovia.live.R;

/**
 * 数值范围滑动条。范围两端由 setRangeValues 或布局属性 absoluteMinValue / absoluteMaxValue
 * 给出; 选中的最小值停在范围下限, 拖动的是最大值滑块, 松手时回调监听器。
 */
public class RangeSeekBar<T extends Number> extends View {

	private T absoluteMinValue;
	private T absoluteMaxValue;
	/** 选中值在范围中的位置, 0 到 1 */
	private double normalizedMinValue = 0d;
	private double normalizedMaxValue = 1d;
	private OnRangeSeekBarChangeListener<T> listener;
	/** 范围两端的文字, 为 null 时不画 */
	private String minLabel;
	private String maxLabel;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float thumbRadius;
	private float lineHeight;
	private float textSize;

	@SuppressWarnings("unchecked")
	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
		// Attributes are read as ints, so T holds an Integer until setRangeValues replaces both
		// ends; without attributes the range is 0 to 100.
		absoluteMinValue = (T) Integer.valueOf(a.getInt(R.styleable.RangeSeekBar_absoluteMinValue, 0));
		absoluteMaxValue = (T) Integer.valueOf(a.getInt(R.styleable.RangeSeekBar_absoluteMaxValue, 100));
		a.recycle();
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// The thumb and track scale with screen density and the text with font scale; at a density
		// of 2 the thumb radius is 20 pixels.
		thumbRadius = 10 * density;
		lineHeight = 4 * density;
		textSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * 设置范围两端的值
	 */
	public void setRangeValues(T minValue, T maxValue) {
		absoluteMinValue = minValue;
		absoluteMaxValue = maxValue;
		invalidate();
	}

	/**
	 * 设置范围两端显示的文字, unit 接在数值后面
	 */
	public void setRangeLabelValue(int minValue, int maxValue, String unit) {
		// Labels do not follow setRangeValues, so both must be updated together; 16, 30 and a unit
		// of C give 16C and 30C.
		minLabel = minValue + unit;
		maxLabel = maxValue + unit;
		invalidate();
	}

	/**
	 * 选中值恢复为整个范围
	 */
	public void resetSelectedValues() {
		normalizedMinValue = 0d;
		normalizedMaxValue = 1d;
		invalidate();
	}

	private T getSelectedMinValue() {
		return normalizedToValue(normalizedMinValue);
	}

	private T getSelectedMaxValue() {
		return normalizedToValue(normalizedMaxValue);
	}

	public void setSelectedMaxValue(T value) {
		// On a range of 0 to 100, a value of 40 gives 0.4, a value above 100 clamps to 1, and a
		// value below the minimum lands on normalizedMinValue; an empty range gives 0. The
		// listener is not called.
		double range = absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue();
		double normalized = range == 0 ? 0d : (value.doubleValue() - absoluteMinValue.doubleValue()) / range;
		normalizedMaxValue = Math.max(normalizedMinValue, Math.min(1d, normalized));
		invalidate();
	}

	@SuppressWarnings("unchecked")
	private T normalizedToValue(double normalized) {
		// Integer and Long are rounded, so on a range of 0 to 10 the fraction 0.34 becomes 3.4 and
		// then 3; Float keeps the fraction, and any other type comes back as Double.
		double v = absoluteMinValue.doubleValue()
				+ normalized * (absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue());
		Number n;
		if (absoluteMinValue instanceof Integer) {
			n = Integer.valueOf((int) Math.round(v));
		} else if (absoluteMinValue instanceof Long) {
			n = Long.valueOf(Math.round(v));
		} else if (absoluteMinValue instanceof Float) {
			n = Float.valueOf((float) v);
		} else {
			n = Double.valueOf(v);
		}
		return (T) n;
	}

	private float padding() {
		return thumbRadius + textSize;
	}

	private float normalizedToScreen(double normalized) {
		// With a padding of 60 and a width of 720, the track spans 60 to 660, so 0.5 maps to 360.
		return (float) (padding() + normalized * (getWidth() - 2 * padding()));
	}

	private double screenToNormalized(float x) {
		float width = getWidth() - 2 * padding();
		if (width <= 0) {
			return 0d;
		}
		// Touches past either end clamp to 0 or 1; a view narrower than its two margins returns 0
		// instead of dividing by zero or by a negative width.
		return Math.max(0d, Math.min(1d, (x - padding()) / width));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps parents such as a ScrollView from taking over the gesture once a drag starts
			// here.
			getParent().requestDisallowInterceptTouchEvent(true);
			setPressed(true);
			// fall through
		case MotionEvent.ACTION_MOVE:
			// Keeps the maximum from going below the selected minimum, so dragging left of it pins
			// the thumb there.
			normalizedMaxValue = Math.max(normalizedMinValue, screenToNormalized(event.getX()));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			normalizedMaxValue = Math.max(normalizedMinValue, screenToNormalized(event.getX()));
			setPressed(false);
			invalidate();
			if (listener != null) {
				// Only release notifies, so moves during a drag just redraw.
				listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit the bar asks for 200 pixels; otherwise it takes the offered size,
		// even under AT_MOST.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200
				: MeasureSpec.getSize(widthMeasureSpec);
		// 上方选中值文字 + 滑块 + 下方范围文字
		int height = (int) (2 * thumbRadius + 3 * textSize);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The centre leaves the top row for the selected value, whose baseline is at textSize.
		float centerY = 1.5f * textSize + thumbRadius;
		float left = padding();
		float right = getWidth() - padding();
		float minX = normalizedToScreen(normalizedMinValue);
		float maxX = normalizedToScreen(normalizedMaxValue);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFCCCCCC);
		canvas.drawRect(left, centerY - lineHeight / 2, right, centerY + lineHeight / 2, paint);
		paint.setColor(0xFF33B5E5);
		canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);
		canvas.drawCircle(maxX, centerY, thumbRadius, paint);

		paint.setColor(0xFF666666);
		// The value prints through T's toString, so an Integer shows as 42 and a Double as 42.0.
		canvas.drawText(String.valueOf(getSelectedMaxValue()), maxX, textSize, paint);
		if (minLabel != null) {
			canvas.drawText(minLabel, left, centerY + thumbRadius + 1.5f * textSize, paint);
		}
		if (maxLabel != null) {
			canvas.drawText(maxLabel, right, centerY + thumbRadius + 1.5f * textSize, paint);
		}
	}

	/**
	 * 选中值改变的回调
	 */
	public interface OnRangeSeekBarChangeListener<T> {
		public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}
}
