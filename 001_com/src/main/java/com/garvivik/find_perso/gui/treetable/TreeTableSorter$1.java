package com.garvivik.find_perso.gui.treetable;

class TreeTableSorter$1
{
}
