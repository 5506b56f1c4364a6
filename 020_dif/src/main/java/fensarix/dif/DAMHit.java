package fensarix.dif;

import fensarix.database.FDBFields;
import fensarix.database.FDBSQLException;

/**
 * One row of the drug allergy query: a drug (drugallergyid1) and an allergen (drugallergyid2)
 * that share a related hit, what the hit is (hittype: 1 ingredient, 2 base ingredient, 3 cross
 * sensitivity; hitid) and whether it rests on inactive ingredients.
 */
class DAMHit {
    final String drugAllergyID1;
    final String drugAllergyID2;
    final FDBAllergyMatchType allergyType;
    final String hitID;
    final boolean inactive;
    final String inactiveHICLSeqNo;
    final IString intHitDescription;

    DAMHit(final FDBFields flds) throws FDBSQLException {
        final FDBAllergyMatchType[] types = {FDBAllergyMatchType.fdbAMTIngredient, FDBAllergyMatchType.fdbAMTBaseIngredient,
                FDBAllergyMatchType.fdbAMTCrossSensitivity};
        final int type = flds.getInt("hittype");
        drugAllergyID1 = flds.getString("drugallergyid1");
        drugAllergyID2 = flds.getString("drugallergyid2");
        allergyType = type >= 1 && type <= types.length ? types[type - 1] : null;
        hitID = flds.getString("hitid");
        inactive = flds.getInt("drugallergy1inactiveind") != 0 || flds.getInt("drugallergy2inactiveind") != 0;
        inactiveHICLSeqNo = StringUtil.safe(flds.getString("inactivehicls"));
        intHitDescription = IString.getIStringFromFields(flds, "hitdescription");
    }
}
