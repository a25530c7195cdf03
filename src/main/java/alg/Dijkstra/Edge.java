/*
 * Pairs a target node with an Integer cost; GraphNode creates one for each outgoing edge added.
 */
package alg.Dijkstra;

/**
 * Outgoing edge of a node: the node it leads to and the cost of taking it.
 */
public class Edge
{
	private GraphNode node;
	private Integer cost;

	public Edge(GraphNode node, Integer cost)
	{
		this.node = node;
		this.cost = cost;
	}

	public GraphNode getNode()
	{
		return node;
	}

	public Integer getCost()
	{
		return cost;
	}
}
