package samurai.remoteio.riot;

import java.util.Map;

public class RiotAttributes {
   private Map values = null;
   
   public RiotAttributes() {
   }
   
   public RiotAttributes(Map m) {
      values = m;
   }
   
   public Map getValues() {
      return values;
   }
   
   public void setValues(Map m) {
      values = m;
   }
}
