package samurai.remoteio.riot;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import samurai.remoteio.riot.util.AbortableThread;
import samurai.util.Log;

public class RiotServer extends AbortableThread {
   // servers keyed by the requested port
   private static Map servers = new HashMap();
   private static int defaultPort = 0;
   private int localPort;
   private ServerSocket serverSocket = null;
   private Map threads = null;
   
   public static final String SCHEME = "riot";
   public static final String PROTOCOL_VERSION = "RIOT/1.0";
   public static final String SERVER_NAME = "RIOTServer/1.0";
   
   private Throwable failure = null;
   
   public static RiotServer startServer(int port) {
      // reuse a server already created for this port, unless it was shut down
      String key = String.valueOf(port);
      RiotServer server = (RiotServer)servers.get(key);
      if (server == null || !server.isRunning()) {
         server = new RiotServer(port);
         servers.put(key, server);
      
         /* BIND THE SERVER BEFORE STARTING THE THREAD */
         server.bind();
         server.start();
      }
      
      return server;
   }
   
   private RiotServer() {
   }
   
   private RiotServer(int port) {
      localPort = port;
      threads = new HashMap();
   }
   
   public void bind() {
      try {
         serverSocket = new ServerSocket(localPort == 0 ? defaultPort : localPort);
         localPort = serverSocket.getLocalPort();
      } catch(Throwable t) {
         String error = Log.log("Unable to initialize RIOT server on port: " +
            localPort, t);
         throw new RuntimeException(error);
      }      
   }
   
   public void run() {
      while(isRunning()) {
         Socket socket = null;
         try {
            checkInterrupted();
            socket = serverSocket.accept();
            
            if (isRunning()) {
               checkInterrupted();
               final RiotProtocol protocol =
                  new RiotProtocol(socket.getInputStream(),
                                   socket.getOutputStream());
               checkInterrupted();
               final RiotConnection connection =
                  new RiotConnection(socket.getInetAddress(), protocol);
               
               checkInterrupted();
               new AbortableThread() {
                  public void run() {
                     try {
                        connection.serve();
                     } catch(Throwable t) {
                        Log.log("RIOT server thread exception", t);
                     }
                  }
               }.start();
            } else {
               // server is shutting down
               serverSocket.close();
               socket.close();
               return;
            }
         } catch(Throwable t) {
            if (socket != null) {
               try { socket.close(); } catch(IOException ioe) {}
            }
            // log and keep accepting unless the server socket itself failed
            if (isRunning()) {
               Log.log("RIOT server exception", t);
               if (socket == null) {
                  stopRunning();
                  try { serverSocket.close(); } catch(IOException ioe) {}
               }
            }
         }
      }
   }
   
   public String getUrl() {      
      StringBuffer sb = new StringBuffer();
      sb.append(getScheme());
      sb.append("://");
      sb.append(getLocalHostAddress());
      sb.append(":");
      sb.append(getLocalPortString());
      return sb.toString();
   }
   
   public static void setDefaultPort(int port) {
      defaultPort = port;
   }
   
   private String getLocalPortString() {
      return String.valueOf(serverSocket.getLocalPort());
   }
   
   private String getLocalHostAddress() {
      InetAddress address;
      try {
         address = InetAddress.getLocalHost();
      } catch(UnknownHostException uhe) {
         address = serverSocket.getInetAddress();
      }
      
      return address.getHostAddress();
   }
   
   private String getScheme() {
      return SCHEME;
   }
   
   public void shutdown() {
      stopRunning();
      
      // interrupt the thread if it is blocked on
      // the server socket accept()
      try {
         Socket s = new Socket(InetAddress.getLocalHost(), localPort);
         s.close();
      } catch(IOException ioe) {}
   }
}
