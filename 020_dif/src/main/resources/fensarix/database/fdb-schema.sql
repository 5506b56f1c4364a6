-- The fdb_* tables of the drug database, with the columns the library's queries name.
-- Internationalized texts have one column per item: description1, description2, ...
CREATE TABLE fdb_codedefinition (codetype INT NOT NULL, codevalue VARCHAR(20) NOT NULL, codedescription1 VARCHAR(255));
CREATE TABLE fdb_imprintcolors (colorid INT PRIMARY KEY, description VARCHAR(100));
CREATE TABLE fdb_imprintshape (shapeid INT PRIMARY KEY, description VARCHAR(100));
CREATE TABLE fdb_poem_units (unitsid VARCHAR(10) PRIMARY KEY, description1 VARCHAR(100));
CREATE TABLE fdb_poem_doseformunits (unitsid VARCHAR(10) PRIMARY KEY, descriptiona1 VARCHAR(100), descriptionb1 VARCHAR(100));
CREATE TABLE fdb_precpreg_siglevel (significancelevelcode VARCHAR(2) NOT NULL, languageid INT NOT NULL, sequencenumber INT NOT NULL, linetext VARCHAR(255));
CREATE TABLE fdb_medcond (dxid INT PRIMARY KEY, fdbdx VARCHAR(20), description1 VARCHAR(255));
CREATE TABLE fdb_medcondextvocab (extvocabid VARCHAR(20) NOT NULL, hexid VARCHAR(60) NOT NULL, vocabtypecode VARCHAR(2) NOT NULL, descprimary1 VARCHAR(255));
CREATE TABLE fdb_medcondextvocablink (extvocabid VARCHAR(20) NOT NULL, hexid VARCHAR(60) NOT NULL, vocabtypecode VARCHAR(2) NOT NULL);
-- Tables of the screens
CREATE TABLE fdb_discreen (drugid VARCHAR(20) NOT NULL, hicseqno INT NOT NULL);
CREATE TABLE fdb_hicseqno_baseingredient (hicseqno INT NOT NULL, baseingredientid INT NOT NULL);
CREATE TABLE fdb_ingredient (hicseqno INT PRIMARY KEY, description1 VARCHAR(255));
CREATE TABLE fdb_druginteractionlink (drugid VARCHAR(20) NOT NULL, interactionid INT NOT NULL, complementid INT);
CREATE TABLE fdb_ddiminactivedruglink (pmid VARCHAR(20) NOT NULL, interactionid INT NOT NULL, interactionidrev INT);
CREATE TABLE fdb_ddiminteraction (interactionid INT PRIMARY KEY, severitylevelcode VARCHAR(2), interactiondescription1 VARCHAR(255));
CREATE TABLE fdb_ddimdruglink (rtgenid1 VARCHAR(20) NOT NULL, rtgenid2 VARCHAR(20) NOT NULL, interactionid INT NOT NULL);
CREATE TABLE fdb_custom_ddimdruglinkcat (rtgenid1 VARCHAR(20) NOT NULL, rtgenid2 VARCHAR(20) NOT NULL, interactionid INT NOT NULL, uicategory1 VARCHAR(100));
CREATE TABLE fdb_user_ddimdruglink_category (rtgenid1 VARCHAR(20) NOT NULL, rtgenid2 VARCHAR(20) NOT NULL, interactionid INT NOT NULL, uicategory1 VARCHAR(100));
CREATE TABLE fdb_custom_interactcategory (interactionid INT NOT NULL, interactiontypecode VARCHAR(1) NOT NULL, uicategory1 VARCHAR(100));
CREATE TABLE fdb_user_interaction_category (interactionid INT NOT NULL, interactiontypecode VARCHAR(1) NOT NULL, uicategory1 VARCHAR(100));
CREATE TABLE fdb_custom_ddim (rtgenid1 VARCHAR(20) NOT NULL, rtgenid2 VARCHAR(20) NOT NULL, interactionid INT NOT NULL, seqno INT NOT NULL, uicategory1 VARCHAR(100));
CREATE TABLE fdb_custom_ddiminteraction (interactionid INT NOT NULL, seqno INT NOT NULL, severitylevelcode VARCHAR(2), interactiondescription1 VARCHAR(255));
CREATE TABLE fdb_user_ddim (rtgenid1 VARCHAR(20) NOT NULL, rtgenid2 VARCHAR(20) NOT NULL, interactionid INT NOT NULL, uicategory1 VARCHAR(100));
CREATE TABLE fdb_user_ddiminteraction (interactionid INT PRIMARY KEY, severitylevelcode VARCHAR(2), interactiondescription1 VARCHAR(255));
CREATE TABLE fdb_dfimdruglink (rtgenid VARCHAR(20) NOT NULL, interactionid INT NOT NULL);
CREATE TABLE fdb_dfiminteraction (interactionid INT PRIMARY KEY, significancelevelcode VARCHAR(2), interactor VARCHAR(100), monographid INT, interactionresult1 VARCHAR(255), interactionmessage1 VARCHAR(255));
CREATE TABLE fdb_damscreen_ii (drugallergyid VARCHAR(20) NOT NULL, hitval INT NOT NULL, inactivehicls VARCHAR(255), inactiveingredienthitind INT);
CREATE TABLE fdb_damrelatedhit (hitval INT NOT NULL, relatedhitval INT NOT NULL);
-- hittype: 1 ingredient, 2 base ingredient, 3 cross sensitivity
CREATE TABLE fdb_damscreeninfo_ii (hitval INT NOT NULL, hittype VARCHAR(2), hitid VARCHAR(20), hitdescription1 VARCHAR(255));
CREATE TABLE fdb_ddcm (contraindid INT NOT NULL, sequencenumber INT NOT NULL, dxid INT NOT NULL, sevlevelcode INT, descdrug1 VARCHAR(255), descdisease1 VARCHAR(255));
CREATE TABLE fdb_ddcmdruglink (drugid VARCHAR(20) NOT NULL, contraindid INT NOT NULL);
CREATE TABLE fdb_dxid_relateddxid (dxid INT NOT NULL, relateddxid INT NOT NULL, clinicalcode VARCHAR(2) NOT NULL, navcode VARCHAR(2));
CREATE TABLE fdb_extvocab_relateddxid (prefhexid VARCHAR(60) NOT NULL, relateddxid INT NOT NULL, clinicalcode VARCHAR(2) NOT NULL, navcode VARCHAR(2));
CREATE TABLE fdb_ind (indid INT PRIMARY KEY, dxid INT, predictorcode VARCHAR(2), descdrug1 VARCHAR(255), descindication1 VARCHAR(255));
CREATE TABLE fdb_inddruglink (drugid VARCHAR(20) NOT NULL, indid INT NOT NULL);
CREATE TABLE fdb_precgeri (gericode INT PRIMARY KEY, severitylevelcode VARCHAR(2), description1 VARCHAR(255), addcomment1 VARCHAR(255),
  syscardioind INT, sysendoind INT, syshepaticind INT, sysneurind INT, syspulmind INT, sysrenalind INT);
CREATE TABLE fdb_precgeri_druglink (drugid VARCHAR(20) NOT NULL, gericode INT NOT NULL);
CREATE TABLE fdb_preclact (lactcode INT PRIMARY KEY, severitylevelcode VARCHAR(2), description1 VARCHAR(255), addcomment1 VARCHAR(255), excreffectcode VARCHAR(2), lacteffectcode VARCHAR(2));
CREATE TABLE fdb_preclact_druglink (drugid VARCHAR(20) NOT NULL, lactcode INT NOT NULL);
CREATE TABLE fdb_precpedi (pedicode INT PRIMARY KEY, severitylevelcode VARCHAR(2), ageindayslow INT, ageindayshigh INT, description1 VARCHAR(255), addcomment1 VARCHAR(255));
CREATE TABLE fdb_precpedi_druglink (drugid VARCHAR(20) NOT NULL, pedicode INT NOT NULL);
CREATE TABLE fdb_precpreg (pregcode INT PRIMARY KEY, significancelevelcode VARCHAR(2), description1 VARCHAR(255), addcomment1 VARCHAR(255));
CREATE TABLE fdb_precpreg_druglink (drugid VARCHAR(20) NOT NULL, pregcode INT NOT NULL);
CREATE TABLE fdb_side (sideeffid INT NOT NULL, dxid INT NOT NULL, freqcode VARCHAR(2), sevcode VARCHAR(2));
CREATE TABLE fdb_sidedruglink (drugid VARCHAR(20) NOT NULL, sideeffid INT NOT NULL);
-- A user category's own severities and texts of drug-drug interactions
CREATE TABLE fdb_user_ddimseverity (category VARCHAR(40) NOT NULL, rtgenid1 VARCHAR(20) NOT NULL, rtgenid2 VARCHAR(20) NOT NULL, interactionid INT NOT NULL, severitylevelcode VARCHAR(2));
CREATE TABLE fdb_user_ddimstring (category VARCHAR(40) NOT NULL, rtgenid1 VARCHAR(20) NOT NULL, rtgenid2 VARCHAR(20) NOT NULL, interactionid INT NOT NULL, customstring1 VARCHAR(255));
-- Duplicate therapy: allowance is the number of duplicates a class allows; a user category may give its own and a text
CREATE TABLE fdb_dtclass (dtclassid INT PRIMARY KEY, allowance INT NOT NULL, description1 VARCHAR(255));
CREATE TABLE fdb_dtdruglink (drugid VARCHAR(20) NOT NULL, dtclassid INT NOT NULL);
CREATE TABLE fdb_user_dtclass (category VARCHAR(40) NOT NULL, dtclassid INT NOT NULL, allowance INT NOT NULL, customstring1 VARCHAR(255));
-- Daily dose ranges by age in days (and gestational age at birth in weeks for neonates); perkg 1: per kg of weight.
-- A row with a category is a user category's own range, one without is the database's.
CREATE TABLE fdb_dose (drugid VARCHAR(20) NOT NULL, category VARCHAR(40), ageindayslow INT NOT NULL, ageindayshigh INT NOT NULL,
  doseunit VARCHAR(10) NOT NULL, mindailydose DOUBLE NOT NULL, maxdailydose DOUBLE NOT NULL, perkg INT NOT NULL);
CREATE TABLE fdb_neodose (drugid VARCHAR(20) NOT NULL, category VARCHAR(40), ageindayslow INT NOT NULL, ageindayshigh INT NOT NULL,
  gabweekslow INT NOT NULL, gabweekshigh INT NOT NULL, doseunit VARCHAR(10) NOT NULL, mindailydose DOUBLE NOT NULL, maxdailydose DOUBLE NOT NULL, perkg INT NOT NULL);
