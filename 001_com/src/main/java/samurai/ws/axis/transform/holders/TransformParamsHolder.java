/*
 * A JAX-RPC holder for a TextOptions value used as an in/out parameter, where the call may assign
 * a new object.
 */
package samurai.ws.axis.transform.holders;

import javax.xml.rpc.holders.Holder;

public final class TransformParamsHolder implements Holder {
    public samurai.ws.axis.transform.TextOptions value;

    public TransformParamsHolder() {
    }

    public TransformParamsHolder(samurai.ws.axis.transform.TextOptions value) {
        this.value = value;
    }
}
