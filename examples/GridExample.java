/*
 * Builds a twenty-row, six-column GridPanel of people and then either shows it in a window or
 * prints it to files. The columns get headers, widths and per-column attributes that make them
 * editable text, a choice list, links, mail addresses or wrapped text, and each row is filled with
 * text derived from its name. A listener prints every grid event it receives. With the two
 * arguments print and a directory, GridPrinter writes the pages through ImagePrintJob and the
 * program exits; otherwise the grid sits in an Applet given a BrowserStub, inside a Frame.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import ZendaNo.Grid.GridAttributes;
import ZendaNo.Grid.GridEvent;
import ZendaNo.Grid.GridListener;
import ZendaNo.Grid.GridPanel;
import ZendaNo.Grid.GridPanelInterface;
import ZendaNo.Grid.GridPrinter;

/**
 * A caller's part: a Frame with a GridPanel of twenty people, hosted in an Applet whose browser is
 * stubs/BrowserStub. With the arguments "print DIR" the grid is printed through GridPrinter on
 * stubs/ImagePrintJob instead, and the program exits.
 */
public class GridExample {
	static final String[] NAMES = {"Ada", "Alan", "Barbara", "Charles", "Claude", "Donald", "Edsger",
		"Frances", "Grace", "John", "Ken", "Leslie", "Margaret", "Niklaus", "Radia", "Robin", "Sophie",
		"Tim", "Tony", "Vint"};
	static final String[] CITIES = {"London", "Paris", "Zurich", "Boston", "Tokyo"};

	public static void main(String[] args) throws Exception {
		// Rows come first and columns second, so this is NAMES.length rows of six columns; columns
		// and rows are numbered from 1.
		GridPanel grid = new GridPanel(NAMES.length, 6);
		grid.setDemoText(false);
		grid.setColHeaders(new String[] {"Name", "City", "Notes", "Home page", "Mail", "About"});
		grid.setColWidths(new int[] {90, 80, 120, 110, 160, 170}, true, false);
		grid.setSortEnable(true);
		grid.setAutoResizeRows(true);
		grid.setColAttributes(3, new GridAttributes(grid, null, null, null, 0, GridPanelInterface.EDIT_TEXT));
		grid.setColAttributes(2, new GridAttributes(grid, null, null, null, 0, GridPanelInterface.CHOICE, CITIES));
		grid.setColAttributes(4, new GridAttributes(grid, null, java.awt.Color.blue, null, 0, GridPanelInterface.URL));
		grid.setColAttributes(5, new GridAttributes(grid, null, java.awt.Color.blue, null, 0, GridPanelInterface.MAIL));
		grid.setColAttributes(6, new GridAttributes(grid, null, null, null,
			GridPanelInterface.JUST_LEFT | GridPanelInterface.WORD_WRAP));
		for (int row = 1; row <= NAMES.length; row++) {
			String name = NAMES[row - 1], lower = name.toLowerCase();
			grid.setRowHeaderText(row, "#" + row, false);
			grid.setCellText(1, row, name, false);
			// row % 5 picks the city, so row 1 gets Paris and row 5 wraps round to London.
			grid.setCellText(2, row, CITIES[row % CITIES.length], false);
			grid.setCellText(3, row, "", false);
			// URL cells hold a label followed by its target in angle brackets.
			grid.setCellText(4, row, name + "'s page<www.example.org/" + lower + ">", false);
			grid.setCellText(5, row, lower + "@example.org", false);
			// Every third row gets a long text that the WORD_WRAP column breaks over lines.
			grid.setCellText(6, row, row % 3 == 0 ? name + " wrote a long description that wraps onto"
				+ " further lines." : name + " in short.", false);
		}
		grid.addGridListener(new GridListener() {
			public void gridCellsClicked(GridEvent e) { show(e); }
			public void gridDoubleClicked(GridEvent e) { show(e); }
			public void gridCellsReleased(GridEvent e) { show(e); }
			public void gridStartEdit(GridEvent e) { show(e); }
			public void gridCommitEdit(GridEvent e) { show(e); }
			public void gridCancelEdit(GridEvent e) { show(e); }
			public void gridResizeRow(GridEvent e) { show(e); }
			public void gridResizeCol(GridEvent e) { show(e); }
			public void gridSortColumn(GridEvent e) { show(e); }
			public void gridSelChanged(GridEvent e) { show(e); }
			void show(GridEvent e) { System.out.println(e.paramString()); }
		});

		// Printing needs no window, and the program exits right after it, so no Frame is built in
		// this mode.
		if (args.length == 2 && args[0].equals("print")) {
			ImagePrintJob job = new ImagePrintJob(new File(args[1]));
			GridPrinter printer = new GridPrinter(job, "ZendaNo Grid example", grid);
			printer.setPrintBorder(true);
			printer.print();
			job.end();
			System.out.println(printer.getNumPages() + " pages written to " + args[1]);
			System.exit(0);
		}

		Applet applet = new Applet();
		// The stub gives the applet a browser context, so the grid's link and mail cells have
		// somewhere to open; setApplet below points the grid at it.
		applet.setStub(BrowserStub.create());
		applet.setLayout(new BorderLayout());
		applet.add(grid);
		grid.setApplet(applet);
		Frame frame = new Frame("ZendaNo Grid example");
		frame.add(applet);
		frame.setSize(820, 480);
		frame.addWindowListener(new WindowAdapter() {
			// Closing the window ends the program.
			public void windowClosing(WindowEvent e) { System.exit(0); }
		});
		frame.setVisible(true);
	}
}
