/*
 * Stand-in for the transformation server's side of redirected I/O: the RIOT client that reads a
 * redirected source and writes a redirected sink on the riot://host:port/group/id URL that 001_com's
 * TS client hands over, written from the protocol of that client's RiotProtocol. A request is
 * int message, int handle (the id at the end of the URL), long offset, long length, and for WRITE
 * the length bytes; a reply is int result, long value, then for FILEDATA the value bytes and for
 * FILENAME the name in modified UTF-8. CLOSEDOC ends the connection.
 */
package transformserver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;

class RiotClient implements Closeable {
    private static final int MESSAGE_CLOSEDOC = 0x1001;
    private static final int MESSAGE_READ = 0x1002;
    private static final int MESSAGE_GETFILENAME = 0x1003;
    private static final int MESSAGE_WRITE = 0x1006;
    private static final int RESULT_ERROR = 0x0001;

    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    private final int handle;

    RiotClient(String url) throws IOException {
        URI uri = URI.create(url);
        String path = uri.getPath();
        handle = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
        socket = new Socket(uri.getHost(), uri.getPort());
        // a client whose channel fails leaves the connection open without a reply
        socket.setSoTimeout(30000);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    private long request(int message, long offset, long length, byte[] data) throws IOException {
        out.writeInt(message);
        out.writeInt(handle);
        out.writeLong(offset);
        out.writeLong(length);
        if (data != null) out.write(data, 0, (int) length);
        out.flush();
        int result = in.readInt();
        long value = in.readLong();
        if (result == RESULT_ERROR) throw new IOException("RIOT message " + Integer.toHexString(message) + " refused");
        return value;
    }

    String fileName() throws IOException {
        request(MESSAGE_GETFILENAME, 0, 0, null);
        return in.readUTF();
    }

    byte[] readAll() throws IOException {
        ByteArrayOutputStream doc = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        int n;
        while ((n = (int) request(MESSAGE_READ, doc.size(), buf.length, null)) > 0) {
            in.readFully(buf, 0, n);
            doc.write(buf, 0, n);
        }
        return doc.toByteArray();
    }

    void write(byte[] data) throws IOException {
        request(MESSAGE_WRITE, 0, data.length, data);
    }

    public void close() throws IOException {
        try {
            request(MESSAGE_CLOSEDOC, 0, 0, null);
        } finally {
            socket.close();
        }
    }
}
