package samurai.ws.axis.transform;

import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * default stub
 */
public class TransformSoapBindingStub extends org.apache.axis.client.e
    implements h {
	
//-------------------------------------------------------------------------------------------------
	// Holders for our BeanSerializers.

//-------------------------------------------------------------------------------------------------
    private java.util.Vector javaTypes = new Vector();
    private Vector xmlTypes = new Vector();
    private Vector serializerClasses = new Vector();
    private Vector deserializerClasses = new Vector();

 //-------------------------------------------------------------------------------------------------
    public TransformSoapBindingStub() throws org.apache.axis.h {
        this(null);
    }

 //-------------------------------------------------------------------------------------------------
    public TransformSoapBindingStub(URL endpointURL, javax.xml.rpc.j service) throws org.apache.axis.h {
        this(service);
        super.X = endpointURL;
    }

 //-------------------------------------------------------------------------------------------------
	public TransformSoapBindingStub(javax.xml.rpc.j service) throws org.apache.axis.h {
		try {
            if (service == null) {
                super.R = new org.apache.axis.client.c();
            } else {
                super.R = service;
            }
			
			Class cls = null;
			Class beansf = beanSerializerFactoryClass==null?(beanSerializerFactoryClass=loadClass("org.apache.axis.encoding.ser.bb")):beanSerializerFactoryClass;
			Class beandf = beanDeserializerFactoryClass==null?(beanDeserializerFactoryClass=loadClass("org.apache.axis.encoding.ser.ae")):beanDeserializerFactoryClass;
			Class enumsf = enumSerializerFactoryClass==null?(enumSerializerFactoryClass=loadClass("org.apache.axis.encoding.ser.w")):enumSerializerFactoryClass;
			Class enumdf = enumDeserializerFactoryClass==null?(enumDeserializerFactoryClass=loadClass("org.apache.axis.encoding.ser.ab")):enumDeserializerFactoryClass;
			Class arraysf = arraySerializerFactoryClass==null?(arraySerializerFactoryClass=loadClass("org.apache.axis.encoding.ser.ao")):arraySerializerFactoryClass;
			Class arraydf = arrayDeserializerFactoryClass==null?(arrayDeserializerFactoryClass=loadClass("org.apache.axis.encoding.ser.ac")):arrayDeserializerFactoryClass;
			Class simplesf = simpleSerializerFactoryClass==null?(simpleSerializerFactoryClass=loadClass("org.apache.axis.encoding.ser.g")):simpleSerializerFactoryClass;
			Class simpledf = simpleDeserializerFactoryClass==null?(simpleDeserializerFactoryClass=loadClass("org.apache.axis.encoding.ser.a")):simpleDeserializerFactoryClass;
			javax.xml.namespace.a qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "XmlDefinitionMethodEnum");
			xmlTypes.add(qName);
			cls = XmlDefinitionMethodEnumClass==null?(XmlDefinitionMethodEnumClass=loadClass("samurai.ws.axis.transform.A")):XmlDefinitionMethodEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "DatabaseFitToPageEnum");
			xmlTypes.add(qName);
			cls = DatabaseFitToPageEnumClass==null?(DatabaseFitToPageEnumClass=loadClass("samurai.ws.axis.transform.u")):DatabaseFitToPageEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "IOSpec");
			xmlTypes.add(qName);
			cls = IOSpecClass==null?(IOSpecClass=loadClass("samurai.ws.axis.transform.e")):IOSpecClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "tiffOptions");
			xmlTypes.add(qName);
			cls = TiffOptionsClass==null?(TiffOptionsClass=loadClass("samurai.ws.axis.transform.w")):TiffOptionsClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "TiffFillOrderEnum");
			xmlTypes.add(qName);
			cls = TiffFillOrderEnumClass==null?(TiffFillOrderEnumClass=loadClass("samurai.ws.axis.transform.c")):TiffFillOrderEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "SearchMLFlags");
			xmlTypes.add(qName);
			cls = SearchMLFlagsClass==null?(SearchMLFlagsClass=loadClass("samurai.ws.axis.transform.o")):SearchMLFlagsClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "defaultMargins");
			xmlTypes.add(qName);
			cls = DefaultMarginsClass==null?(DefaultMarginsClass=loadClass("samurai.ws.axis.transform.E")):DefaultMarginsClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "GraphicTypeEnum");
			xmlTypes.add(qName);
			cls = GraphicTypeEnumClass==null?(GraphicTypeEnumClass=loadClass("samurai.ws.axis.transform.k")):GraphicTypeEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "CharacterByteOrderEnum");
			xmlTypes.add(qName);
			cls = CharacterByteOrderEnumClass==null?(CharacterByteOrderEnumClass=loadClass("samurai.ws.axis.transform.z")):CharacterByteOrderEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "ComplianceEnum");
			xmlTypes.add(qName);
			cls = ComplianceEnumClass==null?(ComplianceEnumClass=loadClass("samurai.ws.axis.transform.F")):ComplianceEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "GraphicSizeMethodEnum");
			xmlTypes.add(qName);
			cls = GraphicSizeMethodEnumClass==null?(GraphicSizeMethodEnumClass=loadClass("samurai.ws.axis.transform.H")):GraphicSizeMethodEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "CellHeadings");
			xmlTypes.add(qName);
			cls = CellHeadingsClass==null?(CellHeadingsClass=loadClass("samurai.ws.axis.transform.j")):CellHeadingsClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "Option");
			xmlTypes.add(qName);
			cls = OptionClass==null?(OptionClass=loadClass("samurai.ws.axis.transform.b")):OptionClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "ArrayOfstring");
			xmlTypes.add(qName);
			cls = StringArrayClass==null?(StringArrayClass=loadClass("[Ljava.lang.String;")):StringArrayClass;
			javaTypes.add(cls);
			serializerClasses.add(arraysf);
			deserializerClasses.add(arraydf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "ExtractEmbeddedFilesEnum");
			xmlTypes.add(qName);
			cls = ExtractEmbeddedFilesEnumClass==null?(ExtractEmbeddedFilesEnumClass=loadClass("samurai.ws.axis.transform.g")):ExtractEmbeddedFilesEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "GridAdvanceEnum");
			xmlTypes.add(qName);
			cls = GridAdvanceEnumClass==null?(GridAdvanceEnumClass=loadClass("samurai.ws.axis.transform.B")):GridAdvanceEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "ArrayOfOption");
			xmlTypes.add(qName);
			cls = OptionArrayClass==null?(OptionArrayClass=loadClass("[Lsamurai.ws.axis.transform.b;")):OptionArrayClass;
			javaTypes.add(cls);
			serializerClasses.add(arraysf);
			deserializerClasses.add(arraydf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "TransformResponse");
			xmlTypes.add(qName);			cls = TransformResponseClass==null?(TransformResponseClass=loadClass("samurai.ws.axis.transform.C")):TransformResponseClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "FlavorEnum");
			xmlTypes.add(qName);
			cls = FlavorEnumClass==null?(FlavorEnumClass=loadClass("samurai.ws.axis.transform.s")):FlavorEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "stringData");
			xmlTypes.add(qName);
			cls = StringDataClass==null?(StringDataClass=loadClass("samurai.ws.axis.transform.r")):StringDataClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "SpreadsheetPageDirectionEnum");
			xmlTypes.add(qName);
			cls = SpreadsheetPageDirectionEnumClass==null?(SpreadsheetPageDirectionEnumClass=loadClass("samurai.ws.axis.transform.d")):SpreadsheetPageDirectionEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "defaultFont");
			xmlTypes.add(qName);
			cls = DefaultFontClass==null?(DefaultFontClass=loadClass("samurai.ws.axis.transform.a")):DefaultFontClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "FallbackFormatEnum");
			xmlTypes.add(qName);
			cls = FallbackFormatEnumClass==null?(FallbackFormatEnumClass=loadClass("samurai.ws.axis.transform.t")):FallbackFormatEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "AltLink");
			xmlTypes.add(qName);
			cls = AltLinkClass==null?(AltLinkClass=loadClass("samurai.ws.axis.transform.v")):AltLinkClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "SpreadsheetFitToPageEnum");
			xmlTypes.add(qName);
			cls = SpreadsheetFitToPageEnumClass==null?(SpreadsheetFitToPageEnumClass=loadClass("samurai.ws.axis.transform.f")):SpreadsheetFitToPageEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "TiffColorSpaceEnum");
			xmlTypes.add(qName);
			cls = TiffColorSpaceEnumClass==null?(TiffColorSpaceEnumClass=loadClass("samurai.ws.axis.transform.x")):TiffColorSpaceEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "ArrayOfIOSpec");
			xmlTypes.add(qName);
			cls = IOSpecArrayClass==null?(IOSpecArrayClass=loadClass("[Lsamurai.ws.axis.transform.e;")):IOSpecArrayClass;
			javaTypes.add(cls);
			serializerClasses.add(arraysf);
			deserializerClasses.add(arraydf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "CharacterAttributes");
			xmlTypes.add(qName);
			cls = CharacterAttributesClass==null?(CharacterAttributesClass=loadClass("samurai.ws.axis.transform.G")):CharacterAttributesClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "TiffByteOrderEnum");
			xmlTypes.add(qName);
			cls = TiffByteOrderEnumClass==null?(TiffByteOrderEnumClass=loadClass("samurai.ws.axis.transform.i")):TiffByteOrderEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "TiffCompressionEnum");
			xmlTypes.add(qName);
			cls = TiffCompressionEnumClass==null?(TiffCompressionEnumClass=loadClass("samurai.ws.axis.transform.q")):TiffCompressionEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "ParagraphAttributes");
			xmlTypes.add(qName);
			cls = ParagraphAttributesClass==null?(ParagraphAttributesClass=loadClass("samurai.ws.axis.transform.D")):ParagraphAttributesClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "CharacterSetEnum");
			xmlTypes.add(qName);
			cls = CharacterSetEnumClass==null?(CharacterSetEnumClass=loadClass("samurai.ws.axis.transform.p")):CharacterSetEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "FontFlags");
			xmlTypes.add(qName);
			cls = FontFlagsClass==null?(FontFlagsClass=loadClass("samurai.ws.axis.transform.y")):FontFlagsClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);

        } catch (Exception t) {
            throw org.apache.axis.h.a(t);
        }
    }

//-------------------------------------------------------------------------------------------------
    private org.apache.axis.client.g createCall() throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.g _call = (org.apache.axis.client.g) super.R.f();
            if (super.S) {
                _call.a(super.T);
            }
            if (super.V != null) {
                _call.f(super.V);
            }
            if (super.W != null) {
                _call.g(super.W);
            }
            if (super.X != null) {
                _call.a(super.X);
            }
            if (super.Y != null) {
                _call.a(super.Y);
            }
            if (super.Z != null) {
                _call.e(super.Z);
            }
            Enumeration keys = super.U.keys();
            while (keys.hasMoreElements()) {
                String key = (String)keys.nextElement();
                if (_call.e(key)) {
                    _call.a(key, super.U.get(key));
                } else {
                    _call.b(key, super.U.get(key));
                }
            }
            synchronized (this) {
                if (a()) {
                    _call.j("http://schemas.xmlsoap.org/soap/encoding/");
                    for (int i = 0; i < this.serializerClasses.size(); i++) {
                        _call.a((Class<?>)javaTypes.get(i), (javax.xml.namespace.a)xmlTypes.get(i), (Class<?>)serializerClasses.get(i), (Class<?>)deserializerClasses.get(i), false);
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            throw new org.apache.axis.h("Failure trying to get the Call object", _t);
        }
    }

 //-------------------------------------------------------------------------------------------------
    public void transform(samurai.ws.axis.transform.e source, samurai.ws.axis.transform.e sink
    , java.lang.String outputFormat, java.lang.String optionSet, samurai.ws.axis.transform.b[] options
    , org.apache.axis.holders.j result, samurai.ws.axis.transform.holders.TransformParamsHolder resultMsg, samurai.ws.axis.transform.holders.TransformArrayHolder resultDocs) throws java.rmi.RemoteException {
        if (super.X == null) {
          throw new org.apache.axis.f();
        }
        org.apache.axis.client.g _call = createCall();
        _call.a(new javax.xml.namespace.a("", "source"), new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "IOSpec"), (IOSpecClass==null?(IOSpecClass=loadClass("samurai.ws.axis.transform.e")):IOSpecClass), javax.xml.rpc.f.a);
        _call.a(new javax.xml.namespace.a("", "sink"), new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "IOSpec"), (IOSpecClass==null?(IOSpecClass=loadClass("samurai.ws.axis.transform.e")):IOSpecClass), javax.xml.rpc.f.a);
        _call.a(new javax.xml.namespace.a("", "outputFormat"), new javax.xml.namespace.a("http://www.w3.org/2001/XMLSchema", "string"), (StringClass==null?(StringClass=loadClass("java.lang.String")):StringClass), javax.xml.rpc.f.a);
        _call.a(new javax.xml.namespace.a("", "optionSet"), new javax.xml.namespace.a("http://www.w3.org/2001/XMLSchema", "string"), (StringClass==null?(StringClass=loadClass("java.lang.String")):StringClass), javax.xml.rpc.f.a);
        _call.a(new javax.xml.namespace.a("", "options"), new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "ArrayOfOption"), (OptionArrayClass==null?(OptionArrayClass=loadClass("[Lsamurai.ws.axis.transform.b;")):OptionArrayClass), javax.xml.rpc.f.a);
        _call.a(new javax.xml.namespace.a("", "result"), new javax.xml.namespace.a("http://www.w3.org/2001/XMLSchema", "unsignedInt"), (UnsignedIntClass==null?(UnsignedIntClass=loadClass("org.apache.axis.types.o")):UnsignedIntClass), javax.xml.rpc.f.c);
        _call.a(new javax.xml.namespace.a("", "resultMsg"), new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "stringData"), (StringDataClass==null?(StringDataClass=loadClass("samurai.ws.axis.transform.r")):StringDataClass), javax.xml.rpc.f.c);
        _call.a(new javax.xml.namespace.a("", "resultDocs"), new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "ArrayOfIOSpec"), (IOSpecArrayClass==null?(IOSpecArrayClass=loadClass("[Lsamurai.ws.axis.transform.e;")):IOSpecArrayClass), javax.xml.rpc.f.c);
        _call.c(org.apache.axis.encoding.u.a);
        _call.b(true);
        _call.i("http://www.fenrirel.com/transformation_server/transform/1/0/#Transform");
        _call.h("rpc");
        _call.d(new javax.xml.namespace.a("http://www.fenrirel.com/transformation_server/transform/1/0/", "Transform"));
        
        Object resp = _call.a(new Object[] {source, sink, outputFormat, optionSet, options});

        if (resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)resp;
        } else {
            java.util.Map _output;
            _output = _call.v();
            try {
				result.a = (org.apache.axis.types.o) _output.get(new javax.xml.namespace.a("", "result"));
			} catch (Exception e){
				result.a = (org.apache.axis.types.o) org.apache.axis.utils.c.a(_output.get(new javax.xml.namespace.a("", "result")), (UnsignedIntClass==null?(UnsignedIntClass=loadClass("org.apache.axis.types.o")):UnsignedIntClass));
			}
            try {
				resultMsg.value = (r) _output.get(new javax.xml.namespace.a("", "resultMsg"));
			} catch (Exception e){
				resultMsg.value = (r) org.apache.axis.utils.c.a(_output.get(new javax.xml.namespace.a("", "resultMsg")), (StringDataClass==null?(StringDataClass=loadClass("samurai.ws.axis.transform.r")):StringDataClass));
			}
            try {
				resultDocs.value = (samurai.ws.axis.transform.e[]) _output.get(new javax.xml.namespace.a("", "resultDocs"));
			} catch (Exception e){
				resultDocs.value = (samurai.ws.axis.transform.e[]) org.apache.axis.utils.c.a(_output.get(new javax.xml.namespace.a("", "resultDocs")), (IOSpecArrayClass==null?(IOSpecArrayClass=loadClass("[Lsamurai.ws.axis.transform.e;")):IOSpecArrayClass));
			}
        }
    }

// Loads a class by name so that loading is deferred until necessary.
//---------------------------------------------------------------------------------------------
	static Class loadClass(String className){
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
 //-------------------------------------------------------------------------------------------------
	// Holders for our classes to make class loading deferred until necessary.
	//
	static Class beanSerializerFactoryClass;
	static Class beanDeserializerFactoryClass;
	static Class enumSerializerFactoryClass;
	static Class enumDeserializerFactoryClass;
	static Class arraySerializerFactoryClass;
	static Class arrayDeserializerFactoryClass;
	static Class simpleSerializerFactoryClass;
	static Class simpleDeserializerFactoryClass;
	static Class XmlDefinitionMethodEnumClass;
	static Class DatabaseFitToPageEnumClass;
	static Class IOSpecClass;
	static Class TiffOptionsClass;
	static Class TiffFillOrderEnumClass;
	static Class SearchMLFlagsClass;
	static Class DefaultMarginsClass;
	static Class GraphicTypeEnumClass;
	static Class CharacterByteOrderEnumClass;
	static Class ComplianceEnumClass;
	static Class GraphicSizeMethodEnumClass;
	static Class CellHeadingsClass;
	static Class OptionClass;
	static Class StringArrayClass;
	static Class ExtractEmbeddedFilesEnumClass;
	static Class GridAdvanceEnumClass;
	static Class OptionArrayClass;
	static Class TransformResponseClass;
	static Class FlavorEnumClass;
	static Class StringDataClass;
	static Class SpreadsheetPageDirectionEnumClass;
	static Class DefaultFontClass;
	static Class FallbackFormatEnumClass;
	static Class AltLinkClass;
	static Class SpreadsheetFitToPageEnumClass;
	static Class TiffColorSpaceEnumClass;
	static Class IOSpecArrayClass;
	static Class CharacterAttributesClass;
	static Class TiffByteOrderEnumClass;
	static Class TiffCompressionEnumClass;
	static Class ParagraphAttributesClass;
	static Class CharacterSetEnumClass;
	static Class FontFlagsClass;
	static Class StringClass;
	static Class UnsignedIntClass;
}
