package com.garvivik.find_perso.gui.treetable;

class SortTask implements Runnable
{

    private final SortableNode items[];
    private final SortableNode listener;
    private final TreeTableSorter$2 owner;

    SortTask(TreeTableSorter$2 owner, SortableNode items[], SortableNode listener)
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
