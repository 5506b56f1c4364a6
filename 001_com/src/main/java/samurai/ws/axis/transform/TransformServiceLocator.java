/*
 * Builds client stubs for the transform port, all aimed at one fixed endpoint address held in a
 * final field. The no-argument getter parses that address and hands it to the URL overload. Each
 * stub receives this service object as its call factory. getPort builds the same kind of stub, but
 * only after checking the requested interface against the port interface, which is loaded by name
 * on first use.
 */
package samurai.ws.axis.transform;

import java.rmi.Remote;

public class TransformServiceLocator extends org.apache.axis.client.Service
    implements TransformService {

    private final String endpointAddress = "http://www.fenrirel.com/transformation_server/transform.cgi";

    public String getEndpointAddress() {
        return endpointAddress;
    }

    public TransformPort getTransformPort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(endpointAddress);
        } catch (java.net.MalformedURLException e) {
            // A malformed stored address returns null rather than throwing, so callers must check
            // the result.
            return null;
        }
        return getTransformPort(endpoint);
    }

    public TransformPort getTransformPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            TransformSoapBindingStub _stub = new TransformSoapBindingStub(portAddress, this);
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // A fault while building the stub is also reported as null, not as an exception.
            return null;
        }
    }

    public Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // The port class is loaded once and cached in the static field. The test passes when
            // the requested interface is the port interface or a subtype of it. A null argument
            // makes isAssignableFrom throw, and the catch below wraps that.
            if ((transformClass == null ? (transformClass = loadClass("samurai.ws.axis.transform.TransformPort")) : transformClass).isAssignableFrom(serviceEndpointInterface)) {
                TransformSoapBindingStub _stub = new TransformSoapBindingStub(new java.net.URL(endpointAddress), this);
                return _stub;
            }
        }
        catch (Throwable t) {
            // Any failure here, including a load error or a bad URL, surfaces as a
            // ServiceException.
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

	// Port interface class, loaded on first use.
	//
	static Class transformClass;
	//
	static Class loadClass(String className){
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
