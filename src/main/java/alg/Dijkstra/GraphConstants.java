/*
 * Holds a shared constant named INFINITY for graph distance code.
 */
package alg.Dijkstra;

public class GraphConstants
{
	public static final Integer INFINITY = 999999;
}
