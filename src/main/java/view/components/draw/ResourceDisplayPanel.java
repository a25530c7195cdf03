package view.components.draw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;

public class ResourceDisplayPanel<RP extends AbstractResourcePanel> extends JPanel {

    public static final double BORDER_SIZE = 0.05;
    protected RP visibleResourcePanel;

    private AffineTransform planeTransform = new AffineTransform();

    public ResourceDisplayPanel() {
        super();
        setBackground(Color.BLACK);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (visibleResourcePanel == null) {
                    return;
                }

            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                if (visibleResourcePanel == null) {
                    return;
                }

            }
        });
    }

    /**
     * Sets the visible resource panel
     */
    public void setVisibleResourcePanel(RP visibleResourcePanel) {
        this.visibleResourcePanel = visibleResourcePanel;
        autoPlaneTransformation();
        repaint();
    }

    /**
     * Fits the bounding box to the panel: a point moves from the box center to the origin, is
     * scaled, then moves to the panel center, the reverse of the call order.
     */
    public void autoPlaneTransformation() {

        if (visibleResourcePanel != null) {
            planeTransform = new AffineTransform();
            // Translate to center
            planeTransform.translate(this.getSize().getWidth() / 2, this.getSize().getHeight() / 2);

            // Scaling
            float scaleFactor = Math.min((float) this.getHeight() / (float) visibleResourcePanel.getBoundingBox().getHeight(), (float) this.getWidth() / (float) visibleResourcePanel.getBoundingBox().getWidth());
            // Taken off the factor as a fraction: a 100x100 box on 800x600 gives
            // min(6, 8) * 0.95 = 5.7, spanning 570 of 600 pixels. A zero box side makes that
            // ratio infinite.
            scaleFactor = (float) (scaleFactor * (1 - BORDER_SIZE));
            planeTransform.scale(scaleFactor, scaleFactor);

            // Move the center of the bounding box to the origin
            planeTransform.translate(-visibleResourcePanel.getBoundingBox().getCenterX(), -visibleResourcePanel.getBoundingBox().getCenterY());

        }
    }

    /**
     * Returns the plane transformation of the panel
     */
    public AffineTransform getPlaneTransformation() {
        // Recomputed on every call so size and bounds changes are picked up.
        autoPlaneTransformation();
        return planeTransform;
    }

    /**
     * Returns a transformed Graphics2D object
     */
    public Graphics2D getGraphics2D() {
        Graphics2D g2 = (Graphics2D) this.getGraphics();
        // Uses the last computed transform without recomputing it; getGraphics returns null until
        // the panel is displayable.
        g2.transform(planeTransform);
        return g2;
    }

    /**
     * Returns the original graphic context
     */
    public Graphics getOriginalGraphics() {
        return this.getGraphics();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (visibleResourcePanel != null) {
            // Apply the plane transformation
            Graphics2D g2 = (Graphics2D) g;
            // Composes with the transform Swing already set rather than replacing it.
            g2.transform(this.getPlaneTransformation());

            // Paint the visible resource panel
            visibleResourcePanel.paint(g2);
        }
    }
    
}
