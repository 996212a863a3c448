/*
 * Stand-in for a printer: a java.awt.PrintJob whose pages are images. Each getGraphics() starts a
 * new white page of getPageDimension() (612 x 792, US Letter at getPageResolution() 72 dpi), and
 * end() writes the pages as DIR/page-1.png, DIR/page-2.png, ...
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Vector;
import javax.imageio.ImageIO;

public class ImagePrintJob extends PrintJob {
	private final File fDir;
	private final Vector fPages = new Vector();

	public ImagePrintJob(File dir) {
		fDir = dir;
	}

	public Graphics getGraphics() {
		Dimension size = getPageDimension();
		BufferedImage page = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		fPages.addElement(page);
		Graphics g = page.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(Color.black);
		return g;
	}

	public Dimension getPageDimension() {
		// Fixed here; a real PrintJob reports the size of the chosen paper.
		return new Dimension(612, 792);
	}

	public int getPageResolution() {
		return 72;
	}

	public boolean lastPageFirst() {
		return false;
	}

	public void end() {
		fDir.mkdirs();
		try {
			for (int i = 0; i < fPages.size(); i++)
				ImageIO.write((BufferedImage)fPages.elementAt(i), "png", new File(fDir, "page-" + (i + 1) + ".png"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
