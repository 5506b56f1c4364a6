package fensarix.dif;

import fensarix.database.FDBDataManager;
import fensarix.database.FDBFields;
import fensarix.database.FDBRowSet;
import fensarix.database.FDBSQLException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
* This class is an interface for manipulating a list of
* ScreenCondition objects.
* It provides an abstraction between the list that stores the
* screen conditions and the consumer of the list, giving
* the developer greater flexibility.
*
* @category DIF
**/

public final class ScreenConditions {

	private ArrayList m_listItems;
	private HashMap m_mapBuckets;
	private final FDBDataManager m_connection;
	
	public ScreenConditions() {
        this(Info.getInstance().getDefaultDataManager());
	}

	public ScreenConditions (final FDBDataManager objCon) {
        m_listItems = new ArrayList();
        m_mapBuckets = new HashMap();
		m_connection = objCon;
	}
	
	public ScreenConditions(ScreenConditions aObj) {
		m_listItems = new ArrayList(aObj.getItems());
		// The buckets are rebuilt so that they are not shared with aObj; the new
		// ArrayList holds the same ScreenCondition objects.
		m_mapBuckets = new HashMap();
		for (Iterator it = m_listItems.iterator(); it.hasNext();) {
			addToMapBuckets((ScreenCondition) it.next());
		}
		m_connection = aObj.m_connection;
	}
	
	/**
	* The number of items in the list.
	* @return       The number of items in the object's collection.
	* @exception    None.
	**/

	public int count() {
		return m_listItems.size();
	}

	/**
	* Access the object contained in the list at a specific position.  If the
	* index is out of the bounds of the list, the method will throw an 
	* IndexOutOfBoundsException.
	* @param	index		The position of the object to retrieve.
	* @return       The object in the index position.
	**/

	public ScreenCondition item(final int index) {
		return (ScreenCondition)m_listItems.get(index);
	}

	/**
	 * Access the first object contained in the list that has the identifier
	 * specified.
	 * 
	 * @param conditionID
	 *            The identifier code of the condition to retrieve.
	 * @return The ScreenCondition in the list that has the corresponding
	 *         conditionID.  If there is no match, a new ScreenCondition is
	 *         returned.
	 * @throws None.
	 */
	public ScreenCondition item(final String conditionID) {
		ScreenCondition rtn;
		Iterator i;
		
		for (i = m_listItems.iterator();
			i.hasNext();) {
			rtn = (ScreenCondition) i.next();
			// Conditions without an ID are skipped so that equals is never called on null.
			if (rtn.getID() == null) {
				continue;
			}
			if (rtn.getID().equals(conditionID)) {
				return rtn;
			}
		}
		// A lookup that finds nothing gives a new, unlisted ScreenCondition, never null.
		return new ScreenCondition();
	}

	/**
	* Remove all objects from the list.
	* @param	None.
	* @return       None.
	* @exception    None.
	**/

	public void clear()
	{
		m_listItems.clear();
		m_mapBuckets.clear();
	}

	/**
	* Add an object to the end of the list.
	* @param	refCond	An object to be added to the end of the list.
	* @return	None.
	* @exception	None.
	**/

	public void addItem(final ScreenCondition refCond) {
		m_listItems.add(refCond);
		// The index is the item's position at insertion; removeItem(int) keeps it in step after
		// later removals.
		refCond.setIndex(m_listItems.size() - 1);
		addToMapBuckets(refCond);
	}

	private void addToMapBuckets(final ScreenCondition refCond) {
		ArrayListBuckets buckets = getBuckets(refCond.getIDType());
		buckets.put(refCond.getID(), refCond);
		m_mapBuckets.put(refCond.getIDType(), buckets);
	}

	/**
	 * When the type was never added, the removal goes to a throwaway bucket and m_mapBuckets is
	 * unchanged.
	 */
	private void removeFromMapBuckets(final ScreenCondition refCond) {
		getBuckets(refCond.getIDType()).removeItem(refCond.getID(), refCond);
	}

	/**
	 * When the type has no buckets yet, a fresh ArrayListBuckets is returned without being stored;
	 * only addToMapBuckets puts it into m_mapBuckets.
	 */
	private ArrayListBuckets getBuckets(final FDBScreenConditionType type) {
		ArrayListBuckets rtn = (ArrayListBuckets) m_mapBuckets.get(type);
		if (rtn == null) {
			rtn = new ArrayListBuckets();
		}
		return rtn;
	}

	/**
	* Remove an object from the list at a specific position.
	* @param		index	The position of the object to remove.
	* @return	None.
	* @exception	If the index is out of the bounds of the list, the
	*			method will throw an IndexOutOfBoundsException.
	**/

	public void removeItem(int index) {
		int i;
		ScreenCondition refCond =
			(ScreenCondition) m_listItems.remove(index);
		// Renumbers the items after the removed one so each stored index keeps matching its list
		// position, as addItem set it.
		for (i = index; i < m_listItems.size(); i++) {
			ScreenCondition refCondLoop =
				(ScreenCondition) m_listItems.get(i);
			refCondLoop.setIndex(i);
		}
		removeFromMapBuckets(refCond);
	}
	
	/**
	 * Remove all objects from the list with a given identifier code.
	 * 
	 * @param ID
	 *            The identifier code of the objects to remove.
	 * @return None.
	 * @exception None.
	 * @see FDBScreenConditionType
	 */
	public void removeItem(final String ID) {
		ScreenCondition rtn;
		int i;
		
		if (ID == null) {
			return;
		}
		for (i = m_listItems.size() - 1;
			i > -1;
			i--) {
			rtn = (ScreenCondition) m_listItems.get(i);
			if (ID.equals(rtn.getID())) {
				removeItem(i);
			}
		}
	}

	public void removeProspective() {
		int i;
		ScreenCondition sc;
		
		// Walks backwards for the same reason as removeItem(String): removals only shift items
		// that were already checked.
		for (i = m_listItems.size() - 1;
			i > -1;
			i--) {
			sc = (ScreenCondition) m_listItems.get(i);
			if (sc.getProspective()) {
				removeItem(i);
			}
		}
	}

	/**
	 * Get the interface that allows access to and manipulation of the object
	 * list.
	 * 
	 * @return The interface for accessing the list.
	 * @exception None.
	 */
	private ArrayList getItems() {
		return m_listItems;
	}

	/**
	 * Get the set of clinical conditions of the list that do not come from
	 * an external vocabulary.
	 * 
	 * @param None.
	 * @return A Set of Strings that represent the clinical conditions.
	 * @exception None.
	 */
	protected Set getIntVocabConditionList() {
		Iterator i;
		ScreenCondition c;
		Set retval;
		
		// The TreeSet drops duplicate clinical IDs and returns them in sorted order.
		retval = new TreeSet();
		for (i = m_listItems.iterator();
			i.hasNext();) {
			c = (ScreenCondition) i.next();
			if (!c.getIDType().isExternal) {
				retval.add(c.getClinicalConditionID());
			}
		}
		return retval;
	}

	protected Set getExtVocabConditionList() {
		Iterator i;
		ScreenCondition c;
		Set retval;
		
		retval = new TreeSet();
		for (i = m_listItems.iterator();
			i.hasNext();) {
			c = (ScreenCondition) i.next();
			if (c.getIDType().isExternal) {
				retval.add(c.getClinicalConditionID());
			}
		}
		return retval;
	}

	/**
	 * Add a condition to the list to be loaded by executeBatchLoad().
	 * @param id            A String to identify the condition.
	 * @param idType        The type of the identifier.
	 * @param condition     The condition object to be filled in.
	 * @return None.
	 * @exception None.
	 * @see FDBScreenConditionType
	 */
	public void addBatchLoad(
			final String id, 
			final FDBScreenConditionType idType,
			final ScreenCondition condition) {
		// ID and type are set before addItem, because addItem files the condition in the bucket
		// for that type and ID.
		condition.setID(id);
		condition.setIDType(idType);
		addItem(condition);
	}
 
	private SQLQuery getInternalLoadQuery(final FDBScreenConditionType IDType) throws FDBSQLException{
		SQLQuery query;
		ScreenCondition cond;
		int i;
		TreeSet list = new TreeSet();
		
		for (i = 0; i < m_listItems.size(); i++) {
			cond = (ScreenCondition) m_listItems.get(i);
			if (cond.getIDType() == IDType) {
				// IDs are trimmed and upper-cased before binding, and the TreeSet drops
				// duplicates, so " ab" and "AB" become one bind value.
				list.add(cond.getID().trim().toUpperCase());
			};
		}
		query = new SQLQuery();
		query.setDescription("ScreenCondition.load()");
		query.selectAppend("dxid", "clinicalid");
		query.buildIStringSelectClause("fdb_medcond.description", "", m_connection);
		query.fromAppend("fdb_medcond");
		if (IDType == FDBScreenConditionType.fdbSCTDXID) {
			query.whereBind("dxid", list);
			// The "id" column carries the key the row is matched by; loadExternalConditions looks
			// it up in the buckets.
			query.selectAppend("dxid", "id");
		} else if (IDType == FDBScreenConditionType.fdbSCTFDBDX) {
			query.whereBind("fdbdx", list);
			// The same "id" alias, taken from fdbdx here, so both identifier types match rows the
			// same way.
			query.selectAppend("fdbdx", "id");
		}
		
		return query;
	}
	
	private SQLQuery getExternalLinkedLoadQuery(final FDBScreenConditionType IDType) throws FDBSQLException{
		SQLQuery query;
		ScreenCondition cond;
		int i;
		TreeSet list = new TreeSet();
		
		for (i = 0; i < m_listItems.size(); i++) {
			cond = (ScreenCondition) m_listItems.get(i);
			if (cond.getIDType() == IDType) {
				// Link-table rows are matched on the hexadecimal form of each ID of this type.
				list.add(StringUtil.getHexadecimal(cond.getID()));
			}
		}
		query = new SQLQuery();
		query.setDescription("ScreenCondition.load()");
		
		query.selectAppend("fdb_medcondextvocablink.extvocabid", "id");
		query.selectAppend("fdb_medcondextvocablink.hexid", "clinicalid");
		query.buildIStringSelectClause("fdb_medcondextvocab.descprimary", "description", m_connection);
		query.selectAppend("fdb_medcondextvocablink.vocabtypecode");
		query.fromAppend("fdb_medcondextvocablink,fdb_medcondextvocab");
			
		query.whereBind("fdb_medcondextvocablink.hexid", list);
		// Only rows of this type's vocabulary are returned, since one hexid may appear in several
		// vocabularies.
		query.whereBind("fdb_medcondextvocablink.vocabtypecode", "=", IDType.vocabTypeCode);
		query.whereAppend("fdb_medcondextvocablink.hexid = fdb_medcondextvocab.hexid");
		query.whereAppend("fdb_medcondextvocablink.vocabtypecode = fdb_medcondextvocab.vocabtypecode");
		
		return query;
	}
	
	private SQLQuery getExternalLoadQuery(final FDBScreenConditionType IDType) throws FDBSQLException{
		SQLQuery query;
		ScreenCondition cond;
		int i;
		TreeSet list = new TreeSet();
		
		for (i = 0; i < m_listItems.size(); i++) {
			cond = (ScreenCondition) m_listItems.get(i);
			// Only external IDs of this type still not loaded are bound, so this query covers just
			// what the link-table query missed.
			if ((cond.getIDType() == IDType) && 
			    (cond.getIDType().isExternal) &&
			    (LoadStatus.LSNotLoaded.equals(cond.getLoadStatus()))
			) {
				list.add(StringUtil.getHexadecimal(cond.getID()));
			}
		}
		query = new SQLQuery();
		query.selectAppend("extvocabid", "id");
		query.selectAppend("hexid", "clinicalid");
		query.selectAppend("vocabtypecode");
		query.buildIStringSelectClause("fdb_medcondextvocab.descprimary", "description", m_connection);
		query.fromAppend("fdb_medcondextvocab");
			
		query.whereBind("hexid", list);
		query.whereBind("vocabtypecode", "=", IDType.vocabTypeCode);
		
		return query;
	}
	
	private void loadConditionBuckets(ArrayListBuckets buckets,
			final FDBScreenConditionType type)
			throws FDBSQLException {
		FDBRowSet rs = null;
		boolean blnConditionFound;
		try {
			if (type.isExternal) {
				// External types are first looked up through the link table; internal types are
				// looked up directly in fdb_medcond.
				rs = m_connection.executeQuery(getExternalLinkedLoadQuery(type));
				blnConditionFound = rs.next();
			} else {
				rs = m_connection.executeQuery(getInternalLoadQuery(type));
				blnConditionFound = rs.next();
			};
			loadExternalConditions(buckets, blnConditionFound, rs);
			rs.close();

			// If any external IDs were not found through the link table,
			// query the external vocabulary table directly
			if (type.isExternal && hasUnloadedExternalConditions()) {
				rs = m_connection.executeQuery(getExternalLoadQuery(type));
				blnConditionFound = rs.next();
				loadExternalConditions(buckets, blnConditionFound, rs);
				rs.close();
			}
		} finally {
			// Closes the row set again when a query or load throws before the explicit close.
			if (rs != null) {
				rs.close();
			}
		}
	}

	private boolean hasUnloadedExternalConditions() {
		ScreenCondition condition;
		boolean result = false;
		for (int i = 0; i < m_listItems.size(); i++) {
			condition = (ScreenCondition) m_listItems.get(i);
			// Checks every external condition in the list, not just those of the type being
			// loaded.
			if (LoadStatus.LSNotLoaded.equals(condition.getLoadStatus()) && condition.getIDType().isExternal) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	private void loadExternalConditions(ArrayListBuckets buckets, boolean blnConditionFound, FDBRowSet rs) throws FDBSQLException {
		ArrayList conditions;
		int i;
		ScreenCondition condition;
		FDBFields flds;
		FDBScreenConditionType idtype;
		// blnConditionFound is the result of the first rs.next(), so an empty result loads
		// nothing.
		while (blnConditionFound) {
			flds = rs.getFields();
			// Every condition sharing this ID is filled from the same row.
			conditions = buckets.get(flds.getString("id"));
			for (i = 0; i < conditions.size(); i++) {
				condition = (ScreenCondition) conditions.get(i);
				condition.loadFromFields(flds);
				idtype = condition.getIDType();
				if (idtype.isExternal) {
					// External clinical IDs get the hexadecimal form of vocabTypeCode plus "-" in
					// front, which keeps equal IDs from different vocabularies apart.
					condition.setClinicalConditionID(
							StringUtil.getHexadecimal(idtype.vocabTypeCode + "-") + 
							condition.getClinicalConditionID());
				}
			}
			blnConditionFound = rs.next();
		}
	}
	
	/**
	 * Load all Medical conditions previously requested in addBatchLoad().
	 * 
	 * @return An object containing a list of all invalid IDs.
	 * @exception FDBSQLException
	 *                If a database query fails.
	 * @see InvalidItems
	 */
	public InvalidItems executeBatchLoad()
			throws FDBSQLException {
		Set list;
		ScreenCondition item;
		ArrayListBuckets buckets;
		FDBScreenConditionType type;
		InvalidItems invalidItems;
		
		// Runs one load per identifier type that has at least one item in the buckets.
		list = m_mapBuckets.keySet();
		for (Iterator it = list.iterator();
			it.hasNext();) {
			type = (FDBScreenConditionType) it.next();
			buckets = (ArrayListBuckets) m_mapBuckets.get(type);
			loadConditionBuckets(buckets, type);
		}

		invalidItems = new InvalidItems();
		// Any item still marked LSNotLoaded after all loads is reported as invalid; matched items
		// are left out.
		for (int i = 0; i < count(); i++) {
			item = (ScreenCondition) m_listItems.get(i);
			if (item.getLoadStatus() == LoadStatus.LSNotLoaded) {
				invalidItems.addItem(item, InvalidItem.NOT_LOADED_MSG);
			}
		}
		return invalidItems;
	}
	
}
