package com.garvivik.find_srv.index;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.fs.DocumentEntry;
import com.garvivik.find_srv.fs.DocumentStore;
import com.garvivik.find_srv.fs.FileRecord;
import com.garvivik.find_srv.util.DbCleaner;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Class that will effectuate iteratively the search for association, i.e run 
 * a search to match files after each update in the file system
 */
public final class FindMatcher extends IndexHandler {
	private boolean cancelled=false;
	int insertCount=0;
	
	@Override
	public String buildMessage(String indexingStartupClassName, Vector sItem)
	{
		return stripMatches(indexingStartupClassName,false,sItem);
	}

	private String stripMatches(String longS,boolean chinesePass,Vector words)
	{
		Collections.sort(words);
		
		String s;
		if (!chinesePass)
		{
			int pos=longS.lastIndexOf(".");
			if(pos!=-1)
				s=longS.substring(0,pos);
			else
				s=longS;
		}
		else
			s=longS;

		//strip the first word found at the start or at the end of s, then retry on the rest
		String firstLastSplitString="  ";
		boolean affectedFirstLastSplit=false;
		int pos=0;
		if(words!=null)
		{
			Enumeration e=words.elements();
			while(e.hasMoreElements() && !affectedFirstLastSplit)
			{
				try
				{
					WordLength wLength=(WordLength)e.nextElement();
					String vectWord=wLength.word;
					vectWord=Pattern.quote(vectWord.toLowerCase()).replace("?", "\\E.\\Q");
					String lowerS=s.toLowerCase();
					Pattern myPattern = Pattern.compile(vectWord);
					Matcher myMatcher = myPattern.matcher(lowerS);
					while(myMatcher.find())
					{
						int start=myMatcher.start();
						int end=myMatcher.end();
						if(start==0 && end < s.length())
						{
							return stripMatches(s.substring(end,s.length()),true,words);
						}
						else if(end==s.length() && start>0)
						{
							return stripMatches(s.substring(0,start),true,words);
						}
						else
							continue;
					}
				}
				catch(Exception ecx)
				{
					
				}
			}
		}
		return s;
	}

	@Override
	public void notifyDone() {
		cancelled=true;
		
	}

	
	/**
	 * Tests the files of the index described by idxEntry against each other and
	 * inserts an association for each pair whose paths differ by no more than the
	 * accepted number of errors. Only newFiles are tested, unless the hit is flagged
	 * or the index configuration has been updated.
	 */
	@Override
	public int processResource(SearchHit qh,IndexEntry idxEntry,Vector newFiles) 
	{
		AppLog.log("UpdateProcess::Match");
		int matchType=-1;
		int maxNAcceptedErrors=0;
		if(!idxEntry.isUseFullPath())
		{
			
			if(idxEntry.getSrcFolderName()==null)
			{ //INDEX WHOLE PATH
				matchType=1;
				
			}
			else
			{
				matchType=3;		
			}
			maxNAcceptedErrors=1;
		}
		else
		{
			if(idxEntry.getSrcFolderName()==null)
			{ //INDEX WHOLE PATH
				matchType=2;
				maxNAcceptedErrors=1;
			}
			else
			{
				matchType=4;
				maxNAcceptedErrors=0;
			}
		}

		 if (qh.isFlagged()|| idxEntry.isToBeMatched()) //Only delete all associations if index config has been updated
		{
			DbCleaner.deleteAssociationsForSubIndex(qh.getDocNumber()); //clean the association for this index
		}
		//determine between old and new files, what ones should be used in our association research
		Vector filesToMatch=new Vector();
		if (qh.isFlagged() || idxEntry.isToBeMatched()) //Test all files if index config has been updated
		{
			filesToMatch=DocumentStore.findAllCandidates(idxEntry.getIndexNo(),matchType);
		}
		else if(newFiles.size()>0)
		{
			AppLog.log("newFiles.size() = "+newFiles.size());
			for(int i=0;i<newFiles.size();i++)
			{
				filesToMatch.addAll(DocumentStore.findCandidatesForFile((FileRecord)newFiles.elementAt(i),idxEntry.getIndexNo(),matchType));
			}
		}
		else
		{
			return 0; //Nothing to test
		}

		insertCount=0; //one matcher may serve the task's folders and indexes: count this folder's pairs only
		Iterator iterator=filesToMatch.iterator();
		while(iterator.hasNext() && !cancelled)
		{
			try
			{
				/*
				 * TODO: 
				 * Tester chaque cas final selon les indexes inter, intra, X1, 1X;
				 * Faire le test de nombre de fautes
				 * Je ne suis pas sur si le premier if doit etre valide connaissant que la table a filtré deja les resultats
				 */
				DocumentEntry m=(DocumentEntry)iterator.next();
				AppLog.log("Another test matched Files : "+m.fileId+" , "+m.indexId);
				if(matchType!=3 && matchType!=4)
				{
					if(idxEntry.isUseFullPath())
					{
						String rootPath=DocumentStore.getRootPrefix(m.rootPath);
						String otherRootPath=DocumentStore.getRootPrefix(m.otherRootPath);
						if(rootPath != null)
							m.path=m.path.substring(rootPath.length(),m.path.length());
						if(otherRootPath != null)
							m.otherPath=m.otherPath.substring(otherRootPath.length(),m.otherPath.length());
					}
				}
				else
				{
					int pos1=m.path.lastIndexOf(idxEntry.getSrcFolderName());
					int pos2=m.otherPath.lastIndexOf(idxEntry.getDstFolderName());
					if(pos1!=-1)
						m.path=m.path.substring(pos1+idxEntry.getSrcFolderName().length(),m.path.length());
					else
					{
						pos1=m.path.lastIndexOf(idxEntry.getDstFolderName());
						if(pos1!=-1)
							m.path=m.path.substring(pos1+idxEntry.getDstFolderName().length(),m.path.length());
					}
					if(pos2!=-1)
						m.otherPath=m.otherPath.substring(pos2+idxEntry.getDstFolderName().length(),m.otherPath.length());
					else
					{
						pos2=m.otherPath.lastIndexOf(idxEntry.getSrcFolderName());
						if(pos2!=-1)
							m.otherPath=m.otherPath.substring(pos2+idxEntry.getSrcFolderName().length(),m.otherPath.length());
					}
				}

				if(testPath(m.path,m.otherPath,maxNAcceptedErrors))
				{
					AppLog.log("Insert Asso : "+m.fileId+" , "+m.indexId);
					DocumentStore.insertAssociation(m.fileId,m.indexId);
					insertCount++;
				}
			}
			catch(Exception exc)
			{
			}
		}
		//At the end, Reset the flag to indicate that the index update has been processed
		if(!cancelled)
		{
			qh.setFlagged(false);
			IndexManager.setIndexOption(false, qh.getDocNumber());
		}
		return insertCount;

	}
	
	/**
	 * Fuzzy match of two paths, segment by segment: counts the segments of the first
	 * path that are missing from the second one, plus the extra segments of the second
	 * one, and accepts the pair when that count does not exceed maxNAcceptedErrors.
	 */
	public boolean testPath(String myPath1,String myPath2,int maxNAcceptedErrors)
	{
		AppLog.log("FindMatcher::testPath - "+myPath1+" et "+myPath2+" whose max is : "+maxNAcceptedErrors);
		myPath1=myPath1.replace('\\', '/');
		myPath2=myPath2.replace('\\', '/');
		String b[]=myPath1.split("/");
		String f[]=myPath2.split("/");
		int nError=0;
		boolean correspond=false;
		int i=0,j=0;
		for(i=0;i<b.length;i++) //Search if index field correspond in strings X vs X
		{
			boolean foundInSegment=false;
			for(j=0;j<f.length;j++)
			{
				if(b[i].compareTo(f[j])==0)
				{
					foundInSegment=true;
					correspond=true;
				}	
			}
			if(!foundInSegment)
			{
				nError++;
			}
		}
		if(i<f.length)
		{
			nError+=(f.length-i);
		}

		if(nError<=maxNAcceptedErrors)
		{
			if(correspond)
			{
				return true;
			}
			else
			{
				if(((b.length==0)&&(f.length<=maxNAcceptedErrors))||((b.length<=maxNAcceptedErrors)&&(f.length==0)))
				{
					return true;
				}
				else if((b[0].compareTo("")==0) | (f[0].compareTo("")==0))
				{
					return true;
				}
				else
				{
					return false;
				}
			}

		}
		else
		{
			return false;
		}
	}

}
