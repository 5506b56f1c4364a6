package samurai.remoteio.riot;

import java.io.IOException;

public class RiotException extends IOException {
   /* return codes */
   public static final int NO_ERROR = 0;

   public static final int UNKNOWN_ERROR_18 = 18;
   public static final int UNKNOWN_ERROR = 8;
   public static final int INVALID_PARAMETER = 15;
   public static final int USER_ABORTED = 32;
   public static final int USER_CANCELLED = 20;
   public static final int MODULE_NOT_INITIALIZED = 21;
   public static final int MACINIT_FAILED = 28;
   public static final int MESSAGE_HANDLED = 24;
   public static final int NO_ITEM = 37;
   public static final int ITEM_NOT_FOUND = 25;
   public static final int MORE_DATA = 35;
   public static final int CALLBACK_NOT_HANDLED = 50;

   public static final int OS_ERROR = 128;
   public static final int PROCESS_CREATE_ERROR = 129;
   public static final int PROCESS_DESTROY_ERROR = 130;
   public static final int RUNTIME_EXCEEDED = 131;
   public static final int ASSERTION_FAILURE = 132;
   public static final int DEBUG_ERROR = 133;
   public static final int NO_CHANGES = 134;
   public static final int DISPLAY_OPEN_FAILED = 135;

   public static final int OUT_OF_MEMORY = 13;
   public static final int INSUFFICIENT_MEMORY = 30;
   public static final int BUFFER_TOO_SMALL = 46;
   public static final int MEMORY_LEAK = 48;

   public static final int MEMTABLE_FULL = 256;
   public static final int INVALID_HANDLE = 257;
   public static final int NULL_HANDLE = 258;
   public static final int LOCKED_HANDLE = 259;
   public static final int UNLOCKED_HANDLE = 260;

   public static final int NO_FILE_OPEN = 16;
   public static final int FILE_OPEN_FAILED = 7;
   public static final int FILTER_EXTRA_FILES_FAILED = 12;
   public static final int FILE_CORRUPT = 9;
   public static final int FILE_EMPTY = 10;
   public static final int FILE_ENCRYPTED = 11;
   public static final int FILE_CREATE_FAILED = 34;
   public static final int FILE_CHANGED = 38;
   public static final int FILE_WRITE_FAILED = 47;
   public static final int UNEXPECTED_EOF = 31;

   public static final int FILE_HANDLE_INVALID = 320;
   public static final int OPEN_INPUT_FAILED = 321;
   public static final int FILE_COPY_FAILED = 322;
   public static final int FILE_NOT_AVAILABLE = 323;

   public static final int RECORD_DELETED = 324;
   public static final int PATH_NOT_FOUND = 325;
   public static final int SPEC_INVALID = 326;

   public static final int INVALID_FILE_ID = 1;
   public static final int UNSUPPORTED_FORMAT = 14;

   public static final int NO_FILTER = 4;
   public static final int FILTER_LOAD_FAILED = 2;
   public static final int FILTER_OUT_OF_MEMORY = 3;
   public static final int FILTER_TIMEOUT = 27;
   public static final int FILTER_ACCESS_VIOLATION = 39;
   public static final int FILTER_DIVIDE_BY_ZERO = 40;
   public static final int FILTER_OTHER_EXCEPTION = 41;
   public static final int FILTER_SCRAMBLE_FAILED = 42;
   public static final int BITMAP_TILE_TOO_LARGE = 43;
   public static final int CHUNKER_INIT_FAILED = 6;
   public static final int DATA_NOT_AVAILABLE = 45;

   public static final int FILTER_FAILED = 36;
   public static final int NOT_SUPPORTED = 17;
   public static final int RAWTEXT_DISABLED = 26;

   /* exception codes */
   public static final int EXCEPTION_OCCURRED = 0x03c0;
   public static final int ACCESS_VIOLATION = 0x03c1;
   public static final int BREAKPOINT = 0x03c2;
   public static final int DATA_MISALIGNMENT = 0x03c3;
   public static final int SINGLE_STEP = 0x03c4;
   public static final int ARRAY_BOUNDS = 0x03c5;
   public static final int FLOAT_DENORMAL = 0x03c6;
   public static final int FLOAT_DIVIDE_BY_ZERO = 0x03c7;
   public static final int FLOAT_INEXACT_RESULT = 0x03c8;
   public static final int FLOAT_GENERAL = 0x03c9;
   public static final int FLOAT_OVERFLOW = 0x03ca;
   public static final int FLOAT_STACK_FAULT = 0x03cb;
   public static final int FLOAT_UNDERFLOW = 0x03cc;
   public static final int INTEGER_DIVIDE_BY_ZERO = 0x03cd;
   public static final int INTEGER_OVERFLOW = 0x03ce;
   public static final int PRIVILEGED_INSTRUCTION = 0x03cf;
   public static final int NONCONTINUABLE_EXCEPTION = 0x03d0;
   public static final int UNKNOWN_EXCEPTION_TYPE = 0x03d1;
   
   private int errorCode;
   
   public static String getMessageFor(int errorCode) {
      String s;
      switch(errorCode) {
         case   0: s = "No error"; break;
         case   1: s = "The passed or generated file ID is invalid"; break;
         case   2: s = "The filter DLL for this file type could not be loaded"; break;
         case   3: s = "The filter DLL could not allocate enough memory"; break;
         case   4: s = "No filter available for this file type"; break;
         case   6: s = "The chunker (SCCCH.DLL) could not be initialized"; break;
         case   7: s = "The file could not be opened"; break;
         case   8: s = "An unknown error has occurred"; break;
         case   9: s = "The file is corrupt"; break;
         case  10: s = "The file is empty"; break;
         case  11: s = "The file is password protected or encrypted"; break;
         case  12: s = "The filter could not open additional files needed to view"; break;
         case  13: s = "Not enough memory for an allocation"; break;
         case  14: s = "The file is in an unsupported format"; break;
         case  15: s = "Invalid parameter"; break;
         case  16: s = "No file is currently open"; break;
         case  17: s = "This feature is not supported in this build"; break;
         case  18: s = "An unknown error has occurred"; break;
         case  20: s = "User cancelled"; break;
         case  21: s = "Module has not yet been initialized"; break;
         case  24: s = "SCCERR_MESSAGEHANDLED"; break;
         case  25: s = "The requested item could not be found"; break;
         case  26: s = "SCCERR_RAWTEXTDISABLED"; break;
         case  27: s = "Filter timed out"; break;
         case  28: s = "SCCVW_MACINIT message process failed"; break;
         case  30: s = "Insufficient memory to perform the operation"; break;
         case  31: s = "Unexpected EOF in file"; break;
         case  32: s = "User aborted or exception trapped"; break;
         case  34: s = "Error while creating file"; break;
         case  35: s = "SCCERR_MORE"; break;
         case  36: s = "The file filter has failed"; break;
         case  37: s = "SCCERR_NOITEM"; break;
         case  38: s = "File has changed unexpectedly"; break;
         case  39: s = "Exception in filter: access violation"; break;
         case  40: s = "Exception in filter: divide by zero"; break;
         case  41: s = "Exception in filter: other exception"; break;
         case  42: s = "Filter failed scramble test"; break;
         case  43: s = "Bitmap tile size exceeded maximum"; break;
         case  45: s = "The requested data is not yet available"; break;
         case  46: s = "The provided buffer is not large enough to contain the result"; break;
         case  47: s = "Error writing to file"; break;
         case  48: s = "A memory leak was detected"; break;
         case  50: s = "The callback function was not handled or does not exist"; break;

         case 128: s = "Operating system generated error"; break;
         case 129: s = "Process creation error"; break;
         case 130: s = "Process destruction error"; break;
         case 131: s = "Process exceeded its allotted run time."; break;
         case 132: s = "Assertion failure"; break;
         case 133: s = "Generated by UTDEBUGERROR macro"; break;
         case 134: s = "No changes were made"; break;
         case 135: s = "Failed to open display (XOpenDisplay failed)"; break;

         case 256: s = "SCCERR_MEMTABLEFULL"; break;
         case 257: s = "SCCERR_INVALIDHANDLE"; break;
         case 258: s = "SCCERR_NULLHANDLE"; break;
         case 259: s = "SCCERR_LOCKEDHANDLE"; break;
         case 260: s = "SCCERR_UNLOCKEDHANDLE"; break;

         case 320: s = "File handle is invalid"; break;
         case 321: s = "SCCERR_OPENINPUTFAILED"; break;
         case 322: s = "SCCERR_FILECOPYFAILED"; break;
         case 323: s = "SCCERR_FILENOTAVAILABLE"; break;
         case 324: s = "The requested record has been deleted"; break;
         case 325: s = "The specified path does not exist"; break;
         case 326: s = "The specified spec is not valid."; break;

         case 960: s = "An exception has occurred"; break;
         case 961: s = "Access violation"; break;
         case 962: s = "Breakpoint encountered"; break;
         case 963: s = "Data misalignment"; break;
         case 964: s = "Trace trap single step indicated"; break;
         case 965: s = "Out of bounds array element referenced"; break;
         case 966: s = "Floating point value is denormal"; break;
         case 967: s = "Floating point divide by zero"; break;
         case 968: s = "Result cannot be represented as decimal fraction"; break;
         case 969: s = "General floating point exception"; break;
         case 970: s = "Floating point exponent overflow"; break;
         case 971: s = "Floating point stack underflow or overflow"; break;
         case 972: s = "Floating point exponent underflow"; break;
         case 973: s = "Integer divide by zero"; break;
         case 974: s = "Integer overflow"; break;
         case 975: s = "Priveleged instruction"; break;
         case 976: s = "A noncontinuable exception has occurred"; break;
         case 977: s = "Unknown exception type"; break;
         default:  s = "UNKNOWN ERROR (" + errorCode + ")";
      }
      return s;
   }
   
   public RiotException(int code) {
      super(getMessageFor(code));
      errorCode = code;
   }
   
   public RiotException(int code, String msg) {
      super(msg);
      errorCode = code;
   }
   
   public int getCode() {
      return errorCode;
   }
   
   public String getDescription() {
      return getMessageFor(errorCode);
   }
   
   public String toString() {
      return getMessage();
   }
}
