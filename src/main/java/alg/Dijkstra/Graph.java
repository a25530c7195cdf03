/*
 * Keeps an ordered list of nodes with the start node placed first. addNode doesn't check for
 * repeats, and getAllNodes hands out the live list.
 */
package alg.Dijkstra;

import java.util.LinkedList;
import java.util.List;

public class Graph
{
	private GraphNode startNode;
	private List<GraphNode> nodes = new LinkedList<GraphNode>();

	/**
	 * The start node is the graph's first node.
	 */
	public Graph(GraphNode startNode)
	{
		this.startNode = startNode;
		addNode(startNode);
	}

	public void addNode(GraphNode node)
	{
		nodes.add(node);
	}

	public GraphNode getStartNode()
	{
		return startNode;
	}

	public List<GraphNode> getAllNodes()
	{
		return nodes;
	}
}
