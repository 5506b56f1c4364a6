/*
 * Implements a framed serial protocol over an ATransport. Outgoing packets are built as '~', a
 * command byte, a sub-command byte, the payload and CR LF. A receive thread gathers incoming bytes
 * in a ByteQueue, splits them into packets and routes each one by its command byte. Replies to a
 * blocking send() are matched to the waiting Command in the pending list by command and sub
 * command, while acks, events and some status packets go to an EventThread that calls the listener
 * on its own looper. start() must run before replies or events can arrive, and stop() ends the
 * receive thread before the event thread.
 */
package com.ellevio.lib.atx88.protocol;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ellevio.lib.protocol.IProtocolEventListener;
import com.ellevio.lib.protocol.Response;
import com.ellevio.lib.reader.protocol.ATProtocol;
import com.ellevio.lib.transport.ATransport;
import com.ellevio.lib.transport.types.ConnectType;
import com.ellevio.lib.types.ActionType;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.SysUtil;
import com.ellevio.lib.util.collections.ByteQueue;
import com.ellevio.lib.util.diagnotics.ATLog;
import com.ellevio.lib.util.diagnotics.Dump;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

/**
 * State shared between a caller thread in send() and the receive thread is the pending list, each
 * Command's response and the volatile flags; the receive queue and every parse method are used
 * only from the receive thread's run().
 */
public class Atx88Protocol2 extends ATProtocol {

    /**
     * CR LF ends every packet in both directions, and each parser searches the queue for these two
     * bytes to find where a packet ends.
     */
    private static final byte[] TERMINATOR = { 0x0D, 0x0A };

    /**
     * One outstanding request of send(): the response stays null until the receive thread stores
     * the payload of a matching reply, and send() polls isComplete() to see that.
     */
    private class Command {
        private int command;
        private int subCommand;
        private byte[] payload;
        private byte[] response;

        private Command( int command, int subCommand, byte[] payload ) {
            this.command = command;
            this.subCommand = subCommand;
            this.payload = payload;
            this.response = null;
        }

        public int getCommand() {
            return command;
        }

        public int getSubCommand() {
            return subCommand;
        }

        /**
         * Synchronized, like setResponse, so a response stored by the receive thread is seen by
         * the sender thread that polls this.
         */
        public synchronized boolean isComplete() {
            return( ( response != null ) ? true : false );
        }

        public synchronized void setResponse( byte[] response ) {
            this.response = response;
        }

        public synchronized byte[] getResponse() {
            return( response );
        }

        /**
         * Produces the wire bytes for this request; the result is null only if buildPacket catches
         * an exception.
         */
        public byte[] encode() {
            return( buildPacket( command, subCommand, payload ) );
        }

        @Override
        public String toString() {
            return( String.format( Locale.US, "[%c], [%c], [%s]", command, subCommand, Dump.dump( payload ) ) );
        }
    }

    /**
     * Reads the transport in a loop, appends each read to receiveQueue and parses every complete
     * packet it can find before reading again; bytes of an unfinished packet stay queued and are
     * parsed again after the next read.
     */
    private class ReceiveThread extends Thread {

        private String logTag;
        private volatile boolean running;

        private ReceiveThread() {
            super();
            logTag = ReceiveThread.class.getName();
            running = false;
        }

        /**
         * Clears running so the loop stops after the current read returns, then blocks until run()
         * has ended; does nothing when the thread has already finished.
         */
        private void joinThread() {
            if( isAlive() ) {
                running = false;
                try {
                    join();
                }
                catch( InterruptedException e ) { ATLog.e( logTag, e, "ERROR. %s() - Failed to wait thread termination", ATLog.getMethodName() ); }
            }
        }

        @Override
        public void run() {
            // Reused for every read, so each read's bytes are enqueued before the next read
            // overwrites the buffer.
            byte[] buffer = new byte[ 4096 ];
            int length;
            int remoteSize;
            int size, queuedLength, p, p2, subCommand, subCommand2;
            int wideEnd;

            running = true;
            remoteSize = 0;

            ATLog.debug( logTag, 7, "() +++" );

            // Ends when stop() clears running or interrupts the thread, or when a transport read
            // returns a negative length.
            for(;running && !Thread.currentThread().isInterrupted(); ) {
                length = mTransport.read( buffer );
                // A zero-length read leaves the queue untouched and simply reads again.
                if( length == 0 ) continue;
                if( length <  0 ) {
                    ATLog.e( logTag, "ERROR. %s() - Failed to read data the transport", ATLog.getMethodName() );
                    break;
                }

                if( ATLog.isLogging( 8 ) ) {
                    ATLog.debug( logTag, 8, "() >>> RECV.[%s,<%s>] [%4d], [%s]", mTransport.getDeviceType(), mTransport.getAddress(), length, Dump.dump( buffer, length ) );
                }
                
                try {
                    // If enqueue throws, this read's bytes are dropped and the loop keeps reading.
                    queuedLength = receiveQueue.enqueue( buffer, 0, length );
                }
                catch( Exception e ) {
                    ATLog.e( logTag, e, "ERROR. %s() - Failed to enqueue receive data", ATLog.getMethodName() );
                    continue;
                }

                // Five bytes is the smallest packet: prefix, command, sub command and CR LF, which
                // is what buildPacket makes for an empty payload.
                if( queuedLength < ( 5 ) ) continue;
                // Nothing is parsed until a '~' prefix (126) is queued with at least five bytes
                // from it to the tail.
                if( ( p = receiveQueue.findKey( 126 ) ) < 0 ) continue;
                if( (                         size = receiveQueue.getSize( p ) ) < ( 5 ) ) continue;

                
                // Holds the queued size from the current prefix to the tail.
                // parseEventPacket uses it to tell whether more bytes follow a candidate
                // terminator.
                remoteSize = size;

                // Parses packets one after another from position p until one is incomplete or
                // fewer than five bytes are left after the next prefix.
                while( running ) {
                	// while inventory runs over Bluetooth, a newer prefix may follow a broken packet
                	if( ( ( ( isBle ) || ( isBluetooth ) ) && ( inventoryActive ) ) && ( ( p2 = findPrefixOffset( p + 1 ) ) >= 0 ) ) {
	                    // When findPrefixOffset reports a later '~' before the current packet's CR
	                    // LF, parsing restarts at that prefix, and the bytes before it are dropped
	                    // once that packet is consumed; if fewer than five bytes follow the new
	                    // prefix, parsing waits for the next read.
	                    if( ( size = receiveQueue.getSize( p2 ) ) >= ( 5 ) ) {
	                        p = p2;
	                    }
	                    else {
	                        if( ATLog.isLogging( 9 ) ) ATLog.debug( logTag, 9, "() - Not enough packet length [%d]", size );
	                        break;
	                    }
	                }

	                // p advances modulo the queue size because the ring buffer can wrap;
	                // subCommand2 gets the command byte after the prefix, subCommand the byte
	                // after it, and wideEnd is where the payload starts.
	                subCommand2 = ( receiveQueue.peek( p = ( ( p + 1 ) % receiveQueue.getQueueSize() ) ) & 0xFF );
	                subCommand  = ( receiveQueue.peek( p = ( ( p + 1 ) % receiveQueue.getQueueSize() ) ) & 0xFF );
	                wideEnd     = ( ( p + 1 ) % receiveQueue.getQueueSize() );

	                // Each parser returns the position just past the packet's CR LF, or 0 when the
	                // packet cannot be parsed yet, for example because its terminator has not
	                // arrived.
	                switch( subCommand2 ) {

	                    case 68:      // 0x44 : 'D'
	                        p = parseDataPacket(  wideEnd, subCommand );
	                        break;

	                    case 69:      // 0x45 : 'E'
	                        p = parseTextPacket( wideEnd, subCommand );
	                        break;

	                    case 65:      // 0x41 : 'A'
	                        // On Bluetooth or BLE links, an ack for Inventory turns prefix
	                        // resynchronisation on and an ack for Stop turns it off; other acks
	                        // and failed parses leave it unchanged.
	                        if( ( p = parseAckPacket( wideEnd, subCommand ) ) > 0 ) {
	                        	if(( isBle ) || (isBluetooth)){
	                        		if( ActionType.valueOf(subCommand) == ActionType.Inventory ) {
	                        			inventoryActive = true;
	                        		}
	                        		else if( ActionType.valueOf(subCommand) == ActionType.Stop ) {
										inventoryActive = false;
	                        		}
	                        	}
	                        }
	                        break;

	                    case 101:     // 0x65 : 'e'
	                        p = parseEventPacket( wideEnd, subCommand, remoteSize );
	                        break;

	                    case 72:      // 0x48 : 'H'
	                        p = parseResponsePacket( wideEnd, subCommand2, subCommand );
	                        break;

	                    case 82:      // 0x52 : 'R'
	                    case 87:      // 0x57 : 'W'
	                    	// An 'R' packet needs at least nine bytes from its prefix (prefix,
	                    	// command, sub command, CR LF and four more); a shorter one gives -1,
	                    	// which stops parsing until the next read adds data.
	                    	if ((subCommand2 == 82) && (size < (1 + 1 + 1 + TERMINATOR.length + 4))) {
															ATLog.e(logTag, "ERROR. %s() -  [%c] not enough packet length [%d]", ATLog.getMethodName(), subCommand2, size);
															p = -1;
															break;
														}
	                        p = parseStatusPacket( wideEnd, subCommand2, subCommand );
	                        break;

	                    default:
	                        // Unknown command byte: p becomes wideEnd, so only the prefix, command
	                        // and sub command are consumed and the search resumes at the next '~'.
	                        p = p + 1;
	                        ATLog.e( logTag, "ERROR. %s() - Unknown [0x%02X] %d", ATLog.getMethodName(), subCommand2 , p );
	                        break;
	                }
	                
	                // A result of 0 or -1 leaves the front where it is, so the same packet is
	                // parsed again once more bytes have arrived.
	                if( p <= 0 ) break;
	                
	                // Only the first packet parsed after a read gets the real remaining size;
	                // later packets in the same pass get 0, which switches off the extended 'C'
	                // event check in parseEventPacket.
	                remoteSize = 0;
	                // Consumes the parsed packet together with any bytes that lay before its
	                // prefix.
	                receiveQueue.setFront( p );

	                // Stops this pass when no further '~' is queued or fewer than five bytes
	                // follow it; the outer loop then reads again.
	                if( ( ( p = receiveQueue.findKey( 126 ) ) < 0 ) || ( ( size = receiveQueue.getSize( p ) ) < ( 5 ) ) ) break;
	            }
            }
            
            ATLog.debug( logTag, 7, "() ---" );
        }
    }

    /**
     * Runs listener callbacks on its own looper, so listener code runs off the receive thread and
     * in the order packets were parsed.
     */
    private class EventThread extends HandlerThread implements Handler.Callback {

        private Handler handler;

        public EventThread() {
            super( "EventThread" );
            handler = null;
        }

        /**
         * Needs the handler that start() assigns after the looper exists.
         */
        public void postEvent( int command, int subCommand, byte[] eventData ) {
            // The message carries the command in arg1, the sub command in arg2 and the packet
            // bytes in obj. start() creates the handler once the looper is prepared.
            handler.sendMessage( handler.obtainMessage( 1000, command, subCommand, eventData ) );
        }

        /**
         * Quits the looper; Looper.quit() discards messages still queued, so events posted but not
         * yet handled are lost.
         */
        public void quitLooper() {
            handler.getLooper().quit();
        }
        
        @Override
        public boolean handleMessage( Message message ) {
            // Only message 1000, sent by postEvent, is handled; arg1 and arg2 become the
            // listener's command and sub command and obj the payload bytes.
            switch( message.what ) {

                case 1000:
                    if( listener != null ) {
                        listener.onEvent( message.arg1, message.arg2, ( byte[] ) message.obj );
                    }
                    return( true );
            }

            return( false );
        }
    }

    /**
     * Serialises start() and stop() while they create or tear down the two threads.
     */
    private final Object lock = new Object();
    private IProtocolEventListener listener;
    /**
     * Requests waiting in send(): added and removed by send() and searched by the receive thread
     * through findPending, so each access locks the list itself.
     */
    private ArrayList<Command> pending; 
    private ByteQueue receiveQueue;
    private volatile boolean isBle;
    private volatile boolean isBluetooth;
    /**
     * True between an Inventory ack and a Stop ack on Bluetooth or BLE links; start() resets it.
     */
    private volatile boolean inventoryActive;
    private volatile ReceiveThread receiver;
    private EventThread eventThread;

    /**
     * No threads are created here; start() creates them. The connect type is read once, and isBle
     * and isBluetooth are only assigned here, so they stay fixed for the object's life.
     */
    public Atx88Protocol2( ATransport transport, IProtocolEventListener listener ) {

        super( transport );

        TAG          = Atx88Protocol2.class.getName();
        this.listener = listener;
        this.receiver = null;
        this.receiveQueue = new ByteQueue();
        this.pending      = new ArrayList<>();
        this.isBle   = ((transport.getConnectType() == ConnectType.BluetoothLe) ? true : false);
        this.isBluetooth = ((transport.getConnectType() == ConnectType.Bluetooth) ? true : false);
  			this.inventoryActive = false;
        this.eventThread  = null;
    }

    // '~' + command + sub command + payload + CR LF
    private byte[] buildPacket( int command, int subCommand, byte[] payload ) {
        byte[] packet;
        int pos;

        // Size is five plus the payload length: command 'r', sub command 'H' and a two-byte
        // payload give seven bytes, and a null or empty payload gives five.
        packet = new byte[ ( 1 + 1 + 1 + ( ( payload == null ) ? 0 : payload.length ) + TERMINATOR.length ) ];
        try {
            packet[ pos = 0 ] = 126;
            packet[ ++pos   ] = ( byte ) command;
            packet[ ++pos   ] = ( byte ) subCommand;
            if( ( payload != null ) && ( payload.length > 0 ) ) {
                System.arraycopy( payload, 0, packet, ++pos, payload.length );
                // arraycopy wrote at ++pos, so adding length - 1 leaves pos on the last payload
                // byte; with two bytes copied to 3 and 4, pos becomes 4 and CR LF go to 5 and 6.
                pos += payload.length - 1;
            }
            packet[ ++pos   ] = TERMINATOR[ 0 ];
            packet[ ++pos   ] = TERMINATOR[ 1 ];
            return( packet );
        }
        catch( Exception e ) { ATLog.e( TAG, e, "ERROR. %s() - Fail", ATLog.getMethodName() ); }
        return( null );
    }

    /**
     * Returns the first pending request whose command and sub command both match, or null; the
     * request stays in the list, because send() removes it itself.
     */
    private Command findPending( int command, int subCommand ) {
        
        synchronized( pending ) {
            for( Command item : pending  ) {
                if( ( item.getCommand() == command ) && ( item.getSubCommand() == subCommand ) ) return( item );
            }
        }
        
        return( null );
    }

    /**
     * Returns the position of the next '~' at or after offset when findKeyLength's count is
     * positive and either findPatternLength finds no CR LF or its count is larger, meaning a new
     * prefix comes before the current packet ends; otherwise -1.
     */
    private int findPrefixOffset( int offset ) {
        int ret;
        int length = 0;
        int p2, length2 = 0 ;

        ret = -1;
        if( ( ( p2 = receiveQueue.findKeyLength( offset, 126 ) ) > 0 ) ) {
            if( ( length2 = receiveQueue.findPatternLength( offset, TERMINATOR ) ) < 0 ) {
                ret = receiveQueue.findKey( offset, 126 );
                length = p2;
            }
            else if( p2 < length2 ) {
                ret = receiveQueue.findKey( offset, 126 );
                length = p2;
            }
        }
        if( ( ATLog.isLogging( 9 ) ) && ( ret != -1 ) ) {
            ATLog.debug( TAG, 7, "(%d) - changed prefix position[%d] , prefix length[%d] suffix length[%d] Front[%d], Tail[%d]", offset, ret, length, length2, receiveQueue.getFront(), receiveQueue.getTail() );
        }

        return( ret );
    }

    /**
     * Handles 'R' and 'W' packets: a reply to a pending request sent with the lower-case letter
     * ('R' | 0x20 is 'r', 'W' | 0x20 is 'w') gets the payload, an unmatched 'R' with sub command
     * 'e', '^' or '_' goes to the listener as an event, and anything else is logged and consumed.
     */
    private int parseStatusPacket( int start, int command, int subCommand ) {
        Command request;
        byte[] buffer;
        int pos, remoteLength, suffixPos, actualLength;

        pos = start;
        remoteLength     = 0;
        // For 'R' 'H' the byte four positions past start is taken as a data length, and the CR LF
        // search starts at start + length + 5, so CR LF bytes inside the data are not taken as the
        // packet's end.
        if( ( command == 82 ) && ( subCommand == 72 ) ) {
            remoteLength = receiveQueue.peek( start + ( 1 + 1 + 1 + 1 ) );
            pos = receiveQueue.getPos( start + remoteLength + ( 1 + 1 + 1 + 1 + 1 ) );
        }

        if( ( command == 82 ) && ( subCommand == 72 ) ) {
            // The whole queue must hold at least that length plus ten bytes; otherwise 0 is
            // returned and parsing waits for more data.
            if( ( actualLength = receiveQueue.getSize() ) < ( remoteLength + ( TERMINATOR.length + 8 ) ) ) {
                ATLog.e( TAG, "ERROR. %s(%d, [%c], [%c]) - Not enough receive packet length [%d] , [%d]", ATLog.getMethodName(), start, command, subCommand, actualLength, remoteLength + ( TERMINATOR.length + 8 ) );
                return( 0 );
            }
        }

        suffixPos = receiveQueue.findPattern( pos, TERMINATOR );
        if( suffixPos < 0 ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c], [%c]) - Failed to find suffix [%d]", ATLog.getMethodName(), start, command, subCommand , suffixPos );
            return( 0 );
        }

        actualLength = receiveQueue.getSize( start, suffixPos );
        // A packet whose size from start to its CR LF is below four is left queued by returning 0.
        if( actualLength < ( 1 + 1 + 1 + 1 ) ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c], [%c]) - Not enough receive packet length", ATLog.getMethodName(), start, command, subCommand );
            return( 0 );
        }

        if( ( request = findPending( command | 0x20, subCommand ) ) != null ) {
            if( ( buffer = receiveQueue.peek( start, suffixPos ) ) == null ) {
                ATLog.e( TAG, "ERROR. %s(%d, [%c], [%c]) - Failed to find suffix", ATLog.getMethodName(), start, command, subCommand );
                // When peek fails the packet is still consumed, so the waiting send() gets no
                // response and times out.
                return( suffixPos + TERMINATOR.length );
            }

            request.setResponse( buffer );

            if( ATLog.isLogging( 7 ) ) ATLog.debug( TAG, 7, "(%d, [%c], [%c]) - [%d]", start, command, subCommand, suffixPos + TERMINATOR.length );
        }
        else if( ( command == 82 ) && ( ( subCommand == 101 ) || ( subCommand == 94 ) || ( subCommand == 95 ) ) ) {
            if( ( buffer = receiveQueue.peek( start, suffixPos ) ) == null ) {
                ATLog.e( TAG, "ERROR. %s(%d, [%c], [%c]) - Failed to get battery data ", ATLog.getMethodName(), start, command, subCommand );
                return( suffixPos + TERMINATOR.length );
            }

            eventThread.postEvent( 82, subCommand, buffer );
        }
        else {
            ATLog.e( TAG, "ERROR. %s(%d, [%c], [%c]) - Failed to find sub command", ATLog.getMethodName(), start, command, subCommand );
        }

        return( suffixPos + TERMINATOR.length );
    }

    /**
     * Acks are not matched against pending requests: the payload goes to the listener as command
     * 65 ('A') with the ack's sub command, and only when both a listener and an event thread
     * exist.
     */
    private int parseAckPacket( int start, int command ) {
        byte[] buffer;
        int actualLength, suffixPos;

        suffixPos = receiveQueue.findPattern( start, TERMINATOR );
        if( suffixPos < 0 ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c]) - Failed to find suffix", ATLog.getMethodName(), start, command );
            return( 0 );
        }

        actualLength = receiveQueue.getSize( start, suffixPos );
        if( actualLength < ( 1 + 1 + 1 + 1 ) ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c]) - Not enough receive packet length", ATLog.getMethodName(), start, command );
            return( 0 );
        }

        if( ( buffer = receiveQueue.peek( start, suffixPos ) ) == null ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c]) - Failed to find suffix", ATLog.getMethodName(), start, command );
            return( suffixPos + TERMINATOR.length );
        }

        if( ( listener != null ) && ( eventThread != null ) ) {
            eventThread.postEvent( 65, command, buffer );
        }

        if( ATLog.isLogging( 7 ) ) ATLog.debug( TAG, 7, "(%d, [%c]) - [%d]", start, command, suffixPos + TERMINATOR.length );

        return( suffixPos + TERMINATOR.length );
    }

    /**
     * Posts event packets to the listener as command 101 ('e'). For sub command 'C' (67), qSize
     * lets it check whether more bytes follow a CR LF, so a CR LF inside the data does not cut the
     * event short.
     */
    private int parseEventPacket( int start, int command, int qSize ) {
        int suffixPos, newPos;
        byte[] buffer;
        boolean lastEvent;
        // Bounds the terminator search below to 500 ms; when that time runs out, the event is
        // posted with the payload found so far.
        long breakMilliSec = 500L;

        suffixPos = receiveQueue.findPattern( start, TERMINATOR );
        if( suffixPos < 0 ) {
            ATLog.debug( TAG, 7, "(%d, [%c], %d) - suffix not found", start, command, qSize );
            return( 0 );
        }

        if( ( buffer = receiveQueue.peek( start, suffixPos ) ) == null ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c], %d) - Failed to peek data", ATLog.getMethodName(), start, command, qSize );
            return( suffixPos + TERMINATOR.length );
        }

        // The first CR LF can only be inside the data if more bytes are queued than this packet's
        // five framing bytes plus payload: a 10-byte payload with qSize 20 gives 15 < 20, so the
        // check runs.
        if( ( command == 67 ) && ( ( buffer.length + ( 1 + 1 + 1 + TERMINATOR.length ) ) < qSize ) ) {
            long before = System.currentTimeMillis();
            lastEvent = false;

            // the suffix bytes may also appear inside the data: extend to the suffix that precedes the next prefix
            while( lastEvent != true && ( System.currentTimeMillis() - before < breakMilliSec )) {

                if( ( buffer.length + TERMINATOR.length ) < qSize ) {
                    // If the byte after this CR LF is not '~', the CR LF belonged to the data: the
                    // search moves on to the next CR LF and the payload is read again up to it.
                    if( receiveQueue.peek( suffixPos + TERMINATOR.length, suffixPos + TERMINATOR.length + 1 )[ 0 ] != 126 ) {
                        if( ( newPos = receiveQueue.findPattern( suffixPos + 1, TERMINATOR ) ) < 0 ) {
                            ATLog.debug( TAG, 7, "(%d, [%c], %d) - suffix not found for Mixed suffix data checking", start, command, qSize );
                            return( 0 );
                        }
                        suffixPos = newPos;
                        if( ( buffer = receiveQueue.peek( start, suffixPos ) ) == null ) {
                            ATLog.e( TAG, "ERROR. %s(%d, [%c], %d) - Failed to peek data", ATLog.getMethodName(), start, command, qSize );
                            return( suffixPos + TERMINATOR.length );
                        }
                        continue;
                    }
                    if( ( buffer.length + ( 1 + 1 + 1 + TERMINATOR.length ) ) >= qSize ) {
                        continue;
                    }
                }

                // Reached when a '~' follows and more bytes remain, or when the payload plus CR LF
                // already covers qSize; the current CR LF is then taken as the packet's end.
                lastEvent = true;
            }
        }
        
        if( ( listener != null ) && ( eventThread != null ) ) {
            eventThread.postEvent( 101, command, buffer );
        }

        if( ATLog.isLogging( 7 ) ) ATLog.debug( TAG, 7, "(%d, [%c], %d) - [%d]", start, command, qSize, ( suffixPos + TERMINATOR.length ) );

        return( suffixPos + TERMINATOR.length );
    }

    /**
     * 'H' replies complete a pending request sent as 'h' (0x48 | 0x20 is 0x68) with the same sub
     * command; unmatched replies are logged and consumed.
     */
    private int parseResponsePacket( int start, int command, int subCommand ) {
        Command request;
        int suffixPos, actualLength;
        byte[] buffer;

        suffixPos = receiveQueue.findPattern( start, TERMINATOR );
        if( suffixPos < 0 ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c], [%c]) - Failed to find suffix [%d]", ATLog.getMethodName(), start, command, subCommand , suffixPos );
            return( 0 );
        }

        actualLength = receiveQueue.getSize( start, suffixPos );
        if( actualLength < ( 1 + 1 + 1 + 1 ) ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c], [%c]) - Not enough receive packet length", ATLog.getMethodName(), start, command, subCommand );
            return( 0 );
        }

        // Without a matching request the packet is still consumed, so a reply that arrives after
        // send() has timed out is dropped.
        if( ( request = findPending( command | 0x20, subCommand ) ) == null ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c], [%c]) - Failed to find sub command", ATLog.getMethodName(), start, command, subCommand );
            return( suffixPos + TERMINATOR.length );
        }

        if( ( buffer = receiveQueue.peek( start, suffixPos ) ) == null ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c], [%c]) - Failed to find suffix", ATLog.getMethodName(), start, command, subCommand );
            return( suffixPos + TERMINATOR.length );
        }

        request.setResponse( buffer );

        if( ATLog.isLogging( 7 ) ) ATLog.debug( TAG, 7, "(%d, [%c], [%c]) - [%d]", start, command, subCommand, suffixPos + TERMINATOR.length );

        return( suffixPos + TERMINATOR.length );
    }

    /**
     * 'D' packets complete a pending request whose command is 100 ('d') and whose sub command
     * matches; the stored response is the payload between start and the CR LF.
     */
    private int parseDataPacket( int start, int command ) {
        Command request;
        byte[] buffer;
        int suffixPos, actualLength;

        suffixPos = receiveQueue.findPattern( start, TERMINATOR );
        if( suffixPos < 0 ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c]) - Failed to find suffix", ATLog.getMethodName(), start, command );
            return( 0 );
        }

        actualLength = receiveQueue.getSize( start, suffixPos );
        if( actualLength < ( 1 + 1 + 1 + 1 ) ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c]) - Not enough receive packet length", ATLog.getMethodName(), start, command );
            return( 0 );
        }

        if( ( request = findPending( 100, command ) ) == null ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c]) - Failed to find sub command", ATLog.getMethodName(), start, command );
            return( suffixPos + TERMINATOR.length );
        }

        if( ( buffer = receiveQueue.peek( start, suffixPos ) ) == null ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c]) - Failed to find suffix", ATLog.getMethodName(), start, command );
            return( suffixPos + TERMINATOR.length );
        }

        request.setResponse( buffer );

        if( ATLog.isLogging( 7 ) ) ATLog.debug( TAG, 7, "(%d, [%c]) - [%d]", start, command, suffixPos + TERMINATOR.length );

        return( suffixPos + TERMINATOR.length );
    }

    /**
     * Text packets are decoded as ASCII only for the debug log, then consumed without reaching the
     * listener or any pending request.
     */
    private int parseTextPacket( int start, int command ) {
        byte[] buffer;
        int suffixPos;
        String recvString;

        suffixPos = receiveQueue.findPattern( start, TERMINATOR );
        if( suffixPos < 0 ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c]) - Failed to find suffix", ATLog.getMethodName(), start, command );
            return( 0 );
        }

        if( ( buffer = receiveQueue.peek( start, suffixPos ) ) == null ) {
            ATLog.e( TAG, "ERROR. %s(%d, [%c]) - Failed to find suffix", ATLog.getMethodName(), start, command );
            return( suffixPos + TERMINATOR.length );
        }

        recvString = new String( buffer, Charset.forName( "ASCII" ) );

        if( ATLog.isLogging( 7 ) ) ATLog.debug( TAG, 7, "(%d, [%c]) - [%s]", start, command, recvString );

        return( suffixPos + TERMINATOR.length );
    }
    
    /**
     * Returns true at once when a receive thread already exists. The event thread and its handler
     * are set up before the receive thread starts, so the first parsed event already has a handler
     * to post to.
     */
    @Override
    public boolean start() {
        if( receiver != null ) {
            ATLog.debug( TAG, 7, "() - Already starting." );
            return( true );
        }

        // Drops any requests left over from an earlier run.
        synchronized( pending ) {
            pending.clear();
        }

        synchronized( lock ) {
            inventoryActive = false;
            eventThread = new EventThread();
            eventThread.start();
            // getLooper() waits until the thread has prepared its looper
            eventThread.handler = new Handler( eventThread.getLooper(), eventThread );
            receiver = new ReceiveThread();
            receiver.start();
        }
        
        ATLog.debug( TAG, 7, "()" );
        return( true );
    }

    /**
     * The receive thread is interrupted and its running flag cleared, then joined before the event
     * looper quits, so no parser posts to an event thread that is gone; pending requests are
     * cleared last.
     */
    @Override
    public void stop() {
        if( receiver == null ) return;
        synchronized( lock ) {
            receiver.interrupt();
            receiver.joinThread();
            receiver = null;
            if( eventThread.isAlive() ) {
                eventThread.quitLooper();
                try {
                    eventThread.join();
                }
                catch( InterruptedException e ) {
                        ATLog.e( TAG, e, "ERROR. %s() - Failed to wait thread ", ATLog.getMethodName() );
                }
            }
            eventThread = null;
        }
        
        synchronized( pending ) {
            pending.clear();
        }

        ATLog.debug( TAG, 7, "()" );
    }

    /**
     * Writes the bytes as given, with no framing and no wait for a reply; it shares the object's
     * monitor with send(), so it blocks while a send() waits for its reply.
     */
    @Override
    public synchronized ResultCode post( byte[] packet ) {
        if( packet == null ) {
            ATLog.e( TAG, "ERROR. %s() - Parameter is null ", ATLog.getMethodName() );
            return( ResultCode.SendFail );
        }
        if( mTransport.write( packet ) <= 0 ) {
            ATLog.e( TAG, "ERROR. %s([%s]) - Failed to send packet", ATLog.getMethodName(), Dump.dump( packet ) );
            return( ResultCode.SendFail );
        }
        
        if( ATLog.isLogging( 8 ) ) ATLog.debug( TAG, 8, "() <<< SEND. [%4d], [%s]", packet.length, Dump.dump( packet ) );
        
        return( ResultCode.NoError );
    }

    /**
     * Frames command, sub command and payload with buildPacket and writes them without waiting for
     * a reply; a null packet from buildPacket gives InvalidSendPacket.
     */
    @Override
    public synchronized ResultCode post( byte command, byte subCommand, byte[] payload ) {
        byte[] packet;

        packet = buildPacket( ( int ) command, ( int ) subCommand, payload );
        if( packet == null ) {
            ATLog.e( TAG, "ERROR. %s([%c], [%c], [%s]) - Failed to build send packet", ATLog.getMethodName(), command, subCommand, Dump.dump( payload ) );
            return( ResultCode.InvalidSendPacket );
        }

        if( mTransport.write( packet ) <= 0 ) {
            ATLog.e( TAG, "ERROR. %s([%c], [%c], [%s]) - Failed to send packet", ATLog.getMethodName(), command, subCommand, Dump.dump( payload ) );
            return( ResultCode.SendFail );
        }

        if( ATLog.isLogging( 8 ) ) ATLog.debug( TAG, 8, "() <<< SEND. [%4d], [%s]", packet.length, Dump.dump( packet ) );

        return( ResultCode.NoError );
    }
    
    /**
     * Blocking request: the Command is added to pending before the write, so a reply that arrives
     * right after the write can be matched. It then polls every 10 ms until the receive thread
     * stores a response or timeout ms pass, so a timeout of 1000 allows about 100 polls. Every
     * return after the add removes the request from pending.
     */
    @Override
    public synchronized Response send( byte command, byte subCommand, byte[] payload, int timeout ) {
        Command request;
        Response response;
        byte[] packet;
        long startTime;

        request = new Command(command, subCommand , payload );
        packet = request.encode();
        if( packet == null ) {
            ATLog.e( TAG, "ERROR. %s([%c], [%c], [%s], %d) - Failed to build send packet", ATLog.getMethodName(), command, subCommand, Dump.dump( payload ), timeout );
            return( new Response( ResultCode.InvalidSendPacket ) );
        }
        synchronized( pending ) {
            pending.add( request );
        }

        if( mTransport.write( packet ) <= 0 ) {
            ATLog.e( TAG, "ERROR. %s([%c], [%c], [%s], %d) - Failed to send packet", ATLog.getMethodName(), command, subCommand, Dump.dump( payload ), timeout );
            synchronized( pending ) {
                pending.remove( request );
            }
            return( new Response( ResultCode.SendFail ) );
        }

        if( ATLog.isLogging( 8 ) ) ATLog.debug( TAG, 8, "() <<< SEND. [%4d], [%s]", packet.length, Dump.dump( packet ) );

        startTime = System.currentTimeMillis();
        while( request.isComplete() == false ) {
            if( ( System.currentTimeMillis() - startTime ) > timeout ) {
                ATLog.e( TAG, "ERROR. %s([%c], [%c], [%s], %d) - Failed to response timeout", ATLog.getMethodName(), command, subCommand, Dump.dump( payload ), timeout );
                synchronized( pending ) {
                    pending.remove( request );
                }
                return( new Response( ResultCode.ReceiveTimeout ) );
            }
            SysUtil.sleep( 10 );
        }

        try {
            // The Response is built from the stored payload bytes; if its constructor throws, the
            // result is InvalidReceivePacket.
            response = new Response( request.getResponse() );
        }
        catch( Exception e ) {
            ATLog.e( TAG, "ERROR. %s([%c], [%c], [%s], %d) - Failed to invalid response", ATLog.getMethodName(), command, subCommand, Dump.dump( payload ), timeout );
            synchronized( pending ) {
                pending.remove( request );
            }
            return( new Response( ResultCode.InvalidReceivePacket ) );
        }
        
        synchronized( pending ) {
            pending.remove( request );
        }
        
        return( response );
    }
}
