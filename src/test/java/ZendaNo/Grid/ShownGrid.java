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
	private final java.util.Vector fFrames = new java.util.Vector();

	/** Puts the grid in a Frame of the given size and waits until it is showing. */
	protected GridPanel show(GridPanel grid, int width, int height) throws Exception {
		Frame frame = new Frame("test");
		frame.setLayout(null);
		frame.add(grid);
		frame.setSize(width + 40, height + 60);
		grid.setBounds(10, 40, width, height);
		frame.setVisible(true);
		fFrames.addElement(frame);
		for (int i = 0; i < 100 && !grid.isShowing(); i++)
			Thread.sleep(20);
		sync();
		return grid;
	}

	/** Lets the event queue run what is pending. */
	protected static void sync() throws Exception {
		EventQueue.invokeAndWait(new Runnable() { public void run() { } });
	}

	/** Sends a mouse event of the given id at x, y in grid coordinates. */
	protected static void mouse(GridPanel grid, int id, int x, int y, int modifiers, int clicks) {
		grid.dispatchEvent(new MouseEvent(grid, id, System.currentTimeMillis(), modifiers, x, y,
			clicks, false, MouseEvent.BUTTON1));
	}

	/** A press and release at x, y: a click as the user makes it. */
	protected static void click(GridPanel grid, int x, int y, int modifiers, int clicks) {
		mouse(grid, MouseEvent.MOUSE_PRESSED, x, y, modifiers | MouseEvent.BUTTON1_MASK, clicks);
		mouse(grid, MouseEvent.MOUSE_RELEASED, x, y, modifiers | MouseEvent.BUTTON1_MASK, clicks);
	}

	/** Paints the grid into an image of its size, as an update from the window system would. */
	protected static BufferedImage paint(GridPanel grid) {
		BufferedImage image = new BufferedImage(grid.getSize().width, grid.getSize().height,
			BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setClip(0, 0, image.getWidth(), image.getHeight());
		grid.paint(g);
		g.dispose();
		return image;
	}

	@After
	public void disposeFrames() {
		for (int i = 0; i < fFrames.size(); i++)
			((Frame)fFrames.elementAt(i)).dispose();
		fFrames.removeAllElements();
	}
}
