/*
 * Keeps recent log lines in memory as a singly linked list of LineNode, adding at tail and
 * removing from head, so a reader can fetch them in batches with drain. append and drain are
 * synchronized on the class. A running count caps the list at MAX_LINES by dropping the oldest
 * lines.
 */
package com.garvivik.find_srv.console;

public class LineBuffer {
	
	
	private static LineBuffer instance = null;
	/**
	 * head is never null; an empty buffer is a head node whose text is null.
	 */
	private static LineNode head = new LineNode();
	private static LineNode tail = null; 
	private static Object lock = new Object();
	private static int lineCount = 0;
	private static final int MAX_LINES = 10000;
	

	public static void appendStackTrace(StackTraceElement[] stackTraceElements)  {
		for(int i = 0; i < stackTraceElements.length; i++)
			append(stackTraceElements[i].toString());
	}



	public synchronized static void append(String str) {
		if(str != null)  {
			
		
			if(tail == null)
				tail = head;
	
			// If the tail holds no text yet, store it there
			if(tail.text == null)  {
				tail.text = str;
				
			}
			else  {
				if(tail.next == null)  {
					tail.next = new LineNode();
					tail = tail.next;
					tail.text = str;
				}
			}
	
			synchronized(lock)  {
				lineCount++;
			}
			// With MAX_LINES at 10000, the 10001st line makes lineCount 10001, which removes 1
			// line from the head.
			if(lineCount > MAX_LINES)  {
				removeLines(lineCount - MAX_LINES, true);
			}
		}
	}
	
	
	/**
	 * Removes and returns up to targetLineCount of the oldest lines, each followed by a newline,
	 * or null when the buffer is empty. For example, drain(3) on five lines returns three of them
	 * and leaves two.
	 */
	synchronized public static String drain(int targetLineCount)  {
		return removeLines(targetLineCount, false);
	}

	
	private static String removeLines(int targetLineCount, boolean bufferTooLongFlag)  {
		StringBuffer content = new StringBuffer("");
		LineNode ptr = head;
		
		if(ptr.text == null)  {
			content = null;
		}
		else  {
			while(ptr.text != null && targetLineCount > 0)  {
				
				targetLineCount--;
				content.append( (ptr.text) + "\n");
				
				ptr.text = null;
				synchronized(lock)  {
					lineCount--;
				}
				
				// The last node is kept and only emptied, so tail stays valid and the next append
				// reuses it.
				if(ptr.next != null)  {
					head = ptr.next;
	
					ptr.next = null;
					ptr = head;
	
				} 
				else  {
					if(bufferTooLongFlag) 
						ptr.text = "BUFFER TOO LONG. LINES WERE DELETED";
				}
			}
		}
	
		String retStr;
		if(content != null)
			retStr = content.toString();
		else
			retStr = null;
		return retStr;
	}	
}
