package com.fenrirel.tsapi.api;

import javax.xml.soap.SOAPFault;

public class ServiceException extends java.lang.Exception {
    private SOAPFault fault = null;
    private String code = null;
    private javax.xml.namespace.QName qname = null;
    private String detail = null;

    public ServiceException(String code,
                            javax.xml.namespace.QName qname,
                            String detail) {
        super(detail);
        this.code = code;
        this.qname = qname;
        this.detail = detail;
    }

    public String getCode() {
        return code;
    }

    public javax.xml.namespace.QName getQName() {
        return qname;
    }

    public String getDetail() {
        return detail;
    }

    public SOAPFault getFault() {
        return fault;
    }
}
