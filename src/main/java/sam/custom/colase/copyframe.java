/*
 * Builds collage views in code: each named design passes its cells to frame, which returns a
 * full-size custom View that draws the photos itself on every onDraw, so the collage follows the
 * view's current size. decleared_frame_image picks the first design for a photo count of 2 to 8
 * and falls back to nine_frame_1 for any other n. Cell i takes photo i, so
 * global_variable.selected_photo must hold at least as many bitmaps as the design has cells by the
 * time the view draws.
 */
package sam.custom.colase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import net.tortenor.sociowall.global_variable;

/* Free collage designs. Each design lists its cells as x, y, width, height in twelfths of the frame,
 * one cell a photo of global_variable.selected_photo; the frame's background shows between the cells. */
public class copyframe {
	/**
	 * Used for the display density and as the context of every view created.
	 */
	Context context;

	public copyframe(Context context) {
		this.context = context;
	}

	/**
	 * Left and right halves: cells at x 0 and 6, each 6 wide and the full 12 tall.
	 */
	public View two_frame_1() { return frame(0,0,6,12, 6,0,6,12); }
	public View two_frame_2() { return frame(0,0,12,6, 0,6,12,6); }
	/**
	 * Top cell 8 of 12 tall and bottom cell 4, a two-thirds to one-third split.
	 */
	public View two_frame_3() { return frame(0,0,12,8, 0,8,12,4); }
	public View two_frame_4() { return frame(0,0,8,12, 8,0,4,12); }

	public View three_frame_1() { return frame(0,0,4,12, 4,0,4,12, 8,0,4,12); }
	public View three_frame_2() { return frame(0,0,12,4, 0,4,12,4, 0,8,12,4); }
	public View three_frame_3() { return frame(0,0,6,12, 6,0,6,6, 6,6,6,6); }
	public View three_frame_4() { return frame(0,0,12,6, 0,6,6,6, 6,6,6,6); }
	public View three_frame_5() { return frame(0,0,6,6, 6,0,6,6, 0,6,12,6); }
	public View three_frame_6() { return frame(0,0,6,6, 0,6,6,6, 6,0,6,12); }

	public View fourth_frame_1() { return frame(0,0,6,6, 6,0,6,6, 0,6,6,6, 6,6,6,6); }
	public View fourth_frame_2() { return frame(0,0,3,12, 3,0,3,12, 6,0,3,12, 9,0,3,12); }
	public View fourth_frame_3() { return frame(0,0,12,3, 0,3,12,3, 0,6,12,3, 0,9,12,3); }
	/**
	 * One wide cell over the top two thirds, then three 4-by-4 cells across the bottom.
	 */
	public View fourth_frame_4() { return frame(0,0,12,8, 0,8,4,4, 4,8,4,4, 8,8,4,4); }
	public View fourth_frame_5() { return frame(0,0,8,12, 8,0,4,4, 8,4,4,4, 8,8,4,4); }
	public View fourth_frame_6() { return frame(0,0,4,4, 4,0,4,4, 8,0,4,4, 0,4,12,8); }
	public View fourth_frame_7() { return frame(0,0,4,4, 0,4,4,4, 0,8,4,4, 4,0,8,12); }

	public View five_frame_1() { return frame(0,0,6,6, 6,0,6,6, 0,6,4,6, 4,6,4,6, 8,6,4,6); }
	public View five_frame_2() { return frame(0,0,4,6, 4,0,4,6, 8,0,4,6, 0,6,6,6, 6,6,6,6); }
	public View five_frame_3() { return frame(0,0,6,12, 6,0,3,6, 9,0,3,6, 6,6,3,6, 9,6,3,6); }
	public View five_frame_4() { return frame(0,0,12,8, 0,8,3,4, 3,8,3,4, 6,8,3,4, 9,8,3,4); }
	public View five_frame_5() { return frame(0,0,12,4, 0,4,4,4, 4,4,4,4, 8,4,4,4, 0,8,12,4); }
	public View five_frame_6() { return frame(0,0,6,6, 0,6,6,6, 6,0,6,4, 6,4,6,4, 6,8,6,4); }
	public View five_frame_7() { return frame(0,0,6,4, 0,4,6,4, 0,8,6,4, 6,0,6,6, 6,6,6,6); }
	public View five_frame_8() { return frame(0,0,3,6, 3,0,3,6, 0,6,3,6, 3,6,3,6, 6,0,6,12); }
	public View five_frame_9() { return frame(0,0,3,4, 3,0,3,4, 6,0,3,4, 9,0,3,4, 0,4,12,8); }

	public View six_frame_1() { return frame(0,0,6,4, 6,0,6,4, 0,4,6,4, 6,4,6,4, 0,8,6,4, 6,8,6,4); }
	public View six_frame_2() { return frame(0,0,4,6, 4,0,4,6, 8,0,4,6, 0,6,4,6, 4,6,4,6, 8,6,4,6); }
	public View six_frame_3() { return frame(0,0,8,8, 8,0,4,4, 8,4,4,4, 0,8,4,4, 4,8,4,4, 8,8,4,4); }
	public View six_frame_4() { return frame(0,0,6,3, 6,0,6,3, 0,3,12,6, 0,9,4,3, 4,9,4,3, 8,9,4,3); }

	public View seven_frame_1() { return frame(0,0,12,6, 0,6,4,3, 4,6,4,3, 8,6,4,3, 0,9,4,3, 4,9,4,3, 8,9,4,3); }
	public View seven_frame_2() { return frame(0,0,6,12, 6,0,3,4, 9,0,3,4, 6,4,3,4, 9,4,3,4, 6,8,3,4, 9,8,3,4); }

	public View eight_frame_1() { return frame(0,0,6,3, 6,0,6,3, 0,3,6,3, 6,3,6,3, 0,6,6,3, 6,6,6,3, 0,9,6,3, 6,9,6,3); }
	public View eight_frame_2() { return frame(0,0,3,6, 3,0,3,6, 6,0,3,6, 9,0,3,6, 0,6,3,6, 3,6,3,6, 6,6,3,6, 9,6,3,6); }

	public View nine_frame_1() { return frame(0,0,4,4, 4,0,4,4, 8,0,4,4, 0,4,4,4, 4,4,4,4, 8,4,4,4, 0,8,4,4, 4,8,4,4, 8,8,4,4); }
	/**
	 * Four 3-by-3 cells on top, one 12-by-6 band across the middle and four 3-by-3 cells below;
	 * the band is fifth in the list, so it takes the fifth photo.
	 */
	public View nine_frame_2() { return frame(0,0,3,3, 3,0,3,3, 6,0,3,3, 9,0,3,3, 0,3,12,6, 0,9,3,3, 3,9,3,3, 6,9,3,3, 9,9,3,3); }
	public View nine_frame_3() { return frame(0,0,4,3, 0,3,4,3, 0,6,4,3, 0,9,4,3, 4,0,4,6, 4,6,4,6, 8,0,4,4, 8,4,4,4, 8,8,4,4); }

	/**
	 * Only 2 to 8 are matched; 0, 1, 10 or a negative n all give the nine-cell grid, which needs
	 * nine photos.
	 */
	public View decleared_frame_image(int n) {
		switch (n) {
		case 2: return two_frame_1();
		case 3: return three_frame_1();
		case 4: return fourth_frame_1();
		case 5: return five_frame_1();
		case 6: return six_frame_1();
		case 7: return seven_frame_1();
		case 8: return eight_frame_1();
		}
		return nine_frame_1();
	}

	/* one photo a cell, centre-cropped to fill it, a border's width inside the cell's edges */
	View frame(final int... cell) {
		// 3 dp in pixels, e.g. 9 px at density 3; it is taken from every side of a cell, so two
		// touching cells leave a 6 dp gap.
		final float border = 3 * context.getResources().getDisplayMetrics().density;
		View view = new View(context) {
			@Override
			protected void onDraw(Canvas canvas) {
				// One twelfth of the current size as floats, so cells scale with the view; on a
				// 1200 by 1200 view a unit is 100 px.
				float w = getWidth() / 12f, h = getHeight() / 12f;
				// Integer division gives the cell count; trailing values that don't make a full
				// group of four are ignored.
				for (int i = 0; i < cell.length / 4; i++) {
					Bitmap photo = global_variable.selected_photo.get(i);
					// Example: cell 6,0,6,12 on a 1200 px square with a 9 px border gives 609,9 to
					// 1191,1191.
					RectF to = new RectF(cell[4 * i] * w + border, cell[4 * i + 1] * h + border,
							(cell[4 * i] + cell[4 * i + 2]) * w - border, (cell[4 * i + 1] + cell[4 * i + 3]) * h - border);
					// Photo pixels per cell pixel, taking the smaller ratio so the source crop has
					// the cell's aspect and fits in the photo: a 1000 by 800 photo in that 582 by
					// 1182 cell gives s = min(1.718, 0.677) = 0.677, a crop of about 393 by 800.
					float s = Math.min(photo.getWidth() / to.width(), photo.getHeight() / to.height());
					int pw = (int) (to.width() * s), ph = (int) (to.height() * s);
					// Offsets centre the crop, 303 px in from the left in that example; integer
					// division drops half a pixel when the leftover is odd.
					int px = (photo.getWidth() - pw) / 2, py = (photo.getHeight() - ph) / 2;
					canvas.drawBitmap(photo, new Rect(px, py, px + pw, py + ph), to, null);
				}
			}
		};
		// Fills its parent; the params are RelativeLayout ones, matching the parent type this view
		// is meant for.
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		return view;
	}
}
