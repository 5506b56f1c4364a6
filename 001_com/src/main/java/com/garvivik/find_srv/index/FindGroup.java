/*
 * Holds a group of search-tree nodes together with the keys, sources, depth bounds and level that
 * describe them, and looks up a node by id within the first two levels of that node list.
 */
package com.garvivik.find_srv.index;

import com.garvivik.find_perso.gui.search.SearchTree;

import java.util.HashSet;
import java.util.Vector;

public class FindGroup {

    public static final int MODE_PLAIN = 0;
    public static final int MODE_PREFIX = 1;
    public static final int MODE_SUFFIX = 2;
    public static final int MODE_BOTH = 3;
    public static final int MODE_EXACT = 4;

    public Vector nodes;
    public Vector sources;
    public HashSet keys;
    public int state;
    public int level;
    public int minDepth;
    public int maxDepth;

    public String displayName;
    public String rootPath;

    /**
     * The fourth argument becomes maxDepth and the fifth minDepth, so callers pass the upper bound
     * first; state always starts at 1.
     */
    public FindGroup(Vector nds, int l, HashSet ks, int md, int mn, Vector sources) {
        nodes = nds;
        level = l;
        keys = ks;
        minDepth = mn;
        maxDepth = md;
        this.sources = sources;
        state = 1;
    }

    // Searches the nodes and their direct children for the given id.
    public SearchTree.Node findNode(int k) {
        // ended carries a child match out of the inner loop so that the outer loop stops too.
        boolean ended = false;
        SearchTree.Node matched = null;

        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                SearchTree.Node n = (SearchTree.Node) nodes.get(i);
                // Each top-level node is checked before its children, so a child with id 5 under
                // nodes[0] is returned even if nodes[1] also has id 5.
                if (n.id == k) {
                    return n;
                } else {
                    if (n.children != null) {
                        for (int j = 0; j < n.children.size(); j++) {
                            SearchTree.Node n2 = (SearchTree.Node) n.children.get(j);
                            if (n2.id == k) {
                                matched = n2;
                                ended = true;
                                break;
                            }
                        }
                    }
                    if (ended) {
                        break;
                    }
                }
            }
        }

        // Null when nodes is null or empty, or when no node within two levels has the id.
        return matched;

    }

}
