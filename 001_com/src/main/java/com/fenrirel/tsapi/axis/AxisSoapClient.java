/*
 * Sends transform requests to a remote SOAP service through an Axis-generated port, and converts
 * option values into the port's types and back. connect builds a client from a service URL through
 * one shared locator. invoke turns the options, source and target into NameValuePair and
 * TransformSpec objects, calls transform, and builds MessageSettings from the holders it fills.
 * Each option's accept calls back the handle overload for its type, which wraps the converted
 * value under the option's name. Endpoints with text "redirect" are registered in the "riot"
 * session registry, and returned specs starting with "riot" are looked up there by number.
 */
package com.fenrirel.tsapi.axis;

import com.fenrirel.tsapi.api.OptionVisitor;
import com.fenrirel.tsapi.api.ServiceException;
import com.fenrirel.tsapi.api.message.MessageSettings;
import com.fenrirel.tsapi.api.option.CharsetOption;
import com.fenrirel.tsapi.api.option.ElementOption;
import com.fenrirel.tsapi.api.option.Encoding;
import com.fenrirel.tsapi.api.option.OptionValue;
import com.fenrirel.tsapi.api.option.hwx.BooleanOptions;
import com.fenrirel.tsapi.api.option.hwx.BooleanPairOption;
import com.fenrirel.tsapi.api.option.hwx.ByteOrder;
import com.fenrirel.tsapi.api.option.hwx.CharacterSet;
import com.fenrirel.tsapi.api.option.hwx.ExtractFlags;
import com.fenrirel.tsapi.api.option.hwx.FileAction;
import com.fenrirel.tsapi.api.option.hwx.FlagOptions;
import com.fenrirel.tsapi.api.option.hwx.FlagSet;
import com.fenrirel.tsapi.api.option.hwx.ImageFormat;
import com.fenrirel.tsapi.api.option.hwx.LinkOptions;
import com.fenrirel.tsapi.api.option.hwx.OutputFormat;
import com.fenrirel.tsapi.api.option.hwx.SizeOption;
import com.fenrirel.tsapi.api.option.hwx.SmoothingMode;
import com.fenrirel.tsapi.api.option.hwx.XmlParseLevel;
import com.fenrirel.tsapi.api.option.ix.DatabaseScaling;
import com.fenrirel.tsapi.api.option.ix.ImageOptions;
import com.fenrirel.tsapi.api.option.ix.MarginOptions;
import com.fenrirel.tsapi.api.option.ix.PageDirection;
import com.fenrirel.tsapi.api.option.ix.SpreadsheetScaling;
import com.fenrirel.tsapi.api.option.xsd.BooleanValue;
import com.fenrirel.tsapi.api.option.xsd.ByteValue;
import com.fenrirel.tsapi.api.option.xsd.BytesValue;
import com.fenrirel.tsapi.api.option.xsd.DoubleValue;
import com.fenrirel.tsapi.api.option.xsd.FloatValue;
import com.fenrirel.tsapi.api.option.xsd.IntegerValue;
import com.fenrirel.tsapi.api.option.xsd.LongCountValue;
import com.fenrirel.tsapi.api.option.xsd.LongIndexValue;
import com.fenrirel.tsapi.api.option.xsd.LongOffsetValue;
import com.fenrirel.tsapi.api.option.xsd.LongValue;
import com.fenrirel.tsapi.api.option.xsd.ShortValue;
import com.fenrirel.tsapi.api.option.xsd.StringValue;
import com.fenrirel.tsapi.api.redirect.RedirectMode;
import com.fenrirel.tsapi.util.Transport;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Vector;

import org.apache.axis.holders.UnsignedIntHolder;
import org.apache.axis.types.HexBinary;
import org.apache.axis.types.UnsignedInt;
import org.apache.axis.types.UnsignedLong;

import samurai.remoteio.SessionRegistry;
import samurai.ws.axis.transform.DefinitionType;
import samurai.ws.axis.transform.AdvanceDirection;
import samurai.ws.axis.transform.ParagraphFormat;
import samurai.ws.axis.transform.Margins;
import samurai.ws.axis.transform.ValidationMode;
import samurai.ws.axis.transform.CharacterFormat;
import samurai.ws.axis.transform.RenderQuality;
import samurai.ws.axis.transform.TransformPort;
import samurai.ws.axis.transform.TransformServiceLocator;
import samurai.ws.axis.transform.CompressionType;
import samurai.ws.axis.transform.TextOptions;
import samurai.ws.axis.transform.MarkupFormat;
import samurai.ws.axis.transform.LegacyCharset;
import samurai.ws.axis.transform.ScalingMode2;
import samurai.ws.axis.transform.NavigationLinks;
import samurai.ws.axis.transform.TiffOptions;
import samurai.ws.axis.transform.ColorMode;
import samurai.ws.axis.transform.SuppressSettings;
import samurai.ws.axis.transform.DataOrder;
import samurai.ws.axis.transform.NameValuePair;
import samurai.ws.axis.transform.TransformSpec;
import samurai.ws.axis.transform.TextEncoding;
import samurai.ws.axis.transform.DocumentOptions;
import samurai.ws.axis.transform.FontInfo;
import samurai.ws.axis.transform.HtmlOptions;
import samurai.ws.axis.transform.PageOrder;
import samurai.ws.axis.transform.ScalingMode;
import samurai.ws.axis.transform.Endianness;
import samurai.ws.axis.transform.FillOrder;
import samurai.ws.axis.transform.holders.TransformParamsHolder;

/**
 * <p>Implementation of <code>Transport</code> that uses Apache AXIS as the
 * SOAP processor. Options are converted by the visitor methods below into
 * the SOAP types of the package <code>samurai.ws.axis.transform</code>.</p>
 */

public class AxisSoapClient implements Transport, OptionVisitor
{
	/**
	 * Generated port that invoke calls; the constructor sets it once.
	 */
	private TransformPort transport = null;
	/**
	 * Session registry for "riot" redirects. The ElementOption handle fetches it on first use, and
	 * each returned "riot" endpoint fetches it again and replaces it.
	 */
	private SessionRegistry remoteIo = null;
	/**
	 * Converted NameValuePair objects collected by addOption; the Vector is created on the first
	 * add.
	 */
	private Vector				pendingOptions = null;

	/**
	 * One locator shared by every instance; connect gets ports from it and sets the multiref
	 * option on this locator's engine.
	 */
	private static TransformServiceLocator locator =
		new TransformServiceLocator();

	/**
	 * Sets three JVM-wide system properties so that later Commons Logging and JAXP factory lookups
	 * find this package's subclasses, then keeps the port; the properties stay set for the rest of
	 * the process.
	 */
	protected AxisSoapClient(TransformPort transport)
	{
	    System.setProperty("org.apache.commons.logging.LogFactory",
	                       "com.fenrirel.tsapi.axis.CommonsLogFactory");
	    System.setProperty("javax.xml.parsers.DocumentBuilderFactory",
	                       "com.fenrirel.tsapi.axis.XmlDocumentBuilderFactory");
	    System.setProperty("javax.xml.parsers.SAXParserFactory",
	                       "com.fenrirel.tsapi.axis.XmlSaxParserFactory");
		this.transport = transport;
	}

	/**
	 * Returns a new client for the URL, throws MalformedURLException for a malformed URL, and
	 * returns null when the locator throws a JAX-RPC ServiceException.
	 */
	public static Transport connect(String serviceUrl)
		throws MalformedURLException
	{
		Transport transport = null; // return value

		try
		{
			// new URL is evaluated before the port is requested, so a malformed URL fails before
			// any service lookup; the engine option is set only after a port was created.
			transport = new AxisSoapClient(
				locator.getTransformPort(new URL(serviceUrl)));

			// Do not send arrays using multiref encoding.

			locator.getEngine().setOption(
			    "sendMultiRefs", Boolean.FALSE);
		}

		catch (MalformedURLException mux)
		{
			throw mux;
		}

		// the port could not be created; null is returned
		catch (javax.xml.rpc.ServiceException serviceUnavailable)
		{
		}

		return transport;
	}

	/** <p>Transforms the <code>source</code> endpoint into the
	 * <code>target</code> endpoint through the remote service.</p>
	 *
	 * @param source	source endpoint
	 * @param target	target endpoint
	 * @param sourceType type identifier of <code>source</code>'s content
	 * @param targetType type identifier of <code>target</code>'s content
	 * @param options	options sent with the request, may be null
	 * @return 			<code>MessageSettings</code> returned by the service
	 * @throws RemoteException the request failed
	 * @throws ServiceException the service replied with a fault
	 */
	public MessageSettings invoke(ElementOption source, ElementOption target, String sourceType, String targetType, OptionValue[] options)
		throws RemoteException, ServiceException
	{
		// Holders act as out-parameters: transform fills their value fields, which are read after
		// the call returns.
		UnsignedIntHolder messageId = new UnsignedIntHolder();
		MessageSettings result = null;
		TransformParamsHolder transformParams = new TransformParamsHolder();
		samurai.ws.axis.transform.holders.TransformArrayHolder returnArray = new samurai.ws.axis.transform.holders.TransformArrayHolder();
		ElementOption[] returnedTargets = null;
		samurai.ws.axis.transform.NameValuePair[] returnOptions = null;

		try
		{
			TransformSpec output;
			TransformSpec input;

			// With null options, returnOptions stays null and null is sent as the option array; an
			// empty array sends an empty one.
			if (options != null)
			{
				returnOptions = new samurai.ws.axis.transform.NameValuePair[options.length];

				// Each value's accept calls back the handle overload for its type with the option
				// name; e.g. an IntegerValue named "n" comes back as a pair named "n" holding its
				// integer.
				for (int i = 0; i < options.length; ++i)
					returnOptions[i] = (samurai.ws.axis.transform.NameValuePair)options[i].getValue().accept(this, options[i].getName());
			}

			// Source and target go through the same ElementOption handle with an empty name, so a
			// "redirect" endpoint is registered before the call; only the TransformSpec inside the
			// pair is kept.
			input = (TransformSpec)((NameValuePair)handle("", source)).getValue();

			output = (TransformSpec)((NameValuePair)handle("", target)).getValue();

			// The last three arguments are holders that receive the message id, the returned text
			// value and any returned endpoint specs.
			transport.transform(input,
				output,
				sourceType,
				targetType,
				returnOptions,
				messageId,
				transformParams,
				returnArray);

			LongOffsetValue messageOffset = new LongOffsetValue(messageId.value.longValue());
			// Decodes the returned text, base64 or plain, into a CharsetOption in its declared
			// charset.
			CharsetOption targetValue = fromTransformValue(transformParams.value);

			// When the service returns no array, returnedTargets stays null and MessageSettings
			// gets null elements.
			if (returnArray.value != null)
			{
				returnedTargets = new ElementOption[returnArray.value.length];

				for (int i = 0; i < returnedTargets.length; ++i)
				{
					// A spec whose value starts with "riot" is resolved through the session
					// registry instead of being decoded.
					returnedTargets[i] = fromTransformEndpoint(returnArray.value[i]);
				}
			}

			result = new MessageSettings();
			result.setMessageId(messageId.value.longValue());
			result.setCharsetOption(targetValue);
			result.setElements(returnedTargets);
		}
		catch (org.apache.axis.AxisFault ex)
		{
			// An AxisFault's actor, code and fault string are copied into the API's
			// ServiceException; any other RemoteException propagates unchanged.
			throw new ServiceException(ex.getFaultActor(), ex.getFaultCode(), ex.getFaultString());
		}

		return result;
	}

	/**
	 * Converts the option right away through the same visitor dispatch that invoke uses, and
	 * appends the resulting pair.
	 */
	public void addOption(OptionValue option)
	{
		if (pendingOptions == null)
			pendingOptions = new Vector();

		pendingOptions.add(option.getValue().accept(this, option.getName()));

		return;
	}
	public void flush()
	{
	}

	//
	// visitor methods for each (native) option type
	// used by OptionValue to convert instances into NameValuePair
	//

	public Object handle(String name, IntegerValue value)
	{
		// Each scalar handle follows this pattern: a new pair named after the option holds the
		// value returned by getValue, for Axis to serialize by its Java type.
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue(value.getValue());

		return result;
	}

	public Object handle(String name, ByteValue value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue(value.getValue());

		return result;
	}

	public Object handle(String name, BytesValue value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		// Raw bytes are wrapped in HexBinary, so Axis sends them as hexadecimal text.
		result.setValue(new HexBinary(value.getValue()));

		return result;
	}

	public Object handle(String name, DoubleValue value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue(value.getValue());

		return result;
	}

	public Object handle(String name, BooleanValue value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue(value.getValue());

		return result;
	}

	public Object handle(String name, StringValue value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue((Object)value.getValue());

		return result;
	}

	public Object handle(String name, FloatValue value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue(value.getValue());

		return result;
	}

	public Object handle(String name, LongValue value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue(value.getValue());

		return result;
	}

	/**
	 * Same conversion as the DoubleValue handle, under a separate method name.
	 */
	public Object handleAlt(String name, DoubleValue value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue(value.getValue());

		return result;
	}

	public Object handle(String name, ShortValue value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue(value.getValue());

		return result;
	}

	public Object handle(String name, LongOffsetValue value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		try {
		    // UnsignedInt takes 0 to 4294967295; if the constructor throws, the exception is
		    // caught and the pair keeps only its name, so -1 yields a pair with no value set.
		    result.setValue(new UnsignedInt(value.getValue().longValue()));
		} catch( Exception e ) {
		}

		return result;
	}

	public Object handle(String name, LongIndexValue value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		try {
		    // If UnsignedLong rejects the value, the catch leaves the pair with only its name set,
		    // as above.
		    result.setValue(new UnsignedLong(value.getValue().longValue()));
		} catch( Exception e ) {
		}

		return result;
	}

	public Object handle(String name, LongCountValue value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		try {
		    // UnsignedShort takes 0 to 65535, so a count of 70000 makes the constructor throw and
		    // the pair is returned without a value.
		    result.setValue(new org.apache.axis.types.UnsignedShort(value.getValue().longValue()));
		} catch( Exception e ) {
		}

		return result;
	}

	public Object handle(String name, ElementOption value)
	{
	    // A "redirect" endpoint is registered in read mode, together with the current thread's
	    // hash code, and is replaced by the option the registry makes for the returned reference.
	    if( value.getText().equals("redirect") ) {
                    if( remoteIo == null )
                            remoteIo = SessionRegistry.getInstance("riot");
            
			int ref = remoteIo.register(value,
			                            RedirectMode.MODE_READ,
			                            Thread.currentThread().hashCode());

			value = remoteIo.createOption(ref);
	    }

		NameValuePair result = new NameValuePair();
		// The endpoint becomes a TransformSpec whose spec is the encoded charset option and whose
		// spec type is the endpoint's text.
		TransformSpec endpoint = toTransformEndpoint(value);

		result.setName(name);
		result.setValue(endpoint);
		return result;
	}

	private TransformSpec toTransformEndpoint(ElementOption endpoint)
	{
		TransformSpec transformEndpoint  = new TransformSpec();

		// The charset option goes through toTransformValue, so non-UTF-8 text is sent as base64.
		transformEndpoint.setSpec(toTransformValue(endpoint.getOption()));
		transformEndpoint.setSpecType(endpoint.getText());

		return transformEndpoint;
	}

	private ElementOption fromTransformEndpoint(TransformSpec endpoint)
	{
		String type;
		TextOptions optionValue = endpoint.getSpec();

		// The spec value is read raw, before any base64 decoding, to test for the "riot" prefix.
		type = endpoint.getSpec().getValue();

		// "riot" endpoints refer to a registered redirect by the number after the last '/'
		if (type.startsWith("riot"))
		{
			String uri = null;
			// The reference is the text after the last '/', e.g. "riot/12" gives 12; with no '/',
			// the whole value is parsed and parseInt throws NumberFormatException.
			String refString = type.substring(type.lastIndexOf("/") + 1);
			int ref = Integer.parseInt(refString);

			// the registry of this call: the one of an earlier call may be released
			remoteIo = SessionRegistry.getInstance("riot");

			return remoteIo.getOption(Integer.parseInt(refString));
		}
		else
			return new ElementOption(fromTransformValue(optionValue), endpoint.getSpecType());
	}

	public Object handle(String name, CharsetOption value)
	{
		NameValuePair result = new NameValuePair();
		// Text values are encoded by toTransformValue and then wrapped under the option's name.
		TextOptions textOptions = toTransformValue(value);

		result.setName(name);
		result.setValue(textOptions);
		return result;
	}

	private TextOptions toTransformValue(CharsetOption value)
	{
		TextOptions textOptions = new TextOptions();

		// Only the Encoding.UTF_8 instance, compared by reference, sends text as is; any other
		// charset has its text encoded to bytes in that charset and sent as base64, e.g. Latin-1
		// text is sent as base64 of its Latin-1 bytes.
		if (value.getCharset() == Encoding.UTF_8)
		{
			textOptions.setValue(value.getName());
			textOptions.setCharset(TextEncoding.valueOf(value.getCharset().toString()));
			textOptions.setBase64(Boolean.FALSE);
		}
		else
		{
			// The charset's toString names both the Java charset for getBytes and the TextEncoding
			// constant on the wire.
			textOptions.setValue(org.apache.axis.encoding.Base64.encode(value.getName().getBytes(toCharset(value.getCharset().toString()))));
			textOptions.setCharset(TextEncoding.valueOf(value.getCharset().toString()));
			textOptions.setBase64(Boolean.TRUE);
		}

		return textOptions;
	}

	private CharsetOption fromTransformValue(TextOptions value)
	{
		// Reverses toTransformValue: base64 values are decoded to bytes and read in the declared
		// charset, and plain values are used as is; a null base64 flag makes equals throw
		// NullPointerException.
		if (value.getBase64().equals(Boolean.TRUE))
			return new CharsetOption(new String(org.apache.axis.encoding.Base64.decode(value.getValue()), toCharset(value.getCharset().getName())),
				Encoding.forName(value.getCharset().getName()));
		else
			return new CharsetOption(value.getValue(),
				Encoding.forName(value.getCharset().getName()));
	}

	// the bytes of a base64 text are in its declared charset; one that Java does not know (the Mac ones,
	// x-Charset-Unknown) takes the platform's
	private static java.nio.charset.Charset toCharset(String name)
	{
		// Charset.isSupported throws IllegalCharsetNameException for a syntactically illegal name
		// rather than returning false.
		return java.nio.charset.Charset.isSupported(name) ? java.nio.charset.Charset.forName(name) : java.nio.charset.Charset.defaultCharset();
	}

	public Object handle(String name, Encoding value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		// Enum-like options are mapped by name: the option's toString is looked up in the matching
		// wire type through valueOf or parse.
		result.setValue(TextEncoding.valueOf(value.toString()));
		return result;
	}

	public Object handle(String name, LinkOptions value)
	{
		NameValuePair result = new NameValuePair();
		NavigationLinks links = new NavigationLinks();

		// Both links go through the CharsetOption handle and are unwrapped; the target link
		// becomes next and the source link becomes prev.
		links.setNext((TextOptions)((NameValuePair)handle("", value.getTargetLink())).getValue());
		links.setPrev((TextOptions)((NameValuePair)handle("", value.getSourceLink())).getValue());

		result.setName(name);
		result.setValue(links);
		return result;
	}

	public Object handle(String name, BooleanPairOption value)
	{
		NameValuePair result = new NameValuePair();
		DocumentOptions options = new DocumentOptions();

		options.setSpreadsheetAndDatabaseOff(value.getFirst());
		options.setWordProcessingOn(value.getSecond());

		result.setName(name);
		result.setValue(options);

		return result;
	}

	public Object handle(String name, ByteOrder value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue(DataOrder.parse(value.toString()));
		return result;
	}

	public Object handle(String name, XmlParseLevel value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue(ValidationMode.parse(value.toString()));

		return result;
	}

	public Object handle(String name, SizeOption value)
	{
		NameValuePair result = new NameValuePair();
		FontInfo fontInfo = new FontInfo();

		fontInfo.setFontName(value.getName());
		try {
		    // A size outside 0 to 65535 makes UnsignedShort throw; the catch leaves the font info
		    // with its name and no height.
		    fontInfo.setHeight(new org.apache.axis.types.UnsignedShort(value.getSize()));
		} catch( Exception e ) {
		}

		result.setName(name);
		result.setValue(fontInfo);

		return result;
	}

	public Object handle(String name, CharacterSet value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue(LegacyCharset.valueOf(value.toString()));
		return result;
	}

	public Object handle(String name, OutputFormat value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue(MarkupFormat.valueOf(value.toString()));
		return result;
	}

	public Object handle(String name, ExtractFlags value)
	{
		NameValuePair result = new NameValuePair();
		SuppressSettings settings = new SuppressSettings();
		// The flags map out of order: the first suppresses size, the second color and the third
		// face.
		settings.setSuppressColor(value.getSecondFlag());
		settings.setSuppressFace(value.getThirdFlag());
		settings.setSuppressSize(value.getFirstFlag());

		result.setName(name);
		result.setValue(settings);

		return result;
	}

	public Object handle(String name, SmoothingMode value)
	{
		NameValuePair result = new NameValuePair();
		result.setName(name);
		result.setValue(RenderQuality.valueOf(value.toString()));
		return result;
	}

	public Object handle(String name, ImageFormat value)
	{
		NameValuePair result = new NameValuePair();
		result.setName(name);
		result.setValue(samurai.ws.axis.transform.ImageFormat.valueOf(value.toString()));
		return result;
	}

	/**
	 * The parameter type is fully qualified because the wire AdvanceDirection is the imported one;
	 * DefinitionType and ImageFormat are handled the same way.
	 */
	public Object handle(String name, com.fenrirel.tsapi.api.option.hwx.AdvanceDirection value)
	{
		NameValuePair result = new NameValuePair();
		result.setName(name);
		result.setValue(AdvanceDirection.parse(value.toString()));
		return result;
	}

	public Object handle(String name, FlagOptions value)
	{
		NameValuePair result = new NameValuePair();
		HtmlOptions options = new HtmlOptions();
		result.setName(name);
		// The first flag turns paragraph style names on, the second turns embeddings on and the
		// third turns the XML declaration off.
		options.setEmbeddingsOn(value.getSecondFlag());
		options.setParagraphStyleNamesOn(value.getFirstFlag());
		options.setXmlDeclarationOff(value.getThirdFlag());


		result.setValue(options);
		return result;
	}

	public Object handle(String name, com.fenrirel.tsapi.api.option.hwx.DefinitionType value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue(DefinitionType.parse(value.toString()));
		return result;
	}

	public Object handle(String name, DatabaseScaling value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		// Database scaling maps to ScalingMode2, while spreadsheet scaling below maps to
		// ScalingMode.
		result.setValue(ScalingMode2.valueOf(value.toString()));
		return result;
	}

	public Object handle(String name, MarginOptions value)
	{
		NameValuePair result = new NameValuePair();
		Margins margins = new Margins();

        // All four margins are set in one try block, so if the bottom margin is negative, top
        // keeps its value while bottom, left and right are left unset.
        try {
		    margins.setTop(new UnsignedInt(value.getTopMargin().longValue()));
		    margins.setBottom(new UnsignedInt(value.getBottomMargin().longValue()));
		    margins.setLeft(new UnsignedInt(value.getLeftMargin().longValue()));
		    margins.setRight(new UnsignedInt(value.getRightMargin().longValue()));
		} catch( Exception e ) {
		}

		result.setName(name);
		result.setValue(margins);
		return result;
	}

	public Object handle(String name, PageDirection value)
	{
		NameValuePair result = new NameValuePair();

		result.setName(name);
		result.setValue(PageOrder.valueOf(value.toString()));
		return result;
	}

	public Object handle(String name, SpreadsheetScaling value)
	{
		NameValuePair result = new NameValuePair();
		result.setName(name);
		result.setValue(ScalingMode.valueOf(value.toString()));
		return result;
	}

	public Object handle(String name, ImageOptions value)
	{
		NameValuePair result = new NameValuePair();
		// Color depth is mapped through parse and compression, byte order and fill order through
		// valueOf; getEnabled becomes the one-file switch.
		ColorMode colorDepth = samurai.ws.axis.transform.ColorMode.parse(value.getColorDepth().toString());
		CompressionType compression = CompressionType.valueOf(value.getCompression().toString());
		Endianness byteOrder = Endianness.valueOf(value.getByteOrder().toString());
		FillOrder fillOrder = FillOrder.valueOf(value.getFillOrder().toString());
		samurai.ws.axis.transform.TiffOptions options = new samurai.ws.axis.transform.TiffOptions();
		options.setColorSpace(colorDepth);
		options.setCompression(compression);
		options.setByteOrder(byteOrder);
		options.setFillOrder(fillOrder);
		options.setCreateOneFile(value.getEnabled());
		result.setName(name);
		result.setValue(options);
		return result;
	}

	public Object handle(String name, FlagSet value)
	{
		NameValuePair result = new NameValuePair();
		CharacterFormat format = new CharacterFormat();
		// Numbered flags map as: one bold, two italic, three underline, four double underline,
		// five outline, six strikeout, seven small caps, eight all caps, nine hidden, ten original
		// charset.
		format.setAllCaps(value.getFlagEight());
		format.setBold(value.getFlagOne());
		format.setDoubleUnderline(value.getFlagFour());
		format.setHidden(value.getFlagNine());
		format.setItalic(value.getFlagTwo());
		format.setOutline(value.getFlagFive());
		format.setSmallCaps(value.getFlagSeven());
		format.setStrikeout(value.getFlagSix());
		format.setUnderline(value.getFlagThree());
		format.setOriginalCharset(value.getFlagTen());
		result.setName(name);
		result.setValue(format);
		return result;
	}

	public Object handle(String name, BooleanOptions value)
	{
		NameValuePair result = new NameValuePair();
		ParagraphFormat format = new ParagraphFormat();
		// Flags map as: first spacing, second height, third left indent, fourth right indent,
		// fifth first indent.
		format.setFirstIndent(value.getFifthFlag());
		format.setHeight(value.getSecondFlag());
		format.setLeftIndent(value.getThirdFlag());
		format.setRightIndent(value.getFourthFlag());
		format.setSpacing(value.getFirstFlag());
		result.setName(name);
		result.setValue(format);
		return result;
	}

	public Object handle(String name, FileAction value)
	{
		NameValuePair result = new NameValuePair();
		result.setName(name);
		// The wire type is fully qualified because the API's FileAction of the same name is
		// imported.
		result.setValue(samurai.ws.axis.transform.FileAction.valueOf(value.toString()));
		return result;
	}
}
