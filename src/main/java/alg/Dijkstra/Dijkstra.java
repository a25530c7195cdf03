/*
 * Computes shortest path costs from the graph's start node: all nodes enter the queue up front,
 * then go removes them one by one and relaxes each outgoing edge.
 */
package alg.Dijkstra;

import java.util.Hashtable;

public class Dijkstra
{
	private Graph graph;
	private GraphNodePriorityQueue priorityQ = new GraphNodePriorityQueue();

	private Hashtable<GraphNode, Integer> distance = new Hashtable<GraphNode, Integer>();

	public Dijkstra(Graph g)
	{
		this.graph = g;
		// set start node distance
		graph.getStartNode().setDistance(0);

		priorityQ.add(graph.getAllNodes());
	}

	public void go()
	{
		while (priorityQ.hasMore())
		{
			GraphNode n = priorityQ.remove();

			for (Edge e : n.getOutGoingEdges())
			{
				GraphNode adjNode = e.getNode();

				Integer newPossiblePathCost = e.getCost() + n.getDistance();

				// Node at 4, edge cost 3: a neighbour at 9 drops to 7 and the queue is updated.
				if (newPossiblePathCost < adjNode.getDistance())
				{
					// update shortest path
					adjNode.setDistance(newPossiblePathCost);

					priorityQ.updateGraphNodeDistance(adjNode);
				}
			}
		}
	}

	public void PrintStatusOfPriorityQ()
	{
		priorityQ.PrintContents();
	}
}
