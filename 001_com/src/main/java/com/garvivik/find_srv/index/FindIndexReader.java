package com.garvivik.find_srv.index;

import com.garvivik.find_srv.AppLog;

import java.io.IOException;

import org.apache.lucene.index.E;
import org.apache.lucene.index.H;
import org.apache.lucene.index.l;

/**Reader opened on one physical index.*/
public class FindIndexReader
{

    private E         reader;
    private String      name;
    private AbstractPhysicalIndex    index;
    private boolean     open = true;
    protected boolean   closed = true;
    
    public FindIndexReader(AbstractPhysicalIndex aIndex, String aName) throws Exception
    {
        reader = E.a(aIndex.getDirectory());
        index = aIndex;
        name = aName;
        AppLog.logDebug("FindIndexReader::open() -> "+getIndexNumber());
    }
    
    protected void closeReader2() throws Exception
    {
        closed = true;
        reader.l();
        AppLog.logDebug("FindIndexReader::closeReader() -> "+getIndexNumber());
        if (E.e(index.getDirectory()))
        {
            AppLog.log("THE INDEX IS LOCKED : "+index.getIndexNo());
            AppLog.log("UNLOKING...");
            E.f(index.getDirectory());
            AppLog.log("UNLOKED");
        }
    }
    
    public void deleteDocuments(org.apache.lucene.index.l aTerm) throws Exception
    {
        try
        {
            if (E.e(index.getDirectory()))
                E.f(index.getDirectory());
            reader.e(aTerm);
        }
        catch(IOException e)
        {
            AppLog.log(e);
        }
    }

    public org.apache.lucene.document.e findDocument(l aTerm) throws Exception
    {
        H td = reader.c(aTerm);
        if (td.d())
            return reader.b(td.b());
        else
            return null;
    }

    protected int getIndexId()
    {
        return index.getIndexNo();
    }
    
    public void markDisabled()
    {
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

    protected H getTermEnum() throws Exception
    {
        return reader.f();
    }
    
    protected org.apache.lucene.document.e getDocument(int aDocNo) throws Exception
    {
        return reader.b(aDocNo);
    }

    protected int getNumDocs()
    {
        return reader.h();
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
