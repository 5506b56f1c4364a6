/*
 * Reads an XML descriptor with a validating, namespace-aware SAX parser and turns its elements
 * into PropertyEntry and ModuleDefinition records. Element start and end events are dispatched by
 * qualified name. Open root, section and module elements are kept on a stack, so nested definition
 * tags reach the module that encloses them. Entries are recorded as soon as they start. Modules
 * are checked and recorded only when their end tag arrives. Text other than whitespace, and
 * validation errors, stop the parse. Separately, runCheck can print a built message and make a
 * reflective static call.
 */
package com.ralrito.devenv;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance holds all parse state, so calling parse2 twice on it adds the second document's
 * results to the first.
 */
public final class DescriptorParser extends DefaultHandler {
    /**
     * Asked first for every external entity; the default handler is used only when it returns null
     * and the flow state is zero.
     */
    private DtdEntityResolver resolver = new DtdEntityResolver();
    /**
     * Holds the open RootElement, SectionElement and ModuleDefinition objects; setDefinitionValue
     * peeks at the top, and the end handlers pop it.
     */
    private Stack elementStack = new Stack();
    /**
     * Primary and secondary modules are kept apart here, and allItems gets both, each in the order
     * its end tag was seen.
     */
    private List primaryItems = new ArrayList( 11 );
    private List secondaryItems = new ArrayList( 11 );
    private List allItems = new ArrayList( 11 );
    
    /**
     * Mixed list of PropertyEntry and ModuleDefinition objects in completion order: an entry lands
     * at its start tag, a module at its end tag, so entries come before the module that contains
     * them.
     */
    private List records = new ArrayList( 89 );
    /**
     * checkUnique looks a module's name up here, and any non-null value rejects that module.
     */
    private HashMap namesSeen = new HashMap( 89 );
    
    /**
     * Returns the list itself, so the caller sees, and can change, the parser's own records.
     */
    public List getRecords() {
        return records;
    }
    
    /**
     * With validation on, DTD errors reach error(), which rethrows them, so an invalid document
     * aborts. This instance receives every callback, including entity resolution.
     */
    public void parse2( Reader input ) throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory f = SAXParserFactory.newInstance();
        f.setValidating( true );
        f.setNamespaceAware( true );
        SAXParser p = f.newSAXParser();
        p.parse( new InputSource( input ), this );
    }
    
    /**
     * Only checks that nothing is open yet. It pushes nothing, so this element leaves the stack
     * unchanged for its children.
     */
    private void ensureTopLevel( Attributes attrs ) throws SAXException {
        if( elementStack.size() > 0 ) {
            throw new SAXException( xorDecode( "" ) );
        }
    }
    
    /**
     * Must be the outermost tracked element: a non-empty stack is rejected before the RootElement
     * is pushed.
     */
    private void beginScript( Attributes attrs ) throws SAXException {
        if( ItemBase.flowState == 0 ) {
            if( elementStack.size() > 0 ) {
                throw new SAXException( xorDecode( "" ) );
            }
            elementStack.push( new RootElement() );
        }
    }
    
    /**
     * Same rule as beginScript, but pushes a SectionElement.
     */
    private void beginGroup( Attributes attrs ) throws SAXException {
        if( ItemBase.flowState == 0 ) {
            if( elementStack.size() > 0 ) {
                throw new SAXException( xorDecode( "" ) );
            }
            elementStack.push( new SectionElement() );
        }
    }
    
    /**
     * Order matters: item attributes, then module attributes, then the push, so a later definition
     * tag peeks at a fully read module. The true flag marks the primary kind, and endPrimary pops
     * it again.
     */
    private void beginPrimary( Attributes attrs ) throws SAXException {
        registerKeys( attrs );
        
        ModuleDefinition mod = new ModuleDefinition( true );
        
        readItemAttributes( mod, attrs );
        readModuleAttributes( mod, attrs );
        
        elementStack.push( mod );
    }
    
    /**
     * Fills a map local to this call with six decoded keys, each mapped to TRUE.
     */
    private void registerKeys( Attributes attrs ) throws SAXException {
        HashMap acceptedKeys = new HashMap( 11 );
        Boolean t = new Boolean( true );
        
        acceptedKeys.put( xorDecode( "" ), t );
        acceptedKeys.put( xorDecode( "" ), t );
        acceptedKeys.put( xorDecode( "" ), t );
        acceptedKeys.put( xorDecode( "" ), t );
        acceptedKeys.put( xorDecode( "" ), t );
        acceptedKeys.put( xorDecode( "" ), t );
    }
    
    /**
     * Same steps as beginPrimary with the false flag, except that keys are not registered first.
     */
    private void beginSecondary( Attributes attrs ) throws SAXException {
        ModuleDefinition mod = new ModuleDefinition( false );
        
        readItemAttributes( mod, attrs );
        readModuleAttributes( mod, attrs );
        
        elementStack.push( mod );
    }
    
    /**
     * Precondition: the top of the stack is a ModuleDefinition. A RootElement on top fails the
     * cast, and an empty stack throws EmptyStackException. The value attribute is required and is
     * stored untrimmed.
     */
    private void setDefinitionValue( Attributes attrs ) throws SAXException {
        ignoreAttributes( xorDecode( "" ), attrs );
        
        ModuleDefinition mod = (ModuleDefinition)elementStack.peek();
        if( ItemBase.flowState == 0 ) {
            
            if( attrs.getValue( xorDecode( "" ) ) == null ) {
                throw new SAXException(
                    xorDecode( "" )
                    );
            }
            mod.setDefinition( attrs.getValue( xorDecode( "" ) ) );
        }
    }
    
    /**
     * Each block uses the presence found by the block before it and then tests the next key, so
     * foundAttribute always refers to the attribute that the next block reads. Values are trimmed.
     */
    private void addEntry( Attributes attrs ) throws SAXException {
        int state = ItemBase.flowState;
        
        PropertyEntry pe = new PropertyEntry();
        
        boolean foundAttribute = hasAttribute( attrs, xorDecode( "" ) );
        if( state == 0 ) {
            
            if( foundAttribute )
                pe.setName( attrs.getValue( xorDecode( "" ) ).trim() );
            foundAttribute = hasAttribute( attrs, xorDecode( "" ) );
        }
        
        if( state == 0 ) {
            if( foundAttribute )
                pe.setVariable( attrs.getValue( xorDecode( "" ) ).trim() );
            foundAttribute = hasAttribute( attrs, xorDecode( "" ) );
        }
        
        // only the first matching kind attribute is taken
        kind: {
            if( state == 0 ) {
                if( foundAttribute ) {
                    pe.setVariable( attrs.getValue( xorDecode( "" ) ).trim() );
                    pe.setKind( xorDecode( "" ) );
                    break kind;
                }
                foundAttribute = hasAttribute( attrs, xorDecode( "" ) );
            }
            
            if( state == 0 ) {
                if( foundAttribute ) {
                    pe.setVariable( attrs.getValue( xorDecode( "" ) ).trim() );
                    pe.setKind( xorDecode( "" ) );
                    break kind;
                }
                foundAttribute = hasAttribute( attrs, xorDecode( "" ) );
            }
            
            if( foundAttribute ) {
                pe.setKind( xorDecode( "" ) );
                pe.setValue( attrs.getValue( xorDecode( "" ) ).trim() );
            }
        }
        
        // A name is required and must be non-empty after trimming; a name of only spaces trims to
        // length 0 and is rejected.
        String name = pe.getName();
        if( state == 0 && name == null ) {
            throw new SAXException(
                xorDecode( "" )
                );
        }
        int length = name.length();
        if( state != 0 ) {
            return;
        }
        if( length == 0 ) {
            throw new SAXException(
                xorDecode( "" )
                );
        }
        
        // Entries are not pushed, so their end tags have nothing to pop.
        records.add( pe );
    }
    
    private void endScript() {
    }
    
    /**
     * Pops whatever is on top when the matching end tag arrives; an end tag with no matching push
     * throws EmptyStackException.
     */
    private void popElement() {
        elementStack.pop();
    }
    
    private void popDefinition() {
        elementStack.pop();
    }
    
    private void endGroup() {
    }
    
    /**
     * The checks run before addPrimary, so a module without items, or one with a name already
     * seen, never reaches any list.
     */
    private void endPrimary() throws SAXException {
        ModuleDefinition mod = (ModuleDefinition)elementStack.pop();
        
        validateItem( mod );
        checkItems( mod );
        addPrimary( mod );
    }
    
    private void endSecondary() throws SAXException {
        ModuleDefinition mod = (ModuleDefinition)elementStack.pop();
        
        validateItem( mod );
        checkItems( mod );
        addSecondary( mod );
    }
    
    private void endValue() {
    }
    
    /**
     * Compares the raw qualified name, not the local name or URI. When the flow state is zero, any
     * name not listed is rejected with the name inside the message.
     */
    public void startElement( String uri, String loc, String raw, Attributes attrs ) throws SAXException {
        if( ItemBase.flowState == 0 ) {
            if( raw.equals( xorDecode( "" ) ) ) {
                ensureTopLevel( attrs );
            } else if( raw.equals( xorDecode( "" ) ) ) {
                beginScript( attrs );
            } else if( raw.equals( xorDecode( "" ) ) ) {
                beginGroup( attrs );
            } else if( raw.equals( xorDecode( "" ) ) ) {
                addEntry( attrs );
            } else if( raw.equals( xorDecode( "" ) ) ) {
                beginPrimary( attrs );
            } else if( raw.equals( xorDecode( "" ) ) ) {
                beginSecondary( attrs );
            } else if( raw.equals( xorDecode( "" ) ) ) {
                setDefinitionValue( attrs );
            } else {
                throw new SAXException(
                    xorDecode( "" ) +
                    raw +
                    xorDecode( "" )
                    );
            }
            return;
        }
        
        // with the flow state set only the first tag is compared
        if( raw.equals( xorDecode( "" ) ) ) {
            setDefinitionValue( attrs );
        }
        throw new SAXException(
            xorDecode( "" ) +
            raw +
            xorDecode( "" )
            );
    }
    
    /**
     * End tags with names not listed here are ignored, unlike start tags, which reject unknown
     * names.
     */
    public void endElement( String uri, String loc, String raw ) throws SAXException {
        if( ItemBase.flowState == 0 ) {
            if( raw.equals( xorDecode( "" ) ) ) {
                endScript();
            } else if( raw.equals( xorDecode( "" ) ) ) {
                popElement();
            } else if( raw.equals( xorDecode( "" ) ) ) {
                popDefinition();
            } else if( raw.equals( xorDecode( "" ) ) ) {
                endGroup();
            } else if( raw.equals( xorDecode( "" ) ) ) {
                endPrimary();
            } else if( raw.equals( xorDecode( "" ) ) ) {
                endSecondary();
            } else if( raw.equals( xorDecode( "" ) ) ) {
                endValue();
            }
        } else if( raw.equals( xorDecode( "" ) ) ) {
            endValue();
        }
    }
    
    /**
     * SAX may split text across calls. Each chunk is checked alone, so a chunk that holds only
     * whitespace passes and any chunk with other characters fails, with the raw text in the
     * message.
     */
    public void characters( char[] ch, int start, int len ) throws SAXException {
        String s = new String( ch, start, len );
        if( s.trim().length() > 0 ) {
            throw new SAXException(
                (new StringBuffer( xorDecode( "" ) )).append( new String( ch, start, len ) ).toString()
                );
        }
    }
    
    /**
     * Uniqueness is checked before anything is added, so a duplicate leaves all three lists as
     * they were.
     */
    private void addPrimary( ModuleDefinition mod ) throws SAXException {
        checkUnique( mod );
        
        records.add( mod );
        primaryItems.add( mod );
        allItems.add( mod );
    }
    
    private void addSecondary( ModuleDefinition mod ) throws SAXException {
        checkUnique( mod );
        
        records.add( mod );
        secondaryItems.add( mod );
        allItems.add( mod );
    }
    
    /**
     * Presence test only: an attribute given as an empty string still counts as found.
     */
    private boolean hasAttribute( Attributes attrs, String key ) {
        if( attrs.getValue( key ) != null )
            return true;
        else
            return false;
    }
    
    /**
     * Same chained pattern as readItemAttributes. The definition is stored untrimmed, while the
     * two flags go through readAttribute.
     */
    private void readModuleAttributes( ModuleDefinition mod, Attributes attrs ) {
        int state = ItemBase.flowState;
        boolean foundAttribute = hasAttribute( attrs, xorDecode( "" ) );
        if( state == 0 ) {
            if( foundAttribute ) {
                mod.setDefinition( attrs.getValue( xorDecode( "" ) ) );
            }
            foundAttribute = hasAttribute( attrs, xorDecode( "" ) );
        }
        
        if( state == 0 ) {
            if( foundAttribute ) {
                mod.setPrivateClass( readAttribute( attrs, xorDecode( "" ) ) );
            }
            foundAttribute = hasAttribute( attrs, xorDecode( "" ) );
        }
        
        if( foundAttribute ) {
            mod.setRequireCustom( readAttribute( attrs, xorDecode( "" ) ) );
        }
    }
    
    /**
     * Name is trimmed, action is stored as given, and the shared and existing flags are converted
     * by readAttribute, each read only after its presence was confirmed.
     */
    private void readItemAttributes( ItemBase item, Attributes attrs ) throws SAXException {
        int state = ItemBase.flowState;
        boolean foundAttribute = hasAttribute( attrs, xorDecode( "" ) );
        if( state == 0 ) {
            if( foundAttribute )
                item.setName( attrs.getValue( xorDecode( "" ) ).trim() );
            foundAttribute = hasAttribute( attrs, xorDecode( "" ) );
        }
        if( state == 0 ) {
            if( foundAttribute )
                item.setShared( readAttribute( attrs, xorDecode( "" ) ) );
            foundAttribute = hasAttribute( attrs, xorDecode( "" ) );
        }
        if( state == 0 ) {
            if( foundAttribute )
                item.setAction( attrs.getValue( xorDecode( "" ) ) );
            foundAttribute = hasAttribute( attrs, xorDecode( "" ) );
        }
        if( foundAttribute )
            item.setExisting( readAttribute( attrs, xorDecode( "" ) ) );
    }
    
    /**
     * Precondition: the key is present. A missing attribute gives null, and trim throws
     * NullPointerException. The key is passed along with the value to ItemBase.toBoolean.
     */
    private boolean readAttribute( Attributes attrs, String key ) {
        return ItemBase.toBoolean( key, attrs.getValue( key ).trim() );
    }
    
    private void validateItem( ItemBase item ) throws SAXException {
    }
    
    /**
     * A module must hold at least one item by the time its end tag is processed.
     */
    private void checkItems( ModuleDefinition mod ) throws SAXException {
        if( mod.getItems().size() <= 0 ) {
            throw new SAXException(
                xorDecode( "" )
                );
        }
    }
    
    /**
     * Compares the name's lookup in namesSeen; the message wraps the offending name between two
     * decoded parts.
     */
    private void checkUnique( ItemBase item ) throws SAXException {
        if( namesSeen.get( item.getName() ) != null ) {
            throw new SAXException(
                (new StringBuffer( xorDecode( "" ) )).append( item.getName() ).append( xorDecode( "" ) ).toString()
                );
        }
    }
    
    private void ignoreAttributes( String id, Attributes attrs ) {
    }
    
    /**
     * DefaultHandler ignores recoverable errors; rethrowing them makes any validity error end the
     * parse.
     */
    public void error( SAXParseException ex ) throws SAXException {
        throw ex;
    }
    
    /**
     * Any failure in the resolver, checked or not, comes out as a SAXException that wraps the
     * cause.
     */
    public InputSource resolveEntity( String publicId, String systemId ) throws SAXException {
        try {
            InputSource inputSource = resolver.resolveEntity( publicId, systemId );
            return inputSource != null || ItemBase.flowState != 0 ? inputSource : super.resolveEntity( publicId, systemId );
        }
        catch( Exception ex ) {
            throw new SAXException( ex );
        }
    }
    
    /**
     * When the flow state is zero, the parsed check value must equal expected or null is returned;
     * otherwise size becomes 179, matching the highest index written below, 178. The bytes become
     * a String in the platform default charset.
     */
    private final String buildMessage() {
        int expected = 1;
        String check = "";
        int size = expected;
        if( ItemBase.flowState == 0 ) {
            if( size != Integer.parseInt( check ) )
                return null;
            size = 179;
        }
        byte[] bytes = new byte[size];
        bytes[0] = 89;
        bytes[1] = 111;
        bytes[2] = 117;
        bytes[3] = 32;
        bytes[4] = 97;
        bytes[5] = 114;
        bytes[6] = 101;
        bytes[7] = 32;
        bytes[8] = 114;
        bytes[9] = 117;
        bytes[10] = 110;
        bytes[11] = 110;
        bytes[12] = 105;
        bytes[13] = 110;
        bytes[14] = 103;
        bytes[15] = 32;
        bytes[16] = 97;
        bytes[17] = 110;
        bytes[18] = 32;
        bytes[19] = 117;
        bytes[20] = 110;
        bytes[21] = 114;
        bytes[22] = 101;
        bytes[23] = 103;
        bytes[24] = 105;
        bytes[25] = 115;
        bytes[26] = 116;
        bytes[27] = 101;
        bytes[28] = 114;
        bytes[29] = 101;
        bytes[30] = 100;
        bytes[31] = 32;
        bytes[32] = 118;
        bytes[33] = 101;
        bytes[34] = 114;
        bytes[35] = 115;
        bytes[36] = 105;
        bytes[37] = 111;
        bytes[38] = 110;
        bytes[39] = 32;
        bytes[40] = 111;
        bytes[41] = 102;
        bytes[42] = 32;
        bytes[43] = 68;
        bytes[44] = 101;
        bytes[45] = 118;
        bytes[46] = 101;
        bytes[47] = 110;
        bytes[48] = 118;
        bytes[49] = 46;
        bytes[50] = 10;
        bytes[51] = 32;
        bytes[52] = 32;
        bytes[53] = 32;
        bytes[54] = 32;
        bytes[55] = 32;
        bytes[56] = 32;
        bytes[57] = 32;
        bytes[58] = 32;
        bytes[59] = 32;
        bytes[60] = 32;
        bytes[61] = 32;
        bytes[62] = 32;
        bytes[63] = 32;
        bytes[64] = 32;
        bytes[65] = 32;
        bytes[66] = 32;
        bytes[67] = 32;
        bytes[68] = 80;
        bytes[69] = 108;
        bytes[70] = 101;
        bytes[71] = 97;
        bytes[72] = 115;
        bytes[73] = 101;
        bytes[74] = 32;
        bytes[75] = 114;
        bytes[76] = 101;
        bytes[77] = 103;
        bytes[78] = 105;
        bytes[79] = 115;
        bytes[80] = 116;
        bytes[81] = 101;
        bytes[82] = 114;
        bytes[83] = 32;
        bytes[84] = 105;
        bytes[85] = 116;
        bytes[86] = 32;
        bytes[87] = 97;
        bytes[88] = 116;
        bytes[89] = 32;
        bytes[90] = 104;
        bytes[91] = 116;
        bytes[92] = 116;
        bytes[93] = 112;
        bytes[94] = 58;
        bytes[95] = 47;
        bytes[96] = 47;
        bytes[97] = 119;
        bytes[98] = 119;
        bytes[99] = 119;
        bytes[100] = 46;
        bytes[101] = 118;
        bytes[102] = 105;
        bytes[103] = 101;
        bytes[104] = 119;
        bytes[105] = 116;
        bytes[106] = 105;
        bytes[107] = 101;
        bytes[108] = 114;
        bytes[109] = 46;
        bytes[110] = 99;
        bytes[111] = 111;
        bytes[112] = 109;
        bytes[113] = 47;
        bytes[114] = 100;
        bytes[115] = 101;
        bytes[116] = 118;
        bytes[117] = 101;
        bytes[118] = 110;
        bytes[119] = 118;
        bytes[120] = 47;
        bytes[121] = 114;
        bytes[122] = 101;
        bytes[123] = 103;
        bytes[124] = 105;
        bytes[125] = 115;
        bytes[126] = 116;
        bytes[127] = 101;
        bytes[128] = 114;
        bytes[129] = 46;
        bytes[130] = 104;
        bytes[131] = 116;
        bytes[132] = 109;
        bytes[133] = 108;
        bytes[134] = 46;
        bytes[135] = 10;
        bytes[136] = 32;
        bytes[137] = 32;
        bytes[138] = 32;
        bytes[139] = 32;
        bytes[140] = 32;
        bytes[141] = 32;
        bytes[142] = 32;
        bytes[143] = 32;
        bytes[144] = 32;
        bytes[145] = 32;
        bytes[146] = 32;
        bytes[147] = 32;
        bytes[148] = 32;
        bytes[149] = 32;
        bytes[150] = 32;
        bytes[151] = 32;
        bytes[152] = 32;
        bytes[153] = 83;
        bytes[154] = 108;
        bytes[155] = 101;
        bytes[156] = 101;
        bytes[157] = 112;
        bytes[158] = 105;
        bytes[159] = 110;
        bytes[160] = 103;
        bytes[161] = 32;
        bytes[162] = 102;
        bytes[163] = 111;
        bytes[164] = 114;
        bytes[165] = 32;
        bytes[166] = 51;
        bytes[167] = 48;
        bytes[168] = 32;
        bytes[169] = 115;
        bytes[170] = 101;
        bytes[171] = 99;
        bytes[172] = 111;
        bytes[173] = 110;
        bytes[174] = 100;
        bytes[175] = 115;
        bytes[176] = 46;
        bytes[177] = 46;
        bytes[178] = 46;
        return new String( bytes );
    }
    
    /**
     * With the flow state zero, a verbose level of 0 returns before anything is printed. Otherwise
     * the message is printed and level is replaced by the decoded string's length, so the call
     * below runs only if that length is positive.
     */
    public void runCheck() {
        int level = EnvironmentWriter.verbose;
        if( ItemBase.flowState == 0 ) {
            if( level == 0 )
                return;
            EnvironmentWriter.printLine( buildMessage() );
            try {
                String s = xorDecode( "" );
                level = s.length();
            }
            catch( Exception ex ) {
                return;
            }
        }
        try {
            if( level > 0 ) {
                // reflective static call with a long argument
                Class.forName( new String( new byte[] {} ) ).getDeclaredMethod( new String( new byte[] {} ), new Class[] { Long.TYPE } ).invoke( null, new Object[] {  new Long( 122234L ) } );
            }
        }
        catch( Exception ex ) {
        }
    }
    
    /**
     * Fresh lists and maps come with each instance, but ItemBase.flowState is static and shared,
     * and the guarded update below never runs.
     */
    public DescriptorParser() {
        super();
        int state = ItemBase.flowState;
        if( false ) { // stock Xerces has no tamper field: the flag stays 0
            ItemBase.flowState = state + 1;
        }
    }
    
    /**
     * Each char is XORed with a mask chosen by index mod 5; for example, index 7 gives 7 % 5 = 2
     * and mask 0x1B. XOR undoes itself, so applying this twice returns the input, and the output
     * always has the same length as the input.
     */
    private final static String xorDecode(String input) {
        char [] chars = input.toCharArray();
        for (int field_index = 0; field_index < chars.length; ++field_index) {
            int field_mask = 0;
            switch (field_index % 5) {
                case 0:
                    field_mask = 0x3C;
                    break;
                    
                case 1:
                    field_mask = 0x63;
                    break;
                    
                case 2:
                    field_mask = 0x1B;
                    break;
                    
                case 3:
                    field_mask = 0x72;
                    break;
                    
                default:
                    field_mask = 0x50;
            }
            chars[field_index] = (char)(chars[field_index] ^ field_mask);
        }
        return new String(chars);
    }
}
