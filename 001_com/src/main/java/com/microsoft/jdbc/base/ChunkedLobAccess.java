/*
 * Wraps another LobAccess and splits each read or write into delegate calls of at most chunkSize
 * bytes, advancing the buffer offset and LOB position by what the previous call moved. Operations
 * not defined here are inherited from DelegatingLobAccess.
 */
package com.microsoft.jdbc.base;

import java.sql.SQLException;

public class ChunkedLobAccess extends DelegatingLobAccess {
	
	private static String revision = "$Revision:   1.0.1.0  $";
	/**
	 * Largest byte count passed to a single delegate read or write.
	 */
	private int chunkSize;

	public ChunkedLobAccess(int chunkSize, LobAccess lobAccess, ExceptionGenerator exceptionGenerator) {
		super(lobAccess, exceptionGenerator);
		this.chunkSize = chunkSize;
	}

	/**
	 * Always returns 0.
	 */
	public long lengthHint()
	{




		return 0;
	}	
	
    public int readInto(
    
        byte[] out, 
        int offset,
        long position,
        int count)
    throws SQLException
    {
    
        int segmentOffset =
            offset;
        long segmentPosition;
        int segmentCount;
        int bytesRead = 0;
        int bytesRemaining = 
            count;
            
        // Example with chunkSize 4 and count 10: delegate reads of 4, 4 and 2 bytes at buffer
        // offsets offset, offset+4 and offset+8, with the LOB position advancing the same way.
        while (bytesRemaining > 0)
        {      
        
            segmentCount =
                chunkSize;
                
            if (bytesRemaining < chunkSize)
            {
                segmentCount = bytesRemaining;
            }           
                
            // bytesRead still holds the previous call's count, zero on the first pass, so offset
            // and position move past data already read.
            segmentOffset +=
                bytesRead;
                
            position +=
                bytesRead;

            segmentPosition =
                position;

            bytesRead =
                delegate.readInto(
                    out,
                    segmentOffset,
                    segmentPosition,
                    segmentCount);
                    
            // A zero or negative result ends the loop before being subtracted, so a short LOB
            // yields a partial count.
            if (bytesRead <= 0)
            {
                break;
            }

            bytesRemaining -=
                bytesRead;
        }
        
        // Returns the bytes actually read, which is less than count when the delegate stopped
        // early.
        return count - bytesRemaining;
    }

    public int writeAt(
    
        long position,
        byte[] in, 
        int inOffset, 
        int count)
    throws SQLException
    {
    
        int segmentOffset =
            inOffset;
        long segmentPosition;
        int segmentCount;
        int bytesWritten = 0;
        int bytesRemaining =
            count;
            
        while (bytesRemaining > 0)
        {
        
            segmentCount = 
                chunkSize;
                
            if (bytesRemaining < chunkSize)
            {
                segmentCount = bytesRemaining;
            }
            
            // Advances by the previous write's count, as readInto does.
            segmentOffset +=
                bytesWritten;
                
            position +=
                bytesWritten;

            segmentPosition =
                position;
            
            bytesWritten =
                delegate.writeAt(
                    segmentPosition,
                    in,
                    segmentOffset,
                    segmentCount);
                
            bytesRemaining -=
                bytesWritten;   
        }
        
        return count;
    }

}
