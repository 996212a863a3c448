package ZendaNo.Grid;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.After;

/**
 * Test helper: shows grids in real Frames (under Xvfb), sends them mouse events and paints them
 * into images, as the window system would.
 */
public abstract class ShownGrid {
	/**
	 * Every frame shown is kept so disposeFrames can close it after each test.
	 */
	private final java.util.Vector fFrames = new java.util.Vector();

	/** Puts a grid (or a container holding one) in a Frame and waits until it is showing. */
	protected <T extends java.awt.Component> T show(T part, int width, int height) throws Exception {
		Frame frame = new Frame("test");
		frame.setLayout(null);
		frame.add(part);
		// The 40 and 60 extra leave room for the frame's insets around the part at (10, 40).
		frame.setSize(width + 40, height + 60);
		part.setBounds(10, 40, width, height);
		frame.setVisible(true);
		fFrames.addElement(frame);
		// At most 100 waits of 20 ms; a part still not showing after 2 s is returned anyway.
		for (int i = 0; i < 100 && !part.isShowing(); i++)
			Thread.sleep(20);
		sync();
		return part;
	}

	/** Lets the event queue run what is pending. */
	protected static void sync() throws Exception {
		// Returns once every event queued before it has run; called on the event thread itself,
		// invokeAndWait throws an Error.
		EventQueue.invokeAndWait(new Runnable() { public void run() { } });
	}

	/** Sends a mouse event of the given id at x, y in grid coordinates. */
	protected static void mouse(GridPanel grid, int id, int x, int y, int modifiers, int clicks) {
		// dispatchEvent delivers on the calling thread, so the grid has handled the event when
		// this returns.
		grid.dispatchEvent(new MouseEvent(grid, id, System.currentTimeMillis(), modifiers, x, y,
			clicks, false, MouseEvent.BUTTON1));
	}

	/** A press and release at x, y: a click as the user makes it. */
	protected static void click(GridPanel grid, int x, int y, int modifiers, int clicks) {
		mouse(grid, MouseEvent.MOUSE_PRESSED, x, y, modifiers | MouseEvent.BUTTON1_MASK, clicks);
		mouse(grid, MouseEvent.MOUSE_RELEASED, x, y, modifiers | MouseEvent.BUTTON1_MASK, clicks);
	}

	/** A press at one point, a drag to another and a release there. */
	protected static void drag(GridPanel grid, int fromX, int fromY, int toX, int toY) {
		mouse(grid, MouseEvent.MOUSE_PRESSED, fromX, fromY, MouseEvent.BUTTON1_MASK, 1);
		mouse(grid, MouseEvent.MOUSE_DRAGGED, toX, toY, MouseEvent.BUTTON1_MASK, 1);
		mouse(grid, MouseEvent.MOUSE_RELEASED, toX, toY, MouseEvent.BUTTON1_MASK, 1);
	}

	/** A click in the middle of a cell (or, with row 0, of a column header). */
	protected static void clickCell(GridPanel grid, int col, int row, int modifiers, int clicks) {
		// cellToRect is used as is, with no scroll offset taken off as the pixel-scrolling test
		// does.
		java.awt.Rectangle r = row == 0 ? grid.colHeaderToRect(col) : grid.cellToRect(new java.awt.Point(col, row));
		click(grid, r.x + r.width / 2, r.y + r.height / 2, modifiers, clicks);
	}

	/** A key pressed on the given component. */
	protected static void key(java.awt.Component c, int code, int modifiers) {
		// Only KEY_PRESSED is sent; arrow keys carry no character, hence CHAR_UNDEFINED.
		c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_PRESSED,
			System.currentTimeMillis(), modifiers, code, java.awt.event.KeyEvent.CHAR_UNDEFINED));
	}

	/** Paints the grid into an image of its size, as an update from the window system would. */
	protected static BufferedImage paint(GridPanel grid) {
		BufferedImage image = new BufferedImage(grid.getSize().width, grid.getSize().height,
			BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		// An image's Graphics has no clip of its own, and getClipBounds() would give null; a
		// window update always sets one.
		g.setClip(0, 0, image.getWidth(), image.getHeight());
		grid.paint(g);
		g.dispose();
		return image;
	}

	/** Counts the pixels of the given colour inside r, where r is in grid coordinates. */
	protected static int count(BufferedImage image, java.awt.Rectangle r, java.awt.Color color) {
		int n = 0;
		// r is cut to the image, so a rectangle reaching past its edges is allowed.
		for (int x = Math.max(r.x, 0); x < Math.min(r.x + r.width, image.getWidth()); x++)
			for (int y = Math.max(r.y, 0); y < Math.min(r.y + r.height, image.getHeight()); y++)
				if (image.getRGB(x, y) == color.getRGB())
					n++;
		return n;
	}

	/** Records each GridEvent a grid sends, as the listener method's name and its paramString. */
	protected static class Events extends GridAdapter {
		final java.util.Vector fSeen = new java.util.Vector();
		void add(String method, GridEvent e) { fSeen.addElement(method + " " + e.paramString()); }
		public void gridCellsClicked(GridEvent e) { add("gridCellsClicked", e); }
		public void gridDoubleClicked(GridEvent e) { add("gridDoubleClicked", e); }
		public void gridCellsReleased(GridEvent e) { add("gridCellsReleased", e); }
		public void gridStartEdit(GridEvent e) { add("gridStartEdit", e); }
		public void gridCommitEdit(GridEvent e) { add("gridCommitEdit", e); }
		public void gridCancelEdit(GridEvent e) { add("gridCancelEdit", e); }
		public void gridResizeRow(GridEvent e) { add("gridResizeRow", e); }
		public void gridResizeCol(GridEvent e) { add("gridResizeCol", e); }
		public void gridSortColumn(GridEvent e) { add("gridSortColumn", e); }
		public void gridSelChanged(GridEvent e) { add("gridSelChanged", e); }
		/** True when a recorded event contains the given text. */
		boolean saw(String text) {
			for (int i = 0; i < fSeen.size(); i++)
				if (((String)fSeen.elementAt(i)).indexOf(text) >= 0)
					return true;
			return false;
		}
	}

	@After
	public void disposeFrames() {
		for (int i = 0; i < fFrames.size(); i++)
			((Frame)fFrames.elementAt(i)).dispose();
		fFrames.removeAllElements();
	}
}
