/*
 * Vertical picker view. setData fills the list and selects its middle entry. onDraw paints each
 * entry at its row distance from the selected one, plus the drag offset. onTouchEvent moves offset
 * and selected while dragging, then reports the result on release.
 */
package tt.at.where.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器: the items stand in a column with the selected one in the middle. Dragging moves the
 * column; the item nearest the middle becomes the selected one, and when the finger lifts the
 * column settles on it and the listener is told.
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> data = new ArrayList<String>();
	private int selected;
	// how far the column is dragged from its rest, in pixels
	private float offset;
	private float lastY;
	/**
	 * 40 dp per row; MyInfoTest computes the same height so it can drag by whole rows.
	 */
	private final float itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener listener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = 40 * density;
		paint.setTextSize(20 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		this.data = data;
		// With 12 entries, index 6 (the seventh entry) starts selected.
		selected = data.size() / 2;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Ascent is negative, so this centres the glyphs on the view's middle: with ascent -30 and
		// descent 8, the baseline sits 11 px below the middle.
		float baseline = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
		for (int i = 0; i < data.size(); i++) {
			paint.setColor(i == selected ? 0xFF222222 : 0xFF999999);
			canvas.drawText(data.get(i), getWidth() / 2f, baseline + (i - selected) * itemHeight + offset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// past half an item the neighbour takes the middle
			while (offset > itemHeight / 2 && selected > 0) {
				selected--;
				offset -= itemHeight;
			}
			// Each step in these loops moves the middle entry by one and takes back one
			// itemHeight. With 80 px rows, an offset of -170 selects two later entries and leaves
			// -10. At either end of the list the loops stop, so offset can grow past half a row.
			while (offset < -itemHeight / 2 && selected < data.size() - 1) {
				selected++;
				offset += itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dropping the leftover offset is the whole settle; nothing is animated.
			offset = 0;
			invalidate();
			if (listener != null && !data.isEmpty()) {
				listener.onSelect(data.get(selected));
			}
			break;
		}
		// Consuming ACTION_DOWN is what makes the later MOVE and UP events arrive here.
		return true;
	}
}
