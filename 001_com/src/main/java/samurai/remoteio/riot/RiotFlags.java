package samurai.remoteio.riot;

abstract class RiotFlags {
   public static final boolean ENABLED = true;
}
