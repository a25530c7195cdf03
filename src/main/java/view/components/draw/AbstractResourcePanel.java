/*
 * Builds a tree of drawable nodes, each wrapping one resource and sharing the root's
 * ResourceDisplayPanel. A root is its own parent, and each child gets the panel from its parent
 * and adds itself to that parent's child list. Painting goes depth-first: a node draws itself,
 * then its children, on one copy of the graphics context.
 */
package view.components.draw;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

public abstract class AbstractResourcePanel<R, PRP extends AbstractResourcePanel> {

    protected final ResourceDisplayPanel parentPanel;
    protected final PRP parentResourcePanel;
    protected final R resource;
    protected Rectangle2D boundingBox;
    private final LinkedList<AbstractResourcePanel> childrens;

    /**
     * Constructor for a top-level element, which is its own parent resource panel
     */
    public AbstractResourcePanel(R resource, ResourceDisplayPanel parentPanel) {
        super();
        this.resource = resource;
        // A root is its own parent, so this unchecked cast relies on PRP being the subclass's own
        // type.
        this.parentResourcePanel = (PRP) this;
        this.parentPanel = parentPanel;

        this.boundingBox = new Rectangle2D.Double();
        childrens = new LinkedList<>();
    }

    /**
     * Constructor for a child element, which registers itself with its parent resource panel
     */
    public AbstractResourcePanel(R resource, PRP parentResourcePanel) {
        super();
        this.resource = resource;
        this.parentResourcePanel = parentResourcePanel;
        this.parentPanel = parentResourcePanel.getParentPanel();
        this.boundingBox = new Rectangle2D.Double();
        childrens = new LinkedList<>();
        
        // This runs inside the superclass constructor, before the subclass constructor body has
        // set its own fields.
        this.parentResourcePanel.addChild(this);
    }

    public void repaint() {
        // Draws outside Swing's paint cycle through the panel's graphics with the plane transform
        // applied, so that context is disposed here.
        Graphics2D g = parentPanel.getGraphics2D();
        paint(g);
        g.dispose();
    }

    public void paint(Graphics2D g) {
        // The copy keeps any transform or clip set by paintComponent from reaching the caller,
        // while this node's children still inherit it.
        Graphics2D g2 = (Graphics2D) g.create();
        paintComponent(g2);
        paintChilderen(g2);
        g2.dispose();
    }

    protected abstract void paintComponent(Graphics2D g);

    protected void paintChilderen(Graphics2D g) {
        for (AbstractResourcePanel child : childrens) {
            child.paint(g);
        }
    }

    public Rectangle2D updateBounds() {
        for (AbstractResourcePanel child : childrens) {
            // A box only grows here: a box at (0,0) of size 10x10 joined with a child at (5,5) of
            // size 10x10 becomes (0,0) of size 15x15.
            boundingBox = boundingBox.createUnion(child.updateBounds());
        }
        return boundingBox;
    }

    public Rectangle2D getBoundingBox() {
        return boundingBox;
    }

    public ResourceDisplayPanel getParentPanel() {
        return parentPanel;
    }

    public R getResource() {
        return resource;
    }

    public PRP getParentResourcePanel() {
        return parentResourcePanel;
    }

    public void addChild(AbstractResourcePanel child) {
        childrens.add(child);
    }

    private boolean containsMousePointer(MouseEvent evt, Shape shape) {
        // The shape is mapped into screen pixels so that it matches the event's point.
        if (parentPanel.getPlaneTransformation().createTransformedShape(shape).contains(evt.getPoint())) {
            return true;
        }
        return false;
    }

}
