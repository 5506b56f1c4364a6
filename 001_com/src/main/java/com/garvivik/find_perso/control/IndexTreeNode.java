package com.garvivik.find_perso.control;

import com.garvivik.find_perso.gui.util.Messages;
import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.SearchHit;

import java.util.Vector;

/**
 * Noeud de l'arbre des index
 */
public class IndexTreeNode {

	// Attributes
	String         name;
	boolean        isIndex;
	int            depth;
	Object[]       children = null;
	boolean        expanded = false;    // Etat d'expansion du noeud
	Object         source;
	
	public boolean isRoot = false;
	public static String ALL_NAME = Messages.getMessage("FiNDGUI_Tous");
	
	
	
	/**
	 * Constructor
	 */
	public IndexTreeNode(Object source)
	{
		if (source == null) {    // Main root node
			
		    this.source = null;
		    this.name = ALL_NAME;  //toute la liste des groups d'index
		    this.isIndex = false;

		    this.children = loadChildren();
		    this.isRoot = true;
		}
		else
		{
		   if (source instanceof IndexEntry)
		   {
		      this.isIndex = true;
		      this.name = ((IndexEntry)source).getTitle();
		      this.source = source;
		      
		      this.children = loadChildren();
		   }
		   else if (source instanceof SearchHit)
		   {
		      this.isIndex = false;
		      this.name = ((SearchHit)source).getPath();
		      this.source = source;
		      
		      this.children = loadChildren();
		   }
		   else if (source instanceof IndexGroup)
		   {
		      this.isIndex = false;
		      this.name = ((IndexGroup)source).name;
		      this.source = source;
		      
		      this.children = loadChildren();
		   }
		}
	}
	
	
	/**
	 * toString Method
	 */
	@Override
	public String toString() { return name; } 
	
	
	/**
	 * Check for Expand Status
	 */
	public boolean isExpanded() { return expanded; }

	
	/**
	 * Switch Méthod -> Inverse Expand Status
	 */
	public void toggleExpanded()
	{
		expanded = !expanded;    // Inversion Status
		setChildrenExpanded(expanded);
	}
	
	
	/**
	 * extension recursive
	 */
	private void setChildrenExpanded(boolean newExp)
	{
		Object[] children = loadChildren();
		
		for (int i = 0; i<children.length; i++)
		{
			((IndexTreeNode)children[i]).setExpanded(newExp);
			((IndexTreeNode)children[i]).setChildrenExpanded(newExp);
		}
	}

	
	/**
	 * Setter
	 */
	private void setExpanded( boolean newExp ) {	expanded = newExp; }
	
	
	
	/**
	 * Method de chargement des enfants
	 * @return
	 */
	public Object[] loadChildren()
	{
	  if(children!=null)
	    return children;
	  
		try
		{
			if (source == null && 
					name.equals(ALL_NAME))              //Si root Node
			{
				Vector allIndex = FileUtil.getAllIndex();   //Tous les index secondaires
				Vector grpsIdx = FileUtil.convertPrefsToGroups();    //Groupes issus des préférences
				
				//Initialisation Tableau
				children = new IndexTreeNode[allIndex.size() + FileUtil.indexGroups.size() + grpsIdx.size()];
				
				System.out.println(" + + + +  children.lenght = " + children.length +
								   "\nControleur.getAllIndex().size = " + allIndex.size() + 
								   "\nControleur.convertPrefsToGroups().size = " + grpsIdx.size() +
								   "\nControleur.indexGroups.size = " + FileUtil.indexGroups.size());

				
				int k = 0;
				
				/** Charger les index secondaires **/
				
				if (!allIndex.isEmpty())
				{
					//Mettre les Index Secondaires dans le tableau
					for (k = 0; k < allIndex.size(); k++)
					{
						children[k] = new IndexTreeNode(allIndex.elementAt(k));
						System.out.println("Indx :: children["+ k + "] - " + children [k] );
					}
				}
				else		    	  
					{k=0;}


				
				/** Charger les Group d'index **/
				
				int i = 0;
				if (!FileUtil.indexGroups.isEmpty())
				{
					for (i= 0; i< FileUtil.indexGroups.size(); i++)
					{
						// Remplir le tableau
						children[k + i] = new IndexTreeNode(FileUtil.indexGroups.elementAt(i));
						System.out.println("IndxGrp :: children["+ (k + i) + "] - " + children [k + i] );
					}
				}
				else
					i = 0;

				
				
				/** Charger les Préférences de groupement **/

				int j = 0;
				for (j= 0; j< grpsIdx.size(); j++)
				{
					// Remplir le tableau
					children[k + i + j] = new IndexTreeNode(grpsIdx.elementAt(j));
					System.out.println("Prefs :: children["+ (k + i + j) + "] - " + children [k + i + j] );
				}
			}
			else 
			if (source instanceof SearchHit)		    // Noeud fichier : pas d'enfants
			{
				children = new IndexTreeNode[0];
			} 
			else 
			if (source instanceof IndexEntry)		// Si Index Node -> Pas root
			{
				Vector fileList = FileUtil.getIndexFiles(((IndexEntry)source).getIndexNo());
				
				// Remplir le tableau avec les fichiers de l'index courant
				children = new IndexTreeNode[fileList.size()];
				for (int i = 0; i < fileList.size(); i++)
				{
					children[i] = new IndexTreeNode(fileList.elementAt(i));
				}
			} 
			else 
			if (source instanceof IndexGroup)	    // Si Group d'Index
			{
				IndexGroup grpNode = (IndexGroup) source;
				children = new IndexTreeNode[ grpNode.indexes.size() ];
				for( int i = 0; i < grpNode.indexes.size(); ++i )
				{children[i] = new IndexTreeNode( grpNode.indexes.elementAt(i) );}
			}	
		}
		catch (Exception ex)
		{AppLog.logError(ex);}

		return children;
	}
	
	


	/**
	 * Method de rechargement des enfants
	 * @return
	 */
	public Object[] reloadChildren() 
	{
	  children = null;
	  return loadChildren();
	}


	/**
	 * Indique si le noeud représente un index
	 */
	public boolean isIndexNode() {return isIndex;}

	
	/**
	 * Objet source du noeud
	 */
	public Object getSource() {return source;}
	
	
	/**
	 * Renomme le noeud
	 */
	public void setName(String name) { this.name = name; }
	
	
	
	/**
	 * Affiche l'arborescence name
	 * @param indent
	 */
	public void printTree(String indent)
	{
	  System.out.println(indent + "Nom : " + name);
	  System.out.println(indent + "isIndx : " + isIndex);
	
	  if (children != null && children.length > 0)
	  {
	    System.out.println(indent + "Enfants ------ ");
	    for (int i = 0; i<children.length; i++)
	    {((IndexTreeNode) children[i]).printTree(indent + "     ");}
	
	    System.out.println(indent + "Fin Enfants ------ ");
	  }
	
	  System.out.println(indent + "----------------------------------");
	}

}
