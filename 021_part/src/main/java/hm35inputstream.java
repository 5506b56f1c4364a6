import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * Pipe between the master's stream (fill, called from consumeFrame) and a player's loader thread
 * (read). markEnd marks the end of the data: read then returns -1 once the buffer is empty.
 */
public class hm35inputstream extends InputStream {

private byte[] buffer;
private int head;
private int count;
private boolean ended;

public hm35inputstream(int size) {
    buffer = new byte[Math.max(1, size)];
}

/**
 * Skips skip bytes of in, then moves length bytes of in into the buffer. When the buffer is full
 * the call waits for the reader if wait is set, else the buffer grows.
 */
public synchronized void fill(boolean wait, int length, int skip, DataInputStream in) throws IOException {
    in.skipBytes(skip);
    while (length > 0) {
        while (count == buffer.length) {
            if (wait && !ended) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            } else {
                byte[] b = new byte[buffer.length * 2];
                for (int i = 0; i < count; i++)
                    b[i] = buffer[(head + i) % buffer.length];
                buffer = b;
                head = 0;
            }
        }
        int tail = (head + count) % buffer.length;
        int n = Math.min(length, Math.min(buffer.length - count, buffer.length - tail));
        in.readFully(buffer, tail, n);
        count += n;
        length -= n;
        notifyAll();
    }
}

public synchronized void markEnd() {
    ended = true;
    notifyAll();
}

private void await() throws IOException {
    while (count == 0 && !ended) {
        try {
            wait();
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }
}

public synchronized int read() throws IOException {
    await();
    if (count == 0)
        return -1;
    int b = buffer[head] & 0xff;
    head = (head + 1) % buffer.length;
    count--;
    notifyAll();
    return b;
}

public synchronized int read(byte[] b, int off, int len) throws IOException {
    if (len == 0)
        return 0;
    await();
    if (count == 0)
        return -1;
    int n = Math.min(len, Math.min(count, buffer.length - head));
    System.arraycopy(buffer, head, b, off, n);
    head = (head + n) % buffer.length;
    count -= n;
    notifyAll();
    return n;
}

public synchronized int available() {
    return count;
}
}
