/*
 * Runs each library part once from main. It builds a small weighted graph, lets Dijkstra fill in
 * the distances and prints them. It prints one reading of the power controller and subscribes to
 * its later changes. Then, on the Swing thread, it builds a three-level tree of rectangle panels
 * under a ResourceDisplayPanel and shows it in a frame. RectanglePanel supplies the drawing and
 * the bounding box that AbstractResourcePanel needs from a caller.
 */
import alg.Dijkstra.Dijkstra;
import alg.Dijkstra.Graph;
import alg.Dijkstra.GraphNode;
import controller.PowerManagementController;
import logging.Logger;
import view.components.draw.AbstractResourcePanel;
import view.components.draw.ResourceDisplayPanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Uses the library as a caller does: shortest paths, the power status, and a window that draws a
 * tree of resources. Closing the window ends the program.
 */
public class Example
{

    /**
     * The caller's part: a resource is a rectangle, drawn as its outline.
     */
    static class RectanglePanel extends AbstractResourcePanel<Rectangle2D, RectanglePanel>
    {

        /**
         * Used only for the root, which hangs directly off the display panel; the panel's own
         * rectangle serves as its bounding box.
         */
        RectanglePanel(Rectangle2D resource, ResourceDisplayPanel parentPanel)
        {
            super(resource, parentPanel);
            boundingBox = resource;
        }

        RectanglePanel(Rectangle2D resource, RectanglePanel parent)
        {
            super(resource, parent);
            boundingBox = resource;
        }

        @Override
        protected void paintComponent(Graphics2D g)
        {
            g.setColor(Color.GREEN);
            g.draw(resource);
        }
    }

    public static void main(String[] args)
    {
        // Must come before any Logger call, since the static calls print a not-initialized error
        // until an instance exists; true enables debug output.
        new Logger(true);

        GraphNode home = new GraphNode("home");
        GraphNode shop = new GraphNode("shop");
        GraphNode park = new GraphNode("park");
        GraphNode island = new GraphNode("island");
        home.addOutGoingEdge(shop, 10);
        home.addOutGoingEdge(park, 3);
        park.addOutGoingEdge(shop, 4);
        Graph graph = new Graph(home);
        graph.addNode(shop);
        graph.addNode(park);
        graph.addNode(island);
        // The direct edge from home to shop costs 10, but home, park, shop costs 3 + 4 = 7. So
        // shop should print 7, park 3 and home 0, while island, with no edges, keeps INFINITY.
        new Dijkstra(graph).go();
        for (GraphNode n : graph.getAllNodes())
        {
            System.out.println(n.getName() + ": " + n.getDistance());
        }

        PowerManagementController pmc = new PowerManagementController();
        System.out.println("power: " + pmc.getPowerType() + ", battery: " + pmc.getBatteryState() + " "
                + pmc.getBatteryStatePercent() + "% " + pmc.getBatteryStateTime() + " h, temperature: "
                + pmc.getSystemTemp() + " C, cpu: " + pmc.getCPUInformations());
        pmc.addPropertyChangeListener(e -> System.out.println(e.getPropertyName() + ": " + e.getOldValue() + " -> " + e.getNewValue()));

        // Components are created and shown on the event dispatch thread, not on the main thread.
        SwingUtilities.invokeLater(() ->
        {
            ResourceDisplayPanel<RectanglePanel> panel = new ResourceDisplayPanel<>();
            RectanglePanel root = new RectanglePanel(new Rectangle2D.Double(0, 0, 100, 60), panel);
            RectanglePanel left = new RectanglePanel(new Rectangle2D.Double(5, 5, 40, 50), root);
            new RectanglePanel(new Rectangle2D.Double(10, 10, 30, 20), left);
            new RectanglePanel(new Rectangle2D.Double(55, 5, 40, 50), root);
            root.updateBounds();

            JFrame frame = new JFrame("Resources");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(panel);
            frame.setSize(640, 480);
            frame.setVisible(true);
            panel.setVisibleResourcePanel(root);
        });
    }
}
