/*
 * Adapts an IndexTreeNode to Swing's TreeNode interface. Child wrappers are built on first
 * request, cached with their parent set to this wrapper, and reused afterwards. isLeaf and
 * getChildCount instead ask the entry for its children on every call.
 */
package com.garvivik.find_perso.gui.treetable;

import com.garvivik.find_perso.control.IndexTreeNode;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class TreeNodeWrapper implements TreeNode {

	IndexTreeNode entry = null;
	TreeNodeWrapper parent = null;
	Vector children = null;
	
	public TreeNodeWrapper(IndexTreeNode e)
	{
		this.entry = e;
	}
	
	// Loads children of this tree node
	public Enumeration children() {
		return this.loadChildren().elements();
	}
	
	// Loads children of this node
	private Vector loadChildren()
	{	
		// Built once, so later changes in the entry's children do not reach this vector, whose
		// order follows the entry's array.
		if (this.children == null)
		{
			Object[] o = entry.loadChildren();			
			this.children = new Vector();
			for (int i = 0; i < o.length; i++)
			{
				TreeNodeWrapper w = new TreeNodeWrapper((IndexTreeNode)o[i]);				
				w.parent = this;
				this.children.add(w);				
			}
		} 
		return this.children;		
	}
	
	/**
     * Indicates if the children are already loaded.
     * 
     * @return <CODE>true</CODE> if the children are already loaded
     */
	public boolean isLoaded() {
		return (this.children != null);
	}

	public Object[] getChildrenArray()
	{
		return this.loadChildren().toArray();			
	}
	
	public boolean isLeaf() {
		return (entry.loadChildren().length == 0) ? true : false;
	}

	public boolean getAllowsChildren() {
		return !this.isLeaf();
	}
	
	public int getIndex(TreeNode node)
	{	
		// indexOf compares with equals, which this class does not override, so only the same
		// wrapper instance is found; otherwise it returns -1.
		return this.loadChildren().indexOf(node);		
	}
    
	public TreeNode getParent() {
		return this.parent;
	}

	public int getChildCount() {
		return entry.loadChildren().length;
	}

	public TreeNode getChildAt(int index) {		
		return (TreeNode)this.loadChildren().elementAt(index);		
	}
	
	public void refresh()
	{
		// Toggles the entry's expanded state, which isFolder reports.
		entry.toggleExpanded();		
	}
	
	public boolean isFolder()
	{
		return entry.isExpanded();		
	}
	
	public String getLabel()
	{		
		return entry.toString();		
	}

	@Override
	public String toString() {
		return entry.toString();
	}
	
	public void rename(String n)
	{
		entry.printTree(n);		
	}
}
