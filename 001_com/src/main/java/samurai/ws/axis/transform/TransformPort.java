package samurai.ws.axis.transform;

/** The service's one SOAP operation, "Transform" (implemented by TransformSoapBindingStub). */
public interface TransformPort extends java.rmi.Remote {
    public void transform(TransformSpec source, TransformSpec sink, java.lang.String outputFormat,
            java.lang.String optionSet, NameValuePair[] options, org.apache.axis.holders.UnsignedIntHolder result,
            samurai.ws.axis.transform.holders.TransformParamsHolder resultMsg,
            samurai.ws.axis.transform.holders.TransformArrayHolder resultDocs) throws java.rmi.RemoteException;
}
