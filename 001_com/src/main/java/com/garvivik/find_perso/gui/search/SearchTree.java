/*
 * Holds the result of a tree-shaped search: a list of top-level nodes plus links, keys, a kind
 * code, a level and a depth, all set by the constructor. The status always starts at 1. findNode
 * looks up a node by id, but it only looks at the top-level nodes and their direct children.
 */
package com.garvivik.find_perso.gui.search;

import java.util.HashSet;
import java.util.Vector;

public class SearchTree
{
	/** A node of the tree (FindGroup's name for SearchNode) */
	public static class Node extends SearchNode {}

	public static final int KIND_0 = 0;
	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;
	public static final int KIND_4 = 4;
	
    public Vector nodes;
    public Vector links;
    public int    kind;
    public int level;
    public int depth;
    public int    status;
    public String text;
    public String label;
    public HashSet keys;

    public SearchTree(Vector nodes, int kind, HashSet keys, int level, int depth, Vector links)
    {
        this.nodes  = nodes;
        this.kind   = kind;
        this.keys   = keys;
        this.depth  = depth;
        this.level  = level;
        this.links  = links;
        status      = 1;
    }

    /**
     * Scans the top-level nodes in order and returns the first one whose id matches. Otherwise it
     * checks that node's children before moving on, and it never looks at grandchildren. Example:
     * for nodes [A(id 1, children [B(id 5)])], findNode(5) skips A and returns B. It returns null
     * when nodes is null or when nothing matches.
     */
    public SearchNode findNode(int nid)
    {
        SearchNode o = null;

        if (nodes == null)
            return o;

        // Set when a child matches, so the outer loop can stop after the inner break.
        boolean f = false;
        for (int nv = 0; nv < nodes.size(); nv++)
        {
            SearchNode node = (SearchNode) (nodes.get(nv));
            
            if (node.id == nid)
            {
                return node;
            }
            
            if (node.children != null)
            {
                for (int ni=0; ni<node.children.size(); ni++)
                {
                    SearchNode child = (SearchNode) (node.children.get(ni));
                    if (child.id == nid)
                    {
                        o = child;
                        f = true;
                        break;
                    }
                }
            }
            
            if (f)
                break;
        }
        return o;
    }
}
