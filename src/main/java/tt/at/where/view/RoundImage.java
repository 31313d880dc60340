/*
 * Clips its ImageView drawing to a circle centred in the view.
 */
package tt.at.where.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: an ImageView that draws its picture inside the largest circle the view holds.
 */
public class RoundImage extends ImageView {
	private final Path circle = new Path();

	public RoundImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circle.reset();
		// The path is rebuilt on every draw so a resized view gets a new circle; a 200×100 view
		// clips to radius 50 around (100, 50).
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
				Path.Direction.CW);
		// The clip is set before super.onDraw, so the picture is painted inside it.
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}
}
