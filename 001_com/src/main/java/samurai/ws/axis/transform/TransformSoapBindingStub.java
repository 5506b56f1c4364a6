/*
 * Sends one rpc-style SOAP operation, Transform, to the configured endpoint and unpacks its three
 * output parameters into holders the caller supplies. The constructor fills four parallel vectors
 * that pair each XML schema type of the service with a Java class, a serializer factory and a
 * deserializer factory. createCall copies the stub's cached endpoint, credentials, timeout and
 * properties onto a fresh Call, and it registers the type table only on the stub's first call.
 * transform uses createCall, declares the parameters, invokes with the five input values and reads
 * back the outputs. Classes are loaded by name on first use and cached in static fields that every
 * instance shares.
 */
package samurai.ws.axis.transform;

import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * default stub
 */
public class TransformSoapBindingStub extends org.apache.axis.client.Stub
    implements TransformPort {
	
//-------------------------------------------------------------------------------------------------
	// Holders for our BeanSerializers.

//-------------------------------------------------------------------------------------------------
    private java.util.Vector javaTypes = new Vector();
    /**
     * These three vectors and javaTypes above form one table: the same index in each describes one
     * mapping. They are per instance, so every stub builds its own table in its constructor. The
     * registration loop in createCall relies on all four having equal length.
     */
    private Vector xmlTypes = new Vector();
    private Vector serializerClasses = new Vector();
    private Vector deserializerClasses = new Vector();

 //-------------------------------------------------------------------------------------------------
    public TransformSoapBindingStub() throws org.apache.axis.AxisFault {
        // Delegates with a null service, so a fresh Service is created and cachedEndpoint stays
        // null. transform refuses to run until an endpoint is present.
        this(null);
    }

 //-------------------------------------------------------------------------------------------------
    public TransformSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // Delegating first means the mapping table is complete before the endpoint is stored. A
        // null URL leaves the stub without an endpoint.
        this(service);
        super.cachedEndpoint = endpointURL;
    }

 //-------------------------------------------------------------------------------------------------
	public TransformSoapBindingStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
		try {
            // Without a supplied service, the stub creates its own and uses it to make every Call.
            if (service == null) {
                super.service = new org.apache.axis.client.Service();
            } else {
                super.service = service;
            }
			
			Class cls = null;
			// Each factory class is loaded by name the first time any stub is constructed. After
			// that, the static field returns the cached Class and Class.forName is skipped.
			Class beansf = beanSerializerFactoryClass==null?(beanSerializerFactoryClass=loadClass("org.apache.axis.encoding.ser.BeanSerializerFactory")):beanSerializerFactoryClass;
			Class beandf = beanDeserializerFactoryClass==null?(beanDeserializerFactoryClass=loadClass("org.apache.axis.encoding.ser.BeanDeserializerFactory")):beanDeserializerFactoryClass;
			Class enumsf = enumSerializerFactoryClass==null?(enumSerializerFactoryClass=loadClass("org.apache.axis.encoding.ser.EnumSerializerFactory")):enumSerializerFactoryClass;
			Class enumdf = enumDeserializerFactoryClass==null?(enumDeserializerFactoryClass=loadClass("org.apache.axis.encoding.ser.EnumDeserializerFactory")):enumDeserializerFactoryClass;
			Class arraysf = arraySerializerFactoryClass==null?(arraySerializerFactoryClass=loadClass("org.apache.axis.encoding.ser.ArraySerializerFactory")):arraySerializerFactoryClass;
			Class arraydf = arrayDeserializerFactoryClass==null?(arrayDeserializerFactoryClass=loadClass("org.apache.axis.encoding.ser.ArrayDeserializerFactory")):arrayDeserializerFactoryClass;
			Class simplesf = simpleSerializerFactoryClass==null?(simpleSerializerFactoryClass=loadClass("org.apache.axis.encoding.ser.SimpleSerializerFactory")):simpleSerializerFactoryClass;
			Class simpledf = simpleDeserializerFactoryClass==null?(simpleDeserializerFactoryClass=loadClass("org.apache.axis.encoding.ser.SimpleDeserializerFactory")):simpleDeserializerFactoryClass;
			// Each block below appends once to all four vectors, in the same order: QName, Java
			// class, serializer factory, deserializer factory. For example, this first block makes
			// index 0 pair XmlDefinitionMethodEnum with DefinitionType and the enum factories.
			// Dropping or reordering a single add would shift every later pairing.
			javax.xml.namespace.QName qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "XmlDefinitionMethodEnum");
			xmlTypes.add(qName);
			// The cache field is named after the XML type, but the class it loads has a different
			// name; the same holds for most entries below.
			cls = XmlDefinitionMethodEnumClass==null?(XmlDefinitionMethodEnumClass=loadClass("samurai.ws.axis.transform.DefinitionType")):XmlDefinitionMethodEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "DatabaseFitToPageEnum");
			xmlTypes.add(qName);
			// This XML enum maps to ScalingMode2, while SpreadsheetFitToPageEnum further down maps
			// to ScalingMode, so the two enums stay distinct Java types.
			cls = DatabaseFitToPageEnumClass==null?(DatabaseFitToPageEnumClass=loadClass("samurai.ws.axis.transform.ScalingMode2")):DatabaseFitToPageEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			// Structured types such as IOSpec use the bean factories. Enumerations use the enum
			// factories, and the three ArrayOf types use the array factories. In total there are
			// 33 mappings: 17 enum, 13 bean and 3 array.
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "IOSpec");
			xmlTypes.add(qName);
			cls = IOSpecClass==null?(IOSpecClass=loadClass("samurai.ws.axis.transform.TransformSpec")):IOSpecClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "tiffOptions");
			xmlTypes.add(qName);
			cls = TiffOptionsClass==null?(TiffOptionsClass=loadClass("samurai.ws.axis.transform.TiffOptions")):TiffOptionsClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "TiffFillOrderEnum");
			xmlTypes.add(qName);
			cls = TiffFillOrderEnumClass==null?(TiffFillOrderEnumClass=loadClass("samurai.ws.axis.transform.FillOrder")):TiffFillOrderEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "SearchMLFlags");
			xmlTypes.add(qName);
			cls = SearchMLFlagsClass==null?(SearchMLFlagsClass=loadClass("samurai.ws.axis.transform.HtmlOptions")):SearchMLFlagsClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "defaultMargins");
			xmlTypes.add(qName);
			cls = DefaultMarginsClass==null?(DefaultMarginsClass=loadClass("samurai.ws.axis.transform.Margins")):DefaultMarginsClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "GraphicTypeEnum");
			xmlTypes.add(qName);
			cls = GraphicTypeEnumClass==null?(GraphicTypeEnumClass=loadClass("samurai.ws.axis.transform.ImageFormat")):GraphicTypeEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "CharacterByteOrderEnum");
			xmlTypes.add(qName);
			cls = CharacterByteOrderEnumClass==null?(CharacterByteOrderEnumClass=loadClass("samurai.ws.axis.transform.DataOrder")):CharacterByteOrderEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "ComplianceEnum");
			xmlTypes.add(qName);
			cls = ComplianceEnumClass==null?(ComplianceEnumClass=loadClass("samurai.ws.axis.transform.ValidationMode")):ComplianceEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "GraphicSizeMethodEnum");
			xmlTypes.add(qName);
			cls = GraphicSizeMethodEnumClass==null?(GraphicSizeMethodEnumClass=loadClass("samurai.ws.axis.transform.RenderQuality")):GraphicSizeMethodEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "CellHeadings");
			xmlTypes.add(qName);
			cls = CellHeadingsClass==null?(CellHeadingsClass=loadClass("samurai.ws.axis.transform.DocumentOptions")):CellHeadingsClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "Option");
			xmlTypes.add(qName);
			// Option maps to NameValuePair, the element type of the options array parameter that
			// transform sends.
			cls = OptionClass==null?(OptionClass=loadClass("samurai.ws.axis.transform.NameValuePair")):OptionClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "ArrayOfstring");
			xmlTypes.add(qName);
			// Class.forName needs the JVM binary name of an array class, so String[] is written in
			// its bracket-L-semicolon form.
			cls = StringArrayClass==null?(StringArrayClass=loadClass("[Ljava.lang.String;")):StringArrayClass;
			javaTypes.add(cls);
			serializerClasses.add(arraysf);
			deserializerClasses.add(arraydf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "ExtractEmbeddedFilesEnum");
			xmlTypes.add(qName);
			cls = ExtractEmbeddedFilesEnumClass==null?(ExtractEmbeddedFilesEnumClass=loadClass("samurai.ws.axis.transform.FileAction")):ExtractEmbeddedFilesEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "GridAdvanceEnum");
			xmlTypes.add(qName);
			cls = GridAdvanceEnumClass==null?(GridAdvanceEnumClass=loadClass("samurai.ws.axis.transform.AdvanceDirection")):GridAdvanceEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "ArrayOfOption");
			xmlTypes.add(qName);
			// The array of NameValuePair is registered separately from its element type. That way
			// both the array and each element can be serialized.
			cls = OptionArrayClass==null?(OptionArrayClass=loadClass("[Lsamurai.ws.axis.transform.NameValuePair;")):OptionArrayClass;
			javaTypes.add(cls);
			serializerClasses.add(arraysf);
			deserializerClasses.add(arraydf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "TransformResponse");
			// The class load shares a line with the add above. TransformResponse maps to
			// TransformResult with the bean factories.
			xmlTypes.add(qName);			cls = TransformResponseClass==null?(TransformResponseClass=loadClass("samurai.ws.axis.transform.TransformResult")):TransformResponseClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "FlavorEnum");
			xmlTypes.add(qName);
			cls = FlavorEnumClass==null?(FlavorEnumClass=loadClass("samurai.ws.axis.transform.MarkupFormat")):FlavorEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "stringData");
			xmlTypes.add(qName);
			// stringData maps to TextOptions. transform declares its resultMsg output with this
			// XML type and casts the value to TextOptions.
			cls = StringDataClass==null?(StringDataClass=loadClass("samurai.ws.axis.transform.TextOptions")):StringDataClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "SpreadsheetPageDirectionEnum");
			xmlTypes.add(qName);
			cls = SpreadsheetPageDirectionEnumClass==null?(SpreadsheetPageDirectionEnumClass=loadClass("samurai.ws.axis.transform.PageOrder")):SpreadsheetPageDirectionEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "defaultFont");
			xmlTypes.add(qName);
			cls = DefaultFontClass==null?(DefaultFontClass=loadClass("samurai.ws.axis.transform.FontInfo")):DefaultFontClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "FallbackFormatEnum");
			xmlTypes.add(qName);
			cls = FallbackFormatEnumClass==null?(FallbackFormatEnumClass=loadClass("samurai.ws.axis.transform.LegacyCharset")):FallbackFormatEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "AltLink");
			xmlTypes.add(qName);
			cls = AltLinkClass==null?(AltLinkClass=loadClass("samurai.ws.axis.transform.NavigationLinks")):AltLinkClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "SpreadsheetFitToPageEnum");
			xmlTypes.add(qName);
			cls = SpreadsheetFitToPageEnumClass==null?(SpreadsheetFitToPageEnumClass=loadClass("samurai.ws.axis.transform.ScalingMode")):SpreadsheetFitToPageEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "TiffColorSpaceEnum");
			xmlTypes.add(qName);
			cls = TiffColorSpaceEnumClass==null?(TiffColorSpaceEnumClass=loadClass("samurai.ws.axis.transform.ColorMode")):TiffColorSpaceEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "ArrayOfIOSpec");
			xmlTypes.add(qName);
			// ArrayOfIOSpec maps to an array of TransformSpec, the type transform uses for its
			// resultDocs output.
			cls = IOSpecArrayClass==null?(IOSpecArrayClass=loadClass("[Lsamurai.ws.axis.transform.TransformSpec;")):IOSpecArrayClass;
			javaTypes.add(cls);
			serializerClasses.add(arraysf);
			deserializerClasses.add(arraydf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "CharacterAttributes");
			xmlTypes.add(qName);
			cls = CharacterAttributesClass==null?(CharacterAttributesClass=loadClass("samurai.ws.axis.transform.CharacterFormat")):CharacterAttributesClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "TiffByteOrderEnum");
			xmlTypes.add(qName);
			cls = TiffByteOrderEnumClass==null?(TiffByteOrderEnumClass=loadClass("samurai.ws.axis.transform.Endianness")):TiffByteOrderEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "TiffCompressionEnum");
			xmlTypes.add(qName);
			cls = TiffCompressionEnumClass==null?(TiffCompressionEnumClass=loadClass("samurai.ws.axis.transform.CompressionType")):TiffCompressionEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "ParagraphAttributes");
			xmlTypes.add(qName);
			cls = ParagraphAttributesClass==null?(ParagraphAttributesClass=loadClass("samurai.ws.axis.transform.ParagraphFormat")):ParagraphAttributesClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "CharacterSetEnum");
			xmlTypes.add(qName);
			cls = CharacterSetEnumClass==null?(CharacterSetEnumClass=loadClass("samurai.ws.axis.transform.TextEncoding")):CharacterSetEnumClass;
			javaTypes.add(cls);
			serializerClasses.add(enumsf);
			deserializerClasses.add(enumdf);
			qName = new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "FontFlags");
			xmlTypes.add(qName);
			cls = FontFlagsClass==null?(FontFlagsClass=loadClass("samurai.ws.axis.transform.SuppressSettings")):FontFlagsClass;
			javaTypes.add(cls);
			serializerClasses.add(beansf);
			deserializerClasses.add(beandf);

        } catch (Exception t) {
            // Checked exceptions from building the table become an AxisFault. A
            // NoClassDefFoundError thrown by loadClass is an Error, so this catch does not
            // intercept it and it propagates as is.
            throw org.apache.axis.AxisFault.makeFault(t);
        }
    }

//-------------------------------------------------------------------------------------------------
    private org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            // Each operation gets a new Call from the service held by the stub, so Call settings
            // from one invocation do not carry into the next.
            org.apache.axis.client.Call _call = (org.apache.axis.client.Call) super.service.createCall();
            // maintainSession is copied only when it was set explicitly, so otherwise the Call
            // keeps its own default.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Properties cached on the stub are copied over one by one. Keys the Call recognises
            // become properties, and all others are passed as transport or engine options. Each
            // key is cast to String, and a non-String key would fail here and be wrapped by the
            // catch below.
            Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String)keys.nextElement();
                if (_call.isPropertySupported(key)) {
                    _call.setProperty(key, super.cachedProperties.get(key));
                } else {
                    _call.setOption(key, super.cachedProperties.get(key));
                }
            }
            // The stub lock keeps two threads from both seeing the first call. firstCall is true
            // only once per stub, so only that first Call gets the SOAP encoding style and the
            // whole type table, and later Calls skip both.
            synchronized (this) {
                if (firstCall()) {
                    _call.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
                    // The loop length comes from serializerClasses, and index i is read from all
                    // four vectors. Unequal vector lengths would pair the wrong classes or run
                    // past the end of a shorter vector.
                    for (int i = 0; i < this.serializerClasses.size(); i++) {
                        _call.registerTypeMapping((Class<?>)javaTypes.get(i), (javax.xml.namespace.QName)xmlTypes.get(i), (Class<?>)serializerClasses.get(i), (Class<?>)deserializerClasses.get(i), false);
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            // Every failure while preparing the Call, including Errors, is reported as an
            // AxisFault that carries the cause.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

 //-------------------------------------------------------------------------------------------------
    public void transform(samurai.ws.axis.transform.TransformSpec source, samurai.ws.axis.transform.TransformSpec sink
    , java.lang.String outputFormat, java.lang.String optionSet, samurai.ws.axis.transform.NameValuePair[] options
    , org.apache.axis.holders.UnsignedIntHolder result, samurai.ws.axis.transform.holders.TransformParamsHolder resultMsg, samurai.ws.axis.transform.holders.TransformArrayHolder resultDocs) throws java.rmi.RemoteException {
        // A stub built without an endpoint URL fails here, before any Call is created.
        if (super.cachedEndpoint == null) {
          throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // Parameters must be declared in the order the invoke array supplies them: source, sink,
        // outputFormat, optionSet, options. The last three declarations are OUT parameters, which
        // are not sent. They tell the call how to decode the named response parts.
        _call.addParameter(new javax.xml.namespace.QName("", "source"), new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "IOSpec"), (IOSpecClass==null?(IOSpecClass=loadClass("samurai.ws.axis.transform.TransformSpec")):IOSpecClass), javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new javax.xml.namespace.QName("", "sink"), new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "IOSpec"), (IOSpecClass==null?(IOSpecClass=loadClass("samurai.ws.axis.transform.TransformSpec")):IOSpecClass), javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new javax.xml.namespace.QName("", "outputFormat"), new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), (StringClass==null?(StringClass=loadClass("java.lang.String")):StringClass), javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new javax.xml.namespace.QName("", "optionSet"), new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), (StringClass==null?(StringClass=loadClass("java.lang.String")):StringClass), javax.xml.rpc.ParameterMode.IN);
        _call.addParameter(new javax.xml.namespace.QName("", "options"), new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "ArrayOfOption"), (OptionArrayClass==null?(OptionArrayClass=loadClass("[Lsamurai.ws.axis.transform.NameValuePair;")):OptionArrayClass), javax.xml.rpc.ParameterMode.IN);
        // The result output is an unsigned int, held in an UnsignedInt rather than a Java int, so
        // its full unsigned range fits.
        _call.addParameter(new javax.xml.namespace.QName("", "result"), new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "unsignedInt"), (UnsignedIntClass==null?(UnsignedIntClass=loadClass("org.apache.axis.types.UnsignedInt")):UnsignedIntClass), javax.xml.rpc.ParameterMode.OUT);
        _call.addParameter(new javax.xml.namespace.QName("", "resultMsg"), new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "stringData"), (StringDataClass==null?(StringDataClass=loadClass("samurai.ws.axis.transform.TextOptions")):StringDataClass), javax.xml.rpc.ParameterMode.OUT);
        _call.addParameter(new javax.xml.namespace.QName("", "resultDocs"), new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "ArrayOfIOSpec"), (IOSpecArrayClass==null?(IOSpecArrayClass=loadClass("[Lsamurai.ws.axis.transform.TransformSpec;")):IOSpecArrayClass), javax.xml.rpc.ParameterMode.OUT);
        // The operation returns void, so every result reaches the caller only through the three
        // holders.
        _call.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        _call.setUseSOAPAction(true);
        // The SOAPAction header and the operation QName must both match what the server expects
        // for Transform under the shared namespace.
        _call.setSOAPActionURI("http://www.fenrirel.com/transformation_server/transform/1/0/#Transform");
        _call.setOperationStyle("rpc");
        _call.setOperationName(new javax.xml.namespace.QName("http://www.fenrirel.com/transformation_server/transform/1/0/", "Transform"));
        
        // Only the five IN values are passed, positionally, matching the five IN declarations
        // above. The OUT holders are filled later from the output map.
        Object resp = _call.invoke(new Object[] {source, sink, outputFormat, optionSet, options});

        // A RemoteException returned as a value rather than thrown is rethrown here, so the
        // holders are left untouched in that case.
        if (resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)resp;
        } else {
            java.util.Map _output;
            // Output parameters are keyed by the unqualified QNames used in the addParameter calls
            // above, so the names must stay identical.
            _output = _call.getOutputParams();
            try {
				// The direct cast covers the usual case where the deserializer already produced an
				// UnsignedInt. If the cast fails, JavaUtils.convert coerces the value to that
				// class. A missing entry yields null, which casts without error and leaves the
				// holder null.
				result.value = (org.apache.axis.types.UnsignedInt) _output.get(new javax.xml.namespace.QName("", "result"));
			} catch (Exception e){
				result.value = (org.apache.axis.types.UnsignedInt) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("", "result")), (UnsignedIntClass==null?(UnsignedIntClass=loadClass("org.apache.axis.types.UnsignedInt")):UnsignedIntClass));
			}
            try {
				// The same cast-then-convert pattern fills resultMsg with a TextOptions, the class
				// mapped to the stringData type.
				resultMsg.value = (TextOptions) _output.get(new javax.xml.namespace.QName("", "resultMsg"));
			} catch (Exception e){
				resultMsg.value = (TextOptions) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("", "resultMsg")), (StringDataClass==null?(StringDataClass=loadClass("samurai.ws.axis.transform.TextOptions")):StringDataClass));
			}
            try {
				// The document list comes back as a TransformSpec array. If the deserializer
				// produced another collection form, convert turns it into that array type.
				resultDocs.value = (samurai.ws.axis.transform.TransformSpec[]) _output.get(new javax.xml.namespace.QName("", "resultDocs"));
			} catch (Exception e){
				resultDocs.value = (samurai.ws.axis.transform.TransformSpec[]) org.apache.axis.utils.JavaUtils.convert(_output.get(new javax.xml.namespace.QName("", "resultDocs")), (IOSpecArrayClass==null?(IOSpecArrayClass=loadClass("[Lsamurai.ws.axis.transform.TransformSpec;")):IOSpecArrayClass));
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
	/**
	 * Each static field caches one loaded Class for every instance. Null means not yet loaded, and
	 * the conditional expression that reads a field stores Class.forName's result on that first
	 * read.
	 */
	static Class beanDeserializerFactoryClass;
	static Class enumSerializerFactoryClass;
	static Class enumDeserializerFactoryClass;
	static Class arraySerializerFactoryClass;
	static Class arrayDeserializerFactoryClass;
	static Class simpleSerializerFactoryClass;
	static Class simpleDeserializerFactoryClass;
	/**
	 * Field names follow the XML type names, not the Java classes they hold. For example, this one
	 * ends up holding DefinitionType.
	 */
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
	/**
	 * StringClass and UnsignedIntClass are not part of the mapping table. They are read only by
	 * transform, to declare the string and unsigned int parameters and to convert the result
	 * output.
	 */
	static Class StringClass;
	static Class UnsignedIntClass;
}
