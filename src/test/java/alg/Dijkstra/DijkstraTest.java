/*
 * Checks the shortest distances from a graph's start node, and checks that the queue reorders a
 * node whose distance is lowered after it was queued.
 */
package alg.Dijkstra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class DijkstraTest
{
	@Test
	void pathOverTwoEdgesBeatsDirectEdgeAndUnreachableNodeKeepsInfinity()
	{
		GraphNode a = new GraphNode("A");
		GraphNode b = new GraphNode("B");
		GraphNode c = new GraphNode("C");
		GraphNode d = new GraphNode("D");
		a.addOutGoingEdge(b, 10);
		a.addOutGoingEdge(c, 3);
		c.addOutGoingEdge(b, 4);
		d.addOutGoingEdge(a, 1);
		Graph g = new Graph(a);
		g.addNode(b);
		g.addNode(c);
		g.addNode(d);

		// B is reached either directly for 10 or via C for 3 + 4 = 7, so B ends at 7. D only has
		// an edge out to A and nothing reaches it, so it keeps INFINITY.
		new Dijkstra(g).go();

		assertEquals(0, a.getDistance());
		assertEquals(7, b.getDistance());
		assertEquals(3, c.getDistance());
		assertEquals(GraphConstants.INFINITY, d.getDistance());
	}

	@Test
	void queueHandsOutSmallestDistanceAndReordersALoweredNode()
	{
		GraphNode x = new GraphNode("X");
		GraphNode y = new GraphNode("Y");
		GraphNode z = new GraphNode("Z");
		x.setDistance(5);
		y.setDistance(8);
		GraphNodePriorityQueue q = new GraphNodePriorityQueue();
		q.add(List.of(x, y, z));

		// Z was queued with INFINITY and sits last until the update removes and re-adds it with
		// distance 2, ahead of X at 5 and Y at 8.
		z.setDistance(2);
		q.updateGraphNodeDistance(z);

		assertSame(z, q.remove());
		assertSame(x, q.remove());
		assertSame(y, q.remove());
		assertFalse(q.hasMore());
	}
}
