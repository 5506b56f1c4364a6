package samurai.ws.axis.transform;

/** The transformation service (implemented by TransformServiceLocator). */
public interface TransformService extends javax.xml.rpc.Service {
    public java.lang.String getEndpointAddress();

    public TransformPort getTransformPort() throws javax.xml.rpc.ServiceException;

    public TransformPort getTransformPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
