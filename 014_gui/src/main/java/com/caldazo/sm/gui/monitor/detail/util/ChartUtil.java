/*
 * Prints or saves chart images. captureChartImage copies screen pixels into an image that saveAs
 * can write as a PNG file, and print sends a component straight to a printer job. Printing and
 * writing failures are traced, not thrown to the caller.
 */
package com.caldazo.sm.gui.monitor.detail.util;

import com.caldazo.sm.gui.monitor.util.Trace;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Print and save of the historical charts.
 */
public final class ChartUtil {

    private ChartUtil() {
    }

    /**
     * @return the image of that part of the screen
     */
    public static BufferedImage captureChartImage(Rectangle bounds) throws AWTException {
        // Copies whatever the screen shows within those bounds, so the chart must be visible and
        // uncovered when this is called.
        return new Robot().createScreenCapture(bounds);
    }

    /**
     * Prints the chart, scaled to the page, after the print dialog.
     */
    public static void print(String title, final Component chart) {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(title);
        job.setPrintable(new Printable() {
            public int print(Graphics g, PageFormat format, int page) {
                // Only page 0 exists, so the chart always prints on a single page.
                if (page > 0)
                    return NO_SUCH_PAGE;
                Graphics2D g2 = (Graphics2D) g;
                g2.translate(format.getImageableX(), format.getImageableY());
                // The smaller ratio keeps the aspect: a 936 by 400 chart on a 468 by 648 area
                // gives min(0.5, 1.62) = 0.5. A chart that already fits is printed at full size
                // and never enlarged.
                double scale = Math.min(format.getImageableWidth() / chart.getWidth(),
                        format.getImageableHeight() / chart.getHeight());
                if (scale < 1.0)
                    g2.scale(scale, scale);
                chart.printAll(g2);
                return PAGE_EXISTS;
            }
        });
        // printDialog returns false when the user cancels, and then nothing is printed.
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                Trace.error(e);
            }
        }
    }

    /**
     * Saves the image as a PNG file chosen by the user.
     */
    public static void saveAs(Component parent, BufferedImage image) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("PNG", new String[] { "png" }));
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
            return;
        File file = chooser.getSelectedFile();
        // The check ignores case, so Chart.PNG is kept as is and chart becomes chart.png.
        if (!file.getName().toLowerCase().endsWith(".png"))
            file = new File(file.getPath() + ".png");
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            Trace.error(e);
        }
    }
}
