package com.lormevia.ResponseMaster;

import com.lormevia.ResponseMaster.dispositions.CDispositionPool;
import com.lormevia.ResponseMaster.dispositions.IDisposition;
import com.lormevia.ResponseMaster.dispositions.IPoolableDisposition;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The dispositions of one mailbox: for each category, the CDisposition (all IDisposition objects)
 * applied to its messages. A category without an entry of its own uses its parent category's, up to
 * the entry named "Default".
 *
 * Disposition types file (DispositionTypesFile of the master config):
 *   DispositionTypes/DispositionType: Name, ClassName, RequiresDetailedDispositionFile (0/1)
 * Disposition file of a mailbox (DispositionFileName):
 *   Dispositions/Category: Name, and per Disposition: Type, DetailedDispositionFile, DirectoryForErrors
 */
public class CDispositions
{
	private static Hashtable<String, DispositionType> dispositionTypes = new Hashtable<String, DispositionType>();

	// every disposition object read from a disposition file, closed on shutdown
	private static Vector<IDisposition> allDispositions = new Vector<IDisposition>();

	// indexed by category id
	private CDisposition[] aCategoryDispositions;

	protected static void ReadDispositionTypesFromFiles(String[] aTypeFiles) throws ResponseMasterException
	{
		for (String sFile : aTypeFiles)
		{
			CMonitorManager.LogSystem("Reading disposition types from file=" + sFile);
			NodeList nl = CXMLHelper.LoadFileIntoDOM(sFile).getElementsByTagName("DispositionType");
			for (int i = 0; i < nl.getLength(); i++)
			{
				Element eType = (Element) nl.item(i);
				String sName = CXMLHelper.getChildElementValue(eType, "Name", CXMLHelper.NO_DATA_DEFAULT_STRING);
				String sClassName = CXMLHelper.getChildElementValue(eType, "ClassName", CXMLHelper.NO_DATA_DEFAULT_STRING);
				if (sName == CXMLHelper.NO_DATA_DEFAULT_STRING || sClassName == CXMLHelper.NO_DATA_DEFAULT_STRING)
					throw new ResponseMasterException("Name or ClassName missing for a DispositionType in " + sFile);
				boolean bRequiresFile = CXMLHelper.getChildElementValue(eType, "RequiresDetailedDispositionFile", 1) != 0;
				try
				{
					dispositionTypes.put(sName, new DispositionType(sName, bRequiresFile, sClassName));
				}
				catch (ClassNotFoundException e)
				{
					throw new ResponseMasterException("Disposition class not found=" + sClassName, e);
				}
				CMonitorManager.LogSystem("Disposition type=" + sName + ", class=" + sClassName);
			}
		}
	}

	/**
	 * Creates the disposition that a Disposition element describes (Type, DetailedDispositionFile,
	 * relative to sConfigFileName); a poolable one with a pool size above 1 is pooled.
	 */
	public static IDisposition CreateDispositionFromNode(Element eDisposition, String sConfigFileName, String sDefaultDetailedFileName) throws ResponseMasterException
	{
		String sTypeName = CXMLHelper.getChildElementValue(eDisposition, "Type", "");
		DispositionType oType = dispositionTypes.get(sTypeName);
		if (oType == null)
			throw new ResponseMasterException("Unknown disposition Type=" + sTypeName + " in " + sConfigFileName);

		String sDetailedFileName = CHelper.HandleRelativeConfigFileName(sConfigFileName,
				CXMLHelper.getChildElementValue(eDisposition, "DetailedDispositionFile", sDefaultDetailedFileName));
		if (oType.RequiresDetailedDispositionFile && sDetailedFileName == null)
			throw new ResponseMasterException("Disposition Type=" + sTypeName + " requires a DetailedDispositionFile in " + sConfigFileName);

		IDisposition oDisposition;
		try
		{
			oDisposition = (IDisposition) oType.ImplementingClass.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new ResponseMasterException("Couldn't create disposition of Type=" + sTypeName, e);
		}
		oDisposition.ReadFromFile(sDetailedFileName);

		if (oDisposition instanceof IPoolableDisposition && ((IPoolableDisposition) oDisposition).getPoolSize() > 1)
		{
			CDispositionPool oPool = new CDispositionPool();
			oPool.Initialize(((IPoolableDisposition) oDisposition).getPoolSize(), (IPoolableDisposition) oDisposition, sDetailedFileName);
			return oPool;
		}
		return oDisposition;
	}

	public void ReadFromFile(String sFileName) throws ResponseMasterException
	{
		CMonitorManager.LogSystem("Reading disposition config file=" + sFileName);
		Document doc = CXMLHelper.LoadFileIntoDOM(sFileName);
		NodeList nl = doc.getElementsByTagName("Dispositions");
		if (nl.getLength() != 1)
			throw new ResponseMasterException("Expected one Dispositions element at the root of the disposition config file(" + sFileName + "); there were " + nl.getLength());

		Hashtable<String, CDisposition> byName = new Hashtable<String, CDisposition>();
		NodeList nlCategories = ((Element) nl.item(0)).getElementsByTagName("Category");
		for (int i = 0; i < nlCategories.getLength(); i++)
		{
			Element eCategory = (Element) nlCategories.item(i);
			String sCategory = CXMLHelper.getChildElementValue(eCategory, "Name", "");
			if (!sCategory.equals("Default"))
			{
				try
				{
					eCategories.GetCategoryIDFromName(sCategory);
				}
				catch (InvalidCategoryName e)
				{
					throw new ResponseMasterException("Bad category=" + sCategory + " in disposition config file(" + sFileName + ")", e);
				}
			}
			CDisposition oCategoryDisposition = new CDisposition();
			NodeList nlDispositions = eCategory.getElementsByTagName("Disposition");
			for (int j = 0; j < nlDispositions.getLength(); j++)
			{
				Element eDisposition = (Element) nlDispositions.item(j);
				IDisposition oDisposition = CreateDispositionFromNode(eDisposition, sFileName, null);
				allDispositions.add(oDisposition);
				oCategoryDisposition.addDisposition(oDisposition, CHelper.HandleRelativeConfigFileName(sFileName,
						CXMLHelper.getChildElementValue(eDisposition, "DirectoryForErrors", null)));
			}
			byName.put(sCategory, oCategoryDisposition);
		}

		aCategoryDispositions = new CDisposition[eCategories.NUM_CATEGORIES];
		for (int nCategory = 0; nCategory < eCategories.NUM_CATEGORIES; nCategory++)
		{
			// walk up the parent categories (at most one step per category, so a loop ends)
			String sName = eCategories.GetCategoryNameFromID(nCategory);
			for (int nStep = 0; nStep < eCategories.NUM_CATEGORIES && !byName.containsKey(sName) && !sName.equals("Default"); nStep++)
			{
				try
				{
					sName = eCategories.GetCategoryDefinitionFromID(eCategories.GetCategoryIDFromName(sName)).ParentCategoryName;
				}
				catch (InvalidCategoryName e)
				{
					break;
				}
			}
			aCategoryDispositions[nCategory] = byName.get(sName);
		}
	}

	public void Dispose(CMessage oMessage) throws ResponseMasterException
	{
		String sCategory = oMessage.getFieldNonNull("Category");
		CDisposition oDisposition = null;
		try
		{
			oDisposition = aCategoryDispositions[eCategories.GetCategoryIDFromName(sCategory)];
		}
		catch (InvalidCategoryName e)
		{
			// no disposition for an unknown category
		}
		if (oDisposition == null)
		{
			CMonitorManager.LogWarning("No disposition for category=" + sCategory + ", message left in place: " + oMessage.getInfoForLogging());
			return;
		}
		oDisposition.Dispose(oMessage);
	}

	/** Closes every disposition and forgets the disposition types. */
	protected static void shutdown()
	{
		CMonitorManager.LogTrace("Shutting down dispositions");
		synchronized (allDispositions)
		{
			for (IDisposition oDisposition : allDispositions)
				oDisposition.Close();
			allDispositions.clear();
		}
		dispositionTypes.clear();
	}
}
