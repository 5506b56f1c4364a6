package com.altetec.scd;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class SCDTest {

	private static String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			SCDExample.main(args);
		} finally {
			System.setOut(out);
		}
		return buf.toString().replace("\r", "");
	}

	@Test
	public void globalAndAnonymousTypesGroupsAndFacets() {
		String q = "/order/~0/model::sequence", t = "/~itemType/model::choice";
		assertEquals(String.join("\n", "/", "/order", "/order/~0", q, q + "/item", q + "/model::sequence",
				q + "/model::sequence/street", q + "/model::sequence/city", q + "/note", q + "/note[2]", "/order/~0/@date",
				"/group::address", "/group::address/model::sequence", "/group::address/model::sequence/street",
				"/group::address/model::sequence/city", "/attributeGroup::stamp", "/attributeGroup::stamp/@date",
				"/~itemType", t, t + "/sku", t + "/qty", t + "/qty/~0", t + "/qty/~0/facet::maxInclusive",
				t + "/qty/~0/facet::minInclusive", "/~sku", "/~sku/facet::pattern", ""),
				run("src/test/resources/order.xsd"));
	}

	@Test
	public void namespaceDerivationUnionListWildcardsAnnotations() {
		String d = "/p:drawing/~0/model::sequence", c = "/~p:circle/model::sequence/model::sequence";
		assertEquals(String.join("\n", "/", "/p:drawing", "/p:drawing/~0", d, d + "/p:circle", d + "/p:at",
				"/~p:size", "/~p:size/facet::ordered", "/~p:size/facet::finite", "/~p:size/facet::whiteSpace",
				"/~p:size/~0[1]", "/~p:size/~0[1]/facet::enumeration",
				"/~p:circle", "/~p:circle/model::sequence", c, c + "/p:radius", c + "/any::*", "/~p:circle/@fill",
				"/~p:circle/anyAttribute::*", "/~p:circle/annotation::*",
				"/~p:shape", "/~p:shape/model::sequence", "/~p:shape/model::sequence/p:label", "/~p:shape/@id",
				"/~p:points", "/~p:points/facet::finite", "/~p:points/facet::whiteSpace", "/~p:points/~0",
				"/~p:points/~0/facet::totalDigits", "/annotation::*", ""),
				run("src/test/resources/shapes.xsd", "--annotations"));
	}

	@Test
	public void anonymousUnionMembersCountFromOne() {
		assertEquals(String.join("\n", "/", "/~width", "/~width/facet::ordered", "/~width/facet::finite",
				"/~width/facet::whiteSpace", "/~width/~0[1]", "/~width/~0[1]/facet::enumeration", "/~width/~0[2]",
				"/~width/~0[2]/facet::minInclusive", ""), run("src/test/resources/union.xsd"));
	}
}
