/*
 * Holds a node's name, the edges leaving it in insertion order, and a distance that starts at
 * INFINITY. The distance changes only through setDistance, after which a queue holding the node
 * must be told via updateGraphNodeDistance.
 */
package alg.Dijkstra;

import java.util.LinkedList;
import java.util.List;

/**
 * Named node of a graph; its distance stays INFINITY until a path to it is found.
 */
public class GraphNode
{
	private String name;
	private Integer distance = GraphConstants.INFINITY;
	private List<Edge> outGoingEdges = new LinkedList<Edge>();

	public GraphNode(String name)
	{
		this.name = name;
	}

	public void addOutGoingEdge(GraphNode node, Integer cost)
	{
		outGoingEdges.add(new Edge(node, cost));
	}

	public List<Edge> getOutGoingEdges()
	{
		return outGoingEdges;
	}

	public String getName()
	{
		return name;
	}

	public Integer getDistance()
	{
		return distance;
	}

	public void setDistance(Integer distance)
	{
		this.distance = distance;
	}
}
