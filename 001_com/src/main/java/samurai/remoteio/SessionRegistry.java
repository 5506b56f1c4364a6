package samurai.remoteio;

import com.fenrirel.tsapi.api.option.CharsetOption;
import com.fenrirel.tsapi.api.option.ElementOption;
import com.fenrirel.tsapi.api.redirect.RedirectChannel;
import com.fenrirel.tsapi.api.redirect.RedirectMode;

import java.util.HashMap;
import java.util.Iterator;

import samurai.remoteio.riot.RiotServer;

public class SessionRegistry {
   private static SessionRegistry instance = null;
   private HashMap entries = null;
   private RiotServer riotServer = null;
   private int nextId = 0;
   
   protected SessionRegistry() {
      entries = new HashMap();
      
      // start the RIOT server
      riotServer = RiotServer.startServer(0);
   }
   
   public static synchronized SessionRegistry getInstance(String mountPath) {
      if (instance == null)
         instance = new SessionRegistry();
      
      return instance;
   }
   
   public synchronized int register(ElementOption e, RedirectMode mode, int groupId) {
      int newId = nextId;
      entries.put(new Integer(nextId++), new Entry(e, mode, groupId));
      return newId;
   }
   
   public synchronized void unregister(int id) {
      // remove this entry
      entries.remove(new Integer(id));
   }
   
   public synchronized void removeByGroup(int groupId) {
      // remove every entry belonging to the specified group
      Iterator i = entries.values().iterator();
      while(i.hasNext()) {
         Entry current = (Entry)i.next();
         
         if (current.group == groupId)
            i.remove();
      }
   }
   
   public synchronized void setRedirect(int id, RedirectChannel r) {
      Entry entry = (Entry)entries.get(new Integer(id));
      entry.channel = r;
   }
   
   public synchronized RedirectChannel getRedirect(int id) {
      Entry entry = (Entry)entries.get(new Integer(id));
      return entry.channel;
   }
   
   public synchronized ElementOption getOption(int id) {
      Entry entry = (Entry)entries.get(new Integer(id));
      return entry.option;
   }
   
   public synchronized RedirectMode getHandler(int id) {
      Entry entry = (Entry)entries.get(new Integer(id));
      return entry.mode;
   }
   
   public synchronized int getGroup(int id) {
      Entry entry = (Entry)entries.get(new Integer(id));
      return entry.group;
   }
   
   public synchronized void releaseIfEmpty() {
      if (entries.size() == 0) {
         riotServer.shutdown();
         riotServer = null;
         
         // allow registry to be GC'd
         instance = null;
      }
   }
   
   public synchronized ElementOption createOption(int id) {
      // create a RIOT URL of the form <server url>/<group>/<id>
      String opt = riotServer.getUrl();
      String param = String.valueOf(id);
      String groupid = String.valueOf(getGroup(id));

      opt += "/" + groupid +"/"+ param;
      ElementOption option = getOption(id);

      // use the charset specified by the original option
      CharsetOption chOpt = new CharsetOption(opt, option.getOption().getCharset());
      return new ElementOption(chOpt, RiotServer.SCHEME);
   }
   
   private final class Entry {
      public ElementOption option = null;
      public RedirectChannel channel = null;
      public RedirectMode mode = null;
      public int group = 0;
      
      private Entry(ElementOption o, RedirectMode mode, int groupId) {
         option = o;
         channel = null;
         this.mode = mode;
         group = groupId;
      }
   }
}
