/*
 * Builds and caches lookup tables that turn drug-data code values into descriptions, with one
 * cached instance per database connection object. getInstance looks the connection up in a static
 * Hashtable and, on a miss, runs the private constructor, which creates sixteen tables and fills
 * them through fifteen load methods, each running one query. Most categories are rows of
 * fdb_codedefinition filtered by a numeric codetype and copied by one of two shared helpers, one
 * storing String descriptions and one storing IString values; the others read their own tables
 * column by column. The getters are plain table lookups.
 */
package fensarix.dif;

import fensarix.database.FDBDataManager;
import fensarix.database.FDBFields;
import fensarix.database.FDBRowSet;
import fensarix.database.FDBSQLException;

import java.util.Hashtable;

/**
 * The constructor is private, so getInstance is the only way to get an instance. The tables are
 * written only by the load methods during construction, so lookups afterwards only read them.
 */
public final class CodeDescriptions {
    /**
     * Each table maps a code value string to its description. Hashtable accepts no null keys or
     * values, so every code and description stored here must be non-null.
     */
    private Hashtable m_tblForms;
    private Hashtable m_tblColors;
    private Hashtable m_tblShapes;
    private Hashtable m_tblFlavors;
    private Hashtable m_tblCoatings;
    private Hashtable m_tblScorings;
    private Hashtable m_tblClarity;
    private Hashtable m_tblPackageSizeUnits;
    private Hashtable m_tblAgeUnits;
    private Hashtable m_tblDoseUnits;
    private Hashtable m_tblPOEMUnits;
    /**
     * This table and the plural one below are filled from the same rows and share the same unitsid
     * keys.
     */
    private Hashtable m_tblPOEMDoseFormSingularUnits;
    private Hashtable m_tblPOEMDoseFormPluralUnits;
    private Hashtable m_tblINDMPredictorCodes;
    private Hashtable m_tblPREGSignicanceCodesDIF;
    /**
     * Holds one entry per significance level code. Its value joins all of that code's line texts
     * in sequence order.
     */
    private Hashtable m_tblPREGSignicanceCodesNDDF;
    /**
     * Shared by every instance, and reassigned by each getInstance call and by each constructor
     * run. The load methods use the connection passed to them, not this field.
     */
    private static FDBDataManager m_connection;
    /**
     * Cache keyed by the connection object, so hits depend on FDBDataManager's equals and
     * hashCode. No entry is ever removed here.
     */
    private static Hashtable m_hshCodes = new Hashtable();
    
    /**
     * Copies every remaining row's codevalue and codedescription1 into the table. A repeated
     * codevalue overwrites the earlier entry, so the last row read wins. The caller owns the row
     * set and closes it.
     */
    private void loadStringFromRS(final FDBRowSet rs, final Hashtable table) throws FDBSQLException {
        FDBFields flds  =   null;
        while (rs.next())  {
            flds  =    rs.getFields();
            final String codeValue = flds.getString("codevalue");
            final String codeDesc  = flds.getString("codedescription1");
            table.put(codeValue, codeDesc);
        }
    }
    
    /**
     * Same loop as loadStringFromRS, but the value is the IString that
     * IString.getIStringFromFields builds from the row with the base name codedescription.
     */
    private void loadIStringFromRS(final FDBRowSet rs, final Hashtable table) throws FDBSQLException {
        FDBFields flds  =   null;
        while (rs.next())  {
            flds  =    rs.getFields();
            final String  codeValue = flds.getString("codevalue");
            final IString codeDesc  = IString.getIStringFromFields(flds, "codedescription");
            table.put(codeValue, codeDesc);
        }
    }
    
    /**
     * Synchronized, so two threads asking for the same connection cannot both miss the cache and
     * build two instances. The whole load runs while holding the lock, so other callers wait for
     * it. If the constructor throws FDBSQLException, nothing is cached and the next call retries
     * the load.
     */
    public synchronized static CodeDescriptions getInstance(final FDBDataManager objConnection) throws FDBSQLException {
        m_connection = objConnection;
        CodeDescriptions objCodes = (CodeDescriptions)m_hshCodes.get(m_connection);
        if (objCodes == null) {
            objCodes = new CodeDescriptions(m_connection);
            m_hshCodes.put(m_connection, objCodes);
        }
        return objCodes;
    }
    
    /**
     * Returns the stored description, or null when no loaded row had this code. A null aCode makes
     * Hashtable.get throw NullPointerException. The other getters behave the same way.
     */
    public String getFormDescription(final String aCode) {
        return (String)m_tblForms.get(aCode);
    }
    
    public String getColorDescription(final String aCode) {
        return (String)m_tblColors.get(aCode);
    }
    
    public String getShapeDescription(final String aCode) {
        return (String)m_tblShapes.get(aCode);
    }
    
    public String getFlavorDescription(final String aCode) {
        return (String)m_tblFlavors.get(aCode);
    }
    
    public String getCoatingDescription(final String aCode) {
        return (String)m_tblCoatings.get(aCode);
    }
    
    public String getScoringDescription(final String aCode) {
        return (String)m_tblScorings.get(aCode);
    }
    
    public String getClarityDescription(final String aCode) {
        return (String)m_tblClarity.get(aCode);
    }
    
    /**
     * Package size and age units hold IString values, unlike the String-valued categories above.
     */
    public IString getPackageSizeUnitsDescription(final String aCode) {
        return (IString) m_tblPackageSizeUnits.get(aCode);
    }
    
    public IString getAgeUnitsDescription(final String aCode) {
        return (IString) m_tblAgeUnits.get(aCode);
    }
    
    public String getDoseUnitsDescription(final String aCode) {
        return (String) m_tblDoseUnits.get(aCode);
    }
    
    /**
     * Keyed by the unitsid column of fdb_poem_units rather than a codevalue.
     */
    public IString getPOEMUnitsDescription(final String aUnitID) {
        return (IString) m_tblPOEMUnits.get(aUnitID);
    }
    
    public IString getPOEMDoseFormUnitsDescriptionSingular(final String aUnitID) {
        return (IString) m_tblPOEMDoseFormSingularUnits.get(aUnitID);
    }
    
    public IString getPOEMDoseFormUnitsDescriptionPlural(final String aUnitID) {
        return (IString) m_tblPOEMDoseFormPluralUnits.get(aUnitID);
    }
    
    public String getINDMPredictorCodeDesc(final String aCode) {
        return (String)m_tblINDMPredictorCodes.get(aCode);
    }
    
    public String getPREGSigCodeDIFDescription(final String aCode) {
        return (String) m_tblPREGSignicanceCodesDIF.get(aCode);
    }
    
    public String getPREGSigCodeNDDFDescription(final String aCode) {
        return (String) m_tblPREGSignicanceCodesNDDF.get(aCode);
    }
    
    /**
     * All tables must exist before any load runs, because the loaders put into them directly. Each
     * loader writes only its own table or tables, so the load order carries no data dependency. A
     * failing query throws out of the constructor, and getInstance then caches nothing.
     */
    private CodeDescriptions(final FDBDataManager objConnection) throws FDBSQLException {
        m_connection = objConnection;
        m_tblForms                      =    new Hashtable();
        m_tblColors                     =    new Hashtable();
        m_tblShapes                     =    new Hashtable();
        m_tblFlavors                    =    new Hashtable();
        m_tblCoatings                   =    new Hashtable();
        m_tblScorings                   =    new Hashtable();
        m_tblClarity                    =    new Hashtable();
        m_tblPackageSizeUnits           =    new Hashtable();
        m_tblAgeUnits                   =    new Hashtable();
        m_tblDoseUnits                  =    new Hashtable();
        m_tblPOEMUnits                  =    new Hashtable();
        m_tblPOEMDoseFormSingularUnits  =    new Hashtable();
        m_tblPOEMDoseFormPluralUnits    =    new Hashtable();
        m_tblINDMPredictorCodes         =    new Hashtable();
        m_tblPREGSignicanceCodesDIF     =    new Hashtable();
        m_tblPREGSignicanceCodesNDDF    =    new Hashtable();
        
        loadForms(m_connection);
        loadColors(m_connection);
        loadShapes(m_connection);
        loadFlavors(m_connection);
        loadCoatings(m_connection);
        loadScorings(m_connection);
        loadClarity(m_connection);
        loadDoseUnits(m_connection);
        loadPackageSizeUnits(m_connection);
        loadAgeUnits(m_connection);
        loadPOEMUnits(m_connection);        
        loadPOEMDoseFormUnits(m_connection);        
        loadINDMPredictorCodes(m_connection);        
        loadPREGSignificanceCodesDIF(m_connection);
        loadPREGSignificanceCodesNDDF(m_connection);
        
    }
    
    
    /**
     * Loads fdb_codedefinition rows with codetype 93 as plain String descriptions.
     */
    private void loadPREGSignificanceCodesDIF(final FDBDataManager currentConnection) throws FDBSQLException {
        final StringBuffer sqlQuery = new StringBuffer("SELECT fdb_codedefinition.* ");
        sqlQuery.append("FROM fdb_codedefinition ");
        sqlQuery.append("WHERE fdb_codedefinition.codetype = 93 ");
        sqlQuery.append("order by codevalue ");
        
        FDBRowSet rs = null;
        try {
            rs = currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));
            loadStringFromRS(rs, m_tblPREGSignicanceCodesDIF);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        
    }
    
    /**
     * Reads multi-line texts from fdb_precpreg_siglevel for languageid 1 only. It builds one text
     * per significancelevelcode by appending each line in sequencenumber order. Rows (A,1,"x"),
     * (A,2,"y"), (B,1,"z") give A to "xy" and B to "z".
     */
    private void loadPREGSignificanceCodesNDDF(final FDBDataManager currentConnection) throws FDBSQLException {
        final StringBuffer sqlQuery = new StringBuffer("SELECT significancelevelcode, sequencenumber, linetext ");
        sqlQuery.append("FROM fdb_precpreg_siglevel ");
        sqlQuery.append("WHERE languageid = 1 ");
        sqlQuery.append("order by significancelevelcode, sequencenumber");
        
        // Starts empty so that, when the query returns no rows, the final store after the loop is
        // skipped.
        String code = "";
        StringBuffer text = null;
        FDBRowSet rs = null;
        try {
            rs = currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));

            FDBFields flds = null;
            while (rs.next()) {
                flds = rs.getFields();
                
                final int seq = flds.getInt("sequencenumber");
                // A sequence number of 1 marks the start of a new code's text, which relies on the
                // ORDER BY on code then sequence. Before starting a fresh buffer, the finished
                // buffer of the previous code is stored. On the very first row there is no buffer
                // yet, so nothing is stored.
                if (seq == 1) {
                    if (text != null)
                        m_tblPREGSignicanceCodesNDDF.put(code, text.toString());   //  Store the collected text of the previous code
                    text = new StringBuffer();
                }
                text.append(flds.getString("linetext"));
                // Assigned after the append, so when the next sequence-1 row arrives, code still
                // names the group whose text is being stored. In the example, at row (B,1) the
                // value "xy" is stored under A.
                code = flds.getString("significancelevelcode");
            }
            // The loop only stores a code's text when the next code starts, so the last group is
            // stored here.
            if (code.length() > 0)
                m_tblPREGSignicanceCodesNDDF.put(code, text.toString());   //  Store the collected text of the last code
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        
    }
    
    /**
     * Form descriptions are fdb_codedefinition rows with codetype 35, copied as Strings.
     */
    private void loadForms(final FDBDataManager currentConnection) throws FDBSQLException {
        final StringBuffer sqlQuery = new StringBuffer("SELECT fdb_codedefinition.* ");
        sqlQuery.append("FROM fdb_codedefinition ");
        sqlQuery.append("WHERE fdb_codedefinition.codetype = 35 ");
        sqlQuery.append("order by codevalue ");
        
        FDBRowSet rs = null;
        try {
            rs = currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));
            loadStringFromRS(rs, m_tblForms);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }
    
    /**
     * Imprint colors come from their own table, with colorid as the key and description as the
     * value. The column names differ from fdb_codedefinition's, so the shared helper is not used.
     */
    private void loadColors(final FDBDataManager currentConnection) throws FDBSQLException {
        final StringBuffer sqlQuery = new StringBuffer("SELECT fdb_imprintcolors.* ");
        sqlQuery.append("FROM fdb_imprintcolors ");
        sqlQuery.append("order by colorid ");
        
        FDBRowSet rs = null;
        try {
            rs = currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));

            FDBFields flds = null;
            while (rs.next()) {
                flds  =    rs.getFields();
                final String codeValue = flds.getString("colorid");
                final String codeDesc  = flds.getString("description");
                m_tblColors.put(codeValue, codeDesc);
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }
    /**
     * Same column-by-column copy as loadColors, using shapeid and description from
     * fdb_imprintshape.
     */
    private void loadShapes(final FDBDataManager currentConnection) throws FDBSQLException {
        final StringBuffer sqlQuery = new StringBuffer("SELECT * FROM fdb_imprintshape order by shapeid");
        
        FDBRowSet rs = null;
        try {
            rs = currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));

            FDBFields flds = null;
            while (rs.next()) {
                flds  =    rs.getFields();
                final String codeValue = flds.getString("shapeid");
                final String codeDesc  = flds.getString("description");
                m_tblShapes.put(codeValue, codeDesc);
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }
    
    /**
     * Flavors use codetype 34 and are copied as Strings.
     */
    private void loadFlavors(final FDBDataManager currentConnection) throws FDBSQLException {
        final StringBuffer sqlQuery = new StringBuffer("SELECT fdb_codedefinition.* ");
        sqlQuery.append("FROM fdb_codedefinition ");
        sqlQuery.append("WHERE fdb_codedefinition.codetype = 34 ");
        sqlQuery.append("order by codevalue ");
        
        FDBRowSet rs = null;
        try {
            rs = currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));

            loadStringFromRS(rs, m_tblFlavors);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }
    
    /**
     * Coatings use codetype 36 and are copied as Strings.
     */
    private void loadCoatings(final FDBDataManager currentConnection) throws FDBSQLException {
        final StringBuffer sqlQuery = new StringBuffer("SELECT fdb_codedefinition.* ");
        sqlQuery.append("FROM fdb_codedefinition ");
        sqlQuery.append("WHERE fdb_codedefinition.codetype = 36 ");
        sqlQuery.append("order by codevalue ");
        
        FDBRowSet rs = null;
        try {
            rs = currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));
            loadStringFromRS(rs, m_tblCoatings);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }
    
    /**
     * Scorings use codetype 37 and are copied as Strings.
     */
    private void loadScorings(final FDBDataManager currentConnection) throws FDBSQLException {
        final StringBuffer sqlQuery = new StringBuffer("SELECT fdb_codedefinition.* ");
        sqlQuery.append("FROM fdb_codedefinition ");
        sqlQuery.append("WHERE fdb_codedefinition.codetype = 37 ");
        sqlQuery.append("order by codevalue ");
        
        FDBRowSet rs = null;
        try {
            rs = currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));

            loadStringFromRS(rs, m_tblScorings);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }
    
    /**
     * Clarity uses codetype 38 and is copied as Strings.
     */
    private void loadClarity(final FDBDataManager currentConnection) throws FDBSQLException {
        final StringBuffer sqlQuery = new StringBuffer("SELECT fdb_codedefinition.* ");
        sqlQuery.append("FROM fdb_codedefinition ");
        sqlQuery.append("WHERE fdb_codedefinition.codetype = 38 ");
        sqlQuery.append("order by codevalue ");
        
        FDBRowSet rs  = null;
        try {
            rs  =    currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));
            loadStringFromRS(rs, m_tblClarity);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }
    
    /**
     * Package size units use codetype 66 and are stored as IString values, read through
     * loadIStringFromRS.
     */
    private void loadPackageSizeUnits(final FDBDataManager currentConnection) throws FDBSQLException {
        final StringBuffer sqlQuery = new StringBuffer("SELECT fdb_codedefinition.* ");
        sqlQuery.append("FROM fdb_codedefinition ");
        sqlQuery.append("WHERE fdb_codedefinition.codetype = 66 ");
        sqlQuery.append("order by codevalue ");
        
        FDBRowSet rs = null;
        try {
            rs  =    currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));
            loadIStringFromRS(rs, m_tblPackageSizeUnits);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }
    
    /**
     * Loads dose unit descriptions as Strings. The codetype is chosen at load time from a
     * GlobalObjectManager setting for this connection.
     */
    private void loadDoseUnits(final FDBDataManager currentConnection) throws FDBSQLException {
        
        String typeCode = "20001";
        
        // Uses codetype 20000 when the setting returns true, and 20001 otherwise. typeCode only
        // ever holds one of these two literals before it is appended into the SQL text.
        if (GlobalObjectManager.useDoseUnitTranslationAbbreviationCodeType(currentConnection)) {
            typeCode = "20000";
        }
        
        final StringBuffer sqlQuery = new StringBuffer("SELECT fdb_codedefinition.* ");
        sqlQuery.append("FROM fdb_codedefinition ");
        // This query has no ORDER BY. The map ends up the same unless a codevalue repeats, in
        // which case the last row returned wins.
        sqlQuery.append("WHERE fdb_codedefinition.codetype = " + typeCode);
        
        FDBRowSet rs  = null;
        try {
            rs  =    currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));
            loadStringFromRS(rs, m_tblDoseUnits);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        
    }
    
    /**
     * Age units use codetype 83 and are stored as IString values.
     */
    private void loadAgeUnits(final FDBDataManager currentConnection) throws FDBSQLException {
        final StringBuffer sqlQuery = new StringBuffer("SELECT fdb_codedefinition.* ");
        sqlQuery.append("FROM fdb_codedefinition ");
        sqlQuery.append("WHERE fdb_codedefinition.codetype = 83 ");
        sqlQuery.append("order by codevalue ");
        
        FDBRowSet rs = null;
        try {
            rs  =    currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));
            loadIStringFromRS(rs, m_tblAgeUnits);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }
    
    /**
     * Reads fdb_poem_units directly and builds each value with IString.getIStringFromFields from
     * the row's description field.
     */
    private void loadPOEMUnits(final FDBDataManager currentConnection) throws FDBSQLException {
        final StringBuffer sqlQuery = new StringBuffer("SELECT fdb_poem_units.* ");
        sqlQuery.append("FROM fdb_poem_units ");
        sqlQuery.append("order by unitsid ");
        
        FDBRowSet rs = null;
        try {
            rs  =    currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));
            
            FDBFields flds = null;
            while (rs.next())  {
                flds  =    rs.getFields();
                
                final String  unitsID        =     flds.getString("unitsid");
                final IString unitsDesc      =     IString.getIStringFromFields(flds, "description");
                
                m_tblPOEMUnits.put(unitsID, unitsDesc);
            }
            
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }
    
    /**
     * Each fdb_poem_doseformunits row fills two tables under the same unitsid. The IString from
     * descriptiona goes to the singular table and the one from descriptionb goes to the plural
     * table.
     */
    private void loadPOEMDoseFormUnits(final FDBDataManager currentConnection) throws FDBSQLException {
        final StringBuffer sqlQuery = new StringBuffer("SELECT fdb_poem_doseformunits.* ");
        sqlQuery.append("FROM fdb_poem_doseformunits ");
        sqlQuery.append("order by unitsid ");
        
        FDBRowSet rs = null;
        try {
            rs  =    currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));
            
            FDBFields flds = null;
            while (rs.next())  {
                flds  =    rs.getFields();
                
                final String  unitsID              =     flds.getString("unitsid");
                final IString unitsDescSingular    =     IString.getIStringFromFields(flds, "descriptiona");
                final IString unitsDescPlural      =     IString.getIStringFromFields(flds, "descriptionb");
                
                m_tblPOEMDoseFormSingularUnits.put(unitsID, unitsDescSingular);
                m_tblPOEMDoseFormPluralUnits.put(unitsID, unitsDescPlural);
            }
            
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        
    }
        
    /**
     * INDM predictor codes use codetype 115 and are copied as Strings. Like loadDoseUnits, this
     * query has no ORDER BY.
     */
    private void loadINDMPredictorCodes(final FDBDataManager currentConnection) throws FDBSQLException {
        final StringBuffer sqlQuery = new StringBuffer("SELECT fdb_codedefinition.* ");
        sqlQuery.append("FROM fdb_codedefinition ");
        sqlQuery.append("WHERE fdb_codedefinition.codetype = 115 ");
        
        FDBRowSet rs  = null;
        try {
            rs  =    currentConnection.executeQuery(new SQLQuery(sqlQuery.toString()));
            loadStringFromRS(rs, m_tblINDMPredictorCodes);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }
    
    
    
}
