package samurai.remoteio.riot;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

import samurai.util.Log;

class RiotConnection {
   private RiotAttributes attributes = null;
   private InetAddress remoteAddress;
   private RiotProtocol reader;
   private InputStream inputStream;
   private OutputStream outputStream;
   
   public RiotConnection(InetAddress remoteAddress,
                         RiotProtocol reader) {
      this.remoteAddress = remoteAddress;
      this.reader = reader;
   }
   
   public void serve() {
      try {
         while(reader.processNext());
      } catch(Throwable t) {
         String error = Log.log("RIOT connection exception", t);
         throw new RuntimeException(error);
      }
   }
}
