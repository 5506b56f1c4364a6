package com.garvivik.find_perso.gui.treetable;

/**
 * Sorts the tree view: each loaded node's children by their labels, ascending or descending.
 */
public class TreeTableSorter
{
    static boolean ascending = true;
    static MergeSorter sorter;

    static MergeSorter getSorter()
    {
        if (sorter == null)
            sorter = new MergeSorter() {
                public int compare(int i, int j)
                {
                    int order = items[i].toString().compareToIgnoreCase(items[j].toString());
                    return ascending ? order : -order;
                }
            };
        return sorter;
    }

    static void setSorter(MergeSorter ms)
    {
        sorter = ms;
    }

    /** Sorts the tree below node, in the given order */
    static void sort(SortableNode node, boolean ascendingOrder)
    {
        ascending = ascendingOrder;
        new NodeSorter().sort(node);
    }
}
