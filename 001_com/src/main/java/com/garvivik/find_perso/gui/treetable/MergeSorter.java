/*
 * Sorts an object array in place with a top-down merge sort whose order comes from the abstract
 * compare, which receives indices into items rather than the objects themselves. sort sets items
 * and a same-length buffer for the length of the sort and clears both afterwards. Arrays that are
 * null or shorter than two are left untouched.
 */
package com.garvivik.find_perso.gui.treetable;

public abstract class MergeSorter
{

    protected Object[] items;
    protected Object[] buffer;

    public MergeSorter()
    {
    }

    public void sort(Object[] theItems)
    {
        if(theItems != null && theItems.length > 1)
        {
            int itemsLength = theItems.length;
            buffer = new Object[itemsLength];
            items = theItems;
            mergeSort(0, itemsLength - 1);
            buffer = null;
            items = null;
        }
    }

    public abstract int compare(int i, int j);

    protected void mergeSort(int from, int to)
    {
        if(from != to)
        {
            int middle = (from + to) / 2;
            mergeSort(from, middle);
            mergeSort(middle + 1, to);
            merge(from, middle, to);
        }
    }

    protected void merge(int from, int middle, int to)
    {
        int first = from;
        int second = from;
        int runner = middle + 1;
        do
        {
            if(second > middle || runner > to)
                break;
            // Ties take the left-run element, so equal items keep their original order.
            if(compare(runner, second) < 0)
                buffer[first++] = items[runner++];
            else
                buffer[first++] = items[second++];
        } while(true);
        if(second <= middle)
            do
            {
                if(second > middle)
                    break;
                buffer[first++] = items[second++];
            } while(true);
        else
            do
            {
                if(runner > to)
                    break;
                buffer[first++] = items[runner++];
            } while(true);
        // Only the merged range is copied back, since the buffer holds valid data there alone.
        for(int i = from; i <= to; i++)
            items[i] = buffer[i];

    }
}
