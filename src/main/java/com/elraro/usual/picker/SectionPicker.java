/*
 * Vertical wheel picker over an integer range, showing each value as a zero-padded number or as
 * the text of a supplied item list. A five-slot window of values, with text cached per value, is
 * drawn at baselines that step down from a float scroll offset. Drags, flings and snap animations
 * all feed scrollBy, which shifts that window by one item whenever the offset drifts more than the
 * gap from its base, and which makes the first slot the selected value. Two Scrollers drive
 * animation through computeScroll, and the wheel snaps to the nearest item when a fling ends. Item
 * sizes come from the laid-out height, so onLayout recomputes them whenever the bounds change.
 */
package com.elraro.usual.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import norratra.DisplayUtils;
import norratra.Logger;
import norratra.PickerColors;
import norratra.PickerIds;
import norratra.PickerItem;
import norratra.PickerLayouts;
import norratra.PickerStyleable;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class SectionPicker<T extends PickerItem> extends LinearLayout {

    public static final Companion COMPANION = new Companion();

    /**
     * Free space per slot after the text height is taken out; scrollBy lets the offset drift this
     * far before it shifts the window.
     */
    public int gap;
    public List<? extends T> displayedValues;
    public int minHeight;
    public int maxHeight;
    public int minWidth;
    public int maxWidth;
    public boolean autoWidth;
    public Companion.TextAlign textAlign;
    public float textMargin;
    public int itemSpacing;
    public int itemHeight;
    /**
     * Selected value, kept inside minValue..maxValue; with a list it is minValue plus the list
     * index.
     */
    public int value;
    public Paint drawPaint;
    /**
     * Effective wrap flag: true only when wrapping is requested and the range has more values than
     * there are visible slots.
     */
    public boolean wrapActive;
    public int minValue;
    public int maxValue;
    public OnValueChangedListener<T> valueChangedListener;
    /**
     * Values shown in the five slots, top to bottom; slot 0 is always the selected value after
     * fillVisibleValues.
     */
    public final int[] visibleIndices;
    /**
     * Scroll offset at rest, the baseline of the first row; it stays Float.MIN_VALUE until
     * computeItemSizes runs.
     */
    public float baseOffset;
    public float scrollOffset;
    public Scroller smoothScroller;
    public Scroller flinger;
    public TextView textView;
    public float normalTextSize;
    public Drawable dividerDrawable;
    public int dividerHeight;
    public int highlightTop;
    public int highlightHeight;
    /**
     * 0 when idle, 1 while a drag follows the finger, 2 while a fling runs.
     */
    public int scrollState;
    public int lastScrollY;
    public float lastTouchY;
    public VelocityTracker velocityTracker;
    public int touchSlop;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    public long touchDownTime;
    public float touchDownY;
    public boolean wrapSelectorWheel;
    public Paint measurePaint;
    public float textSize;
    public OnScrollListener<T> scrollListener;
    public int selectedTextColor = getResources().getColor(PickerColors.SELECTED_TEXT);
    public int textColor = getResources().getColor(PickerColors.TEXT);
    /**
     * Display text keyed by value; values outside the range map to an empty string so onDraw
     * leaves those rows blank.
     */
    public final SparseArray<String> textCache = new SparseArray<>();

    public SectionPicker(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SectionPicker(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet);
        this.textAlign = Companion.TextAlign.TEXT_ALIGN_CENTER;
        this.visibleIndices = new int[5];
        this.measurePaint = new Paint();
        this.drawPaint = new Paint();
        this.baseOffset = Float.MIN_VALUE;
        this.wrapSelectorWheel = true;

        // Styled attributes must be read before recycle at the end of this block; defaults are a
        // 2dp divider height and 48dp item spacing.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, PickerStyleable.ATTRS, i, 0);
        int applyDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, getResources().getDisplayMetrics());

        Drawable drawable = obtainStyledAttributes.getDrawable(PickerStyleable.DIVIDER);
        if (drawable != null) {
            // The callback lets an animated or stateful divider invalidate this view.
            drawable.setCallback(this);
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
        }
        this.dividerDrawable = drawable;
        this.dividerHeight = obtainStyledAttributes.getDimensionPixelSize(
            PickerStyleable.DIVIDER_HEIGHT, applyDimension);
        this.itemSpacing = obtainStyledAttributes.getDimensionPixelSize(
            PickerStyleable.ITEM_SPACING, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 48.0f, getResources().getDisplayMetrics()));
        // A value of -1 marks an unset bound; the bounds are only checked against each other when
        // both are set.
        this.minHeight = obtainStyledAttributes.getDimensionPixelSize(PickerStyleable.MIN_HEIGHT, -1);
        this.maxHeight = obtainStyledAttributes.getDimensionPixelSize(PickerStyleable.MAX_HEIGHT, -1);
        if (this.minHeight != -1 && this.maxHeight != -1 && this.minHeight > this.maxHeight) {
            throw new IllegalArgumentException("minHeight > maxHeight");
        }
        this.minWidth = obtainStyledAttributes.getDimensionPixelSize(PickerStyleable.MIN_WIDTH, -1);
        this.maxWidth = obtainStyledAttributes.getDimensionPixelSize(PickerStyleable.MAX_WIDTH, -1);
        if (this.minWidth != -1 && this.maxWidth != -1 && this.minWidth > this.maxWidth) {
            throw new IllegalArgumentException("minWidth > maxWidth");
        }
        // Without a max width attribute, computeMaxWidth derives one from the widest label.
        this.autoWidth = this.maxWidth == -1;

        int i2 = obtainStyledAttributes.getInt(PickerStyleable.TEXT_ALIGN, 0);
        // Only the sign of the attribute matters: negative aligns left, positive aligns right, and
        // zero centers.
        this.textAlign = i2 < 0 ? Companion.TextAlign.TEXT_ALIGN_LEFT : i2 > 0 ? Companion.TextAlign.TEXT_ALIGN_RIGHT : Companion.TextAlign.TEXT_ALIGN_CENTER;
        this.textMargin = obtainStyledAttributes.getDimension(PickerStyleable.TEXT_MARGIN, 0.0f);
        this.wrapSelectorWheel = obtainStyledAttributes.getBoolean(PickerStyleable.WRAP_SELECTOR_WHEEL, this.wrapSelectorWheel);
        obtainStyledAttributes.recycle();
        // ViewGroups skip onDraw by default, and the wheel text is drawn there, so drawing has to
        // be switched on.
        setWillNotDraw(false);

        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(PickerLayouts.PICKER, this, true);
        this.textView = findViewById(PickerIds.TEXT_VIEW);

        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        // Flings are capped at an eighth of the platform maximum velocity, which keeps the wheel
        // from spinning through many items.
        this.maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity() / 8;
        this.normalTextSize = this.textView.getTextSize();
        this.textSize = this.textView.getTextSize();

        // Both paints copy the inflated text view's size and typeface so the drawn rows look like
        // the static label.
        Paint paint = this.measurePaint;
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(this.normalTextSize);
        paint.setTypeface(this.textView.getTypeface());
        paint.setColor(this.selectedTextColor);

        Paint paint2 = this.drawPaint;
        paint2.setAntiAlias(true);
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setTextSize(this.textSize);
        paint2.setTypeface(this.textView.getTypeface());
        paint2.setColor(this.selectedTextColor);

        // The flinger handles flings and one-item steps, while the decelerating scroller handles
        // snap-to-item moves.
        this.flinger = new Scroller(getContext(), null, true);
        this.smoothScroller = new Scroller(getContext(), new DecelerateInterpolator(2.5f));

        hasCurrentValueText();
        if (getImportantForAccessibility() == 0) {
            setImportantForAccessibility(1);
        }
    }

    /**
     * Shifts the window up by one slot and appends the next value, e.g. [3,4,5,6,7] becomes
     * [4,5,6,7,8]; with wrap on and max 7, it becomes [4,5,6,7,0] when min is 0.
     */
    public final void appendNextValue(int[] iArr) {
        if (iArr == null) {
            return;
        }
        for (int i = 0; i < iArr.length - 1; i++) {
            iArr[i] = iArr[i + 1];
        }
        // After the shift, the second-to-last slot holds the old last value.
        int i2 = iArr[iArr.length - 2] + 1;
        if (this.wrapActive && i2 > this.maxValue) {
            i2 = this.minValue;
        }
        iArr[iArr.length - 1] = i2;
        cacheDisplayText(i2);
    }

    /**
     * With five slots, wrapping turns on only when maxValue - minValue is at least 5, i.e. six or
     * more values.
     */
    public final void updateWrapState() {
        boolean z = false;
        if (this.maxValue - this.minValue >= this.visibleIndices.length) {
            z = this.wrapSelectorWheel;
        }
        this.wrapActive = z;
    }

    /**
     * The old item is looked up by the raw argument and the new one by the selected value less
     * minValue; any exception from the lookups or the listener is caught and printed so that
     * scrolling continues.
     */
    public final void notifyValueChanged(int i, int i2) {
        List<? extends T> list;
        if (this.valueChangedListener != null && (list = this.displayedValues) != null) {
            try {
                this.valueChangedListener.onValueChanged(this, list.get(i), list.get(this.value - this.minValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void computeScroll() {
        // A running fling takes precedence over a snap animation; when both have finished, nothing
        // moves.
        Scroller scroller;
        if (this.flinger.isFinished()) {
            scroller = this.smoothScroller;
            if (scroller.isFinished()) {
                return;
            }
        } else {
            scroller = this.flinger;
        }
        scroller.computeScrollOffset();
        int currY = scroller.getCurrY();
        // Both animation starters reset lastScrollY to 0, so the first frame seeds it from the
        // scroller's start and only the per-frame delta is applied.
        if (this.lastScrollY == 0) {
            this.lastScrollY = scroller.getStartY();
        }
        scrollBy(0, currY - this.lastScrollY);
        this.lastScrollY = currY;
        // The last frame hands off to onScrollerFinished instead of scheduling another frame.
        if (scroller.isFinished()) {
            onScrollerFinished(scroller);
        } else {
            invalidate();
        }
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return (int) this.scrollOffset;
    }

    @Override
    public int computeVerticalScrollRange() {
        // Total height if every value were laid out, e.g. 10 values at 100px each give 1000.
        return (this.maxValue - this.minValue + 1) * this.itemHeight;
    }

    /**
     * Case-insensitive match in the default locale against item text; 0 is returned both for no
     * match and for an empty or null query.
     */
    public final int indexOfValue(String str) {
        if (this.displayedValues == null) {
            return 0;
        }
        int size = this.displayedValues.size();
        for (int i = 0; i < size; i++) {
            if (str != null) {
                str = str.toLowerCase(Locale.getDefault());
            }
            if (!TextUtils.isEmpty(str)
                && str.equals(this.displayedValues.get(i).text.toLowerCase(Locale.getDefault()))) {
                return this.minValue + i;
            }
        }
        return 0;
    }

    /**
     * Example: height 500, text 40 and 5 slots give a gap of (500 - 200) / 5 + 0.5, truncated to
     * 60, and an item height of 100.
     */
    public final void computeItemSizes() {
        fillVisibleValues();
        int[] iArr = this.visibleIndices;
        int bottom = getBottom() - getTop();
        float textSize = this.normalTextSize;
        this.gap = (int) ((bottom - (iArr.length * textSize)) / iArr.length + 0.5f);
        this.itemHeight = (int) (this.normalTextSize + this.gap);

        // The base offset puts the label's baseline, raised by 2dp, at the third row, so two rows
        // sit above it.
        float f = this.textView.getTop() + this.textView.getBaseline()
            - DisplayUtils.dpToPx(getContext(), 2.0f) - (this.itemHeight * 2);
        this.baseOffset = f;
        this.scrollOffset = f;
        // The offset is reset to base, so any partial scroll is dropped whenever sizes are
        // recomputed.
        hasCurrentValueText();
    }

    public final void fillVisibleValues() {
        // Clearing first makes every slot rebuild its text from the current list or number format.
        this.textCache.clear();
        int[] iArr = this.visibleIndices;
        int value = getValue();
        int length = this.visibleIndices.length;
        for (int i = 0; i < length; i++) {
            int i2 = (i + 0) + value;
            if (this.wrapActive) {
                i2 = wrapIndex(i2);
            }
            iArr[i] = i2;
            cacheDisplayText(i2);
        }
    }

    /**
     * A finished fling snaps to the nearest item and returns to idle; a finished snap does not
     * change the scroll state.
     */
    public final void onScrollerFinished(Scroller scroller) {
        if (scroller == this.flinger) {
            if (!scrollToNearest()) {
                hasCurrentValueText();
            }
            setScrollState(0);
        } else if (this.scrollState != 1) {
            hasCurrentValueText();
        }
    }

    /**
     * Returns null when no list is set or the value falls outside it.
     */
    public final PickerItem getCurrentValue() {
        int value = this.value - this.minValue;
        List<? extends T> list = this.displayedValues;
        if (list == null || value < 0 || value >= list.size()) {
            return null;
        }
        return this.displayedValues.get(value);
    }

    public final List<? extends T> getDisplayedValues() {
        return this.displayedValues;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Text is computed once per value until fillVisibleValues clears the cache; without a list the
     * value is formatted as a number.
     */
    public final void cacheDisplayText(int i) {
        SparseArray<String> sparseArray = this.textCache;
        if (sparseArray.get(i) != null) {
            return;
        }
        int i2 = this.minValue;
        String str;
        if (i >= i2 && i <= this.maxValue) {
            List<? extends T> list = this.displayedValues;
            str = list != null ? list.get(i - i2).text : COMPANION.format(i);
        } else {
            str = "";
        }
        sparseArray.put(i, str);
    }

    /**
     * Moves the wheel to the closest whole item. Example: item height 100 and a distance of 70
     * from base: 70 is over half, so the move becomes 70 - 100 = -30 over 800ms. Returns false
     * when already aligned.
     */
    public final boolean scrollToNearest() {
        int i = (int) (this.baseOffset - this.scrollOffset);
        if (i != 0) {
            this.lastScrollY = 0;
            int abs = Math.abs(i);
            int i2 = this.itemHeight;
            if (abs > i2 / 2) {
                i = i > 0 ? i - i2 : i + i2;
            }
            this.smoothScroller.startScroll(0, 0, 0, i, 800);
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * A negative velocity starts at Integer.MAX_VALUE so the position can fall without hitting the
     * scroller's lower bound of 0; computeScroll applies only deltas, so the start value itself
     * does not matter.
     */
    public final void fling(int i) {
        this.lastScrollY = 0;
        if (i > 0) {
            this.flinger.fling(0, 0, 0, i, 0, 0, 0, Integer.MAX_VALUE);
        } else {
            this.flinger.fling(0, Integer.MAX_VALUE, 0, i, 0, 0, 0, Integer.MAX_VALUE);
        }
        invalidate();
    }

    /**
     * Ignores a value equal to the current one; otherwise wraps or clamps it into range, notifies
     * only when asked, and rebuilds the visible slots from the new value.
     */
    public final void updateValue(int i, boolean z) {
        int coerceAtMost;
        int i2 = this.value;
        if (i2 == i) {
            return;
        }
        if (this.wrapActive) {
            coerceAtMost = wrapIndex(i);
        } else {
            coerceAtMost = Math.min(Math.max(i, this.minValue), this.maxValue);
        }
        this.value = coerceAtMost;
        hasCurrentValueText();
        if (z) {
            notifyValueChanged(i2, coerceAtMost);
        }
        fillVisibleValues();
        invalidate();
    }

    /**
     * Only runs when no max width was configured. Without a list, the width is the widest digit
     * times the digit count of maxValue, e.g. 123 gives 3 widths; with a list, it is the widest
     * label. The text view's horizontal padding is added and the result is raised to minWidth.
     */
    public final void computeMaxWidth() {
        if (this.autoWidth) {
            int i = 0;
            float max = 0.0f;
            if (this.displayedValues == null) {
                float f = 0.0f;
                for (int i2 = 0; i2 < 10; i2++) {
                    float measureText = this.measurePaint.measureText(COMPANION.format(i2));
                    if (measureText > f) {
                        f = measureText;
                    }
                }
                int i3 = this.maxValue;
                while (i3 > 0) {
                    i++;
                    i3 /= 10;
                }
                max = i * f;
            } else {
                int size = this.displayedValues.size();
                for (int i4 = 0; i4 < size; i4++) {
                    float measureText2 = this.measurePaint.measureText(this.displayedValues.get(i4).text);
                    if (measureText2 > max) {
                        max = measureText2;
                    }
                }
            }
            int paddingRight = (int) (max + this.textView.getPaddingLeft() + this.textView.getPaddingRight());
            if (this.maxWidth != paddingRight) {
                int i5 = this.minWidth;
                if (paddingRight <= i5) {
                    paddingRight = i5;
                }
                this.maxWidth = paddingRight;
                invalidate();
            }
        }
    }

    /**
     * Without a list, the current value is formatted as a number; with a list, its item text is
     * used.
     */
    public final boolean hasCurrentValueText() {
        List<? extends T> list = this.displayedValues;
        String str = list == null
            ? COMPANION.format(this.value)
            : list.get(this.value - this.minValue).text;
        return !TextUtils.isEmpty(str);
    }

    /**
     * Listeners hear only actual changes; setting the same state again does nothing.
     */
    public void setScrollState(int i) {
        if (this.scrollState == i) {
            return;
        }
        Logger.log("XsKiiSectionPicker", "onScrollStateChange=" + i);
        this.scrollState = i;
        OnScrollListener<T> onScrollListener = this.scrollListener;
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(this, i);
        }
    }

    /**
     * Maps an out-of-range value back into range. Example with min 0 and max 9: 11 gives 0 + (2 %
     * 9) - 1 = 1, and -1 gives 9 - (1 % 9) + 1 = 9.
     */
    public int wrapIndex(int i) {
        int i2 = this.maxValue;
        if (i > i2) {
            int i3 = this.minValue;
            return (i3 + ((i - i2) % (i2 - i3))) - 1;
        }
        int i4 = this.minValue;
        if (i < i4) {
            return (i2 - ((i4 - i) % (i2 - i4))) + 1;
        }
        return i;
    }

    /**
     * Also sets the draw paint's alignment to match the returned x, so it must run before any text
     * is drawn.
     */
    private float getDrawTextXPosition() {
        if (this.textAlign == Companion.TextAlign.TEXT_ALIGN_LEFT) {
            this.drawPaint.setTextAlign(Paint.Align.LEFT);
            return this.textMargin;
        } else if (this.textAlign == Companion.TextAlign.TEXT_ALIGN_CENTER) {
            this.drawPaint.setTextAlign(Paint.Align.CENTER);
            return (getRight() - getLeft()) / 2.0f;
        } else {
            this.drawPaint.setTextAlign(Paint.Align.RIGHT);
            return ((getRight() - getLeft()) - this.textMargin) - 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float drawTextXPosition = getDrawTextXPosition();
        float f = this.scrollOffset;
        int[] iArr = this.visibleIndices;
        float f2 = this.highlightTop;
        float height = ((this.highlightHeight - 0) / 2.0f) + f2;
        this.drawPaint.setTextSize(this.textSize);
        this.drawPaint.setColor(this.textColor);
        for (int i : iArr) {
            if (Math.abs(height - f) <= this.itemHeight / 2) {
                this.drawPaint.setColor(this.selectedTextColor);
            } else {
                this.drawPaint.setColor(this.textColor);
            }
            String str = this.textCache.get(i);
            if (str == null) {
                str = "";
            }
            canvas.drawText(str, drawTextXPosition, f, this.drawPaint);
            f += this.itemHeight;
        }

        if (this.dividerDrawable != null) {
            // Dividers mark the top edge of the highlight band at highlightTop and its bottom edge
            // ending at highlightHeight.
            int i2 = this.highlightTop;
            this.dividerDrawable.setBounds(0, i2, getRight(), this.dividerHeight + i2);
            this.dividerDrawable.draw(canvas);
            int i3 = this.highlightHeight;
            this.dividerDrawable.setBounds(0, i3 - this.dividerHeight, getRight(), i3);
            this.dividerDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Only a down event is handled here; returning true for it takes the whole gesture away
        // from the child text view.
        if (motionEvent.getActionMasked() != 0) {
            return false;
        }
        // The static label is hidden while the wheel moves, so only the drawn rows are visible.
        this.textView.setVisibility(View.INVISIBLE);
        this.lastTouchY = motionEvent.getY();
        this.touchDownY = motionEvent.getY();
        this.touchDownTime = motionEvent.getEventTime();
        getParent().requestDisallowInterceptTouchEvent(true);
        // A touch stops any running animation; a stopped fling also resets the state to idle,
        // while a stopped snap leaves the state as it was.
        if (!this.flinger.isFinished()) {
            this.flinger.forceFinished(true);
            this.smoothScroller.forceFinished(true);
            setScrollState(0);
        } else if (!this.smoothScroller.isFinished()) {
            this.flinger.forceFinished(true);
            this.smoothScroller.forceFinished(true);
        }
        return true;
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int measuredWidth2 = this.textView.getMeasuredWidth();
        int measuredHeight2 = this.textView.getMeasuredHeight();
        // The label is centered in the picker whatever its measured size.
        int i5 = (measuredWidth - measuredWidth2) / 2;
        int i6 = (measuredHeight - measuredHeight2) / 2;
        this.textView.layout(i5, i6, i5 + measuredWidth2, i6 + measuredHeight2);
        // Sizes depend on the final height, so they are recomputed only when the bounds change;
        // the highlight band is the top fifth of the height.
        if (z) {
            computeItemSizes();
            onLayoutReady();
            this.highlightTop = 0;
            this.highlightHeight = getHeight() / 5;
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        // Max sizes cap the specs first, then the min sizes raise the measured result.
        super.onMeasure(adjustMeasureSpec(i, this.maxWidth), adjustMeasureSpec(i2, this.maxHeight));
        setMeasuredDimension(resolveSize(this.minWidth, getMeasuredWidth(), i),
            resolveSize(this.minHeight, getMeasuredHeight(), i2));
    }

    public final void onLayoutReady() {
    }

    /**
     * When a minimum is set, it raises the measured size and the spec resolves the result; -1
     * keeps the measured size.
     */
    public final int resolveSize(int size, int measureSpecSize, int measureSpec) {
        if (size != -1) {
            return View.resolveSizeAndState(Math.max(size, measureSpecSize), measureSpec, 0);
        } else {
            return measureSpecSize;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(motionEvent);
        int actionMasked = motionEvent.getActionMasked();
        // On release, velocity is measured in pixels per second and capped by maxFlingVelocity; a
        // fast release flings, and a slow one either snaps or, for a short tap, steps one item.
        if (actionMasked == 1) {
            this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
            int yVelocity = (int) this.velocityTracker.getYVelocity();
            if (Math.abs(yVelocity) > this.minFlingVelocity) {
                fling(yVelocity);
                setScrollState(2);
            } else {
                int y = (int) motionEvent.getY();
                int abs = (int) Math.abs(y - this.touchDownY);
                long eventTime = motionEvent.getEventTime() - this.touchDownTime;
                // Moving past the touch slop or holding past the tap timeout counts as a drag,
                // which snaps to the nearest item.
                if (abs > this.touchSlop || eventTime >= ViewConfiguration.getTapTimeout()) {
                    scrollToNearest();
                } else {
                    // A tap moves the wheel by one item
                    int rows = (y / this.itemHeight) - 0;
                    if (rows > 0) {
                        smoothScrollByItem(true);
                    } else if (rows < 0) {
                        smoothScrollByItem(false);
                    }
                }
                setScrollState(0);
            }
            // The tracker is released after each gesture and obtained again on the next event.
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        } else if (actionMasked == 2) {
            float y2 = motionEvent.getY();
            // The finger must move past the touch slop before dragging starts; after that, each
            // move scrolls by the distance since the last event.
            if (this.scrollState != 1) {
                if (((int) Math.abs(y2 - this.touchDownY)) > this.touchSlop) {
                    setScrollState(1);
                }
            } else {
                scrollBy(0, (int) (y2 - this.lastTouchY));
                invalidate();
            }
            this.lastTouchY = y2;
        }
        return true;
    }

    /**
     * Applies a max size to a spec: at-most becomes exactly the smaller of the two sizes, e.g.
     * at-most 300 with max 200 gives exactly 200; unspecified becomes exactly the max; exactly is
     * kept.
     */
    public final int adjustMeasureSpec(int measureSpec, int size) {
        if (size == -1) {
            return measureSpec;
        }
        int size2 = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        if (mode == Integer.MIN_VALUE) {
            return MeasureSpec.makeMeasureSpec(Math.min(size2, size), 1073741824);
        }
        if (mode == 0) {
            return MeasureSpec.makeMeasureSpec(size, 1073741824);
        }
        if (mode == 1073741824) {
            return measureSpec;
        }
        throw new IllegalArgumentException("Unknown measure mode: " + mode);
    }

    /**
     * Any running animation is first settled onto an item boundary, then the flinger moves one
     * item height over 300ms.
     */
    public void smoothScrollByItem(boolean z) {
        this.textView.setVisibility(View.INVISIBLE);
        if (!settleScroller(this.flinger)) {
            settleScroller(this.smoothScroller);
        }
        this.lastScrollY = 0;
        if (z) {
            this.flinger.startScroll(0, 0, 0, -this.itemHeight, 300);
        } else {
            this.flinger.startScroll(0, 0, 0, this.itemHeight, 300);
        }
        invalidate();
    }

    /**
     * Force-finishes the scroller and jumps at once by its remaining distance plus the correction
     * that lands on an item boundary, using the same half-item rounding as scrollToNearest;
     * returns true when it moved.
     */
    public final boolean settleScroller(Scroller scroller) {
        if (scroller == null) {
            return false;
        }
        scroller.forceFinished(true);
        int finalY = scroller.getFinalY() - scroller.getCurrY();
        float f = this.scrollOffset;
        int i = this.itemHeight;
        int i2 = (int) (this.baseOffset - ((finalY + f) % i));
        if (i2 != 0) {
            int abs = Math.abs(i2);
            int i3 = this.itemHeight;
            if (abs > i3 / 2) {
                i2 = i2 > 0 ? i2 - i3 : i2 + i3;
            }
            scrollBy(0, finalY + i2);
            return true;
        }
        return false;
    }

    @Override
    public void scrollBy(int x, int y) {
        int[] iArr = this.visibleIndices;
        // Without wrapping, scrolling past either end pins the offset to base, so the wheel stops
        // at min or max.
        if (!this.wrapActive && y > 0 && iArr[0] <= this.minValue) {
            this.scrollOffset = this.baseOffset;
            return;
        }
        if (!this.wrapActive && y < 0 && iArr[0] >= this.maxValue) {
            this.scrollOffset = this.baseOffset;
            return;
        }
        this.scrollOffset += y;
        // Each time the offset drifts more than the gap below or above base, one item height is
        // taken off and the window shifts, e.g. gap 60 and item 100: a drift of 130 becomes 30 and
        // the value drops by one.
        while (true) {
            float f = this.scrollOffset;
            if (f - this.baseOffset <= this.gap) {
                break;
            }
            this.scrollOffset = f - this.itemHeight;
            prependPreviousValue(iArr);
            updateValue(iArr[0], true);
            if (!this.wrapActive && iArr[0] <= this.minValue) {
                this.scrollOffset = this.baseOffset;
            }
        }
        while (true) {
            float f2 = this.scrollOffset;
            if (f2 - this.baseOffset < (-this.gap)) {
                this.scrollOffset = f2 + this.itemHeight;
                appendNextValue(iArr);
                updateValue(iArr[0], true);
                if (!this.wrapActive && iArr[0] >= this.maxValue) {
                    this.scrollOffset = this.baseOffset;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Ignores the same list, null or empty; otherwise the range becomes 0..size-1 and the current
     * value is clamped into it.
     */
    public void setDisplayedValues(List<? extends T> list) {
        if (this.displayedValues == list || list == null || list.isEmpty()) {
            return;
        }
        this.displayedValues = list;
        this.minValue = 0;
        int size = list.size() - 1;
        this.maxValue = size;
        int i = this.minValue;
        int i2 = this.value;
        if (i > i2) {
            i2 = i;
        }
        this.value = i2;
        this.value = Math.min(i2, size);
        if (this.displayedValues != null) {
            this.textView.setRawInputType(524289);
        } else {
            this.textView.setRawInputType(2);
        }
        // The wrap state must be set before the slots are filled, since fillVisibleValues reads
        // it.
        updateWrapState();
        fillVisibleValues();
        hasCurrentValueText();
        computeMaxWidth();
        invalidate();
    }

    @Override
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        this.textView.setEnabled(z);
    }

    public final void setOnScrollListener(OnScrollListener<T> onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    public final void setOnValueChangedListener(OnValueChangedListener<T> onValueChangedListener) {
        this.valueChangedListener = onValueChangedListener;
    }

    public final void setValue(int i) {
        updateValue(i, false);
    }

    public final void setValue(String str) {
        setValue(indexOfValue(str));
    }

    /**
     * The visible slots are not rebuilt here, so a change shows after the next fillVisibleValues.
     */
    public final void setWrapSelectorWheel(boolean z) {
        this.wrapSelectorWheel = z;
        updateWrapState();
    }

    public final void prependPreviousValue(int[] iArr) {
        if (iArr == null) {
            return;
        }
        for (int length = iArr.length - 1; length > 0; length--) {
            iArr[length] = iArr[length - 1];
        }
        int i = iArr[1] - 1;
        if (this.wrapActive && i < this.minValue) {
            i = this.maxValue;
        }
        iArr[0] = i;
        cacheDisplayText(i);
    }

    public interface OnScrollListener<T extends PickerItem> {
        void onScrollStateChanged(SectionPicker<T> picker, int scrollState);
    }

    /**
     * Holds the alignment options and the shared number formatting.
     */
    public static final class Companion {

        public enum TextAlign {
            TEXT_ALIGN_LEFT,
            TEXT_ALIGN_CENTER,
            TEXT_ALIGN_RIGHT
        }

        /**
         * Pads to at least two digits in the default locale, e.g. 7 gives 07 and 123 stays 123.
         */
        public final String format(int i) {
            return String.format(Locale.getDefault(), "%02d", Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
        }
    }

    public interface OnValueChangedListener<T extends PickerItem> {
        void onValueChanged(SectionPicker<T> picker, T oldVal, T newVal);
    }

    public interface OnSelectedListener<T extends PickerItem> extends OnValueChangedListener<T> {
    }
}
