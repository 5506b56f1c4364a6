package mssqlserver;

import com.microsoft.jdbc.base.ColumnIndexes;
import com.microsoft.jdbc.base.MetaDataValues;
import com.microsoft.jdbc.base.ObjectList;
import com.microsoft.jdbc.base.ParamSet;
import com.microsoft.jdbc.base.TableTypeSource;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Types;

/* Stands in for the database server side of the driver core's MetaDataValues, the server being H2: load(n) fills value n
 * from H2's own DatabaseMetaData; buildQuery gives, for each result-set method of ServerDatabaseMetaData, a SELECT over
 * H2's INFORMATION_SCHEMA whose columns C1, C2, ... come in the order of that method's ColumnList, with a condition for
 * each value of its ParamSet (H2ServerStatement binds them in the same order) and sorted by its ColumnIndexes. */
public class H2MetaDataValues extends MetaDataValues {
    /* the value that each number of ServerDatabaseMetaData's load calls stands for ("-": no such number); digits at the
     * end of a name are the result-set type or isolation level that the question is asked of */
    private static final String[] VALUES = (
            "- allProceduresAreCallable allTablesAreSelectable isReadOnly nullsAreSortedHigh nullsAreSortedLow "
            + "nullsAreSortedAtStart nullsAreSortedAtEnd databaseProductName databaseProductVersion usesLocalFiles "
            + "usesLocalFilePerTable supportsMixedCaseIdentifiers storesUpperCaseIdentifiers "
            + "storesLowerCaseIdentifiers storesMixedCaseIdentifiers supportsMixedCaseQuotedIdentifiers "
            + "storesUpperCaseQuotedIdentifiers storesLowerCaseQuotedIdentifiers storesMixedCaseQuotedIdentifiers "
            + "identifierQuoteString sqlKeywords numericFunctions stringFunctions systemFunctions "
            + "timeDateFunctions searchStringEscape extraNameCharacters supportsAlterTableWithAddColumn "
            + "supportsAlterTableWithDropColumn supportsColumnAliasing nullPlusNonNullIsNull supportsConvert "
            + "supportsTableCorrelationNames supportsDifferentTableCorrelationNames supportsExpressionsInOrderBy "
            + "supportsOrderByUnrelated supportsGroupBy supportsGroupByUnrelated supportsGroupByBeyondSelect "
            + "supportsLikeEscapeClause supportsMultipleResultSets supportsMultipleTransactions "
            + "supportsNonNullableColumns supportsMinimumSQLGrammar supportsCoreSQLGrammar "
            + "supportsExtendedSQLGrammar supportsANSI92EntryLevelSQL supportsANSI92IntermediateSQL "
            + "supportsANSI92FullSQL supportsIntegrityEnhancementFacility supportsOuterJoins "
            + "supportsFullOuterJoins supportsLimitedOuterJoins schemaTerm procedureTerm catalogTerm "
            + "isCatalogAtStart catalogSeparator supportsSchemasInDataManipulation supportsSchemasInProcedureCalls "
            + "supportsSchemasInTableDefinitions supportsSchemasInIndexDefinitions "
            + "supportsSchemasInPrivilegeDefinitions supportsCatalogsInDataManipulation "
            + "supportsCatalogsInProcedureCalls supportsCatalogsInTableDefinitions "
            + "supportsCatalogsInIndexDefinitions supportsCatalogsInPrivilegeDefinitions supportsPositionedDelete "
            + "supportsPositionedUpdate supportsSelectForUpdate supportsStoredProcedures "
            + "supportsSubqueriesInComparisons supportsSubqueriesInExists supportsSubqueriesInIns "
            + "supportsSubqueriesInQuantifieds supportsCorrelatedSubqueries supportsUnion supportsUnionAll "
            + "supportsOpenCursorsAcrossCommit supportsOpenCursorsAcrossRollback "
            + "supportsOpenStatementsAcrossCommit supportsOpenStatementsAcrossRollback maxBinaryLiteralLength "
            + "maxCharLiteralLength maxColumnNameLength maxColumnsInGroupBy maxColumnsInIndex maxColumnsInOrderBy "
            + "maxColumnsInSelect maxColumnsInTable maxConnections maxCursorNameLength maxIndexLength "
            + "maxSchemaNameLength maxProcedureNameLength maxCatalogNameLength maxRowSize "
            + "doesMaxRowSizeIncludeBlobs maxStatementLength maxStatements maxTableNameLength maxTablesInSelect "
            + "maxUserNameLength defaultTransactionIsolation supportsTransactions supportsTransactionIsolation1 "
            + "supportsTransactionIsolation2 supportsTransactionIsolation4 supportsTransactionIsolation8 "
            + "supportsDataDefinitionAndDataManipulationTransactions supportsDataManipulationTransactionsOnly "
            + "dataDefinitionCausesTransactionCommit dataDefinitionIgnoredInTransactions - "
            + "supportsResultSetType1005 ownUpdatesAreVisible1003 ownUpdatesAreVisible1004 "
            + "ownUpdatesAreVisible1005 ownDeletesAreVisible1003 ownDeletesAreVisible1004 ownDeletesAreVisible1005 "
            + "ownInsertsAreVisible1003 ownInsertsAreVisible1004 ownInsertsAreVisible1005 "
            + "othersUpdatesAreVisible1003 othersUpdatesAreVisible1004 othersUpdatesAreVisible1005 "
            + "othersDeletesAreVisible1003 othersDeletesAreVisible1004 othersDeletesAreVisible1005 "
            + "othersInsertsAreVisible1003 othersInsertsAreVisible1004 othersInsertsAreVisible1005 "
            + "updatesAreDetected1003 updatesAreDetected1004 updatesAreDetected1005 deletesAreDetected1003 "
            + "deletesAreDetected1004 deletesAreDetected1005 insertsAreDetected1003 insertsAreDetected1004 "
            + "insertsAreDetected1005 - locatorsUpdateCopy ").split(" ");

    /* the java.sql.Types code of each data type name of H2's INFORMATION_SCHEMA; any other is OTHER */
    private static final Object[] TYPE_CODES = {"CHARACTER", Types.CHAR, "CHARACTER VARYING", Types.VARCHAR,
            "VARCHAR_IGNORECASE", Types.VARCHAR, "CHARACTER LARGE OBJECT", Types.CLOB, "BINARY", Types.BINARY,
            "BINARY VARYING", Types.VARBINARY, "BINARY LARGE OBJECT", Types.BLOB, "BOOLEAN", Types.BOOLEAN,
            "TINYINT", Types.TINYINT, "SMALLINT", Types.SMALLINT, "INTEGER", Types.INTEGER, "BIGINT", Types.BIGINT,
            "NUMERIC", Types.NUMERIC, "DECFLOAT", Types.NUMERIC, "REAL", Types.REAL, "DOUBLE PRECISION", Types.DOUBLE,
            "DATE", Types.DATE, "TIME", Types.TIME, "TIME WITH TIME ZONE", Types.TIME_WITH_TIMEZONE,
            "TIMESTAMP", Types.TIMESTAMP, "TIMESTAMP WITH TIME ZONE", Types.TIMESTAMP_WITH_TIMEZONE,
            "JAVA_OBJECT", Types.JAVA_OBJECT, "ARRAY", Types.ARRAY};

    private static final String SIZE = "COALESCE(CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION, DATETIME_PRECISION)";

    private static final String TABLE_TYPE = "CASE WHEN TABLE_SCHEMA = 'INFORMATION_SCHEMA' THEN 'SYSTEM TABLE'"
            + " WHEN TABLE_TYPE = 'BASE TABLE' THEN 'TABLE' ELSE TABLE_TYPE END";

    private static final String PRIMARY_KEYS = "SELECT K.TABLE_CATALOG C1, K.TABLE_SCHEMA C2, K.TABLE_NAME C3,"
            + " K.COLUMN_NAME C4, K.ORDINAL_POSITION C5, K.CONSTRAINT_NAME C6 FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE K"
            + " JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS T ON T.CONSTRAINT_CATALOG = K.CONSTRAINT_CATALOG"
            + " AND T.CONSTRAINT_SCHEMA = K.CONSTRAINT_SCHEMA AND T.CONSTRAINT_NAME = K.CONSTRAINT_NAME"
            + " WHERE T.CONSTRAINT_TYPE = 'PRIMARY KEY'";

    /* the foreign key columns (F) with the columns they refer to (P) */
    private static final String KEYS = "SELECT P.TABLE_CATALOG C1, P.TABLE_SCHEMA C2, P.TABLE_NAME C3, P.COLUMN_NAME C4,"
            + " F.TABLE_CATALOG C5, F.TABLE_SCHEMA C6, F.TABLE_NAME C7, F.COLUMN_NAME C8, F.ORDINAL_POSITION C9, "
            + rule("R.UPDATE_RULE") + " C10, " + rule("R.DELETE_RULE") + " C11, R.CONSTRAINT_NAME C12,"
            + " R.UNIQUE_CONSTRAINT_NAME C13, " + DatabaseMetaData.importedKeyNotDeferrable + " C14"
            + " FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS R JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE F"
            + " ON F.CONSTRAINT_CATALOG = R.CONSTRAINT_CATALOG AND F.CONSTRAINT_SCHEMA = R.CONSTRAINT_SCHEMA"
            + " AND F.CONSTRAINT_NAME = R.CONSTRAINT_NAME JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE P"
            + " ON P.CONSTRAINT_CATALOG = R.UNIQUE_CONSTRAINT_CATALOG AND P.CONSTRAINT_SCHEMA = R.UNIQUE_CONSTRAINT_SCHEMA"
            + " AND P.CONSTRAINT_NAME = R.UNIQUE_CONSTRAINT_NAME AND P.ORDINAL_POSITION = F.POSITION_IN_UNIQUE_CONSTRAINT";

    /* the query of each kind that ServerDatabaseMetaData asks for (1 getTables ... 18 getVersionColumns) */
    private static final String[] QUERIES = {null,
            "SELECT TABLE_CATALOG C1, TABLE_SCHEMA C2, TABLE_NAME C3, " + TABLE_TYPE + " C4, REMARKS C5"
                    + " FROM INFORMATION_SCHEMA.TABLES",
            "SELECT TABLE_CATALOG C1, TABLE_SCHEMA C2, TABLE_NAME C3, COLUMN_NAME C4, " + typeCode("DATA_TYPE")
                    + " C5, DATA_TYPE C6, " + SIZE + " C7, NULL C8, NUMERIC_SCALE C9, NUMERIC_PRECISION_RADIX C10,"
                    + " CASE IS_NULLABLE WHEN 'YES' THEN " + DatabaseMetaData.columnNullable + " ELSE "
                    + DatabaseMetaData.columnNoNulls + " END C11, REMARKS C12, COLUMN_DEFAULT C13, NULL C14, NULL C15,"
                    + " CHARACTER_OCTET_LENGTH C16, ORDINAL_POSITION C17, IS_NULLABLE C18 FROM INFORMATION_SCHEMA.COLUMNS",
            // the data types that the database's columns have
            "SELECT DATA_TYPE C1, " + typeCode("DATA_TYPE") + " C2, MAX(" + SIZE + ") C3, NULL C4, NULL C5, NULL C6, "
                    + DatabaseMetaData.typeNullable + " C7, DATA_TYPE LIKE 'CHARACTER%' C8, "
                    + DatabaseMetaData.typeSearchable + " C9, FALSE C10, FALSE C11, FALSE C12, DATA_TYPE C13,"
                    + " MIN(NUMERIC_SCALE) C14, MAX(NUMERIC_SCALE) C15, NULL C16, NULL C17, MAX(NUMERIC_PRECISION_RADIX) C18"
                    + " FROM INFORMATION_SCHEMA.COLUMNS GROUP BY DATA_TYPE",
            "SELECT DISTINCT " + TABLE_TYPE + " C1 FROM INFORMATION_SCHEMA.TABLES",
            "SELECT ROUTINE_CATALOG C1, ROUTINE_SCHEMA C2, ROUTINE_NAME C3, NULL C4, NULL C5, NULL C6, REMARKS C7,"
                    + " CASE ROUTINE_TYPE WHEN 'FUNCTION' THEN " + DatabaseMetaData.procedureReturnsResult + " ELSE "
                    + DatabaseMetaData.procedureNoResult + " END C8 FROM INFORMATION_SCHEMA.ROUTINES",
            "SELECT R.ROUTINE_CATALOG C1, R.ROUTINE_SCHEMA C2, R.ROUTINE_NAME C3, P.PARAMETER_NAME C4,"
                    + " CASE P.PARAMETER_MODE WHEN 'IN' THEN " + DatabaseMetaData.procedureColumnIn + " WHEN 'INOUT' THEN "
                    + DatabaseMetaData.procedureColumnInOut + " ELSE " + DatabaseMetaData.procedureColumnOut + " END C5, "
                    + typeCode("P.DATA_TYPE") + " C6, P.DATA_TYPE C7,"
                    + " COALESCE(P.CHARACTER_MAXIMUM_LENGTH, P.NUMERIC_PRECISION, P.DATETIME_PRECISION) C8,"
                    + " P.CHARACTER_OCTET_LENGTH C9, P.NUMERIC_SCALE C10, P.NUMERIC_PRECISION_RADIX C11, "
                    + DatabaseMetaData.procedureNullableUnknown + " C12, NULL C13 FROM INFORMATION_SCHEMA.PARAMETERS P"
                    + " JOIN INFORMATION_SCHEMA.ROUTINES R ON R.SPECIFIC_CATALOG = P.SPECIFIC_CATALOG"
                    + " AND R.SPECIFIC_SCHEMA = P.SPECIFIC_SCHEMA AND R.SPECIFIC_NAME = P.SPECIFIC_NAME",
            // the primary key, good for the session
            "SELECT " + DatabaseMetaData.bestRowSession + " C1, COLUMN_NAME C2, " + typeCode("DATA_TYPE") + " C3,"
                    + " DATA_TYPE C4, " + SIZE + " C5, NULL C6, NUMERIC_SCALE C7, " + DatabaseMetaData.bestRowNotPseudo
                    + " C8, TABLE_CATALOG C9, TABLE_SCHEMA C10, TABLE_NAME C11, IS_NULLABLE = 'YES' C12"
                    + " FROM INFORMATION_SCHEMA.COLUMNS WHERE (TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME, COLUMN_NAME)"
                    + " IN (SELECT C1, C2, C3, C4 FROM (" + PRIMARY_KEYS + ") K)",
            "SELECT CATALOG_NAME C1 FROM INFORMATION_SCHEMA.INFORMATION_SCHEMA_CATALOG_NAME",
            "SELECT TABLE_CATALOG C1, TABLE_SCHEMA C2, TABLE_NAME C3, COLUMN_NAME C4, GRANTOR C5, GRANTEE C6,"
                    + " PRIVILEGE_TYPE C7, IS_GRANTABLE C8 FROM INFORMATION_SCHEMA.COLUMN_PRIVILEGES",
            KEYS,
            KEYS,
            KEYS,
            "SELECT TABLE_CATALOG C1, TABLE_SCHEMA C2, TABLE_NAME C3, NOT IS_UNIQUE C4, INDEX_CATALOG C5, INDEX_NAME C6, "
                    + DatabaseMetaData.tableIndexOther + " C7, ORDINAL_POSITION C8, COLUMN_NAME C9,"
                    + " CASE ORDERING_SPECIFICATION WHEN 'DESC' THEN 'D' ELSE 'A' END C10, NULL C11, NULL C12, NULL C13,"
                    + " FALSE C14 FROM INFORMATION_SCHEMA.INDEX_COLUMNS",
            PRIMARY_KEYS,
            "SELECT SCHEMA_NAME C1 FROM INFORMATION_SCHEMA.SCHEMATA",
            "SELECT TABLE_CATALOG C1, TABLE_SCHEMA C2, TABLE_NAME C3, GRANTOR C4, GRANTEE C5, PRIVILEGE_TYPE C6,"
                    + " IS_GRANTABLE C7 FROM INFORMATION_SCHEMA.TABLE_PRIVILEGES",
            // the domains, as distinct types; getUDTs hands its type codes (DATA_TYPE, the fifth column) as value 4
            "SELECT DOMAIN_CATALOG C1, DOMAIN_SCHEMA C2, DOMAIN_NAME C3, NULL C5, " + Types.DISTINCT + " C4, REMARKS C6"
                    + " FROM INFORMATION_SCHEMA.DOMAINS",
            // the columns that an update of their row sets (ON UPDATE)
            "SELECT NULL C1, COLUMN_NAME C2, " + typeCode("DATA_TYPE") + " C3, DATA_TYPE C4, " + SIZE + " C5, NULL C6,"
                    + " NUMERIC_SCALE C7, " + DatabaseMetaData.versionColumnNotPseudo + " C8, TABLE_CATALOG C9,"
                    + " TABLE_SCHEMA C10, TABLE_NAME C11 FROM INFORMATION_SCHEMA.COLUMNS WHERE COLUMN_ON_UPDATE IS NOT NULL"};

    private final DatabaseMetaData h2;

    public H2MetaDataValues(DatabaseMetaData h2) {
        this.h2 = h2;
    }

    private static String typeCode(String column) {
        StringBuilder sql = new StringBuilder("CASE ").append(column);
        for (int i = 0; i < TYPE_CODES.length; i += 2) {
            sql.append(" WHEN '").append(TYPE_CODES[i]).append("' THEN ").append(TYPE_CODES[i + 1]);
        }
        return sql.append(" ELSE ").append(Types.OTHER).append(" END").toString();
    }

    private static String rule(String column) {
        return "CASE " + column + " WHEN 'CASCADE' THEN " + DatabaseMetaData.importedKeyCascade + " WHEN 'RESTRICT' THEN "
                + DatabaseMetaData.importedKeyRestrict + " WHEN 'SET NULL' THEN " + DatabaseMetaData.importedKeySetNull
                + " WHEN 'SET DEFAULT' THEN " + DatabaseMetaData.importedKeySetDefault + " ELSE "
                + DatabaseMetaData.importedKeyNoAction + " END";
    }

    /* asks H2 the question of the same name (or get + the name), of the type or level in its digits */
    public void load(int item) throws SQLException {
        String name = VALUES[item];
        String question = name.replaceAll("[0-9]+$", "");
        Object[] args = question.equals(name) ? new Object[0] : new Object[] {Integer.valueOf(name.substring(question.length()))};
        try {
            for (Method m : DatabaseMetaData.class.getMethods()) {
                String n = m.getName();
                if (m.getParameterCount() == args.length && (n.equalsIgnoreCase(question)
                        || n.equalsIgnoreCase("get" + question) || n.equals(question + "Level"))) {
                    MetaDataValues.class.getField(name).set(this, m.invoke(h2, args));
                    return;
                }
            }
        } catch (InvocationTargetException e) {
            throw (SQLException) e.getCause();
        } catch (ReflectiveOperationException e) {
            throw new SQLException(e);
        }
    }

    public String buildQuery(int query, ParamSet params, ColumnIndexes indexes) {
        StringBuilder sql = new StringBuilder("SELECT * FROM (").append(QUERIES[query]).append(") Q");
        String and = " WHERE ";
        for (int i = 0; params != null && i < params.size(); i++) {
            Object value = params.get(i);
            if (value == null) continue;
            String column = "C" + params.getColumn(i);
            sql.append(and);
            and = " AND ";
            if (value.getClass().isArray()) {
                sql.append(column).append(" IN (");
                for (int j = 0; j < Array.getLength(value); j++) sql.append(j > 0 ? ", ?" : "?");
                sql.append(')');
            } else if (params.isExpression(i)) {
                sql.append(column).append(" LIKE ?");
            } else if (value instanceof Boolean) {
                // getIndexInfo's unique keeps only the unique indexes when set; getBestRowIdentifier's nullable and
                // getIndexInfo's approximate keep all the rows when set, else those whose column is false
                sql.append(query == 13 && params.getColumn(i) == 4 ? "(NOT ? OR NOT " : "(? OR NOT ").append(column).append(')');
            } else if (value instanceof Integer) {
                // getBestRowIdentifier's scope: the rows good for at least that long
                sql.append(column).append(" >= ?");
            } else {
                sql.append(column).append(" = ?");
            }
        }
        for (int i = 0; indexes != null && i < indexes.indexes.length; i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(indexes.indexes[i]);
        }
        return sql.toString();
    }

    public boolean convertSupported(int fromType, int toType) {
        try {
            return h2.supportsConvert(fromType, toType);
        } catch (SQLException e) {
            return false;
        }
    }

    /* the table types and the type information come from queries 4 and 3 */
    public TableTypeSource tableTypeSource() {
        return null;
    }

    public ObjectList typeInfoList() {
        return null;
    }
}
