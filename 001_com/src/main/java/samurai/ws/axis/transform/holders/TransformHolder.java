/*
 * A JAX-RPC holder for one TransformSpec, letting a service call replace the value the caller
 * passed in.
 */
package samurai.ws.axis.transform.holders;

import javax.xml.rpc.holders.Holder;

public final class TransformHolder implements Holder {
    public samurai.ws.axis.transform.TransformSpec value;

    public TransformHolder() {
    }

    public TransformHolder(samurai.ws.axis.transform.TransformSpec value) {
        this.value = value;
    }
}
