/*
 * Paints a display panel into an 800 by 600 image, with one square child under an empty top panel.
 * It checks by pixel colour that the square is scaled and centred inside a border, for both a
 * small and a huge square.
 */
package view.components.draw;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ResourceDisplayPanelTest {

    /**
     * The caller's part: a resource is a square box at the origin, painted white.
     */
    static class BoxPanel extends AbstractResourcePanel<Double, BoxPanel> {

        BoxPanel(ResourceDisplayPanel parentPanel) {
            // The top panel wraps 0.0 and sets no bounding box of its own.
            super(0.0, parentPanel);
        }

        BoxPanel(double side, BoxPanel parent) {
            super(side, parent);
            boundingBox = new Rectangle2D.Double(0, 0, side, side);
        }

        @Override
        protected void paintComponent(Graphics2D g) {
            g.setColor(Color.WHITE);
            g.fill(boundingBox);
        }
    }

    @Test
    void childIsFittedInsideTheBorderForSmallAndLargeBoxes() {
        for (double side : new double[]{100, 20000}) {
            ResourceDisplayPanel<BoxPanel> panel = new ResourceDisplayPanel<>();
            // Sized by hand because the panel isn't in a window, and the scale is taken from this
            // size.
            panel.setSize(800, 600);
            BoxPanel top = new BoxPanel(panel);
            new BoxPanel(side, top);
            top.updateBounds();
            panel.setVisibleResourcePanel(top);

            BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            panel.paintComponent(g);
            g.dispose();

            // scale min(600, 800) / side * 0.95: the box spans 570 pixels around the centre (400, 300)
            int white = Color.WHITE.getRGB();
            int black = Color.BLACK.getRGB();
            // 570 pixels centred at (400, 300) span x 115 to 685 and y 15 to 585. So y 17 and the
            // corner (682, 582) fall just inside, while y 12, x 688 and x 112 fall just outside,
            // in the black border.
            assertEquals(white, image.getRGB(400, 300), "centre, side " + side);
            assertEquals(white, image.getRGB(400, 17), "top edge, side " + side);
            assertEquals(black, image.getRGB(400, 12), "top border, side " + side);
            assertEquals(white, image.getRGB(682, 582), "bottom right corner, side " + side);
            assertEquals(black, image.getRGB(688, 300), "right border, side " + side);
            assertEquals(black, image.getRGB(112, 300), "left border, side " + side);
        }
    }
}
