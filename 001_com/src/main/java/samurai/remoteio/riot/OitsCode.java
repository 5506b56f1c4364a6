package samurai.remoteio.riot;

import samurai.remoteio.riot.util.ByteSegment;

public class OitsCode {
   public static final int RESULT_OK = 0x0000;
   public static final int RESULT_ERROR = 0x0001;

   public static final int MESSAGE_CLOSEDOC = 0x1001;
   public static final int MESSAGE_READ = 0x1002;
   public static final int MESSAGE_GETFILENAME = 0x1003;
   public static final int MESSAGE_GETPATH = 0x1004;
   public static final int MESSAGE_GETFILESIZE = 0x1005;
   public static final int MESSAGE_WRITE = 0x1006;
   public static final int MESSAGE_CREATENEWIOSPEC = 0x1007;
   public static final int MESSAGE_GETHYPERLINK = 0x1008;
   public static final int MESSAGE_GENSECONDARY_IOP = 0x1009;

   public static final int RESULT_FILEDATA = 0x2001;
   public static final int RESULT_FILENAME = 0x2002;
   public static final int RESULT_PATH = 0x2003;
   public static final int RESULT_FILESIZE = 0x2004;
   public static final int RESULT_INVALIDSOURCE = 0x2005;
   public static final int RESULT_CREATENEWIOSPEC = 0x2006;
   public static final int RESULT_GETHYPERLINK = 0x2007;
   public static final int RESULT_GENSECONDARY_IOP = 0x2008;
   public static final int RESULT_CLOSE = 0x2009;
   public static final int RESULT_NONE = -1;
   
   public int result = RESULT_OK;
   public int flags = 0;
   public int handle = -1;
   public long offset = 0;
   public long length = 0;
   public long position = 0;
   public ByteSegment source = null;
   
   public static String describe(int code) {
      String s = null;
      switch(code) {
         case 0: s = "OITS_RESULT_OK"; break;
         case 1: s = "OITS_RESULT_ERROR"; break;
         case 0x1001: s = "OITS_MESSAGE_CLOSEDOC"; break;
         case 0x1002: s = "OITS_MESSAGE_READ"; break;
         case 0x1003: s = "OITS_MESSAGE_GETFILENAME"; break;
         case 0x1004: s = "OITS_MESSAGE_GETPATH"; break;
         case 0x1005: s = "OITS_MESSAGE_GETFILESIZE"; break;
         case 0x1006: s = "OITS_MESSAGE_WRITE"; break;
         case 0x1007: s = "OITS_MESSAGE_CREATENEWIOSPEC"; break;
         case 0x1008: s = "OITS_MESSAGE_GETHYPERLINK"; break;
         case 0x1009: s = "OITS_MESSAGE_GENSECONDARY_IOP"; break;
         case 0x2001: s = "OITS_RESULT_FILEDATA"; break;
         case 0x2002: s = "OITS_RESULT_FILENAME"; break;
         case 0x2003: s = "OITS_RESULT_PATH"; break;
         case 0x2004: s = "OITS_RESULT_FILESIZE"; break;
         case 0x2005: s = "OITS_RESULT_INVALIDSOURCE"; break;
         case 0x2006: s = "OITS_RESULT_CREATENEWIOSPEC"; break;
         case 0x2007: s = "OITS_RESULT_GETHYPERLINK"; break;
         case 0x2008: s = "OITS_RESULT_GENSECONDARY_IOP"; break;
         case 0x2009: s = "OITS_RESULT_CLOSE"; break;
         default: s = "UNKNOWN: " + Integer.toHexString(code);
      }
      return s;
   }
   
   public String getResultName() {
      return describe(result);
   }
   
   public int getSourceValue() {
      if (source != null)
         return source.getLength();
      return 0;
   }
   
   public String toString() {
      return getResultName() +"( "+ flags +", "+ handle +", "+ offset +", "+
              length +", "+ position +", "+ getSourceValue() +" )";
   }
}
