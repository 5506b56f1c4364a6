package com.garvivik.find_perso.gui.treetable;

/**
 * Sorts the children of a node of the tree view by their labels, in a SortTask on the event thread.
 */
class NodeSorter
{
    void sort(SortableNode node)
    {
        new SortTask(this, node.getChildren(), node).run();
    }
}
