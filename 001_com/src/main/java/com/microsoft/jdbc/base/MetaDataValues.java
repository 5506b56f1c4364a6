package com.microsoft.jdbc.base;

/* Stands in for the driver core's MetaDataValues (not in the fragment): the cached answers of
 * ServerDatabaseMetaData, null until load(int) fetches them, and the query text of its result-set methods.
 * Nothing loads them here: a value that was not set stays null. */
public class MetaDataValues {
    public Boolean allProceduresAreCallable;
    public Boolean allTablesAreSelectable;
    public String catalogSeparator;
    public String catalogTerm;
    public Boolean dataDefinitionCausesTransactionCommit;
    public Boolean dataDefinitionIgnoredInTransactions;
    public String databaseProductName;
    public String databaseProductVersion;
    public Integer defaultTransactionIsolation;
    public Boolean deletesAreDetected1003;
    public Boolean deletesAreDetected1004;
    public Boolean deletesAreDetected1005;
    public Boolean doesMaxRowSizeIncludeBlobs;
    public String extraNameCharacters;
    public String identifierQuoteString;
    public Boolean insertsAreDetected1003;
    public Boolean insertsAreDetected1004;
    public Boolean insertsAreDetected1005;
    public Boolean isCatalogAtStart;
    public Boolean isReadOnly;
    public Boolean locatorsUpdateCopy;
    public Integer maxBinaryLiteralLength;
    public Integer maxCatalogNameLength;
    public Integer maxCharLiteralLength;
    public Integer maxColumnNameLength;
    public Integer maxColumnsInGroupBy;
    public Integer maxColumnsInIndex;
    public Integer maxColumnsInOrderBy;
    public Integer maxColumnsInSelect;
    public Integer maxColumnsInTable;
    public Integer maxConnections;
    public Integer maxCursorNameLength;
    public Integer maxIndexLength;
    public Integer maxProcedureNameLength;
    public Integer maxRowSize;
    public Integer maxSchemaNameLength;
    public Integer maxStatementLength;
    public Integer maxStatements;
    public Integer maxTableNameLength;
    public Integer maxTablesInSelect;
    public Integer maxUserNameLength;
    public Boolean nullPlusNonNullIsNull;
    public Boolean nullsAreSortedAtEnd;
    public Boolean nullsAreSortedAtStart;
    public Boolean nullsAreSortedHigh;
    public Boolean nullsAreSortedLow;
    public String numericFunctions;
    public Boolean othersDeletesAreVisible1003;
    public Boolean othersDeletesAreVisible1004;
    public Boolean othersDeletesAreVisible1005;
    public Boolean othersInsertsAreVisible1003;
    public Boolean othersInsertsAreVisible1004;
    public Boolean othersInsertsAreVisible1005;
    public Boolean othersUpdatesAreVisible1003;
    public Boolean othersUpdatesAreVisible1004;
    public Boolean othersUpdatesAreVisible1005;
    public Boolean ownDeletesAreVisible1003;
    public Boolean ownDeletesAreVisible1004;
    public Boolean ownDeletesAreVisible1005;
    public Boolean ownInsertsAreVisible1003;
    public Boolean ownInsertsAreVisible1004;
    public Boolean ownInsertsAreVisible1005;
    public Boolean ownUpdatesAreVisible1003;
    public Boolean ownUpdatesAreVisible1004;
    public Boolean ownUpdatesAreVisible1005;
    public String procedureTerm;
    public String schemaTerm;
    public String searchStringEscape;
    public String sqlKeywords;
    public Boolean storesLowerCaseIdentifiers;
    public Boolean storesLowerCaseQuotedIdentifiers;
    public Boolean storesMixedCaseIdentifiers;
    public Boolean storesMixedCaseQuotedIdentifiers;
    public Boolean storesUpperCaseIdentifiers;
    public Boolean storesUpperCaseQuotedIdentifiers;
    public String stringFunctions;
    public Boolean supportsANSI92EntryLevelSQL;
    public Boolean supportsANSI92FullSQL;
    public Boolean supportsANSI92IntermediateSQL;
    public Boolean supportsAlterTableWithAddColumn;
    public Boolean supportsAlterTableWithDropColumn;
    public Boolean supportsCatalogsInDataManipulation;
    public Boolean supportsCatalogsInIndexDefinitions;
    public Boolean supportsCatalogsInPrivilegeDefinitions;
    public Boolean supportsCatalogsInProcedureCalls;
    public Boolean supportsCatalogsInTableDefinitions;
    public Boolean supportsColumnAliasing;
    public Boolean supportsConvert;
    public Boolean supportsCoreSQLGrammar;
    public Boolean supportsCorrelatedSubqueries;
    public Boolean supportsDataDefinitionAndDataManipulationTransactions;
    public Boolean supportsDataManipulationTransactionsOnly;
    public Boolean supportsDifferentTableCorrelationNames;
    public Boolean supportsExpressionsInOrderBy;
    public Boolean supportsExtendedSQLGrammar;
    public Boolean supportsFullOuterJoins;
    public Boolean supportsGroupBy;
    public Boolean supportsGroupByBeyondSelect;
    public Boolean supportsGroupByUnrelated;
    public Boolean supportsIntegrityEnhancementFacility;
    public Boolean supportsLikeEscapeClause;
    public Boolean supportsLimitedOuterJoins;
    public Boolean supportsMinimumSQLGrammar;
    public Boolean supportsMixedCaseIdentifiers;
    public Boolean supportsMixedCaseQuotedIdentifiers;
    public Boolean supportsMultipleResultSets;
    public Boolean supportsMultipleTransactions;
    public Boolean supportsNonNullableColumns;
    public Boolean supportsOpenCursorsAcrossCommit;
    public Boolean supportsOpenCursorsAcrossRollback;
    public Boolean supportsOpenStatementsAcrossCommit;
    public Boolean supportsOpenStatementsAcrossRollback;
    public Boolean supportsOrderByUnrelated;
    public Boolean supportsOuterJoins;
    public Boolean supportsPositionedDelete;
    public Boolean supportsPositionedUpdate;
    public Boolean supportsResultSetType1005;
    public Boolean supportsSchemasInDataManipulation;
    public Boolean supportsSchemasInIndexDefinitions;
    public Boolean supportsSchemasInPrivilegeDefinitions;
    public Boolean supportsSchemasInProcedureCalls;
    public Boolean supportsSchemasInTableDefinitions;
    public Boolean supportsSelectForUpdate;
    public Boolean supportsStoredProcedures;
    public Boolean supportsSubqueriesInComparisons;
    public Boolean supportsSubqueriesInExists;
    public Boolean supportsSubqueriesInIns;
    public Boolean supportsSubqueriesInQuantifieds;
    public Boolean supportsTableCorrelationNames;
    public Boolean supportsTransactionIsolation1;
    public Boolean supportsTransactionIsolation2;
    public Boolean supportsTransactionIsolation4;
    public Boolean supportsTransactionIsolation8;
    public Boolean supportsTransactions;
    public Boolean supportsUnion;
    public Boolean supportsUnionAll;
    public String systemFunctions;
    public String timeDateFunctions;
    public Boolean updatesAreDetected1003;
    public Boolean updatesAreDetected1004;
    public Boolean updatesAreDetected1005;
    public Boolean usesLocalFilePerTable;
    public Boolean usesLocalFiles;

    public void load(int item) throws java.sql.SQLException {
    }

    public String buildQuery(int query, ParamSet params, ColumnIndexes indexes) throws java.sql.SQLException {
        return null;
    }

    public boolean convertSupported(int fromType, int toType) {
        return false;
    }

    public TableTypeSource tableTypeSource() {
        return new TableTypeSource();
    }

    public ObjectList typeInfoList() {
        return new ObjectList();
    }
}
