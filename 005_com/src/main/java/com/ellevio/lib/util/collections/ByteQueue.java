/*
 * Keeps bytes in a growable ring array, where front is the next byte to read and tail is the next
 * free slot, so front equal to tail means empty. enqueue grows the array when the data will not
 * fit, then writes at tail. dequeue copies bytes out and advances front. The peek and find methods
 * read or scan the range between a position and tail without consuming anything. All methods are
 * synchronized on the queue, so the array and both indexes change together. Positions passed in
 * are reduced modulo the current array length, which grows on resize.
 */
package com.ellevio.lib.util.collections;

import com.ellevio.lib.util.diagnotics.ATLog;

public class ByteQueue {

    private static final String TAG = ByteQueue.class.getSimpleName();

    /**
     * enqueue keeps one slot empty, so 8192 bytes hold at most 8191 before the array grows.
     */
    private byte[] buffer = new byte[8192];

    private int front = 0;

    private int tail = 0;

    /**
     * One slot is held back so that a full queue never has front equal to tail and never looks
     * empty.
     */
    private synchronized int getFreeSpace() {
        return buffer.length - getSize() - 1;
    }

    /**
     * Grows the array in whole multiples of its current length and keeps the stored bytes in ring
     * order; it only changes front, never tail.
     */
    private synchronized void resize2(int length) throws Exception {

    	// a full queue has no free space left, so divide by at least one
    	int resize = ((length/Math.max(getFreeSpace(), 1))+1)*buffer.length;
    	
        // With 8192 bytes holding 8000, free space is 191; a 500-byte write gives 500/191 = 2,
        // plus 1 is 3, times 8192 is 24576, for a new length of 32768.
        byte[] after = new byte[buffer.length + resize];

        try {

        	if( front < tail )
        		System.arraycopy(buffer, front, after, front, tail - front);
        	else if( front > tail ) {
        		System.arraycopy(buffer, 0, after, 0, tail);
        		// The wrapped upper run moves to the end of the larger array while the run from 0
        		// to tail stays put, so the gap opens between tail and front; front shifts by the
        		// same amount to follow its bytes.
        		System.arraycopy(buffer, front, after, front + resize, (buffer.length - front));
        		front += resize;
        	}
        	
        }
        catch( Exception e ) {
            ATLog.e(TAG, e, "ERROR. resize(%d) - Failed to resize queue [%d, %d, %d]", length, front, tail, getSize());
            throw e;
        }
        
        buffer = after;
    }

    public synchronized int getQueueSize() {
    	return buffer.length;
    }

    public synchronized int getPos(int totalPos) {
    	// Maps a running count to an index in the current array, e.g. 8200 becomes 8 with 8192
    	// bytes; the result changes once the array has grown.
    	return (totalPos) % buffer.length;
    }

    public synchronized int getFront() {
        return front;
    }

    /**
     * The position is only reduced modulo the array length and is not checked against tail.
     */
    public synchronized void setFront(int pos) {
        front = pos % buffer.length;
    }

    public synchronized int getTail() {
        return tail;
    }

    public synchronized void setTail(int pos) {
        tail = pos % buffer.length;
    }

    public synchronized int getSize() {
        return getSize(front, tail);
    }

    public synchronized int getSize(int pos) {
        return getSize(pos, tail);
    }

    public synchronized int getSize(int from, int to) {
        // Counts bytes from from up to to across the wrap, e.g. from 8000 to 100 on 8192 bytes
        // gives 8192 + 100 - 8000 = 292.
        return from <= to ? to - from : buffer.length + to - from;
    }

    public synchronized void clear() {
        front = 0;
        tail = 0;
    }

    public synchronized int enqueue(byte[] data) throws Exception {
        return enqueue(data, 0, data.length);
    }

    public synchronized int enqueue(byte[] data, int size) throws Exception {
        return enqueue(data, 0, size);
    }

    /**
     * Grows first when needed, so the writes below cannot run over front. It then copies at tail
     * and returns how many bytes the queue now holds.
     */
    public synchronized int enqueue(byte[] data, int offset, int size) throws Exception {

        try {

            if (getFreeSpace() < size) {
                resize2(size);
            }

            if (front <= tail) {

                // With front 100 and tail 8190 on 8192 bytes, a 5-byte write puts 2 bytes at
                // 8190..8191 and 3 at 0..2, and tail becomes 3.
                if (tail + size >= buffer.length) {

                    int partialSize = buffer.length - tail;

                    System.arraycopy(data, offset, buffer, tail, partialSize);
                    System.arraycopy(data, offset + partialSize, buffer, 0, size - partialSize);

                }
                else {

                    System.arraycopy(data, offset, buffer, tail, size);

                }
            }
            else {

                // Here tail sits below front, and the free-space check ensures the whole block
                // fits between them.
                System.arraycopy(data, offset, buffer, tail, size);

            }

            tail = (tail + size) % buffer.length;

        }
        catch( Exception e ) {
            ATLog.e(TAG, e, "ERROR. enqueue(%d, %d) - Fialed to enqueue data [%d, %d, %d]", offset, size, front, tail, getSize());
            throw e;
        }

        return front <= tail ? tail - front : buffer.length + tail - front;
    }

    public synchronized int dequeue(byte[] data) throws Exception {
        return dequeue(data, 0, data.length);
    }

    public synchronized int dequeue(byte[] data, int size) throws Exception {
        return dequeue(data, 0, size);
    }

    /**
     * Copies up to size bytes into data at offset, then advances front. It returns 0 when empty,
     * otherwise the count copied, which is less than size when fewer bytes are stored.
     */
    public synchronized int dequeue(byte[] data, int offset, int size) throws Exception {

        if (front == tail) {
            return 0;
        }

        int result = Math.min(getSize(), size);

        try {
	        if (front < tail) {
	        	
	        	System.arraycopy(buffer, front, data, offset, result);
	            
	        }
	        else if (front > tail) {
	            // The stored bytes run past the array end, so the copy splits into the part up to
	            // the end and the rest from index 0.
	            if (front + result > buffer.length) {
	                int partialSize = buffer.length - front;
	
	                System.arraycopy(buffer, front, data, offset, partialSize);
	                System.arraycopy(buffer, 0, data, offset + partialSize, result - partialSize);
	                
	            }
	            else {
	            	
	                System.arraycopy(buffer, front, data, offset, result);
	                
	            }
			}
        }
        catch( Exception e ) {
            ATLog.e(TAG, e, "ERROR. dequeue(%d, %d) - Failed to dequeue data [%d, %d, %d]", offset, size, front, tail, getSize());
        	throw e;
        }

        // front moves only after the copy succeeded, so a failed copy leaves the queue unchanged.
        front = (front + result) % buffer.length;

        return result;

    }

    public synchronized int peek() {
        return peek(front);
    }

    /**
     * The byte comes back sign-extended, from -128 to 127; pos is not checked against front or
     * tail.
     */
    public synchronized int peek(int pos) {
        return buffer[pos % buffer.length];
    }

    /**
     * Copies bytes from from up to to without consuming them, capped at the stored size. It
     * returns null when the queue is empty, when from and to fall on the same index, or when a
     * copy fails.
     */
    public synchronized byte[] peek(int from, int to) {

        if( front == tail ) {
            return null;
        }

        byte[] dequeue = null;

        int start = from % buffer.length;
        int stop = to % buffer.length;

        int size = getSize();
        int length = getSize(start, stop);

        try {
            if (start < stop) {

                dequeue = new byte[size > length ? length : size];
                System.arraycopy(buffer, start, dequeue, 0, dequeue.length);

            }
            else if (start > stop) {

                dequeue = new byte[size > length ? length : size];

                if (start + dequeue.length > buffer.length) {

                    int partialSize = buffer.length - start;

                    System.arraycopy(buffer, start, dequeue, 0, partialSize);
                    System.arraycopy(buffer, 0, dequeue, partialSize, dequeue.length - partialSize);

                }
                else {

                    System.arraycopy(buffer, start, dequeue, 0, dequeue.length);

                }
            }
        }
        catch( Exception e ) {
            ATLog.e(TAG, e, "ERROR. peek(%d, %d) - Failed to dequeue data [%d, %d, %d]", start, stop, front, tail, getSize());
            dequeue = null;
        }

        return dequeue;

    }

    /**
     * Drops one byte from the front; does nothing when empty.
     */
    public synchronized void remove() {

    	if( front == tail )
    		return; 
    	
        front = (front + 1) % buffer.length;
        
    }

    public synchronized int findKey(int key) {
        return findKey(front, key);
    }

    /**
     * Returns the array index of the first byte equal to key between pos and tail, or -1. When pos
     * is at or past tail the limit moves one array length further, so with 8192 bytes, tail 10 and
     * pos 8000 it checks 8000..8191 then 0..9. Each byte is compared sign-extended, so a key of
     * 128..255 never matches.
     */
    public synchronized int findKey(int pos, int key) {

        if( front == tail ) return -1;

        pos %= buffer.length;

        int length = tail;

        if( pos >= length )
            length += buffer.length;

        for (int index = pos; index < length; index++) {
            if( buffer[index % buffer.length] == key )
            	return index % buffer.length;
        }

        return -1;

    }

    public synchronized int findPattern(byte[] key) {
         return findPattern(front, key);
    }

    public synchronized int findPattern(int pos, byte[] key) {

        if( front == tail ) return -1;

        pos %= buffer.length;

        int length = tail;

        if( pos >= length )
            length += buffer.length;

        // Stops key.length - 1 positions early so each candidate start has the whole key before
        // tail.
        length = length - key.length + 1;

        for( int index = pos; index < length; index++ ) {

            boolean match = true;

            for( int i = 0; i < key.length; i++ ) {
                if( buffer[(index+i) % buffer.length] != key[i] ) {
                    match = false;
                    break;
                }
            }

            if( match )
                return index % buffer.length;
        }

        return -1;

    }

    public synchronized int findKeyLength(int key) {
        return findKeyLength(front, key);
    }

    /**
     * Like findKey, but returns how many bytes lie from pos up to and including the match; a key 3
     * bytes after pos gives 4.
     */
    public synchronized int findKeyLength(int pos, int key) {

        if( front == tail ) return -1;

        pos %= buffer.length;

        int length = tail;
        int total = 0;

        if( pos >= length )
            length += buffer.length;

        for (int index = pos; index < length; index++) {

            total++;

            if( buffer[index % buffer.length] == key )
                return total;
        }

        return -1;

    }

    public synchronized int findPatternLength(byte[] key) {
        return findPatternLength(front, key);
    }

    /**
     * Returns the 1-based offset of the pattern start counted from pos, so a match right at pos
     * gives 1; the pattern's own bytes are not added.
     */
    public synchronized int findPatternLength(int pos, byte[] key) {

        if( front == tail ) return -1;

        pos %= buffer.length;

        int length = tail;
        int total = 0;

        if( pos >= length )
            length += buffer.length;

        length = length - key.length + 1;

        for( int index = pos; index < length; index++ ) {

            boolean match = true;

            for( int i = 0; i < key.length; i++ ) {
                if( buffer[(index+i) % buffer.length] != key[i] ) {
                    match = false;
                    break;
                }
            }

            total++;

            if( match )
                return total;
        }

        return -1;

    }

}
