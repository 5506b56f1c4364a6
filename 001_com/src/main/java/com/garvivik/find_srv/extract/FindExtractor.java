package com.garvivik.find_srv.extract;

import com.garvivik.find_srv.AppLog;
import com.fenrirel.tsapi.api.ServiceClient;
import com.fenrirel.tsapi.api.ServiceException;
import com.fenrirel.tsapi.api.message.MessageSettings;
import com.fenrirel.tsapi.api.option.CharsetOption;
import com.fenrirel.tsapi.api.option.ElementOption;
import com.fenrirel.tsapi.api.option.Encoding;
import com.garvivik.find_srv.util.FindProperties;
import com.garvivik.find_srv.fs.ArchiveManager;
import com.garvivik.find_srv.fs.FileRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/** Converts the listed files through the Outside In transformation service,
 *  either to HTML or to search-ml XML that is then reduced to plain text.
 */

public final class FindExtractor implements Runnable {	
	
	ServiceClient transformClient = null;
	
    static String[] startCommand  = Extractor.command("find_ts_start");
    static String[] stopCommand   = Extractor.command("find_ts_stop");
    
    public static boolean stopAll = false;
    
	int runState = 0;

	// to pass the list of files
	Hashtable fileMap;
	
	Enumeration fileKeys;
	
	boolean html;
	
	static int nbrHandle = 0;
	static boolean soapErrorFlag = false;
	static boolean timeoutFlag = false;
	
	static int timeoutMillis = 10 * 60 * 1000;
	
	static boolean stopped = true;	
	
	//The Fails
	public Vector failedFiles = new Vector();
	
	public FindExtractor(boolean html) {
	  this.html = html;
	}
	
	  /**
	   * Perform Start Server
	   */
	  public synchronized void startServer() {
	    // If server is stopped or an error (soap/timeout) occurred, then start...
	    if ((stopped || soapErrorFlag || timeoutFlag ) && !stopAll) {
			   
		   Runtime runTime = Runtime.getRuntime();
		      
		   try {
		  	   //start the server here...
			   runTime.exec(startCommand);
			   
			   AppLog.log("DOS : .\\bin\\start");
			   AppLog.log(new Date().toString());
			   
			   // give the server time to start
			   Thread.sleep(5000);		
		  	   AppLog.log("-.................... stopAll = false;");
		  	   		  	   
		  	   timeoutFlag = false;
		  	   soapErrorFlag = false;
		  	   stopped = false;
		  	   		   	
		   } catch (Exception e1) {
		  	   timeoutFlag = false;
		  	   AppLog.logError(e1);
		   }
	    } //if STOPPED
	}	
	
	private void openSession()  {
		try {
			//Open a connection
			nbrHandle++;
			
			AppLog.log("-------------------------------------------------------------------------> startup nbrHandle = " + nbrHandle );
			
			transformClient  = new ServiceClient(FindProperties.load().getProperty("find_ts_url"));			
			
		} catch (Exception e) {
			nbrHandle--;
			AppLog.logError(e);
		}
	}
	
	private void closeSession() {
		//Close the Session
	   transformClient.close();
	   nbrHandle--;	
	}
	
	static ElementOption createPathOption(String path) {		
		CharsetOption charset = new CharsetOption(path,
				Encoding.UTF_8);
		ElementOption pathoption = new ElementOption(charset,"path");
    	
	    return pathoption;
	}
	
	  private static int countWords(File file) {
		    try {
		      BufferedReader in = new BufferedReader(new FileReader(file));
		      int nbrWords = 0;
		      String s;
		
		      while ((s = in.readLine()) != null) {
		        StringTokenizer st = new StringTokenizer(s);
		        nbrWords += st.countTokens();
		      }
		      in.close();
		      return nbrWords;
		    } catch (Exception e) {
		      AppLog.logError(e);
		    }
		    return -1;
	  }
	  
	  private synchronized boolean hasMoreFiles() {
	    return fileKeys.hasMoreElements();
	  }

	  private synchronized Object nextKey() {
	    return fileKeys.nextElement(); 
	  }
	
	  public synchronized void setFiles(Hashtable pFileMap) {
	    fileMap = pFileMap;
	    fileKeys = fileMap.keys(); 
	  }
	  
	
	public void run() {
		
		openSession(); 		
		if (transformClient == null) return;
		
	    XmlTextConverter p = new XmlTextConverter();		
		
		// loop thru all the files found
	    FileRecord  findFile = null;
	    MessageSettings response = null;
	    
	    runState = 1;
	    fileMap.keys();
	    ElementOption transformPath, result;
	    
		while (hasMoreFiles() && !stopAll) {
			
			// to get each value of key
		      findFile = (FileRecord) nextKey();
		      
	       String resultFileType = ".xml";
	       String outputType = "search-ml";
	       
	       if(html) {
	        resultFileType = ".html";
	    	outputType = "html";  	
	       }
	       
	       //Create the Result Channel Path
		   String htmlXmlPath = ArchiveManager.addArchive( findFile.getId(), 
				   ArchiveManager.getArchive( (html) ? findFile.getSubId() : findFile.getLevel()) );
		   
		   	transformPath = createPathOption(htmlXmlPath + resultFileType);
		   	
		    File fileFromKey = (File) fileMap.get( findFile );			   	
		   		
		   	//Source Path
	       	result = createPathOption(fileFromKey.getAbsolutePath());				   
		   				
				// Timer that marks a timeout and restarts the server if the call hangs
				
				Timer t = new Timer();
				try {
					
					AppLog.log("---------------------------------------------------");
			      AppLog.log(((html) ?  "HTML" : "XML") + " - " + findFile.getId());
			      AppLog.log("Ext File : " + fileFromKey.getName() + " size(k) = " + fileFromKey.length() + " - " + findFile.getId());
			      AppLog.log("Start : " + new Date() + " - " + findFile.getId());
					
					//Create the Timer Task
			    	  t.schedule(new TimerTask() {
			    		File taskFile;
			    		
			    		{
			    			taskFile = fileFromKey;
			    		}
			    		
			    		@Override
			    		public void run() {
		    					//It is Necessary to Restart the Service...
		    					//Log the TimeOut
					    		AppLog.logWarning("Adding a file to Extract Failed Vector...");
					    		failedFiles.add(taskFile);
		    					timeoutFlag = true;		    					
		    					restartOnTimeout();

			    		} //END run()
			    	}, timeoutMillis); //START TIMEOUT in Milliseconds

					  // TRANSFORMATION  CALL...
					  response = transformClient.send(result, transformPath, outputType, null, null);
					  
				      // NULL the timer...
				      t.cancel();
				      t = null;		    
				      
				      AppLog.log("Reponse : " + response.getCharsetOption().getName() + " - " + findFile.getId());
				      AppLog.log("Reponse REsult Docs : " + (response.getElements() == null ? "NULL" : "OK" + " - " + findFile.getId()));
			      
				    // SUCCESS TEST
				    // - - a result document was returned AND the output file exists
			      	File fndFile = new File( htmlXmlPath + resultFileType );
			      	if(fndFile.exists() && response.getElements() != null) {
			      		// Mark finished
					      AppLog.log("End : " + new Date() + " - " + findFile.getId());
					      AppLog.log("---------------------------------------------------");						      
					      
			      		//Reset   				        		
			      		if(html) {
			    	        findFile.markHtmlDone();
			    	        findFile.setSubId(0);   					        	        
			      		} else {
				    	        // Convert the search-ml XML to plain text

				    	       File mapFile = new File( htmlXmlPath + ".fnd" );   	       
				    	       p.convert(fndFile, mapFile);
				    	       fndFile.delete();
				    	       
				    	       // Record the result on the file
				    	       findFile.resetStatus();				    	        
				    	       findFile.setSizeKb((int)(mapFile.length()/1024));
				    	       findFile.setWordCount(countWords(mapFile));				    	       
				    	       findFile.setLevel(0);
				    	       
				    	       // Now Update the Date...
				    	       findFile.setDate(new Date(fileFromKey.lastModified()));						        				        	
			      		}			      			
			      	} else {
			      		//THE TIMEOUT WAS NOT HIT BUT THE DOC ELEMENT OR FILE WAS NOT CREATED
			      		//A FAILURE
			      		AppLog.log("Adding a file to Extract Failed Vector...");
				        	failedFiles.add(fileFromKey);
				        	
				        	AppLog.log("NEW FILE PATH = " + htmlXmlPath + resultFileType + " - " + findFile.getId());					        	
								        	
				        	if(html) {
				    	        findFile.markHtmlDone();
				    	        findFile.setSubId(findFile.getLevel());   					        	        
				        	} else {
				    	        //Reset the file and change the Status and go with it anyway
				    	        findFile.resetStatus();
				    	        findFile.markFailed();
				        		AppLog.log("FindExtractor::extract - Extract Failed for file : " + findFile.getName() + " - " + findFile.getId());
				        			      		 
				        	} // IF HTML
			      		
			      	}  //IF Extraction Success							      
							      
					
				} catch (RemoteException me) {
				      // RMI Calls Failed
				      AppLog.log("FindExtractor::extract - RMI Error : " + me.getMessage() + " - " + findFile.getId());
				      AppLog.logError(me);
				      // NULL the timer...
				      t.cancel();
				      t = null;
				      
				      //RESET...
				      if(html) {
				    	  findFile.markHtmlDone();
				    	  findFile.setSubId(findFile.getLevel());   					        	        
				      } else {
				    	  // Reset the file and change the Status and go with it
				    	  findFile.resetStatus();
				    	  findFile.markFailed(); 					    	        
				      }
					
				} catch (ServiceException sx) {
			      // SOAP Calls Failed
				      AppLog.log("FindExtractor::extract - SOAP Error :  - " + findFile.getId());
				      AppLog.log("Reninit client...");
				      
				      // NULL the timer...
				      t.cancel();
				      t = null;
				      
				      // See if been warned of a timeout...
				      if(timeoutFlag) {
				    	  // wait for stop/start and restart
				    	  while(timeoutFlag && !stopAll) {
				    		  try {
				    			  synchronized (this) {
				    				  this.wait(5000);
				    			  }
				    		  } catch (Exception ie) {
				    		  	// no action
				    		  }
				    	  }
				      } else {
				    		soapErrorFlag = true;
				    		if(!timeoutFlag && soapErrorFlag)
				    			this.startServer();
				      }				
				      
				} catch (Exception ex) {
				      // Log the Error but continue with the File
			    		AppLog.log("Adding a file to Extract Failed Vector...");
				    		failedFiles.add(fileFromKey);
				    		AppLog.log("FindExtractor::extract - Error : " + ex.getMessage()  + " - " + findFile.getId());
				    		
			    		if(t != null) {
			    			// NULL the timer...
			    			t.cancel();
			    			t = null;
			    		}
				      				      
				      // Log the Error but continue with the File if HTML
				      if(html) {
				        findFile.markHtmlDone();
				        findFile.setSubId(findFile.getLevel());   					        	        
				        	      
				      //RESET IF XML
				      } else {
				        AppLog.log("findFile.is_now_extracted()");
				    	findFile.resetStatus();
				    	findFile.markFailed();
				      }	    	
				      AppLog.log(" - CONTINUING ANYWAY - " + findFile.getId());
				      
		} finally {
			if(t != null) t.cancel();
		}
				
	} // WHILE MORE FILES...
    
	runState = 0;
	closeSession();
	
	} 
		
	  public static synchronized void stopServer() {
	   if(!stopped) {       	
		   Runtime runTime = Runtime.getRuntime();
	       
	       try {
	  	     //stop the server here...
	  	     runTime.exec(stopCommand);
	  	     stopped = true;
	       } catch (Exception e1) {
	  	     AppLog.logError(e1);
	       }
	       AppLog.log("DOS : .\\bin\\stop END");  
	       AppLog.log(new Date().toString());  
	   } //IF STOPPED
	  }
	  
	  public static void stopExtractor2() {
	    stopAll = true;
	    AppLog.log("FindExtractor::stopExtractor() stopAll = " + stopAll);
	    
	    // let the other threads stop
	    try {
	  	  Thread.sleep(5000);
	    } catch (Exception ex) {
	  	  //NO ACTION - So ignore..
	    }
        
        if(!stopped) stopServer();
	  } 
	  
	  private synchronized void restartOnTimeout() {
		    if(timeoutFlag) {
		    	AppLog.log("... TIMEOUT :: restartTimeOut() ... ");
		    	nbrHandle--;
		    	stopServer();
		    	startServer();
		    } //END RESTARTING
	  } 	  	
} //CLASS END
