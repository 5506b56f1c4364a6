/*
 * Sorts the given nodes with the sorter held by TreeTableSorter and stores that sorter back. It
 * then hands the sorted array to the listener node as its children and asks that node to update.
 */
package com.garvivik.find_perso.gui.treetable;

class SortTask implements Runnable
{

    private final SortableNode items[];
    private final SortableNode listener;
    private final NodeSorter owner;

    SortTask(NodeSorter owner, SortableNode items[], SortableNode listener)
    {
        this.owner = owner;
        this.items = items;
        this.listener = listener;
    }

    public void run()
    {
        MergeSorter ms = TreeTableSorter.getSorter();
        ms.sort(items);
        TreeTableSorter.setSorter(ms);
        listener.setChildren(items, true);
        listener.update();
    }
}
