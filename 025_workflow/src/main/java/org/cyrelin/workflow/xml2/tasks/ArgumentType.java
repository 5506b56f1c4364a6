/*
 * Lists the argument value types by their XML names and turns an argument's raw string into a
 * typed value with Commons BeanUtils converters. Scalar types carry a converter and a wrapper
 * target class. List types carry a primitive array class and an element converter, which convert
 * wraps in a new ArrayConverter on each call. The two string types carry no converter. convert
 * switches on the constant to pick one of these paths, and fromValue maps an XML name back to its
 * constant.
 */
package org.cyrelin.workflow.xml2.tasks;

import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.ArrayConverter;
import org.apache.commons.beanutils.converters.BooleanConverter;
import org.apache.commons.beanutils.converters.DoubleConverter;
import org.apache.commons.beanutils.converters.LongConverter;
import org.apache.commons.lang.StringUtils;

@XmlEnum
public enum ArgumentType
{
    @XmlEnumValue("integer")
    INTEGER("integer", new LongConverter(), Long.class),

    @XmlEnumValue("integerList")
    INTEGER_LIST("integerList", long[].class, new LongConverter()),

    @XmlEnumValue("float")
    FLOAT("float", new DoubleConverter(), Double.class),

    @XmlEnumValue("floatList")
    FLOAT_LIST("floatList", double[].class, new DoubleConverter()),

    @XmlEnumValue("boolean")
    BOOLEAN("boolean", new BooleanConverter(), Boolean.class),

    @XmlEnumValue("booleanList")
    BOOLEAN_LIST("booleanList", boolean[].class, new BooleanConverter()),

    @XmlEnumValue("string")
    STRING("string"),

    @XmlEnumValue("stringList")
    STRING_LIST("stringList");

    private final String value;
    private final Converter converter;
    private final Class<?> targetClass;
    private final Converter elementConverter;

    /**
     * The shorter constructors fill in only one of converter or elementConverter and leave the
     * other null. convert reads each one only on the path where it is set.
     */
    ArgumentType(String valParam, Converter convParam, Class<?> targetClassParam,
        Converter elementConvParam)
    {
        this.value = valParam;
        this.converter = convParam;
        this.targetClass = targetClassParam;
        this.elementConverter = elementConvParam;
    }

    ArgumentType(String valParam, Class<?> targetClassParam, Converter elementConvParam)
    {
        this(valParam, null, targetClassParam, elementConvParam);
    }

    ArgumentType(String valParam, Converter convParam, Class<?> targetClassParam)
    {
        this(valParam, convParam, targetClassParam, null);
    }

    ArgumentType(String valParam)
    {
        this(valParam, null, null, null);
    }

    public boolean isList()
    {
        switch (this)
        {
        case BOOLEAN_LIST:
        case FLOAT_LIST:
        case INTEGER_LIST:
        case STRING_LIST:
            return true;
        default:
            return false;
        }
    }

    public String value()
    {
        return value;
    }

    public Object convert(String str, String separator) throws ConversionException
    {
        // A null or empty separator falls back to ','. Only the first character of a longer
        // separator is used, so ";;" splits on ';'.
        char sep = StringUtils.isEmpty(separator) ? ',' : separator.charAt(0);

        switch (this)
        {
        case BOOLEAN_LIST:
        case FLOAT_LIST:
        case INTEGER_LIST:
            // A new ArrayConverter is built per call because the delimiter can differ from call to
            // call. For example, INTEGER_LIST with "1,2,3" gives long[] {1, 2, 3}.
            ArrayConverter conv = new ArrayConverter(targetClass, elementConverter);
            conv.setDelimiter(sep);
            return conv.convert(targetClass, str);

        // Pattern.quote makes the separator literal, so '|' or '.' split as plain characters.
        // String.split drops trailing empty strings, so "a,b," gives {"a", "b"}.
        case STRING_LIST:
            // No conversion: split on separator
            // Treat null specially
            return (str == null ? null : str.split(Pattern.quote(Character
                .toString(sep))));

        case INTEGER:
        case FLOAT:
        case BOOLEAN:
            // The assert is checked only when assertions are enabled with -ea.
            assert converter != null : "No converter set on ArgumentType " + this;
            return converter.convert(targetClass, str);

        case STRING:
            return str;

        default:
            // Unknown condition -- not possible
            throw new IllegalArgumentException("ArgumentType " + this
                + " is not set up to do conversion yet.");
        }
    }

    /**
     * The lookup is case-sensitive against the XML names. An unknown name throws
     * IllegalArgumentException carrying that name, while a null name throws NullPointerException
     * at v.toString().
     */
    public static ArgumentType fromValue(String v)
    {
        for (ArgumentType c : ArgumentType.values())
        {
            if (c.value.equals(v))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(v.toString());
    }

}
