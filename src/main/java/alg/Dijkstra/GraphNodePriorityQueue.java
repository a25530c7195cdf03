/*
 * Wraps a java.util.PriorityQueue ordered by each node's current distance.
 */
package alg.Dijkstra;

import java.util.Collection;
import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * Queue of graph nodes that hands out the node with the smallest distance first.
 */
public class GraphNodePriorityQueue
{
	private PriorityQueue<GraphNode> queue = new PriorityQueue<GraphNode>(Comparator.comparing(GraphNode::getDistance));

	public void add(Collection<GraphNode> nodes)
	{
		queue.addAll(nodes);
	}

	public boolean hasMore()
	{
		return !queue.isEmpty();
	}

	public GraphNode remove()
	{
		// Returns null when the queue is empty.
		return queue.poll();
	}

	/**
	 * Takes a node whose distance dropped out and queues it again at its new place. A node that
	 * was already handed out stays out.
	 */
	public void updateGraphNodeDistance(GraphNode node)
	{
		// PriorityQueue doesn't reorder an element whose key changed, so the node is taken out and
		// put back. remove matches by equals, which GraphNode leaves as identity.
		if (queue.remove(node))
		{
			queue.add(node);
		}
	}

	public void PrintContents()
	{
		for (GraphNode n : queue)
		{
			System.out.println(n.getName() + ": " + n.getDistance());
		}
	}
}
