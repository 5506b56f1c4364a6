package samurai.remoteio.riot;

import com.fenrirel.tsapi.api.redirect.ChannelKind;
import com.fenrirel.tsapi.api.redirect.RedirectChannel;
import com.fenrirel.tsapi.api.redirect.RedirectRegistry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import samurai.remoteio.SessionRegistry;

/**
 * The RIOT message loop of one connection: the service, called back on the riot:// URL of a
 * redirected document, reads and writes it through OITS messages.
 * A request is: int message (OitsCode.MESSAGE_*), int handle (the id at the end of the URL),
 * long offset, long length, and for MESSAGE_WRITE the length bytes. A reply is: int result
 * (OitsCode.RESULT_*), long value, then the data for RESULT_FILEDATA (value bytes) or the
 * name for RESULT_FILENAME (modified UTF-8). Channels seek from the start with KIND_PLAIN and
 * from the end with KIND_PROXY, as the redirect channels read those kinds.
 */
class RiotProtocol {
   private DataInputStream in;
   private DataOutputStream out;

   public RiotProtocol(InputStream in, OutputStream out) {
      this.in = new DataInputStream(in);
      this.out = new DataOutputStream(out);
   }

   /** Answers one request; false once the document is closed or the peer has gone. */
   public boolean processNext() throws IOException {
      OitsCode msg = new OitsCode();
      int message;
      try {
         message = in.readInt();
      } catch (EOFException e) {
         return false;
      }
      msg.handle = in.readInt();
      msg.offset = in.readLong();
      msg.length = in.readLong();
      byte[] data = null;
      if (message == OitsCode.MESSAGE_WRITE) {
         data = new byte[(int) msg.length];
         in.readFully(data);
      }

      SessionRegistry registry = SessionRegistry.getInstance(RiotServer.SCHEME);
      RedirectChannel channel = registry.getRedirect(msg.handle);
      if (channel == null) {
         channel = RedirectRegistry.getFactory().create(registry.getOption(msg.handle),
                                                        registry.getHandler(msg.handle));
         registry.setRedirect(msg.handle, channel);
      }

      switch (message) {
         case OitsCode.MESSAGE_READ:
            channel.setMode(ChannelKind.KIND_PLAIN, msg.offset);
            byte[] buf = new byte[(int) msg.length];
            int n = Math.max(channel.read(buf, buf.length), 0);
            reply(OitsCode.RESULT_FILEDATA, n);
            out.write(buf, 0, n);
            break;
         case OitsCode.MESSAGE_WRITE:
            channel.setMode(ChannelKind.KIND_PLAIN, msg.offset);
            channel.write(data, data.length);
            reply(OitsCode.RESULT_OK, data.length);
            break;
         case OitsCode.MESSAGE_GETFILESIZE:
            channel.setMode(ChannelKind.KIND_PROXY, 0);
            reply(OitsCode.RESULT_FILESIZE, channel.position());
            break;
         case OitsCode.MESSAGE_GETFILENAME:
            reply(OitsCode.RESULT_FILENAME, 0);
            out.writeUTF(channel.readValue().getName());
            break;
         case OitsCode.MESSAGE_CLOSEDOC:
            channel.close();
            registry.setRedirect(msg.handle, null);
            reply(OitsCode.RESULT_CLOSE, 0);
            out.flush();
            return false;
         default:
            reply(OitsCode.RESULT_ERROR, 0);
      }
      out.flush();
      return true;
   }

   private void reply(int result, long value) throws IOException {
      out.writeInt(result);
      out.writeLong(value);
   }
}
