/*
 * Walks a Xerces XSModel and prints one designator path per schema component to standard output,
 * each path built by appending a step to the path of the component that contains it. The top-level
 * generate(XSModel) visits each global component category and calls the matching overloaded
 * generate, which prints its own path and then recurses into anonymous types, content particles,
 * attributes, facets and wildcards nested inside. Two flags fixed at construction steer every
 * call: whether components in the XML Schema namespace are printed, and whether an
 * "/annotation::*" step is added under annotated components. Helpers that walk base-type chains
 * keep derived types from reprinting facets, attributes and particles that their bases already
 * declare.
 */
package com.altetec.scd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.XMLConstants;

import org.apache.xerces.impl.dv.XSSimpleType;
import org.apache.xerces.xs.StringList;
import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSAttributeGroupDefinition;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSFacet;
import org.apache.xerces.xs.XSIDCDefinition;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSModelGroupDefinition;
import org.apache.xerces.xs.XSMultiValueFacet;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSNotationDeclaration;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSTerm;
import org.apache.xerces.xs.XSTypeDefinition;
import org.apache.xerces.xs.XSWildcard;

/**
 * Holds no state beyond the two flags, which generate never changes; all output goes to
 * System.out.
 */
public class SCD {
	
	/**
	 * Compared against each component's namespace in skipNamespace; the base-walking helpers test
	 * the same URI through XMLConstants.W3C_XML_SCHEMA_NS_URI.
	 */
	static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
	
	
	/**
	 * When false, built-in components whose namespace is XSD_NAMESPACE are left out of the output,
	 * together with everything beneath them.
	 */
	boolean _includeXSD = false;
	
	/**
	 * When true, components that carry annotations get an extra line ending in "/annotation::*";
	 * each component prints at most one such line.
	 */
	boolean _includeAnnotations = false;
	
	public SCD(boolean includeXSD, boolean includeAnnotations){
		_includeXSD = includeXSD;
		_includeAnnotations = includeAnnotations;
	}
	
	/**
	 * Prints "/" for the schema itself, then global attributes, elements, model groups, attribute
	 * groups, identity constraints, notations and types, in that order. Each is given the empty
	 * prefix, so its path starts with "/". A null model prints nothing.
	 */
	public void generate(XSModel model){
		
		if(model == null){
			return;
		}
		
		// The root path is printed even when the model has no components at all.
		System.out.println("/");

		// Global attributes
		XSNamedMap attrs = model.getComponents(XSConstants.ATTRIBUTE_DECLARATION);
		if(attrs != null){
			for(int i = 0; i < attrs.getLength(); ++i){
				XSAttributeDeclaration attr = (XSAttributeDeclaration) attrs.item(i);
				generate("", attr);
			}
		}
		
		// Global elements
		XSNamedMap elts = model.getComponents(XSConstants.ELEMENT_DECLARATION);
		if(elts != null){
			for(int i = 0; i < elts.getLength(); ++i){
				XSElementDeclaration elt = (XSElementDeclaration) elts.item(i);
				generate("", elt, "");
			}
		}
		
		// Global model groups
		XSNamedMap modelGroups = model.getComponents(XSConstants.MODEL_GROUP_DEFINITION);
		if(modelGroups != null){
			for(int i = 0; i < modelGroups.getLength(); ++i){
				XSModelGroupDefinition modelGroup = (XSModelGroupDefinition) modelGroups.item(i);
				generate("", modelGroup);
			}
		}
		
		// Global attribute groups
		XSNamedMap attrGroups = model.getComponents(XSConstants.ATTRIBUTE_GROUP);
		if(attrGroups != null){
			for(int i = 0; i < attrGroups.getLength(); ++i){
				XSAttributeGroupDefinition attrGroup = (XSAttributeGroupDefinition) attrGroups.item(i);
				generate("", attrGroup);
			}
		}
		
		// Global identity constraints
		XSNamedMap idcs = model.getComponents(XSConstants.IDENTITY_CONSTRAINT);
		if(idcs != null){
			for(int i = 0; i < idcs.getLength(); ++i){
				XSIDCDefinition idc = (XSIDCDefinition) idcs.item(i);
				generate("", idc);
			}
		}
		
		// Global notations
		XSNamedMap notations = model.getComponents(XSConstants.NOTATION_DECLARATION);
		if(notations != null){
			for(int i = 0; i < notations.getLength(); ++i){
				XSNotationDeclaration notation = (XSNotationDeclaration) notations.item(i);
				generate("", notation);
			}
		}
		
		// Global types
		XSNamedMap types = model.getComponents(XSConstants.TYPE_DEFINITION);
		if(types != null){
			for(int i = 0; i < types.getLength(); ++i){
				XSTypeDefinition type = (XSTypeDefinition) types.item(i);
				generate("", type, "");
			}
		}
		
		// The schema-level annotation line comes last, after every global component and all of its
		// descendants.
		if(_includeAnnotations){
			// Root annotations
			if(model.getAnnotations() != null && model.getAnnotations().getLength() > 0){
				System.out.println("/annotation::*");
			}
		}
	}
	
	/**
	 * Returns true only for the XML Schema namespace and only while _includeXSD is false; a null
	 * (absent) namespace is never skipped.
	 */
	private boolean skipNamespace(String namespace){
		if(_includeXSD){
			return false;
		}
		
		if(namespace == null){
			return false;
		}
		
		return(namespace.equals(XSD_NAMESPACE)); 
	}
	
	public void generate(String prefix, XSAttributeDeclaration attr){
	
		if(skipNamespace(attr.getNamespace())){
			return;
		}
		String attrSCD = prefix;
		
		if(attr.getNamespace() == null){
			attrSCD = attrSCD+"/@"+attr.getName();
		}else{
			attrSCD = attrSCD+"/@p:"+attr.getName();
		}
		
		System.out.println(attrSCD);
		
		XSSimpleTypeDefinition simple = attr.getTypeDefinition();
		// Only an anonymous type is printed under the attribute, as "<attribute path>/~0", with
		// its facets and members beneath it; named types are reached as global types.
		if(simple.getAnonymous()){
			generate(attrSCD, simple, "");
		}
		
		if(_includeAnnotations){
			// annotations
			if(attr.getAnnotation() != null){
				System.out.println(attrSCD+"/annotation::*");			
			}
		}		
	}
	
	/**
	 * The predicate, such as "[2]", follows the name step and is empty when the element is the
	 * first of its name in its group. For example, prefix "/~p:T/model::sequence", a namespaced
	 * element "a" and predicate "[2]" give "/~p:T/model::sequence/p:a[2]".
	 */
	public void generate(String prefix, XSElementDeclaration elt, String predicate){
		
		if(skipNamespace(elt.getNamespace())){
			return;
		}
		
		String eltSCD = prefix;		
		
		if(elt.getNamespace() == null){
			eltSCD = eltSCD+"/"+elt.getName();
		}else{
			eltSCD = eltSCD+"/p:"+elt.getName();
		}
		
		eltSCD = eltSCD+predicate;
		
		System.out.println(eltSCD);
		
		// As with attributes, only anonymous element types are nested under the element path;
		// named ones are printed from generate(XSModel).
		if(elt.getTypeDefinition().getAnonymous()){
			generate(eltSCD, elt.getTypeDefinition(), "");
		}
		
		if(_includeAnnotations){
			// annotation elements			
			if(elt.getAnnotation() != null){
				System.out.println(eltSCD+"/annotation::*");
			}
		}
	}
	
	/**
	 * Dispatches on type category. The predicate is passed on only for simple types, so
	 * complex-type paths never carry one.
	 */
	public void generate(String prefix, XSTypeDefinition typeDef, String predicate){
		
		if(skipNamespace(typeDef.getNamespace())){
			return;
		}
		
		if(typeDef.getTypeCategory() == XSTypeDefinition.COMPLEX_TYPE){
			generate(prefix, (XSComplexTypeDefinition)typeDef); 
		}else{
			generate(prefix, (XSSimpleTypeDefinition)typeDef, predicate);
		}
	}
	
	/**
	 * Prints "/group::name" and then the group's model group beneath it. The complex type passed
	 * down is null, so particleInBase filters nothing and every particle of the definition is
	 * printed.
	 */
	public void generate(String prefix, XSModelGroupDefinition group){
	
		if(skipNamespace(group.getNamespace())){
			return;
		}
		
        String groupSCD = prefix;
		
		if(group.getNamespace() == null){
			groupSCD = groupSCD+"/group::"+group.getName(); 
		}else{
			groupSCD = groupSCD+"/group::p:"+group.getName();
		}
	
		System.out.println(groupSCD);	
	
		if(group.getModelGroup() != null){
			generate(groupSCD, group.getModelGroup(), null, "");		
		}
		
		if(_includeAnnotations){
			// annotations
			if(group.getAnnotation() != null){
				System.out.println(groupSCD+"/annotation::*");			
			}
		}
	}
	
	/**
	 * Unlike complex types, an attribute group prints all of its attribute uses with no check
	 * against base types, then its attribute wildcard as "/anyAttribute::*".
	 */
	public void generate(String prefix, XSAttributeGroupDefinition group){	
		
		if(skipNamespace(group.getNamespace())){
			return;
		}
		
		String groupSCD = prefix;		
		
		if(group.getNamespace() == null){
			groupSCD = groupSCD+"/attributeGroup::"+group.getName();
		}else{
			groupSCD = groupSCD+"/attributeGroup::p:"+group.getName();
		}
		
		System.out.println(groupSCD);
		
		
		XSObjectList attrs = group.getAttributeUses();
		if(attrs != null){
			for(int i = 0; i < attrs.getLength(); ++i){
				XSAttributeUse attr = (XSAttributeUse) attrs.item(i);
				generate(groupSCD, attr.getAttrDeclaration());
			}
		}
		
		
		XSWildcard attrWC = group.getAttributeWildcard();
		if(attrWC != null){
			generate(groupSCD, attrWC, true);
		}
		
		
		if(_includeAnnotations){
			// annotations
			if(group.getAnnotation() != null){
				System.out.println(groupSCD+"/annotation::*");
			}
		}
	}
	
	/**
	 * Walks the base chain through simple types only, stopping at the first null or complex base.
	 * Returns true when any base gives the same lexical value for this facet's kind, compared with
	 * ==. A facet found this way counts as inherited and is not printed for the derived type.
	 */
	private boolean facetInBase(XSSimpleTypeDefinition simple, XSFacet facet){
		for(XSTypeDefinition base = simple.getBaseType(); 
		base != null && base.getTypeCategory() == XSTypeDefinition.SIMPLE_TYPE;
		base = base.getBaseType()){
			XSSimpleTypeDefinition sbase = (XSSimpleTypeDefinition)base;
			if(sbase.getLexicalFacetValue(facet.getFacetKind()) == facet.getLexicalFacetValue()){
				return true;
			}
		}		
		return false;
	}
	
	/**
	 * Multi-valued form: for each simple base, takes the base's enumeration or pattern list
	 * matching the facet kind, and returns true when every value of this facet occurs in that one
	 * list, compared with ==. For example, values {a, b} against a base enumeration {a, b, c}
	 * count as inherited, while {a, d} do not.
	 */
	private boolean facetInBase(XSSimpleTypeDefinition simple, XSMultiValueFacet facet){
		StringList values = facet.getLexicalFacetValues();			
		for(XSTypeDefinition base = simple.getBaseType(); 
		base != null && base.getTypeCategory() == XSTypeDefinition.SIMPLE_TYPE;
		base = base.getBaseType()){
			XSSimpleTypeDefinition sbase = (XSSimpleTypeDefinition)base;
			StringList baseValues = null;
			if(facet.getFacetKind() == XSSimpleType.FACET_ENUMERATION){
				baseValues = sbase.getLexicalEnumeration();
			}else if(facet.getFacetKind() == XSSimpleType.FACET_PATTERN){
				baseValues = sbase.getLexicalPattern();
			}else {
				// Any kind other than enumeration or pattern ends the walk with false, so the
				// caller prints the facet.
				return false;
			}
			
			// A base without this facet yields a null list and can't match, so the walk moves on
			// to that base's own base.
			if(baseValues != null){
				// Stays true when the facet has no values, so an empty value list counts as
				// inherited by the first base whose list is non-null.
				boolean same = true;
				for(int i = 0; i < values.getLength(); ++i){
					boolean found = false;									
					for(int j = 0; j < baseValues.getLength(); ++j){
						if(values.item(i) == baseValues.item(j)){
							found = true;
							break;
						}		
					}
					if(!found){
						same = false;
						break;
					}
				}
				if(same){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Prints a "/facet::" step for each of the four fundamental facets whose value differs from
	 * every simple base in the chain. Each flag turns true at the first base with an equal value
	 * and is not rechecked after that. A type whose base is null or complex has nothing to
	 * compare, so all four lines are printed; a restriction that keeps its base's ordered, finite,
	 * bounded and numeric values prints none.
	 */
	private void generateFundamentalFacets(String prefix, XSSimpleTypeDefinition simple){
		boolean orderedInBase = false;
		boolean finiteInBase = false;
		boolean boundedInBase = false;
		boolean numericInBase = false;
		for(XSTypeDefinition base = simple.getBaseType(); 
			base != null &&	base.getTypeCategory() == XSTypeDefinition.SIMPLE_TYPE;
			base = base.getBaseType()){
				XSSimpleTypeDefinition sBase = (XSSimpleTypeDefinition) base;
				
				if(!orderedInBase){
					orderedInBase = (sBase.getOrdered() == simple.getOrdered());
				}
				if(!finiteInBase){
					finiteInBase = (sBase.getFinite() == simple.getFinite());
				}
				if(!boundedInBase){
					boundedInBase = (sBase.getBounded() == simple.getBounded());
				}
				if(!numericInBase){
					numericInBase = (sBase.getNumeric() == simple.getNumeric());
				}
			}
		
		
		if(orderedInBase == false){
			System.out.println(prefix+"/facet::ordered");
		}
		if(finiteInBase == false){
			System.out.println(prefix+"/facet::finite");
		}
		if(boundedInBase == false){
			System.out.println(prefix+"/facet::bounded");
		}
		if(numericInBase == false){
		    System.out.println(prefix+"/facet::numeric");
		}		
	}
	
	/**
	 * Appends "/~0" for an anonymous type, otherwise "/~name" or "/~p:name", then the predicate,
	 * which only union members set. After the type line come its annotation line, its fundamental
	 * facets, the constraining facets not found in a base, and finally anonymous union members or
	 * an anonymous list item type nested under this path.
	 */
	public void generate(String prefix, XSSimpleTypeDefinition simple, String predicate){
        
		if(skipNamespace(simple.getNamespace())){
			return;
		}
		
        String simpleSCD = prefix;
		
		if(simple.getAnonymous()){
			//local
			simpleSCD = simpleSCD+"/~0";
		}else if(simple.getNamespace() == null){
			simpleSCD = simpleSCD+"/~"+simple.getName();
		}else{
			simpleSCD = simpleSCD+"/~p:"+simple.getName();
		}
		simpleSCD = simpleSCD+predicate;
		
		System.out.println(simpleSCD);
		
		
		if(_includeAnnotations){
			// annotations
			if(simple.getAnnotations() != null && simple.getAnnotations().getLength() > 0){
				System.out.println(simpleSCD+"/annotation::*");
			}
		}
		
		// Fundamental facets are printed for every visited simple type, named or anonymous,
		// including list and union types.
		generateFundamentalFacets(simpleSCD, simple);
		
		// constraining facets
		XSObjectList facets = simple.getFacets();		
		if(facets != null){
			for(int i = 0; i < facets.getLength(); ++i){
				XSFacet facet = (XSFacet) facets.item(i);
				
				// Facets whose lexical value matches a base are skipped, so a restriction lists
				// only facets with a value that no base in the chain gives.
				if(!facetInBase(simple, facet)){
					generate(simpleSCD, facet);
				}
			}
		}
		
		// multi-valued constraining facets
		XSObjectList mvfacets = simple.getMultiValueFacets();
		if(mvfacets != null){
			for(int i = 0; i < mvfacets.getLength(); ++i){
				XSMultiValueFacet facet = (XSMultiValueFacet) mvfacets.item(i);

				if(!facetInBase(simple, facet)){
					generate(simpleSCD, facet);
				}
			}
		}	
		
		// Only anonymous union members are printed. Each gets its one-based position among the
		// anonymous members, so the first anonymous member gives "/~0[1]".
		if(simple.getVariety() == XSSimpleTypeDefinition.VARIETY_UNION){
			XSObjectList members = simple.getMemberTypes();
			if(members != null){
				int anonymous = 0;
				for(int i = 0; i < members.getLength(); ++i){
					XSSimpleTypeDefinition member = (XSSimpleTypeDefinition) members.item(i);
					if(member.getAnonymous()){
						generate(simpleSCD, member,	"["+(++anonymous)+"]");	
					}
				}
			}
		}else if(simple.getVariety() == XSSimpleTypeDefinition.VARIETY_LIST){
			XSSimpleTypeDefinition item = simple.getItemType();
			// Named item types are printed on their own as global types, so only an anonymous item
			// type is nested here, with no predicate.
			if(item != null && item.getAnonymous()){
				generate(simpleSCD, item, "");
			}
		}
	}
	
	/**
	 * Maps the facet kind to its step name, and any kind outside the switch becomes "/facet::*".
	 * The annotation line is printed when the facet has an annotation.
	 */
	public void generate(String prefix, XSFacet facet){
		
		String facetSCD = prefix+"/facet::";
		switch(facet.getFacetKind()){
			case XSSimpleType.FACET_ENUMERATION:
				facetSCD = facetSCD+"enumeration";
				break;
			case XSSimpleType.FACET_FRACTIONDIGITS:
				facetSCD = facetSCD+"fractionDigits";
				break;
			case XSSimpleType.FACET_LENGTH:
				facetSCD = facetSCD+"length";
				break;
			case XSSimpleType.FACET_MAXEXCLUSIVE:
				facetSCD = facetSCD+"maxExclusive";
				break;
			case XSSimpleType.FACET_MAXINCLUSIVE:
				facetSCD = facetSCD+"maxInclusive";
				break;
			case XSSimpleType.FACET_MAXLENGTH:
				facetSCD = facetSCD+"maxLength";
				break;
			case XSSimpleType.FACET_MINEXCLUSIVE:
				facetSCD = facetSCD+"minExclusive";
				break;
			case XSSimpleType.FACET_MININCLUSIVE:
				facetSCD = facetSCD+"minInclusive";
				break;
			case XSSimpleType.FACET_MINLENGTH:
				facetSCD = facetSCD+"minLength";
				break;
			case XSSimpleType.FACET_PATTERN:
				facetSCD = facetSCD+"pattern";
				break;
			case XSSimpleType.FACET_TOTALDIGITS:
				facetSCD = facetSCD+"totalDigits";
				break;
			case XSSimpleType.FACET_WHITESPACE:
				facetSCD = facetSCD+"whiteSpace";
				break;
			default:
				facetSCD = facetSCD+"*";
		}
		
		System.out.println(facetSCD);
		
		if(_includeAnnotations){
			// annotations
			if(facet.getAnnotation() != null){
				System.out.println(facetSCD+"/annotation::*");			
			}
		}
	}
           
	/**
	 * Covers enumeration and pattern, the two facets that hold several values. One path line is
	 * printed for the whole facet, not one per value.
	 */
	public void generate(String prefix, XSMultiValueFacet facet){
		
		String facetSCD = prefix+"/facet::";
		switch(facet.getFacetKind()){
			case XSSimpleType.FACET_ENUMERATION:
				facetSCD = facetSCD+"enumeration";
				break;
			case XSSimpleType.FACET_PATTERN:
				facetSCD = facetSCD+"pattern";
				break;
			default:
				facetSCD = facetSCD+"*";
		}
		
		System.out.println(facetSCD);
		
		if(_includeAnnotations){		
			// annotations
			// The list holds one entry per value, null where that value has no annotation.
			XSObjectList annotations = facet.getAnnotations();
			for(int i = 0; annotations != null && i < annotations.getLength(); ++i){
				if(annotations.item(i) != null){
					System.out.println(facetSCD+"/annotation::*");
					break;
				}
			}	
		}
		
	}
	
	/**
	 * Reports whether a complex base type already has an attribute with the same name and
	 * namespace, where two null names or two null namespaces count as equal. The walk stops at the
	 * first base that is null, simple or xs:anyType, so attributes are never compared against
	 * xs:anyType.
	 */
	private boolean attrInBase(XSComplexTypeDefinition complex, XSAttributeDeclaration attr){
		for(XSTypeDefinition base = complex.getBaseType(); 
			base != null && base.getTypeCategory() == XSTypeDefinition.COMPLEX_TYPE &&
			!(base.getName().equals("anyType") && base.getNamespace().equals(XMLConstants.W3C_XML_SCHEMA_NS_URI));
			base = base.getBaseType()){
			
				XSComplexTypeDefinition cbase = (XSComplexTypeDefinition) base;
				XSObjectList baseAttrs = cbase.getAttributeUses();
				if(baseAttrs != null){
					for(int i = 0; i < baseAttrs.getLength(); ++i){
                        XSAttributeUse baseAttrUse = (XSAttributeUse)baseAttrs.item(i);
						XSAttributeDeclaration baseAttr = baseAttrUse.getAttrDeclaration();
						if((baseAttr.getName() == null && attr.getName() == null) || 
						(baseAttr.getName() != null && baseAttr.getName().equals(attr.getName()))){
							if((baseAttr.getNamespace() == null && attr.getNamespace() == null) || 
                            (baseAttr.getNamespace() != null && baseAttr.getNamespace().equals(attr.getNamespace()))){
								return true;
							}
						}
					}
				}
			}
		return false;
	}
		
	/**
	 * Prints the type path, then either its anonymous simple content type or its top content
	 * particle, then its attributes and attribute wildcard. Simple content takes priority: when
	 * getSimpleType() is non-null, the particle is never looked at.
	 */
	public void generate(String prefix, XSComplexTypeDefinition complex){
        
		if(skipNamespace(complex.getNamespace())){
			return;
		}
		String complexSCD = prefix;
		
		if(complex.getAnonymous()){
			//local
			complexSCD = complexSCD+"/~0";
		}else if(complex.getNamespace() == null){
			complexSCD = complexSCD+"/~"+complex.getName();
		}else{
			complexSCD = complexSCD+"/~p:"+complex.getName();
		}
			
		System.out.println(complexSCD);
		
		XSSimpleTypeDefinition simple = complex.getSimpleType();
		XSParticle particle = complex.getParticle();
        if(simple != null){
			if(simple.getAnonymous()){
				generate(complexSCD, simple, "");
			}
		}else if(particle != null){
			// When the whole top particle is shared with a base, nothing of the content model is
			// printed under this type.
			if(!particleInBase(complex, particle)){
				XSTerm term = particle.getTerm();
				if(term.getType() == XSConstants.ELEMENT_DECLARATION){
					XSElementDeclaration elt = (XSElementDeclaration) term;
					// A top-level element term is printed only when it is locally scoped; global
					// elements are printed on their own.
					if(elt.getScope() == XSConstants.SCOPE_LOCAL){
						generate(complexSCD, elt, "");
					}
				}else if(term.getType() == XSConstants.MODEL_GROUP){
					// The complex type is passed down so that each nested particle is also checked
					// against the base types.
					generate(complexSCD, (XSModelGroup) term, complex, "");
				}else{
					// Any other term is a wildcard, and the predicate form of generate prints it
					// as "/any::*".
					generate(complexSCD, (XSWildcard) term, "");
				}
			}
		}
					
		// attrInBase drops each attribute use that a complex base already has, so an extension
		// lists only attributes not found in its bases.
		XSObjectList attrs = complex.getAttributeUses();					
		if(attrs != null){
			for(int i = 0; i < attrs.getLength(); ++i){
                XSAttributeUse attr = (XSAttributeUse) attrs.item(i);
				if(!attrInBase(complex, attr.getAttrDeclaration())){
					generate(complexSCD, attr.getAttrDeclaration());
				}
			}
		}

		// Unlike attribute uses, the attribute wildcard is printed with no base-type check.
		XSWildcard attrWC = complex.getAttributeWildcard();
		if(attrWC != null){
			generate(complexSCD, attrWC, true);
		}
		
		if(_includeAnnotations){
			if(complex.getAnnotations() != null && complex.getAnnotations().getLength() > 0){
				System.out.println(complexSCD+"/annotation::*");
			}
		}
	}
	
	/**
	 * Collects the top particle and every particle nested in model groups beneath it, depth first,
	 * using an explicit stack instead of recursion. Element and wildcard particles are leaves.
	 * Callers only test membership, so the order of the list does not matter. An absent particle
	 * gives an empty list.
	 */
	private List particleSet(XSComplexTypeDefinition complex){
		if(complex.getParticle() == null){
			return new ArrayList();
		}
		
		List allParticles = new ArrayList();
		Stack workList = new Stack();
		workList.push(complex.getParticle());
		while(!workList.empty()){
			XSParticle particle = (XSParticle) workList.pop();
			allParticles.add(particle);
			
			XSTerm term = particle.getTerm();
			if(term.getType() == XSConstants.MODEL_GROUP){
				XSModelGroup group = (XSModelGroup) term;
				XSObjectList particles = group.getParticles();
				if(particles != null){	
					for(int i = 0; i < particles.getLength(); ++i){
						XSParticle sParticle = (XSParticle) particles.item(i);
						workList.push(sParticle);
					}
				}
			}
		}
		return allParticles;
	}
	
	/**
	 * Returns true when a complex base type, short of xs:anyType, holds this very particle object
	 * or any particle with the identical term object; both checks are by reference. A null
	 * complex, as passed for model group definitions, always gives false.
	 */
	private boolean particleInBase(XSComplexTypeDefinition complex, XSParticle particle){
		if(complex == null){
			return false;
		}
		for(XSTypeDefinition base = complex.getBaseType(); 
			base != null && base.getTypeCategory() == XSTypeDefinition.COMPLEX_TYPE &&
			!(base.getName().equals("anyType") && base.getNamespace().equals(XMLConstants.W3C_XML_SCHEMA_NS_URI));
			base = base.getBaseType()){
				
				// Every base in the chain is scanned in full, so a particle shared with a more
				// distant ancestor is found as well.
				List baseParticles = particleSet((XSComplexTypeDefinition) base);
                if(baseParticles.contains(particle)){
					return true;
				}
				
				// Matching on the term as well as the particle lets a distinct particle object
				// that wraps the same element, group or wildcard still count as inherited.
				for(int i = 0; i < baseParticles.size(); ++i){
					XSParticle basePart = (XSParticle)baseParticles.get(i);
					if(basePart.getTerm() == particle.getTerm()){
						return true;
					}
				}		
		}
		return false;
	}					
	
	/**
	 * Prints "/model::sequence", "choice", "all" or "*", plus predicate, then each particle not
	 * found in a base of complex. Sibling steps of the same kind are numbered from the second one
	 * on. For example, a sequence holding local elements a, a and b prints ".../a", ".../a[2]" and
	 * ".../b", and a second nested choice gets "/model::choice[2]".
	 */
	public void generate(String prefix, XSModelGroup modelGroup, XSComplexTypeDefinition complex, String predicate){
		
		String modelGroupSCD = prefix+"/model::";
		if(modelGroup.getCompositor() == XSModelGroup.COMPOSITOR_SEQUENCE){
			modelGroupSCD = modelGroupSCD+"sequence";
		}else if(modelGroup.getCompositor() == XSModelGroup.COMPOSITOR_CHOICE){
			modelGroupSCD = modelGroupSCD+"choice";
		}else if(modelGroup.getCompositor() == XSModelGroup.COMPOSITOR_ALL){
			modelGroupSCD = modelGroupSCD+"all";
		}else{
			modelGroupSCD = modelGroupSCD+"*"; 
		}
		
		modelGroupSCD = modelGroupSCD+predicate;		
		
		System.out.println(modelGroupSCD);
		
		// Keys are element names, the compositor code as a string for nested groups, and "*" for
		// wildcards. The map is local, so numbering restarts in each group.
		Map predicateMap = new HashMap();
		XSObjectList particles = modelGroup.getParticles();
		if(particles != null){
			for(int i = 0; i < particles.getLength(); ++i){
				XSParticle particle =  (XSParticle) particles.item(i);
				// The predicate parameter is reused for each child and reset here, so a child with
				// no earlier sibling of its kind gets no index.
				predicate = "";
				
				// Skipped particles are never counted, and neither are global element references,
				// so indexes number only the particles that are printed.
				if(particleInBase(complex, particle)){
					continue;
				}
				XSTerm term = particle.getTerm();
				if(term.getType() == XSConstants.ELEMENT_DECLARATION){
					XSElementDeclaration elt = (XSElementDeclaration) term;
					// Only local elements (scope absent inside a named group) are printed here. Global
					// element references are listed once at the top level.
					if(elt.getScope() != XSConstants.SCOPE_GLOBAL){
						Integer count = (Integer) predicateMap.get(elt.getName());
						if(count == null){
							count = new Integer(1);
						}else{
							count = new Integer(count.intValue()+1);
						}
						predicateMap.put(elt.getName(), count);
						if(count.intValue() > 1){
							predicate = "["+count.toString()+"]";
						}
						
						generate(modelGroupSCD, elt, predicate);
					}
				}else if(term.getType() == XSConstants.MODEL_GROUP){
					XSModelGroup subgroup = (XSModelGroup) term;
					// Nested groups are numbered per compositor, so a sequence after a choice is
					// still "/model::sequence" with no index.
					Integer count = (Integer) predicateMap.get(String.valueOf(subgroup.getCompositor()));
					if(count == null){
						count = new Integer(1);
					}else{
						count = new Integer(count.intValue()+1);
					}
					predicateMap.put(String.valueOf(subgroup.getCompositor()), count);
					if(count.intValue() > 1){
						predicate = "["+count.toString()+"]";
					}
					generate(modelGroupSCD, subgroup, complex, predicate);
				}else{
					XSWildcard wildcard = (XSWildcard) term;
					Integer count = (Integer) predicateMap.get("*");
					if(count == null){
						count = new Integer(1);
					}else{
						count = new Integer(count.intValue()+1);
					}
					predicateMap.put("*", count);
					if(count.intValue() > 1){
						predicate = "["+count.toString()+"]";
					}
					generate(modelGroupSCD, wildcard, predicate);
				}
			}			
		}
		if(_includeAnnotations){
			if(modelGroup.getAnnotation() != null){
				System.out.println(modelGroupSCD+"/annotation::*");
			}
		}
	}
	
	/**
	 * Used for wildcards that appear as particle terms; the predicate numbers repeated wildcards
	 * within one model group.
	 */
	public void generate(String prefix, XSWildcard wildcard, String predicate){
		
		String wildcardSCD = prefix+"/any::*"+predicate;
		
		System.out.println(wildcardSCD);
		
		if(_includeAnnotations){
			if(wildcard.getAnnotation() != null){
				System.out.println(wildcardSCD+"/annotation::*");
			}
		}
	}					
	
	/**
	 * Chooses "/anyAttribute::*" for attribute wildcards and "/any::*" otherwise; every caller in
	 * this class passes true.
	 */
	public void generate(String prefix, XSWildcard wildcard, boolean isAttr){		
		if(isAttr){
			String wildcardSCD = prefix+"/anyAttribute::*";
			System.out.println(wildcardSCD);
			
			if(_includeAnnotations){
				if(wildcard.getAnnotation() != null){
					System.out.println(wildcardSCD+"/annotation::*");
				}
			}
		}else{
			String wildcardSCD = prefix+"/any::*";
			System.out.println(wildcardSCD);
			
			if(_includeAnnotations){
				if(wildcard.getAnnotation() != null){
					System.out.println(wildcardSCD+"/annotation::*");
				}
			}
		}
	}
	
	/**
	 * Prints "/identityConstraint::name" or its "p:" form under prefix. Only the global identity
	 * constraints listed by generate(XSModel) reach this method, so prefix is always empty.
	 */
	public void generate(String prefix, XSIDCDefinition idc){
		
		if(skipNamespace(idc.getNamespace())){
			return;
		}
		
        String idcSCD = prefix;		
		
		if(idc.getNamespace() == null){
			idcSCD = idcSCD+"/identityConstraint::"+idc.getName();
		}else{
			idcSCD = idcSCD+"/identityConstraint::p:"+idc.getName();
		}
		
		System.out.println(idcSCD);
		
		if(_includeAnnotations){
			// annotations
			if(idc.getAnnotations() != null && idc.getAnnotations().getLength() > 0){
				System.out.println(idcSCD+"/annotation::*");
			}
		}
	}
	
	/**
	 * Prints "/notation::name" or "/notation::p:name" under prefix; it is called only for global
	 * notations, with an empty prefix.
	 */
	public void generate(String prefix, XSNotationDeclaration notation){
		
		if(skipNamespace(notation.getNamespace())){
			return;
		}
		
        String notationSCD = prefix;		
		
		if(notation.getNamespace() == null){
			notationSCD = notationSCD+"/notation::"+notation.getName();
		}else{
			notationSCD = notationSCD+"/notation::p:"+notation.getName();
		}
		
		System.out.println(notationSCD);
		
		if(_includeAnnotations){
			// annotations
			if(notation.getAnnotation() != null){
				System.out.println(notationSCD+"/annotation::*");
			}			
		}		
	}
}
