/*
 * Builds one immutable result for a drug and condition screen hit. The constructor copies
 * descriptions, severity and IDs from a database row, takes drug data from the ScreenDrug via
 * setDrugLink and condition data from an optional ScreenCondition. It then composes a readable
 * screen message whose wording depends on the processing type and navigation code. The getters
 * return what the constructor stored, and equals and hashCode use the same eight values.
 */
package fensarix.dif;

import fensarix.database.FDBFields;
import fensarix.database.FDBSQLException;

/** The result of a DDCM screen. */
public final class DDCMScreenResult extends ScreenDrugReference
{
	public FDBMedicalConditionType getConditionType()
	{
		return conditionType;
	}

	public String getConditionCustomID()
	{
		return conditionCustomID;
	}

	public String getConditionDescription()
	{
		return conditionDesc;
	}

	public String getConditionID()
	{
		return StringUtil.safe(conditionID);
	}

	public int getConditionIndex()
	{
		return conditionIndex;
	}

	public long getConditionInternalID()
	{
		// The ID is held in an int field, so the long returned here is that int widened back.
		return conditionInternalID;
	}

	public boolean getProxyBasedResult()
	{
		return m_blnProxyBasedResult;
	}

	/** Specifies the Description of the Disease. */
	public String getDescriptionDisease()
	{
		return descriptionDisease;
	}

	/** Specifies a Description of the Drug. */
	public String getDescriptionDrug()
	{
		return descriptionDrug;
	}

	/** Specifies a Description of the Condition that was hit. */
	public String getHitConditionDescription()
	{
		return hitConditionDesc;
	}

	/** Specifies the ID of the Condition that was hit. */
	public long getHitConditionID()
	{
		return hitConditionID;
	}

	/** Specifies the Navigation Code of the Condition that was hit. */
	public String getHitConditionNavigationCode()
	{
		return FMLNavCode;
	}

	/** Internationalized descriptions of Message represent the Disease (Description) */
	public IString getIntlDescriptionDisease()
	{
		return this.intlDescriptionDisease;
	}

	/** Internationalized descriptions of Message represent the Drug (Description) */
	public IString getIntlDescriptionDrug()
	{
		return this.intlDescriptionDrug;
	}

	/** Internationalized descriptions of Message represent Hit Condition (Description) */
	public IString getIntlHitConditionDescription()
	{
		return this.intlHitConditionDesc;
	}

	/** Message describing the screen hit. */
	public String getScreenMessage()
	{
		return screenMessage;
	}

	/** Indicates the Hit severity of the ScreenResult */
	public String getSeverityLevelCode()
	{
		// Renders the severity's integer as a decimal string with no padding; a severity whose
		// toInt is 2 gives "2".
		return "" + severityLevelCode.toInt();
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof DDCMScreenResult))
			return false;

		DDCMScreenResult obj = (DDCMScreenResult) o;

		// Cheap integer checks run before the string comparisons; keep this list in step with
		// hashCode, or equal results could hash differently.
		if (obj.conditionIndex != conditionIndex)
			return false;

		if (obj.getDrugIndex() != getDrugIndex())
			return false;

		if (!obj.severityLevelCode.equals(severityLevelCode))
			return false;

		if (!obj.getDescriptionDrug().equals(getDescriptionDrug()))
			return false;

		if (obj.getHitConditionID() != getHitConditionID())
			return false;

		if (obj.getProxyConditionID() != getProxyConditionID())
			return false;

		if (!obj.getDescriptionDisease().equals(getDescriptionDisease()))
			return false;

		if (!obj.getProxyDrugDescription().equals(getProxyDrugDescription()))
			return false;

		return true;
	}

	public int hashCode()
	{
		// Folds the same eight values that equals compares, in the same order, starting from the
		// seed 23.
		int result = 23;
		result = HashCodeUtil.hash(result, conditionIndex);
		result = HashCodeUtil.hash(result, getDrugIndex());
		result = HashCodeUtil.hash(result, severityLevelCode);
		result = HashCodeUtil.hash(result, getDescriptionDrug());
		result = HashCodeUtil.hash(result, getHitConditionID());
		result = HashCodeUtil.hash(result, getProxyConditionID());
		result = HashCodeUtil.hash(result, getDescriptionDisease());
		result = HashCodeUtil.hash(result, getProxyDrugDescription());
		return result;
	}

	protected DDCMScreenResult(ScreenDrug screenDrug, FDBFields flds, DDCMProcessingType processingType, ScreenCondition screenCondition)
		throws FDBSQLException
	{
		// Plain descriptions come from the columns ending in 1, while the internationalized
		// versions are built from the same base names.
		descriptionDisease = flds.getString("descdisease1");
		descriptionDrug = flds.getString("descdrug1");
		hitConditionDesc = flds.getString("hitconddesc1");

		intlDescriptionDisease = IString.getIStringFromFields(flds, "descdisease");
		intlDescriptionDrug = IString.getIStringFromFields(flds, "descdrug");
		intlHitConditionDesc = IString.getIStringFromFields(flds, "hitconddesc");

		// Severity must be set before the message is built, because the message appends
		// severityLevelCode.getMessage().
		severityLevelCode = FDBDDCMSeverityFilter.getInstanceFromInt(flds.getInt("sevlevelcode"));
		hitConditionID = flds.getInt("hitcondid");

		// Populate drug fields, from the ScreenDrug object that was passed to us
		setDrugLink(screenDrug);

		// Populate condition fields, from the ScreenCondition object that was passed to us
		if (screenCondition != null)
		{
			conditionCustomID = screenCondition.getCustomID();
			conditionDesc = screenCondition.getDescription();
			conditionID = screenCondition.getID();
			conditionIndex = screenCondition.getIndex();
			conditionInternalID = (int) screenCondition.getInternalID();
			conditionType = FDBMedicalConditionType.getInstanceFromInt(screenCondition.getIDType().toInt());
		}
		else
		{
			// Without a condition, the strings become empty, the index -1 and the type null, so
			// callers must handle a null getConditionType.
			conditionCustomID = "";
			conditionDesc = "";
			conditionID = "";
			conditionIndex = -1;
			conditionInternalID = 0;
			conditionType = null;
		}

		// Proxy columns are read only for Proxies processing; every other type stores empty
		// descriptions and ID 0.
		m_blnProxyBasedResult = processingType == DDCMProcessingType.Proxies;
		m_strProxyConditionDescription = getProxyBasedResult() ? flds.getString("proxydxiddesc") : "";
		m_strProxyDrugDescription = getProxyBasedResult() ? flds.getString("proxydrugdesc") : "";
		m_intProxyConditionID = getProxyBasedResult() ? flds.getInt("conditionid") : 0;

		FMLNavCode = flds.getString("navcode");

		// screenDrug must be non-null here; a drug description "X" with a multi-ingredient drug
		// and ingredient "Y" becomes "X (based on the ingredient Y)".
		String strDrugDescription = screenDrug.getIsSingleIngredient() ? getDrugDescription()
																		: getDrugDescription() + " (based on the ingredient " + getDescriptionDrug() + ")";
		StringBuffer message = new StringBuffer(256);
		message.append(strDrugDescription);
		message.append(severityLevelCode.getMessage());

		// Navigation code "01" names the condition directly, any other code adds ", a condition
		// related to ..."; processing types other than Internal, External and Proxies get only the
		// drug text and severity message.
		if (processingType == DDCMProcessingType.Internal)
		{
			// Falls back to the raw ID when no description exists: an empty description with ID
			// 123 and code "01" appends " when DXID 123 exists.".
			String condDisplayText = StringUtil.isEmpty(getConditionDescription()) ? "DXID " + getConditionID()
																					: getConditionDescription();
			if (FMLNavCode.equals("01"))
				message.append(" when " + condDisplayText + " exists.");
			else
				message.append(" when " + getHitConditionDescription() + ", a condition related to " + condDisplayText + ", exists.");
		}
		else if (processingType == DDCMProcessingType.External)
		{
			// Same fallback as Internal, but labelled as an ICD-9 code, and the hit condition is
			// named first for both navigation codes.
			String condDisplayText = StringUtil.isEmpty(getConditionDescription()) ? "ICD-9 Code " + getConditionID()
																					: "ICD-9 Code for " + getConditionDescription();
			if (FMLNavCode.equals("01"))
				message.append(" when " + getHitConditionDescription() + " (which is linked to " + condDisplayText + ") exists.");
			else
				message.append(" when " + getHitConditionDescription() + ", a condition related to " + condDisplayText + ", exists.");
		}
		else
		{
			if (getProxyBasedResult())
			{
				if (FMLNavCode.equals("01"))
					message.append(" when " + getHitConditionDescription());
				else
					message.append(" when " + getHitConditionDescription() + ", a condition related to " + getProxyConditionDescription());

				message.append(", an indication for " + getProxyDrugDescription() + ", exists.");
			}
		}

		screenMessage = message.toString();
	}

	/**
	 * All fields are final and set only in the constructor, so a result never changes after it is
	 * built.
	 */
	private final String descriptionDisease;
	private final String descriptionDrug;
	private final String hitConditionDesc;
	private final long hitConditionID;
	private final String FMLNavCode;
	private final String conditionCustomID;
	private final String conditionID;
	private final int conditionIndex;
	private final int conditionInternalID;
	private final String conditionDesc;
	private final FDBMedicalConditionType conditionType;
	private final String screenMessage;
	private final FDBDDCMSeverityFilter severityLevelCode;

	private final IString intlDescriptionDisease;
	private final IString intlDescriptionDrug;
	private final IString intlHitConditionDesc;

	private final boolean m_blnProxyBasedResult;
	private final String m_strProxyConditionDescription;
	private final int m_intProxyConditionID;
	private final String m_strProxyDrugDescription;

	public String getProxyDrugDescription()
	{
		return m_strProxyDrugDescription;
	}

	public int getProxyConditionID()
	{
		return m_intProxyConditionID;
	}

	public String getProxyConditionDescription()
	{
		return m_strProxyConditionDescription;
	}
}
