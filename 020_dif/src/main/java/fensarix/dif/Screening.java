package fensarix.dif;

import fensarix.database.FDBDataManager;
import fensarix.database.FDBException;
import fensarix.database.FDBFields;
import fensarix.database.FDBRowSet;
import fensarix.database.FDBSQLException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class Screening 
    {
    private final FDBDataManager m_connection;
    
    public Screening()
        {
        this(Info.getInstance().getDefaultDataManager());
        }
    
    public Screening(FDBDataManager objCon)
        {
        m_connection = (objCon==null?Info.getInstance().getDefaultDataManager():objCon);
        }

/**
This is a public class used to perform Duplicate Ingredient checking according to the DI_Screen method.
@param drugs a complete list of the drugs with which Duplicate Ingredient checking should be performed
@param prospectiveOnly if true, only classes containing a prospective drug are reported
@return a new DIScreenResults class containing the result-set of the query performed
@see fensarix.dif.DIScreenResults
@see fensarix.dif.DIScreenClass
@see fensarix.dif.DIScreenDrugItem
@see fensarix.dif.DrugLink
@see fensarix.dif.DIScreenIngredientItem
@see fensarix.dif.DuplicateIngredientCheck
*/  
    public DIScreenResults DIScreen(ScreenDrugs drugs,
    		 	 	                boolean prospectiveOnly) throws FDBSQLException
        {
        if (drugs==null)
        	{//null drugs is invalid argument
        	throw new IllegalArgumentException("Screening.DIScreen(drugs=null)");
        	}
        
        if (drugs.count()==0)
        	{
        	return new DIScreenResults();
	        //no drugs..therefore no hits
        	}
        
        drugs.resetIndexes();
        
        // Drugs with no DI identifier produce no query. Clinical messages are still returned.
        if (drugs.getDrugIDSet(false, FDBScreeningType.DI).size()==0)
        	{//no drugs for di screening..therefore no hits
        	DIScreenResults retObj = new DIScreenResults();
    		drugs.addClinicalMessages(retObj.getMessages(), FDBMessageSource.fdbMSRDI);
        	return retObj;
        	}
        
        SQLQuery query = new SQLQuery();
        query.setDescription("Screening.DIScreen()");
        query.setDistinct(true);
        query.selectAppend("fdb_hicseqno_baseingredient.baseingredientid","baseid");
        query.selectAppend("fdb_discreen.hicseqno","saltid");
        query.selectAppend("fdb_discreen.drugid");
        query.buildIStringSelectClause("ingr_base.description","basedesc",m_connection);
        query.buildIStringSelectClause("ingr_salt.description","saltdesc",m_connection);
        query.fromAppend("fdb_discreen");
        query.fromAppend("fdb_hicseqno_baseingredient");
        query.fromAppend("fdb_ingredient","ingr_base");
        query.fromAppend("fdb_ingredient","ingr_salt");
        query.whereAppend("fdb_discreen.hicseqno = fdb_hicseqno_baseingredient.hicseqno");
        query.whereAppend("ingr_salt.hicseqno = fdb_discreen.hicseqno");
        query.whereAppend("ingr_base.hicseqno = fdb_hicseqno_baseingredient.baseingredientid");
        query.whereBind("fdb_discreen.drugid",drugs.getDrugIDSet(false, FDBScreeningType.DI));
        query.orderByAppend("ORDER BY fdb_hicseqno_baseingredient.baseingredientid, fdb_discreen.hicseqno, fdb_discreen.drugid");
        
        
        DIScreenClasses classes = new DIScreenClasses(m_connection);
        classes.loadFromQuery(query);
        classes.addScreenDrugs(drugs);
        DIScreenResults retObj = generateDIResults(drugs,classes, prospectiveOnly);
		drugs.addClinicalMessages(retObj.getMessages(), FDBMessageSource.fdbMSRDI);
		return retObj;
        }
	
	private DIScreenResults generateDIResults(ScreenDrugs drugs, DIScreenClasses classes, boolean prospectiveOnly)
		{
		
		DIScreenResults retObj = new DIScreenResults();
		
		//screen the record set
		for (int i=0;i<classes.count();i++)
			{//loop over each
			
			DIScreenClass diClass = classes.item(i);
			
			if (prospectiveOnly)
				{//prospective only
				if (!diClass.haveProspectiveDrug)
					{//prosepctive checking and this class doesn't have a prospective applicable drug
					continue;
					}
				}

			// A class with a single drug is not a duplication and is skipped.
			if (diClass.drugCount()<=1)
				{//not interested in single drugs
				continue;
				}
			
			DIScreenResult newResult = new DIScreenResult(diClass);
			
			String strMessage = "Use of " + diClass.getEnglishDrugList() + " represents duplication in ingredient based on their common";
			// The wording is singular or plural depending on the ingredient count.
			if (diClass.ingredientCount()==1)
				{
				strMessage = strMessage + " ingredient " + diClass.getEnglishIngredientList() + ".";
				}
			else
				{
				strMessage = strMessage + " ingredients " + diClass.getEnglishIngredientList() + ".";
				}
			newResult.setScreenMessage(strMessage);
			
			for (int dcounter=0;dcounter<diClass.drugCount();dcounter++)
				{//loop over the drugs
				newResult.getDrugItems().addItem(new DIScreenDrugItem(diClass.drugItem(dcounter)));	
				}
			
			for (int icounter=0;icounter<diClass.ingredientCount();icounter++)
				{//loop over the ingredients
				newResult.getIngredients().addItem(diClass.ingredientItem(icounter));	
				}
			
			retObj.add(newResult);
			}
		
		return retObj;
		}	

	public DDIMScreenResults DDIMInactiveScreen(ScreenDrugs drugs,boolean prospectiveOnly, FDBDDIMSeverityFilter severityFilter) throws FDBNotAvailableException, FDBSQLException
		{//the DDIM screen based on inactive ingredient information
		HashMap drugsByPMID = new HashMap();
		//this function will use the DDIM inactive drug link and DDIMInteraction tables for screening
		if (drugs==null)
			{
			throw new IllegalArgumentException(ErrorMessages.invalidDrugs); 
			}
		
		if (!GlobalObjectManager.inactiveIngredientsEnabled(m_connection))
			{//inactive ingredients must be enabled
			throw new FDBNotAvailableException(ErrorMessages.inactiveIngredientsNotEnabled);	
			}
		
		DDIMScreenResults results = new DDIMScreenResults();
		
		// An empty list returns empty results here, before the pmidDrugSet check below.
		if (drugs.count()==0)
			{//no drugs...no need to continue
			return results;
			}
		
		Set drugSet = drugs.getDrugIDSet(false, FDBScreeningType.DDIM);
		Set pmidDrugSet = drugs.getDrugIDSet(false, FDBScreeningType.DDIMInteractive,true);
		
		//get all of the information for the inactive versions of drugs or packages
		
		//load the hashMap
		for (int i=0;i<drugs.size();i++)
			{
			ScreenDrug drug = drugs.get(i);
			
			// Only packaged (PMID) drugs with a surveyed inactive percentage above zero go into
			// the map. The same PMID can map to several ScreenDrug entries.
			if (drug.getConceptIDType().isPMIDDrug() && drug.getInactivePercentSurveyed()>0)
				{
				ArrayList drugList = (ArrayList)drugsByPMID.get(drug.getID());
	
				if (drugList==null)
					{
					drugList = new ArrayList();
					drugsByPMID.put(drug.getID(),drugList);
					}
				
				drugList.add(drug);
				}
			}
		   
		// This check comes after the map is built but before any query. Callers get an exception
		// rather than an empty result when no packaged, reviewed drug is present.
		if (pmidDrugSet.size()==0)
			{//no packaged drugs that have been reviewed for inactive ingredients
			throw new FDBNotAvailableException("Screen drugs must contain a packaged drug which has been reviewed for inactive ingredients.");
			}
		
		//insert clinical messages
		drugs.resetIndexes();
		// Messages are added before the queries run. If pmidDrugSet is empty the method has
		// already thrown, so no messages are produced for that case.
		drugs.addClinicalMessages(results.getMessages(), FDBMessageSource.fdbMSRDDIMInactive, true);
		
		//first run query only with the a.drugid on the left side, be sure to perform the checking on both sides
		SQLQuery query = new SQLQuery();
		query.setDistinct(true);
		query.selectAppend("fdb_ddiminactivedruglink.pmid","drugid1");
		query.selectAppend("a.drugid","drugid2");
		query.selectAppend("fdb_ddiminteraction.*");
		query.fromAppend("fdb_druginteractionlink a, fdb_ddiminactivedruglink, fdb_ddiminteraction");
		query.whereBind("fdb_ddiminactivedruglink.pmid",pmidDrugSet);
		query.whereBind("a.drugid",drugSet);
		query.whereAppend("fdb_ddiminactivedruglink.interactionid = a.interactionid");
		query.whereAppend("fdb_ddiminactivedruglink.interactionid = fdb_ddiminteraction.interactionid");
		query.whereAppend(severityFilter.toSQL("fdb_ddiminteraction.severitylevelcode"));		
		query.orderByAppend("order by fdb_ddiminteraction.interactionid, fdb_ddiminactivedruglink.pmid, a.drugid");

		FDBRowSet rs = null;
		try
			{
			rs = m_connection.executeQuery(query);
			processDDIMInactiveHits(rs, drugs,true, results , drugsByPMID, prospectiveOnly);
			}
		finally
			{
			if (rs!=null)
				{
				rs.close();
				}
			}
		
		
		//Rebuild the query for the other way
		query = new SQLQuery();
		query.setDistinct(true);
		query.selectAppend("fdb_ddiminactivedruglink.pmid","drugid1");
		query.selectAppend("fdb_ddiminactivedruglink_1.pmid","drugid2");
		query.selectAppend("fdb_ddiminteraction.*");
		query.fromAppend("fdb_ddiminactivedruglink, fdb_ddiminactivedruglink fdb_ddiminactivedruglink_1, fdb_ddiminteraction");
		query.whereBind("fdb_ddiminactivedruglink.pmid",pmidDrugSet);
		query.whereBind("fdb_ddiminactivedruglink_1.pmid",pmidDrugSet);
		// The second query pairs two packaged drugs through interactionidrev. The <> condition
		// drops a PMID paired with itself.
		query.whereAppend("fdb_ddiminactivedruglink.interactionid = fdb_ddiminactivedruglink_1.interactionidrev");
		query.whereAppend("fdb_ddiminactivedruglink.interactionid = fdb_ddiminteraction.interactionid");
		query.whereAppend("fdb_ddiminactivedruglink.pmid <> fdb_ddiminactivedruglink_1.pmid");
		query.whereAppend(severityFilter.toSQL("fdb_ddiminteraction.severitylevelcode"));
		// Only interaction ids up to 16000 are used here and in the other DDIM queries. The first
		// inactive query has no such bound.
		query.whereAppend("fdb_ddiminteraction.interactionid <= 16000");
		query.orderByAppend("order by fdb_ddiminteraction.interactionid, fdb_ddiminactivedruglink.pmid, fdb_ddiminactivedruglink_1.pmid");

		rs = null;
		try
			{
			rs = m_connection.executeQuery(query);
			processDDIMInactiveHits(rs, drugs,false, results,drugsByPMID, prospectiveOnly);
			}
		finally
			{
			if (rs!=null)
				{
				rs.close();
				}
			}
		
		return results;
		}
		
	//pmidDrugs is a HashMap of PMID -> lists of drug objects
	//finds the hits based on the join row set fields, errs on the side of including the hits
	//must find a hit for each combination of objects pmid 1 and pmid 2
	void processDDIMInactiveHits(FDBRowSet rs, ScreenDrugs drugs,boolean activeSide,DDIMScreenResults results,HashMap pmidDrugs,boolean prospectiveOnly) throws FDBSQLException
		{
		// Rows with drugid1 not in pmidDrugs would make the lookup return null. The first query
		// binds pmid to pmidDrugSet, and drugsByPMID is built from the same ScreenDrugs. The two
		// must stay in step.
		while (rs.next())
			{//loop over the query
			FDBFields flds = rs.getFields();
			
			String drugID1 = flds.getString("drugid1");
			String drugID2 = flds.getString("drugid2");

			//loop over the first drugs set
			Iterator k = ((ArrayList)pmidDrugs.get(drugID1)).iterator();
			
			while (k.hasNext())
				{//loop over each item on the first drug list	
				ScreenDrug drug1 = (ScreenDrug)k.next();
				
				Iterator j;
				
				// activeSide pairs each packaged drug with any active DDIM drug matching drugid2.
				// Otherwise both sides are packaged drugs taken from the PMID map.
				if (activeSide)
					{//get a second iterator for the active information
					j = drugs.screenIterator(FDBScreeningType.DDIM, drugID2);
					}
				else
					{//get the second iterator from the hashMap which would have the same information as the first
					j = ((ArrayList)pmidDrugs.get(drugID2)).iterator();
					}
				
				while (j.hasNext())
					{//loop over all of the items in the second list
					ScreenDrug drug2 = (ScreenDrug)j.next();
				
					// Operator precedence makes this (same index AND not a compound) OR
					// (prospective filter fails). A drug paired with itself is skipped unless it
					// is a compound. A pair is also skipped under prospectiveOnly when neither
					// drug is prospective.
					if (drug1.getIndex()==drug2.getIndex() && !drug1.getEffectiveIDType().equals(FDBDrugType.fdbDTCompound) || 
						(prospectiveOnly && !drug1.getProspective() && !drug2.getProspective()))
						{//skip if the drugs belong to the same 03 group or control the prospective flag
						continue;
						}

					results.add(new DDIMScreenResult(flds, null, null, null, null, drug1, drug2, false, true, true));	
					}
				}
			}
		}
      
    public DDIMScreenResults DDIMScreen(ScreenDrugs drugs,boolean prospectiveOnly, FDBDDIMSeverityFilter severityFilter, boolean useCustomInteractions, boolean loadUserCategories) throws FDBSQLException
        {
    	return DDIMScreen(drugs,prospectiveOnly,severityFilter,useCustomInteractions,loadUserCategories,false,"",false,"");
        }

    public DDIMScreenResults DDIMScreen(ScreenDrugs drugs,
    									boolean prospectiveOnly, 
    									FDBDDIMSeverityFilter severityFilter, 
    									boolean useCustomInteractions, 
    									boolean loadUserCategories, 
    									boolean loadCustomStrings, 
    									String customStringCategory,
    									boolean loadCategorizedSeverities,
    									String categorizedSeverityCategory ) 
    			throws FDBSQLException
		{
//        this method for interfacing with the IFDDB data-base will perform the DDIM screen as defined by the DDIM screening method #1
//        this function will use the DDIM and DDIMInteraction tables for screen
		if (drugs==null)
        	{
			throw new IllegalArgumentException("Screening.DDIMScreen(drugs=null)"); 
        	}
		
		if (severityFilter==null)
            {
            severityFilter = FDBDDIMSeverityFilter.fdbDDIMSFModerate;
            }

		DDIMScreenResults retObj = new DDIMScreenResults();
		
		drugs.resetIndexes();
		
		drugs.addClinicalMessages(retObj.getMessages(), FDBMessageSource.fdbMSRDDIM);
		
		Set drugSet = drugs.getDrugIDSet(false, FDBScreeningType.DDIM);
		Set drugSetRtGenIDs = drugs.getDrugIDSet(false, FDBScreeningType.DDIMCustom);
		
		if (drugSet.size()==0)
		    {
		    return retObj;
		    }
		
		String strSeverity = "";
		
		//perform a custom interaction screen genericID
		if (useCustomInteractions)
			{
			// The release-30 check decides both the custom interaction tables here and the
			// category tables below. The severity SQL is built against the matching table name.
			if (GlobalObjectManager.use30CustomDDIMInteraction(m_connection))
				{//above release 30 database
				strSeverity = severityFilter.toSQL("fdb_user_ddiminteraction.severitylevelcode");
				DDIMCustomInterations30(retObj, drugs, drugs, prospectiveOnly,drugSetRtGenIDs,drugSetRtGenIDs,strSeverity);
				}
			else
				{//older custom interaction tables
				strSeverity = severityFilter.toSQL("fdb_custom_ddiminteraction.severitylevelcode");
				DDIMCustomInterations(retObj, drugs, drugs, prospectiveOnly,drugSetRtGenIDs,drugSetRtGenIDs,strSeverity);
				}
			}
		
		
		String strInteractionCategoryTable;
		String strDDIMDrugLinkCatTable;
		if (GlobalObjectManager.use30CustomDDIMInteraction(m_connection))
			{//above database release 30
			strInteractionCategoryTable = "fdb_user_interaction_category";
			strDDIMDrugLinkCatTable = "fdb_user_ddimdruglink_category";
			}
		else
			{//older custom category tables
			strInteractionCategoryTable  = "fdb_custom_interactcategory";
			strDDIMDrugLinkCatTable = "fdb_custom_ddimdruglinkcat";
			}
		

		//perform initial FDB DDIM checking
		SQLQuery query = new SQLQuery();
		query.setDescription("Screening.DDIMScreen(FDB Interactions)");
		query.selectAppend("a.drugid","drugid1");
		query.selectAppend("b.drugid","drugid2");
		query.selectAppend("c.*");
		query.fromAppend("fdb_druginteractionlink","a");
		query.fromAppend("fdb_druginteractionlink","b");
		query.fromAppend("fdb_ddiminteraction","c");
		query.whereBind("a.drugid",drugSet);
		query.whereBind("b.drugid",drugSet);
		query.whereAppend("a.interactionid = b.complementid");
		query.whereAppend("c.interactionid = a.interactionid");
		query.whereAppend("a.interactionid <= 16000");
		query.whereAppend("a.drugid <> b.drugid");
		query.whereAppend(severityFilter.toSQL("c.severitylevelcode"));
		
		FDBRowSet rowset = null;
		RecordSet rs = null;
		try
			{
			rowset = m_connection.executeQuery(query);
			rs = new RecordSet(m_connection,rowset);
			}
		finally
			{
			if (rowset!=null)
				{
				rowset.close();
				}
			}
		
		DDIMCategorizedSeverities catSev = null;
		
		//user custom strings
		DDIMCustomStrings custStrings = null;
				
		//user categories
		RecordSet pairRS = null;
		RecordSet userRS = null;
		// Category, pair and severity data are loaded only when the FDB query returned rows.
		// Custom strings are loaded regardless of hits.
		if (rs != null && rs.size()>0)
			{//have some return values
			if (loadUserCategories)
				{//first check for custom categories at the drug level..
				SQLQuery queryPair = new SQLQuery();
				queryPair.setDescription("Screening.DDIMScreen(Drug Pair Categories)");
				queryPair.selectAppend("SELECT DISTINCT rtgenid1 AS drugid1, ");
				queryPair.selectAppend("rtgenid2 AS drugid2, ");
				queryPair.selectAppend("interactionid");
				queryPair.buildIStringSelectClause("uicategory","uicategory",m_connection);
				queryPair.fromAppend(strDDIMDrugLinkCatTable);
				queryPair.whereBind("rtgenid1",drugSetRtGenIDs);
				queryPair.whereBind("rtgenid2",drugSetRtGenIDs);
				queryPair.whereAppend("interactionid <= 16000");
				queryPair.orderByAppend("ORDER BY interactionid");

				FDBRowSet pairSet = null;
				try
					{//perform the actual query
					pairSet = m_connection.executeQuery(queryPair);
					pairRS = new RecordSet(m_connection,pairSet);
					}
				finally
					{//free the row set
					if (pairSet!=null)
						{
						pairSet.close();
						}
					}
				
				SQLQuery queryUser = new SQLQuery();
				queryUser.setDescription("Screening.DDIMScreen(user)");
				queryUser.selectAppend("SELECT DISTINCT " + strInteractionCategoryTable + ".interactionid");
				queryUser.buildIStringSelectClause(strInteractionCategoryTable + ".uicategory","uicategory",m_connection);
				queryUser.fromAppend("fdb_ddimdruglink");
				queryUser.fromAppend(strInteractionCategoryTable);
				queryUser.whereBind("fdb_ddimdruglink.rtgenid1",drugSetRtGenIDs);
				queryUser.whereBind("fdb_ddimdruglink.rtgenid2",drugSetRtGenIDs);
				queryUser.whereAppend("fdb_ddimdruglink.interactionid = " + strInteractionCategoryTable + ".interactionid");
				queryUser.whereAppend(strInteractionCategoryTable + ".interactionid <= 16000");
				queryUser.whereAppend(strInteractionCategoryTable + ".interactiontypecode = 'D'");
				queryUser.orderByAppend("ORDER BY " + strInteractionCategoryTable + ".interactionid");
				
				
				FDBRowSet userSet = null;
				try
					{//perform the actual query
					userSet = m_connection.executeQuery(queryUser);
					userRS = new RecordSet(m_connection,userSet);
					}
				finally
					{//free the row set
					if (userSet!=null)
						{
						userSet.close();
						}
					}
				}
			
			if (loadCategorizedSeverities)
				{//create the categorized severities
				catSev = DDIMCategorizedSeverities.loadFromDB(drugSetRtGenIDs, drugSetRtGenIDs, categorizedSeverityCategory,m_connection);
				}
			}

		if (loadCustomStrings)
			{
			custStrings = DDIMCustomStrings.loadFromDB(drugSetRtGenIDs, drugSetRtGenIDs, customStringCategory,m_connection);
			}

		
		//iterate over query
		Iterator i = rs.iterator();
		while (i.hasNext())
		    {//loop over query
			FDBFields flds = (FDBFields)i.next();
			
			String drugID1 = flds.getString("drugid1");
			String drugID2 = flds.getString("drugid2");
			
			Iterator j = drugs.screenIterator(FDBScreeningType.DDIM, drugID1);
			while (j.hasNext())
				{
				ScreenDrug drug1 = (ScreenDrug)j.next();
				Iterator k = drugs.screenIterator(FDBScreeningType.DDIM, drugID2);
				while (k.hasNext())
					{
					ScreenDrug drug2 = (ScreenDrug)k.next();
					
					// Same skip rule as the inactive screen: && binds tighter than ||. Self-pairs
					// are dropped except for compounds, and prospectiveOnly needs at least one
					// prospective drug in the pair.
					if (drug1.getIndex()==drug2.getIndex() && !drug1.getEffectiveIDType().equals(FDBDrugType.fdbDTCompound) || 
						(prospectiveOnly && !drug1.getProspective() && !drug2.getProspective()))
						{//skip if the drugs belong to the same 03 group or control the prospective flag
						continue;
						}
					
					retObj.add(new DDIMScreenResult(flds, pairRS, userRS, catSev, custStrings, drug1, drug2, loadUserCategories,true,false));	
					}
				}
		    }
		
		return retObj;
		}

    /**
This is a public class used to perform DrugFood Interaction Checking according to the DFIM_Screen method.
@param drugs a complete list of the drugs with which DFIM checking should be performed
@param prospectiveOnly if true, this method will only perform checks on Drug objects whose prospective property is true
@param significanceFilter the significance level (1-5) which should be used to filter results (i.e. values greater than the significance provided will be ignored)
@return a new DFIMScreenResults object containing the result-set of the query performed
@see fensarix.dif.DFIMScreenResults
@see fensarix.dif.DrugLinkDrugInteractions
@see fensarix.dif.Drugs
*/    
	public DFIMScreenResults DFIMScreen(ScreenDrugs drugs,
						                boolean prospectiveOnly, 
						                FDBDFIMSignificanceFilter significanceFilter,
						                boolean loadUserCategories ) 
		throws FDBSQLException
	    {
	    //this method for interfacing with the IFDDB data-base will perform the DFIM screen as defined by the DFIM screening method #2
	    //this function will use the DFIMDrugLink and DFIM Interaction tables for screening
	    
		if (drugs==null)
		    {
		    throw new IllegalArgumentException("Screening.DFIMScreen(drugs=null)"); 
		    }
	
		if (significanceFilter==null)
	        {
			significanceFilter = FDBDFIMSignificanceFilter.fdbDFIMSFMinor;
	        }
	
		drugs.resetIndexes();
		DFIMScreenResults retObj = new DFIMScreenResults();
		drugs.addClinicalMessages(retObj.getMessages(), FDBMessageSource.fdbMSRDFIM);
		
		long numDrugsPassedIn = drugs.count();
		
		Set drugSet = drugs.getDrugIDSet(prospectiveOnly, FDBScreeningType.DFIM);
		
		if (drugSet.size()==0 )
		    {
		    return retObj;
		    }
		
		SQLQuery sqlQuery = new SQLQuery();
		sqlQuery.setDescription("Screening.DFIMScreen()");
		sqlQuery.selectAppend("SELECT DISTINCT fdb_dfimdruglink.rtgenid as drugid, fdb_dfiminteraction.* ");
		sqlQuery.fromAppend("fdb_dfimdruglink");
		sqlQuery.fromAppend("fdb_dfiminteraction");
		sqlQuery.whereAppend("fdb_dfimdruglink.interactionid = fdb_dfiminteraction.interactionid");
		sqlQuery.whereBind("fdb_dfimdruglink.rtgenid",drugSet);
		sqlQuery.whereAppend(significanceFilter.toSQL("fdb_dfiminteraction.significancelevelcode"));
		sqlQuery.orderByAppend("ORDER BY fdb_dfimdruglink.rtgenid, fdb_dfiminteraction.interactionid ");
		
		FDBRowSet rs = null;
		try
			{
			rs = m_connection.executeQuery(sqlQuery);
		
			while (rs.next())
			    {
				FDBFields flds = rs.getFields();
				
			    String strDrugID = flds.getString("drugid");
			    long lngInteractionID = flds.getLong("interactionid");
			    String strInteractor = flds.getString("interactor");
			    long lngMonoID = flds.getLong("monographid");
			    String strClinResult = flds.getString("interactionresult1");
			    IString intlClinResult = IString.getIStringFromFields(flds,"interactionresult");
			    String strMessage = flds.getString("interactionmessage1");
			    IString intlMessage = IString.getIStringFromFields(flds,"interactionmessage");
			    String strSigLev = flds.getString("significancelevelcode");
			    IString intlUserCategory = new IString();
			    String userCategory = "";
			
				// This runs once per interaction row, so user categories cost one extra query per
				// hit. Only the first category row is used.
				if (loadUserCategories)
				    {
				    String tableName = "fdb_custom_interactcategory";
	    			if (GlobalObjectManager.use30CustomDDIMInteraction(m_connection))
	    				{//above release 30
	    				tableName = "fdb_user_interaction_category";
	    				}
			    	
				    SQLQuery userQuery = new SQLQuery();
					userQuery.setDistinct(true);
					userQuery.setDescription("Screening.DFIMScreen(user)");
				    userQuery.selectAppend(tableName + ".* ");
				    userQuery.fromAppend("fdb_dfimdruglink");
				    userQuery.fromAppend(tableName);
				    userQuery.whereBind("fdb_dfimdruglink.rtgenid",drugSet);
				    userQuery.whereAppend("fdb_dfimdruglink.interactionid = " + tableName + ".interactionid");
				    userQuery.whereBind(tableName + ".interactiontypecode","=","F");
				    userQuery.whereBind(tableName + ".interactionid","=",lngInteractionID);
				    userQuery.orderByAppend(tableName + ".interactionid");
				    
				    FDBRowSet userQueryRS = null;
				    try
				    	{
				    	userQueryRS = m_connection.executeQuery(userQuery);
					    if (userQueryRS.next())
					        {
					        intlUserCategory = IString.getIStringFromFields(userQueryRS.getFields(), "uicategory");
					        userCategory = userQueryRS.getFields().getString("uicategory1");
					        }
				    	}
				    finally
				    	{
				    	if (userQueryRS!=null)
				    		{
				    		userQueryRS.close();
				    		}
				    	}
				    }
		
			    boolean addDrug = true;
			    // Each row is matched against all passed-in drugs. With prospectiveOnly, addDrug
			    // follows each drug's flag.
			    for (int i=0;i<numDrugsPassedIn;i++)
			        {
			        ScreenDrug currentScreenDrug = drugs.item(i);//get the current ScreenDrug in the list
			        
				    if (prospectiveOnly)
				        {
				        addDrug = currentScreenDrug.getProspective();
				        }
				    if (addDrug)
				        {//either add only prospective ScreenDrugs or all
			            if (currentScreenDrug.identifiesMe(FDBScreeningType.DFIM, strDrugID))
			                {//Drug import load this result ..it was for the current Drug object in the list
			                DFIMScreenResult aResult = new DFIMScreenResult();
		
			                aResult.setInteractionID(lngInteractionID);
			                aResult.setAdviceMessage(strMessage);
		                	aResult.setIntlAdviceMessage(intlMessage);
		                	
		                	aResult.setClinicalResult(strClinResult);
	                		aResult.setIntlClinicalResult(intlClinResult);

			                aResult.setDrugLink(currentScreenDrug);

			                aResult.setInteractionID(lngInteractionID);
			                aResult.setInteractor(strInteractor);
			                aResult.setMonographID(lngMonoID);
			                aResult.setSignificanceLevelCode(strSigLev);
			                aResult.setUserCategory(userCategory);
			                aResult.setIntlUserCategory(intlUserCategory);
	
			                StringBuffer scrMsg = new StringBuffer();
			                scrMsg.append( currentScreenDrug.getDescription() + " " );
			                scrMsg.append( "may interact with food in that " );
			                scrMsg.append( strClinResult );
			                aResult.setScreenMessage(scrMsg.toString());	
	
			                retObj.add(aResult);
			                }
				        }
			        }
			    }
			}
		finally
			{
			if (rs!=null)
				{
				rs.close();
				}
			}
		
	    return retObj;
	}
	
    /**
This public function prospectively compares two sets of new and existing drugs to determine the clinical significance of the hits 
between the new and existing drugs according to the Compare_Prospective method.
@param vCompareScreenDrugs the drug catalog (subset) with which each admission drug will be compared
@param compareFilter a CompareFilter class that identifies what types of references should be used for comparison purposes
@param vScreenDrugs a complete list of the drugs with which Compare checking should be performed
@param screenConditions an optional (non-null) class which holds the conditions with which Compare checking should be performed
@param screenAllergies an optional (non-null) class which holds the allergens with which Compare checking should be performed
@return a CompareResult class containing the result-set of the combined Compare Screens
@see fensarix.dif.CompareResults
*/   
    public CompareResults compareProspective(ScreenDrugs vCompareScreenDrugs,
    		                                 CompareFilter compareFilter, 
                                             ScreenDrugs vScreenDrugs, 
                                             ScreenConditions screenConditions, 
                                             ScreenAllergies screenAllergies) throws FDBException
        {
        //prospectively compare two sets of drugs to determine the clinical significance of the hits between them
		if (vCompareScreenDrugs==null)
            {
            throw new IllegalArgumentException("Screening.compareProspective(vCompareScreenDrugs=null)");
            }
		
		if (compareFilter==null)
	        {
	        throw new IllegalArgumentException("Screening.compareProspective(compareFilter=null)");
	        }
		
		if (vScreenDrugs==null)
	        {
	        throw new IllegalArgumentException("Screening.compareProspective(vScreenDrugs=null)");
	        }
	
		if (screenConditions==null)
	        {
	        throw new IllegalArgumentException("Screening.compareProspective(screenConditions=null)");
	        }
		
		if (screenAllergies==null)
	        {
	        throw new IllegalArgumentException("Screening.compareProspective(screenAllergies=null)");
	        }
	        
        vCompareScreenDrugs.lockIndexes();
        vScreenDrugs.lockIndexes();
        try
        	{
	
		CompareResults retObj = new CompareResults(m_connection);

		ScreenDrugs compareDrugs = null;
		
		ScreenDrugs originalDrugs = null;
			try
				{
				// Clones are screened so that the prospective flags and the status-code filtering
				// below do not change the caller's lists. The caller's indexes stay locked until
				// the end.
				compareDrugs = (ScreenDrugs)vCompareScreenDrugs.clone();
				compareDrugs.lockIndexes();
				originalDrugs = (ScreenDrugs)vScreenDrugs.clone();
				originalDrugs.lockIndexes();
				}
			catch (CloneNotSupportedException ex)
				{//pass in a FDBException
				throw new FDBException(11,"Could not clone Screen Drugs.");
				}
		
		originalDrugs.addClinicalMessages(retObj.getMessages(),(FDBMessageSource)null);
			
		// History drugs are forced retrospective and compare drugs prospective. Later screens use
		// prospectiveness to tell the two groups apart.
		for (int i=0;i<originalDrugs.count();i++)
			{						
			ScreenDrug drug = originalDrugs.item(i);
			drug.setProspective(false);
			}

		for (int i=0;i<compareDrugs.count();i++)
			{
			ScreenDrug drug = compareDrugs.item(i);
			drug.setProspective(true);
			}

		//filter compare drugs to active/free text drugs
		for (int i=0;i<compareDrugs.count();i++)
			{
			if ("0".equals(compareDrugs.item(i).m_strStatusCode)||
				"3".equals(compareDrugs.item(i).m_strStatusCode))
				{//active or free-text
				continue;
				}

			// i-- keeps the index on the element that moved into the removed slot. Example:
			// removing item 2 of 5 rechecks the new item 2.
			compareDrugs.removeItem(i--);
			}
			
		
		//create one compare result for each new admission drug
		for (int i=0;i<compareDrugs.count();i++)
			{
			//create an individual Compare result record for each of the admission drugs
			ScreenDrug currentDrug = compareDrugs.item(i);
			// Each result is built with the compare drug's position after filtering. That drug
			// index later scopes its clinical messages.
			CompareResult result = new CompareResult(currentDrug, i);
			currentDrug.setDrugLink(result);
			currentDrug.setProspective(true);
			retObj.add(result);
			}

		//only process if history drugs, allergies or conditions are present
		if (originalDrugs.count()>0 || screenAllergies.count()>0 || screenConditions.count()>0)
			{
			
			if (screenAllergies.count()>0)
				{
				// Allergy filtering runs first and may remove compare drugs. Later steps check
				// compareDrugs.count() again before running.
				retObj.filterDAMScreen(compareDrugs, screenAllergies, compareFilter);
				}

			if (compareDrugs.count()>0 && screenConditions.count()>0)
				{
				retObj.filterDDCMScreen(compareDrugs, screenConditions, compareFilter);
				}

			if (compareDrugs.count()>0)
				{
				retObj.filterDDIMScreen(compareDrugs, originalDrugs, compareFilter);
				}

			if (compareDrugs.count()>0)
				{
				retObj.filterDTScreen(compareDrugs, originalDrugs, compareFilter);
				}	
			}

		for (int i=0;i<retObj.count();i++)
			{
			retObj.item(i).m_objScreenDrug.addClinicalMessages(retObj.item(i).getDAMResults().getMessages(), FDBMessageSource.fdbMSRDAM, retObj.item(i).getDrugIndex());
			retObj.item(i).m_objScreenDrug.addClinicalMessages(retObj.item(i).getDDCMResults().getMessages(), FDBMessageSource.fdbMSRDDCM, retObj.item(i).getDrugIndex());
			retObj.item(i).m_objScreenDrug.addClinicalMessages(retObj.item(i).getDTResults().getMessages(), FDBMessageSource.fdbMSRDT, retObj.item(i).getDrugIndex());
			retObj.item(i).m_objScreenDrug.addClinicalMessages(retObj.item(i).getDDIMResults().getMessages(), FDBMessageSource.fdbMSRDDIM, retObj.item(i).getDrugIndex());
			}
		
		return retObj;
        	}
        finally
        	{
        	// The caller's indexes are unlocked even if a screen throws.
        	vCompareScreenDrugs.unlockIndexes();
        	vScreenDrugs.unlockIndexes();
        	}
        }

	/**
	This is a public class used to perform Drug Allergy checking according to the DAMScreen method.  
	@param drugs a complete list of the drugs with which DAM checking should be performed
	@param allergens a complete list of the allergies for which DAM checking should be performed
	@param prospectiveOnly if true, this method will only perform checks on Drug objects whose prospective property is true
	@return a new DAMScreenResults class containing the result-set of the query performed
	@see fensarix.dif.DAMScreenResults
	@see fensarix.dif.DAMResultItems
	@see fensarix.dif.DrugLinkDrugAllergies
	@see fensarix.dif.Drugs
	@see fensarix.dif.ScreenAllergy
	@see fensarix.dif.ScreenAllergies
	*/    
	
	public DAMScreenResults DAMScreen(ScreenDrugs drugs, 
			                          ScreenAllergies allergens, 
			                          boolean prospectiveOnly) throws FDBSQLException
	{//performs an active drug checking scren
		return DAMScreen(drugs,allergens,prospectiveOnly,false);
	}
	
	public DAMScreenResults DAMScreen(ScreenDrugs drugs, 
			                          ScreenAllergies allergens, 
                                      boolean prospectiveOnly,
                                      boolean doInactiveScreening ) 
		throws FDBSQLException
		{//this method for interfacing with the IFDDB data-base will perform the DAM screen as defined by the DAM screening method #3
		//this function will use the DAMScreen_II, DAM_Related_Hit, and DAMScreenInfo_II tables for screening
		
		if (drugs==null)
		    {
		    throw new IllegalArgumentException("Screening.DAMScreen(drugs=null)"); 
		    }
		if (allergens==null)
		    {
		    throw new IllegalArgumentException("Screening.DAMScreen(allergens=null)"); 
		    }
		
	    DAMScreenResults retObj = new DAMScreenResults();
	
	    drugs.addClinicalMessages(retObj.getMessages(), FDBMessageSource.fdbMSRDAM);
		
		Set drugSet = drugs.getDrugIDSet(false,FDBScreeningType.DAM);
		
		if (drugSet.size()==0)
		    {
		    return retObj;
		    }
		
		//first reset all of the indexes
	    drugs.resetIndexes();
	    
		Set allergenList = allergens.getAllergenIDList();
		DAMHits hits = new DAMHits();
	
		// drugSet is already known to be non-empty. An empty allergen list skips the query and
		// produces no hits.
		if ( drugSet.size() > 0 &&  allergenList.size() > 0)
		    {	    
		    SQLQuery query = new SQLQuery();
		    query.setDistinct(true);
		    query.selectAppend("fdb_damscreen_ii.drugallergyid", "drugallergyid1");
		    query.selectAppend("fdb_damscreen_ii_1.drugallergyid", "drugallergyid2");
		    query.selectAppend("fdb_damscreen_ii_1.inactivehicls");
		    query.selectAppend("fdb_damscreen_ii.inactiveingredienthitind", "drugallergy1inactiveind");
		    query.selectAppend("fdb_damscreen_ii_1.inactiveingredienthitind", "drugallergy2inactiveind");
		    query.selectAppend("fdb_damscreeninfo_ii.*");
		    query.fromAppend("fdb_damscreen_ii");
		    query.fromAppend("fdb_damscreen_ii", "fdb_damscreen_ii_1");
		    query.fromAppend("fdb_damrelatedhit");
		    query.fromAppend("fdb_damrelatedhit", "fdb_damrelatedhit_1");
		    query.fromAppend("fdb_damscreeninfo_ii");
		    query.whereBind("fdb_damscreen_ii.drugallergyid",drugSet);
		    query.whereBind("fdb_damscreen_ii_1.drugallergyid",allergenList);
		    
		    if (!doInactiveScreening)
		    	{//if we don't want to do the inactive screening we will filter out the hits that are base on inactive ingredient information
		    	query.whereAppend("fdb_damscreen_ii.inactiveingredienthitind = 0");
		    	query.whereAppend("fdb_damscreen_ii_1.inactiveingredienthitind = 0");
		    	}
		    
		    query.whereAppend("fdb_damrelatedhit.hitval = fdb_damscreen_ii.hitval");
		    query.whereAppend("fdb_damrelatedhit_1.hitval = fdb_damscreen_ii_1.hitval");
		    query.whereAppend("fdb_damrelatedhit.relatedhitval = fdb_damrelatedhit_1.relatedhitval");
		    query.whereAppend("fdb_damrelatedhit.hitval = fdb_damscreeninfo_ii.hitval");
	
		    query.orderByAppend("fdb_damscreen_ii.drugallergyid, fdb_damscreen_ii_1.drugallergyid,fdb_damscreen_ii.inactiveingredienthitind,fdb_damscreen_ii_1.inactiveingredienthitind,fdb_damscreeninfo_ii.hittype, fdb_damscreeninfo_ii.hitid");
		    query.setDescription("Screening.DAMScreen");
		    
		    FDBRowSet rs = null;
		    try
		    	{
		    	rs = m_connection.executeQuery(query);
		    
				while (rs.next())
				    {
				    DAMHit hit = new DAMHit(rs.getFields());
				    hits.add(hit);
				    }
		    	}
		    finally
		    	{
		    	if (rs!=null)
		    		{
		    		rs.close();
		    		}
		    	}
			}
			
		retObj = m_ProcessDAMResults(prospectiveOnly, drugs,allergens,hits);
		
		// The "not enabled" message is added only when inactive screening was asked for and the
		// data is missing.
		if (!GlobalObjectManager.inactiveIngredientsEnabled(m_connection))
			{//inactive information wasn't available...create a message stating such
			//if the caller performed an inactive screen or not
			if (doInactiveScreening)
				{
				Message msg = new Message(new ScreenDrug(m_connection),ErrorMessages.inactiveIngredientsNotEnabled, FDBMessageType.fdbMSTDataNotAvailable,FDBMessageSeverity.fdbMSSInformation,FDBMessageSource.fdbMSRDAM);
				retObj.getMessages().add(msg);
				}
			}
		
		
		drugs.addClinicalMessages(retObj.getMessages(), FDBMessageSource.fdbMSRDAM, doInactiveScreening);
			
		return retObj;
		}	

    /**
This is a public class used to perform Duplicate Therapy checking according to the DT_Screen method.
@param drugs a complete list of the drugs with which Duplicate Therapy checking should be performed
@param prospectiveOnly if true, this method will only perform checks on Drug objects whose prospective property is true
@param useDuplicateAllowance if true, uses Duplicate Therapy_class_table to determine allowed hits for duplicate drugs
@return a new DTScreenResults object containing the result-set of the query performed
@see fensarix.dif.DuplicateTherapy
@see fensarix.dif.ScreenDrugs
*/    
	public DTScreenResults DTScreen(ScreenDrugs drugs,
			                        boolean prospectiveOnly, 
			                        boolean useDuplicateAllowance) 
		throws FDBSQLException
	    {//overload for compatibility with the duplicate allowance
	    FDBDuplicateAllowance da = null;
	    if (useDuplicateAllowance)
	    	{
	    	da = FDBDuplicateAllowance.fdbDAFDBOnly;
	    	}
	    else
	    	{
	    	da = FDBDuplicateAllowance.fdbDADoNotUse;
	    	}
	    
	    return DTScreen(drugs, prospectiveOnly, da,false,"");
	    }

	public DTScreenResults DTScreen(ScreenDrugs drugs,
									boolean prospectiveOnly, 
									FDBDuplicateAllowance useDuplicateAllowance,
									boolean loadCustomStrings,
									String category) 
		throws FDBSQLException
	    {
		//this function will perform duplicate therapy checking against supplied drugs and a "in use" flag
	    //the duplicate drug classes table will be used during the check
		
	    if(drugs==null)
	        {
	        throw new IllegalArgumentException("Screening.DTScreen(drugs=null)");
	        }
	
	    if (useDuplicateAllowance==null)
	        {
	        throw new IllegalArgumentException("Screening.DTScreen(useDuplicateAllowance=null)");
	        }
	    
	    // && binds tighter than ||. The screen runs when neither custom strings nor
	    // custom-with-default allowance is requested, or when a non-empty category is given.
	    // Otherwise it throws "Category required."
	    if (!loadCustomStrings && useDuplicateAllowance!=FDBDuplicateAllowance.fdbDACustomWithFDBDefault || !(category==null || "".equals(category)))
           	{
		    drugs.resetIndexes();
	
		    Set drugSet = drugs.getDrugIDSet(false,FDBScreeningType.DT);
			
			if (drugSet.size()==0)
		        {
				DTScreenResults retObj = new DTScreenResults();
				
				drugs.addClinicalMessages(retObj.getMessages(), FDBMessageSource.fdbMSRDT);
				
		        return retObj;
		        }
			DuplicateTherapy dt = new DuplicateTherapy(drugs,prospectiveOnly,useDuplicateAllowance,loadCustomStrings, category,m_connection);
			DTScreenResults retObj = dt.get();
			drugs.addClinicalMessages(retObj.getMessages(), FDBMessageSource.fdbMSRDT);
			return retObj;
           	}
	    
	    //need the category for custom strings or a custom allowed dup with fdb default
	    throw new IllegalArgumentException("Category required.");
	    }

	/**
	This is a public class used to perform Neonatal Dosing Screen according to the NeoDoseScreen method.
	@param drugs a complete list of the drugs with which Neonatal Dosing should be performed
	@param prospectiveOnly if true, this method will only perform checks on ScreenDrug objects whose prospective property is true
	@param ageInDays the age in days with which this method should use during it's dosing calculations
	@param weightInGrams The weight in grams with which this method should use during ts dosing calculations
	@param BSAInM2 the body surface area in meters squared that should be used during the dosing calculations (currently this value is not used)
	@param GABInWeeks The gestational age of the birth with which this method should use (must be > 0)
	@return a NeoDoseScreenResults class containing the Neonatal Dosing result-set of the query performed
	@see fensarix.dif.NeoDoseScreenResults
	@see fensarix.dif.NeoDosageResultInd
	@see fensarix.dif.ScreenDrugs
	*/                                      
	public NeoDoseScreenResults NeoDoseScreen( ScreenDrugs drugs,
			                                   boolean prospectiveOnly, 
			                                   long ageInDays, 
			                                   double weightInGrams, 
			                                   double BSAInM2, 
			                                   long GABInWeeks ) 
		throws FDBSQLException
	    {
	    
	    return NeoDoseScreen(drugs, prospectiveOnly, ageInDays, weightInGrams, BSAInM2, GABInWeeks, FDBDosingSource.fdbDSFDBOnly,null);
	    }
	
	public NeoDoseScreenResults NeoDoseScreen(ScreenDrugs drugs,
											  boolean prospectiveOnly, 
			                                  long ageInDays, 
			                                  double weightInGrams, 
			                                  double BSAInM2, 
			                                  long GABInWeeks, 
			                                  FDBDosingSource source,
			                                  String category ) 
		throws FDBSQLException
	    {
		//this method for interfacing with the IFDDB data base will perform the Neonatal Dosing screening method.
		//i' working under the assuming that only drugs in the drugs record set marked in the drugid_type column
		//as 'in use drug inputs to the screen' will be in the query. (I thought about doing a in use T/F column
		//in the query output from the condition screen...but if whole thing is working in study mode it'll know
		//that all of the in-use flags will be false.
	
	    if(drugs==null)
	        {
	        throw new IllegalArgumentException("drugs==null");
	        }
	    
	    // Custom sources need only a category. Age, weight and gestational age are validated only
	    // for the FDB-only source, and any other source value is rejected.
	    if (source==FDBDosingSource.fdbDSCustomOnly || source==FDBDosingSource.fdbDSCustomWithFDBDefault)
	    	{//verify that we have a category
	    	if (StringUtil.isEmpty(category))
	    		{
	            throw new IllegalArgumentException("Category required.");
	    		}
	    	}
	    else if (source==FDBDosingSource.fdbDSFDBOnly)
	    	{//need to verify the incoming input parameters
	    	
		    if(ageInDays<=0)
		        {
		        throw new IllegalArgumentException("Age must be greater than zero.");
		        }
		   	
		    if(weightInGrams<=0)
		        {
		        throw new IllegalArgumentException("Weight must be greater than zero.");
		        }
		   	
		    if(GABInWeeks<=0)
		        {
		        throw new IllegalArgumentException("Gestational age at birth must be greater than zero.");
		        }
	    	}
	    else
	    	{
	        throw new IllegalArgumentException("Invalid Source value.");
	    	}
	    
	    double weightInKGs;
	
	    // Example: 3500 grams gives 3.5 kg. Both units are passed on to the per-drug check.
	    weightInKGs = weightInGrams/1000.0;
	
	    drugs.resetIndexes();
        
		NeoDoseScreenResults retObj = new NeoDoseScreenResults();
		Messages objMessages = retObj.getMessages();
		
		drugs.addClinicalMessages(objMessages, FDBMessageSource.fdbMSRDOSE);
		
	    Iterator i = drugs.iterator();
		while (i.hasNext())
	        {
	        ScreenDrug d = (ScreenDrug)i.next();
	        if (prospectiveOnly && !d.getProspective())
	            { 
	        	continue;
	            }
	        if (d.getConceptIDType().equals(FDBConceptDrugType.fdbCDTCompoundDrug))
	            {//Compound drugs are not currently supported by the dosing engine
	        	continue;
	            }
	        //perform the Neo Dose processing on this ScreenDrug
	        d.neoDoseCheckDrug((int)ageInDays,weightInGrams,weightInKGs,BSAInM2,(int)GABInWeeks,retObj,source,category);
	        }
		
		return retObj;
	    }

	public DOSEScreenResults DOSEScreen(ScreenDrugs drugs,
										boolean prospectiveOnly,  
										long ageInDays,	
										double weightInKG,
										double bsaInM2, 
										FDBDOSESource doseSource,
										String customCategory ) 
		throws FDBSQLException
	    {
	    //this method for interfacing with the IFDDB data base will perform the Dosage screening method.
	    //i'm working under the assuming that only drugs in the drugs record set marked in the drugid_type column
	    //as 'in use drug inputs to the screen' will be in the query. (I thought about doing a in use T/F column
	    //in the query output from the condition screen...but if whole thing is working in study mode it'll know
	    //that all of the in-use flags will be false.
	
	    if(drugs==null)
	        {
	        throw new IllegalArgumentException("drugs==null");
	        }
	    
	    if (doseSource==null)
	    	{
	        throw new IllegalArgumentException("doseSource==null");
	    	}
	    
	    // The age check depends on the source: only sources with ageGT0 set need a positive age.
	    if (doseSource.ageGT0)
	    	{
	 	    if(ageInDays<=0)
		        {
		        throw new IllegalArgumentException("Age must be greater than zero.");
		        }
	    	}
	    
	    if (doseSource.isCustom())
	    	{//we require a non null category
	    	if (StringUtil.isEmpty(customCategory))
	    		{
	            throw new IllegalArgumentException("Category required.");
	    		}
	    	}
	    
	    drugs.resetIndexes(); 
	
        
		DOSEScreenResults retObj = new DOSEScreenResults();
		Messages objMessages = retObj.getMessages();
		
		drugs.addClinicalMessages(objMessages, FDBMessageSource.fdbMSRDOSE);
	    
	    Iterator i = drugs.iterator();
		while (i.hasNext())
	        {
	        ScreenDrug d = (ScreenDrug)i.next();
	        if (d.getConceptIDType().equals(FDBConceptDrugType.fdbCDTCompoundDrug))
	            {//Compound drugs are not currently supported by the dosing engine
	        	continue;
	            }
	        if (prospectiveOnly && !d.getProspective())
	            {
	                continue;
	            }
	
	        d.DOSECheckDrug((int)ageInDays,weightInKG, bsaInM2, doseSource, retObj,customCategory);
	        }
		return retObj;
	    }

    /**
This is a public class used to perform Drug Disease Contraindication checking according to the DDCM_Screen method.
@param drugs a complete list of the drugs with which DDCM checking should be performed
@param conditions a complete list of the conditions with which DDCM checking should be performed
@param prospectiveOnly if true, this method will only perform checks on Drug objects whose prospective property is true
@param severityFilter the severity level (import and above) with which this method should use to filter the DDCM categories
@param useProxyPredictor indicates if Drug Proxy Conditions should be used for all checks
@return a DDCMScreenResults class containing the DDCM checking result-set of the query performed
@see fensarix.dif.DDCMScreenResults
@see fensarix.dif.DDCMResultItems
@see fensarix.dif.Drug
@see fensarix.dif.ScreenCondition
@see fensarix.dif.ScreenConditions
*/        
    public DDCMScreenResults DDCMScreen(ScreenDrugs drugs,
                                        ScreenConditions conditions, 
			                            boolean prospectiveOnly, 
			                            FDBDDCMSeverityFilter severityFilter,
			                            FDBProxyPredictor useProxyPredictor) 
    	throws FDBSQLException
    	{
        //this method for interfacing with the IFDDB data-base will perform the DDCM screen as defined by the DDCM screening method #4
    	//'this function will use the ddcm_screen and ddcm_condition tables for screening
    	
        if(drugs==null)
        	{
        	throw new IllegalArgumentException("Screening.DDCMScreen(drugs==null)");
        	}
        
        if(conditions==null)
        	{
        	throw new IllegalArgumentException("Screening.DDCMScreen(conditions==null)");
        	}
        
        if (useProxyPredictor==null)
        	{
        	useProxyPredictor=FDBProxyPredictor.fdbPPDoNotUse;
        	}
        
        drugs.resetIndexes();
               
        DDCMScreenResults retval = new DDCMScreenResults();        
               
        drugs.addClinicalMessages(retval.getMessages(), FDBMessageSource.fdbMSRDDCM);
        
        Set drugSet = drugs.getDrugIDSet(false, FDBScreeningType.SIDEDDCM);
               
        if(drugSet.size()==0)
            {//no hits because no history drugs -- return the empty result set
            return retval;            
            }
        
        Set condInt = conditions.getIntVocabConditionList(); 
        Set condExt = conditions.getExtVocabConditionList(); 
      
        //screen on the internal fdb condition codes and the vocab condition codes (one at a time)
        if(condInt.size()>0)
            {
            //we are using the fdb_ddcm.dxid not the fdb_ddcm_relateddxid table
        	SQLQuery query = new SQLQuery();
        	query.setDescription("Screening.DDCMScreen(InternalConditions)");
        	query.setDistinct(true);
            query.selectAppend("fdb_ddcm.*");
            query.selectAppend("fdb_ddcmdruglink.drugid");
            query.selectAppend("fdb_dxid_relateddxid.dxid","conditionid");
            query.selectAppend("fdb_ddcm.dxid","hitcondid");
            query.selectAppend("fdb_dxid_relateddxid.navcode");
            query.buildIStringSelectClause("fdb_medcond.description","hitconddesc",m_connection);
            query.fromAppend("fdb_ddcm");
            query.fromAppend("fdb_ddcmdruglink");
            query.fromAppend("fdb_medcond");
            query.fromAppend("fdb_dxid_relateddxid");
            query.whereBind("fdb_ddcmdruglink.drugid",drugSet);
            query.whereBind("fdb_dxid_relateddxid.dxid",condInt);
            query.whereAppend("fdb_dxid_relateddxid.clinicalcode = '03'");
            query.whereAppend("fdb_dxid_relateddxid.relateddxid = fdb_ddcm.dxid");
            query.whereAppend("fdb_ddcmdruglink.contraindid = fdb_ddcm.contraindid");
            query.whereAppend("fdb_ddcm.dxid = fdb_medcond.dxid");
            query.whereAppend(severityFilter.toSQL("fdb_ddcm.sevlevelcode"));
            query.orderByAppend("ORDER BY fdb_ddcmdruglink.drugid, fdb_ddcm.contraindid, fdb_ddcm.sequencenumber, fdb_ddcm.descdrug1, fdb_ddcm.descdisease1");

            FDBRowSet rs = null;
            try
            	{
            	rs = m_connection.executeQuery(query);
            	processDDCMHits(rs, DDCMProcessingType.Internal, prospectiveOnly, drugs, conditions, retval);
            	}
            finally
            	{
            	if (rs!=null)
            		{
            		rs.close();
            		}
            	}
            }
       
        if(condExt.size()>0)
            {
        	
        	SQLQuery query = new SQLQuery();
        	query.setDescription("Screening.DDCMScreen(ExternalConditions)");
        	query.setDistinct(true);
            query.selectAppend("fdb_ddcm.*");
            query.selectAppend("fdb_ddcmdruglink.drugid");
            query.selectAppend("fdb_extvocab_relateddxid.prefhexid","conditionid");
            query.selectAppend("fdb_ddcm.dxid","hitcondid");
            query.selectAppend("fdb_extvocab_relateddxid.navcode");
            query.buildIStringSelectClause("fdb_medcond.description","hitconddesc",m_connection);
            query.fromAppend("fdb_ddcm");
            query.fromAppend("fdb_ddcmdruglink");
            query.fromAppend("fdb_medcond");
            query.fromAppend("fdb_extvocab_relateddxid");
            
            query.whereBind("fdb_ddcmdruglink.drugid",drugSet);
            query.whereBind("fdb_extvocab_relateddxid.prefhexid",condExt);
            query.whereAppend("fdb_extvocab_relateddxid.clinicalcode = '03'");
  
            query.whereAppend("fdb_ddcmdruglink.contraindid = fdb_ddcm.contraindid");
            query.whereAppend("fdb_ddcm.dxid = fdb_medcond.dxid");
           
            query.whereAppend(severityFilter.toSQL("fdb_ddcm.sevlevelcode"));
            query.whereAppend("fdb_extvocab_relateddxid.relateddxid = fdb_medcond.dxid");
            
            query.orderByAppend("ORDER BY fdb_ddcmdruglink.drugid, fdb_ddcm.contraindid, fdb_ddcm.sequencenumber, fdb_ddcm.descdrug1, fdb_ddcm.descdisease1");

            FDBRowSet rs = null;
            try
            	{
            	rs = m_connection.executeQuery(query);		
            	processDDCMHits(rs, DDCMProcessingType.External, prospectiveOnly, drugs, conditions, retval);
            	}
            finally
            	{
            	if (rs!=null)
            		{
            		rs.close();
            		}
            	}
            }
        
        if (useProxyPredictor!=FDBProxyPredictor.fdbPPDoNotUse)
        	{
        	//convert the SideDDCMDrugIDs to valid DrugIDs
        	Set proxyDrugSet = drugs.proxiesOnly().getDrugIDSet(false, FDBScreeningType.SIDEDDCM);//only need to check for the proxy drugs because the other ones have all ready taken place
        	
        	if (proxyDrugSet!=null && proxyDrugSet.size()>0)
        		{//we have some proxy drugs to compute for
	        	SQLQuery query = new SQLQuery();
	        	query.setDistinct(true);
	        	query.setDescription("Screening.DDCMScreen(Proxy)");
	        	query.selectAppend("fdb_ddcm.*");
	        	query.selectAppend("fdb_ddcmdruglink.drugid");
	        	query.selectAppend("fdb_inddruglink.drugid","origdrugid");
	        	query.selectAppend("fdb_dxid_relateddxid.dxid","conditionid");
	        	query.selectAppend("fdb_ddcm.dxid","hitcondid");
	        	query.buildIStringSelectClause("fdb_medcond.description","hitconddesc",m_connection);
	        	query.selectAppend("fdb_ind.descdrug1","proxydrugdesc");
	        	query.selectAppend("fdb_ind.descindication1","proxydxiddesc");
	        	query.selectAppend("fdb_dxid_relateddxid.navcode");
	        	query.fromAppend("fdb_ddcm");
	        	query.fromAppend("fdb_ddcmdruglink");
	        	query.fromAppend("fdb_medcond");
	        	query.fromAppend("fdb_dxid_relateddxid");
	        	query.fromAppend("fdb_inddruglink");
	        	query.fromAppend("fdb_ind");
	        	
	        	query.whereBind("fdb_ddcmdruglink.drugid",drugSet);
	        	query.whereAppend("fdb_ddcmdruglink.contraindid = fdb_ddcm.contraindid");
	        	query.whereBind("fdb_inddruglink.drugid",proxyDrugSet);
	        	query.whereAppend("fdb_inddruglink.indid = fdb_ind.indid");
	        	query.whereAppend(useProxyPredictor.SQL("fdb_ind.predictorcode"));
	        	query.whereAppend("fdb_dxid_relateddxid.dxid = fdb_ind.dxid");
	        	query.whereAppend("fdb_dxid_relateddxid.clinicalcode = '03'");
	        	query.whereAppend("fdb_dxid_relateddxid.relateddxid = fdb_medcond.dxid");
	        	query.whereAppend("fdb_dxid_relateddxid.relateddxid = fdb_ddcm.dxid");
	        	query.whereAppend("fdb_inddruglink.drugid <> fdb_ddcmdruglink.drugid");
	        	query.whereAppend(severityFilter.toSQL("fdb_ddcm.sevlevelcode"));
	        	query.orderByAppend("fdb_inddruglink.drugid, fdb_dxid_relateddxid.navcode, fdb_ddcmdruglink.drugid, fdb_ddcm.contraindid, fdb_ddcm.sequencenumber");
	        	query.orderByAppend("fdb_ddcm.dxid");
	
	        	FDBRowSet rs = null;
	        	try
	        		{
	        		rs = m_connection.executeQuery(query);		
	            	processDDCMHits(rs, DDCMProcessingType.Proxies, prospectiveOnly, drugs, conditions, retval);
	        		}
	        	finally 
	        		{
	        		if (rs!=null)
	        			{
	        			rs.close();
	        			}
	        		}
        		}
        	}
        
        return retval;
    }

	
	private void processDDCMHits(FDBRowSet rs, DDCMProcessingType processingType, boolean prospectiveOnly, ScreenDrugs drugs, ScreenConditions conditions, DDCMScreenResults results) throws FDBSQLException
		{
        //only select unique records from the FDBRowSet where the orig_drugid is unique
        Set proxySet = new HashSet();
    	while (rs.next())
    		{
    		//fields set of the current row
    		FDBFields flds = rs.getFields();
    		
    		Iterator i = drugs.screenIterator(FDBScreeningType.SIDEDDCM, flds.getString("drugid"));
    		
    		while (i.hasNext())
    			{
    			ScreenDrug d = (ScreenDrug)i.next();
            
    			// Proxy rows come from a query that joins each proxy drug through its indications
    			// to a condition, so a hit is kept per original drug id ("origdrugid") rather than
    			// per supplied condition. Exact matches (navcode "01") are always added and
    			// recorded in proxySet. Later non-exact rows for the same original drug are then
    			// dropped. This relies on rows for one original drug arriving with the "01" row
    			// first, which the ORDER BY on origdrugid then navcode provides.
    			if (processingType==DDCMProcessingType.Proxies)
    				{//verify that we should add this hit
    				
    				// For proxies the prospective check also passes when the original proxy drug
    				// is present among the screen drugs. This happens even if drug d itself is not
    				// prospective.
    				if (prospectiveOnly && !d.getProspective() && !drugs.containsProxy(FDBScreeningType.SIDEDDCM, flds.getString("origdrugid")))
    					{
    					continue;
    					}
    				
    	    		DDCMScreenResult res = new DDCMScreenResult(d,flds,processingType, null);
    	    		
    	    		if ("01".equals(res.getHitConditionNavigationCode()))
    	    			{
    	    			//We are dealing with an exact match...need to save the id to skip future hits
    	    			//those processed by the above logic will be of a lower level match and should
    	    			//be thrown out
    	    			results.add(res);
    	    			proxySet.add(flds.getString("origdrugid"));
    	    			}
    	    		else
    	    			{
    	    			if (!proxySet.contains(flds.getString("origdrugid")))
    	    				{//it hasn't been retreived yet
    	    				results.add(res);
    	    				}
    	    			}
    				}
    			else
    				{
	    			// Internal and external rows are matched back to every supplied condition with
	    			// the same clinical condition id. A condition entered twice therefore produces
	    			// two results for one row.
	    			for (int j=0;j<conditions.count();j++)
	    				{//need to get the description order right
	    				ScreenCondition sc = conditions.item(j);
	    				if (sc.getClinicalConditionID().equals(flds.getString("conditionid")))
	    					{//we have a opposing pair to match against
	    					// With prospectiveOnly, a drug/condition pair is kept when either side
	    					// is prospective. The pair is skipped only when both are
	    					// retrospective.
	    					if (prospectiveOnly && !(d.getProspective()||sc.getProspective()))
	    				    	{
	    				    	continue;
	    				    	}
	    					results.add(new DDCMScreenResult(d,flds,processingType,sc));
	    					}
	    				}
    				}
    			}
    		}
		}

    /**
This is a public class used to perform Drug Disease Contraindication checking according to the DDCM_Screen method.
@param drugs a complete list of the drugs with which DDCM checking should be performed
@param conditions a complete list of the conditions with which DDCM checking should be performed
@param prospectiveOnly if true, this method will only perform checks on Drug objects whose prospective property is true
@param severityFilter the severity level (import and above) with which this method should use to filter the DDCM categories
@return a DDCMScreenResults class containing the DDCM checking result-set of the query performed
@see fensarix.dif.DDCMScreenResults
@see fensarix.dif.DDCMResultItems
@see fensarix.dif.Drug
@see fensarix.dif.ScreenCondition
@see fensarix.dif.ScreenConditions
*/      
    public DDCMScreenResults DDCMScreen(ScreenDrugs drugs,
			                            ScreenConditions conditions, 
			                            boolean prospectiveOnly, 
			                            FDBDDCMSeverityFilter severityFilter ) 
    		throws FDBSQLException
    {
    	return DDCMScreen(drugs, conditions, prospectiveOnly, severityFilter, null);
    }
	
	/**
	This is a public class used to perform Geriatric  checking according to the GERIScreen method.
	@param drugs a complete list of the drugs with which GERI checking should be performed
	@param prospectiveOnly if true, this method will only perform checks on ScreenDrug objects whose prospective property is true
	@return a GERIScreenResults class containing the GERI result-set of the query performed
	@see fensarix.dif.GERIScreenResults
	@see fensarix.dif.GERIScreenResult
	@see fensarix.dif.ScreenDrugs
	*/    
	
    public GERIScreenResults GERIScreen(ScreenDrugs drugs,
			                            boolean prospectiveOnly, 
			                            FDBGERISeverityFilter severityFilter) 
    	throws FDBSQLException
    	{
	    if(drugs==null)
	            {
	            throw new IllegalArgumentException("Screening.GERIScreen(drugs==null)");
	            }
	        
		if (severityFilter==null)
		    {
		    severityFilter=FDBGERISeverityFilter.fdbGERISFAll;
		    }
	
	    GERIScreenResults retObj = new GERIScreenResults();
	    
	    drugs.resetIndexes();
	
	    drugs.addClinicalMessages(retObj.getMessages(), FDBMessageSource.fdbMSRGERI);
	        
		Set drugSet = drugs.getDrugIDSet(prospectiveOnly,FDBScreeningType.PREC);
		
		if (drugSet.size() ==0)
	            {
	            return retObj;
	            }
	
	    SQLQuery query = new SQLQuery();
		query.setDescription("Screening.GERIScreen()");
		query.selectAppend("SELECT DISTINCT fdb_precgeri.*, fdb_precgeri_druglink.drugid");
		query.fromAppend("fdb_precgeri");
		query.fromAppend("fdb_precgeri_druglink");
		query.whereAppend("fdb_precgeri_druglink.gericode = fdb_precgeri.gericode");
		query.whereBind("fdb_precgeri_druglink.drugid",drugSet);
		severityFilter.addSQL(query);
		query.orderByAppend("ORDER BY fdb_precgeri.severitylevelcode, fdb_precgeri.description1");
	
		FDBRowSet rs = null;
		try
			{
			rs = m_connection.executeQuery(query);
			m_ProcessGERIResults( rs, retObj, drugs, prospectiveOnly );
			}
		finally 
			{
			if (rs!=null)
				{
				rs.close();
				}
			}
		
		return retObj;
    	}
	
	private void m_ProcessGERIResults(FDBRowSet rs, GERIScreenResults screenResults, ScreenDrugs drugs, boolean prospectiveOnly ) throws FDBSQLException
	    {
		
		//load the RecordSet
		RecordSet objRecordSet = new RecordSet(m_connection);
		objRecordSet.loadRS(rs);
	
	    long lngColCount = objRecordSet.size();	
	    long lngRecordCount =0;
		for ( lngRecordCount=1; lngRecordCount<=lngColCount; lngRecordCount++ )
	        {
	        String strDrugID = objRecordSet.getString("drugid");		
	        
	        int numDrugs = drugs.count();
	        for (int i=0;i<numDrugs;i++)
	            {
	            ScreenDrug currentDrug = drugs.item(i);//get the current ScreenDrug in the list
	            if(prospectiveOnly)
	                {//either add only prospective ScreenDrugs or all
	                if(!currentDrug.getProspective())
	                    {
	                    continue;
	                    }
	                }
	            
	            if(currentDrug.identifiesMe(FDBScreeningType.PREC,strDrugID))
	                {//Drug import load this result ..it was for the current Drug object in the list
	    
	                GERIScreenResult aResult = new GERIScreenResult();
	                aResult.setAddComment(objRecordSet.getString("addcomment1"));
	                aResult.setDescription(objRecordSet.getString("description1"));
	                aResult.setIntlAddComment(objRecordSet.getIString("addcomment"));
	                aResult.setIntlDescription(objRecordSet.getIString("description"));
	                
	                String strSevLevel = objRecordSet.getString("severitylevelcode");
	                
	                aResult.setSeverityLevelCode(strSevLevel);
	                aResult.setID(objRecordSet.getLong("gericode"));
	                
	                aResult.setSystemCardioInd(objRecordSet.getBoolean("syscardioind"));
	                aResult.setSystemEndoInd(objRecordSet.getBoolean("sysendoind"));
	                aResult.setSystemHepaticInd(objRecordSet.getBoolean("syshepaticind"));
	                aResult.setSystemNeuroInd(objRecordSet.getBoolean("sysneurind"));
	                aResult.setSystemPulmInd(objRecordSet.getBoolean("syspulmind"));
	                aResult.setSystemRenalInd(objRecordSet.getBoolean("sysrenalind"));
	
	                aResult.setDrugLink(currentDrug);
	                
	                StringBuffer strDrugDescription = new StringBuffer("");
					boolean blnSingleIngredient = currentDrug.getIsSingleIngredient();
	                            
					if (blnSingleIngredient == false)
						{//add the full ingredient description for a drug that has multiple ingredients
						strDrugDescription.append( aResult.getDrugDescription() );
						strDrugDescription.append(" (based on the ingredient "); 
						strDrugDescription.append(aResult.getDescription());
						strDrugDescription.append(")");                                                            
						}
					else
		                {//single ingredient drug case
						strDrugDescription.append( aResult.getDrugDescription() );
						}
	                
	                StringBuffer strMessage = new StringBuffer("");
	                // Only severity codes 1 and 2 produce a message. Other codes leave an empty
	                // screen message.
	                if (strSevLevel.equals("1"))
	                    {
	                    //1=avoid use
	                    strMessage.append( strDrugDescription.toString() );
						strMessage.append(" is contraindicated in geriatric patients.");
						strMessage.append(this.m_GetAdverseEffectText( aResult ));
	                    }
	                else if (strSevLevel.equals("2"))
	                    {//2=use with caution
	                    strMessage.append( strDrugDescription.toString() );
	                    strMessage.append(" should be used cautiously in geriatric patients.");
	                    strMessage.append(this.m_GetAdverseEffectText( aResult ));
	                    }
	                aResult.setScreenMessage(strMessage.toString());
	                
	                screenResults.add(aResult);
	                }
	            }
	        objRecordSet.movenext();
	        }
        return;
	    }

	
	/**
	This is a public class used to perform Lactation checking according to the LACTScreen method.  
	@param drugs a complete list of the drugs with which LACT checking should be performed
	@param prospectiveOnly if true, this method will only perform checks on ScreenDrug objects whose prospective property is true
	@return a LACTScreenResults class containing the LACT result-set of the query performed
	@see fensarix.dif.LACTScreenResults
	@see fensarix.dif.LACTScreenResult
	@see fensarix.dif.ScreenDrugs
	*/                                                  
	
	public LACTScreenResults LACTScreen(ScreenDrugs drugs,
			                            boolean prospectiveOnly, 
			                            FDBLACTSeverityFilter severityFilter) 
        	throws FDBSQLException
    	{
	    
		if(drugs==null)
		    {
		    throw new IllegalArgumentException("Screening.LACTScreen(drugs==null)");
		    }
	  
		if (severityFilter==null)
	        {
			severityFilter=FDBLACTSeverityFilter.fdbLACTSFAll;
	        }
	
	    drugs.resetIndexes();
	    
		LACTScreenResults retObj = new LACTScreenResults();
		
		drugs.addClinicalMessages(retObj.getMessages(), FDBMessageSource.fdbMSRLACT);
		
		 Set drugSet = drugs.getDrugIDSet(prospectiveOnly,FDBScreeningType.PREC);
			
		 if ( drugSet.size()==0 )
		     {//no drugs in the list return the empty result set
		    	return retObj;
		     }
	
		 SQLQuery query = new SQLQuery();
		 query.setDescription("Screening.LACTScreen");
		 query.selectAppend("fdb_preclact.*");
		 query.selectAppend("fdb_preclact_druglink.drugid");
		 query.fromAppend("fdb_preclact");
		 query.fromAppend("fdb_preclact_druglink");
		 query.whereAppend("fdb_preclact_druglink.lactcode = fdb_preclact.lactcode");
		 query.whereBind("fdb_preclact_druglink.drugid",drugSet);
		 severityFilter.addSQL(query);
		 query.orderByAppend("fdb_preclact.severitylevelcode, fdb_preclact.description1");
	
		 FDBRowSet rs = null;
		 try
		 	{
			 rs = m_connection.executeQuery(query);
			 m_ProcessLACTResults(rs, retObj, drugs, prospectiveOnly);
		 	}
		 finally
		 	{
			 if (rs!=null)
			 	{
				 rs.close();
			     }
		 	}
			
		 return retObj;
    	}
	
	private void m_ProcessLACTResults(FDBRowSet rs, LACTScreenResults screenResults, ScreenDrugs drugs, boolean prospectiveOnly) throws FDBSQLException
		{
		//load the RecordSet
		RecordSet objRecordSet = new RecordSet(m_connection);
		objRecordSet.loadRS(rs);
		
	    long lngColCount = objRecordSet.size();
	    long lngRecordCount =0;
		for ( lngRecordCount=1; lngRecordCount<=lngColCount; lngRecordCount++ )
	        {
	        String strDrugID = objRecordSet.getString("drugid");		

	        int numDrugs = drugs.count();
	        for (int i=0;i<numDrugs;i++)
	            {
	            ScreenDrug currentDrug = drugs.item(i);//get the current ScreenDrug in the list
	            if(prospectiveOnly)
	                {//either add only prospective ScreenDrugs or all
	                if(!currentDrug.getProspective())
	                    {
	                    continue;
	                    }
	                }
	
	            if(currentDrug.identifiesMe(FDBScreeningType.PREC,strDrugID))
	                {//Drug import load this result ..it was for the current Drug object in the list
	
	                LACTScreenResult aResult = new LACTScreenResult();
	                
            		aResult.setAddComment(objRecordSet.getString("addcomment1"));
            		aResult.setDescription(objRecordSet.getString("description1"));
            		
            		aResult.setIntlAddComment(objRecordSet.getIString("addcomment"));
            		aResult.setIntlDescription(objRecordSet.getIString("description"));
	                
            		aResult.setExcretionEffectCode(objRecordSet.getString("excreffectcode"));
            		aResult.setLactationEffectCode(objRecordSet.getString("lacteffectcode"));
            		
            		String strSevLevel = objRecordSet.getString("severitylevelcode");
            		aResult.setSeverityLevelCode(strSevLevel);
            		
            		aResult.setID(objRecordSet.getLong("lactcode"));
	                aResult.setDrugLink(currentDrug);
	                
	                StringBuffer strDrugDescription = new StringBuffer("");
	                boolean blnSingleIngredient = currentDrug.getIsSingleIngredient();
	                
	                if (blnSingleIngredient == false)
	                	{//add the full ingredient description for a drug that has multiple ingredients
	                	strDrugDescription.append( aResult.getDrugDescription() );
	                	strDrugDescription.append(" (based on the ingredient "); 
	                	strDrugDescription.append(aResult.getDescription());
	                	strDrugDescription.append(")");                                                            
	                	}
	                else
	                	{//single ingredient drug case
	                	strDrugDescription.append( aResult.getDrugDescription() );
	                	}
	                
	                StringBuffer strMessage = new StringBuffer("");
	                if (strSevLevel.equals("1"))
	                    {
	                    strMessage.append( strDrugDescription.toString() );
	                    strMessage.append(" is contraindicated in nursing mothers.");
	                    }
	                else if (strSevLevel.equals("2"))
	                    {
	                    strMessage.append( strDrugDescription.toString() );
	                    strMessage.append(" should be used cautiously in nursing mothers.");
	                    }
	                else if (strSevLevel.equals("3"))
	                    {
	                    strMessage.append("Use of ");
	                    strMessage.append( strDrugDescription.toString() );
	                    strMessage.append(" has no known risk to nursing infants and does not adversely affect lactation.");
	                    }
	                aResult.setScreenMessage(strMessage.toString());
	                screenResults.add(aResult);
	                }
	            }
	        objRecordSet.movenext();
	        }
	
		return;
		}

	public PEDIScreenResults PEDIScreen(ScreenDrugs drugs,
			                            boolean prospectiveOnly,
			                            FDBPEDISeverityFilter severityFilter) 
    	throws FDBSQLException
		{
		return PEDIScreen(drugs,prospectiveOnly,severityFilter,-1);
		}
	
		/**
	This is a public class used to perform Pediatric checking according to the PEDIScreen method.  
	@param drugs a complete list of the drugs with which PEDI checking should be performed
	@param prospectiveOnly if true, this method will only perform checks on ScreenDrug objects whose prospective property is true
	@return a PEDIScreenResults class containing the PEDI result-set of the query performed
	@see fensarix.dif.PEDIScreenResults
	@see fensarix.dif.PEDIScreenResult
	@see fensarix.dif.ScreenDrugs
	*/    
	
	public PEDIScreenResults PEDIScreen(ScreenDrugs drugs,
			                            boolean prospectiveOnly, 
			                            FDBPEDISeverityFilter severityFilter,
			                            long ageInDays) 
		throws FDBSQLException
	{
	    
	    if(drugs==null)
		    {
		    throw new IllegalArgumentException("Screening.PEDIScreen(drugs==null)");
		    }
	    
	    if (severityFilter==null)
	        {
	    	severityFilter=FDBPEDISeverityFilter.fdbPEDISFAll;
	        }
	
	    drugs.resetIndexes();
	    
		PEDIScreenResults retObj = new PEDIScreenResults();
		
		drugs.addClinicalMessages(retObj.getMessages(), FDBMessageSource.fdbMSRPEDI);
		
		 Set drugSet = drugs.getDrugIDSet(prospectiveOnly,FDBScreeningType.PREC);
			
		 if ( drugSet.size()==0 )
		     {
		     return retObj;
		     }
	
		 SQLQuery query = new SQLQuery();
		 query.setDescription("Screening.PEDIScreen()");
		 query.selectAppend("SELECT DISTINCT fdb_precpedi.*, fdb_precpedi_druglink.drugid");
		 query.fromAppend("fdb_precpedi");
		 query.fromAppend("fdb_precpedi_druglink");
		 query.whereAppend("fdb_precpedi_druglink.pedicode = fdb_precpedi.pedicode");
		 query.whereBind("fdb_precpedi_druglink.drugid",drugSet);
		 severityFilter.addSQL(query);
		 
		 // An age of zero or below (the default is -1) skips the age range filter.
		 if(ageInDays>0)
		 	{
			 query.whereBind("fdb_precpedi.ageindayslow", "<=", ageInDays);
			 query.whereBind("fdb_precpedi.ageindayshigh", ">=", ageInDays);
		 	}
		 query.orderByAppend("ORDER BY fdb_precpedi.severitylevelcode, fdb_precpedi.description1");
	
		 FDBRowSet rs = null;
		 try
		 	{
			 rs = m_connection.executeQuery(query);
			 m_ProcessPEDIResults(rs, retObj, drugs, prospectiveOnly);
		 	}
		 finally
		 	{
			 if (rs!=null)
			 	{
				 rs.close();
			 	}
		 	}
			
		 return retObj;
	}
	
	private void m_ProcessPEDIResults(FDBRowSet rs, PEDIScreenResults objScreenResult, ScreenDrugs vDrugs, boolean prospectiveOnly) throws FDBSQLException
		{
		
		//load the RecordSet
		RecordSet objRecordSet = new RecordSet(m_connection);
		objRecordSet.loadRS(rs);
	
	    long lngColCount = objRecordSet.size();
	    long lngRecordCount =0;
		for ( lngRecordCount=1; lngRecordCount<=lngColCount; lngRecordCount++ )
	        {
	        String strDrugID = objRecordSet.getString("drugid");		
	        
	        int numDrugs = vDrugs.count();
	        for (int i=0;i<numDrugs;i++)
		        {
		        ScreenDrug currentDrug = vDrugs.item(i);//get the current ScreenDrug in the list

	            if(prospectiveOnly)
	                {//either add only prospective ScreenDrugs or all
	                if(!currentDrug.getProspective())
	                    {
	                    continue;
	                    }
	                }
	
	            if(currentDrug.identifiesMe(FDBScreeningType.PREC,strDrugID))
	                {//Drug import load this result ..it was for the current Drug object in the list
	
	                PEDIScreenResult aResult = new PEDIScreenResult();
	                aResult.setAddComment(objRecordSet.getString("addcomment1"));
	                aResult.setDescription(objRecordSet.getString("description1"));
	                
	                aResult.setIntlAddComment(objRecordSet.getIString("addcomment"));
	                aResult.setIntlDescription(objRecordSet.getIString("description"));
	                
	                String strSevLevel = objRecordSet.getString("severitylevelcode");
	                aResult.setSeverityLevelCode(strSevLevel);
	                
	                int iAgeHigh = objRecordSet.getInteger("ageindayshigh");
	                aResult.setAgeInDaysHigh(iAgeHigh);
	                int iAgeLow = objRecordSet.getInteger("ageindayslow");
	                aResult.setAgeInDaysLow(iAgeLow);
	                aResult.setID(objRecordSet.getLong("pedicode"));
	                aResult.setDrugLink(currentDrug);
	
	                // The upper bound is passed one higher. Example: low 0, high 29 gives "age
	                // less than 1 month" because 30 days is a month.
	                String strAgeRange = this.buildAgeRange(iAgeLow , iAgeHigh + 1);
	                StringBuffer strDrugDescription = new StringBuffer("");
	                boolean blnSingleIngredient = currentDrug.getIsSingleIngredient();
	                
	                if (blnSingleIngredient == false)
	                	{//add the full ingredient description for a drug that has multiple ingredients
	                	strDrugDescription.append( aResult.getDrugDescription() );
	                	strDrugDescription.append(" (based on the ingredient "); 
	                	strDrugDescription.append(aResult.getDescription());
	                	strDrugDescription.append(")");                                                            
	                	}
	                else
	                	{//single ingredient drug case
	                		strDrugDescription.append( aResult.getDrugDescription() );
	                	}
	                
	                StringBuffer strMessage = new StringBuffer("");
	                if (strSevLevel.equals("1"))
	                    {
	                    strMessage.append( strDrugDescription.toString() );
	                    strMessage.append(" is contraindicated in pediatric patients (");
	                    strMessage.append( strAgeRange + " old)." );
	                    }
	                else if (strSevLevel.equals("2"))
	                    {
	                    strMessage.append( strDrugDescription.toString() );
	                    strMessage.append(" should be used cautiously in pediatric patients (");
	                    strMessage.append( strAgeRange + " old)." );
	                    }
	                else if (strSevLevel.equals("3"))
	                    {
	                    strMessage.append("Use of " + strDrugDescription.toString() );
	                    strMessage.append(" may be a concern in pediatric patients (");
	                    strMessage.append( strAgeRange + " old)." );
	                    }
	                aResult.setScreenMessage(strMessage.toString());
	                objScreenResult.add(aResult);
	                }
	            }
	        objRecordSet.movenext();
	        }
	
		return;
		}

 /**
This is a public class used to perform Prenatal checking according to the PREGScreen method.  
@param drugs a complete list of the drugs with which PREG checking should be performed
@param prospectiveOnly if true, this method will only perform checks on ScreenDrug objects whose prospective property is true
@return a PREGScreenResults class containing the PREG result-set of the query performed
@see fensarix.dif.PREGScreenResults
@see fensarix.dif.PREGScreenResult
@see fensarix.dif.ScreenDrugs
*/    
	 
	public PREGScreenResults PREGScreen(ScreenDrugs drugs, 
			                            boolean prospectiveOnly, 
			                            FDBPREGSignificanceFilter severityFilter) 
		throws FDBSQLException
		{
	    if(drugs==null)
		    {
		    throw new IllegalArgumentException(this.getClass().getName() + ".PREGScreen() --null drugs argument.");
		    }
	    
		if (severityFilter==null)
	        {
			severityFilter=FDBPREGSignificanceFilter.fdbPREGSFAll;
	        }
	
	    
		PREGScreenResults retObj = new PREGScreenResults();
		
		drugs.addClinicalMessages(retObj.getMessages(), FDBMessageSource.fdbMSRPREG);
		
		Set drugSet = drugs.getDrugIDSet(prospectiveOnly,FDBScreeningType.PREC);
			
		if (drugSet.size()==0)
	     {
	     return retObj;
	     }

		SQLQuery query = new SQLQuery();
		query.setDescription("Screening.PREGScreen()");
		query.selectAppend("SELECT DISTINCT fdb_precpreg.*, fdb_precpreg_druglink.drugid");
		query.fromAppend("fdb_precpreg");
		query.fromAppend("fdb_precpreg_druglink");
		query.whereAppend("fdb_precpreg_druglink.pregcode = fdb_precpreg.pregcode");
		query.whereBind("fdb_precpreg_druglink.drugid",drugSet);
		severityFilter.addSQL(query);
		query.orderByAppend("ORDER BY fdb_precpreg.significancelevelcode, fdb_precpreg.description1");

		FDBRowSet rs = null;
		try
			{
			rs = m_connection.executeQuery(query);
			m_ProcessPREGResults(rs, retObj, drugs, prospectiveOnly);
			}
		finally
			{
			if (rs!=null)
				{
				rs.close();
				}
			}
		
		/// We cannot assume that the data will come from the DB in order, so
		/// order them here.
		retObj.orderBySigLevel();
		return retObj;
    }

	private void m_ProcessPREGResults(FDBRowSet rs, PREGScreenResults screenResults, ScreenDrugs drugs, boolean prospectiveOnly ) throws FDBSQLException
		{
		
		//load the RecordSet
		RecordSet objRecordSet = new RecordSet(m_connection);
		objRecordSet.loadRS(rs);
	    
	    long lngColCount = objRecordSet.size();
	    long lngRecordCount =0;
		for ( lngRecordCount=1; lngRecordCount<=lngColCount; lngRecordCount++ )
	        {
	        String strDrugID = objRecordSet.getString("drugid");		
	
	        int numDrugs = drugs.count();
	        for (int i=0;i<numDrugs;i++)
	            {
	            ScreenDrug currentDrug = drugs.item(i);//get the current ScreenDrug in the list
	            if(prospectiveOnly)
	                {//either add only prospective ScreenDrugs or all
	                if(!currentDrug.getProspective())
	                    {
	                    continue;
	                    }
	                }
	
	            if(currentDrug.identifiesMe(FDBScreeningType.PREC,strDrugID))
	                {//Drug import load this result ..it was for the current Drug object in the list
	
		            PREGScreenResult aResult = new PREGScreenResult();
		            aResult.setAddComment(objRecordSet.getString("addcomment1"));
		            aResult.setDescription(objRecordSet.getString("description1"));
	            
	                aResult.loadFromFields(objRecordSet.getFields());
	                String strSigLevel = objRecordSet.getString("significancelevelcode");
	                
	                aResult.setSignificanceLevelCode(strSigLevel,CodeDescriptions.getInstance(m_connection).getPREGSigCodeDIFDescription(strSigLevel),CodeDescriptions.getInstance(m_connection).getPREGSigCodeNDDFDescription(strSigLevel));
	                
	                aResult.setID(objRecordSet.getLong("pregcode"));
	                aResult.setDrugLink(currentDrug);
	    
	                StringBuffer strDrugDescription = new StringBuffer("");
	                boolean blnSingleIngredient = currentDrug.getIsSingleIngredient();
	                
	                if (blnSingleIngredient == false)
	                	{//add the full ingredient description for a drug that has multiple ingredients
	                	strDrugDescription.append( aResult.getDrugDescription() );
	                	strDrugDescription.append(" (based on the ingredient "); 
	                	strDrugDescription.append(aResult.getDescription());
	                	strDrugDescription.append(")");                                                            
	                	}
	                else
	                    {//single ingredient drug case
	                	strDrugDescription.append( aResult.getDrugDescription() );
	                    }
	                
	                StringBuffer strMessage = new StringBuffer("");
	                // Letter and numeric codes share branches: X or 1 means contraindicated, C or
	                // 2 means caution. Unlisted codes give an empty message.
	                if (strSigLevel.equals("X") || strSigLevel.equals("1"))
	                    {//can also represent a level 1
	                	strMessage.append( strDrugDescription.toString() );
	                	strMessage.append(" is contraindicated in pregnancy.");
	                    }
	                else if (strSigLevel.equals("D"))
	                    {
	                	strMessage.append( strDrugDescription.toString() );
		                strMessage.append(" is not recommended in pregnancy and should be reserved for life-threatening situations.");
	                    }
	                else if (strSigLevel.equals("C") || strSigLevel.equals("2"))
	                    {//2=use with caution
	                    strMessage.append( strDrugDescription.toString() );
	                    strMessage.append(" should be used cautiously in pregnancy. Potential benefits of the drug may outweigh the potential risk of harm." );
	                    }
	                else if (strSigLevel.equals("B"))
	                    {
	                	strMessage.append("Use of " + strDrugDescription.toString() );
	                	strMessage.append(" may be a concern in pregnancy.");
	                    }
	                else if (strSigLevel.equals("A"))
	                    {
	                	strMessage.append( strDrugDescription.toString() );
		                strMessage.append(" has been shown to be safe for use in pregnancy.");
	                    }
	    
	                aResult.setScreenMessage(strMessage.toString());
	                screenResults.add(aResult);
	                }
	            }
	        objRecordSet.movenext();
	        }
	
	    return;
		}

	//takes the drugAllergy information from the hit based off of the drug/allergens
	//and converts for the result set...handles multiple successful hits
	private DAMScreenResults m_ProcessDAMResults(boolean prospectiveOnly, ScreenDrugs drugs,ScreenAllergies allergens, DAMHits hits)
		{
		DAMScreenResults results = new DAMScreenResults();
		
		//for each hit we will need to resolve the identification of each of them 
		//we should be able to loop over the hits...as the sort should put all of the combinations together
		//potential optimization would be to go to HASH tables for the identification
		//currently this brute force scanning of each item for each hit could be slowish...hopefully we'll be lucky and have short lists
	
		//loop over results for a particular hit possibly many drugs...and many allergens
		//Preconditions...the items should be ordered by drug allergy ID, pmid, hitval, hicseqno, and gpiclass
		//Note: Pass in the custom drugs an allergies with both the generic and internal ID set
		
		Iterator iter = hits.iterator();
		while (iter.hasNext())
			{
			DAMHit curHit = (DAMHit)iter.next();
			
			//this is shared between the individual the individual that make up the same hit Id
			String allergenID	= curHit.drugAllergyID2;
			
			FDBAllergyMatchType allergyMatchType = curHit.allergyType;
			
			for(int drugIndex=0;drugIndex<drugs.size();drugIndex++)
				{//loop over each of the drugs in the list --- note: not calling drugs.iterator() as we want to access the drug & allergen drugListIndex
				ScreenDrug currentDrug = drugs.item(drugIndex);
				// Every drug is compared against every hit, and every allergen against the drug.
				// Cost grows with hits × drugs × allergens.
				if(currentDrug.identifiesMe(FDBScreeningType.DAM,curHit.drugAllergyID1))
					{//we identify this drugAllergy -- do the processing required to find the allergen that corresponds to drug
					for(int ct=0; ct < allergens.count(); ct++)
						{//loop over all of the allergens
						ScreenAllergy currentAllergy = allergens.item(ct);
						
						Set curIDs = currentAllergy.getClinicalAllergenID();
						
						if (curIDs.contains(allergenID))
							{
							
							DAMScreenResult aResult = new DAMScreenResult();
							aResult.setDrugInactivePercentSurveyed(currentDrug.getInactivePercentSurveyed());
							aResult.setDrugLink( currentDrug );
				
							//ScreenAllergies is a zero based request...so counting from 0
							aResult.setAllergenIndex(ct);
							aResult.setMatchID("" + curHit.hitID);
							
							aResult.setAllergenInternalID(currentAllergy.getInternalID());
							aResult.setAllergenCustomID(currentAllergy.getCustomID());
				
							aResult.setAllergenDescription(currentAllergy.getDescription());
							aResult.setReaction(currentAllergy.getReaction());
							
							aResult.m_hitBasedOnInactiveIngredientInformation = curHit.inactive;
							// The inactive HICL sequence is attached only for ingredient or
							// base-ingredient matches that carry a value, and only when the
							// allergen is a drug concept.
							if ((allergyMatchType==FDBAllergyMatchType.fdbAMTBaseIngredient || allergyMatchType==FDBAllergyMatchType.fdbAMTIngredient) && curHit.inactiveHICLSeqNo.length()>0 && (currentAllergy.getIDType().isDrugConcept()))			
								{
								aResult.setInactiveHICLSeqNo(curHit.inactiveHICLSeqNo);	
								}
							
							StringBuffer scrMessage = new StringBuffer("");
							scrMessage.append("The use of " + currentDrug.getDescription() + " ");
							scrMessage.append("may result in ");
				
							if(allergyMatchType == FDBAllergyMatchType.fdbAMTCrossSensitivity)
								{
								scrMessage.append("a cross-sensitivity ");
								}
							else
								{
								scrMessage.append("an allergic ");
								}
				
							scrMessage.append("reaction based on a reported history of allergy to ");
							scrMessage.append(currentAllergy.getDescription());
				
							if ((currentAllergy.getReaction()!=null) && (currentAllergy.getReaction().length()>0))
								{
								scrMessage.append(" in which ");
								scrMessage.append(currentAllergy.getReaction() + " ");
								scrMessage.append("was experienced");
								}
							scrMessage.append(".");
							
							// The survey note is added for hits based on inactive ingredients on
							// non-packaged drugs with a surveyed percentage above zero. Example:
							// 42.5 formats as "42.5%".
							if (curHit.inactive && currentDrug.getConceptIDType()!=FDBConceptDrugType.fdbCDTPackagedDrug)
								{
									if (aResult.getDrugInactivePercentSurveyed() > 0.0)
										{//we have inactive information for this drug
										DecimalFormat df = new DecimalFormat("##.#");
										scrMessage.append("  This information is based on a survey of " + df.format(aResult.getDrugInactivePercentSurveyed()));
										scrMessage.append("% of the active packaged products for this drug.");
										}	
								}
							
							aResult.setMatchType(allergyMatchType);
							aResult.setIntlMatchDescription(curHit.intHitDescription);
							// The plain match description is taken from item 1 of the
							// international description.
							aResult.setMatchDescription(curHit.intHitDescription.getItem(1));
						  
							aResult.setScreenMessage(scrMessage.toString());	
				
							// The result is built either way but kept only if the filter is off,
							// or if the drug or the allergy is prospective.
							if ((!prospectiveOnly)||(currentDrug.getProspective() || currentAllergy.getProspective()))
								{
								results.add(aResult);
								}
							}
						}
					}
				}
			}
			
		
		return results;
		}
	
	private long m_Round(double dblValue)
	    {
	    //rounds to the nearest whole number
	    return (long)(dblValue + 0.5);
	    }
	
	protected String buildAgeRange(long ageLow , long ageHigh)
	   {	
	   StringBuffer retStr = new StringBuffer("");

	
	   String strAgeLow = this.m_GetAgeInSmallestUnits(ageLow);
	   String strAgeHigh = this.m_GetAgeInSmallestUnits(ageHigh);
	   
	   // This compares references with ==. It works only because m_GetAgeInSmallestUnits returns
	   // the same "1 day" literal, and a built string would not match.
	   if (strAgeLow == "1 day")
	       {
	       //can't say "1 day to ...
	       //so use something like...like "age less than ...  instead
	       retStr.append("age less than " + strAgeHigh );
	       }
	   else
	       {
	       retStr.append( strAgeLow + " to " + strAgeHigh );
	       }

	   return retStr.toString();
	   }

	private String m_GetAgeInSmallestUnits(long lngAgeInDays)
	   {
	   //get the age as days, months, years...etc
	   String retStr = "";	
	   //NOTES: if age = 1,4,7,10,13,16,19,21 days...up to 90 then...it comes up with a age of half (3.5,5,10,etc).
	   //...this may cause roundoff problems...so I am getting the modulos for each of the values to see if it comes up evenly
	   
	   if (lngAgeInDays <= 1)
	       {
	       retStr = "1 day";
	       return retStr;
	       }
	   
	   // A multiple of 30 is first set to months, but later branches can override it. Example: 60
	   // days under 90 and not a multiple of 7 falls into the 30–365 branch and still gives "2
	   // months". 420 days becomes "1 year".
	   if (lngAgeInDays %30 == 0 )
	   	{//this number is divisable by 30
		   long lngAgeInMonths = this.m_Round(lngAgeInDays/30.0);
		  
	       if (lngAgeInMonths == 1)
	           {
	           retStr = "1 month";
	           }
	       else
	           {
	           retStr = lngAgeInMonths + " months";
	           }	  
	    }
	    
	   // Below 90 days, a multiple of 7 wins over months. Example: 84 days gives "12 weeks".
	   if ((lngAgeInDays < 90) && ((lngAgeInDays %7) == 0 ))
	       {
	       //this number is divisable by 7
		   long lngAgeInWeeks = lngAgeInDays/7;
	       
	       if (lngAgeInWeeks == 1)
	           {
	           retStr = "1 week";
	           }
	       else
	           {
	           retStr = lngAgeInWeeks + " weeks";
	           }
	   
	       return retStr;
	       }
	   else if (lngAgeInDays >= 365)
	       {
	       long lngAgeYears = this.m_Round(lngAgeInDays/365.0);
	       
	       if (lngAgeYears == 1 )
	           {
	           retStr = "1 year";
	           }
	       else
	           {
	           retStr = lngAgeYears + " years";
	           }
	       
	       return retStr;
	       }
	   else if (lngAgeInDays < 365 && lngAgeInDays > 30)
	       {
	       long lngAgeMonths = this.m_Round(lngAgeInDays/30.0);
		
	       if (lngAgeMonths == 1)
	           {
	           retStr = "1 month";
	           }
	       else
	           {
	           retStr = lngAgeMonths + " months";
	           }
	       
	       return retStr;
	       }
	   else if (lngAgeInDays < 30 && lngAgeInDays > 14)
	       {//greater than 2 weeks
		   //round to the nearest week
		   long lngAgeWeeks = this.m_Round(lngAgeInDays/7.0);
		
	       if (lngAgeWeeks == 1)
	           {
	           retStr = "1 week";
	           }
	       else
	           {
	           retStr = lngAgeWeeks + " weeks";
	           }
	       return retStr;
	       }
	   else if (lngAgeInDays < 14)
	       {
	       //less than 2 weeks...use days
	       retStr = lngAgeInDays + " days";
	       }
	   
	   return retStr;
	   }

   private String m_GetAdverseEffectText(GERIScreenResult vobjGERIResult )
        {
         int intCountOfInd=0;
         /*
          * renal impairment, hepatic impairment, 
          * cardiovascular disorders, pulmonary disorders, 
          * neurological/psychiatric disorders, and/or endocrine disorders
           */
         StringBuffer strEffectsInd = new StringBuffer("");
         StringBuffer strReturnValue = new StringBuffer("");

         strEffectsInd.append(" Adverse effect risk is greater in patients with" );

         if (vobjGERIResult.getSystemRenalInd()==true)
             {
             //renal
             strEffectsInd.append(
            		 this.m_GetAdverseEffectComma(intCountOfInd)+ "renal impairment");
             intCountOfInd++;
             }
         if (vobjGERIResult.getSystemHepaticInd()==true)
             {
             //hepatic
        	 strEffectsInd.append(
             this.m_GetAdverseEffectComma(intCountOfInd)+ "hepatic impairment");
             intCountOfInd++;
             }
         if (vobjGERIResult.getSystemCardioInd()==true)
             {
             //cardio
        	 strEffectsInd.append(
             this.m_GetAdverseEffectComma(intCountOfInd)+ "cardiovascular disorders");
             intCountOfInd++;
             }
         if (vobjGERIResult.getSystemPulmInd()==true)
             {
             //pulm
        	 strEffectsInd.append(
             this.m_GetAdverseEffectComma(intCountOfInd)+ "pulmonary disorders");
             intCountOfInd++;
             }
         if (vobjGERIResult.getSystemNeuroInd()==true)
             {
             //neuro
        	 strEffectsInd.append(
             this.m_GetAdverseEffectComma(intCountOfInd)+ "neurological/psychiatric disorders");
             intCountOfInd++;
             }
         if (vobjGERIResult.getSystemEndoInd()==true)
             {
             //endo
        	 strEffectsInd.append(
             m_GetAdverseEffectComma(intCountOfInd) + "endocrine disorders");
             intCountOfInd++;
             }
        if (intCountOfInd>0)
        	{
            String stringEffectsInd = "";
            stringEffectsInd = strEffectsInd.toString();
            int iLength = stringEffectsInd.length();
            int iLastCommaPosition = 0;
        	// The loop finds the last comma, and the text after ", " becomes the final item.
        	// Example: "renal impairment, hepatic impairment" becomes "renal impairment and/or
        	// hepatic impairment.".
        	for (int i=0;i<iLength-1;i++)
        	    {//loop through the string and find the last comma
        		String subString = stringEffectsInd.substring(i,i+1);
            	if (subString.equals(","))
                	{
                	iLastCommaPosition=i;
                	}
            	}
            
            if (iLastCommaPosition>0)
            	{//format the results adding a /and.. and/or between the last 2...something like this may occur:adverse effect risk is greater in patients with renal impairment, hepatic impairment and/or endocrine disorders.
            	String strFirst = "";
            	String strLast = "";
            	int iLastPlusTwo = iLastCommaPosition + 2 ;
            			
            	strFirst = stringEffectsInd.substring(0,iLastCommaPosition);
            	strLast = stringEffectsInd.substring(iLastPlusTwo );
            	
            	strReturnValue.append( strFirst + " and/or " + strLast + "." ) ;
            	}
            else
            	{
            	strReturnValue.append(strEffectsInd.toString() + ".");
            	}
        	
            }
        return strReturnValue.toString();
        }

   private String m_GetAdverseEffectComma(int vintEffectCounter)
        {
       String strReturnValue="";
       // The first item gets a space after "with" and later items get ", ". Comma positions
       // therefore mark item boundaries.
       if (vintEffectCounter==0)
            {
            strReturnValue= " ";
            }
       else
           {
           strReturnValue= ", ";
           }
       return strReturnValue;     
        }
   
    /**
This is a public class used to perform Drug-Disease Contraindication checking according to the SIDE_Screen method.
@param drugs a complete list of the drugs with which DDCM (&lt;SIDEs&gt;) checking should be performed
@param conditions a complete list of the conditions with which DDCM (&lt;SIDEs&gt;) checking should be performed
@param prospectiveOnly if true, this method will only perform checks on ScreenDrug objects whose prospective property is true
@param severityFilter the severity level (import and above) with which this method should use to filter the DDCM (&lt;SIDEs&gt;) categories
@param frequencyFilter the frequency level (import and above) with which this method should use to filter the DDCM (&lt;SIDEs&gt;) categories
@return a SIDEScreenResults class containing the DDCM (&lt;SIDEs&gt;) checking result-set of the query performed
@see fensarix.dif.SIDEScreenResults
@see fensarix.dif.SIDEScreenResult
@see fensarix.dif.ScreenCondition
@see fensarix.dif.ScreenConditions
@see fensarix.dif.ScreenDrug
@see fensarix.dif.ScreenDrugs
*/  
	public SIDEScreenResults SIDEScreen(ScreenDrugs drugs,
			                            ScreenConditions conditions, 
                                        boolean prospectiveOnly, 
                                        FDBSIDESeverityFilter severityFilter, 
                                        FDBSIDEFreqFilter frequencyFilter ) 
    	throws FDBSQLException
		{
		//this is the over all function for retrieving the SIDE effect checking via the Screen SIDE method.
		//'this function will use the sidedrulink and side tables for locating the related handbook items.
	    
	    if(drugs==null)
	        {
	        throw new IllegalArgumentException("Screen.SIDEScreen(drugs==null)");
	        }
	    
	    if(conditions==null)
	        {
	        throw new IllegalArgumentException("Screen.SIDEScreen(conditions==null)");
	        }
	
	    drugs.resetIndexes();
	    
		SIDEScreenResults retval = new SIDEScreenResults();
		
		drugs.addClinicalMessages(retval.getMessages(), FDBMessageSource.fdbMSRSIDE);
		
		Set drugSet = drugs.getDrugIDSet(false, FDBScreeningType.SIDEDDCM);
		if (drugSet.size()==0)
		    {
		    return retval;
		    }
	    
	    Set conditionsExt = conditions.getExtVocabConditionList(); 
	    Set conditionsInt = conditions.getIntVocabConditionList(); 
	
	    // With no conditions of either vocabulary there is nothing to match, so the result is
	    // returned empty.
	    if (conditionsExt.size()==0 && conditionsInt.size()==0)
	        {
	        return retval;		
	        }
	
	    //process the internal FDB Side checking table
	    if (conditionsInt.size()>0)
	        {
			SQLQuery query = new SQLQuery();
			query.setDescription("Screening.SIDEScreen(Internal)");
			query.setDistinct(true);
			query.selectAppend("fdb_side.*");
			query.selectAppend("fdb_sidedruglink.drugid");
			query.selectAppend("fdb_dxid_relateddxid.dxid","conditionid");
			query.selectAppend("fdb_dxid_relateddxid.navcode");
			query.selectAppend("fdb_side.dxid","hitcondid");
			query.buildIStringSelectClause("fdb_medcond.description","hitconddesc",m_connection);
			query.fromAppend("fdb_side");
			query.fromAppend("fdb_sidedruglink");
			query.fromAppend("fdb_medcond");
			query.fromAppend("fdb_dxid_relateddxid");
							   
			query.whereBind("fdb_sidedruglink.drugid",drugSet);
			query.whereBind("fdb_dxid_relateddxid.dxid",conditionsInt);
			query.whereAppend("fdb_dxid_relateddxid.clinicalcode = '02'");
			query.whereAppend("fdb_dxid_relateddxid.relateddxid = fdb_side.dxid");
			query.whereAppend("fdb_sidedruglink.sideeffid = fdb_side.sideeffid");
			query.whereAppend("fdb_side.dxid = fdb_medcond.dxid");
		
	        if(frequencyFilter != FDBSIDEFreqFilter.fdbSIDEFFAll)
	            {
	            query.whereAppend("fdb_side.freqcode IN " + frequencyFilter.toSQL());
	            }
	    
		    if(severityFilter != FDBSIDESeverityFilter.fdbSIDESFAll)
		        {
		        query.whereAppend("fdb_side.sevcode IN " + severityFilter.toSQL());
		        }
		    
		    query.orderByAppend("ORDER BY fdb_sidedruglink.drugid, fdb_dxid_relateddxid.dxid, fdb_dxid_relateddxid.navcode, fdb_side.sideeffid");
	        
		    FDBRowSet rs = null;
			 try
			 	{
				 rs = m_connection.executeQuery(query);
				 processSIDE(rs, false, prospectiveOnly, drugs, conditions, retval);
			 	}
			 finally
			 	{
				 if (rs!=null)
				 	{
					 rs.close();
				 	}
			 	}
	        }
		
	    //process the external (needs to map to the FDB directly) table
	    if(conditionsExt.size() > 0 )
	        {
	        SQLQuery query = new SQLQuery();
			query.setDescription("Screening.SIDEScreen(External)");
			query.setDistinct(true);
			query.selectAppend("fdb_side.*");
			query.selectAppend("fdb_sidedruglink.drugid");
	        query.selectAppend("fdb_extvocab_relateddxid.prefhexid","conditionid");
	        query.selectAppend("fdb_extvocab_relateddxid.navcode");
			query.selectAppend("fdb_side.dxid","hitcondid");
	        query.buildIStringSelectClause("fdb_medcond.description","hitconddesc",m_connection);
	        query.fromAppend("fdb_side");
	        query.fromAppend("fdb_sidedruglink");
	        query.fromAppend("fdb_medcond");
	        query.fromAppend("fdb_extvocab_relateddxid");
					   
			query.whereBind("fdb_sidedruglink.drugid",drugSet);
			query.whereBind("fdb_extvocab_relateddxid.prefhexid",conditionsExt);
			
			query.whereAppend("fdb_extvocab_relateddxid.clinicalcode = '02'");
			query.whereAppend("fdb_extvocab_relateddxid.relateddxid = fdb_side.dxid");
			query.whereAppend("fdb_sidedruglink.sideeffid = fdb_side.sideeffid");
			query.whereAppend("fdb_side.dxid = fdb_medcond.dxid"); 
			
	        if(frequencyFilter != FDBSIDEFreqFilter.fdbSIDEFFAll)
	        	{
	        	query.whereAppend("fdb_side.freqcode IN " + frequencyFilter.toSQL());
	        	}
	        if(severityFilter != FDBSIDESeverityFilter.fdbSIDESFAll)
	        	{
	        	query.whereAppend("fdb_side.sevcode IN " + severityFilter.toSQL());
	        	}

	        query.orderByAppend("ORDER BY fdb_sidedruglink.drugid, fdb_extvocab_relateddxid.prefhexid, fdb_extvocab_relateddxid.navcode, fdb_side.sideeffid");
	        
	        FDBRowSet rs = null;
			 try
			 	{
				 rs = m_connection.executeQuery(query);
				 processSIDE(rs, true, prospectiveOnly, drugs, conditions, retval);
			 	}
			 finally
			 	{
				 if (rs!=null)
				 	{
					 rs.close();
				 	}
			 	}
	        }
	
	    return retval;
		}

	private void processSIDE(FDBRowSet rs, boolean processingExternal, boolean prospectiveOnly, ScreenDrugs vDrugs, ScreenConditions vConditions, SIDEScreenResults retval) throws FDBSQLException
		{
		
		while (rs.next())
			{
			FDBFields flds = rs.getFields();
			
			String strConditionID = flds.getString("conditionid");
			String strDrugID   = flds.getString("drugid");
            
			Iterator i = vDrugs.screenIterator(FDBScreeningType.SIDEDDCM, strDrugID);
			while (i.hasNext())		
				{//loop over all of the drugs with the provide id
				//without this our IDs be in HIC sequence #...and the order wouldn't be consistent        
				ScreenDrug d = (ScreenDrug)i.next();
		    	
				//find the dx id that the data belongs
		    	for (int j=0;j<vConditions.count();j++)
		    		{
		    		ScreenCondition c = vConditions.item(j);
		    		
		    		// Under prospectiveOnly, a pair is kept if either the drug or the condition is
		    		// prospective.
		    		if ((!prospectiveOnly || (c.getProspective() || d.getProspective())) &&
		    			c.getClinicalConditionID().equals(strConditionID))
		    			{
		    			SIDEScreenResult aResult = new SIDEScreenResult(flds,strConditionID,strDrugID, d, c, processingExternal);
			                
		    			retval.add(aResult);	
		    			}
		    		}
		        }
            
            
			}
		}
	
	void DDIMCustomInterations30(DDIMScreenResults DDIMResults, ScreenDrugs drugs1, ScreenDrugs drugs2, boolean prospectiveOnly,Set drugSet1, Set drugSet2, String severitySQL) throws FDBSQLException
		{//above release 30 database
		SQLQuery query = new SQLQuery();
		query.setDescription("Screening.DDIMCustomInterations30()");
		query.selectAppend("SELECT DISTINCT fdb_user_ddim.rtgenid1","drugid1");
		query.selectAppend("fdb_user_ddim.rtgenid2","drugid2");
		query.selectAppend("fdb_user_ddiminteraction.*");
		query.buildIStringSelectClause("fdb_user_ddim.uicategory","pairuicategory",m_connection);
		query.fromAppend("fdb_user_ddim");
		query.fromAppend("fdb_user_ddiminteraction");
		query.whereBind("fdb_user_ddim.rtgenid1",drugSet1);
		query.whereBind("fdb_user_ddim.rtgenid2",drugSet2);
		
		query.whereAppend("fdb_user_ddim.interactionid = fdb_user_ddiminteraction.interactionid");
		query.whereAppend(severitySQL);
		query.orderByAppend("ORDER BY fdb_user_ddiminteraction.interactionid");
		
		FDBRowSet rs = null;
		try
			{
			rs = m_connection.executeQuery(query);
			
			Set hits =new HashSet();
			
			while (rs.next())
				{//loop over query
				FDBFields flds = rs.getFields();
				String drugID1 = flds.getString("drugid1");
				// Custom pair hits are deduplicated in either direction. Once "A|B" is seen, a
				// later "B|A" row is skipped, so each unordered pair yields results only once.
				String drugID2 = flds.getString("drugid2");
				
				//don't add the hit if the reverse of the hit already exists.
				if (hits.contains(drugID1 + "|" + drugID2) || hits.contains(drugID2 + "|" + drugID1))
					{//either the original or the reverse already exists...
					continue;
					}
				
				hits.add(drugID1 + "|" + drugID2);
				
				Iterator i = drugs1.screenIterator(FDBScreeningType.DDIM, drugID1);
				while (i.hasNext())
					{
					ScreenDrug drug1 = (ScreenDrug)i.next();
					Iterator j = drugs2.screenIterator(FDBScreeningType.DDIM, drugID2);
					while (j.hasNext())				
						{
						ScreenDrug drug2 = (ScreenDrug)j.next();
					
						// Under prospectiveOnly, a pair is kept if either drug is prospective.
						if (prospectiveOnly && !drug1.getProspective() && !drug2.getProspective())
							{//skip unless one of the drugs is prospective
							continue;
							}
						
						DDIMResults.add(new DDIMScreenResult(flds, drug1, drug2));
						}
					}
				}
			}
		finally
			{
			if (rs!=null)
				{
				rs.close();
				}
			}
		}
	
	void DDIMCustomInterations(DDIMScreenResults DDIMResults, ScreenDrugs drugs1, ScreenDrugs drugs2, boolean prospectiveOnly,Set drugSet1, Set drugSet2, String severitySQL) throws FDBSQLException
		{//older custom interaction tables
		SQLQuery query = new SQLQuery();
		query.setDescription("Screening.DDIMCustomInterations()");
		query.selectAppend("SELECT DISTINCT fdb_custom_ddim.rtgenid1","drugid1");
		query.selectAppend("fdb_custom_ddim.rtgenid2","drugid2");
		query.selectAppend("fdb_custom_ddiminteraction.*");
		query.buildIStringSelectClause("fdb_custom_ddim.uicategory","pairuicategory",m_connection);
		query.fromAppend("fdb_custom_ddim");
		query.fromAppend("fdb_custom_ddiminteraction");
		query.whereBind("fdb_custom_ddim.rtgenid1",drugSet1);
		query.whereBind("fdb_custom_ddim.rtgenid2",drugSet2);

		query.whereAppend("fdb_custom_ddim.interactionid = fdb_custom_ddiminteraction.interactionid");
		query.whereAppend("fdb_custom_ddim.seqno = fdb_custom_ddiminteraction.seqno");
		query.whereAppend(severitySQL);
		query.orderByAppend("fdb_custom_ddiminteraction.interactionid");
		query.orderByAppend("fdb_custom_ddiminteraction.seqno");
		
		FDBRowSet rs = null;
		try
			{
			rs = m_connection.executeQuery(query);
			
			Set hits =new HashSet();
			
			while (rs.next())
				{//loop over query
				FDBFields flds = rs.getFields();
				String drugID1 = flds.getString("drugid1");
				String drugID2 = flds.getString("drugid2");
				// In the older tables the interaction id is part of the dedup key. The same pair
				// can then report several distinct interactions, but still only once per
				// direction-independent pair.
				String interactionID = flds.getString("interactionid");
				
				//need to make sure that the opposite of the sheet doesn't previously exist...
				if (hits.contains(drugID1 + "|" + drugID2 + "|" + interactionID) || hits.contains(drugID2 + "|" + drugID1 + "|" + interactionID))
					{//either the original or the reverse already exists...
					continue;
					}
				
				hits.add(drugID1 + "|" + drugID2 + "|" + interactionID);
				
				// The older tables match drugs by the DDIMCustom identifier. The release-30 path
				// matches by DDIM.
				Iterator i = drugs1.screenIterator(FDBScreeningType.DDIMCustom, drugID1);
				while (i.hasNext())
					{
					ScreenDrug drug1 = (ScreenDrug)i.next();
					Iterator j = drugs2.screenIterator(FDBScreeningType.DDIMCustom, drugID2);
					while (j.hasNext())
						{
						ScreenDrug drug2 = (ScreenDrug)j.next();
						if (prospectiveOnly && !drug1.getProspective() && !drug2.getProspective())
							{//skip unless one of the drugs is prospective
							continue;
							}
						DDIMResults.add(new DDIMScreenResult(flds, drug1, drug2));
						}
					}
				}
			}
		finally
			{
			if (rs!=null)
				{
				rs.close();
				}
			}
		}
	}
