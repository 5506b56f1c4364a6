/*
 * Moves file records into and out of Lucene indexes. indexFiles builds one Document per record
 * from metadata fields and the extracted text read as UTF-8, adds it through a FindIndexWriter,
 * then writes the new dirty and indexed flags through DocumentStore. The delete methods remove
 * documents matching a key, folder_id or sub_id term through a FindIndexReader, getDocuments
 * fetches stored documents by key, and addDocuments adds such an array. Each loop checks the open
 * state, stop(), or both before every item.
 */
package com.garvivik.find_srv.index;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.fs.ArchiveManager;
import com.garvivik.find_srv.fs.DocumentHandle;
import com.garvivik.find_srv.fs.DocumentStore;
import com.garvivik.find_srv.fs.FileRecord;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.lucene.document.DateField;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.index.Term;

public final  class Indexer {

    /**
     * Field names; key, folder_id and sub_id are untokenized Keyword fields, so the exact Term
     * built from an id matches them in lookups and deletes.
     */
    public static final String TEXT_FIELD                = "text";
    protected static final String KEY_FIELD              = "key";
    protected static final String DATE_FIELD             = "date";
    protected static final String FOLDER_ID_FIELD        = "folder_id";
    protected static final String PROJ_ID_FIELD          = "proj_id";
    protected static final String SUB_ID_FIELD           = "sub_id";
    protected static final String FILE_NAME_FIELD        = "file_name";
    protected static final String PATH_FIELD             = "path";
    protected static final String WORD_COUNT_FIELD       = "word_count";
    protected static final String REFERENCE_FIELD        = "reference";
    protected static final String LANG_FIELD             = "lang";
    protected static final String PROJECT_NO_FIELD       = "project_no";
    protected static final String USABLE_PATH_FIELD      = "usable_path";

    /**
     * Set before each document is built, so it names the record in progress or the last one tried.
     */
    private String lastFileName;

    /**
     * Static and shared by every Indexer: folder id to DocumentHandle, filled on first use and
     * never emptied in this class.
     */
    protected static Hashtable fileCache;
    static {
        fileCache = new Hashtable();
    }
    /**
     * Set by stop() and never cleared, so once stopped, every later loop here that checks it ends
     * at once.
     */
    private boolean stopped;

    public Indexer() {
        stopped = false;
        lastFileName = "";
    }

    protected static DocumentHandle getCachedHandle(int folderId) {
        Integer key = new Integer(folderId);
        DocumentHandle handle = (DocumentHandle) fileCache.get(key);
        if (handle == null) {
            // Opened on a miss and kept; a null handle would make Hashtable.put throw
            // NullPointerException.
            handle = DocumentStore.openDocument(folderId);
            fileCache.put(key, handle);
        }
        return handle;
    }

    /**
     * Returns null when ArchiveManager gives no text stream or the text field cannot be built;
     * indexFiles then skips the record and leaves it dirty.
     */
    private static Document createDocument(FileRecord rec) throws Exception {
        Document doc = new Document();
        doc.add(Field.Keyword(KEY_FIELD, Integer.toString(rec.getId())));
        doc.add(Field.Keyword(FOLDER_ID_FIELD, Integer.toString(rec.getFolderId())));
        doc.add(Field.Keyword(PROJ_ID_FIELD, Integer.toString(rec.getProjectId())));
        String dateText = DateField.dateToString(rec.getDate());
        doc.add(Field.Keyword(DATE_FIELD, dateText));
        doc.add(Field.Keyword(FILE_NAME_FIELD, rec.getName()));
        // word_count, usable_path and reference are stored but not searchable.
        doc.add(Field.UnIndexed(WORD_COUNT_FIELD, Integer.toString(rec.getWordCount())));
        DocumentHandle docHandle = getCachedHandle(rec.getFolderId());
        String usablePath = docHandle.usablePath;
        doc.add(Field.UnIndexed(USABLE_PATH_FIELD, usablePath));
        // Slashes and backslashes become spaces so path words are tokenized: usable path
        // docs/fr\old with name a.txt gives "docs fr old a.txt". The field is searchable but not
        // stored.
        String path = usablePath.replaceAll("/"," ")
                                .replaceAll("\\\\"," ")
                                + " "+rec.getName();

        doc.add(Field.UnStored(PATH_FIELD, path));
        String isReference = (rec.isReference()) ? "1" : "0";
        doc.add(Field.UnIndexed(REFERENCE_FIELD, isReference));
        // A null language or project number becomes an empty keyword, so both fields are present
        // on every document.
        String lang = (rec.getLangCode() != null) ? rec.getLangCode() : "";
        doc.add(Field.Keyword(LANG_FIELD, lang));
        String projectNo = (rec.getProjectNo() != null) ? rec.getProjectNo() : "";
        doc.add(Field.Keyword(PROJECT_NO_FIELD, projectNo));
        int subId = docHandle.subId;
        // A handle subId of -1 is written as 0, so deleteBySubId(0) also removes documents whose
        // handle had no sub id.
        if (subId != -1) {
            doc.add(Field.Keyword(SUB_ID_FIELD, Integer.toString(subId)));
        } else {
            doc.add(Field.Keyword(SUB_ID_FIELD, Integer.toString(0)));
        }
        InputStream is = ArchiveManager.openFileStream(rec, false);
        BufferedReader reader = null;
        if (is != null) {
            // Lucene reads this Reader when the writer adds the document, so a failure while
            // reading the text shows up as ERROR 002 in indexFiles rather than here.
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        }
        if (reader != null) {
            try {
                doc.add(Field.Text(TEXT_FIELD, reader));
            } catch (Exception e) {
                AppLog.log("ERROR 001-OOM");
                if (AppLog.loggingEnabled) {
                    if (AppLog.logWriter != null) {
                        e.printStackTrace(AppLog.logWriter);
                    }
                }
          return null;
            }
            return doc;
        }else{
            return null;
        }
    }

    public void indexFiles(Vector findFiles, FindIndexWriter writer, boolean resetFlags) throws Exception {

        Document doc;
        FileRecord rec;
        AppLog.log("Indexer::indexation for " + findFiles.size() + " files.\nWith writer : "+writer.getSubIdCount());
        Enumeration findFileEnum = findFiles.elements();

        AppLog.log("writer.isOk() = "+writer.isOpen()+" findFileEnum.hasMoreElements() = "+findFileEnum.hasMoreElements()+" !stop = "+!stopped);
        // Checked before each record: disableOpen, stop() or the end of the list ends the loop,
        // and a record already started still finishes.
        while( writer.isOpen() &&
                findFileEnum.hasMoreElements() &&
                !stopped){
            try {
                rec = (FileRecord)findFileEnum.nextElement();
                AppLog.log("Indexing :  - " + rec.getName());
                lastFileName = rec.getName();
                doc = createDocument(rec);    
                if(doc != null) {
                  try {
                    writer.addDocument(doc);
                  } catch (Exception e) {
                    AppLog.log("ERROR 002-OOM");
                    if (AppLog.loggingEnabled) {
                        if (AppLog.logWriter != null) {
                            e.printStackTrace(AppLog.logWriter);
                        }
                    }
                    // Skips the flag updates, so a record whose document was not added stays dirty
                    // in memory and in the store.
                    continue;
                  }
                  rec.clearDirty();
                  DocumentStore.setDirty(false, rec.getId());
                  // resetFlags decides whether the record ends up indexed or not, on the record
                  // and in the store alike.
                  if(resetFlags){
                    rec.markIndexed();
                    DocumentStore.setIndexed(true, rec.getId());
                  }else{
                    rec.unmarkIndexed();
                    DocumentStore.setIndexed(false, rec.getId());
                  }
                }
            }catch(Exception e){
                AppLog.log(e);
            }
        }
        // Runs however the loop ended, including after stop() or disableOpen.
        IndexManager im = IndexManager.getInstance();
        im.listBuckets();
        AppLog.log("Indexer::indexation END");
    }

    /**
     * Slot i holds the stored document whose key is recs[i]'s id, or stays null when none matches
     * or the loop ended early; a reader error is thrown, not logged.
     */
    public Document[] getDocuments(FileRecord[] recs, FindIndexReader searchReader) throws Exception{

        Document[] result = new Document[recs.length];
        Document doc = null;
        for(int i = 0; i < recs.length && searchReader.isOpen() && !stopped; i++){
            doc = searchReader.findDocument(new Term(KEY_FIELD, Integer.toString(recs[i].getId())));
            if(doc != null){//adds document
                result[i] = doc;
            }
        }

        return result;

    }

    /**
     * Removes every document with this sub_id; errors are logged and not rethrown.
     */
    public void deleteBySubId(int subIdNumber, FindIndexReader reader) throws Exception {
        try {
            AppLog.log("Deleting documents from index:" + reader.getIndexNumber() + " whith sub_id:" + subIdNumber);
            reader.deleteDocuments(new Term(SUB_ID_FIELD, Integer.toString(subIdNumber)));
        } catch (Exception e) {
            AppLog.log(e);
        }

    }

    /**
     * Removes every document of the folder; errors are logged, as in deleteBySubId.
     */
    public void deleteByFolderId(int folderId, FindIndexReader reader) throws Exception {
        try {
            AppLog.log("Deleting documents from index:" + reader.getIndexNumber() + " whith folder_id:" + folderId);
            reader.deleteDocuments(new Term(FOLDER_ID_FIELD, Integer.toString(folderId)));
        } catch (Exception e) {
            AppLog.log(e);
        }
    }

    /**
     * Unlike deleteEnumerated, it ignores stop() and leaves pending flags alone; a record marked
     * deleted also leaves the DocumentStore once its document is gone.
     */
    public void deleteRecords(FileRecord[] recs, FindIndexReader reader) throws Exception {
        for(int i = 0; i < recs.length && reader.isOpen(); i++){
            try{
                AppLog.log("deleting : "+recs[i].getId()+" from index : "+reader.getIndexNumber());
                reader.deleteDocuments(new Term(KEY_FIELD, Integer.toString(recs[i].getId())));
                if(recs[i].isDeleted()){
                    DocumentStore.deleteDocument(recs[i].getId());
                }
            }catch(Exception e){
                AppLog.log(e);
            }
        }
    }

    public void deleteEnumerated(Enumeration list, FindIndexReader reader) throws Exception{

        FileRecord rec;
        while(reader.isOpen() && list.hasMoreElements() && !stopped){
            try{
                rec = (FileRecord)list.nextElement();
                AppLog.log("deleting : "+rec.getId()+" from index : "+reader.getIndexNumber());
                // The index document goes first; if that throws, the store is not touched and the
                // record keeps its flags.
                reader.deleteDocuments(new Term(KEY_FIELD, Integer.toString(rec.getId())));
                if(rec.isDeleted()){
                    DocumentStore.deleteDocument(rec.getId());
                }else if(rec.isPending()){
                    rec.clearPending();
                    DocumentStore.setPending(false, rec.getId());
                }
            }catch(Exception e){
                AppLog.log(e);
            }
        }
    }

    public void addDocuments(Document[] docs, FindIndexWriter writer){
        // Null slots, such as those getDocuments leaves, are skipped; a failed add is logged and
        // the next document follows.
        for(int i = 0; i < docs.length && writer.isOpen() && !stopped; i++){
            try{
                if(docs[i] != null){
                    AppLog.log("Directly adding Document to index : "+writer.getSubIdCount());
                    writer.addDocument(docs[i]);
                }
            }catch(Exception e){
                AppLog.log("Unable to add Document to index : "+writer.getSubIdCount());
                AppLog.log(e);
            }
        }
    }

    public void listDocuments(FindIndexReader index) {
        try {
            AppLog.log("listAllDocumentFromIndex : " + index.getIndexNumber() + " who as " + index.getNumDocs() + " documents.");
            TermDocs terms = index.getTermEnum();
            Document doc;
            // Only stop() ends this loop early; a closed reader is not checked here.
            while (terms.next() && !stopped) {
                try {
                    doc = index.getDocument(terms.doc());
                    AppLog.log("  - Document : " + doc.get("key"));
                  } catch (Exception e) {
                      AppLog.log(e);
                  }
            }
        } catch (Exception e) {
            AppLog.log(e);
        }
    }

    public void stop(){
        stopped = true;
    }

    public String getLastFileName() {
        return lastFileName;
    }
}
