/*
 * Builds a cached tree for display over indexes, their sources and groups. A node made with null
 * becomes the root, labelled ALL_LABEL, whose children are every index, then the index groups,
 * then the groups made from the preferences, all taken from Controller. A Folder node's children
 * are its index sources, an IndexGroup node's children are its items, and a SubIndex node is a
 * leaf. Each constructor calls getChildren at once, so building the root builds the whole tree.
 * toggle spreads a node's new expansion state down through its subtree, and reload throws away the
 * cached children and builds them again.
 */
package com.garvivik.find_perso.control;

import com.garvivik.find_perso.gui.util.Messages;
import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.index.Folder;
import com.garvivik.find_srv.index.SubIndex;

import java.util.Vector;

/**
 * Node of the index tree: an index folder, an index source, a group, or the
 * root node holding all of them.
 */
public class TreeNode {
    Object item;
    String label;
    boolean index;
    int mode;
    public boolean root = false;
    /**
     * Read once when the class loads; the root is recognised by a null item together with a label
     * equal to this text.
     */
    public static String ALL_LABEL = Messages.getMessage("FiNDGUI_Tous");
    boolean expanded = false;
    /**
     * Null means the children have not been built yet; getChildren fills this field and returns it
     * on later calls.
     */
    Object[] children = null;
    
    public String toString() {
        return label;
    }

    public boolean isExpanded() {
        return this.expanded;
    }
    
    public void toggle() {
        this.expanded = !this.expanded;        
        // Every descendant takes the same state as this node, so expanding a node also expands its
        // whole subtree.
        updateChildren(expanded);
    }

    private void updateChildren(boolean toset) {
        Object[] childrn = getChildren();
        for (int i = 0; i < childrn.length; i++) {
            ((TreeNode) childrn[i]).setExpanded(toset);
            ((TreeNode) childrn[i]).updateChildren(toset);
        }
    }
    
    private void setExpanded(boolean busted) {
        this.expanded = busted;
    }

    /**
     * Returns the cached child nodes, building them on first use. The root
     * node holds all indexes, then the index groups, then the groups made
     * from the preferences.
     * 
     * @return
     */
    public Object[] getChildren() {
        // Once built, the children are not read again from Controller until reload clears this
        // field.
        if (this.children != null) return this.children;
              
        try{
            // This only matches while the root still carries ALL_LABEL, so changing its label
            // through setLabel stops the root branch from being taken.
            if(this.item==null && this.label.equals(TreeNode.ALL_LABEL)){
                TreeNode treectrler = null;
               
                Vector indxs = Controller.getAllIndex();
                Vector tmpGps = Controller.convertPrefsToGroups(); 
                // The array is sized as the sum of the three counts. For example, 2 indexes, 1
                // index group and 3 preference groups give 6 slots: indexes in slots 0 and 1, the
                // index group in slot 2, and preference groups in slots 3 to 5.
                children = new TreeNode[indxs.size() + Controller.indexGroups.size() + tmpGps.size()];
                System.out.println(" + + + +  children.lenght = " + 
                    children.length +
                    "\nControleur.getAllIndex().size = " + 
                    indxs.size() + 
                    "\nControleur.convertPrefsToGroups().size = " + tmpGps.size() + 
                    "\nControleur.indexGroups.size = "+Controller.indexGroups.size()
                );            
                int i = 0;   
                // When there are no indexes, i stays 0, so the groups start at slot 0.
                if(  !indxs.isEmpty() ) {
                    for(i = 0; i < indxs.size(); i++ ){
                        treectrler = new TreeNode( indxs.elementAt(i));
                        children[i] = treectrler;  
                        System.out.println("Indx :: children["+i+"] - " + (children[i] ));   
                    }
                }
                if(  !Controller.indexGroups.isEmpty() ) {
                    int o;
                    for(o = 0; o < Controller.indexGroups.size(); o++ ){
                        treectrler = new TreeNode( Controller.indexGroups.elementAt(o));
                        children[o+i] = treectrler;   
                        System.out.println("IndxGrp :: children["+(o+i)+"] - " + (children[o+i] ));   
                    }
                    // After the loop o equals the number of index groups, so i moves to the first
                    // slot free for the preference groups.
                    i += o;
                }
                for(int u = 0; u < tmpGps.size(); u++ ){
                    treectrler = new TreeNode( tmpGps.elementAt(u));
                    children[u+i] = treectrler;  
                    System.out.println("Prefs :: children["+(u+i)+"] - " + (children[u+i] ));   
                }
            }else{        
                // Index sources are leaves and get an empty array rather than null.
                if(     this.item instanceof SubIndex  ){ 
                    children = new TreeNode[0];
                }else if(    this.item instanceof Folder  ){ 
                    // Sources are looked up through Controller by the folder's index number.
                    Vector subFolders = Controller.getIndexSources(((Folder) this.item).getIndexNo());                                           
                    children = new TreeNode[subFolders.size()];
                    for (int z = 0; z < subFolders.size(); z++) {
                        children[z] = new TreeNode(subFolders.elementAt(z));
                    }
                }else if(  this.item instanceof IndexGroup  ){
                    IndexGroup tmpGrp = (IndexGroup) this.item;
                    children = new TreeNode[tmpGrp.items.size()];
                    for (int p = 0; p < tmpGrp.items.size(); p++) {
                        children[p] = new TreeNode(tmpGrp.items.elementAt(p));
                    }
                }
            }
        }catch(Exception e){
            // The exception is only logged, and whatever children holds at this point is returned.
            AppLog.logException(e);
        }
        
        return children;
    }

    public TreeNode(Object item ){
        if( item == null ){
            this.item = null;
            label = TreeNode.ALL_LABEL;
            index = false;
            // root is set only after the children are built.
            children = getChildren();
            root = true;
            return ;
        }
        
        if (item instanceof Folder) {
            this.index = true;
            Folder inF = (Folder) item;
            this.label = inF.getName();
        } else if (item instanceof SubIndex) {
            this.index = false;
            SubIndex inF = (SubIndex) item;
            this.label = inF.getName();
        } else if(  item instanceof IndexGroup  ){
            this.index = false;
            IndexGroup tmpGrp = (IndexGroup) item;
            this.label = tmpGrp.name;
        } else {
            // Any other item type leaves item and label null and builds no children.
            return;
        }
        this.item = item;
        children = getChildren();

    }
    
    /**
     * Clears the cached child nodes and builds them again.
     * @return
     */
    public Object[] reload() {
        // The children are built as new TreeNode objects, so their expansion state starts again at
        // false.
        children = null;
        return getChildren();
    }
    
    public boolean isIndex(){
        return this.index;
    }
    public Object getItem(){
        return this.item;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Prints this node and then, recursively, its built children, with five more spaces of indent
     * at each level.
     */
    public void dump(String toApnd ){
        System.out.println( toApnd + "Nom : " + label );
        System.out.println( toApnd + "isIndx : " +index );
        if( children != null && children.length > 0 ){
            System.out.println( toApnd + "Enfants ------ " );
            for (int i = 0; i < children.length; i++) {
                ((TreeNode) children[i]).dump( toApnd +"     " );
            }
            System.out.println( toApnd + "Fin Enfants ------ " );
        }
        System.out.println( toApnd + "----------------------------------" );
    }
    
}
