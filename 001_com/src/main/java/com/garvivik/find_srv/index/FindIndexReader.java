/*
 * Wraps one Lucene IndexReader opened on the directory of an AbstractPhysicalIndex, used to look
 * up, fetch and delete that index's documents. SearcherWriterBucket creates these readers and
 * shuts them down by calling markDisabled and then closeReader.
 */
package com.garvivik.find_srv.index;

import com.garvivik.find_srv.AppLog;

import java.io.IOException;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.index.Term;

/**Reader opened on one physical index.*/
public class FindIndexReader
{

    private IndexReader         reader;
    private String      name;
    private AbstractPhysicalIndex    index;
    private boolean     open = true;
    protected boolean   closed = true;
    
    public FindIndexReader(AbstractPhysicalIndex aIndex, String aName) throws Exception
    {
        // The Lucene reader opens right away, so the constructor throws if the directory cannot be
        // opened.
        reader = IndexReader.open(aIndex.getDirectory());
        index = aIndex;
        name = aName;
        AppLog.logDebug("FindIndexReader::open() -> "+getIndexNumber());
    }
    
    protected void closeReader() throws Exception
    {
        closed = true;
        reader.close();
        AppLog.logDebug("FindIndexReader::closeReader() -> "+getIndexNumber());
        // After closing, any lock still left on the directory is removed so that a later reader or
        // writer can open it.
        if (IndexReader.isLocked(index.getDirectory()))
        {
            AppLog.log("THE INDEX IS LOCKED : "+index.getIndexNo());
            AppLog.log("UNLOKING...");
            IndexReader.unlock(index.getDirectory());
            AppLog.log("UNLOKED");
        }
    }
    
    public void deleteDocuments(org.apache.lucene.index.Term aTerm) throws Exception
    {
        try
        {
            // Any lock left on the directory is cleared first so that the delete can take it.
            if (IndexReader.isLocked(index.getDirectory()))
                IndexReader.unlock(index.getDirectory());
            reader.delete(aTerm);
        }
        catch(IOException e)
        {
            // An IOException is logged and rethrown unchanged, while other exceptions pass up
            // without being logged.
            AppLog.log(e);
            throw e;
        }
    }

    public org.apache.lucene.document.Document findDocument(Term aTerm) throws Exception
    {
        // Only the first document holding the term is returned, and null comes back when no
        // document has it.
        TermDocs td = reader.termDocs(aTerm);
        if (td.next())
            return reader.document(td.doc());
        else
            return null;
    }

    protected int getIndexId()
    {
        return index.getIndexNo();
    }
    
    public void markDisabled()
    {
        // Only flips the flag that isOpen reads; the Lucene reader stays open until closeReader
        // runs.
        open = false;
    }
    
    public boolean isOpen()
    {
        return open;
    }

    @Override
    public void finalize()
    {
        reader = null;
    }
    
    public int getIndexNumber()
    {
        return index.getIndexNo(); 
    }

    protected TermDocs getTermEnum() throws Exception
    {
        return reader.termDocs();
    }
    
    protected org.apache.lucene.document.Document getDocument(int aDocNo) throws Exception
    {
        return reader.document(aDocNo);
    }

    protected int getNumDocs()
    {
        return reader.numDocs();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String aName)
    {
        name = aName;
    }

}
