package com.fenrirel.tsapi.api;

import javax.xml.soap.j;

public class ServiceException extends java.lang.Exception {
    private j fault = null;
    private String code = null;
    private javax.xml.namespace.a qname = null;
    private String detail = null;

    public ServiceException(String code,
                            javax.xml.namespace.a qname,
                            String detail) {
        super(detail);
        this.code = code;
        this.qname = qname;
        this.detail = detail;
    }

    public String getCode() {
        return code;
    }

    public javax.xml.namespace.a getQName() {
        return qname;
    }

    public String getDetail() {
        return detail;
    }

    public j getFault() {
        return fault;
    }
}
